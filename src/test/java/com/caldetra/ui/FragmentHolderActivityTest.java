/*
 * Checks that FragmentHolderActivity picks and configures its single fragment from the frag_tag
 * extra, using a table of one row per tag. For each row the test builds an intent from the tag and
 * that row's extras, then starts the activity through its full lifecycle. It lets the shared test
 * server from AppTestCase answer, then reads the fragment placed in contentFrame. The fragment's
 * class, its fragment tag, the toolbar title and, where the row gives one, a single argument value
 * are compared against the row.
 */
package com.caldetra.ui;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.caldetra.AppTestCase;
import com.caldetra.Fragment.AdminContactFragment;
import com.caldetra.Fragment.AllTeacherTimeTableFragment;
import com.caldetra.Fragment.AttendanceReportFragment;
import com.caldetra.Fragment.CreateDiaryFragment;
import com.caldetra.Fragment.HomeworkNoticeFragment;
import com.caldetra.Fragment.NewHomeworkFragment;
import com.caldetra.Fragment.NewNoticeFragment;
import com.caldetra.Fragment.NewNoticeFragmentCoordinator;
import com.caldetra.Fragment.NewWarningCardFragment;
import com.caldetra.Fragment.PreviousHomeworkFragment;
import com.caldetra.Fragment.PreviousNoticeFragment;
import com.caldetra.Fragment.PreviousWarningCardFragment;
import com.caldetra.Fragment.StudentAttendanceCalendarFargment;
import com.caldetra.Fragment.StudentLeaveSummaryFragment;
import com.caldetra.Fragment.StudentListFragment;
import com.caldetra.Fragment.TeacherLeaveSummaryFragment;
import com.caldetra.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import stub.start.AppStarter;

import static org.junit.Assert.assertEquals;

public class FragmentHolderActivityTest extends AppTestCase {

    /**
     * Prefix shared by almost every extra key; only "extra_activity_from" is used bare.
     */
    private static final String X = "CaldeTra.intent.extra.";

    /** Extras from name/value pairs (String, Integer or Boolean values). */
    private static Bundle extras(Object... pairs) {
        // Builds a Bundle from alternating key and value arguments, for example ("a", 1, "b",
        // true) gives an int extra and a boolean extra.
        Bundle b = new Bundle();
        // Steps by two, so the arguments must come in complete pairs; a trailing key without a
        // value throws at pairs[i + 1].
        for (int i = 0; i < pairs.length; i += 2) {
            String key = (String) pairs[i];
            Object v = pairs[i + 1];
            // Integers and Booleans keep their primitive type in the bundle; every other value is
            // cast to String, so any other type fails with ClassCastException.
            if (v instanceof Integer) b.putInt(key, (Integer) v);
            else if (v instanceof Boolean) b.putBoolean(key, (Boolean) v);
            else b.putString(key, (String) v);
        }
        return b;
    }

