package com.caldetra.ui;

/**
 * A teacher's profile, opened from the timetable. Shows the plain screen only.
 */
public class TeacherProfileActivity extends PlainScreenActivity {

    @Override
    protected String getScreenTitle() {
        return "Teacher Profile";
    }
}
