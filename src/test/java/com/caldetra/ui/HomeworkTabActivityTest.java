/*
 * Checks the two layouts of HomeworkTabActivity. A teacher gets visible CREATE and PREVIOUS tabs;
 * an admin gets a single hidden tab showing previous works. The shownPage helper reads the
 * arguments of the page hosted in the pager and is reused by NoticeTabActivityTest.
 */
package com.caldetra.ui;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.caldetra.AppTestCase;
import com.caldetra.Fragment.NewHomeworkFragment;
import com.caldetra.Fragment.PreviousHomeworkFragment;
import com.caldetra.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class HomeworkTabActivityTest extends AppTestCase {

    private static final String X = "CaldeTra.intent.extra.";

    /** Teacher: CREATE shows the new-work page for the class, PREVIOUS the class's previous works. */
    @Test
    public void teacherGetsCreateAndPreviousTabs() throws Exception {
        // No UserType preference is stored, so the activity takes the teacher path.
        HomeworkTabActivity screen = launch(HomeworkTabActivity.class, new Intent()
                .putExtra(X + "TEACHER_CLASS_ID", 1).putExtra(X + "CLASS_NAME", "5-A"));

        assertEquals("Work - 5-A", screen.getSupportActionBar().getTitle().toString());
        assertTrue(shown(screen.tabLayout));
        assertEquals(2, screen.tabLayout.getTabCount());
        assertEquals("CREATE", screen.tabLayout.getTabAt(0).getText().toString());
        assertEquals("PREVIOUS", screen.tabLayout.getTabAt(1).getText().toString());
        // The CREATE page is the one shown right after launch.
        Bundle create = shownPage(screen, NewHomeworkFragment.class);
        assertEquals(1, create.getInt(X + "TEACHER_CLASS_ID"));
        assertTrue(create.getBoolean(X + "DATE"));

        // The previous-works page loads from the server once it is selected, so the test waits
        // before reading it.
        screen.tabLayout.getTabAt(1).select();
        awaitServer();
        Bundle previous = shownPage(screen, PreviousHomeworkFragment.class);
        assertEquals(1, previous.getInt(X + "TEACHER_CLASS_ID"));
        // The key must be absent altogether, not merely set to false.
        assertFalse(previous.containsKey(X + "is_admin"));
    }

    /** Admin (user type 1): one hidden tab, and the class's previous works opened as admin. */
    @Test
    public void adminGetsOnlyPreviousWorks() throws Exception {
        // commit() writes the preference synchronously, so the activity sees user type 1 when it
        // is created.
        context.getSharedPreferences("caldetra_prefs", 0).edit().putInt("UserType", 1).commit();
        HomeworkTabActivity screen = launch(HomeworkTabActivity.class, new Intent()
                .putExtra(X + "TEACHER_CLASS_ID", 2).putExtra(X + "TEACHER_ID", "2").putExtra(X + "CLASS_NAME", "6-B"));

        // The single tab still exists in the layout but is not shown.
        assertFalse(shown(screen.tabLayout));
        assertEquals(1, screen.tabLayout.getTabCount());
        Bundle args = shownPage(screen, PreviousHomeworkFragment.class);
        assertEquals(2, args.getInt(X + "TEACHER_CLASS_ID"));
        assertEquals("2", args.getString(X + "TEACHER_ID"));
        assertEquals("6-B", args.getString(X + "CLASS_NAME"));
        assertTrue(args.getBoolean(X + "is_admin"));
    }

    /** The arguments of the page shown in pagerNew, after checking its class. */
    static Bundle shownPage(androidx.fragment.app.FragmentActivity screen, Class<? extends Fragment> type) {
        // Finds the page fragment by the pager's id.
        Fragment page = screen.getSupportFragmentManager().findFragmentById(R.id.pagerNew);
        // Fails with a class mismatch before any argument is read.
        assertEquals(type, page.getClass());
        // May return null if the page was given no arguments, and callers read from the result
        // directly.
        return page.getArguments();
    }
}
