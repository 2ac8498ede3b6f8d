/*
 * Shows the teachers who are free on a chosen weekday. A spinner of day names from Days_array is
 * preselected to today by matching the English day name, and each distinct selection requests that
 * day's list from the API using the day's 1-based position as its Id. Matching rows in the
 * response are read with Gson into FreeTeacher objects and shown in a vertical RecyclerView, or a
 * "no record" layout is shown instead. A shared loading dialog is shown for each request and
 * dismissed when the response arrives, when the request fails, or when the activity is destroyed.
 */
package com.caldetra.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.caldetra.R;
import com.caldetra.adapter.BooleanTypeAdapter;
import com.caldetra.adapter.FreeTeacherAdapter;
import com.caldetra.api.ApiClient;
import com.caldetra.model.FreeTeacher;
import com.caldetra.utils.AppUtils;
import com.caldetra.utils.LoadingDialog;
import com.caldetra.utils.PrefUtils;

import core.network.NetworkChecker;
import common.base.activity.BaseActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FreeTeachersActivity extends BaseActivity {

    @BindView(R.id.spinDays)
    Spinner mSpnDays;
    @BindView(R.id.recyclerFreeTeachers)
    RecyclerView mRecyclerTeachers;
    @BindView(R.id.relative_no_record)
    RelativeLayout mLayoutNoRecord;

    private LoadingDialog loadingDialog;
    private FreeTeacherAdapter freeTeacherAdapter;

    /**
     * 1-based day number last requested. It stays 0 when today's name matches no entry of
     * Days_array.
     */
    private int selectedDay = 0;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_free_teachers;
    }

    /**
     * Locale.ENGLISH makes the result an English day name, such as "Monday", on every device, so
     * it matches the array only if the array entries are English names.
     */
    public String getCurrentDayName() {
        return new SimpleDateFormat("EEEE", Locale.ENGLISH).format(new Date());
    }

    /**
     * Without a network connection, this shows a toast and returns before clearing, so the
     * previously shown list stays on screen.
     */
    public void loadFreeTeachers(int id) {
        if (!NetworkChecker.isConnected(this)) {
            Toast.makeText(this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            return;
        }

        loadingDialog.show();
        // Clears the old list before the request, so the previous day's teachers are not shown
        // while the new day's list loads.
        freeTeacherAdapter.clear();
        freeTeacherAdapter.notifyDataSetChanged();

        JsonObject params = new JsonObject();
        params.addProperty("DbCon", PrefUtils.getDbCon(this));
        // Id is the day number; for example, the third spinner entry sends 3.
        params.addProperty("Id", id);

        ApiClient.getInstance(this)
                .getApiService()
                .getFreeTeachers(AppUtils.getAuthToken(this), params)
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        if (response.isSuccessful() && response.body() != null) {

                            // When Status is not "Success" in any letter case, the list stays
                            // cleared and neither the list nor the no-record layout changes
                            // visibility.
                            if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                                JsonArray jsonArray = response.body().get("FreeTeachersInfo").getAsJsonArray();

                                if (jsonArray != null && jsonArray.size() > 0) {
                                    final ArrayList<FreeTeacher> theResult = new ArrayList<>();
                                    GsonBuilder gsonBuilder = new GsonBuilder();
                                    // Only fields annotated with @Expose on FreeTeacher are
                                    // filled, and primitive boolean fields are read through
                                    // BooleanTypeAdapter.
                                    gsonBuilder.excludeFieldsWithoutExposeAnnotation();
                                    gsonBuilder.registerTypeAdapter(boolean.class, new BooleanTypeAdapter());
                                    Gson gson = gsonBuilder.create();

                                    for (int i = 0; i < jsonArray.size(); i++) {
                                        // Each array element becomes one FreeTeacher, in the same
                                        // order as in the response.
                                        theResult.add(gson.fromJson(response.body().get("FreeTeachersInfo").getAsJsonArray().get(i).getAsJsonObject(), FreeTeacher.class));
                                    }

                                    freeTeacherAdapter.setItems(theResult);
                                    mLayoutNoRecord.setVisibility(View.GONE);
                                    mRecyclerTeachers.setVisibility(View.VISIBLE);
                                } else {
                                    mLayoutNoRecord.setVisibility(View.VISIBLE);
                                    mRecyclerTeachers.setVisibility(View.GONE);
                                }
                            }
                        } else {
                            // A non-2xx status or an empty body shows the HTTP reason phrase.
                            Toast.makeText(FreeTeachersActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                        }

                        // Reached on every onResponse path, so the dialog from this request is
                        // always dismissed.
                        if (loadingDialog != null)
                            loadingDialog.dismissDialog(FreeTeachersActivity.this);
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable throwable) {
                        Toast.makeText(FreeTeachersActivity.this, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                        if (loadingDialog != null)
                            loadingDialog.dismissDialog(FreeTeachersActivity.this);
                    }
                });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // The dialog must exist before the first loadFreeTeachers call, which shows it.
        loadingDialog = new LoadingDialog(this, "Please wait...");
        if (hasToolbar()) {
            setSupportActionBar(getToolbar());
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(AppUtils.getDrawable(this, R.drawable.ic_up));
            getSupportActionBar().setTitle("Free Teachers");
        }

        mRecyclerTeachers.setHasFixedSize(true);

        // Preselect today's day; day numbers are 1-based
        String[] daysArray = getResources().getStringArray(R.array.Days_array);
        // Matching is case-insensitive. For example, if the fourth entry matches today, the
        // spinner moves to index 3 and selectedDay becomes 4.
        for (int i = 0; i < daysArray.length; i++) {
            if (daysArray[i].equalsIgnoreCase(getCurrentDayName())) {
                mSpnDays.setSelection(i);
                selectedDay = i + 1;
                break;
            }
        }

        mSpnDays.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // When the spinner reports the preselected item, position + 1 already equals
                // selectedDay, so no second request is sent. If today matched nothing, selectedDay
                // is 0, so reporting item 0 loads day 1.
                if (selectedDay != position + 1) {
                    selectedDay = position + 1;

                    loadFreeTeachers(selectedDay);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        freeTeacherAdapter = new FreeTeacherAdapter(new FreeTeacherAdapter.FreeTeacherClickListener() {
            @Override
            public void onItemClick(View view, FreeTeacher model) {

            }
        });

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        mRecyclerTeachers.setLayoutManager(mLayoutManager);
        mRecyclerTeachers.setAdapter(freeTeacherAdapter);

        // This must come after the adapter is created, because loadFreeTeachers clears the adapter
        // straight away.
        loadFreeTeachers(selectedDay);
    }

    @Override
    protected void onDestroy() {
        // Dismisses the dialog if a request is still pending, so it does not outlive the activity.
        super.onDestroy();

        if (loadingDialog != null)
            loadingDialog.dismissDialog(this);
    }
}
