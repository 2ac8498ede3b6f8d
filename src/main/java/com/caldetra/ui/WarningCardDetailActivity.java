package com.caldetra.ui;

/**
 * One warning card, opened from a notification. Shows the plain screen only.
 */
public class WarningCardDetailActivity extends PlainScreenActivity {

    @Override
    protected String getScreenTitle() {
        return "Warning Card";
    }
}
