/*
 * Tests the in-app web page screen, opened with a "webUrl" extra that points at a bundled asset.
 * The page loads with its JavaScript bridge, the title bar follows the page title, the back arrow
 * walks the page history before closing, and tel: links go to the dialer. open() launches the
 * screen and returns Robolectric's shadow of the platform WebView behind the X5WebView.
 */
package com.norvarel.drataren.attendance.activity;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import app.web.MessageBridge;

import com.drataren.view.X5WebView;
import com.norvarel.drataren.attendance.AppTest;
import com.norvarel.drataren.attendance.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WebViewActivityTest extends AppTest {
    private static final String URL = "file:///android_asset/ServiceAgreement.html";
    private WebViewActivity activity;
    private WebView web;

    private ShadowWebView open() {
        activity = launch(WebViewActivity.class, new Intent(app, WebViewActivity.class).putExtra("webUrl", URL));
        // The platform WebView is taken from the X5WebView's getView, so its Robolectric shadow
        // can be read and driven.
        web = (WebView) activity.<X5WebView>findViewById(R.id.webView).getView();
        return shadowOf(web);
    }

    @Test
    public void loadsThePageWithItsBridge() {
        ShadowWebView shadow = open();
        assertEquals(URL, shadow.getLastLoadedUrl());
        assertTrue(shadow.getJavascriptInterface("Bridge") instanceof MessageBridge);
    }

    @Test
    public void titleComesFromThePage() {
        ShadowWebView shadow = open();
        shadow.pushEntryToHistory("https://help.test/faq");
        // The test calls onPageFinished on the client directly. The shadow reports the pushed
        // entry's URL as the page title, which the title bar must copy.
        shadow.getWebViewClient().onPageFinished(web, "https://help.test/faq");
        assertEquals(web.getTitle(), ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("https://help.test/faq", web.getTitle());
    }

    @Test
    public void backGoesBackInThePageElseCloses() {
        ShadowWebView shadow = open();
        shadow.pushEntryToHistory(URL);
        shadow.pushEntryToHistory("https://help.test/faq");
        activity.findViewById(R.id.iv_back).performClick();
        // With two history entries the first tap goes back once and leaves the screen open. The
        // second tap finds no earlier entry and closes it.
        assertEquals(1, shadow.getGoBackInvocations());
        assertFalse(activity.isFinishing());
        activity.findViewById(R.id.iv_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void telLinksOpenTheDialer() {
        ShadowWebView shadow = open();
        // A true result means the client handled the URL itself, here by starting ACTION_DIAL with
        // the same tel: URI.
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(web, "tel:4008001234"));
        Intent intent = nextIntent();
        assertEquals(Intent.ACTION_DIAL, intent.getAction());
        assertEquals("tel:4008001234", intent.getDataString());
    }
}
