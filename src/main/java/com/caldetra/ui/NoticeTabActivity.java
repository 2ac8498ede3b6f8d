/*
 * Shows announcements in one fragment container, choosing between a notice-creation fragment and a
 * list of previous notices from the stored user type and the intent extras. onCreate sets the
 * toolbar title, builds either one hidden tab or two visible tabs, copies selected intent extras
 * into the shared fragmentArgs bundle and places the first fragment through replaceFragment. Each
 * later tab selection calls showTabFragment, which rebuilds fragmentArgs and swaps the fragment in
 * the same container. The ViewPager stays hidden, and the inner pager adapter makes the same
 * fragment choice; onResume installs a new adapter only when pagerAdapter is already non-null and
 * ViewDetailsActivity.dataChanged is set. Back presses reach fragments implementing
 * BackPressHandler before the activity's default handling.
 */
package com.caldetra.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;
import com.caldetra.Fragment.NewNoticeFragment;
import com.caldetra.Fragment.PreviousNoticeFragment;
import com.caldetra.R;
import com.caldetra.utils.AppUtils;
import com.caldetra.utils.PrefUtils;

import java.util.List;

import common.base.activity.BaseActivity;
import core.ui.base.BackPressHandler;

public class NoticeTabActivity extends BaseActivity {

    /**
     * Container that replaceFragment fills; onCreate makes it visible while the ViewPager is
     * hidden.
     */
    @BindView(R.id.pagerNew)
    LinearLayout mPager;
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;

    @BindView(R.id.pager)
    ViewPager viewPager;
    /**
     * Shared argument bundle: replaceFragment hands it to every fragment it places, so its
     * contents at call time are what that fragment receives. showTabFragment swaps in a fresh
     * bundle before filling it.
     */
    Bundle fragmentArgs = new Bundle();
    /**
     * Stays empty unless extra_activity_from equals AdminTeacher or AdminTeacherNotice, ignoring
     * case; a non-empty value makes the PreviousNoticeFragment branches forward the two teacher id
     * extras.
     */
    private String activityFrom = "";
    /**
     * Read only in onResume, which rebuilds the adapter only while this is non-null.
     */
    private NoticeTabPagerAdapter pagerAdapter;


    @Override
    protected int getLayoutResource() {
        // This layout must contain the pagerNew, tab_layout and pager views that the bindings look
        // up, or binding fails.
        return R.layout.activity_tab_homework;
    }

