package com.caldetra.ui;

import android.content.Intent;
import android.os.Environment;

import com.caldetra.AppTestCase;
import com.caldetra.R;
import com.caldetra.utils.AppUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import javax.imageio.ImageIO;

import stub.server.SchoolServer;
import stub.start.AppStarter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class ImageSlideActivtiyTest extends AppTestCase {

    /** One page per given image, opened at the given position (its neighbour is made, the far first page is not). */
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

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Rules: a page made again (swiped away and back) does not crowd out later pages, so share
     * still finds the bitmap of a page reached last; a share file that can't be written is not shared.
     */
    @Test
    public void sharesTheShownPageAndNoUnwrittenFile() throws Exception {
        ArrayList<String> images = new ArrayList<>();
        SchoolServer files = new SchoolServer(data, folder.getRoot());
        files.start(0);
        for (int i = 0; i < 5; i++) {
            ImageIO.write(new BufferedImage(4 + i, 4 + i, BufferedImage.TYPE_INT_RGB), "png", folder.newFile(i + ".png"));
            images.add(files.baseUrl() + i + ".png");
        }
        try {
            ImageSlideActivtiy screen = Robolectric.buildActivity(ImageSlideActivtiy.class, new Intent(context, ImageSlideActivtiy.class)
                    .putStringArrayListExtra("CaldeTra.intent.extra.IMAGES", images)).setup().get();
            AppStarter.waitForServer(files, 0);
            for (int page : new int[]{2, 0, 4}) {
                int asked = files.answered();
                screen.myPager.setCurrentItem(page, false);
                AppStarter.waitForServer(files, asked);
            }
            shadowOf(screen).clickMenuItem(R.id.action_share);
            assertEquals(Intent.ACTION_CHOOSER, started(screen).getAction());

            File shared = new File(Environment.getExternalStorageDirectory(), "image.jpg");
            shared.delete();
            shared.mkdir();   // the share file can't be written over a folder
            shadowOf(screen).clickMenuItem(R.id.action_share);
            assertNull(started(screen));
        } finally {
            files.stop();
        }
    }
}
