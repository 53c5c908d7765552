/*
 * Drives MainActivity, which hosts the attendance page in an X5 web view, under Robolectric
 * against the stub server that AppTest starts. Each test opens the activity on a fixed page URL
 * through open() and reaches the platform WebView behind the X5 wrapper through web(). It then
 * works on that view's shadow: it pushes history entries, calls the chrome and web view clients
 * directly, calls the three JavaScript bridges as the page would, and fakes connectivity, location
 * and Wi-Fi through system service shadows. Work the activity posts is run by idling the main
 * looper before asserting, and leaving for login is checked through the next started intent
 * together with isFinishing.
 */
package com.norvarel.drataren.attendance;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.TextView;

import app.web.LocationWifiBridge;
import app.web.MessageBridge;
import app.web.PageErrorBridge;

import com.drataren.core.util.SharedUtil;
import com.drataren.view.X5WebView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norvarel.drataren.attendance.activity.LoginActivity;
import com.norvarel.drataren.attendance.activity.SelectOrganization;
import com.norvarel.drataren.attendance.broadcast.NetBroadcastReceiver;

import org.junit.Test;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.ShadowWifiInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends AppTest {
    /**
     * Passed as the webUrl extra and expected back unchanged as the last loaded URL; tests append
     * a page parameter to it to make a second history entry.
     */
    private static final String URL = "http://attendance.test/index?orgId=1001";
    /**
     * Set by open() and read by web() and the assertions, so each test calls open() before
     * anything else touches it.
     */
    private MainActivity activity;

    private ShadowWebView open() {
        // The webUrl extra is where the activity takes its page from; setup() runs create, start
        // and resume, so the load has already been requested when this returns.
        activity = launch(MainActivity.class, new Intent(app, MainActivity.class).putExtra("webUrl", URL));
        return shadowOf(web());
    }

    private WebView web() {
        // X5WebView wraps the real view; getView() returns the inner view, which is cast to
        // android.webkit.WebView so Robolectric can shadow it.
        return (WebView) activity.<X5WebView>findViewById(R.id.webView).getView();
    }

    private void idle() {
        // Runs the tasks queued on the main looper, so that effects the activity posts there are
        // in place before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void assertBackToLogin() {
        // Leaving for login takes two things: an intent to LoginActivity was started, and this
        // activity is finishing. nextIntent fails the test if nothing was started.
        assertEquals(LoginActivity.class.getName(), nextIntent().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void loadsTheAttendancePageWithItsBridges() {
        ShadowWebView web = open();
        assertEquals(URL, web.getLastLoadedUrl());
        assertTrue(web.getJavascriptInterface("app") instanceof LocationWifiBridge);
        assertTrue(web.getJavascriptInterface("sys") instanceof PageErrorBridge);
        assertTrue(web.getJavascriptInterface("Bridge") instanceof MessageBridge);
    }

    @Test
    public void networkChangesReachThePage() {
        ShadowWebView web = open();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        Intent change = new Intent("android.net.conn.CONNECTIVITY_CHANGE");
        // Each row is {network type, 1 if mobile data is on, status the page should get}: Wi-Fi
        // gives 2, mobile with data on gives 3, mobile with data off gives 1, and a negative type
        // means no active network, which gives 0.
        int[][] cases = {{ConnectivityManager.TYPE_WIFI, 1, 2}, {ConnectivityManager.TYPE_MOBILE, 1, 3},
                {ConnectivityManager.TYPE_MOBILE, 0, 1}, {-1, 1, 0}};
        for (int[] c : cases) {
            shadowOf(connectivity).setActiveNetworkInfo(c[0] < 0 ? null : ShadowNetworkInfo.newInstance(
                    NetworkInfo.DetailedState.CONNECTED, c[0], 0, true, NetworkInfo.State.CONNECTED));
            shadowOf(telephony).setDataEnabled(c[1] == 1);
            // The platform hands a receiver that an activity registered that activity as its context.
            for (BroadcastReceiver receiver : shadowOf(app).getReceiversForIntent(change)) {
                if (receiver instanceof NetBroadcastReceiver) {
                    // onReceive is called by hand on NetBroadcastReceiver only, so other receivers
                    // for the same action do not run.
                    receiver.onReceive(activity, change);
                }
            }
            // The status reaches the page as a javascript: URL, so after each row the last loaded
            // URL holds that row's call; for the first row it is androidNetworkStatusChange(2).
            assertEquals("javascript:androidNetworkStatusChange(" + c[2] + ")", web.getLastLoadedUrl());
        }
    }

    @Test
    public void titleAndBackFollowThePageHistory() {
        ShadowWebView web = open();
        TextView back = activity.findViewById(R.id.tvBack);
        // With a single entry the page cannot go back, so the back label stays hidden when the
        // title arrives.
        web.pushEntryToHistory(URL);
        web.getWebChromeClient().onReceivedTitle(web(), "首页");
        assertEquals(View.GONE, back.getVisibility());
        // A second entry makes going back possible, so the next title shows the back label and
        // replaces the title text.
        web.pushEntryToHistory(URL + "&page=2");
        web.getWebChromeClient().onReceivedTitle(web(), "打卡");
        assertEquals(View.VISIBLE, back.getVisibility());
        assertEquals("打卡", ((TextView) activity.findViewById(R.id.tvTitle)).getText().toString());
        // While there is history, a click calls goBack once and keeps the activity open; after
        // that, the test expects the next click to finish the activity.
        back.performClick();
        assertEquals(1, web.getGoBackInvocations());
        assertFalse(activity.isFinishing());
        back.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void quitAfterConfirmingOpensLoginAndForgetsTheOrganisation() throws Exception {
        // A logged-in phone account plus a chosen organisation: the state the quit button is meant
        // to clear.
        loggedIn("13800138000", "alice123");
        SharedUtil.save("o_id", "1001");
        SharedUtil.save("o_meid", "3002");
        SharedUtil.save("o_user", "20001");
        open();
        // Cancelling keeps the session.
        activity.findViewById(R.id.tvQuit).performClick();
        waitForDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertEquals("1001", SharedUtil.read("o_id", ""));
        assertTrue(SharedUtil.read("isLogin", false));
        assertFalse(activity.isFinishing());
        activity.findViewById(R.id.tvQuit).performClick();
        // The positive button confirms; idle() lets the queued work run before the started intent
        // is read.
        waitForDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        LoginActivity login = next(LoginActivity.class);
        assertTrue(activity.isFinishing());
        assertFalse(SharedUtil.read("isLogin", true));
        // Each organisation key must read back as the empty default, and a failure message names
        // the key that failed.
        for (String key : new String[]{"o_id", "o_meid", "o_user"}) {
            assertEquals(key, "", SharedUtil.read(key, ""));
        }
        // The prefilled login screen logs the phone account in again.
        login.findViewById(R.id.stb_login).performClick();
        waitForActivity();
        assertEquals(SelectOrganization.class.getName(), nextIntent().getComponent().getClassName());
    }

    @Test
    public void pageAlertAndConfirmAreLeftToTheWebViewsDialog() {
        ShadowWebView web = open();
        // The JsResult's receiver ignores any answer; only the false return of both callbacks is
        // checked.
        JsResult result = new JsResult(answered -> { });
        // Not taken by the app: the web view shows its own dialog and answers the page's script.
        assertFalse(web.getWebChromeClient().onJsAlert(web(), URL, "签到成功", result));
        assertFalse(web.getWebChromeClient().onJsConfirm(web(), URL, "确定签退？", result));
    }

    @Test
    public void backKeyGoesBackInThePageElseAsksAgain() {
        ShadowWebView web = open();
        web.pushEntryToHistory(URL);
        web.pushEntryToHistory(URL + "&page=2");
        KeyEvent key = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // A handled key returns true, and going back in the page must not show the exit toast.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, key));
        assertEquals(1, web.getGoBackInvocations());
        assertNull(ShadowToast.getTextOfLatestToast());
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, key);
        assertEquals("再按一次退出考勤", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void pageErrorOpensLogin() {
        ShadowWebView web = open();
        // First route: a navigation to a javascript:sys.pageError() URL is caught by the web view
        // client, which reports it as handled and leaves for login at once.
        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(web(), "javascript:sys.pageError()"));
        assertBackToLogin();
        // A fresh activity is needed, because the first one is already finishing.
        open();
        ((PageErrorBridge) shadowOf(web()).getJavascriptInterface("sys")).pageError();
        // Second route is the sys bridge called directly; its effect must run on the main looper
        // before the login check.
        idle();
        assertBackToLogin();
    }

    @Test
    public void bridgesAnswerThePage() {
        ShadowWebView web = open();
        ((MessageBridge) web.getJavascriptInterface("Bridge")).showMessage("签到成功");
        // The message bridge's toast shows only after the main looper runs.
        idle();
        assertEquals("签到成功", ShadowToast.getTextOfLatestToast());

        LocationWifiBridge bridge = (LocationWifiBridge) web.getJavascriptInterface("app");
        // Before any provider or fix is set, getLocation returns an empty JSON object.
        assertEquals("{}", bridge.getLocation());
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        // GPS fix at time 1000 with latitude 1.5, network fix at time 2000 with latitude 31.25;
        // the result must be the network fix.
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, location(1000, 1.5));
        shadowOf(locations).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, location(2000, 31.25));
        JsonObject where = JsonParser.parseString(bridge.getLocation()).getAsJsonObject();
        assertEquals(31.25, where.get("latitude").getAsDouble(), 0);
        assertEquals(121.5, where.get("longitude").getAsDouble(), 0);

        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("office");
        shadowOf(info).setBSSID("00:11:22:33:44:55");
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        JsonObject wifi = JsonParser.parseString(bridge.getWifi()).getAsJsonObject();
        // contains rather than equals, so the check holds whether or not quotes surround the SSID.
        assertTrue(wifi.get("ssid").getAsString().contains("office"));
        assertEquals("00:11:22:33:44:55", wifi.get("bssid").getAsString());
    }

    /**
     * Both fixes share longitude 121.5, so only time and latitude tell them apart.
     */
    private static Location location(long time, double latitude) {
        Location location = new Location("test");
        location.setTime(time);
        location.setLatitude(latitude);
        location.setLongitude(121.5);
        return location;
    }
}
