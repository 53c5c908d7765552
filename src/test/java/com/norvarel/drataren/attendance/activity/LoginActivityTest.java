package com.norvarel.drataren.attendance.activity;

import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.drataren.core.DrataRen;
import com.drataren.core.util.SharedUtil;
import com.norvarel.drataren.attendance.AppTest;
import com.norvarel.drataren.attendance.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginActivityTest extends AppTest {

    private LoginActivity login(String user, String password) {
        LoginActivity activity = launch(LoginActivity.class);
        return submit(activity, user, password);
    }

    private LoginActivity submit(LoginActivity activity, String user, String password) {
        ((EditText) activity.findViewById(R.id.et_username)).setText(user);
        ((EditText) activity.findViewById(R.id.et_password)).setText(password);
        activity.findViewById(R.id.stb_login).performClick();
        return activity;
    }

    private Intent organisations() throws Exception {
        waitForActivity();
        Intent intent = nextIntent();
        assertEquals(SelectOrganization.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** No login check was sent: it would show the progress bar at once. */
    private void assertNoRequest(LoginActivity activity) {
        assertEquals(View.GONE, activity.findViewById(R.id.progressBar).getVisibility());
    }

    private String text(LoginActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void phoneLoginOpensTheOrganisationsOwnedFirst() throws Exception {
        login("13800138000", "alice123");
        Intent intent = organisations();
        // The two id lists run in step, with one org id and its member id at each position; 1001
        // and 1005 must come first, followed by 1002 to 1004.
        assertEquals(Arrays.asList("1001", "1005", "1002", "1003", "1004"), intent.getStringArrayListExtra("orgid"));
        assertEquals(Arrays.asList("3002", "3005", "3001", "3003", "3004"), intent.getStringArrayListExtra("memberId"));
        // The five names are split across two lists, two in orgName and three in orgNamenotwo,
        // each in the order given.
        assertEquals(Arrays.asList("日出贸易", "关停工厂"), intent.getStringArrayListExtra("orgName"));
        assertEquals(Arrays.asList("Blue Harbour, Logistics", "枫叶设计", "旧桥工作室"), intent.getStringArrayListExtra("orgNamenotwo"));
        // The saved preferences match what AppTest.loggedIn writes for the same account.
        assertEquals("13800138000", SharedUtil.read("userName", ""));
        assertEquals("alice123", SharedUtil.read("userPassword", ""));
        assertEquals("local", SharedUtil.read("login_type", ""));
        assertFalse(SharedUtil.read("access_token", "").isEmpty());
        assertTrue(SharedUtil.read("isLogin", false));
    }

    @Test
    public void phoneNameThatCarriesItsCountryIsSentAsItIs() throws Exception {
        // The name already has the form local:number:country; the test requires only that the
        // login succeeds with it.
        login("local:13800138000:86", "alice123");
        organisations();
    }

    @Test
    public void accountModeSendsTheLoginNameAndIsRemembered() throws Exception {
        LoginActivity activity = launch(LoginActivity.class);
        // Switching to account mode hides the country code picker.
        activity.findViewById(R.id.tv_chang_login).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.select_phone_number).getVisibility());
        submit(activity, "13800138000", "alice123");
        organisations();
        // The mode is saved, so the next launch starts in account mode.
        assertEquals("accountNumber", SharedUtil.read("etUserName_Login_status", ""));
        LoginActivity again = launch(LoginActivity.class);
        assertEquals(View.GONE, again.findViewById(R.id.select_phone_number).getVisibility());
        again.findViewById(R.id.tv_chang_login).performClick();
        assertEquals(View.VISIBLE, again.findViewById(R.id.select_phone_number).getVisibility());
        // Read with a default of "x", so "" proves that switching back saved an empty value.
        assertEquals("", SharedUtil.read("etUserName_Login_status", "x"));
    }

    @Test
    public void malaysianPhoneWithoutOrganisationsSaysSo() throws Exception {
        // Selects +60 before launch; this account belongs to no organisation, so a dialog appears
        // instead of the organisation list.
        SharedUtil.save("mobile_Number_Selection", "+60");
        login("0123456789", "bob123");
        waitForDialog();
        assertEquals("暂未加入任何组织", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        // Read with a default of true, so only a saved false passes.
        assertFalse(SharedUtil.read("isLogin", true));
    }

    @Test
    public void emptyFieldShowsTheErrorWithoutRequest() {
        LoginActivity activity = login("13800138000", "");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_error).getVisibility());
        assertNoRequest(activity);
    }

    @Test
    public void numberTooLongForItsCountryIsRefused() {
        String tooLong = app.getString(R.string.string_photo_number_login);
        // Twelve digits under the default country selection are refused with a toast before any
        // request is sent.
        assertNoRequest(login("138001380001", "alice123"));
        assertEquals(tooLong, ShadowToast.getTextOfLatestToast());
        // The reset keeps the second check from passing on the first toast.
        ShadowToast.reset();
        SharedUtil.save("mobile_Number_Selection", "+60");
        // Eleven digits under +60 are refused the same way.
        assertNoRequest(login("01234567890", "bob123"));
        assertEquals(tooLong, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wrongPasswordShowsToastAndError() throws Exception {
        LoginActivity activity = login("13800138000", "wrong");
        waitForToast(app.getString(R.string.login_user_password_error));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_error).getVisibility());
        // A refused login starts no activity.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void disabledAndExpiredAccountsAreRefused() throws Exception {
        LoginActivity activity = login("13900139000", "carol123");
        waitForToast(app.getString(R.string.software_is_disabled));
        // The same screen is reused for a second account, and each refusal has its own toast.
        submit(activity, "13700137000", "dave123");
        waitForToast(app.getString(R.string.software_has_expired));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void malaysianSimPreselectsPlusSixty() {
        // Overrides AppTest's cn SIM before launch.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimCountryIso("my");
        assertEquals("+60", text(launch(LoginActivity.class), R.id.select_phone_number));
        // The preselection is saved as well as shown.
        assertEquals("+60", SharedUtil.read("mobile_Number_Selection", ""));
    }

    @Test
    public void passwordIsShownAndHiddenAgain() {
        LoginActivity activity = launch(LoginActivity.class);
        EditText password = activity.findViewById(R.id.et_password);
        View eye = activity.findViewById(R.id.iv_password_yes);
        eye.performClick();
        // The eye toggles: the first click removes the password transformation and the second puts
        // it back.
        assertFalse(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        eye.performClick();
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
    }

    @Test
    public void clearButtonEmptiesTheUserName() {
        LoginActivity activity = launch(LoginActivity.class);
        View clear = activity.findViewById(R.id.iv_remove_phone);
        ((EditText) activity.findViewById(R.id.et_username)).setText("138");
        // The clear button shows only while the field has text.
        assertEquals(View.VISIBLE, clear.getVisibility());
        clear.performClick();
        assertEquals("", text(activity, R.id.et_username));
        assertEquals(View.GONE, clear.getVisibility());
    }

    @Test
    public void forgottenPasswordOpensTheResetPage() {
        launch(LoginActivity.class).findViewById(R.id.tv_forget_password).performClick();
        Intent intent = nextIntent();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(DrataRen.FORGET_PASSWORD_URL, intent.getStringExtra("webUrl"));
    }
}
