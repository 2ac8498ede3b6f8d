package com.caldetra.ui;

/**
 * The photo gallery, opened from the student lists and the timetable. Shows the plain screen only.
 */
public class GalleryActivity extends PlainScreenActivity {

    @Override
    protected String getScreenTitle() {
        return "Gallery";
    }
}
