package com.norvarel.drataren.attendance;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.drataren.core.util.SharedUtil;
import com.drataren.core.extension.GlobalKt;
import com.tencent.smtt.sdk.TbsDownloader;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import example.StartExample;
import stubs.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part for the tests: the app as the manifest and MyApplication join it, pointed at the
 * server stand-ins, with location granted and a SIM in place.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected StubServer server;
    protected Application app;

    @Before
    public void startHost() throws Exception {
        // Bugly's handler would end the JVM on a stray background exception.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> e.printStackTrace());
        // Cleared before each test so no test starts with a toast left by an earlier one.
        GlobalKt.setToast(null);
        server = StubServer.start();
        StartExample.pointAt(server);
        app = RuntimeEnvironment.getApplication();
        // Granted up front so no test meets a location permission request.
        shadowOf(app).grantPermissions("android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION");
        // A Chinese SIM is the default; a test that needs another country overrides it before
        // launching.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimCountryIso("cn");
    }

    @After
    public void stopHost() {
        server.stop();
        // X5 checks for its core on its own thread and writes its preferences there; a write still
        // under way when Robolectric resets the write queue would deadlock a later test.
        shadowOf(TbsDownloader.getsTbsHandlerThread().getLooper()).idle();
    }

    protected <T extends Activity> T launch(Class<T> activity) {
        return Robolectric.buildActivity(activity).setup().get();
    }

    protected <T extends Activity> T launch(Class<T> activity, Intent intent) {
        return Robolectric.buildActivity(activity, intent).setup().get();
    }

    /** The next activity the app started, checked against the expected class, and shown. */
    protected <T extends Activity> T next(Class<T> expected) {
        Intent intent = nextIntent();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return launch(expected, intent);
    }

    protected Intent nextIntent() {
        // Takes the intent off the queue, so a second call sees the next one or fails.
        Intent intent = shadowOf(app).getNextStartedActivity();
        if (intent == null) {
            fail("no activity was started");
        }
        return intent;
    }

    /** Runs the main looper until the condition holds (replies of the stand-ins come on it). */
    protected void waitFor(Callable<Boolean> condition) throws Exception {
        // Polls every 20 ms for up to 10 s. The looper is idled before each check so replies
        // posted to it are handled first.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
        }
        fail("timed out");
    }

    protected void waitForActivity() throws Exception {
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
    }

    protected void waitForToast(String text) throws Exception {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    protected AlertDialog waitForDialog() throws Exception {
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // The latest dialog may be one shown before the wait began if no newer one appeared.
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Saves what a finished phone login of that account leaves behind. */
    protected void loggedIn(String loginName, String password) {
        SharedUtil.save("startIsFirst", false);
        SharedUtil.save("isLogin", true);
        SharedUtil.save("login_type", "local");
        SharedUtil.save("userName", loginName);
        SharedUtil.save("userPassword", password);
        SharedUtil.save("access_token", server.issueAccessToken(loginName));
        SharedUtil.save("refresh_token", server.issueRefreshToken(loginName));
    }
}
