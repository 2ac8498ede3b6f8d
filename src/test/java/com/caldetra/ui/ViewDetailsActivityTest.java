/*
 * Checks the work and notice detail screen under Robolectric. It seeds two homework works and one
 * class notice. The open() and opened() pair starts the screen from list extras without any server
 * call. In that mode the test checks approval, rejection, solution viewing, comment enabling,
 * editing and deleting by reading the changed server data. The last test uses launch() with only
 * an id, so the screen loads a work or a notice from the server.
 */
package com.caldetra.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import com.caldetra.AppTestCase;
import com.caldetra.Fragment.PreviousHomeworkFragment;
import com.caldetra.R;
import com.caldetra.model.Attachment;
import com.caldetra.utils.AppUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ViewDetailsActivityTest extends AppTestCase {

    /**
     * Common prefix of every extra key the screen reads.
     */
    private static final String X = "CaldeTra.intent.extra.";

    @Override
    protected JsonObject school() {
        JsonObject school = super.school();
        // Points data at the school being built before the add() calls that extend it.
        data = school;
        add("Works", work(501, "Fractions worksheet"));
        add("Works", work(502, "Decimals sheet"));
        // The creation date is wrapped in its own double quotes, yet the notice test expects "Dec
        // 18, 2026" from it.
        add("Notices", "{Id:601, WorkId:601, Title:'Picnic', Description:'Bring lunch.', NoticeType:'General',"
                + " NoticeDate:'12/20/2026', NoticeCreationDate:'\"12/18/2026\"', EntityFor:'Class', UserId:'21',"
                + " EnableComment:true, Images:[], Attachments:[], Recipients:[{Name:'5-A', Photo:''}], SeenBy:[]}");
        return school;
    }

    /**
     * Id is sent as text and WorkId as a number. Both works are in class 1, pending approval
     * (status 0) and have comments off.
     */
    private static String work(int id, String title) {
        return "{Id:'" + id + "', WorkId:" + id + ", Type:'Homework', WorkType:'Homework', Title:'" + title + "',"
                + " Description:'<p>Solve 1 to 10.</p>', TestDateTime:'', DueDate:'12/18/2026 00:00:00',"
                + " CreatedDate:'12/15/2026', CreatedDateTime:'12/15/2026 10:00:00', Subject:'Maths', Teacher:'Anita Rao',"
                + " ClassName:'5-A', ClassId:1, TeacherClassId:1, ApprovalStatus:0, EnableComment:false, IsSolution:false,"
                + " Attachments:[], SubmittedBy:[], SeenBy:[]}";
    }

    /** Extras for a work opened from a list: callFrom picks the buttons. */
    private static Intent opened(int workId, String callFrom) {
        // The shown fields come from these extras, so every work opens with the same title and
        // text. Only WORK_ID decides which server record changes.
        return new Intent().putExtra(X + "WORK_ID", workId).putExtra(X + "CALL_FROM", callFrom)
                .putExtra(X + "TYPE", "Homework").putExtra(X + "TITLE", "Fractions worksheet")
                .putExtra(X + "DESCRIPTION", "Solve 1 to 10.").putExtra(X + "SUBJECT", "Maths")
                .putExtra(X + "TEACHER", "Anita Rao").putExtra(X + "CLASS_NAME", "5-A")
                .putExtra(X + "APPROVAL_STATUS", 0).putExtra(X + "enable_comment", false)
                .putExtra(X + "is_delete", true);
    }

    /** Opens the screen on extras that make it call no server (launch() would wait out its time limit). */
    private ViewDetailsActivity open(Intent intent) {
        // opened() builds an intent with no component, so the target class is set here.
        intent.setClass(context, ViewDetailsActivity.class);
        ViewDetailsActivity screen = Robolectric.buildActivity(ViewDetailsActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    private static MenuItem menuItem(ViewDetailsActivity screen, int id) {
        // Item 1 is delete and item 2 is the comment toggle, per the visibility check in the
        // own-work test.
        return ((Toolbar) screen.findViewById(R.id.toolbar_actionbar)).getMenu().findItem(id);
    }

    private void confirm() throws InterruptedException {
        // The positive button of the latest alert dialog, followed by a wait for the resulting
        // server call.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        awaitServer();
    }

    /** A work from extras (approval list) shows its fields; an image opens the slides at its place among the images; Approve and Reject change it on the server. */
    @Test
    public void showsWorkFromExtrasAndApprovesOrRejects() throws Exception {
        ArrayList<Attachment> files = new ArrayList<>();
        for (String file : new String[]{"key.pdf", "a.jpg", "b.jpg"}) {
            files.add(new Gson().fromJson("{FileName:'" + file + "', FileType:'" + file.substring(file.length() - 3) + "'}", Attachment.class));
        }
        // Order matters: the pdf comes first, so b.jpg is attachment 2 but image 1.
        files.add(new Gson().fromJson("{FileName:'notes'}", Attachment.class));   // no type: shown, not opened
        ViewDetailsActivity screen = open(opened(501, "PendingApproval").putParcelableArrayListExtra(X + "IMAGES", files));
        // Every attachment gets a row, including the typeless one.
        assertEquals(4, screen.mLinearImage.getChildCount());
        // Worked example: only the images count for the slide position, so a.jpg is 0 and b.jpg is
        // 1.
        screen.mLinearImage.getChildAt(2).findViewById(2).performClick();
        assertEquals("b.jpg is the second image", 1, started(screen).getIntExtra(AppUtils.EXTRA_POSITION, -1));
        assertEquals("Homework", screen.mTxtType.getText().toString());
        assertEquals("Fractions worksheet", screen.mTxtTitleDetail.getText().toString());
        assertEquals("Solve 1 to 10.", screen.mTxtContent.getText().toString());
        assertEquals("Maths|Anita Rao|5-A", screen.mTxtSubject.getText() + "|" + screen.mTxtTeacher.getText() + "|" + screen.mTxtClass.getText());
        assertEquals("Approve", screen.mBtnSave.getText().toString());

        // Approve sets the work's ApprovalStatus to 1; Reject further below sets it to 2.
        screen.mBtnSave.performClick();
        awaitServer();
        assertEquals(1, find("Works", "WorkId", 501).get("ApprovalStatus").getAsInt());
        assertTrue(screen.isFinishing());
        assertTrue(ViewDetailsActivity.dataChanged);

        // The first screen has finished, so a fresh one is opened for work 502.
        screen = open(opened(502, "PendingApproval"));
        assertEquals("Reject", screen.mBtnCancel.getText().toString());
        screen.mBtnCancel.performClick();
        awaitServer();
        assertEquals(2, find("Works", "WorkId", 502).get("ApprovalStatus").getAsInt());
        assertTrue(screen.isFinishing());
    }

    /** Rule: a downloaded ".doc" solution is handed to viewers as a Word file, not as a pdf. */
    @Test
    public void aWordSolutionOpensAsAWordFile() throws Exception {
        // An existing file at this path is what the download button finds and hands on.
        File doc = new File(Environment.getExternalStorageDirectory(), "CaldeTra/key.doc");
        doc.getParentFile().mkdirs();
        doc.createNewFile();
        // Registers a viewer for ACTION_VIEW on the provider URI of that file with the Word MIME
        // type.
        ResolveInfo viewer = new ResolveInfo();
        viewer.activityInfo = new ActivityInfo();
        viewer.activityInfo.packageName = "viewer";
        viewer.activityInfo.name = "Viewer";
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW)
                .setDataAndType(FileProvider.getUriForFile(context, "com.caldetra.provider", doc), "application/msword"), viewer);

        ViewDetailsActivity screen = open(opened(501, "PendingApproval").putExtra(X + "is_solution", true).putExtra(AppUtils.SOLUTION_FILE, "key.doc"));
        screen.mTxtDownloadSolution.performClick();
        shadowOf(Looper.getMainLooper()).idle();   // lets ButterKnife take clicks again, in later tests too
        assertEquals("application/msword", started(screen).getType());
    }

    /** The teacher's own pending work: enable comments, edit + Update, and delete change the server's data. */
    @Test
    public void ownPendingWorkEnablesCommentsUpdatesAndDeletes() throws Exception {
        // This CALL_FROM value marks the teacher's own work: the button reads "Update" and the
        // delete and comment items are shown.
        String caller = PreviousHomeworkFragment.class.getSimpleName();
        ViewDetailsActivity screen = open(opened(501, caller));
        assertEquals("Update", screen.mBtnSave.getText().toString());
        assertTrue("delete and comment items shown", menuItem(screen, 1).isVisible() && menuItem(screen, 2).isVisible());

        shadowOf(screen).clickMenuItem(2);   // comments are off: asks to enable them
        confirm();
        assertTrue("comments enabled", find("Works", "WorkId", 501).get("EnableComment").getAsBoolean());

        // The edited text is what Update sends as the new description.
        screen.mEdtContent.setText("Solve 1 to 12.");
        screen.mBtnSave.performClick();
        awaitServer();
        assertEquals("Solve 1 to 12.", find("Works", "WorkId", 501).get("Description").getAsString());
        assertTrue(screen.isFinishing());

        screen = open(opened(502, caller));
        // Menu item 1 asks to confirm the delete, and the work then disappears from the server.
        shadowOf(screen).clickMenuItem(1);
        confirm();
        assertNull(find("Works", "WorkId", 502));
        assertTrue(screen.isFinishing());
    }

    /** With the ID extra, CALL_FROM "Work" loads the work (fetchWorkDetail), anything else a notice (fetchNoticeDetail). */
    @Test
    public void loadsWorkOrNoticeById() throws Exception {
        // launch() fits here because an ID extra makes the screen fetch its data from the server.
        ViewDetailsActivity screen = launch(ViewDetailsActivity.class,
                new Intent().putExtra(X + "ID", 502).putExtra(X + "CALL_FROM", "Work"));
        assertEquals("Decimals sheet", screen.mTxtTitleDetail.getText().toString());
        // The description is HTML ("<p>Solve 1 to 10.</p>"), and the rendered paragraph adds
        // trailing line breaks, hence trim().
        assertEquals("Solve 1 to 10.", screen.mTxtContent.getText().toString().trim());
        // CreatedDate "12/15/2026" becomes "Dec 15, 2026", and DueDate "12/18/2026 00:00:00" fills
        // the time field as "Dec 18, 2026".
        assertEquals("Dec 15, 2026", screen.mTxtCreatedDate.getText().toString());
        assertEquals("Dec 18, 2026", screen.mTxtTime.getText().toString());
        assertEquals("Maths", screen.mTxtSubject.getText().toString());
        assertFalse(shown(screen.mBtnSave));

        // Any CALL_FROM other than "Work" loads a notice. NoticeDate fills the time field, and
        // EntityFor gives "Sent to Class". The single recipient gives one child.
        screen = launch(ViewDetailsActivity.class, new Intent().putExtra(X + "ID", 601).putExtra(X + "CALL_FROM", "Notice"));
        assertEquals("General", screen.mTxtType.getText().toString());
        assertEquals("Bring lunch.", screen.mEdtContent.getText().toString());
        assertEquals("Dec 20, 2026", screen.mTxtTime.getText().toString());
        assertEquals("Dec 18, 2026", screen.mTxtCreatedDate.getText().toString());
        assertEquals("Sent to Class", screen.mTxtSendTo.getText().toString());
        assertEquals(1, screen.mTxtSendLayout.getChildCount());
    }
}
