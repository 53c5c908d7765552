/*
 * Tests where the splash screen sends the user, driven by seeded preferences and the stub sign-in
 * server. It opens the guide on first run and login when no account is saved. It opens the
 * organisation chooser when orgchang is true, and otherwise the main page. Before the main page it
 * checks the saved access token, and when that token is unknown or has under six hours left it
 * renews it, first by refresh token and then by the saved password. The location-permission
 * refusal paths are covered too. startAndWait launches the screen, waits for the next activity and
 * returns that activity's intent.
 */
package com.norvarel.drataren.attendance.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.drataren.MyApplication;
import com.drataren.core.util.SharedUtil;
import com.norvarel.drataren.attendance.AppTest;
import com.norvarel.drataren.attendance.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartActivityTest extends AppTest {

    private Intent startAndWait() throws Exception {
        launch(StartActivity.class);
        waitForActivity();
        return nextIntent();
    }

    @Test
    public void freshInstallOpensTheGuide() {
        // With nothing seeded, the application must be the app's own MyApplication and the first
        // screen the guide.
        assertTrue(app instanceof MyApplication);
        launch(StartActivity.class);
        next(GuideActivity.class);
    }

    @Test
    public void notLoggedInOpensLogin() {
        // startIsFirst set to false skips the guide, and with no saved account the login screen
        // follows.
        SharedUtil.save("startIsFirst", false);
        launch(StartActivity.class);
        next(LoginActivity.class);
    }

    @Test
    public void organisationFlagOpensTheListOwnedFirst() throws Exception {
        loggedIn("13800138000", "alice123");
        SharedUtil.save("orgchang", true);
        Intent intent = startAndWait();
        assertEquals(SelectOrganization.class.getName(), intent.getComponent().getClassName());
        // Owned memberships (memberType 2) go to orgName and joined ones to orgNamenotwo. Org 1006
        // is absent because that membership's memberStatus is 0. orgStatus holds only the owned
        // statuses, 1 and 3. orgid and memberId list owned first, then joined, each in stub order:
        // 1001, 1005, then 1002, 1003, 1004.
        assertEquals(Arrays.asList("日出贸易", "关停工厂"), intent.getStringArrayListExtra("orgName"));
        assertEquals(Arrays.asList("Blue Harbour, Logistics", "枫叶设计", "旧桥工作室"), intent.getStringArrayListExtra("orgNamenotwo"));
        assertEquals(Arrays.asList("1", "3"), intent.getStringArrayListExtra("orgStatus"));
        assertEquals(Arrays.asList("1001", "1005", "1002", "1003", "1004"), intent.getStringArrayListExtra("orgid"));
        assertEquals(Arrays.asList("3002", "3005", "3001", "3003", "3004"), intent.getStringArrayListExtra("memberId"));
    }

    @Test
    public void organisationFlagWithoutOrganisationsSaysSo() throws Exception {
        // 0123456789 is the stub account with no memberships, so a message dialog appears instead
        // of the chooser.
        loggedIn("0123456789", "bob123");
        SharedUtil.save("orgchang", true);
        launch(StartActivity.class);
        waitForDialog();
        assertEquals("暂未加入任何组织", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    @Test
    public void tokenWithMoreThanSixHoursOpensTheSavedPage() throws Exception {
        // The stub server issues access tokens of 43200 seconds (12 hours) by default, which is
        // above six hours. So the saved webUrl is opened unchanged.
        loggedIn("13800138000", "alice123");
        SharedUtil.save("webUrl", "http://saved.page/");
        Intent intent = startAndWait();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("http://saved.page/", intent.getStringExtra("webUrl"));
    }

    @Test
    public void tokenWithFewerThanSixHoursIsRefreshed() throws Exception {
        // 5 × 3600 = 18000 seconds is under six hours, so the start screen must get a new token,
        // and the rebuilt URL must not hold the old one. orgchang false, o_user and o_id supply
        // the org and user written into that URL.
        server.setTokenLifetimeSeconds(5 * 3600);
        loggedIn("13800138000", "alice123");
        String oldToken = SharedUtil.read("access_token", "");
        SharedUtil.save("o_user", "20001");
        SharedUtil.save("o_id", "1001");
        SharedUtil.save("orgchang", false);
        String url = startAndWait().getStringExtra("webUrl");
        assertTrue(url, url.contains("orgId=1001&user_id=20001&orgName="));
        assertFalse(url.contains("access_token=" + oldToken));
        assertEquals(url, SharedUtil.read("webUrl", ""));
    }

    @Test
    public void unknownAccessTokenIsRefreshed() throws Exception {
        loggedIn("13800138000", "alice123");
        // A token the stub never issued makes check_token answer 400, so the screen must renew
        // through the still-valid refresh token and reach the main page.
        SharedUtil.save("access_token", "unknown");
        assertEquals(MainActivity.class.getName(), startAndWait().getComponent().getClassName());
    }

    @Test
    public void unknownRefreshTokenFallsBackToThePassword() throws Exception {
        loggedIn("13800138000", "alice123");
        SharedUtil.save("access_token", "unknown");
        SharedUtil.save("refresh_token", "unknown");
        String url = startAndWait().getStringExtra("webUrl");
        assertTrue(url.contains("access_token="));
        // The token value sits between "access_token=" (13 characters long) and "&token=". It must
        // be a newly granted one, obtained by the password grant after the unknown refresh token
        // is refused.
        assertNotEquals("unknown", url.substring(url.indexOf("access_token=") + 13, url.indexOf("&token=")));
    }

    @Test
    public void failedPasswordGrantClearsTheAccountAndOpensLogin() throws Exception {
        // With a wrong password the stub's password grant answers 400 invalid_grant. The saved
        // user name and password must then be blanked and login opened.
        loggedIn("13800138000", "wrong");
        SharedUtil.save("access_token", "unknown");
        SharedUtil.save("refresh_token", "unknown");
        assertEquals(LoginActivity.class.getName(), startAndWait().getComponent().getClassName());
        assertEquals("", SharedUtil.read("userName", "x"));
        assertEquals("", SharedUtil.read("userPassword", "x"));
    }

    @Test
    public void disabledAccountIsUnauthorizedAndOpensLogin() throws Exception {
        // 13900139000 is the disabled stub account. The stub answers 401 unauthorized for it on
        // both the refresh and the password grant.
        loggedIn("13900139000", "carol123");
        SharedUtil.save("access_token", "unknown");
        assertEquals(LoginActivity.class.getName(), startAndWait().getComponent().getClassName());
    }

    private StartActivity refuseLocation(boolean rationale) {
        // Denies both location permissions and sets whether the fine-location rationale should
        // show. It then answers the screen's last permission request as denied for both, as the
        // system dialog would.
        shadowOf(app).denyPermissions("android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION");
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale("android.permission.ACCESS_FINE_LOCATION", rationale);
        StartActivity activity = launch(StartActivity.class);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        return activity;
    }

    @Test
    public void refusedLocationSaysSo() {
        // When a rationale should show, the screen stays open and only toasts the refusal.
        assertFalse(refuseLocation(true).isFinishing());
        assertEquals("拒绝权限申请", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void locationRefusedForGoodOpensTheAppSettings() {
        // When no rationale should show, the screen must open this app's details page in the
        // system settings.
        refuseLocation(false);
        Intent intent = nextIntent();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, intent.getAction());
        assertEquals("package:" + app.getPackageName(), intent.getDataString());
    }
}
