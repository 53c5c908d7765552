package app.web;

import android.app.Activity;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.drataren.core.extension.GlobalKt;

/**
 * Exposed to the page as "Bridge": shows the page's messages. Page calls arrive off the main
 * thread.
 */
public final class MessageBridge {
    public MessageBridge(Activity activity) {
    }

    @JavascriptInterface
    public void showMessage(String text) {
        // The toast is posted to the UI thread because this call runs on a WebView background
        // thread.
        GlobalKt.showToastOnUiThread(text, Toast.LENGTH_SHORT);
    }
}
