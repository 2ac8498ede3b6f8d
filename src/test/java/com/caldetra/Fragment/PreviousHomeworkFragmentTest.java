/*
 * Checks that the homework list, shown inside HomeworkTabActivity or FragmentHolderActivity,
 * displays the works held by the stub server and sends the right extras to the details screen.
 * Each test seeds works as JSON with add(), sets the user type in shared preferences when the
 * admin path is wanted, launches the screen, and reads the drawn rows back through
 * AppStarter.rows. The static helpers X, work, day, list and tap are shared: PagingTest and
 * PreviousNoticeFragmentTest import them.
 */
package com.caldetra.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.caldetra.AppTestCase;
import com.caldetra.R;
import com.caldetra.ui.FragmentHolderActivity;
import com.caldetra.ui.HomeworkTabActivity;
import com.caldetra.ui.ViewDetailsActivity;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import stub.start.AppStarter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class PreviousHomeworkFragmentTest extends AppTestCase {

    /**
     * Prefix of every intent extra key the screens read and write; keys are built by
     * concatenation, for example X + "WORK_ID".
     */
    static final String X = "CaldeTra.intent.extra.";

    /** An admin sees one teacher class's works (getPreviousWorks); a tap opens the work's details. */
    @Test
    public void teacherClassWorksOpenDetails() throws Exception {
        // UserType 1 in caldetra_prefs is the admin user type, which the is_admin extra checked at
        // the end reflects.
        context.getSharedPreferences("caldetra_prefs", 0).edit().putInt("UserType", 1).commit();
        add("Works", work(501, 1, "Homework", "Fractions", "12/15/2026 10:00:00", "12/17/2026 00:00:00"));
        add("Works", work(502, 2, "Test", "Atoms", "12/14/2026 10:00:00", "12/18/2026 00:00:00"));
        // The replace works on the exact text "IsSolution:false" from work(), turning on the
        // solution flag and adding a file name, so only work 503 should carry SOLUTION_FILE.
        add("Works", work(503, 1, "Assignment", "Essay", "12/13/2026 10:00:00", "12/19/2026 00:00:00")
                .replace("IsSolution:false", "IsSolution:true, SolutionFile:'essay-key.pdf'"));
        // TEACHER_CLASS_ID 1 picks class 1, so work 502 (class 2) is expected to be missing from
        // the rows.
        HomeworkTabActivity screen = launch(HomeworkTabActivity.class, new Intent()
                .putExtra(X + "TEACHER_CLASS_ID", 1).putExtra(X + "TEACHER_ID", "1").putExtra(X + "CLASS_NAME", "5-A"));

        RecyclerView list = list(screen, R.id.pagerNew);
        // Each row reads "Subject - Type | Description | formatted Date | Teacher", so Date
        // "12/15/2026 10:00:00" shows as "Dec 15, 2026". Works 501 and 503 keep the order in which
        // they were seeded.
        assertEquals(Arrays.asList("Maths - Homework | Fractions | Dec 15, 2026 | Anita Rao",
                "Maths - Assignment | Essay | Dec 13, 2026 | Anita Rao"), AppStarter.rows(list));

        // Position 1 is the second visible row, which is work 503 (Essay), because 502 was
        // filtered out.
        Intent details = tap(screen, list, 1);
        assertEquals(ViewDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(503, details.getIntExtra(X + "WORK_ID", 0));
        assertEquals("Assignment", details.getStringExtra(X + "TYPE"));
        // DATE and SELECTED_DATE hold Date and SelectedDate in the shown format, for example
        // "12/19/2026 00:00:00" becomes "Dec 19, 2026".
        assertEquals("Dec 13, 2026", details.getStringExtra(X + "DATE"));
        assertEquals("Dec 19, 2026", details.getStringExtra(X + "SELECTED_DATE"));
        assertEquals("Essay", details.getStringExtra(X + "DESCRIPTION"));
        assertEquals("1", details.getStringExtra(X + "TEACHER_ID"));
        assertTrue(details.getBooleanExtra(X + "is_admin", false));
        assertEquals("PreviousHomeworkFragment", details.getStringExtra(X + "CALL_FROM"));
        assertEquals("essay-key.pdf", details.getStringExtra(X + "SOLUTION_FILE"));
    }

    /** A student's pending works of tomorrow (getDayReport), opened from the admin's student list. */
    @Test
    public void studentDayReport() throws Exception {
        // The due day comes from the real clock, so "tomorrow" matches the day the test runs on.
        String tomorrow = day(1) + " 00:00:00";
        add("Works", work(511, 1, "Homework", "Due tomorrow", "12/15/2026 10:00:00", tomorrow));
        // SubmittedBy listing '101', the launched STUDENT_ID, marks this work as handed in, so it
        // is expected to be dropped from the pending report.
        add("Works", work(512, 1, "Homework", "Handed in", "12/15/2026 10:00:00", tomorrow)
                .replace("SubmittedBy:[]", "SubmittedBy:['101']"));
        add("Works", work(513, 1, "Homework", "Due today", "12/15/2026 10:00:00", day(0) + " 00:00:00"));
        // Of the four works, 513 is due today and 514 is in class 2, so only 511 should appear.
        add("Works", work(514, 2, "Homework", "Other class", "12/15/2026 10:00:00", tomorrow));
        FragmentHolderActivity screen = launch(FragmentHolderActivity.class, new Intent()
                .putExtra(X + "frag_tag", "PreviousHomeworkFragment").putExtra(X + "STUDENT_ID", 101)
                .putExtra(X + "name", "Aarav Mehta").putExtra("extra_activity_from", "Admin Student List"));

        assertEquals("Homework - Aarav Mehta", screen.getSupportActionBar().getTitle().toString());
        // server.answered() counts the calls the stub server has answered; exactly 1 means the day
        // report was the only request made.
        assertEquals("only the day report is asked for (no teacher-class works of class 0)", 1, server.answered());
        RecyclerView list = list(screen, R.id.contentFrame);
        List<String> rows = AppStarter.rows(list);
        assertEquals(1, rows.size());
        assertTrue(rows.get(0), rows.get(0).contains("Due tomorrow"));
        assertTrue("the report is shown", shown(list));
        // relative_no_record is looked up in the list's parent, where it sits beside the list
        // rather than inside it.
        assertFalse("no 'Work not found.' over it", shown(((View) list.getParent()).findViewById(R.id.relative_no_record)));
    }

    /**
     * Builds a work as lenient JSON with unquoted keys. Id and WorkId share id, and ClassId and
     * TeacherClassId share classId. Flags and arrays start false or empty, so callers change them
     * with String.replace on exact text such as "SubmittedBy:[]".
     */
    static String work(int id, int classId, String type, String description, String date, String selectedDate) {
        return "{Id:'" + id + "', WorkId:" + id + ", Type:'" + type + "', Description:'" + description + "', Date:'" + date
                + "', SelectedDate:'" + selectedDate + "', Subject:'Maths', Teacher:'Anita Rao', TeacherName:'Anita Rao',"
                + " ClassName:'5-A', ClassId:" + classId + ", TeacherClassId:" + classId + ", ApprovalStatus:0,"
                + " EnableComment:true, IsSolution:false, Images:[], Attachments:[], SubmittedBy:[], SeenBy:[]}";
    }

    /** Today plus the given days, as MM/dd/yyyy. */
    static String day(int plus) {
        Calendar c = Calendar.getInstance();
        // DAY_OF_YEAR rolls over into the next month or year, so Dec 31 plus 1 gives January 1 of
        // the next year.
        c.add(Calendar.DAY_OF_YEAR, plus);
        return new SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH).format(c.getTime());
    }

    /** The list of the page shown in the given container. */
    static RecyclerView list(FragmentActivity screen, int container) {
        // Finds the fragment in the container and then its recyclerPreviousWork view. The notice
        // tests use the same id. If there is no fragment or view, this throws a
        // NullPointerException.
        return screen.getSupportFragmentManager().findFragmentById(container).getView().findViewById(R.id.recyclerPreviousWork);
    }

    /** Taps the row at the position and returns the screen it starts. */
    static Intent tap(FragmentActivity screen, RecyclerView list, int position) {
        // row() and started() come from AppTestCase; the returned Intent is the one the click
        // started.
        row(list, position).performClick();
        return started(screen);
    }
}
