package com.caldetra.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.caldetra.AppTestCase;
import com.caldetra.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import stub.server.SchoolServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The error paths the server calls rest on: a non-success Status, an HTTP error, no network. */
public class ErrorPathsTest extends AppTestCase {

    // Rule: a Status other than Success shows the server's Message and lists nothing.
    @Test
    public void nonSuccessStatusShowsTheServerMessage() throws Exception {
        add("Notifications", "{Id:1, UserId:'1', UserTypeId:3, IsRead:false, CategoryId:1, Title:'Hidden', Data:{TypeId:7, ReferenceId:1}}");
        data.addProperty("DbCon", "db2");
        NotificationActivity screen = launch(NotificationActivity.class, new Intent());
        assertEquals("Unknown school database db1", ShadowToast.getTextOfLatestToast());
        assertEquals(0, screen.mRecyclerNotification.getAdapter().getItemCount());
    }

    // Rule: an HTTP error (a wrong token gets 401) shows the response's message.
    @Test
    public void httpErrorShowsTheResponseMessage() throws Exception {
        data.addProperty("Token", "another");
        FreeTeachersActivity screen = launch(FreeTeachersActivity.class, new Intent());
        assertEquals("Unauthorized", ShadowToast.getTextOfLatestToast());
        assertEquals(0, screen.mRecyclerTeachers.getAdapter().getItemCount());
    }

    // Rule: with no active network, or one not connected, the screen says so and sends nothing.
    @Test
    public void noNetworkShowsItsMessageAndSendsNothing() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        Robolectric.buildActivity(NotificationActivity.class, new Intent(context, NotificationActivity.class)).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(context.getString(R.string.no_network), ShadowToast.getTextOfLatestToast());

        ShadowToast.reset();
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        Intent search = new Intent(context, SearchStudentActivity.class).putExtra("CaldeTra.intent.extra.name", "an");
        Robolectric.buildActivity(SearchStudentActivity.class, search).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(context.getString(R.string.no_network), ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.answered());
    }

    // Rule: a fragment's reply (here an error) that arrives after its screen was closed is dropped: no toast, no crash.
    @Test
    public void aReplyAfterTheScreenClosedIsDropped() throws Exception {
        data.addProperty("DbCon", "db2");
        String x = "CaldeTra.intent.extra.";
        closeBeforeTheReply(AllTeacherTimeTableActivity.class, new Intent().putExtra(x + "CLASS_ID", 1));
        closeBeforeTheReply(FragmentHolderActivity.class, new Intent().putExtra(x + "frag_tag", "HomeworkNoticeFragment")
                .putExtra("extra_activity_from", "Notice").putExtra(x + "CALL_FROM", "ALL").putExtra(x + "STUDENT_ID", 101));
        closeBeforeTheReply(FragmentHolderActivity.class, new Intent().putExtra(x + "frag_tag", "PreviousNoticeFragment")
                .putExtra(x + "PARENT_ID", "301"));
        closeBeforeTheReply(FragmentHolderActivity.class, new Intent().putExtra(x + "frag_tag", "StudentListFragment")
                .putExtra(x + "CLASS_ID", 1));
        context.getSharedPreferences("caldetra_prefs", 0).edit().putInt("UserType", 1).commit();
        closeBeforeTheReply(HomeworkTabActivity.class, new Intent().putExtra(x + "TEACHER_CLASS_ID", 1));
    }

    private void closeBeforeTheReply(Class<? extends Activity> screen, Intent intent) throws Exception {
        ShadowToast.reset();
        Field school = SchoolServer.class.getDeclaredField("school");
        school.setAccessible(true);
        synchronized (school.get(server)) {   // the server answers only once it is released, after the screen closed
            Robolectric.buildActivity(screen, intent.setClass(context, screen)).setup().pause().stop().destroy();
        }
        awaitServer();
        assertNull(screen.getSimpleName(), ShadowToast.getTextOfLatestToast());
    }
}
