package com.caldetra.ui;

/**
 * A class's warning cards, opened from the timetable shortcuts. Shows the plain screen only.
 */
public class StudentWarningCardListActivity extends PlainScreenActivity {

    @Override
    protected String getScreenTitle() {
        return "Warning Cards";
    }
}
