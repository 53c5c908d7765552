package app.web;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.norvarel.drataren.attendance.activity.LoginActivity;

/**
 * Exposed to the page as "sys": a page that fails sends the user back to the login screen.
 */
public final class PageErrorBridge {
    private final Activity activity;

    public PageErrorBridge(Activity activity) {
        this.activity = activity;
    }

    @JavascriptInterface
    public void pageError() {
        // Posted to the UI thread; login starts before finish() so the task is not left without a
        // screen.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LoginActivity.Launcher.start(activity);
                activity.finish();
            }
        });
    }
}
