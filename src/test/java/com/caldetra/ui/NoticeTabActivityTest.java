/*
 * Checks the two layouts of NoticeTabActivity. A teacher gets visible Create and Previous tabs
 * whose pages carry different arguments. An admin viewing a teacher's notices gets a single hidden
 * tab whose page carries the admin flag and the teacher's ids. Page arguments are read through
 * HomeworkTabActivityTest.shownPage.
 */
package com.caldetra.ui;

import android.content.Intent;
import android.os.Bundle;

import com.caldetra.AppTestCase;
import com.caldetra.Fragment.NewNoticeFragment;
import com.caldetra.Fragment.PreviousNoticeFragment;

import org.junit.Test;

import static com.caldetra.ui.HomeworkTabActivityTest.shownPage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class NoticeTabActivityTest extends AppTestCase {

    private static final String X = "CaldeTra.intent.extra.";

    /** Teacher: Create shows the new-notice page for the class, Previous the class's notices for approval. */
    @Test
    public void teacherGetsCreateAndPreviousTabs() throws Exception {
        // Teacher path, since no UserType preference is stored; SUBID is meant only for the create
        // page.
        NoticeTabActivity screen = launch(NoticeTabActivity.class, new Intent().putExtra(X + "TEACHER_CLASS_ID", 1)
                .putExtra(X + "CLASS_ID", 1).putExtra(X + "CLASS_NAME", "5-A").putExtra(X + "SUBID", "7"));

        // The title joins "Announcements - " with the CLASS_NAME extra.
        assertEquals("Announcements - 5-A", screen.getSupportActionBar().getTitle().toString());
        assertTrue(shown(screen.tabLayout));
        assertEquals(2, screen.tabLayout.getTabCount());
        assertEquals("Create", screen.tabLayout.getTabAt(0).getText().toString());
        assertEquals("Previous", screen.tabLayout.getTabAt(1).getText().toString());
        Bundle create = shownPage(screen, NewNoticeFragment.class);
        assertEquals(1, create.getInt(X + "TEACHER_CLASS_ID"));
        assertEquals(1, create.getInt(X + "CLASS_ID"));
        // SUBID is passed through to the create page as the same String.
        assertEquals("7", create.getString(X + "SUBID"));

        // The Previous page loads its notices from the server after selection, hence the wait.
        screen.tabLayout.getTabAt(1).select();
        awaitServer();
        Bundle previous = shownPage(screen, PreviousNoticeFragment.class);
        assertEquals(1, previous.getInt(X + "TEACHER_CLASS_ID"));
        // The teacher's Previous page is opened with APPROVAL_STATUS set to true.
        assertTrue(previous.getBoolean(X + "APPROVAL_STATUS"));
        // Neither SUBID nor the admin flag may reach the Previous page.
        assertFalse(previous.containsKey(X + "SUBID"));
        assertFalse(previous.containsKey(X + "is_admin"));
    }

    /** Admin (user type 1) looking at a teacher: one hidden tab, the previous notices as admin with the teacher's ids. */
    @Test
    public void adminGetsOnlyPreviousNotices() throws Exception {
        // User type 1 must be saved before launch for the admin layout to be chosen.
        context.getSharedPreferences("caldetra_prefs", 0).edit().putInt("UserType", 1).commit();
        // The extras name a teacher by two ids, TEACHER_ID and USer_TEACHER_ID, and mark the
        // caller with "AdminTeacherNotice".
        NoticeTabActivity screen = launch(NoticeTabActivity.class, new Intent().putExtra(X + "TEACHER_CLASS_ID", 2)
                .putExtra(X + "CLASS_ID", 2).putExtra(X + "CLASS_NAME", "6-B").putExtra("extra_activity_from", "AdminTeacherNotice")
                .putExtra(X + "TEACHER_ID", "2").putExtra(X + "USer_TEACHER_ID", "22"));

        assertFalse(shown(screen.tabLayout));
        assertEquals(1, screen.tabLayout.getTabCount());
        Bundle args = shownPage(screen, PreviousNoticeFragment.class);
        assertEquals(2, args.getInt(X + "TEACHER_CLASS_ID"));
        assertEquals(2, args.getInt(X + "CLASS_ID"));
        assertEquals("6-B", args.getString(X + "CLASS_NAME"));
        assertTrue(args.getBoolean(X + "is_admin"));
        // The caller extra arrives as a String, yet the page's argument under the same key is
        // expected to be the boolean true.
        assertTrue(args.getBoolean("extra_activity_from"));
        assertEquals("2", args.getString(X + "TEACHER_ID"));
        assertEquals("22", args.getString(X + "USer_TEACHER_ID"));
    }
}
