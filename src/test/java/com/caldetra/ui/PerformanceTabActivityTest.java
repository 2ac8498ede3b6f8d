/*
 * Checks the list tab of PerformanceTabActivity on two paths. A teacher opens a class's results
 * for one subject; a student id opens that student's tests. After a test is added, a direct
 * onActivityResult call reloads the list. Results are seeded as JSON through the result helper,
 * and listTab reads the rows of the first TestSubjectDetailFragment found.
 */
package com.caldetra.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.caldetra.AppTestCase;
import com.caldetra.Fragment.TestSubjectDetailFragment;
import com.caldetra.R;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

import stub.start.AppStarter;

import static org.junit.Assert.assertEquals;

public class PerformanceTabActivityTest extends AppTestCase {

    /** A class's results (teacher path), reloaded after a test is added, and one student's tests reach the list tab; term results and other subjects stay out. */
    @Test
    public void showsClassAndStudentResultsInTheListTab() throws Exception {
        // Two of the four results must be left out: the term result and the one for subject 8.
        add("Results", result(false, 101, "Aarav Mehta", 7, "Unit Test 1", 18));
        add("Results", result(false, 102, "Diya Kapoor", 7, "Unit Test 1", 21));
        add("Results", result(true, 101, "Aarav Mehta", 7, "Term 1", 70));
        add("Results", result(false, 101, "Aarav Mehta", 8, "Science Quiz", 9));

        // CLASS_ID and SUBID are passed as Strings.
        PerformanceTabActivity screen = launch(PerformanceTabActivity.class, new Intent().putExtra("extra_activity_from", "teacherPerformance")
                .putExtra("CaldeTra.intent.extra.CLASS_ID", "1").putExtra("CaldeTra.intent.extra.SUBID", "7").putExtra("CaldeTra.intent.extra.SUBJECT", "Maths"));
        assertEquals("Maths", screen.getSupportActionBar().getTitle());
        // Class results show each student's marks; "18 / 25" comes from the non-term maximum of
        // 25.
        assertEquals(Arrays.asList("Aarav Mehta | Marks: 18 / 25", "Diya Kapoor | Marks: 21 / 25"), listTab(screen));
        add("Results", result(false, 103, "Kabir Anand", 7, "Unit Test 1", 23));
        // Request code 101 with RESULT_OK is the reload trigger, so the new result for student 103
        // appears.
        screen.onActivityResult(101, Activity.RESULT_OK, null);   // a test was added: the results reload
        awaitServer();
        assertEquals(3, listTab(screen).size());

        // Without extra_activity_from but with STUDENT_ID, the screen lists one student's tests.
        PerformanceTabActivity student = launch(PerformanceTabActivity.class, new Intent()
                .putExtra("CaldeTra.intent.extra.STUDENT_ID", "101").putExtra("CaldeTra.intent.extra.SUBID", "7"));
        assertEquals(Arrays.asList("Unit Test 1 | 03/04/2025 | Marks: 18 / 25"), listTab(student));
        add("Results", result(false, 101, "Aarav Mehta", 7, "Unit Test 2", 20));
        student.onActivityResult(101, Activity.RESULT_OK, null);   // a test was added: the student's tests reload
        awaitServer();
        assertEquals(Arrays.asList("Unit Test 1 | 03/04/2025 | Marks: 18 / 25", "Unit Test 2 | 03/04/2025 | Marks: 20 / 25"), listTab(student));
    }

    private static String result(boolean term, int studentId, String name, int subjectId, String test, int marks) {
        // Term results get a maximum of 100 and tests a maximum of 25; every result has class 1
        // and the same date.
        return "{Term:" + term + ", ClassId:1, SubjectId:" + subjectId + ", StudentId:" + studentId + ", StudentName:'" + name
                + "', TestName:'" + test + "', TestDate:'03/04/2025', MarksObtained:" + marks + ", MaxMarks:" + (term ? 100 : 25) + "}";
    }

    /**
     * Returns the rows of the first TestSubjectDetailFragment, and throws AssertionError if no
     * such fragment is attached.
     */
    private static List<String> listTab(PerformanceTabActivity screen) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof TestSubjectDetailFragment) {
                View view = f.getView();
                return AppStarter.rows((RecyclerView) view.findViewById(R.id.test_results_list));
            }
        }
        throw new AssertionError("No list tab");
    }
}
