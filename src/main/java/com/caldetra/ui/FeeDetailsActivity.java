package com.caldetra.ui;

/**
 * A student's fee details, opened from the student lists. Shows the plain screen only.
 */
public class FeeDetailsActivity extends PlainScreenActivity {

    @Override
    protected String getScreenTitle() {
        return "Fee Details";
    }
}
