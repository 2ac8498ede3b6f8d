package com.caldetra.ui;

/**
 * A student's fee details as the admin sees them, opened from the student lists. Shows the plain
 * screen only.
 */
public class AdminEasyFeeDetailsActivity extends PlainScreenActivity {

    @Override
    protected String getScreenTitle() {
        return "Fee Details";
    }
}
