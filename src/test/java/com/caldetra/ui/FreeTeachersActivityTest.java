/*
 * Checks that FreeTeachersActivity lists the teachers without a period on today's weekday, then
 * reloads for the weekday picked in its spinner. The test seeds periods relative to the real
 * current day, so it passes on any date.
 */
package com.caldetra.ui;

import android.content.Intent;

import com.caldetra.AppTestCase;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import stub.start.AppStarter;

import static org.junit.Assert.assertEquals;

public class FreeTeachersActivityTest extends AppTestCase {

    private static final List<String> DAYS = Arrays.asList("Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday", "Sunday");

    // Opens on today's free teachers; picking another weekday in the spinner lists that day's.
    @Test
    public void listsTheTeachersFreeOnThePickedDay() throws Exception {
        // Formats with an English locale so the day name matches DAYS whatever the device locale
        // is; Monday gives index 0.
        int today = DAYS.indexOf(new SimpleDateFormat("EEEE", Locale.ENGLISH).format(new Date()));
        // Two days later, wrapping around the week, so it never equals today; for example Saturday
        // (5) gives (5 + 2) % 7 = 0, Monday.
        int picked = (today + 2) % 7;
        add("Periods", "{TeacherId:2, ClassId:1, Day:'" + DAYS.get(today) + "', Time:'09:00', PeriodOrder:1}");
        add("Periods", "{TeacherId:1, ClassId:1, Day:'" + DAYS.get(picked) + "', Time:'10:00', PeriodOrder:2}");
        add("Periods", "{TeacherId:3, ClassId:2, Day:'" + DAYS.get(picked) + "', Time:'11:00', PeriodOrder:3}");

        FreeTeachersActivity screen = launch(FreeTeachersActivity.class, new Intent());
        // Teacher 2 has today's only period, so the other two teachers are listed.
        assertEquals(Arrays.asList("Anita Rao | Maths", "Meera Iyer | English"), AppStarter.rows(screen.mRecyclerTeachers));

        // Spinner positions follow DAYS, so the index picks that weekday directly; on that day
        // teachers 1 and 3 are busy, which leaves one teacher.
        screen.mSpnDays.setSelection(picked);
        awaitServer();
        assertEquals(Arrays.asList("Vikram Shah | Science"), AppStarter.rows(screen.mRecyclerTeachers));
    }
}
