/*
 * Shows a web page in an X5 web view, on a screen with a back button and a title bar.
 * Companion.start puts the URL into the "webUrl" extra, and onCreate reads that extra and loads
 * the page. onCreate also exposes a MessageBridge to the page's JavaScript as "Bridge" and
 * installs a client that sends tel: links to the phone dialer and copies each finished page's
 * title into the title view. Views are looked up through findCachedViewById and reused afterwards.
 */
package com.norvarel.drataren.attendance.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import app.web.MessageBridge;

import com.norvarel.drataren.attendance.R;
import com.drataren.view.X5WebView;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

public final class WebViewActivity extends AppCompatActivity {

    /**
     * Map from view id to view for this activity, created on the first lookup.
     */
    public HashMap<Integer, View> cachedViews;
    public String webUrl;

    public static final Companion companion = new Companion(null);

    /**
     * Returns the view with this id and caches it. A null result is stored as well, but because
     * get returns null for it again, the lookup is simply retried next time.
     */
    public View findCachedViewById(int id) {
        if (this.cachedViews == null) {
            this.cachedViews = new HashMap<>();
        }

        View view = this.cachedViews.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.cachedViews.put(id, view);
        }
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_webview);

        // Set by Companion.start; the extra name must match the one used there.
        webUrl = getIntent().getStringExtra("webUrl");
        ((X5WebView) this.findCachedViewById(R.id.webView)).loadUrl(webUrl);

        this.findCachedViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                // The back icon first steps back through the web view's history, and closes the
                // activity only when there is no earlier page.
                if (((X5WebView) WebViewActivity.this.findCachedViewById(R.id.webView)).canGoBack()) {
                    ((X5WebView) WebViewActivity.this.findCachedViewById(R.id.webView)).goBack();
                } else {
                    finish();
                }
            }
        });

        ((X5WebView) this.findCachedViewById(R.id.webView)).addJavascriptInterface(new MessageBridge(this), "Bridge");

        X5WebView webView = (X5WebView) this.findCachedViewById(R.id.webView);
        Intrinsics.checkExpressionValueIsNotNull(webView, "webView");
        webView.setWebViewClient(new WebViewClient() {

            // Request-based overload. tel: URLs open the dialer prefilled with the number and
            // return true, so the web view does not load them. All other URLs get the default
            // handling.
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                if (request == null) {
                    Intrinsics.throwNpe();
                }
                Uri uri = request.getUrl();
                String url = uri.toString();
                Intrinsics.checkExpressionValueIsNotNull(url, "uri.toString()");
                if (!url.startsWith("tel:")) return super.shouldOverrideUrlLoading(view, request);

                // 电话链接交给拨号界面处理
                startActivity((new Intent(Intent.ACTION_DIAL)).setData(uri));
                return true;
            }

            // String-based overload with the same tel: rule, so phone links behave alike whichever
            // overload the engine calls.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url == null) {
                    Intrinsics.throwNpe();
                }

                if (url.startsWith("tel:")) {
                    startActivity((new Intent(Intent.ACTION_DIAL)).setData(Uri.parse(url)));
                    return true;
                }

                return super.shouldOverrideUrlLoading(view, url);
            }

            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            // Updates the title bar after each page load with the title the page itself declares.
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                TextView tv_title = (TextView) WebViewActivity.this.findCachedViewById(R.id.tv_title);
                Intrinsics.checkExpressionValueIsNotNull(tv_title, "tv_title");
                WebView webView = (X5WebView) WebViewActivity.this.findCachedViewById(R.id.webView);
                Intrinsics.checkExpressionValueIsNotNull(webView, "webView");
                tv_title.setText(webView.getTitle());
            }

            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                Intrinsics.checkParameterIsNotNull(request, "request");
                return super.shouldInterceptRequest(view, request);
            }

            public void onReceivedHttpError(final WebView webView, final WebResourceRequest request, final WebResourceResponse errorResponse) {
                super.onReceivedHttpError(webView, request, errorResponse);
                if (errorResponse == null) {
                    Intrinsics.throwNpe();
                }

                errorResponse.getStatusCode();
            }
        });

    }


    /**
     * Static helper for opening this screen, reached through WebViewActivity.companion.
     */
    public static final class Companion {

        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Starts WebViewActivity with webUrl from any context, after checking both arguments for
         * null.
         */
        public final void start(final Context context, final String webUrl) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            Intrinsics.checkParameterIsNotNull(webUrl, "webUrl");
            Intent intent = new Intent(context, WebViewActivity.class);
            intent.putExtra("webUrl", webUrl);
            context.startActivity(intent);
        }
    }
}
