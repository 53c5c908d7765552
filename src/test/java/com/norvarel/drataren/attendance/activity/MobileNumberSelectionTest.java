/*
 * Robolectric tests for the country-code picker. Picking a code saves it under the preference key
 * "mobile_Number_Selection" and closes the picker. The login screen then shows the saved code once
 * it resumes. The saved code also decides which choice carries the tick drawable.
 */
package com.norvarel.drataren.attendance.activity;

import android.widget.TextView;

import com.drataren.core.util.SharedUtil;
import com.norvarel.drataren.attendance.AppTest;
import com.norvarel.drataren.attendance.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class MobileNumberSelectionTest extends AppTest {

    @Test
    public void choosingMalaysiaShowsPlusSixtyBackInLogin() {
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
        login.get().findViewById(R.id.select_phone_number).performClick();
        MobileNumberSelection selection = next(MobileNumberSelection.class);
        selection.findViewById(R.id.malaysia).performClick();
        assertEquals("+60", SharedUtil.read("mobile_Number_Selection", ""));
        assertTrue(selection.isFinishing());
        // Pausing and resuming the login screen stands in for coming back to it after the picker
        // closes. The next assertion expects the label to be read again from the saved code on
        // resume.
        login.pause().resume();
        assertEquals("+60", ((TextView) login.get().findViewById(R.id.select_phone_number)).getText().toString());
    }

    @Test
    public void savedCodeIsTickedAndChinaCanBeChosenAgain() {
        SharedUtil.save("mobile_Number_Selection", "+60");
        MobileNumberSelection selection = launch(MobileNumberSelection.class);
        // Index 2 of getCompoundDrawables is the right-hand drawable, and a non-null one marks the
        // chosen code. The seeded "+60" must tick Malaysia only.
        assertNotNull(selection.malaysiaButton.getCompoundDrawables()[2]);
        assertNull(selection.chineseMainlandButton.getCompoundDrawables()[2]);
        selection.chineseMainlandButton.performClick();
        assertEquals("+86", SharedUtil.read("mobile_Number_Selection", ""));
        assertNotNull(selection.chineseMainlandButton.getCompoundDrawables()[2]);
        assertNull(selection.malaysiaButton.getCompoundDrawables()[2]);
        assertTrue(selection.isFinishing());
    }

    @Test
    public void backArrowLeavesTheCodeUnchanged() {
        SharedUtil.save("mobile_Number_Selection", "+60");
        MobileNumberSelection selection = launch(MobileNumberSelection.class);
        // The back arrow must close the picker without writing any code, so the seeded "+60" is
        // still there afterwards.
        selection.findViewById(R.id.iv_finis).performClick();
        assertTrue(selection.isFinishing());
        assertEquals("+60", SharedUtil.read("mobile_Number_Selection", ""));
    }
}
