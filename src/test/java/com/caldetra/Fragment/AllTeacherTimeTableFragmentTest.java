/*
 * Checks the class timetable screen built on AllTeacherTimeTableFragment, for a teacher and for a
 * parent, against periods added to the school data for today's weekday and one other weekday. Each
 * test launches a host activity and waits for the server. It then reads the fragment's rows
 * through periods as "time | subject | teacher" text. It switches class with the fab and the
 * ClassSelectionDialog that pickClass taps. The third test edits data after launch and expects the
 * next request to see the change.
 */
package com.caldetra.Fragment;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.caldetra.AppTestCase;
import com.caldetra.R;
import com.caldetra.dialog.ClassSelectionDialog;
import com.caldetra.ui.AllTeacherTimeTableActivity;
import com.caldetra.ui.FragmentHolderActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowPopupMenu;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

import stub.start.AppStarter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AllTeacherTimeTableFragmentTest extends AppTestCase {

    /**
     * The current weekday name in US English, read once when the class loads; the screen is
     * expected to list this day's periods until a date is picked.
     */
    private static final String TODAY = new SimpleDateFormat("EEEE", Locale.US).format(Calendar.getInstance().getTime());
    /**
     * A second weekday that is never TODAY: Friday, or Monday when today is Friday.
     */
    private static final String OTHER = TODAY.equals("Friday") ? "Monday" : "Friday";

    @Override
    protected JsonObject school() {
        JsonObject school = super.school();
        // Wrapped as {P:[...]} because json() returns an object; the array is then taken back out
        // of P. Class 1 gets two periods today, listed out of time order, and one on OTHER. Class
        // 2 gets one today and one on OTHER. Teacher ids 1 to 3 are Anita Rao, Vikram Shah and
        // Meera Iyer of the base school.
        school.add("Periods", json("{P:[" + period(1, TODAY, "10:00 AM-10:45 AM", 1, "Maths") + "," + period(1, TODAY, "09:00 AM-09:45 AM", 2, "Science")
                + "," + period(1, OTHER, "08:00 AM-08:45 AM", 3, "English") + "," + period(2, TODAY, "11:00 AM-11:45 AM", 3, "English")
                + "," + period(2, OTHER, "12:00 PM-12:45 PM", 1, "Maths") + "]}").getAsJsonArray("P"));
        return school;
    }

    /** The activity passes its extras to the fragment, which lists the class's periods of the day by time; a class picked through the fab reloads. */
    @Test
    public void listsTheClassDayAndReloadsForAnotherClass() throws Exception {
        // The class id goes as an int extra here, while the parent test passes it to
        // FragmentHolderActivity as a String.
        AllTeacherTimeTableActivity screen = launch(AllTeacherTimeTableActivity.class, new Intent().putExtra("CaldeTra.intent.extra.CLASS_ID", 1));
        AllTeacherTimeTableFragment fragment = (AllTeacherTimeTableFragment) screen.getSupportFragmentManager().findFragmentByTag(AllTeacherTimeTableFragment.TAG);
        // Science at 09:00 comes before Maths at 10:00 even though the data lists Maths first, and
        // the OTHER-day English period is left out.
        assertEquals(Arrays.asList("09:00 AM-09:45 AM | Science | Vikram Shah", "10:00 AM-10:45 AM | Maths | Anita Rao"), periods(fragment));

        fragment.fab.performClick();
        // Idling the main looper lets the dialog opened by the fab be added before pickClass
        // searches the fragments.
        shadowOf(Looper.getMainLooper()).idle();
        pickClass(screen.getSupportFragmentManager().getFragments(), "6-B");
        // Picking 6-B sends a new request; awaitServer waits for its answer before the rows are
        // read.
        awaitServer();
        assertEquals("6-B", screen.getSupportActionBar().getTitle());
        assertEquals(2, AllTeacherTimeTableActivity.selectedClassId);
        assertEquals(Arrays.asList("11:00 AM-11:45 AM | English | Meera Iyer"), periods(fragment));
    }

    /**
     * Rules: a date picked in an earlier week is kept when another class is picked; the attendance
     * shortcut flags only today's date; a class whose timetable fails to load shows no rows of the
     * class before.
     */
    @Test
    public void aPickedDateStaysAcrossClassesAndFlagsNotToday() throws Exception {
        AllTeacherTimeTableActivity screen = launch(AllTeacherTimeTableActivity.class, new Intent().putExtra("CaldeTra.intent.extra.CLASS_ID", 1));
        AllTeacherTimeTableFragment fragment = (AllTeacherTimeTableFragment) screen.getSupportFragmentManager().findFragmentByTag(AllTeacherTimeTableFragment.TAG);
        Calendar past = Calendar.getInstance();
        // Steps back at least a week, then one day at a time until the weekday is OTHER, so the
        // date lies in an earlier week and is never today. If today is Wednesday and OTHER is
        // Friday, that is seven days plus five, twelve days back.
        past.add(Calendar.DAY_OF_YEAR, -7);
        while (!new SimpleDateFormat("EEEE", Locale.US).format(past.getTime()).equals(OTHER)) past.add(Calendar.DAY_OF_YEAR, -1);
        // Called directly with a null picker; Calendar.MONTH is zero-based, as date-set callbacks
        // give it.
        fragment.onDateSet(null, past.get(Calendar.YEAR), past.get(Calendar.MONTH), past.get(Calendar.DAY_OF_MONTH));
        assertEquals(Arrays.asList("08:00 AM-08:45 AM | English | Meera Iyer"), periods(fragment));

        // row lays the list out so the first row's holder exists; its btn_dot opens the popup
        // menu.
        row(fragment.previousWorkList, 0).findViewById(R.id.btn_dot).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // The item with id 4 is fired through the popup's own listener, as a tap on it would be.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(4));
        // The default of true makes a missing extra fail too, so the extra must be present and
        // false.
        assertFalse("a past date is not today", started(screen).getBooleanExtra("CaldeTra.intent.extra.DATE", true));

        fragment.fab.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        pickClass(screen.getSupportFragmentManager().getFragments(), "6-B");
        awaitServer();
        // The picked OTHER date still applies after the switch: 6-B's 12:00 PM Maths is listed,
        // not its English of today.
        assertEquals(Arrays.asList("12:00 PM-12:45 PM | Maths | Anita Rao"), periods(fragment));

        // The app still sends db1 from its stored session, so the 5-A request after this is the
        // one that fails to load.
        data.addProperty("DbCon", "db2");
        fragment.fab.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        pickClass(screen.getSupportFragmentManager().getFragments(), "5-A");
        awaitServer();
        // None of the 6-B rows shown before may remain; the empty view takes their place.
        assertEquals(Collections.emptyList(), periods(fragment));
        assertTrue(shown(fragment.emptyView));
    }

    /** For a parent: FragmentHolderActivity hosts the fragment with the class id as text, and the child's timetable is listed without the class switch. */
    @Test
    public void showsTheChildsTimetableToAParent() throws Exception {
        // Replaces the teacher session with a parent (user type 2) of student 104, Ananya Das of
        // class 2.
        AppStarter.storeSession(context, json("{UserType:2, UserId:'301', ParentId:'301', StudentId:'104', TeacherId:'', DbCon:'db1', Token:'t1'}"), server.baseUrl());
        // frag_tag tells FragmentHolderActivity which fragment to host; the class id is the String
        // "2".
        FragmentHolderActivity screen = launch(FragmentHolderActivity.class, new Intent()
                .putExtra("CaldeTra.intent.extra.frag_tag", AllTeacherTimeTableFragment.TAG).putExtra("CaldeTra.intent.extra.CLASS_ID", "2"));
        AllTeacherTimeTableFragment fragment = (AllTeacherTimeTableFragment) screen.getSupportFragmentManager().findFragmentByTag(AllTeacherTimeTableFragment.TAG);
        assertEquals("Timetable", screen.getSupportActionBar().getTitle());
        assertEquals(Arrays.asList("11:00 AM-11:45 AM | English | Meera Iyer"), periods(fragment));
        // A parent gets no fab for picking another class.
        assertFalse(shown(fragment.fab));
    }

    /**
     * All periods share PeriodOrder 1, so that field alone cannot give the order the assertions
     * expect. TeacherClassId is 10 plus the class id, and SubjectId reuses the teacher id.
     */
    private static String period(int classId, String day, String time, int teacherId, String subject) {
        return "{ClassId:" + classId + ", Day:'" + day + "', Time:'" + time + "', TeacherId:" + teacherId + ", PeriodOrder:1"
                + ", TeacherClassId:" + (10 + classId) + ", SubjectId:" + teacherId + ", SubjectName:'" + subject + "', IsClassTeacher:false}";
    }

    private static List<String> periods(AllTeacherTimeTableFragment fragment) {
        // Strips " | Syllabus | Work" from each row so only time, subject and teacher are
        // compared.
        return AppStarter.rows(fragment.previousWorkList).stream().map(r -> r.replace(" | Syllabus | Work", "")).collect(Collectors.toList());
    }

    /**
     * Looks for an open ClassSelectionDialog and taps the child of layoutClasses whose text equals
     * the name; each child is cast to TextView.
     */
    private static void pickClass(List<Fragment> fragments, String name) {
        for (Fragment f : fragments) {
            if (!(f instanceof ClassSelectionDialog)) continue;
            ViewGroup classes = f.getView().findViewById(R.id.layoutClasses);
            for (int i = 0; i < classes.getChildCount(); i++) {
                if (((TextView) classes.getChildAt(i)).getText().toString().equals(name)) {
                    classes.getChildAt(i).performClick();
                    return;
                }
            }
        }
        // Also reached when no ClassSelectionDialog has been added yet, for example when the
        // looper was not idled after the fab click.
        throw new AssertionError("No class " + name);
    }
}