    /**
     * Replaces whatever fragment occupies the pagerNew container with the given one.
     */
    public void replaceFragment(Fragment fragment) {

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.pagerNew, fragment);
        // Runs before commit, so the fragment always ends up with the activity's current
        // fragmentArgs, replacing any other bundle the caller attached.
        fragment.setArguments(fragmentArgs);
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        // commit() queues the transaction to run later on the main thread, and it throws
        // IllegalStateException if called after the activity state has been saved.
        transaction.commit();
    }

    @Override
    public void onBackPressed() {
        // Each fragment in the manager is offered the back press in list order; the first one
        // returning true stops the loop, so later fragments are never asked.
        List fragments = getSupportFragmentManager().getFragments();
        boolean handled = false;
        for (Object f : fragments) {


            if (f instanceof BackPressHandler) {
                handled = ((BackPressHandler) f).handleBackPress();
                if (handled) {
                    break;
                }
            }
        }


        // The default back behaviour runs only when no fragment consumed the press.
        if (!handled) {
            super.onBackPressed();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        // Binding has to happen before any use of mPager, tabLayout or viewPager below; without it
        // those fields stay null.
        ButterKnife.bind(this);


        if (hasToolbar()) {

            setSupportActionBar(getToolbar());
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(AppUtils.getDrawable(this, R.drawable.ic_up));
            // Placeholder title, overwritten by the class-name check right after.
            getSupportActionBar().setTitle("Messages");


        }
        // With a class name extra of "7A" the title becomes "Announcements - 7A"; without that key
        // the localized plain title is used.
        if (getIntent().getExtras().containsKey("CaldeTra.intent.extra.CLASS_NAME")) {
            getSupportActionBar().setTitle("Announcements" + " - " + getIntent().getExtras().getString("CaldeTra.intent.extra.CLASS_NAME"));
        } else {

            getSupportActionBar().setTitle(AppUtils.localizeTitle("Announcements"));
        }

        // User type 1 without the teacher-dashboard key selects single-view mode: one empty tab is
        // added so the layout has a tab, then the indicator and the whole tab bar are hidden.
        if (PrefUtils.getUserType(this) == 1 && !getIntent().getExtras().containsKey("CaldeTra.intent.extra.IS_TEACHER_DASHBORAD")) {

            tabLayout.addTab(tabLayout.newTab().setText(""));
            tabLayout.setSelectedTabIndicatorColor(getResources().getColor(android.R.color.transparent));
            tabLayout.setVisibility(View.GONE);


        } else {


            // Positions 0 and 1 of these tabs match cases 0 and 1 in showTabFragment and getItem.
            tabLayout.addTab(tabLayout.newTab().setText("Create"));
            tabLayout.addTab(tabLayout.newTab().setText("Previous"));

        }

        // Same colour for the selected and unselected states, so the tab text colour does not
        // change on selection.
        tabLayout.setTabTextColors(Color.BLACK, Color.BLACK);

        // Only these two origin values are kept; any other value leaves activityFrom empty.
        if (null != getIntent().getExtras() && getIntent().getExtras().containsKey("extra_activity_from")) {
            if (getIntent().getExtras().getString("extra_activity_from").
                    equalsIgnoreCase("AdminTeacher")
                    || getIntent().getExtras().getString("extra_activity_from").
                    equalsIgnoreCase("AdminTeacherNotice")) {

                activityFrom = getIntent().getExtras().getString("extra_activity_from");
            }
        }


        Fragment fragment = null;
        // Same test as the tab setup above, so the first fragment matches the tab mode that was
        // built.
        if (PrefUtils.getUserType(this) == 1 && !getIntent().getExtras().containsKey("CaldeTra.intent.extra.IS_TEACHER_DASHBORAD")) {

            fragment = new PreviousNoticeFragment();
            if (null != getIntent().getExtras()) {
                if (getIntent().getExtras().containsKey("CaldeTra.intent.extra.TEACHER_CLASS_ID")) {
                    // If the key is present but does not hold an int, getIntExtra returns the
                    // default, so -1 is passed on.
                    fragmentArgs.putInt("CaldeTra.intent.extra.TEACHER_CLASS_ID", getIntent().getIntExtra("CaldeTra.intent.extra.TEACHER_CLASS_ID", -1));
                }

                fragmentArgs.putBoolean("CaldeTra.intent.extra.DATE", getIntent().getBooleanExtra("CaldeTra.intent.extra.DATE", false));


                if (getIntent().getExtras().containsKey("CaldeTra.intent.extra.CLASS_ID")) {
                    fragmentArgs.putInt("CaldeTra.intent.extra.CLASS_ID", getIntent().getIntExtra("CaldeTra.intent.extra.CLASS_ID", -1));
                }


                fragmentArgs.putString("CaldeTra.intent.extra.CLASS_NAME", getIntent().getExtras().getString("CaldeTra.intent.extra.CLASS_NAME"));


                fragmentArgs.putBoolean("CaldeTra.intent.extra.DATE", getIntent().getBooleanExtra("CaldeTra.intent.extra.DATE", false));

                // In single-view mode the list fragment is always flagged as admin, whatever the
                // intent says.
                fragmentArgs.putBoolean("CaldeTra.intent.extra.is_admin", true);

                // Teacher ids are forwarded for either accepted origin; the extra_activity_from
                // boolean is added only for AdminTeacherNotice. For example, AdminTeacher sends
                // both ids but no boolean.
                if (!TextUtils.isEmpty(activityFrom)) {
                    if (activityFrom.equalsIgnoreCase("AdminTeacherNotice")) {
                        fragmentArgs.putBoolean("extra_activity_from", true);


                    }
                    fragmentArgs.putString("CaldeTra.intent.extra.TEACHER_ID", getIntent().getExtras().getString("CaldeTra.intent.extra.TEACHER_ID"));
                    fragmentArgs.putString("CaldeTra.intent.extra.USer_TEACHER_ID", getIntent().getExtras().getString("CaldeTra.intent.extra.USer_TEACHER_ID"));

                }
                // This is the same bundle that replaceFragment attaches again before committing.
                fragment.setArguments(fragmentArgs);
            }

        } else {
            // In two-tab mode the first tab added becomes selected by default, so starting with
            // the creation fragment matches the Create tab at position 0.
            fragment = new NewNoticeFragment();
            if (null != getIntent().getExtras()) {
                if (getIntent().getExtras().containsKey("CaldeTra.intent.extra.TEACHER_CLASS_ID")) {
                    fragmentArgs.putInt("CaldeTra.intent.extra.TEACHER_CLASS_ID", getIntent().getIntExtra("CaldeTra.intent.extra.TEACHER_CLASS_ID", -1));
                }

                fragmentArgs.putBoolean("CaldeTra.intent.extra.DATE", getIntent().getBooleanExtra("CaldeTra.intent.extra.DATE", false));


                if (getIntent().getExtras().containsKey("CaldeTra.intent.extra.CLASS_ID")) {
                    fragmentArgs.putInt("CaldeTra.intent.extra.CLASS_ID", getIntent().getIntExtra("CaldeTra.intent.extra.CLASS_ID", -1));
                }

                // SUBID and the admin-login flag are forwarded only when present, so the fragment
                // can tell a missing value from a false one.
                if (getIntent().getExtras().containsKey("CaldeTra.intent.extra.SUBID")) {
                    fragmentArgs.putString("CaldeTra.intent.extra.SUBID", getIntent().getExtras().getString("CaldeTra.intent.extra.SUBID"));
                }
                if (getIntent().getExtras().containsKey(AppUtils.INTENT_EXTRA_IS_ADMIN_LOGIN)) {
                    fragmentArgs.putBoolean(AppUtils.INTENT_EXTRA_IS_ADMIN_LOGIN, getIntent().getBooleanExtra(AppUtils.INTENT_EXTRA_IS_ADMIN_LOGIN, false));
                }
                fragment.setArguments(fragmentArgs);
            }
        }

        // Puts the initial fragment on screen; the tab listener is not yet attached, so nothing
        // else loads content at this point.
        replaceFragment(fragment);


        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        // Fragments are shown through mPager; the ViewPager is hidden and stays so unless onResume
        // installs an adapter.
        mPager.setVisibility(View.VISIBLE);

        viewPager.setVisibility(View.GONE);


        // Attached after the tabs exist, so adding the first tab does not call showTabFragment.
        // Only onTabSelected acts: reselecting the current tab does not reload it.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                showTabFragment(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {


            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:

                // The toolbar up button is sent through onBackPressed so fragments implementing
                // BackPressHandler can handle it first.
                onBackPressed();

                return true;
            default:
                return super.onOptionsItemSelected(item);


        }

    }


    /**
     * Builds a fresh fragment for the selected tab position and places it in the container; its
     * arguments come from the intent each time.
     */
    private void showTabFragment(int position) {

        Fragment fragment = null;

        // A new bundle each call keeps keys from the previous tab, such as APPROVAL_STATUS, out of
        // the next fragment.
        fragmentArgs = new Bundle();

        // In single-view mode the position is ignored and the admin list fragment is rebuilt with
        // the same extras as in onCreate.
        if (PrefUtils.getUserType(this) == 1 && !getIntent().getExtras().containsKey("CaldeTra.intent.extra.IS_TEACHER_DASHBORAD")) {
            fragment = new PreviousNoticeFragment();
            if (null != getIntent().getExtras()) {
                if (getIntent().getExtras().containsKey("CaldeTra.intent.extra.TEACHER_CLASS_ID")) {
                    fragmentArgs.putInt("CaldeTra.intent.extra.TEACHER_CLASS_ID", getIntent().getIntExtra("CaldeTra.intent.extra.TEACHER_CLASS_ID", -1));
                }

                fragmentArgs.putBoolean("CaldeTra.intent.extra.DATE", getIntent().getBooleanExtra("CaldeTra.intent.extra.DATE", false));


                if (getIntent().getExtras().containsKey("CaldeTra.intent.extra.CLASS_ID")) {
                    fragmentArgs.putInt("CaldeTra.intent.extra.CLASS_ID", getIntent().getIntExtra("CaldeTra.intent.extra.CLASS_ID", -1));
                }
                fragmentArgs.putString("CaldeTra.intent.extra.CLASS_NAME", getIntent().getExtras().getString("CaldeTra.intent.extra.CLASS_NAME"));


                fragmentArgs.putBoolean("CaldeTra.intent.extra.DATE", getIntent().getBooleanExtra("CaldeTra.intent.extra.DATE", false));


                fragmentArgs.putBoolean("CaldeTra.intent.extra.is_admin", true);

                if (!TextUtils.isEmpty(activityFrom)) {
                    if (activityFrom.equalsIgnoreCase("AdminTeacherNotice")) {
                        fragmentArgs.putBoolean("extra_activity_from", true);

                    }
                    fragmentArgs.putString("CaldeTra.intent.extra.TEACHER_ID", getIntent().getExtras().getString("CaldeTra.intent.extra.TEACHER_ID"));
                    fragmentArgs.putString("CaldeTra.intent.extra.USer_TEACHER_ID", getIntent().getExtras().getString("CaldeTra.intent.extra.USer_TEACHER_ID"));

                }

                fragment.setArguments(fragmentArgs);
            }
        } else
            switch (position) {
                // Create Tab
                case 0:


                    fragment = new NewNoticeFragment();

                    if (null != getIntent().getExtras()) {
                        if (getIntent().getExtras().containsKey("CaldeTra.intent.extra.TEACHER_CLASS_ID")) {
                            fragmentArgs.putInt("CaldeTra.intent.extra.TEACHER_CLASS_ID", getIntent().getIntExtra("CaldeTra.intent.extra.TEACHER_CLASS_ID", -1));
                        }

                        fragmentArgs.putBoolean("CaldeTra.intent.extra.DATE", getIntent().getBooleanExtra("CaldeTra.intent.extra.DATE", false));


                        if (getIntent().getExtras().containsKey("CaldeTra.intent.extra.CLASS_ID")) {
                            fragmentArgs.putInt("CaldeTra.intent.extra.CLASS_ID", getIntent().getIntExtra("CaldeTra.intent.extra.CLASS_ID", -1));
                        }

                        if (getIntent().getExtras().containsKey("CaldeTra.intent.extra.SUBID")) {
                            fragmentArgs.putString("CaldeTra.intent.extra.SUBID", getIntent().getExtras().getString("CaldeTra.intent.extra.SUBID"));
                        }

                        if (getIntent().getExtras().containsKey(AppUtils.INTENT_EXTRA_IS_ADMIN_LOGIN)) {
                            fragmentArgs.putBoolean(AppUtils.INTENT_EXTRA_IS_ADMIN_LOGIN, getIntent().getBooleanExtra(AppUtils.INTENT_EXTRA_IS_ADMIN_LOGIN, false));
                        }

                        fragment.setArguments(fragmentArgs);

                    }
                    break;

                //Previous Tab
                case 1:

                    // The Previous tab in two-tab mode gets only the teacher class id, DATE and
                    // APPROVAL_STATUS true, without the class id, class name or admin flag that
                    // single-view mode passes.
                    fragment = new PreviousNoticeFragment();

                    if (null != getIntent().getExtras()) {

                        if (getIntent().getExtras().containsKey("CaldeTra.intent.extra.TEACHER_CLASS_ID")) {
                            fragmentArgs.putInt("CaldeTra.intent.extra.TEACHER_CLASS_ID", getIntent().getIntExtra("CaldeTra.intent.extra.TEACHER_CLASS_ID", -1));
                        }

                        fragmentArgs.putBoolean("CaldeTra.intent.extra.DATE", getIntent().getBooleanExtra("CaldeTra.intent.extra.DATE", false));


                        fragmentArgs.putBoolean("CaldeTra.intent.extra.APPROVAL_STATUS", true);
                        fragment.setArguments(fragmentArgs);
                    }
                    break;

                default:
                    // A position outside 0 and 1 returns before any transaction, leaving the
                    // current fragment in place.
                    return;
            }


        // When the intent has no extras the fragment was given no arguments above; replaceFragment
        // still attaches the new, empty fragmentArgs.
        replaceFragment(fragment);

    }


    /**
     * Pager adapter that makes the same fragment choice as showTabFragment; the count it reports
     * is the tab count given at construction.
     */
    public class NoticeTabPagerAdapter extends FragmentPagerAdapter {
        int tabCount;

        public NoticeTabPagerAdapter(FragmentManager fm, int tabCount) {
            super(fm);
            this.tabCount = tabCount;
        }

        @Override
        public int getCount() {
            return tabCount;
        }

        @Override
        public Fragment getItem(int position) {

            Fragment fragment = null;

            // Local bundle, so building pages never touches the activity's shared fragmentArgs.
            Bundle fragmentArgs = new Bundle();

            if (PrefUtils.getUserType(NoticeTabActivity.this) == 1 && !getIntent().getExtras().containsKey("CaldeTra.intent.extra.IS_TEACHER_DASHBORAD")) {
                fragment = new PreviousNoticeFragment();
                if (null != getIntent().getExtras()) {
                    if (getIntent().getExtras().containsKey("CaldeTra.intent.extra.TEACHER_CLASS_ID")) {
                        fragmentArgs.putInt("CaldeTra.intent.extra.TEACHER_CLASS_ID", getIntent().getIntExtra("CaldeTra.intent.extra.TEACHER_CLASS_ID", -1));
                    }

                    fragmentArgs.putBoolean("CaldeTra.intent.extra.DATE", getIntent().getBooleanExtra("CaldeTra.intent.extra.DATE", false));


                    if (getIntent().getExtras().containsKey("CaldeTra.intent.extra.CLASS_ID")) {
                        fragmentArgs.putInt("CaldeTra.intent.extra.CLASS_ID", getIntent().getIntExtra("CaldeTra.intent.extra.CLASS_ID", -1));
                    }
                    fragmentArgs.putString("CaldeTra.intent.extra.CLASS_NAME", getIntent().getExtras().getString("CaldeTra.intent.extra.CLASS_NAME"));


                    fragmentArgs.putBoolean("CaldeTra.intent.extra.DATE", getIntent().getBooleanExtra("CaldeTra.intent.extra.DATE", false));


                    fragmentArgs.putBoolean("CaldeTra.intent.extra.is_admin", true);

                    if (!TextUtils.isEmpty(activityFrom)) {
                        if (activityFrom.equalsIgnoreCase("AdminTeacherNotice")) {
                            fragmentArgs.putBoolean("extra_activity_from", true);

                        }
                        fragmentArgs.putString("CaldeTra.intent.extra.TEACHER_ID", getIntent().getExtras().getString("CaldeTra.intent.extra.TEACHER_ID"));
                        fragmentArgs.putString("CaldeTra.intent.extra.USer_TEACHER_ID", getIntent().getExtras().getString("CaldeTra.intent.extra.USer_TEACHER_ID"));

                    }
                    fragment.setArguments(fragmentArgs);
                }

            } else
                switch (position) {
                    // First Tab
                    case 0:


                        fragment = new NewNoticeFragment();

                        if (null != getIntent().getExtras()) {
                            if (getIntent().getExtras().containsKey("CaldeTra.intent.extra.TEACHER_CLASS_ID")) {
                                fragmentArgs.putInt("CaldeTra.intent.extra.TEACHER_CLASS_ID", getIntent().getIntExtra("CaldeTra.intent.extra.TEACHER_CLASS_ID", -1));
                            }

                            fragmentArgs.putBoolean("CaldeTra.intent.extra.DATE", getIntent().getBooleanExtra("CaldeTra.intent.extra.DATE", false));


                            if (getIntent().getExtras().containsKey("CaldeTra.intent.extra.CLASS_ID")) {
                                fragmentArgs.putInt("CaldeTra.intent.extra.CLASS_ID", getIntent().getIntExtra("CaldeTra.intent.extra.CLASS_ID", -1));
                            }

                            if (getIntent().getExtras().containsKey("CaldeTra.intent.extra.SUBID")) {
                                fragmentArgs.putString("CaldeTra.intent.extra.SUBID", getIntent().getExtras().getString("CaldeTra.intent.extra.SUBID"));
                            }

                            if (getIntent().getExtras().containsKey(AppUtils.INTENT_EXTRA_IS_ADMIN_LOGIN)) {
                                fragmentArgs.putBoolean(AppUtils.INTENT_EXTRA_IS_ADMIN_LOGIN, getIntent().getBooleanExtra(AppUtils.INTENT_EXTRA_IS_ADMIN_LOGIN, false));
                            }

                            fragment.setArguments(fragmentArgs);
                        }
                        break;
                    case 1:

                        fragment = new PreviousNoticeFragment();

                        if (null != getIntent().getExtras()) {

                            if (getIntent().getExtras().containsKey("CaldeTra.intent.extra.TEACHER_CLASS_ID")) {
                                fragmentArgs.putInt("CaldeTra.intent.extra.TEACHER_CLASS_ID", getIntent().getIntExtra("CaldeTra.intent.extra.TEACHER_CLASS_ID", -1));
                            }

                            fragmentArgs.putBoolean("CaldeTra.intent.extra.DATE", getIntent().getBooleanExtra("CaldeTra.intent.extra.DATE", false));


                            fragmentArgs.putBoolean("CaldeTra.intent.extra.APPROVAL_STATUS", true);
                            fragment.setArguments(fragmentArgs);
                        }
                        break;


                }


            // In two-tab mode a position other than 0 or 1 matches no case and returns null.
            return fragment;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Nothing happens until pagerAdapter is non-null; after that a rebuild happens only when
        // ViewDetailsActivity.dataChanged is true.
        if (pagerAdapter != null) {

            if (ViewDetailsActivity.dataChanged) {
                // The page count comes from the current tab count, which is 1 in single-view mode
                // and 2 in two-tab mode.
                pagerAdapter = new NoticeTabPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount());

                viewPager.setAdapter(pagerAdapter);

                // Opens page 1, the Previous page in two-tab mode; with one page the ViewPager
                // clamps the index to 0.
                viewPager.setCurrentItem(1);

                // Clearing the shared flag makes the rebuild happen once per change rather than on
                // every resume.
                ViewDetailsActivity.dataChanged = false;
            }

        }
    }

}
