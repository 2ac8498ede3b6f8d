/*
 * Shows homework fragments in the pagerNew container, and which fragment appears depends on
 * PrefUtils.getUserType and the selected tab. onCreate reads the teacher id and class name from
 * intent extras and sets the toolbar title. It then builds the tabs: one hidden empty tab for user
 * type 1, CREATE and PREVIOUS otherwise. The first fragment is shown through showFragment, and
 * later tab selections go through showTabFragment. Both paths fill the shared args Bundle before
 * showFragment attaches it to the fragment it commits. TabPagerAdapter repeats the same fragment
 * choice for the ViewPager, which stays hidden, and the adapter is built only in onResume.
 */
package com.caldetra.ui;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;
import com.caldetra.Fragment.NewHomeworkFragment;
import com.caldetra.Fragment.PreviousHomeworkFragment;
import com.caldetra.R;
import com.caldetra.utils.AppUtils;
import com.caldetra.utils.PrefUtils;

import core.ui.base.BackPressHandler;
import common.base.activity.BaseActivity;

public class HomeworkTabActivity extends BaseActivity {

    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.pager)
    ViewPager viewPager;
    /**
     * Stays null until assigned; onResume rebuilds the adapter only when this field is already
     * non-null.
     */
    TabPagerAdapter tabPagerAdapter;
    @BindView(R.id.pagerNew)
    LinearLayout mPager;
    /**
     * Null unless the launching intent carried the TEACHER_ID extra; it is handed to
     * PreviousHomeworkFragment for user type 1.
     */
    private String teacherId;
    /**
     * Shared argument bundle. onCreate and showTabFragment replace it with a new Bundle before
     * building each fragment, and showFragment attaches it to the fragment it shows, so its
     * contents come from the latest builder.
     */
    Bundle args = new Bundle();


    @Override
    protected int getLayoutResource() {
        return R.layout.activity_tab_homework;
    }

    /**
     * Replaces whatever is in the pagerNew container with fragment and commits. setArguments(args)
     * overrides arguments set earlier by the caller, which is why callers fill args first; it runs
     * before commit, so the fragment is not yet attached.
     */
    public void showFragment(Fragment fragment) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        fragmentTransaction.replace(R.id.pagerNew, fragment);
        fragment.setArguments(args);
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        fragmentTransaction.commit();
    }

    /**
     * Offers the back press to each attached fragment that implements BackPressHandler, in
     * fragment manager order. The first one returning true stops the loop and the activity stays.
     * If none handles it, or none implements the interface, the default back behaviour runs.
     */
    @Override
    public void onBackPressed() {
        boolean wasHandled = false;
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof BackPressHandler) {
                wasHandled = ((BackPressHandler) fragment).handleBackPress();
                if (wasHandled) {
                    break;
                }
            }
        }
        if (!wasHandled) {
            super.onBackPressed();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        if (hasToolbar()) {
            setSupportActionBar(getToolbar());
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(AppUtils.getDrawable(this, R.drawable.ic_up));
        }
        // getExtras() is dereferenced without a null check here, so the activity must be launched
        // with extras.
        if (getIntent().getExtras().containsKey("CaldeTra.intent.extra.TEACHER_ID")) {
            teacherId = getIntent().getExtras().getString("CaldeTra.intent.extra.TEACHER_ID");
        }

        // With a class name extra of "5A" the title becomes "Work - 5A"; without that extra the
        // localized "Work" is used.
        if (getIntent().getExtras().containsKey("CaldeTra.intent.extra.CLASS_NAME"))
            getSupportActionBar().setTitle("Work - " + getIntent().getExtras().getString("CaldeTra.intent.extra.CLASS_NAME"));
        else
            getSupportActionBar().setTitle(AppUtils.localizeTitle("Work"));

        // For user type 1 a single empty tab is added and the row is hidden, so only one fragment
        // is ever reachable. Other users get two tabs whose positions 0 and 1 match the cases in
        // showTabFragment.
        if (PrefUtils.getUserType(this) == 1) {
            tabLayout.addTab(tabLayout.newTab().setText(""));
            tabLayout.setSelectedTabIndicatorColor(getResources().getColor(android.R.color.transparent));
            tabLayout.setVisibility(View.GONE);
        } else {
            tabLayout.addTab(tabLayout.newTab().setText("CREATE"));
            tabLayout.addTab(tabLayout.newTab().setText("PREVIOUS"));
        }
        // The initial fragment matches what tab 0 would show. A missing TEACHER_CLASS_ID extra
        // falls back to -1, and a missing DATE extra falls back to true.
        Fragment fragment;
        if (PrefUtils.getUserType(this) == 1) {
            args = new Bundle();
            fragment = new PreviousHomeworkFragment();
            if (getIntent().getExtras() != null) {
                args.putInt("CaldeTra.intent.extra.TEACHER_CLASS_ID", getIntent().getIntExtra("CaldeTra.intent.extra.TEACHER_CLASS_ID", -1));
                args.putString("CaldeTra.intent.extra.TEACHER_ID", teacherId);
                args.putString("CaldeTra.intent.extra.CLASS_NAME", getIntent().getExtras().getString("CaldeTra.intent.extra.CLASS_NAME"));
                args.putBoolean("CaldeTra.intent.extra.is_admin", true);
                fragment.setArguments(args);
            }
        } else {
            args = new Bundle();
            fragment = new NewHomeworkFragment();
            if (getIntent().getExtras() != null) {
                args.putInt("CaldeTra.intent.extra.TEACHER_CLASS_ID", getIntent().getIntExtra("CaldeTra.intent.extra.TEACHER_CLASS_ID", -1));
                args.putBoolean("CaldeTra.intent.extra.DATE", getIntent().getBooleanExtra("CaldeTra.intent.extra.DATE", true));
                fragment.setArguments(args);
            }
        }
        // showFragment sets args on the fragment again, so it receives the same Bundle built
        // above.
        showFragment(fragment);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        // The fragment container is shown and the ViewPager hidden, so tab switching works through
        // fragment transactions rather than paging.
        mPager.setVisibility(View.VISIBLE);
        viewPager.setVisibility(View.GONE);

        // Only selection changes rebuild a fragment; reselecting the current tab does nothing. The
        // first tab was selected automatically when added, before this listener existed, so no
        // callback fires for the initial fragment.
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

    /**
     * Builds a new bundle and fragment for tab position selected. For user type 1 the position is
     * ignored. Position 0 gives NewHomeworkFragment with class id and date flag, and 1 gives
     * PreviousHomeworkFragment with class id only. Any other position returns without changing the
     * shown fragment.
     */
    private void showTabFragment(int selected) {
        args = new Bundle();
        Fragment fragment;
        if (PrefUtils.getUserType(this) == 1) {
            fragment = new PreviousHomeworkFragment();
            args.putInt("CaldeTra.intent.extra.TEACHER_CLASS_ID", getIntent().getIntExtra("CaldeTra.intent.extra.TEACHER_CLASS_ID", -1));
            args.putString("CaldeTra.intent.extra.TEACHER_ID", teacherId);
            args.putString("CaldeTra.intent.extra.CLASS_NAME", getIntent().getExtras().getString("CaldeTra.intent.extra.CLASS_NAME"));
            args.putBoolean("CaldeTra.intent.extra.is_admin", true);
        } else {
            switch (selected) {
                case 0:
                    fragment = new NewHomeworkFragment();
                    args.putInt("CaldeTra.intent.extra.TEACHER_CLASS_ID", getIntent().getIntExtra("CaldeTra.intent.extra.TEACHER_CLASS_ID", -1));
                    args.putBoolean("CaldeTra.intent.extra.DATE", getIntent().getBooleanExtra("CaldeTra.intent.extra.DATE", true));
                    break;
                case 1:
                    fragment = new PreviousHomeworkFragment();
                    args.putInt("CaldeTra.intent.extra.TEACHER_CLASS_ID", getIntent().getIntExtra("CaldeTra.intent.extra.TEACHER_CLASS_ID", -1));
                    break;
                default:
                    return;
            }
        }
        fragment.setArguments(args);
        showFragment(fragment);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {  // Press Back Icon
            // Routes the toolbar up arrow through onBackPressed, so fragments implementing
            // BackPressHandler get the first chance to consume it.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onResume() {
        super.onResume();
        // When ViewDetailsActivity.dataChanged is set and an adapter exists, a fresh adapter is
        // attached and the pager moves to position 1, which is PreviousHomeworkFragment for users
        // other than type 1. The flag is cleared so this runs once per change.
        if (tabPagerAdapter != null && ViewDetailsActivity.dataChanged) {
            tabPagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount());
            viewPager.setAdapter(tabPagerAdapter);
            viewPager.setCurrentItem(1);
            ViewDetailsActivity.dataChanged = false;
        }
    }

    /**
     * Pager adapter with tabCount pages whose fragments follow the same user-type and position
     * rules as showTabFragment.
     */
    public class TabPagerAdapter extends FragmentPagerAdapter {

        int tabCount;

        public TabPagerAdapter(FragmentManager fm, int tabCount) {
            super(fm);
            this.tabCount = tabCount;
        }

        @Override
        public int getCount() {
            return tabCount;
        }

        /**
         * Fills the shared args field without replacing it, so every fragment returned here
         * receives the same Bundle instance. Positions beyond 1 return null for users other than
         * type 1.
         */
        @Override
        public Fragment getItem(int position) {
            Fragment fragment;
            if (PrefUtils.getUserType(HomeworkTabActivity.this) == 1) {
                fragment = new PreviousHomeworkFragment();
                args.putInt("CaldeTra.intent.extra.TEACHER_CLASS_ID", getIntent().getIntExtra("CaldeTra.intent.extra.TEACHER_CLASS_ID", -1));
                args.putString("CaldeTra.intent.extra.TEACHER_ID", teacherId);
                args.putString("CaldeTra.intent.extra.CLASS_NAME", getIntent().getExtras().getString("CaldeTra.intent.extra.CLASS_NAME"));
                args.putBoolean("CaldeTra.intent.extra.is_admin", true);
            } else {
                switch (position) {
                    case 0:
                        fragment = new NewHomeworkFragment();
                        args.putInt("CaldeTra.intent.extra.TEACHER_CLASS_ID", getIntent().getIntExtra("CaldeTra.intent.extra.TEACHER_CLASS_ID", -1));
                        args.putBoolean("CaldeTra.intent.extra.DATE", getIntent().getBooleanExtra("CaldeTra.intent.extra.DATE", true));
                        break;
                    case 1:
                        fragment = new PreviousHomeworkFragment();
                        args.putInt("CaldeTra.intent.extra.TEACHER_CLASS_ID", getIntent().getIntExtra("CaldeTra.intent.extra.TEACHER_CLASS_ID", -1));
                        break;
                    default:
                        return null;
                }
            }

            fragment.setArguments(args);
            return fragment;
        }
    }
}
