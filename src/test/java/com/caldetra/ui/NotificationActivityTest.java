/*
 * Checks NotificationActivity against notifications seeded on the test server for a session
 * teacher. The first test covers the initial unread listing and reloads through the filter dialog
 * and the category menu. The second covers a tap on an unread row, which marks it read on the
 * server and opens the matching screen. The third walks a table of type ids, each mapped to the
 * screen it starts, with read rows only so no mark-as-read calls are sent. The notification helper
 * seeds rows and the filter helper opens the dialog and picks a status.
 */
package com.caldetra.ui;

import android.content.Intent;
import android.os.Looper;
import android.widget.RadioButton;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.caldetra.AppTestCase;
import com.caldetra.R;

import org.junit.Test;

import java.util.Arrays;

import stub.start.AppStarter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NotificationActivityTest extends AppTestCase {

    /** One notification of the session's teacher (user type 3, teacher id 1) unless userId says otherwise. */
    private void notification(int id, String userId, boolean read, int category, int type, String title, String extra) {
        // ReferenceId is always ten times the id, so id 5 yields 50 and id 6 yields 60 in later
        // checks; ExtraValue is stored as a String even when a screen reads it as a number.
        add("Notifications", "{Id:" + id + ", UserId:'" + userId + "', UserTypeId:3, IsRead:" + read + ", CategoryId:" + category
                + ", Title:'" + title + "', Data:{TypeId:" + type + ", ReferenceId:" + (id * 10) + ", ExtraValue:'" + extra + "'}}");
    }

    /** Opens the filter dialog (NotificationFilterDialog) from the fab and picks a status. */
    private void filter(NotificationActivity screen, int radio) throws InterruptedException {
        // The fab shows the filter dialog through a fragment transaction.
        screen.findViewById(R.id.fab).performClick();
        // Running the main looper commits that transaction, so the dialog's view exists before it
        // is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment dialog = screen.getSupportFragmentManager().findFragmentByTag("");
        ((RadioButton) dialog.getView().findViewById(radio)).performClick();
        awaitServer();
    }

    // The first page is the user's unread ones; the filter dialog and the category menu reload with their values.
    @Test
    public void listsUnreadThenReloadsWithFilterAndCategory() throws Exception {
        // Four rows: notification 2 is already read and notification 4 belongs to user 2, so the
        // first page shows only 1 and 3.
        notification(1, "1", false, 1, 7, "Card issued", "");
        notification(2, "1", true, 1, 7, "Card seen", "");
        notification(3, "1", false, 3, 7, "Message from office", "");
        notification(4, "2", false, 3, 7, "For another teacher", "");
        NotificationActivity screen = launch(NotificationActivity.class, new Intent());
        assertEquals(Arrays.asList("Card issued", "Message from office"), AppStarter.rows(screen.mRecyclerNotification));

        // "All" adds the read row but still leaves out the other user's row.
        filter(screen, R.id.radioAll);
        assertEquals(Arrays.asList("Card issued", "Card seen", "Message from office"), AppStarter.rows(screen.mRecyclerNotification));
        // The title shows the chosen status in brackets.
        assertEquals("Notifications(All)", screen.getSupportActionBar().getTitle());

        // The messages menu item keeps only category 3, so notification 3 is left.
        shadowOf(screen).clickMenuItem(R.id.action_messages);
        awaitServer();
        assertEquals(Arrays.asList("Message from office"), AppStarter.rows(screen.mRecyclerNotification));
    }

    // Tapping an unread notification marks it read on the server and opens the screen of its type.
    @Test
    public void tapMarksReadAndOpensItsScreen() throws Exception {
        // Type 28 leads to ViewDetailsActivity with the reference id 5 × 10 = 50 and CALL_FROM
        // "Work".
        notification(5, "1", false, 4, 28, "Work checked", "");
        NotificationActivity screen = launch(NotificationActivity.class, new Intent());
        row(screen.mRecyclerNotification, 0).performClick();
        awaitServer();
        // Reads the stored row back from the server data to confirm the tap sent a mark-as-read
        // request.
        assertTrue(find("Notifications", "Id", 5).get("IsRead").getAsBoolean());
        Intent opened = started(screen);
        assertEquals(ViewDetailsActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(50, opened.getIntExtra("CaldeTra.intent.extra.ID", 0));
        assertEquals("Work", opened.getStringExtra("CaldeTra.intent.extra.CALL_FROM"));
    }

    // Rule: the type table sends each type id to its screen with its extras; an unknown type opens nothing.
    @Test
    public void typeTableOpensTheScreenOfEachType() throws Exception {
        // Read ones (listed by the Read filter), so the taps send no markAsRead.
        notification(1, "1", true, 1, 2, "Appreciation", "");
        // Rows appear in seeded order, so list position n is notification n + 1.
        notification(2, "1", true, 2, 4, "Teacher leave", "");
        notification(3, "1", true, 2, 10, "Leave list", "");
        notification(4, "1", true, 1, 21, "My warning cards", "");
        notification(5, "1", true, 4, 31, "School video", "vid-9");
        notification(6, "1", true, 4, 32, "Homework submitted", "103");
        notification(7, "1", true, 4, 6, "Unknown type", "");
        NotificationActivity screen = launch(NotificationActivity.class, new Intent());
        // Every seeded row is read, so the Read filter lists all seven.
        filter(screen, R.id.radioRead);
        RecyclerView list = screen.mRecyclerNotification;
        assertEquals(7, list.getAdapter().getItemCount());

        row(list, 0).performClick();
        Intent i = started(screen);
        assertEquals(WarningCardDetailActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("A", i.getStringExtra("CaldeTra.intent.extra.card_type"));
        // Notification 1 has reference 10, passed on as the card's ID.
        assertEquals(10, i.getIntExtra("CaldeTra.intent.extra.ID", 0));

        row(list, 1).performClick();
        i = started(screen);
        assertEquals(FragmentHolderActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("TeacherLeaveFragment", i.getStringExtra("CaldeTra.intent.extra.frag_tag"));
        // The reference id, 20, travels under the STUDENT_ID key.
        assertEquals(20, i.getIntExtra("CaldeTra.intent.extra.STUDENT_ID", 0));

        row(list, 2).performClick();
        assertEquals(LeaveApplicationsActivity.class.getName(), started(screen).getComponent().getClassName());
        // A second read finding nothing shows the tap started exactly one screen.
        assertNull(started(screen));

        row(list, 3).performClick();
        i = started(screen);
        assertEquals("PreviousWarningCardFragment", i.getStringExtra("CaldeTra.intent.extra.frag_tag"));
        assertEquals("W", i.getStringExtra("CaldeTra.intent.extra.card_type"));
        // TEACHER_ID is the session teacher's id, 1, as a String.
        assertEquals("1", i.getStringExtra("CaldeTra.intent.extra.TEACHER_ID"));

        row(list, 4).performClick();
        i = started(screen);
        assertEquals(VideoActivity.class.getName(), i.getComponent().getClassName());
        // ExtraValue is handed on unchanged as the video id.
        assertEquals("vid-9", i.getStringExtra("con_is_video_id"));

        row(list, 5).performClick();
        i = started(screen);
        assertEquals(SubmitHomeworkActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(60, i.getIntExtra("CaldeTra.intent.extra.WORK_ID", 0));
        // The ExtraValue "103" reaches the submission screen as the int 103, next to WORK_ID 60
        // taken from the reference id.
        assertEquals(103, i.getIntExtra("CaldeTra.intent.extra.STUDENT_ID", 0));

        row(list, 6).performClick();
        // Type 6 has no entry, so the tap starts nothing.
        assertNull(started(screen));
        // Two answers: the initial load and the Read reload, with no mark-as-read requests.
        assertEquals("read ones send no markAsRead", 2, server.answered());
    }
}
