package com.caldetra.ui;

/**
 * Who has seen a notice, opened from ViewDetailsActivity. Shows the plain screen only.
 */
public class NoticeSeenActivity extends PlainScreenActivity {

    @Override
    protected String getScreenTitle() {
        return "Seen By";
    }
}
