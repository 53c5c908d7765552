/*
 * Builds an AlertDialog from the given texts, shows it at once and wires its two buttons to the
 * callback. The message view exists only after show(), so making its links clickable comes last.
 */
package app.nav.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

/**
 * A dialog the user must answer: the yes button confirms, the no button cancels.
 */
public final class DialogHelper {
    public interface DialogCallback {
        void onCancel();

        void onConfirm();
    }

    public void show(Activity activity, String title, CharSequence message, String yesText, String noText,
                     final DialogCallback callback) {
        // Not cancelable, so back presses and outside touches leave it open. The user can close it
        // only with a button, which dismisses it and calls one callback method. Call this on the
        // main thread with a live activity.
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(yesText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onConfirm();
                    }
                })
                .setNegativeButton(noText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onCancel();
                    }
                })
                .show();
        // Lets the message's clickable spans (the agreement links) take clicks.
        ((TextView) dialog.findViewById(android.R.id.message)).setMovementMethod(LinkMovementMethod.getInstance());
    }
}
