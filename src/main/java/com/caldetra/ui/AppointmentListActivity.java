package com.caldetra.ui;

/**
 * The list of appointments, opened from a notification. Shows the plain screen only.
 */
public class AppointmentListActivity extends PlainScreenActivity {

    @Override
    protected String getScreenTitle() {
        return "Appointments";
    }
}
