package com.caldetra.ui;

/**
 * A warning card waiting for approval, opened from a pushed notification. Shows the plain screen
 * only.
 */
public class AdminWaningCardActivity extends PlainScreenActivity {

    @Override
    protected String getScreenTitle() {
        return "Warning Card";
    }
}
