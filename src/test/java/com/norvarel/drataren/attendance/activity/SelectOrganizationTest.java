/*
 * Tests the organisation chooser that the start screen opens for the stub account 13800138000. It
 * has two lists: owned organisations in list_view and joined ones in list_viewnoTwo. A row leads
 * either to the main web page, whose URL is built from that row's org and member ids, or to a
 * refusal shown as a dialog or a toast. Each test reaches the chooser through open(). click and
 * chooseAndGetUrl then act on one row and read what it started.
 */
package com.norvarel.drataren.attendance.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.drataren.core.DrataRen;
import com.drataren.core.util.SharedUtil;
import com.norvarel.drataren.attendance.AppTest;
import com.norvarel.drataren.attendance.MainActivity;
import com.norvarel.drataren.attendance.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SelectOrganizationTest extends AppTest {

    private SelectOrganization open() throws Exception {
        // Seeds what the start screen reads: a logged-in session, the stub account's user id 20001
        // and login name, and orgchang set to true, which routes the start screen to the chooser.
        // waitForActivity is called before next so the start screen's pending work finishes first.
        loggedIn("13800138000", "alice123");
        SharedUtil.save("o_user", "20001");
        SharedUtil.save("o_loginname", "13800138000");
        SharedUtil.save("orgchang", true);
        launch(StartActivity.class);
        waitForActivity();
        return next(SelectOrganization.class);
    }

    /** The laid-out row of that list, clicked. */
    private View click(SelectOrganization screen, int list, int pos) {
        // getChildAt counts laid-out children, so pos matches the adapter position only while the
        // list is unscrolled. The same pos is also passed as the item id.
        ListView listView = screen.findViewById(list);
        View row = listView.getChildAt(pos);
        listView.performItemClick(row, pos, pos);
        return row;
    }

    private String chooseAndGetUrl(SelectOrganization screen, int list, int pos) throws Exception {
        click(screen, list, pos);
        waitForActivity();
        // The chosen row must start MainActivity, and the page address is read from its "webUrl"
        // extra.
        Intent intent = nextIntent();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        return intent.getStringExtra("webUrl");
    }

    @Test
    public void choosingAnOrganisationOpensItsAttendancePage() throws Exception {
        SelectOrganization screen = open();
        String url = chooseAndGetUrl(screen, R.id.list_view, 0);
        // The first owned row is org 1001, where this account's member is 3002. So the URL starts
        // with the attendance base plus orgId=1001&user_id=20001&, carries memberId=3002 and
        // memberNo=ST-001, and ends with the attendance package code.
        assertTrue(url, url.startsWith(DrataRen.THREE_ZERO_ATTENDANCE + "orgId=1001&user_id=20001&"));
        assertTrue(url, url.contains("&memberId=3002&") && url.contains("&memberNo=ST-001&"));
        assertTrue(url, url.endsWith("&packageCode=pkg.attendance"));
        assertEquals(url, SharedUtil.read("webUrl", ""));
        // Choosing must store the same URL under "webUrl", clear orgchang and close the chooser.
        assertFalse(SharedUtil.read("orgchang", true));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void joinedOrganisationOpensWithItsOwnMember() throws Exception {
        String url = chooseAndGetUrl(open(), R.id.list_viewnoTwo, 0);
        // Row 0 of the joined list is org 1002, where the member is 3001 and not the owner row's
        // 3002. The URL must carry the clicked row's own member.
        assertTrue(url, url.contains("orgId=1002&") && url.contains("&memberId=3001&") && url.contains("&memberNo=HL-017&"));
    }

    @Test
    public void organisationWithoutAttendanceIsRefusedAfterOneWithIt() throws Exception {
        SelectOrganization screen = open();
        chooseAndGetUrl(screen, R.id.list_view, 0);
        // Joined row 1 is org 1003, which in the stub data has only the approval app. An earlier
        // successful choice runs first, and the refusal must still come as a dialog with no
        // activity started.
        click(screen, R.id.list_viewnoTwo, 1);
        assertEquals("该组织没有考勤权限", shadowOf(waitForDialog()).getMessage());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void expiredAndDisabledAreLabelledAndRefused() throws Exception {
        SelectOrganization screen = open();
        // my_have and my_join both true mean the start screen found owned and joined
        // organisations. A normal row keeps its org_na label hidden.
        assertTrue(SharedUtil.read("my_have", false) && SharedUtil.read("my_join", false));
        assertEquals(View.GONE, ((ListView) screen.findViewById(R.id.list_view)).getChildAt(0)
                .findViewById(R.id.org_na).getVisibility());
        String[][] cases = {{"已停用", "该组织已停用"}, {"已过期", "该组织已过期"}};
        // Owned row 1 is org 1005 (status 3, disabled) and joined row 2 is org 1004 (status 2,
        // expired). Each click must reveal the row's label text and raise the matching toast.
        int[][] rows = {{R.id.list_view, 1}, {R.id.list_viewnoTwo, 2}};
        for (int i = 0; i < 2; i++) {
            TextView label = click(screen, rows[i][0], rows[i][1]).findViewById(R.id.org_na);
            assertEquals(cases[i][0], label.getText().toString());
            assertEquals(View.VISIBLE, label.getVisibility());
            assertEquals(cases[i][1], ShadowToast.getTextOfLatestToast());
        }
        // Idling the main looper runs any posted work before checking that neither click started
        // an activity.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void backOpensLogin() throws Exception {
        SelectOrganization screen = open();
        screen.findViewById(R.id.orgBack).performClick();
        assertEquals(LoginActivity.class.getName(), nextIntent().getComponent().getClassName());
        assertTrue(screen.isFinishing());
        // Leaving by back must clear orgchang too, as choosing does.
        assertFalse(SharedUtil.read("orgchang", true));
    }
}
