/*
 * Checks the teacher's timetable screen under Robolectric against seeded periods. Days are
 * addressed by strip position: 0 to 6, counted from the locale's first day of the week. The
 * helpers todayInStrip, stripDay, day and format turn a position into a weekday name or a date to
 * seed and compare with. The first test lists a day, switches days and follows each row shortcut.
 * The second checks day-name filtering and the session-date guard, driven through the date picker
 * by pickDate.
 */
package com.caldetra.ui;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.caldetra.AppTestCase;
import com.caldetra.R;
import com.caldetra.dialog.TeacherTimetableDialog;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

import stub.start.AppStarter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class TimeTableActivityTest extends AppTestCase {

    /**
     * The notice screen receives this extra as an int, while the performance screen gets it as
     * text (compare the two assertions below).
     */
    private static final String CLASS_ID = "CaldeTra.intent.extra.CLASS_ID";

    /** The teacher's periods of the shown day in period order; another strip day re-filters; row shortcuts and the options dialog open their screens. */
    @Test
    public void listsTheDayAndOpensTheRowScreens() throws Exception {
        int today = todayInStrip();
        // Three days ahead, wrapping within the week: today at position 5 gives (5+3)%7 = 1, so it
        // is always a different day.
        int other = (today + 3) % 7;
        // The teacher 1 periods of today are added out of order (order 2 before order 1). The
        // teacher 2 period and the other-day period must not appear.
        add("Periods", period(1, 1, day(today), "10:00 AM-10:45 AM", 2, "Maths"));
        add("Periods", period(1, 2, day(today), "09:00 AM-09:45 AM", 1, "Algebra"));
        add("Periods", period(1, 1, day(other), "11:00 AM-11:45 AM", 3, "Geometry"));
        add("Periods", period(2, 2, day(today), "12:00 PM-12:45 PM", 4, "Science"));

        TimeTableActivity screen = launch(TimeTableActivity.class, new Intent().putExtra("CaldeTra.intent.extra.name", "Anita"));
        assertEquals("Time Table - Anita", screen.getSupportActionBar().getTitle());
        // Algebra (order 1) is listed before Maths (order 2), although it was added second, so the
        // list is ordered by PeriodOrder. Class 1 shows as "5-A" and class 2 as "6-B".
        assertEquals(Arrays.asList("09:00 AM-09:45 AM | 6-B | Algebra", "10:00 AM-10:45 AM | 5-A | Maths"), periods(screen));

        // Strip children are indexed by position, so child `other` is that weekday of the current
        // week.
        row(screen.mRecyclerViewTime, other).performClick();
        idle();
        assertEquals(format("MMM dd, yyyy", other), screen.mTxtDate.getText().toString());
        assertEquals(Arrays.asList("11:00 AM-11:45 AM | 5-A | Geometry"), periods(screen));

        View row = row(screen.mRecyclerView, 0);
        row.findViewById(R.id.btn_attendance).performClick();
        Intent attendance = started(screen);
        assertEquals(AttendanceActivity.class.getName(), attendance.getComponent().getClassName());
        // TeacherClassId is 10 + classId in period(), so class 1 gives 11.
        assertEquals(11, attendance.getIntExtra("CaldeTra.intent.extra.TEACHER_CLASS_ID", 0));
        // The attendance screen gets the date currently shown, not today's date.
        assertEquals(format("MMM dd, yyyy", other), attendance.getStringExtra("CaldeTra.intent.extra.SELECTED_DATE"));
        row.findViewById(R.id.btn_homework).performClick();
        assertEquals(HomeworkTabActivity.class.getName(), started(screen).getComponent().getClassName());
        row.findViewById(R.id.btn_notice).performClick();
        assertEquals(1, started(screen).getIntExtra(CLASS_ID, 0));
        row.findViewById(R.id.btn_syllabus).performClick();
        Intent syllabus = started(screen);
        assertEquals(SyllabusCoveredNextScreen.class.getName(), syllabus.getComponent().getClassName());
        // The syllabus screen's class name is class and subject joined by "-".
        assertEquals("5-A-Geometry", syllabus.getStringExtra("CaldeTra.intent.extra.CLASS_NAME"));

        // The row menu opens a TeacherTimetableDialog, whose options are searched by title in
        // pickOption.
        row.findViewById(R.id.img_menu).performClick();
        idle();
        pickOption(screen, "Performance - Geometry");
        Intent performance = started(screen);
        assertEquals(PerformanceTabActivity.class.getName(), performance.getComponent().getClassName());
        assertEquals("1", performance.getStringExtra(CLASS_ID));

        row.findViewById(R.id.img_dot).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // Popup item 3 is fed straight to the registered listener and leads to the diary.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(3));
        assertEquals(DiaryActivity.class.getName(), started(screen).getComponent().getClassName());
    }

    /** Rules: only the shown day's periods pass the "EEE" filter (full or short day names); a picked date outside the session is refused. */
    @Test
    public void filtersByDayAndRefusesDatesOutsideTheSession() throws Exception {
        int today = todayInStrip();
        // One period per strip day, all in class 1. For d = 0 the time is "01:00 AM-01:45 AM", the
        // order is 1 and the subject is "Subject0". Hours stay single-digit because d + 1 is at
        // most 7.
        for (int d = 0; d < 7; d++) add("Periods", period(1, 1, day(d), "0" + (d + 1) + ":00 AM-0" + (d + 1) + ":45 AM", d + 1, "Subject" + d));
        // The same weekday, written as its three-letter name, in class 2 with order 0, so it sorts
        // ahead of today's full-name period.
        add("Periods", period(1, 2, day(today).substring(0, 3), "08:00 AM-08:45 AM", 0, "Short"));
        // The session runs from yesterday to two days ahead. It is stored as MM/dd/yyyy text, and
        // commit() writes it before the screen starts.
        Calendar end = dayAfter(Calendar.getInstance(), 2);
        Calendar start = dayAfter(Calendar.getInstance(), -1);
        SimpleDateFormat stored = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
        context.getSharedPreferences("caldetra_prefs", 0).edit().putString("SessionStartDate", stored.format(start.getTime()))
                .putString("SessionEndDate", stored.format(end.getTime())).commit();

        TimeTableActivity screen = launch(TimeTableActivity.class, new Intent());
        assertEquals(Arrays.asList("08:00 AM-08:45 AM | 6-B | Short",
                "0" + (today + 1) + ":00 AM-0" + (today + 1) + ":45 AM | 5-A | Subject" + today), periods(screen));

        String shown = screen.mTxtDate.getText().toString();
        // One day past the end is refused with a toast, and the shown date stays.
        pickDate(screen, dayAfter(end, 1));
        assertEquals("Time table is not available for this session.", ShadowToast.getTextOfLatestToast());
        assertEquals(shown, screen.mTxtDate.getText().toString());
        // Clearing the toasts makes the next check prove that a second toast appeared.
        ShadowToast.reset();
        pickDate(screen, dayAfter(start, -1));
        assertEquals("Time table is not available for this session.", ShadowToast.getTextOfLatestToast());
        assertEquals(shown, screen.mTxtDate.getText().toString());
        // A refused date leaves today's two rows in place.
        assertEquals(2, periods(screen).size());

        pickDate(screen, end);
        // The strip position of the end date, computed as in todayInStrip. The end is two days
        // from today, so it is a different weekday, and the "Short" period drops out.
        int endDay = (end.get(Calendar.DAY_OF_WEEK) - end.getFirstDayOfWeek() + 7) % 7;
        assertEquals(new SimpleDateFormat("MMM dd, yyyy", Locale.US).format(end.getTime()), screen.mTxtDate.getText().toString());
        assertEquals(Arrays.asList("0" + (endDay + 1) + ":00 AM-0" + (endDay + 1) + ":45 AM | 5-A | Subject" + endDay), periods(screen));
    }

    /**
     * Builds a period as JSON text. TeacherClassId is 10 + classId and SubjectId is order + 6;
     * both flags are true.
     */
    private static String period(int teacherId, int classId, String day, String time, int order, String subject) {
        return "{TeacherId:" + teacherId + ", ClassId:" + classId + ", Day:'" + day + "', Time:'" + time + "', PeriodOrder:" + order
                + ", TeacherClassId:" + (10 + classId) + ", SubjectId:" + (order + 6) + ", SubjectName:'" + subject + "', IsNoticeAllowed:true, IsClassTeacher:true}";
    }

    /** The strip position (0..6, from the locale's first day of the week) of today. */
    private static int todayInStrip() {
        Calendar c = Calendar.getInstance();
        // The + 7 keeps the result non-negative. With Monday first (2), a Sunday (1) gives
        // (1-2+7)%7 = 6.
        return (c.get(Calendar.DAY_OF_WEEK) - c.getFirstDayOfWeek() + 7) % 7;
    }

    private static Calendar stripDay(int position) {
        Calendar c = Calendar.getInstance();
        // Moves to the first day of the current week, so adding the position lands on that strip
        // day.
        c.set(Calendar.DAY_OF_WEEK, c.getFirstDayOfWeek());
        c.add(Calendar.DAY_OF_YEAR, position);
        return c;
    }

    private static String day(int position) {
        // Day names are formatted in US English ("Monday") whatever the device locale.
        return new SimpleDateFormat("EEEE", Locale.US).format(stripDay(position).getTime());
    }

    private static String format(String pattern, int position) {
        return new SimpleDateFormat(pattern, Locale.US).format(stripDay(position).getTime());
    }

    private static Calendar dayAfter(Calendar c, int days) {
        // Works on a clone, so the caller's calendar is left unchanged.
        Calendar next = (Calendar) c.clone();
        next.add(Calendar.DAY_OF_YEAR, days);
        return next;
    }

    private static List<String> periods(TimeTableActivity screen) {
        // Strips the button labels from each row text, leaving "time | class | subject".
        return AppStarter.rows(screen.mRecyclerView).stream()
                .map(r -> r.replace(" | Attendance | Work | Notice | Syllabus", "")).collect(Collectors.toList());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Scans the open fragments for the timetable dialog and clicks the option row whose text
     * equals title. It fails loudly when no such option exists, rather than clicking nothing.
     */
    private static void pickOption(TimeTableActivity screen, String title) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (!(f instanceof TeacherTimetableDialog)) continue;
            ViewGroup options = f.getView().findViewById(R.id.layoutOptions);
            for (int i = 0; i < options.getChildCount(); i++) {
                if (((TextView) options.getChildAt(i).findViewById(R.id.txtOption)).getText().toString().equals(title)) {
                    options.getChildAt(i).performClick();
                    idle();
                    return;
                }
            }
        }
        throw new AssertionError("No option " + title);
    }

    private static void pickDate(TimeTableActivity screen, Calendar date) {
        // Clicking the date opens the picker under the tag "date_dialog". The looper is drained so
        // the fragment exists before it is looked up.
        screen.mTxtDate.performClick();
        idle();
        DatePickerDialog picker = (DatePickerDialog) screen.getSupportFragmentManager().findFragmentByTag("date_dialog");
        // Calls the picker's listener directly with the year, the 0-based Calendar month and the
        // day, as a user's pick would.
        picker.getOnDateSetListener().onDateSet(picker, date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
        picker.dismiss();
        idle();
    }
}
