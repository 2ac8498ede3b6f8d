/*
 * Checks that PreviewActivity lays out only the extras it receives. With a title, a date, an HTML
 * description, subject, class, one image and a PDF path, all of those rows show. An empty
 * from-date keeps its row hidden. A "Work" preview with only a description hides the title and
 * time rows and adds no attachment views.
 */
package com.caldetra.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.caldetra.AppTestCase;
import com.caldetra.utils.AppUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PreviewActivityTest extends AppTestCase {

    /** The preview calls no server, so it is opened without waiting for one. */
    private PreviewActivity open(Intent intent) {
        // Points the caller's intent at PreviewActivity, so callers pass intents without a
        // component.
        intent.setClass(context, PreviewActivity.class);
        PreviewActivity screen = Robolectric.buildActivity(PreviewActivity.class, intent).setup().get();
        // Runs pending main-thread work so the layout is complete before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    /** Shows the extras it is given (HTML description, one image and a PDF tile) and hides the rows without one. */
    @Test
    public void showsGivenExtrasAndHidesRowsWithoutOne() throws Exception {
        PreviewActivity screen = open(new Intent()
                .putExtra("CaldeTra.intent.extra.CALL_FROM", "Notice")
                .putExtra(AppUtils.TITLE, "Picnic")
                .putExtra("CaldeTra.intent.extra.DATE", "Dec 20, 2026")
                .putExtra("CaldeTra.intent.extra.FROM_DATE", "")
                .putExtra("CaldeTra.intent.extra.DESCRIPTION", "Bring <b>lunch</b>.")
                .putExtra("CaldeTra.intent.extra.SUBJECT", "Maths")
                .putExtra("CaldeTra.intent.extra.CLASS_NAME", "5-A")
                .putParcelableArrayListExtra("CaldeTra.intent.extra.IMAGES",
                        new ArrayList<>(Collections.singletonList(Uri.parse("file:///sdcard/a.jpg"))))
                .putExtra(AppUtils.PDF_PATH, "/sdcard/a.pdf"));

        assertEquals("Picnic", screen.mTxtTitleDetail.getText().toString());
        assertTrue(shown(screen.mTxtTitle) && shown(screen.mTxtTitleDetail));
        assertEquals("Dec 20, 2026", screen.mTxtTime.getText().toString());
        // The description is rendered as HTML, so the text has the bold tags removed.
        assertEquals("Bring lunch.", screen.mTxtContent.getText().toString());
        assertEquals("Maths|5-A", screen.mTxtSubject.getText() + "|" + screen.mTxtClass.getText());
        assertFalse(shown(screen.mTxtFromDate) || shown(screen.mTxtDateFrom));
        // One child for the single image and one for the PDF tile.
        assertEquals(2, screen.mLinearImage.getChildCount());

        // A second launch with only CALL_FROM and DESCRIPTION, to show that rows are hidden when
        // their extras are absent.
        screen = open(new Intent().putExtra("CaldeTra.intent.extra.CALL_FROM", "Work")
                .putExtra("CaldeTra.intent.extra.DESCRIPTION", "Read page 4."));
        assertFalse(shown(screen.mTxtTitle) || shown(screen.mTxtTitleDetail));
        assertFalse(shown(screen.mTxtTime) || shown(screen.mTxtlblTime));
        // No image or PDF extra means no attachment views at all.
        assertEquals(0, screen.mLinearImage.getChildCount());
    }
}
