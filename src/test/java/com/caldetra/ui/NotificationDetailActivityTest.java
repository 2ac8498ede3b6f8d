/*
 * Checks that NotificationDetailActivity forwards to the screen named by its NOTICE_TYPE extra and
 * then finishes. For each table row, the test opens the activity with the same fixed extras and
 * reads the intent it started. The intent must have the matching component, the notice type, id,
 * class, student and caller values, and the source activity must be finishing. An unknown type
 * starts nothing but still finishes.
 */
package com.caldetra.ui;

import android.app.Activity;
import android.content.Intent;

import com.caldetra.AppTestCase;
import com.caldetra.utils.AppUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class NotificationDetailActivityTest extends AppTestCase {

    /**
     * The extras are put under the AppUtils keys and expected back under the plain extra names;
     * NOTICE_ID comes back as the ID extra.
     */
    private Activity open(String type) {
        Intent intent = new Intent(context, NotificationDetailActivity.class).putExtra(AppUtils.NOTICE_TYPE, type)
                .putExtra(AppUtils.NOTICE_ID, "44").putExtra(AppUtils.CLASS_ID, "2").putExtra(AppUtils.STUDENT_ID, "104")
                .putExtra(AppUtils.ACTIVITY_FROM, "Push");
        return Robolectric.buildActivity(NotificationDetailActivity.class, intent).setup().get();
    }

    // Each NOTICE_TYPE opens its screen with the extras copied, and the pass-through screen finishes; an unknown type opens nothing.
    @Test
    public void opensTheScreenOfItsTypeWithTheExtrasAndFinishes() {
        // Each row pairs a NOTICE_TYPE value with the activity class it should start; both
        // "Notice" and "work" lead to the same screen.
        String[][] table = {
                {"Notice", NotificationViewActivity.class.getName()},
                {"work", NotificationViewActivity.class.getName()},
                {"WCardApproval", AdminWaningCardActivity.class.getName()},
                {"WCardParent", FragmentHolderActivity.class.getName()},
                {"ParentNoteComment", AdminNoteDetailActivity.class.getName()},
                {"Outpass", OutpassActivity.class.getName()},
        };
        for (String[] row : table) {
            Activity screen = open(row[0]);
            Intent next = started(screen);
            assertEquals(row[0], row[1], next.getComponent().getClassName());
            assertEquals(row[0], next.getStringExtra("CaldeTra.intent.extra.NOTICE_TYPE"));
            assertEquals("44", next.getStringExtra("CaldeTra.intent.extra.ID"));
            assertEquals("2", next.getStringExtra("CaldeTra.intent.extra.CLASS_ID"));
            assertEquals("104", next.getStringExtra("CaldeTra.intent.extra.STUDENT_ID"));
            assertEquals("Push", next.getStringExtra("extra_activity_from"));
            // The forwarding screen finishes after starting the next one, whatever the type.
            assertTrue(row[0], screen.isFinishing());
        }
        // The parent's card screen goes through FragmentHolderActivity with a fixed fragment tag
        // and CALL_FROM "Dashboard".
        Intent parentCards = started(open("WCardParent"));
        assertEquals("PreviousWarningCardFragment", parentCards.getStringExtra("CaldeTra.intent.extra.frag_tag"));
        assertEquals("Dashboard", parentCards.getStringExtra("CaldeTra.intent.extra.CALL_FROM"));

        // A type missing from the table still finishes the activity without starting anything.
        Activity unknown = open("Birthday");
        assertNull(started(unknown));
        assertTrue(unknown.isFinishing());
    }
}
