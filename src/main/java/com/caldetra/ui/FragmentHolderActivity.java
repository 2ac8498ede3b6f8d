/*
 * Hosts a single screen fragment chosen by the launching intent's "frag_tag" extra and places it
 * in the contentFrame container. onCreate sets up the toolbar with an up arrow, then compares the
 * tag case-insensitively against a chain of known tags. For the matching tag it reuses a fragment
 * already registered under that tag or creates one, sets the action bar title, and builds the
 * fragment's arguments from the intent extras. It then replaces contentFrame with that fragment
 * without a transition animation. Back presses, including the toolbar's up arrow, go first to any
 * hosted fragment that implements BackPressHandler.
 */
package com.caldetra.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;

import com.caldetra.Fragment.AdminContactFragment;
import com.caldetra.Fragment.AllTeacherTimeTableFragment;
import com.caldetra.Fragment.AttendanceReportFragment;
import com.caldetra.Fragment.CreateDiaryFragment;
import com.caldetra.Fragment.HomeworkNoticeFragment;
import com.caldetra.Fragment.NewHomeworkFragment;
import com.caldetra.Fragment.NewNoticeFragment;
import com.caldetra.Fragment.NewNoticeFragmentCoordinator;
import com.caldetra.Fragment.NewWarningCardFragment;
import com.caldetra.Fragment.PreviousHomeworkFragment;
import com.caldetra.Fragment.PreviousNoticeFragment;
import com.caldetra.Fragment.PreviousWarningCardFragment;
import com.caldetra.Fragment.StudentAttendanceCalendarFargment;
import com.caldetra.Fragment.StudentLeaveSummaryFragment;
import com.caldetra.Fragment.StudentListFragment;
import com.caldetra.Fragment.TeacherLeaveSummaryFragment;
import com.caldetra.R;
import com.caldetra.utils.AppUtils;

import core.ui.base.BackPressHandler;
import common.base.activity.BaseActivity;

public class FragmentHolderActivity extends BaseActivity {

    /**
     * Layout for this screen; every branch of onCreate replaces into its contentFrame view.
     */
    @Override
    protected int getLayoutResource() {
        return R.layout.activity_fragment_holder;
    }

