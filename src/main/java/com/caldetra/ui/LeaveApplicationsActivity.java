package com.caldetra.ui;

/**
 * The leave applications, opened from the student lists, notifications and the timetable. Shows
 * the plain screen only.
 */
public class LeaveApplicationsActivity extends PlainScreenActivity {

    @Override
    protected String getScreenTitle() {
        return "Leave Applications";
    }
}
