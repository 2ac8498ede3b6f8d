package com.caldetra.ui;

/**
 * A student's outpass, opened from the student list and notifications. Shows the plain screen
 * only.
 */
public class OutpassActivity extends PlainScreenActivity {

    @Override
    protected String getScreenTitle() {
        return "Outpass";
    }
}
