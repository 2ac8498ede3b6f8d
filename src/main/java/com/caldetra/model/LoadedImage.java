package com.caldetra.model;

import android.graphics.Bitmap;

/**
 * A slide image once loaded: its pager position, its bitmap and its file name.
 */
public class LoadedImage {

    private final int position;
    private final Bitmap bitmap;
    private final String fileName;

    public LoadedImage(int position, Bitmap bitmap, String fileName) {
        this.position = position;
        this.bitmap = bitmap;
        this.fileName = fileName;
    }

    public int getPosition() {
        return position;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public String getFileName() {
        return fileName;
    }
}
