package com.caldetra.ui;

/**
 * A full-screen image, opened from PreviewActivity with AppUtils.IMAGE_URL. Shows the plain screen
 * only.
 */
public class ImageViewerActivity extends PlainScreenActivity {

    @Override
    protected String getScreenTitle() {
        return "Image";
    }
}
