package com.caldetra.ui;

/**
 * A class's diary, opened from the timetable shortcuts. Shows the plain screen only.
 */
public class DiaryActivity extends PlainScreenActivity {

    @Override
    protected String getScreenTitle() {
        return "Diary";
    }
}
