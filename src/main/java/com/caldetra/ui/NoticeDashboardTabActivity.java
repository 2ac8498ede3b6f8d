package com.caldetra.ui;

/**
 * The notice dashboard, opened from a notification. Shows the plain screen only.
 */
public class NoticeDashboardTabActivity extends PlainScreenActivity {

    @Override
    protected String getScreenTitle() {
        return "Notices";
    }
}
