package com.caldetra.ui;

/**
 * A school video, opened from ViewDetailsActivity and notifications. Shows the plain screen only.
 */
public class VideoActivity extends PlainScreenActivity {

    @Override
    protected String getScreenTitle() {
        return "Video";
    }
}
