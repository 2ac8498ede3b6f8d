/*
 * Shows one subject's performance as two pager tabs, a list and a chart. onCreate reads ids and a
 * source value from the intent. From test admin or teacher performance it fetches class results;
 * otherwise it fetches a student's tests, using term endpoints when type is "Term". A successful
 * response stores the returned JSON array as text in classResults and sets a new pager adapter,
 * whose fragments receive that text and the ids as arguments. For user types 1 and 3 an add item
 * opens AddTestActivity, and a RESULT_OK return reloads the same data.
 */
package com.caldetra.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.mikephil.charting.charts.LineChart;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.caldetra.Fragment.CopyOfTestDetailFragment;
import com.caldetra.Fragment.TestSubjectDetailFragment;
import com.caldetra.R;
import com.caldetra.api.ApiClient;
import com.caldetra.utils.LoadingDialog;
import com.caldetra.utils.AppUtils;
import com.caldetra.utils.PrefUtils;

import common.base.activity.BaseActivity;
import core.network.NetworkChecker;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PerformanceTabActivity extends BaseActivity {

    @BindView(R.id.pager)
    ViewPager viewPager;
    @BindView(R.id.chart)
    LineChart mChart;

    @BindView(R.id.tab_layout)
    TabLayout tabLayout;

    /**
     * classResults is the JSON array text given to both tab fragments; it starts as the intent's
     * value and is replaced after each successful load. type stays "" unless the intent carries
     * one, and only "Term" in any case switches to the term endpoints.
     */
    private String classId, subjectId, studentId, className, subject, classResults = "",
            type = "";
    /**
     * Created once in onCreate and shown by each load; both callback paths dismiss it, and so does
     * onDestroy.
     */
    private LoadingDialog progressDialog;
    /**
     * Source screen from the intent; it picks the loader, is passed on to the fragments, and as
     * "ParentPerformance" suppresses the add menu item.
     */
    private String activityFrom;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_test_tab;
    }

    /**
     * Only the result code is checked, not the request code. Any RESULT_OK return reloads through
     * the loader that onCreate chose for activityFrom.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Returns to the list tab before reloading, so the refreshed first page is what shows.
            tabLayout.getTabAt(0).select();

            // When offline nothing reloads and the current pages stay as they are.
            if (NetworkChecker.isConnected(PerformanceTabActivity.this)) {
                if ("TestAdmin".equalsIgnoreCase(activityFrom) || "teacherPerformance".equalsIgnoreCase(activityFrom))
                    loadClassResults();
                else
                    loadAllTests();
            }
        }
    }

    @OnClick(R.id.imgBack)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgBack: {
                onBackPressed();
                break;
            }
            default:
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be bound here, before mChart, tabLayout and viewPager are used below.
        ButterKnife.bind(this);

        if (hasToolbar()) {
            setSupportActionBar(getToolbar());
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(AppUtils.getDrawable(this, R.drawable.ic_up));
        }

        progressDialog = new LoadingDialog(PerformanceTabActivity.this, "Please wait...");

        // The activity's own chart view stays hidden; data is shown through the pager fragments.
        mChart.setVisibility(View.GONE);

        // Without extras every id stays null, type stays "" and the toolbar title is cleared.
        if (getIntent().getExtras() != null) {

            if (hasToolbar()) {
                getSupportActionBar().setTitle(getIntent().getExtras().getString("CaldeTra.intent.extra.SUBJECT"));
            }

            if (getIntent().getExtras().containsKey("extra_activity_from")) {
                activityFrom = getIntent().getExtras().getString("extra_activity_from");
            }

            studentId = getIntent().getExtras().getString("CaldeTra.intent.extra.STUDENT_ID");
            subjectId = getIntent().getExtras().getString("CaldeTra.intent.extra.SUBID");
            classId = getIntent().getExtras().getString("CaldeTra.intent.extra.CLASS_ID");

            className = getIntent().getExtras().getString("CaldeTra.intent.extra.CLASS_NAME");

            subject = getIntent().getExtras().getString("CaldeTra.intent.extra.SUBJECT");

            // Bundle.getString gives null when the key is absent, and that value is what fragments
            // receive until a load succeeds.
            classResults = getIntent().getExtras().getString(AppUtils.EXTRA_RESULTS);


            // The key check keeps type at "" when absent, so the equalsIgnoreCase calls in the
            // loaders have a non-null receiver.
            if (getIntent().getExtras().containsKey("CaldeTra.intent.extra.TYPE")) {
                type = getIntent().getExtras().getString("CaldeTra.intent.extra.TYPE");
            }

        } else {
            if (hasToolbar()) {
                getSupportActionBar().setTitle("");
            }
        }


        // Tabs are added before any adapter is built, because the adapter's page count is read
        // from tabLayout.getTabCount(), which is 2 after these two calls.
        TabLayout.Tab tab = tabLayout.newTab();
        tab.setText("PERFORMANCE LIST");
        tabLayout.addTab(tab);

        tab = tabLayout.newTab();
        tab.setText("PERFORMANCE CHART");
        tabLayout.addTab(tab);

        final TabPagerAdapter adapter;

        // When online, the pager gets its adapter only from the load callback; when offline, an
        // adapter is set at once using the intent's classResults.
        if ("TestAdmin".equalsIgnoreCase(activityFrom) || "teacherPerformance".equalsIgnoreCase(activityFrom)) {

            if(NetworkChecker.isConnected(PerformanceTabActivity.this))
            {
                loadClassResults();
            }
            else {
                adapter = new TabPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount());
                viewPager.setAdapter(adapter);
                Toast.makeText(PerformanceTabActivity.this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            }
        } else {

            if(NetworkChecker.isConnected(PerformanceTabActivity.this))
            {
                loadAllTests();
            }
            else {
                adapter = new TabPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount());
                viewPager.setAdapter(adapter);
                Toast.makeText(PerformanceTabActivity.this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            }
        }

        // Set TabSelectedListener
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        // Two-way sync: swiping updates the selected tab through the page change listener above,
        // and selecting a tab moves the pager here.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }
        });


    }

    /**
     * Creates a new fragment per page, 0 for the list and 1 for the chart, each carrying the
     * current classResults and ids. Since the values are read when getItem runs, setting a new
     * adapter after a load rebuilds the pages with the new data.
     */
    public class TabPagerAdapter extends androidx.fragment.app.FragmentStatePagerAdapter {

        int pageCount;

        public TabPagerAdapter(FragmentManager fm, int pageCount) {
            super(fm);
            this.pageCount = pageCount;
        }

        @Override
        public Fragment getItem(int position) {

            Bundle bundle = new Bundle();
            Fragment f = null;

            switch (position) {
                case 0: {
                    f = new TestSubjectDetailFragment();
                    break;
                }
                case 1: {
                    f = new CopyOfTestDetailFragment();
                    break;
                }
                default:
                    // Positions beyond 1 yield no fragment; getCount here equals the tab count of
                    // 2.
                    return null;
            }

            // Only these six values reach the fragments; studentId and type are not passed on.
            bundle.putString(AppUtils.EXTRA_RESULTS, classResults);
            bundle.putString("CaldeTra.intent.extra.CLASS_ID", classId);
            bundle.putString("CaldeTra.intent.extra.SUBID", subjectId);
            bundle.putString("CaldeTra.intent.extra.SUBJECT", subject);
            bundle.putString("CaldeTra.intent.extra.CLASS_NAME", className);
            bundle.putString("extra_activity_from", activityFrom);
            f.setArguments(bundle);

            return f;
        }

        @Override
        public int getCount() {
            return pageCount;
        }

        /**
         * Returning null means the adapter saves no fragment state, so pages are created again
         * through getItem from the activity's fields.
         */
        @Override
        public Parcelable saveState() {
            return null;
        }
    }

    /**
     * Posts DbCon, subject, class and entity values from preferences to the class results
     * endpoint, or to its term variant when type is "Term", with the stored auth token. The call
     * runs asynchronously, and its callback updates the pager and dismisses the dialog.
     */
    private void loadClassResults() {

        progressDialog.show();

        JsonObject arr = new JsonObject();
        arr.addProperty("DbCon", PrefUtils.getDbCon(PerformanceTabActivity.this));
        arr.addProperty("SubjectId", subjectId);
        arr.addProperty("ClassId", classId);
        arr.addProperty("Entity", PrefUtils.getEntity(PerformanceTabActivity.this));
        arr.addProperty("EntityId", PrefUtils.getEntityId(PerformanceTabActivity.this));

        final Call<JsonObject> resultsCall;

        if (type.equalsIgnoreCase("Term")) {
            resultsCall = ApiClient.getInstance(PerformanceTabActivity.this).getApiService().getTermClassResults(AppUtils.getAuthToken(this), arr);
        } else {
            resultsCall = ApiClient.getInstance(PerformanceTabActivity.this).getApiService().getClassResults(AppUtils.getAuthToken(this), arr);

        }

        resultsCall.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                // A failed HTTP status or empty body shows the HTTP message; a body whose Status
                // is not "Success" shows its Message field instead.
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {

                        // A JSON null ClassResults leaves both classResults and the current
                        // adapter unchanged.
                        if (!response.body().get("ClassResults").isJsonNull()) {

                            classResults = response.body().getAsJsonArray("ClassResults").toString();

                            // A new adapter, rather than a notify on the old one, so every page is
                            // created again from the new classResults.
                            TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount());
                            viewPager.setAdapter(adapter);

                        }
                    } else {

                        Toast.makeText(PerformanceTabActivity.this, response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(PerformanceTabActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                }

                // Dismissed after every onResponse branch, including error toasts.
                if (progressDialog != null) {
                    progressDialog.dismissDialog(PerformanceTabActivity.this);
                }

            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // onFailure covers network errors and unreadable responses; the dialog is still
                // dismissed below.
                Toast.makeText(PerformanceTabActivity.this, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();

                if (progressDialog != null) {
                    progressDialog.dismissDialog(PerformanceTabActivity.this);
                }

            }
        });
    }


    /**
     * Same flow as loadClassResults, but for one student's tests: the request sends StudentId
     * instead of ClassId, and the ListOfAllTest array becomes classResults.
     */
    private void loadAllTests() {
        progressDialog.show();

        JsonObject arr = new JsonObject();
        arr.addProperty("DbCon", PrefUtils.getDbCon(PerformanceTabActivity.this));
        arr.addProperty("SubjectId", subjectId);
        // User types 1 and 3 send the studentId from the intent; every other type sends the
        // student id stored in preferences. For example, user type 2 ignores the intent's id.
        arr.addProperty("StudentId", (PrefUtils.getUserType(PerformanceTabActivity.this) != 1 && PrefUtils.getUserType(PerformanceTabActivity.this) != 3) ? PrefUtils.getStudentId(PerformanceTabActivity.this) : studentId);
        arr.addProperty("Entity", PrefUtils.getEntity(PerformanceTabActivity.this));
        arr.addProperty("EntityId", PrefUtils.getEntityId(PerformanceTabActivity.this));

        final Call<JsonObject> testsCall;

        if (type.equalsIgnoreCase("Term")) {
            testsCall = ApiClient.getInstance(PerformanceTabActivity.this).getApiService().getTermStudentTests(AppUtils.getAuthToken(this), arr);
        } else {
            testsCall = ApiClient.getInstance(PerformanceTabActivity.this).getApiService().getStudentTests(AppUtils.getAuthToken(this), arr);

        }

        testsCall.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {

                        if (!response.body().get("ListOfAllTest").isJsonNull()) {

                            classResults = response.body().getAsJsonArray("ListOfAllTest").toString();

                            TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount());
                            viewPager.setAdapter(adapter);

                        }
                    } else {
                        Toast.makeText(PerformanceTabActivity.this, response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(PerformanceTabActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                }

                if (progressDialog != null) {
                    progressDialog.dismissDialog(PerformanceTabActivity.this);
                }

            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Toast.makeText(PerformanceTabActivity.this, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();

                if (progressDialog != null) {
                    progressDialog.dismissDialog(PerformanceTabActivity.this);
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Opening from "ParentPerformance" shows no add item, whatever the user type.
        if (!TextUtils.isEmpty(activityFrom) && activityFrom.equalsIgnoreCase("ParentPerformance")) {
            return true;
        }

        // The added item's id 1 is the case handled in onOptionsItemSelected.
        if (PrefUtils.getUserType(this) == 1 || PrefUtils.getUserType(this) == 3) {
            menu.add(0, 1, 1, R.string.app_name)

                    .setIcon(R.drawable.ic_add)
                    .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }

        return true;
    }

    @Override
    protected void onDestroy() {
        // Dismissed here in case a request is still running when the activity is destroyed.
        if (progressDialog != null) {
            progressDialog.dismissDialog(PerformanceTabActivity.this);
        }

        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home: {
                finish();
                break;
            }

            case 1: {
                // Passes the class and subject values on to the add screen; a RESULT_OK return
                // triggers the reload in onActivityResult.
                startActivityForResult(new Intent(PerformanceTabActivity.this, AddTestActivity.class)
                        .putExtra("CaldeTra.intent.extra.CLASS_ID", classId)
                        .putExtra("CaldeTra.intent.extra.SUBID", subjectId)
                        .putExtra("CaldeTra.intent.extra.SUBJECT", subject)
                        .putExtra("CaldeTra.intent.extra.CLASS_NAME", className), 101);
                break;
            }
            default: {
                // Other items go to the superclass, which supplies the return value.
                return super.onOptionsItemSelected(item);
            }
        }

        return true;
    }
}
