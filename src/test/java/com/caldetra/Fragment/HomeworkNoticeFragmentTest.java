/*
 * Checks HomeworkNoticeFragment, hosted by FragmentHolderActivity, as it lists one student's works
 * or notices. studentList builds the launching intent. The work and notice JSON, day, list and tap
 * come from PreviousHomeworkFragmentTest and PreviousNoticeFragmentTest, and X is put in front of
 * most extra names. Each test adds items to the school data before launch and compares the list
 * rows as text. It then taps rows to read the extras of the intent the screen starts.
 */
package com.caldetra.Fragment;

import android.content.Intent;

import com.caldetra.AppTestCase;
import com.caldetra.R;
import com.caldetra.ui.FragmentHolderActivity;
import com.caldetra.ui.ViewDetailsActivity;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

import stub.start.AppStarter;

import static com.caldetra.Fragment.PreviousHomeworkFragmentTest.X;
import static com.caldetra.Fragment.PreviousHomeworkFragmentTest.day;
import static com.caldetra.Fragment.PreviousHomeworkFragmentTest.list;
import static com.caldetra.Fragment.PreviousHomeworkFragmentTest.tap;
import static com.caldetra.Fragment.PreviousHomeworkFragmentTest.work;
import static com.caldetra.Fragment.PreviousNoticeFragmentTest.notice;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class HomeworkNoticeFragmentTest extends AppTestCase {

    /** All of a student's class works (getWorks, "ALL"); a tap opens the work's details for the student. */
    @Test
    public void studentWorksOpenDetails() throws Exception {
        // Setting SubmittedBy to ['101'] marks this work as handed in by Aarav, which the
        // is_work_submitted check below relies on.
        add("Works", work(501, 1, "Homework", "Fractions", "12/15/2026 10:00:00", "12/17/2026 00:00:00")
                .replace("SubmittedBy:[]", "SubmittedBy:['101']"));
        // Passed 2 where the other works pass 1, and it is the one work missing from the rows.
        add("Works", work(502, 2, "Homework", "Atoms", "12/15/2026 10:00:00", "12/17/2026 00:00:00"));
        add("Works", work(503, 1, "Test", "Decimals", "12/14/2026 10:00:00", "12/18/2026 09:30:00"));
        FragmentHolderActivity screen = launch(FragmentHolderActivity.class, studentList("Homework", "ALL"));

        assertEquals("Work - Aarav Mehta", screen.getSupportActionBar().getTitle().toString());
        List<String> rows = AppStarter.rows(list(screen, R.id.contentFrame));
        // Each row's date comes from the work's first date, so 12/15/2026 10:00:00 shows as Dec
        // 15, 2026.
        assertEquals(Arrays.asList("Maths - Homework | Fractions | Dec 15, 2026 | Anita Rao",
                "Maths - Test | Decimals | Dec 14, 2026 | Anita Rao"), rows);

        Intent details = tap(screen, list(screen, R.id.contentFrame), 0);
        assertEquals(ViewDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(501, details.getIntExtra(X + "WORK_ID", 0));
        assertTrue("handed in by this student", details.getBooleanExtra(X + "is_work_submitted", false));
        assertEquals("Homework", details.getStringExtra(X + "CALL_FROM"));
        // For a homework the second date is cut to the day: 12/17/2026 00:00:00 gives Dec 17,
        // 2026.
        assertEquals("Dec 17, 2026", details.getStringExtra(X + "SELECTED_DATE"));
        details = tap(screen, list(screen, R.id.contentFrame), 1);
        // For a test, 12/18/2026 09:30:00 keeps its time and drops the comma.
        assertEquals("tests keep their time", "Dec 18 2026 09:30AM", details.getStringExtra(X + "SELECTED_DATE"));
    }

    /** A student's notices for tomorrow (getNotices, any text but "ALL"): the school's, the class's and the student's own. */
    @Test
    public void studentNoticesOfTomorrow() throws Exception {
        // Every notice's 12/21/2026 is replaced with day(1), except 605, which gets day(0) and so
        // is not listed for tomorrow.
        String tomorrow = day(1);
        add("Notices", notice(601, "For all", "School", "21", 1, "").replace("12/21/2026", tomorrow));
        add("Notices", notice(602, "For 5-A", "Class", "21", 1, ", ClassId:1").replace("12/21/2026", tomorrow));
        // Addressed to class 2, so it is left out for a student of class 1.
        add("Notices", notice(603, "For 6-B", "Class", "22", 2, ", ClassId:2").replace("12/21/2026", tomorrow));
        add("Notices", notice(604, "For Aarav", "Student", "21", 1, ", StudentIds:[101]").replace("12/21/2026", tomorrow));
        add("Notices", notice(605, "Was today", "School", "21", 1, "").replace("12/21/2026", day(0)));
        FragmentHolderActivity screen = launch(FragmentHolderActivity.class, studentList("Notice", "TOMORROW"));

        assertEquals("Notice - Aarav Mehta", screen.getSupportActionBar().getTitle().toString());
        List<String> rows = AppStarter.rows(list(screen, R.id.contentFrame));
        assertEquals(3, rows.size());
        // Three rows remain, in the order 601, 602, 604: the school's, the class's, then the
        // student's own.
        assertTrue(rows.get(0).startsWith("For all") && rows.get(1).startsWith("For 5-A") && rows.get(2).startsWith("For Aarav"));
    }

    /** Rule: a notice date longer than a plain date is not reformatted and is left out, not taken from the notice opened before. */
    @Test
    public void aLongNoticeDateIsLeftOut() throws Exception {
        add("Notices", notice(601, "Plain date", "School", "21", 1, ""));
        // Adds a time part to the date, making it longer than a plain date.
        add("Notices", notice(602, "Long date", "School", "21", 1, "").replace("Date:'12/20/2026'", "Date:'12/20/2026 10:00:00 AM'"));
        FragmentHolderActivity screen = launch(FragmentHolderActivity.class, studentList("Notice", "ALL"));

        assertEquals("Dec 20, 2026", tap(screen, list(screen, R.id.contentFrame), 0).getStringExtra(X + "DATE"));
        // Tapped after the plain-dated notice, so a DATE carried over from the first tap would
        // fail this check.
        assertNull(tap(screen, list(screen, R.id.contentFrame), 1).getStringExtra(X + "DATE"));
    }

    /** How the app opens one student's works or notices (Aarav Mehta, student 101 of class 5-A). */
    static Intent studentList(String from, String effectiveText) {
        // extra_activity_from has no X prefix, unlike the rest. STUDENT_ID is an int, and the
        // title joins the kind with the name, as in "Work - Aarav Mehta" for Homework.
        return new Intent().putExtra(X + "frag_tag", "HomeworkNoticeFragment").putExtra("extra_activity_from", from)
                .putExtra(X + "CALL_FROM", effectiveText).putExtra(X + "STUDENT_ID", 101).putExtra(X + "name", "Aarav Mehta");
    }
}