    // Each frag_tag shows its fragment under the toolbar title it names, with the arguments it passes on.
    @Test
    public void eachTagShowsItsFragmentWithTitleAndArguments() throws Exception {
        // A null in the fifth column skips the argument check for that row. The timetable row
        // passes CLASS_ID as the String "2" but expects the fragment argument to be the Integer 2.
        // The warning-card row keeps STUDENT_ID as the String "104".
        Object[][] table = {
                // tag, more extras, fragment, title, an argument the fragment gets, its value
                {"AttendanceReport", extras(X + "name", "Kabir Anand", X + "STUDENT_ID", 103), AttendanceReportFragment.class, "Attendance - Kabir Anand", X + "STUDENT_ID", 103},
                {"PreviousHomeworkFragment", extras(X + "name", "Kabir Anand", X + "STUDENT_ID", 103, "extra_activity_from", "Admin Student List"), PreviousHomeworkFragment.class, "Homework - Kabir Anand", X + "STUDENT_ID", 103},
                {"PreviousNoticeFragment", extras(X + "name", "Kabir Anand", X + "PARENT_ID", "303"), PreviousNoticeFragment.class, "Notice - Kabir Anand", X + "PARENT_ID", "303"},
                {"AllTeacherTimeTableFragment", extras(X + "CLASS_ID", "2"), AllTeacherTimeTableFragment.class, "Timetable", X + "CLASS_ID", 2},
                {"NewNoticeFragment", extras(X + "CLASS_NAME", "5-A", X + "CLASS_ID", 1), NewNoticeFragment.class, "Notice - 5-A", X + "CLASS_ID", 1},
                {"CreateDiaryFragment", extras(X + "CLASS_NAME", "5-A", X + "TEACHER_CLASS_ID", 7), CreateDiaryFragment.class, "Planner - 5-A", X + "TEACHER_CLASS_ID", 7},
                {"AdminNoteFragment", extras(), AdminContactFragment.class, "Admin Note", null, null},
                {"StudentLeaveFragment", extras(), StudentLeaveSummaryFragment.class, "Student Leaves", null, null},
                {"TeacherLeaveFragment", extras(), TeacherLeaveSummaryFragment.class, "Teacher Leaves", null, null},
                {"NewHomeworkFragment", extras(X + "CLASS_NAME", "6-B", X + "TEACHER_CLASS_ID", 7), NewHomeworkFragment.class, "Work - 6-B", X + "TEACHER_CLASS_ID", 7},
                {"NewNoticeFragmentCoordinator", extras(X + "CLASS_ID", 2, X + "is_admin", true), NewNoticeFragmentCoordinator.class, "Notice", X + "is_admin", true},
                {"PreviousWarningCardFragment", extras(X + "card_type", "A", X + "STUDENT_ID", "104"), PreviousWarningCardFragment.class, "Appreciation Cards", X + "STUDENT_ID", "104"},
                {"StudentAttendanceCalendarFargment", extras(X + "name", "Attendance", X + "STUDENT_ID", 101), StudentAttendanceCalendarFargment.class, "Attendance", X + "STUDENT_ID", 101},
                {"NewWarningCardFragment", extras(X + "STUDENT_ID", 102), NewWarningCardFragment.class, "Warning Cards", X + "STUDENT_ID", 102},
                {"HomeworkNoticeFragment", extras("extra_activity_from", "Homework", X + "CALL_FROM", "ALL", X + "name", "Diya Kapoor", X + "STUDENT_ID", 102), HomeworkNoticeFragment.class, "Work - Diya Kapoor", X + "STUDENT_ID", 102},
                {"StudentListFragment", extras(X + "CLASS_NAME", "6-B", X + "CLASS_ID", 2), StudentListFragment.class, "Students - 6-B", X + "CLASS_ID", 2},
        };
        for (Object[] row : table) {
            String tag = (String) row[0];
            // The frag_tag extra is put first, and the row's bundle is then merged into the same
            // intent.
            Intent intent = new Intent(context, FragmentHolderActivity.class).putExtra(X + "frag_tag", tag).putExtras((Bundle) row[1]);
            // setup() runs create, start and resume, so the fragment transaction and the toolbar
            // title are in place before the checks run.
            FragmentHolderActivity screen = Robolectric.buildActivity(FragmentHolderActivity.class, intent).setup().get();
            // Lets the server answer any requests the new fragment started, counting from zero
            // answers.
            AppStarter.waitForServer(server, 0);
            Fragment shown = screen.getSupportFragmentManager().findFragmentById(R.id.contentFrame);
            // Each assertion carries the tag as its message, so a failure names the row it came
            // from.
            assertEquals(tag, row[2], shown.getClass());
            // The fragment must be added under a tag equal to the frag_tag value itself.
            assertEquals(tag, shown.getTag());
            assertEquals(tag, row[3], screen.getSupportActionBar().getTitle());
            // Bundle.get returns the boxed value, so the comparison checks type as well: Integer
            // 103 does not equal the String "103". requireArguments throws if the fragment was
            // given no arguments.
            if (row[4] != null) assertEquals(tag, row[5], shown.requireArguments().get((String) row[4]));
        }
    }
}
