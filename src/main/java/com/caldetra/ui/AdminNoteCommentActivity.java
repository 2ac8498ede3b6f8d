package com.caldetra.ui;

/**
 * Comments on an admin note, opened from a notification. Shows the plain screen only.
 */
public class AdminNoteCommentActivity extends PlainScreenActivity {

    @Override
    protected String getScreenTitle() {
        return "Admin Note";
    }
}
