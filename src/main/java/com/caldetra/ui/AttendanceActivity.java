package com.caldetra.ui;

/**
 * Taking a class's attendance, opened from the timetable shortcuts. Shows the plain screen only.
 */
public class AttendanceActivity extends PlainScreenActivity {

    @Override
    protected String getScreenTitle() {
        return "Attendance";
    }
}
