package com.caldetra.ui;

/**
 * One admin note, opened from a pushed notification. Shows the plain screen only.
 */
public class AdminNoteDetailActivity extends PlainScreenActivity {

    @Override
    protected String getScreenTitle() {
        return "Admin Note";
    }
}
