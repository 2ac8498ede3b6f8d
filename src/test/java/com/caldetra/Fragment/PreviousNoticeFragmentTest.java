/*
 * Checks the notice list in three cases: an admin's own screen, an admin viewing a teacher, and a
 * parent's view through FragmentHolderActivity. The @Before method seeds three notices, and each
 * test's launch extras and preferences decide which of them should be listed. X, list and tap are
 * reused from PreviousHomeworkFragmentTest. The notice() builder is also used by PagingTest.
 */
package com.caldetra.Fragment;

import android.app.Activity;
import android.content.Intent;

import androidx.appcompat.widget.Toolbar;

import com.caldetra.AppTestCase;
import com.caldetra.R;
import com.caldetra.ui.FragmentHolderActivity;
import com.caldetra.ui.NoticeTabActivity;
import com.caldetra.ui.ViewDetailsActivity;
import com.caldetra.utils.AppUtils;

import org.junit.Before;
import org.junit.Test;

import java.util.Arrays;
import java.util.List;

import stub.start.AppStarter;

import static com.caldetra.Fragment.PreviousHomeworkFragmentTest.X;
import static com.caldetra.Fragment.PreviousHomeworkFragmentTest.list;
import static com.caldetra.Fragment.PreviousHomeworkFragmentTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class PreviousNoticeFragmentTest extends AppTestCase {

    /** Notices of teacher 21 (class 1, whole school) and of teacher 22 (class 6-B, and one for student 102 only). */
    @Before
    public void notices() {
        add("Notices", notice(601, "Winter break", "School", "21", 1, ""));
        // The last argument is spliced in just before the closing brace, so it starts with ", " or
        // is empty.
        add("Notices", notice(602, "Picnic", "Class", "22", 2, ", ClassId:2"));
        add("Notices", notice(603, "Fees due", "Student", "22", 2, ", StudentIds:[102]"));
    }

    /** The admin's own screen (user type 1, no teacher) lists the user's notices (getUserNotices). */
    @Test
    public void adminSeesOwnNotices() throws Exception {
        context.getSharedPreferences("caldetra_prefs", 0).edit().putInt("UserType", 1).commit();
        // DATE is passed here as a boolean true, not as a date string.
        NoticeTabActivity screen = launch(NoticeTabActivity.class, new Intent().putExtra(X + "DATE", true));

        // Only 601 has UserId '21'; 602 and 603 belong to '22', so exactly one row is expected.
        assertEquals(Arrays.asList("Winter break | School is closed. | Dec 20, 2026 | For School"),
                AppStarter.rows(list(screen, R.id.pagerNew)));
    }

    /** An admin opening a teacher (AdminTeacherNotice) sees that class's notices (getTeacherNotices) and may add one. */
    @Test
    public void adminSeesTeacherClassNotices() throws Exception {
        context.getSharedPreferences("caldetra_prefs", 0).edit().putInt("UserType", 1).commit();
        // Teacher class 2 and user teacher 22 should pick out notices 602 and 603, both seeded
        // with TeacherClassId 2.
        NoticeTabActivity screen = launch(NoticeTabActivity.class, new Intent().putExtra(X + "TEACHER_CLASS_ID", 2)
                .putExtra("extra_activity_from", "AdminTeacherNotice").putExtra(X + "TEACHER_ID", "2").putExtra(X + "USer_TEACHER_ID", "22"));

        List<String> rows = AppStarter.rows(list(screen, R.id.pagerNew));
        assertEquals(2, rows.size());
        // 602 is expected before 603, the order in which they were seeded.
        assertTrue(rows.get(0).startsWith("Picnic") && rows.get(1).startsWith("Fees due"));
        // The add-notice entry is looked up by menu item id 2; null would mean the
        // admin-on-teacher path added no such item.
        assertNotNull("the add-notice item", ((Toolbar) screen.findViewById(R.id.toolbar_actionbar)).getMenu().findItem(2));
    }

    /** A student's parent's notices (getNoticesById) through FragmentHolderActivity; a tap opens the notice's details. */
    @Test
    public void parentNoticesOpenDetails() throws Exception {
        FragmentHolderActivity screen = launch(FragmentHolderActivity.class, new Intent()
                .putExtra(X + "frag_tag", "PreviousNoticeFragment").putExtra(X + "PARENT_ID", "301").putExtra(X + "name", "Aarav Mehta"));

        assertEquals("Notice - Aarav Mehta", screen.getSupportActionBar().getTitle().toString());
        // Rows read "Title | Description | formatted Date | For EntityFor". Notice 603, meant only
        // for student 102, is expected to be left out for parent 301.
        assertEquals(Arrays.asList("Winter break | School is closed. | Dec 20, 2026 | For School",
                "Picnic | School is closed. | Dec 20, 2026 | For Class"), AppStarter.rows(list(screen, R.id.contentFrame)));

        // Position 1 is Picnic, which is notice 602.
        Intent details = tap(screen, list(screen, R.id.contentFrame), 1);
        assertEquals(ViewDetailsActivity.class.getName(), details.getComponent().getClassName());
        // TYPE is always the literal "NOTICE"; the notice's own audience travels in
        // extra_entity_for.
        assertEquals("NOTICE", details.getStringExtra(X + "TYPE"));
        assertEquals(602, details.getIntExtra(X + "WORK_ID", 0));
        assertEquals("Picnic", details.getStringExtra(AppUtils.TITLE));
        assertEquals("Dec 20, 2026", details.getStringExtra(X + "DATE"));
        assertEquals("Dec 21, 2026", details.getStringExtra(X + "SELECTED_DATE"));
        assertEquals("Class", details.getStringExtra("extra_entity_for"));
        assertEquals("PreviousNoticeFragment", details.getStringExtra(X + "CALL_FROM"));
        // The default here is true, so the assertion passes only if APPROVAL_STATUS is present and
        // false.
        assertFalse(details.getBooleanExtra(X + "APPROVAL_STATUS", true));

        // The details screen closed with OK: the list reloads the parent's notices.
        screen.getSupportFragmentManager().findFragmentById(R.id.contentFrame).onActivityResult(102, Activity.RESULT_OK, null);
        // Request code 102 with RESULT_OK starts a reload. awaitServer lets that request finish,
        // and the count stays 2 because the server data has not changed.
        awaitServer();
        assertEquals(2, AppStarter.rows(list(screen, R.id.contentFrame)).size());
    }

    /**
     * Description, Date and SelectedDate are fixed, so every notice shows "School is closed." and
     * "Dec 20, 2026". Id and WorkId share id.
     */
    static String notice(int id, String title, String entityFor, String userId, int teacherClassId, String more) {
        return "{Id:" + id + ", WorkId:" + id + ", Title:'" + title + "', Description:'School is closed.', Date:'12/20/2026',"
                + " SelectedDate:'12/21/2026', EntityFor:'" + entityFor + "', UserId:'" + userId + "', TeacherClassId:" + teacherClassId
                + ", EnableComment:true, Images:[], Attachments:[], Recipients:[]" + more + "}";
    }
}