    /**
     * Walks the manager's current fragments in list order, and the first BackPressHandler that
     * returns true ends the walk. If none consumes the press, for example when no hosted fragment
     * implements the interface, the activity's default back behaviour runs.
     */
    @Override
    public void onBackPressed() {
        // A hosted fragment may consume the back press first
        boolean handled = false;
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof BackPressHandler) {
                // A handler that returns false leaves handled false, so later fragments in the
                // list still get their turn.
                handled = ((BackPressHandler) fragment).handleBackPress();
                if (handled) {
                    break;
                }
            }
        }
        if (!handled)
            super.onBackPressed();
    }

    /**
     * Runs all setup once per creation. Intents without extras, or with an unrecognised tag, leave
     * contentFrame empty.
     */
    @Override
    @SuppressLint("SetTextI18n")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding looks up views in the activity's current content, so it has to follow
        // super.onCreate.
        ButterKnife.bind(this);
        if (hasToolbar()) {
            setSupportActionBar(getToolbar());
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(AppUtils.getDrawable(this, R.drawable.ic_up));
        }
        // Shared argument bundle used by the first two branches; most later branches create their
        // own or pass the intent extras directly.
        Bundle bundle = new Bundle();
        if (getIntent().getExtras() != null) {
            // Both values are read once here; parentId is used only by the PreviousNoticeFragment
            // branch.
            String fragTag = getIntent().getExtras().getString("CaldeTra.intent.extra.frag_tag");
            String parentId = getIntent().getExtras().getString("CaldeTra.intent.extra.PARENT_ID");
            FragmentManager manager = getSupportFragmentManager();
            FragmentTransaction transaction = null;
            if (fragTag.equalsIgnoreCase("AttendanceReport")) {
                // Reuses a fragment already registered under this tag, such as one restored by the
                // fragment manager after the activity was recreated, instead of building a second
                // instance; replace then puts it back into contentFrame.
                Fragment newFragment = manager.findFragmentByTag(fragTag);
                if (newFragment == null) {
                    newFragment = new AttendanceReportFragment();
                }

                // With a "name" extra, the title becomes "Attendance - " followed by that name;
                // without it, the localised default is used.
                if (getIntent().getExtras().containsKey("CaldeTra.intent.extra.name"))
                    getSupportActionBar().setTitle("Attendance - " + getIntent().getExtras().getString("CaldeTra.intent.extra.name"));
                else
                    getSupportActionBar().setTitle(AppUtils.localizeTitle("Attendance"));

                transaction = manager.beginTransaction();
                transaction.replace(R.id.contentFrame, newFragment, "AttendanceReport");
                // Bundle.getInt returns 0 when STUDENT_ID is absent, so the fragment always
                // receives an int, possibly 0; extra_activity_from is passed through as is, or
                // null.
                bundle.putInt("CaldeTra.intent.extra.STUDENT_ID", getIntent().getExtras().getInt("CaldeTra.intent.extra.STUDENT_ID"));
                bundle.putString("extra_activity_from", getIntent().getExtras().getString("extra_activity_from"));
                newFragment.setArguments(bundle);
            } else if (fragTag.equalsIgnoreCase(PreviousHomeworkFragment.TAG)) {
                Fragment newFragment = manager.findFragmentByTag(fragTag);
                if (newFragment == null) {
                    newFragment = new PreviousHomeworkFragment();
                }

                if (getIntent().getExtras().containsKey("CaldeTra.intent.extra.name"))
                    getSupportActionBar().setTitle("Homework - " + getIntent().getExtras().getString("CaldeTra.intent.extra.name"));
                else
                    getSupportActionBar().setTitle(AppUtils.localizeTitle("Homework"));

                transaction = manager.beginTransaction();
                transaction.replace(R.id.contentFrame, newFragment, PreviousHomeworkFragment.TAG);
                bundle.putInt("CaldeTra.intent.extra.STUDENT_ID", getIntent().getExtras().getInt("CaldeTra.intent.extra.STUDENT_ID"));
                bundle.putString("extra_activity_from", getIntent().getExtras().getString("extra_activity_from"));
                newFragment.setArguments(bundle);
            } else if (fragTag.equalsIgnoreCase("PreviousNoticeFragment")) {
                Fragment newFragment = manager.findFragmentByTag(fragTag);
                // A fresh bundle replaces the shared one, so this fragment receives only
                // PARENT_ID, which is null when the intent lacks it.
                bundle = new Bundle();
                if (newFragment == null) {
                    newFragment = new PreviousNoticeFragment();
                }

                if (getIntent().getExtras().containsKey("CaldeTra.intent.extra.name"))
                    getSupportActionBar().setTitle("Notice - " + getIntent().getExtras().getString("CaldeTra.intent.extra.name"));
                else
                    getSupportActionBar().setTitle(AppUtils.localizeTitle("Notice"));

                transaction = manager.beginTransaction();
                transaction.replace(R.id.contentFrame, newFragment, "PreviousNoticeFragment");
                bundle.putString("CaldeTra.intent.extra.PARENT_ID", parentId);
                newFragment.setArguments(bundle);
                // This branch commits and returns itself, with the same no-animation replace that
                // the shared tail at the end of the chain performs.
                transaction.setTransition(FragmentTransaction.TRANSIT_NONE);
                transaction.commit();
                return;
            } else if (fragTag.equalsIgnoreCase(AllTeacherTimeTableFragment.TAG)) {
                Fragment newFragment = manager.findFragmentByTag(fragTag);
                bundle = new Bundle();
                if (newFragment == null) {
                    newFragment = new AllTeacherTimeTableFragment();
                }

                getSupportActionBar().setTitle(AppUtils.localizeTitle("Timetable"));

                // Here CLASS_ID arrives as a String and is converted to an int, so it must hold a
                // decimal integer, otherwise parseInt throws NumberFormatException. For example,
                // "12" becomes 12.
                bundle.putInt("CaldeTra.intent.extra.CLASS_ID", Integer.parseInt(getIntent().getExtras().getString("CaldeTra.intent.extra.CLASS_ID")));
                // The user type is fixed to "parent" for this branch, whatever the intent carries.
                bundle.putString("CaldeTra.intent.extra.USER_TYPE", "parent");
                newFragment.setArguments(bundle);
                transaction = manager.beginTransaction();
                transaction.replace(R.id.contentFrame, newFragment, AllTeacherTimeTableFragment.TAG);
                transaction.setTransition(FragmentTransaction.TRANSIT_NONE);
                transaction.commit();
                return;
            } else if (fragTag.equalsIgnoreCase(NewNoticeFragment.TAG)) {
                Fragment newFragment = manager.findFragmentByTag(fragTag);
                bundle = new Bundle();
                if (newFragment == null) {
                    newFragment = new NewNoticeFragment();
                }

                // Falls back to the plural "Notices" when no class name is given; the coordinator
                // branch below falls back to "Notice".
                if (getIntent().getExtras().containsKey("CaldeTra.intent.extra.CLASS_NAME"))
                    getSupportActionBar().setTitle("Notice - " + getIntent().getExtras().getString("CaldeTra.intent.extra.CLASS_NAME"));
                else
                    getSupportActionBar().setTitle(AppUtils.localizeTitle("Notices"));

                bundle.putInt("CaldeTra.intent.extra.CLASS_ID", getIntent().getExtras().getInt("CaldeTra.intent.extra.CLASS_ID"));
                bundle.putInt("CaldeTra.intent.extra.TEACHER_CLASS_ID", getIntent().getExtras().getInt("CaldeTra.intent.extra.TEACHER_CLASS_ID"));
                // The DATE flag is always true from this screen.
                bundle.putBoolean("CaldeTra.intent.extra.DATE", true);

                // is_admin and TEACHER_ID are copied only when present, so the fragment can tell
                // an absent value from a false or empty one.
                if (getIntent().getExtras().containsKey("CaldeTra.intent.extra.is_admin"))
                    bundle.putBoolean("CaldeTra.intent.extra.is_admin", getIntent().getExtras().getBoolean("CaldeTra.intent.extra.is_admin"));
                if (getIntent().getExtras().containsKey("CaldeTra.intent.extra.TEACHER_ID"))
                    bundle.putString("CaldeTra.intent.extra.TEACHER_ID", getIntent().getExtras().getString("CaldeTra.intent.extra.TEACHER_ID"));

                newFragment.setArguments(bundle);
                transaction = manager.beginTransaction();
                transaction.replace(R.id.contentFrame, newFragment, NewNoticeFragment.TAG);
                transaction.setTransition(FragmentTransaction.TRANSIT_NONE);
                transaction.commit();
                return;
            } else if (fragTag.equalsIgnoreCase("CreateDiaryFragment")) {
                Fragment newFragment = manager.findFragmentByTag(fragTag);
                if (newFragment == null) {
                    newFragment = new CreateDiaryFragment();
                }

                getSupportActionBar().setTitle("Planner - " + getIntent().getExtras().getString("CaldeTra.intent.extra.CLASS_NAME"));

                // Hands the fragment the whole extras bundle, so it sees every key, including
                // frag_tag itself.
                newFragment.setArguments(getIntent().getExtras());
                transaction = manager.beginTransaction();
                transaction.replace(R.id.contentFrame, newFragment, "CreateDiaryFragment");
            } else if (fragTag.equalsIgnoreCase("AdminNoteFragment")) {
                Fragment newFragment = manager.findFragmentByTag(fragTag);
                if (newFragment == null) {
                    newFragment = new AdminContactFragment();
                }

                // The admin-note, student-leave and teacher-leave branches set no arguments and
                // use fixed English titles that skip localizeTitle.
                getSupportActionBar().setTitle("Admin Note");

                transaction = manager.beginTransaction();
                transaction.replace(R.id.contentFrame, newFragment, "AdminNoteFragment");
            } else if (fragTag.equalsIgnoreCase("StudentLeaveFragment")) {
                Fragment newFragment = manager.findFragmentByTag(fragTag);
                if (newFragment == null) {
                    newFragment = new StudentLeaveSummaryFragment();
                }

                getSupportActionBar().setTitle("Student Leaves");

                transaction = manager.beginTransaction();
                transaction.replace(R.id.contentFrame, newFragment, "StudentLeaveFragment");
            } else if (fragTag.equalsIgnoreCase("TeacherLeaveFragment")) {
                Fragment newFragment = manager.findFragmentByTag(fragTag);
                if (newFragment == null) {
                    newFragment = new TeacherLeaveSummaryFragment();
                }

                getSupportActionBar().setTitle("Teacher Leaves");

                transaction = manager.beginTransaction();
                transaction.replace(R.id.contentFrame, newFragment, "TeacherLeaveFragment");
            } else if (fragTag.equalsIgnoreCase(NewHomeworkFragment.TAG)) {
                Fragment newFragment = manager.findFragmentByTag(fragTag);

                bundle = new Bundle();
                if (newFragment == null) {
                    newFragment = new NewHomeworkFragment();
                }

                // Without CLASS_NAME, no title is set here.
                if (getIntent().getExtras().containsKey("CaldeTra.intent.extra.CLASS_NAME"))
                    getSupportActionBar().setTitle("Work - " + getIntent().getExtras().getString("CaldeTra.intent.extra.CLASS_NAME"));

                // Only TEACHER_CLASS_ID, or 0 if absent, and the fixed DATE flag reach this
                // fragment.
                bundle.putInt("CaldeTra.intent.extra.TEACHER_CLASS_ID", getIntent().getExtras().getInt("CaldeTra.intent.extra.TEACHER_CLASS_ID"));
                bundle.putBoolean("CaldeTra.intent.extra.DATE", true);

                newFragment.setArguments(bundle);
                transaction = manager.beginTransaction();
                transaction.replace(R.id.contentFrame, newFragment, NewHomeworkFragment.TAG);
            } else if (fragTag.equalsIgnoreCase(NewNoticeFragmentCoordinator.TAG)) {
                Fragment newFragment = manager.findFragmentByTag(fragTag);
                bundle = new Bundle();
                if (newFragment == null) {
                    newFragment = new NewNoticeFragmentCoordinator();
                }

                if (getIntent().getExtras().containsKey("CaldeTra.intent.extra.CLASS_NAME"))
                    getSupportActionBar().setTitle("Notice - " + getIntent().getExtras().getString("CaldeTra.intent.extra.CLASS_NAME"));
                else
                    getSupportActionBar().setTitle(AppUtils.localizeTitle("Notice"));

                // Builds the same arguments as the NewNoticeFragment branch, but leaves the commit
                // to the shared tail.
                bundle.putInt("CaldeTra.intent.extra.CLASS_ID", getIntent().getExtras().getInt("CaldeTra.intent.extra.CLASS_ID"));
                bundle.putInt("CaldeTra.intent.extra.TEACHER_CLASS_ID", getIntent().getExtras().getInt("CaldeTra.intent.extra.TEACHER_CLASS_ID"));
                bundle.putBoolean("CaldeTra.intent.extra.DATE", true);

                if (getIntent().getExtras().containsKey("CaldeTra.intent.extra.is_admin"))
                    bundle.putBoolean("CaldeTra.intent.extra.is_admin", getIntent().getExtras().getBoolean("CaldeTra.intent.extra.is_admin"));
                if (getIntent().getExtras().containsKey("CaldeTra.intent.extra.TEACHER_ID"))
                    bundle.putString("CaldeTra.intent.extra.TEACHER_ID", getIntent().getExtras().getString("CaldeTra.intent.extra.TEACHER_ID"));

                newFragment.setArguments(bundle);
                transaction = manager.beginTransaction();
                transaction.replace(R.id.contentFrame, newFragment, NewNoticeFragmentCoordinator.TAG);
            } else if (fragTag.equalsIgnoreCase(PreviousWarningCardFragment.TAG)) {
                // card_type decides the title: "W" in any letter case gives "Warning Cards", and
                // any other value gives "Appreciation Cards". When the key is absent, the title is
                // left as it was.
                if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("CaldeTra.intent.extra.card_type")) {
                    if (getIntent().getExtras().getString("CaldeTra.intent.extra.card_type").equalsIgnoreCase("W"))
                        getSupportActionBar().setTitle("Warning Cards");
                    else
                        getSupportActionBar().setTitle("Appreciation Cards");
                }
                Fragment newFragment = manager.findFragmentByTag(fragTag);
                if (newFragment == null) {
                    newFragment = new PreviousWarningCardFragment();
                }
                newFragment.setArguments(getIntent().getExtras());
                transaction = manager.beginTransaction();
                transaction.replace(R.id.contentFrame, newFragment, PreviousWarningCardFragment.TAG);
            } else if (fragTag.equalsIgnoreCase(StudentAttendanceCalendarFargment.TAG)) {
                // The title here is the bare name, with no section prefix, falling back to a fixed
                // English string.
                if (getIntent().getExtras().containsKey("CaldeTra.intent.extra.name"))
                    getSupportActionBar().setTitle(getIntent().getExtras().getString("CaldeTra.intent.extra.name"));
                else
                    getSupportActionBar().setTitle("Student Attendance");
                Fragment newFragment = manager.findFragmentByTag(fragTag);
                if (newFragment == null) {
                    newFragment = new StudentAttendanceCalendarFargment();
                }
                newFragment.setArguments(getIntent().getExtras());
                transaction = manager.beginTransaction();
                transaction.replace(R.id.contentFrame, newFragment, StudentAttendanceCalendarFargment.TAG);
            } else if (fragTag.equalsIgnoreCase(NewWarningCardFragment.TAG)) {
                // The title is fixed to "Warning Cards" here, whatever card_type holds.
                getSupportActionBar().setTitle("Warning Cards");
                Fragment newFragment = manager.findFragmentByTag(fragTag);
                if (newFragment == null) {
                    newFragment = new NewWarningCardFragment();
                }
                newFragment.setArguments(getIntent().getExtras());
                transaction = manager.beginTransaction();
                transaction.replace(R.id.contentFrame, newFragment, NewWarningCardFragment.TAG);
            } else if (fragTag.equalsIgnoreCase("HomeworkNoticeFragment")) {
                // One student's work or notices; "extra_activity_from" ("Homework" or "Notice")
                // picks the list, and the fragment receives every intent extra unchanged.
                String listTitle = "Homework".equalsIgnoreCase(getIntent().getExtras().getString("extra_activity_from")) ? "Work" : "Notice";
                // With a name, the title is the chosen label, " - ", and the name; for example, a
                // "Homework" origin gives "Work - " followed by the name.
                if (getIntent().getExtras().containsKey("CaldeTra.intent.extra.name"))
                    getSupportActionBar().setTitle(listTitle + " - " + getIntent().getExtras().getString("CaldeTra.intent.extra.name"));
                else
                    getSupportActionBar().setTitle(AppUtils.localizeTitle(listTitle));
                Fragment newFragment = manager.findFragmentByTag(fragTag);
                if (newFragment == null) {
                    newFragment = new HomeworkNoticeFragment();
                }
                newFragment.setArguments(getIntent().getExtras());
                transaction = manager.beginTransaction();
                transaction.replace(R.id.contentFrame, newFragment, "HomeworkNoticeFragment");
            } else if (fragTag.equalsIgnoreCase("StudentListFragment")) {
                // The students of one class (CLASS_ID), or the list passed under diary_item.
                if (getIntent().getExtras().containsKey("CaldeTra.intent.extra.CLASS_NAME"))
                    getSupportActionBar().setTitle("Students - " + getIntent().getExtras().getString("CaldeTra.intent.extra.CLASS_NAME"));
                else
                    getSupportActionBar().setTitle(AppUtils.localizeTitle("Students"));
                Fragment newFragment = manager.findFragmentByTag(fragTag);
                if (newFragment == null) {
                    newFragment = new StudentListFragment();
                }
                newFragment.setArguments(getIntent().getExtras());
                transaction = manager.beginTransaction();
                transaction.replace(R.id.contentFrame, newFragment, "StudentListFragment");
            } else {
                // An unrecognised tag adds no fragment and leaves contentFrame empty.
                return;
            }
            // Shared tail for every branch that did not commit and return on its own: a replace
            // with TRANSIT_NONE, so the fragment appears without animation.
            transaction.setTransition(FragmentTransaction.TRANSIT_NONE);
            transaction.commit();


        }
    }

    /**
     * Routes the toolbar's up arrow through onBackPressed, so a hosted BackPressHandler can
     * consume it in the same way as the system back button.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case android.R.id.home:
                onBackPressed();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }


}
