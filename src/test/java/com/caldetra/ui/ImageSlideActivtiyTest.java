package com.caldetra.ui;

import android.content.Intent;

import com.caldetra.AppTestCase;
import com.caldetra.R;
import com.caldetra.utils.AppUtils;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;

public class ImageSlideActivtiyTest extends AppTestCase {

    /** Job 16: one page per given image, opened at the given position (its neighbour is made, the far first page is not). */
    @Test
    public void pagesTheImagesFromTheGivenPosition() throws Exception {
        String base = server.baseUrl() + "NoticeImages/S1/";
        ArrayList<String> images = new ArrayList<>(Arrays.asList(base + "a.jpg", base + "b.jpg", base + "class photo.jpg"));
        ImageSlideActivtiy screen = launch(ImageSlideActivtiy.class, new Intent()
                .putStringArrayListExtra("CaldeTra.intent.extra.IMAGES", images).putExtra(AppUtils.EXTRA_POSITION, 2));

        assertEquals(3, screen.myPager.getAdapter().getCount());
        assertEquals(2, screen.myPager.getCurrentItem());
        Set<Object> pages = new HashSet<>();
        for (int i = 0; i < screen.myPager.getChildCount(); i++) {
            pages.add(screen.myPager.getChildAt(i).findViewById(R.id.myZoomageView).getTag());
        }
        assertEquals(new HashSet<>(Arrays.asList("b.jpg", "class photo.jpg")), pages);
    }
}
