/*
 * Drives the student search screen under Robolectric against seeded school data. The first test
 * searches a name and checks that only students of the teacher's own classes are listed. It also
 * checks that each row control starts the expected screen with that student's extras. The second
 * test checks that a blank name shows a toast and sends no request.
 */
package com.caldetra.ui;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.PopupMenu;

import com.caldetra.AppTestCase;
import com.caldetra.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import stub.start.AppStarter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class SearchStudentActivityTest extends AppTestCase {

    /**
     * Extra keys shared with the screens. The name extra carries the search text in, and it comes
     * back as the student's name in the intents the rows start.
     */
    private static final String NAME = "CaldeTra.intent.extra.name";
    private static final String STUDENT_ID = "CaldeTra.intent.extra.STUDENT_ID";

    // The name searches the teacher's classes; each row button opens its screen with that student's extras.
    @Test
    public void listsMatchingStudentsAndRowButtonsOpenTheirScreens() throws Exception {
        // The server's search keeps only students in classes where the searching teacher has a
        // period, so this period is what puts class 1 among teacher 1's classes.
        add("Periods", "{TeacherId:1, ClassId:1, Day:'Monday', Time:'09:00', PeriodOrder:1}");
        // Student 105 in class 1, whose last argument is the parent id that the notice button
        // later passes on ("305").
        add("Students", student(105, 1, 4, "Tanvi Joshi", "305"));
        // "an" is matched case-insensitively inside names, so both "Kabir Anand" and "Tanvi Joshi"
        // qualify.
        SearchStudentActivity screen = launch(SearchStudentActivity.class, new Intent().putExtra(NAME, "an"));
        // Ananya Das matches too, but is in class 2, which this teacher does not teach.
        assertEquals(Arrays.asList("Kabir Anand | 900103 | Attendance | Work | Notice", "Tanvi Joshi | 900105 | Attendance | Work | Notice"),
                AppStarter.rows(screen.mRecyclerView));

        // Index 1 is Tanvi Joshi, following the row order asserted just above.
        View row = row(screen.mRecyclerView, 1);
        row.findViewById(R.id.btn_homework).performClick();
        // Every click is followed by started(screen), so each check reads the intent produced by
        // the click just made.
        Intent next = started(screen);
        assertEquals(FragmentHolderActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("PreviousHomeworkFragment", next.getStringExtra("CaldeTra.intent.extra.frag_tag"));
        assertEquals(105, next.getIntExtra(STUDENT_ID, 0));
        assertEquals("Tanvi Joshi", next.getStringExtra(NAME));

        row.findViewById(R.id.btn_notice).performClick();
        next = started(screen);
        assertEquals("PreviousNoticeFragment", next.getStringExtra("CaldeTra.intent.extra.frag_tag"));
        // The notice screen is keyed by the parent id, not the student id.
        assertEquals("305", next.getStringExtra("CaldeTra.intent.extra.PARENT_ID"));

        row.findViewById(R.id.btn_attandance).performClick();
        next = started(screen);
        assertEquals("AttendanceReport", next.getStringExtra("CaldeTra.intent.extra.frag_tag"));
        assertEquals(105, next.getIntExtra(STUDENT_ID, 0));

        row.findViewById(R.id.btn_dot).performClick();
        // The popup is not tapped on screen; its item with id 1 is fed to the listener the screen
        // registered, which runs the same handler a tap would.
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(1));
        next = started(screen);
        assertEquals(PerformanceActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(105, next.getIntExtra(STUDENT_ID, 0));
        assertEquals(1, next.getIntExtra("CaldeTra.intent.extra.CLASS_ID", 0));

        // A tap on the row outside its buttons opens the profile.
        row.performClick();
        next = started(screen);
        assertEquals(ProfileActivityNew.class.getName(), next.getComponent().getClassName());
        assertEquals(105, next.getIntExtra(STUDENT_ID, 0));
    }

    // A blank name is refused with its message and never reaches the server.
    @Test
    public void blankNameIsRefused() {
        // The activity is built directly and the main looper is drained, so work posted during
        // setup has run before the toast and the server count are read.
        Intent intent = new Intent(context, SearchStudentActivity.class).putExtra(NAME, "");
        Robolectric.buildActivity(SearchStudentActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Please enter name to search.", ShadowToast.getTextOfLatestToast());
        // No answered requests shows that the empty search was stopped before any call.
        assertEquals(0, server.answered());
    }
}
