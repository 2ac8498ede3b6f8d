package com.caldetra.ui;

/**
 * A student's profile, opened for result 200 from the student lists. Shows the plain screen only.
 */
public class ProfileActivityNew extends PlainScreenActivity {

    @Override
    protected String getScreenTitle() {
        return "Profile";
    }
}
