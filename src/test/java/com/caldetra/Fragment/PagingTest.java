package com.caldetra.Fragment;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.caldetra.AppTestCase;
import com.caldetra.R;
import com.caldetra.ui.FragmentHolderActivity;
import com.caldetra.ui.HomeworkTabActivity;
import com.caldetra.ui.NotificationActivity;

import org.junit.Test;

import java.util.List;

import stub.start.AppStarter;

import static com.caldetra.Fragment.HomeworkNoticeFragmentTest.studentList;
import static com.caldetra.Fragment.PreviousHomeworkFragmentTest.X;
import static com.caldetra.Fragment.PreviousHomeworkFragmentTest.list;
import static com.caldetra.Fragment.PreviousHomeworkFragmentTest.work;
import static com.caldetra.Fragment.PreviousNoticeFragmentTest.notice;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class PagingTest extends AppTestCase {

    /**
     * Rule, the paging flags (EndlessScrollListener + hasMoreWorks / canLoadMore): a full page of 20 asks
     * for the next one (ChunkStart = the last WorkId) when scrolled to the end and the rows are added after;
     * a short page stops paging (PreviousHomeworkFragment: under 20; HomeworkNoticeFragment: a first page under 10);
     * an empty page after a full one keeps the works shown.
     */
    @Test
    public void fullPageAsksForMoreShortPageStops() throws Exception {
        for (int i = 1; i <= 25; i++) add("Works", work(700 + i, 1, "Homework", "Work " + i, "12/15/2026 10:00:00", "12/17/2026 00:00:00"));
        for (int i = 1; i <= 20; i++) add("Works", work(900 + i, 2, "Homework", "Work " + i, "12/15/2026 10:00:00", "12/17/2026 00:00:00"));
        for (int i = 1; i <= 7; i++) add("Notices", notice(800 + i, "Notice " + i, "School", "21", 1, ""));

        context.getSharedPreferences("caldetra_prefs", 0).edit().putInt("UserType", 1).commit();
        HomeworkTabActivity classWorks = launch(HomeworkTabActivity.class, new Intent().putExtra(X + "TEACHER_CLASS_ID", 1));
        assertPages(list(classWorks, R.id.pagerNew), 20, 25);
        assertNoMore(list(classWorks, R.id.pagerNew), 2);

        RecyclerView twenty = list(launch(HomeworkTabActivity.class, new Intent().putExtra(X + "TEACHER_CLASS_ID", 2)), R.id.pagerNew);
        scrollToEnd(twenty);
        awaitServer();
        assertEquals(20, AppStarter.rows(twenty).size());
        assertTrue("no 'Work not found.' in place of the 20 works", shown(twenty));

        FragmentHolderActivity studentWorks = launch(FragmentHolderActivity.class, studentList("Homework", "ALL"));
        assertPages(list(studentWorks, R.id.contentFrame), 20, 25);

        int asked = server.answered();
        FragmentHolderActivity studentNotices = launch(FragmentHolderActivity.class, studentList("Notice", "ALL"));
        assertEquals(7, AppStarter.rows(list(studentNotices, R.id.contentFrame)).size());
        assertNoMore(list(studentNotices, R.id.contentFrame), asked + 1);
    }

    /** Rule: a next page whose request fails (here a non-success Status) is asked for again on a later scroll. */
    @Test
    public void aFailedPageIsAskedForAgain() throws Exception {
        for (int i = 1; i <= 25; i++) add("Works", work(700 + i, 1, "Homework", "Work " + i, "12/15/2026 10:00:00", "12/17/2026 00:00:00"));
        for (int i = 1; i <= 25; i++) add("Notices", notice(800 + i, "Notice " + i, "School", "21", 1, ""));
        for (int i = 1; i <= 25; i++) add("Notifications", "{Id:" + i + ", UserId:'1', UserTypeId:3, IsRead:false, CategoryId:1, Title:'Note " + i + "', Data:{TypeId:7, ReferenceId:1}}");

        assertAskedAgain(list(launch(FragmentHolderActivity.class, studentList("Homework", "ALL")), R.id.contentFrame));
        assertAskedAgain(list(launch(FragmentHolderActivity.class, new Intent()
                .putExtra(X + "frag_tag", "PreviousNoticeFragment").putExtra(X + "PARENT_ID", "301")), R.id.contentFrame));
        assertAskedAgain(launch(NotificationActivity.class, new Intent()).findViewById(R.id.recyclerNotification));
        context.getSharedPreferences("caldetra_prefs", 0).edit().putInt("UserType", 1).commit();
        assertAskedAgain(list(launch(HomeworkTabActivity.class, new Intent().putExtra(X + "TEACHER_CLASS_ID", 1)), R.id.pagerNew));
    }

    private void assertAskedAgain(RecyclerView list) throws Exception {
        assertEquals(20, AppStarter.rows(list).size());
        data.addProperty("DbCon", "db2");
        scrollToEnd(list);
        awaitServer();
        data.addProperty("DbCon", "db1");
        list.scrollBy(0, -1_000_000);
        scrollToEnd(list);
        awaitServer();
        assertEquals(25, AppStarter.rows(list).size());
    }

    /** The first page has `first` rows; scrolled to the end, the list then holds all `all` works in order. */
    private void assertPages(RecyclerView list, int first, int all) throws Exception {
        assertEquals(first, AppStarter.rows(list).size());
        scrollToEnd(list);
        awaitServer();
        List<String> rows = AppStarter.rows(list);
        assertEquals(all, rows.size());
        for (int i = 0; i < all; i++) assertTrue(rows.get(i), rows.get(i).contains("Work " + (i + 1) + " |"));
    }

    /** Scrolled to the end (again), the server has still answered `asked` calls in all: no further page was asked for. */
    private void assertNoMore(RecyclerView list, int asked) throws Exception {
        scrollToEnd(list);
        AppStarter.waitForServer(server, 0);
        assertEquals("no further page asked for", asked, server.answered());
    }

    private static void scrollToEnd(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 400);
        list.scrollBy(0, 1_000_000);
    }
}
