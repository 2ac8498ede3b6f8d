/*
 * Checks the comment screen for one work: it lists comments with their nested replies, refuses a
 * blank comment, and posts and deletes comments, checking the stub server's data after each step.
 * school() is overridden so the work and one comment with a reply are in the school data before
 * the screen starts.
 */
package com.caldetra.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import com.caldetra.AppTestCase;
import com.caldetra.R;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stub.start.AppStarter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class CommentActivityTest extends AppTestCase {

    /**
     * super.school() builds the base data. Assigning it to data first is needed because add()
     * writes into data.
     */
    @Override
    protected JsonObject school() {
        JsonObject school = super.school();
        data = school;
        add("Works", "{Id:'501', WorkId:501, Type:'Homework', Title:'Fractions', ClassId:1, TeacherClassId:1}");
        // The Date 'Dec 15 2026  4:05PM' has two spaces; the row is expected to show "Dec 15, 2026
        // 04:05PM", with the hour padded and the double space kept.
        add("Comments", "{Id:'1', CommentOn:'work', RefId:501, Comment:'Is question 7 optional?', Date:'Dec 15 2026  4:05PM',"
                + " IsPublic:true, LoggedInId:'301', UserDetails:{Name:'Parent of Aarav', PhotoPath:null},"
                + " Reply:[{SubId:'11', SubCommentText:'No, all ten.', SubUserDetails:{Name:'Anita Rao', PhotoPath:null}}]}");
        return school;
    }

    /** Lists a work's comments with their replies; a blank comment is refused, a new one and a delete reach the server. */
    @Test
    public void listsAddsAndDeletesComments() throws Exception {
        CommentActivity screen = launch(CommentActivity.class, new Intent()
                .putExtra("CaldeTra.intent.extra.CALL_FROM", "PreviousHomeworkFragment")
                .putExtra("CaldeTra.intent.extra.WORK_ID", 501));
        List<String> rows = AppStarter.rows(screen.mRecyclerView);
        assertEquals(1, rows.size());
        // The comment and its reply each show their own Edit and Delete actions, flattened into
        // one row string.
        assertEquals("Parent of Aarav | Is question 7 optional? | Dec 15, 2026  04:05PM | Reply | Edit | Delete"
                + " | Anita Rao | No, all ten. | Edit | Delete", rows.get(0));

        // A comment of spaces only counts as blank: a toast appears and the server still holds one
        // comment.
        screen.mEdtAddComment.setText("   ");
        screen.mImgAddComment.performClick();
        shadowOf(Looper.getMainLooper()).idle();   // lets ButterKnife's click debounce end
        assertEquals("Please enter the comment.", ShadowToast.getTextOfLatestToast());
        assertEquals(1, array(data, "Comments").size());

        screen.mEdtAddComment.setText("All done.");
        screen.mImgAddComment.performClick();
        awaitServer();
        // The new comment should get Id 2, after the seeded Id 1, with LoggedInId '21'.
        JsonObject added = find("Comments", "Id", 2);
        assertEquals("All done.|work|501|21", added.get("Comment").getAsString() + "|" + added.get("CommentOn").getAsString()
                + "|" + added.get("RefId").getAsInt() + "|" + added.get("LoggedInId").getAsString());
        // After a successful post the input is cleared and the list has a second row.
        assertEquals("", screen.mEdtAddComment.getText().toString());
        assertEquals(2, AppStarter.rows(screen.mRecyclerView).size());

        // Row 0 is still the seeded comment Id 1, so the new comment was added below it.
        // Confirming the dialog deletes Id 1 on the server and leaves one row.
        row(screen.mRecyclerView, 0).findViewById(R.id.textDeleteComment).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        awaitServer();
        assertNull(find("Comments", "Id", 1));
        assertEquals(1, AppStarter.rows(screen.mRecyclerView).size());
    }
}
