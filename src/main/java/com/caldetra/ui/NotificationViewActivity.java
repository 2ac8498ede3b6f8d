package com.caldetra.ui;

/**
 * One notice or work item opened from a notification. Shows the plain screen only.
 */
public class NotificationViewActivity extends PlainScreenActivity {

    @Override
    protected String getScreenTitle() {
        return "Notification";
    }
}
