/*
 * Checks the student list fragment inside FragmentHolderActivity: the first load from the server,
 * the search box filtering locally, and the sort dialog opened from the fab. sort() idles the main
 * looper so the dialog fragment is attached before a radio button is clicked, then idles again so
 * the choice takes effect. names() cuts each drawn row down to its first field, the student name.
 */
package com.caldetra.Fragment;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.RadioButton;

import androidx.fragment.app.Fragment;

import com.caldetra.AppTestCase;
import com.caldetra.R;
import com.caldetra.dialog.SortStudentDialog;
import com.caldetra.ui.FragmentHolderActivity;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import stub.start.AppStarter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StudentListFragmentTest extends AppTestCase {

    /** A class's students by roll number; the search box filters by name; the fab's sort dialog orders by name locally and by roll number from the server. */
    @Test
    public void listsSearchesAndSortsTheClass() throws Exception {
        // Aditi Bose is expected last in the first roll-number order and second once the list is
        // sorted by name.
        add("Students", student(105, 1, 4, "Aditi Bose", "305"));
        FragmentHolderActivity screen = launch(FragmentHolderActivity.class, new Intent()
                .putExtra("CaldeTra.intent.extra.frag_tag", "StudentListFragment")
                .putExtra("CaldeTra.intent.extra.CLASS_ID", 1).putExtra("CaldeTra.intent.extra.CLASS_NAME", "5-A"));
        StudentListFragment fragment = (StudentListFragment) screen.getSupportFragmentManager().findFragmentByTag("StudentListFragment");
        // The title is "Students - " followed by the CLASS_NAME extra.
        assertEquals("Students - 5-A", screen.getSupportActionBar().getTitle());
        assertEquals(Arrays.asList("Aarav Mehta", "Diya Kapoor", "Kabir Anand", "Aditi Bose"), names(fragment));

        // "KA" keeps Diya Kapoor and Kabir Anand, which contain "Ka", and drops Aarav Mehta and
        // Aditi Bose, so the filter is expected to ignore case.
        fragment.edtSearch.setText("KA");
        assertEquals(Arrays.asList("Diya Kapoor", "Kabir Anand"), names(fragment));
        fragment.edtSearch.setText("Zoya");
        // A query that matches nobody should show the mTxtEmpty text.
        assertTrue(shown(fragment.mTxtEmpty));
        fragment.edtSearch.setText("");
        assertEquals(4, names(fragment).size());
        assertFalse("no 'No record found.' over them", shown(fragment.mTxtEmpty));

        // Sorting by name happens locally, with no awaitServer needed before reading.
        sort(screen, fragment, R.id.radioName);
        assertEquals(Arrays.asList("Aarav Mehta", "Aditi Bose", "Diya Kapoor", "Kabir Anand"), names(fragment));
        // Sorting by roll number asks the server again, so the rows are read only after
        // awaitServer.
        sort(screen, fragment, R.id.radioRollNo);
        awaitServer();
        assertEquals(Arrays.asList("Aarav Mehta", "Diya Kapoor", "Kabir Anand", "Aditi Bose"), names(fragment));
    }

    /** Rule: with no network the class is never loaded, and sorting by name still sorts the (empty) list. */
    @Test
    public void sortsAClassNeverLoaded() throws Exception {
        // With no active network the fragment never loads, and sorting must still work on the
        // empty list.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        FragmentHolderActivity screen = launch(FragmentHolderActivity.class, new Intent()
                .putExtra("CaldeTra.intent.extra.frag_tag", "StudentListFragment").putExtra("CaldeTra.intent.extra.CLASS_ID", 1));
        StudentListFragment fragment = (StudentListFragment) screen.getSupportFragmentManager().findFragmentByTag("StudentListFragment");
        sort(screen, fragment, R.id.radioName);
        assertEquals(0, names(fragment).size());
    }

    /**
     * Clicks the fab, idles the looper so the dialog appears, and clicks the given radio button in
     * the first SortStudentDialog that has a view. It fails with AssertionError if no such dialog
     * is found.
     */
    private void sort(FragmentHolderActivity screen, StudentListFragment fragment, int option) {
        fragment.fab.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            // Skips a SortStudentDialog whose view is not created yet, since its radio buttons
            // cannot be reached.
            if (f instanceof SortStudentDialog && f.getView() != null) {
                ((RadioButton) f.getView().findViewById(option)).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("No sort dialog");
    }

    /** The name of each row (its first text). */
    private static List<String> names(StudentListFragment fragment) {
        // The split uses the regex " \\| ", with the pipe escaped, and keeps field 0, the name.
        return AppStarter.rows(fragment.mRecyclerView).stream().map(r -> r.split(" \\| ")[0]).collect(Collectors.toList());
    }
}
