package com.caldetra.ui;

/**
 * Who has seen a work item, opened from ViewDetailsActivity. Shows the plain screen only.
 */
public class WorkSeenActivity extends PlainScreenActivity {

    @Override
    protected String getScreenTitle() {
        return "Seen By";
    }
}
