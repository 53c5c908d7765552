/*
 * Drives GuideActivity, which shows an agreement dialog on launch over a three-page pager, and
 * checks where each dialog button, link and the start view lead. click() presses a button and
 * returns the dialog that follows. open() finds, checks and clicks a link span in the dialog
 * message, then returns the webUrl of the WebViewActivity it started.
 */
package com.norvarel.drataren.attendance.activity;

import android.app.AlertDialog;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.drataren.core.util.SharedUtil;
import com.norvarel.drataren.attendance.AppTest;
import com.norvarel.drataren.attendance.R;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowProcess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class GuideActivityTest extends AppTest {

    /**
     * Idles the main looper so the next dialog is shown, then returns it; this lets calls chain
     * through a series of dialogs.
     */
    private AlertDialog click(AlertDialog dialog, int button) throws Exception {
        dialog.getButton(button).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return waitForDialog();
    }

    private String open(TextView message, int start, int end) {
        Spanned text = (Spanned) message.getText();
        // The first ClickableSpan overlapping the range is taken, and its exact bounds must then
        // match, so a link that is shifted or wider fails.
        ClickableSpan link = text.getSpans(start, end, ClickableSpan.class)[0];
        assertEquals(start + "-" + end, text.getSpanStart(link) + "-" + text.getSpanEnd(link));
        link.onClick(message);
        // The link must start WebViewActivity; the page it opens is read from that activity's
        // webUrl extra.
        return next(WebViewActivity.class).getIntent().getStringExtra("webUrl");
    }

    /**
     * suffix selects the language: "_EN" for the default English texts and "" for Chinese; the
     * offsets are each link's character range in that language's message.
     */
    private void assertLinks(int start, int end, int privacyStart, int privacyEnd, String suffix) throws Exception {
        launch(GuideActivity.class);
        TextView message = waitForDialog().findViewById(android.R.id.message);
        assertEquals("file:///android_asset/ServiceAgreement" + suffix + ".html", open(message, start, end));
        assertEquals("file:///android_asset/PrivacyPolicy" + suffix + ".html", open(message, privacyStart, privacyEnd));
    }

    @Test
    public void agreeingAndStartingOnTheLastPageOpensLogin() throws Exception {
        GuideActivity guide = launch(GuideActivity.class);
        // In this dialog the negative button agrees, which the agreement toast confirms.
        waitForDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        waitForToast(app.getString(R.string.dialog_agreetext));
        ViewPager pager = guide.findViewById(R.id.viewPager);
        View start = guide.findViewById(R.id.iv_lijitiyan);
        assertEquals(3, pager.getAdapter().getCount());
        // Index 2 is the last of the three pages, the only one that shows the start view.
        pager.setCurrentItem(2);
        assertEquals(View.VISIBLE, start.getVisibility());
        start.performClick();
        next(LoginActivity.class);
        // Read with a default of true, so false proves the activity saved it.
        assertFalse(SharedUtil.read("startIsFirst", true));
        assertTrue(guide.isFinishing());
    }

    @Test
    public void startButtonOnlyOnTheLastPage() {
        GuideActivity guide = launch(GuideActivity.class);
        ViewPager pager = guide.findViewById(R.id.viewPager);
        View start = guide.findViewById(R.id.iv_lijitiyan);
        pager.setCurrentItem(2);
        // Moving from the last page back to page 1 must hide the start view again, not merely
        // leave it hidden.
        pager.setCurrentItem(1);
        assertEquals(View.GONE, start.getVisibility());
    }

    @Test
    public void englishLinksOpenTheEnglishAgreementAndPolicy() throws Exception {
        assertLinks(144, 174, 178, 206, "_EN");
    }

    @Test
    @Config(qualifiers = "zh")
    public void chineseLinksOpenTheChineseAgreementAndPolicy() throws Exception {
        // The zh qualifier switches resources to Chinese, where the links sit at other offsets and
        // the asset names have no suffix.
        assertLinks(45, 51, 52, 58, "");
    }

    @Test
    public void disagreeingAsksAgainThenQuits() throws Exception {
        launch(GuideActivity.class);
        // Here the positive button disagrees and brings up a dialog with the not-agree message.
        AlertDialog disagree = click(waitForDialog(), AlertDialog.BUTTON_POSITIVE);
        assertEquals(app.getString(R.string.dialog_notAgree), shadowOf(disagree).getMessage());
        AlertDialog again = click(disagree, AlertDialog.BUTTON_NEGATIVE);
        assertEquals(app.getString(R.string.dialog_title), shadowOf(again).getTitle());
        // Pressing the positive button twice more ends with the process killed, which
        // ShadowProcess records for this pid.
        click(click(again, AlertDialog.BUTTON_POSITIVE), AlertDialog.BUTTON_POSITIVE);
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }
}
