package com.caldetra.ui;

/**
 * Submitting a homework solution, opened from ViewDetailsActivity and notifications. Shows the
 * plain screen only.
 */
public class SubmitHomeworkActivity extends PlainScreenActivity {

    @Override
    protected String getScreenTitle() {
        return "Submit Work";
    }
}
