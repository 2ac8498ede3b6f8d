package com.caldetra.ui;

/**
 * The syllabus covered in a class, opened from the timetable shortcuts. Shows the plain screen
 * only.
 */
public class SyllabusCoveredNextScreen extends PlainScreenActivity {

    @Override
    protected String getScreenTitle() {
        return "Syllabus Covered";
    }
}
