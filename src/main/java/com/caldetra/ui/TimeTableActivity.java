/*
 * Loads a teacher's timetable from the server once, then shows a seven-day strip for the week
 * around a chosen date and the periods for that day, and opens other screens from taps on a
 * period. onCreate binds the views, sets the label and the shared today, isToday and selectedDate
 * fields to the current day, then calls loadTimeTable if a network is available. A successful
 * response fills timetableList and calls populateWeek, which rebuilds the strip and calls
 * filterByDay to fill the list adapter. Later date changes from the picker or the strip only call
 * populateWeek again, so they re-filter the cached list without a new request. Each date change
 * recomputes isToday, which is sent to the launched screens as the "CaldeTra.intent.extra.DATE"
 * extra.
 */
package com.caldetra.ui;

import android.annotation.SuppressLint;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.caldetra.R;
import com.caldetra.adapter.AdapterHorizontalList;
import com.caldetra.adapter.BooleanTypeAdapter;
import com.caldetra.adapter.TimetableAdapter;
import com.caldetra.api.ApiClient;
import com.caldetra.dialog.TeacherTimetableDialog;
import com.caldetra.model.MenuOption;
import com.caldetra.model.TeacherTimetableEntry;
import com.caldetra.model.WeekDay;
import com.caldetra.ui.widget.OptionSheetDialog;
import com.caldetra.utils.AppUtils;
import com.caldetra.utils.DateUtils;
import com.caldetra.utils.LoadingDialog;
import com.caldetra.utils.PrefUtils;

import common.base.activity.BaseActivity;
import core.network.NetworkChecker;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TimeTableActivity extends BaseActivity {
    /**
     * True when the date in mTxtDate is today or earlier, recomputed on each date change; user
     * type 1 sets it to true on an attendance launch, and it keeps that value until the next date
     * change.
     */
    boolean isToday = false;
    /**
     * Vertical list of the chosen day's periods; all four views are bound by ButterKnife.bind in
     * onCreate and are null before that call.
     */
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.mTxtDate)
    TextView mTxtDate;
    /**
     * Horizontal strip of the seven days of the shown week, filled by populateWeek.
     */
    @BindView(R.id.mRecyclerViewTime)
    RecyclerView mRecyclerViewTime;
    /**
     * Label shown by filterByDay and loadTimeTable when there are no periods to show.
     */
    @BindView(R.id.mTxtEmpty)
    TextView mTxtEmpty;

    /**
     * Date the picker opens at; only the picker handler writes to it. populateWeek declares its
     * own local Calendar and leaves this field alone.
     */
    private Calendar calendar = Calendar.getInstance();

    /**
     * Created in onCreate before any request is sent, so filterByDay can use it once timetableList
     * holds data.
     */
    private TimetableAdapter timetableAdapter;

    /**
     * Created in onCreate, shown before the request, and dismissed in both callbacks and in
     * onDestroy.
     */
    private LoadingDialog progressDialog;

    /**
     * All entries from the last successful response, for every weekday; null until then.
     * filterByDay takes one day's entries from it.
     */
    private ArrayList<TeacherTimetableEntry> timetableList;
    /**
     * Read from the "CaldeTra.intent.extra.TEACHER_ID" extra; stays 0 when that extra is absent.
     * It is sent to the server only for user type 1.
     */
    int teacherId;
    /**
     * Today's date formatted as "MMM dd, yyyy", the same pattern as the date label.
     */
    String todayText;
    /**
     * Today's date parsed back from that formatted text, so it compares equal to any other date
     * parsed from the same pattern on the same day.
     */
    Date today = null;
    /**
     * Set once in onCreate and used by the first populateWeek after the response. The picker
     * handler declares a local variable with the same name, so a picked date does not change this
     * field.
     */
    private Date selectedDate;

    @Override
    protected int getLayoutResource() {
        // Layout that holds the views bound by ButterKnife in onCreate.
        return R.layout.activity_timetable;
    }

    /**
     * Filters the timetable for the given day.
     *
     * @param day short day name to filter by
     */
    private void filterByDay(String day) {
        // Built again on each call; it stays empty when no data has loaded, so the empty label is
        // shown at the end.
        ArrayList<TeacherTimetableEntry> filteredList = new ArrayList<>();
        // Clears the adapter first, so the previous day's periods disappear even when the new day
        // has no match or no data has loaded.
        if (timetableAdapter != null) {
            timetableAdapter.clearItems();
            timetableAdapter.notifyDataSetChanged();
        }
        // When timetableList is null or empty, only the check at the end runs, and it makes the
        // empty label visible.
        if (timetableList != null && timetableList.size() > 0) {
            for (int i = 0; i < timetableList.size(); i++) {
                // Each entry's day must be non-null. Its first three characters must occur inside
                // the day argument, with case mattering: with day "Wed", "Wednesday" gives "Wed"
                // and matches, but "WEDNESDAY" gives "WED" and does not. An empty day name matches
                // every day.
                String lowerCase = timetableList.get(i).getDay();
                // Logs each entry's three-letter prefix at error level under the tag
                // "TimetableActivity".
                Log.e("TimetableActivity", "" + lowerCase.substring(0, Math.min(lowerCase.length(), 3)));
                if (day.contains((lowerCase.substring(0, Math.min(lowerCase.length(), 3))))) {
                    filteredList.add(timetableList.get(i));
                }
            }

            // Sorts by getPeriodOrder only when both entries have a non-null getPeriodTime;
            // otherwise the pair counts as equal. Collections.sort is stable, so such pairs keep
            // their server order.
            Collections.sort(filteredList, new Comparator<TeacherTimetableEntry>() {
                @Override
                public int compare(final TeacherTimetableEntry object1, final TeacherTimetableEntry object2) {
                    if (object1.getPeriodTime() != null && object2.getPeriodTime() != null) {
                        return object1.getPeriodOrder().compareTo(object2.getPeriodOrder());
                    }
                    return 0;
                }
            });


            // The list was cleared above, so after this call it holds only the periods for this
            // day.
            timetableAdapter.addItems(filteredList);
            timetableAdapter.notifyDataSetChanged();

            // Hidden here and shown again by the check below when nothing matched, so the label
            // ends up visible exactly when filteredList is empty.
            mTxtEmpty.setVisibility(View.GONE);
        }

        if (filteredList.size() == 0) {
            mTxtEmpty.setVisibility(View.VISIBLE);
        }
    }

    /**
     * get time table data
     */
    private void loadTimeTable() {
        // Request body: the connection value stored in preferences plus the teacher whose
        // timetable is wanted.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("DbCon", PrefUtils.getDbCon(TimeTableActivity.this));

        // User type 1 asks for the teacher passed in the intent; every other user type asks for
        // the teacher id stored in preferences.
        if (PrefUtils.getUserType(TimeTableActivity.this) == 1)
            jsonObject.addProperty("TeacherId", teacherId);
        else
            jsonObject.addProperty("TeacherId", PrefUtils.getTeacherId(TimeTableActivity.this));
        // Sends the auth token and the body. enqueue runs the request in the background, and on
        // Android, Retrofit delivers both callbacks on the main thread, so they can touch views
        // directly.
        Call<JsonObject> call = ApiClient.getInstance(this).getApiService().getTimeTable(AppUtils.getAuthToken(this), jsonObject);

        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                // A non-2xx response or an empty body only shows a toast with the HTTP message;
                // the list and the strip stay as they were.
                if (response.isSuccessful() && response.body() != null) {
                    // Expects "Status" in every successful body and compares it without regard to
                    // case. Any other status shows the server's "Message" text.
                    if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {

                        // A JSON null "TimeTableData" leaves timetableList and the views unchanged
                        // and shows no message.
                        if (!response.body().get("TimeTableData").isJsonNull()) {
                            JsonArray timetableData = response.body().getAsJsonArray("TimeTableData");
                            // Only fields marked with @Expose are mapped, and primitive booleans
                            // are read through BooleanTypeAdapter.
                            GsonBuilder gson2 = new GsonBuilder();
                            gson2.excludeFieldsWithoutExposeAnnotation();
                            gson2.registerTypeAdapter(boolean.class, new BooleanTypeAdapter());

                            Gson gson = gson2.create();

                            // Replaces any earlier list, so old entries do not mix with the new
                            // ones.
                            timetableList = new ArrayList<>();

                            if (timetableData.size() > 0) {
                                for (int i = 0; i < timetableData.size(); i++) {
                                    TeacherTimetableEntry timetableEntry = gson.fromJson(timetableData.get(i).getAsJsonObject(), TeacherTimetableEntry.class);
                                    timetableList.add(timetableEntry);
                                }
                                // The strip and list are built only after a non-empty array
                                // arrives. An empty array only shows the empty label.
                                populateWeek(TimeTableActivity.this, selectedDate);
                            } else {
                                mTxtEmpty.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        Toast.makeText(TimeTableActivity.this, response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(TimeTableActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                }

                // Runs after every branch above, so the loading dialog closes whether the response
                // was a success, a server error or an HTTP error.
                if (progressDialog != null) {
                    progressDialog.dismissDialog(TimeTableActivity.this);
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                // Runs when the request could not be completed or its body could not be converted.
                // Only a generic message is shown, and timetableList keeps its earlier value.
                Toast.makeText(TimeTableActivity.this, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                if (progressDialog != null) {
                    progressDialog.dismissDialog(TimeTableActivity.this);
                }
            }
        });
    }


    /**
     * Opens TeacherTimetableDialog with the entry's own menu options. The position it reports
     * picks the target screen, and the extras are built from this entry and the current date
     * label.
     */
    private void showTeacherDialog(final TeacherTimetableEntry entry) {
        androidx.fragment.app.FragmentManager ft = getSupportFragmentManager();

        TeacherTimetableDialog teacherTimetableDialog =
                new TeacherTimetableDialog(TimeTableActivity.this, entry.getMenuOptions(), new TeacherTimetableDialog.OnOptionSelectedListener() {
                    @Override
                    public void onOptionSelected(int position) {
                        Intent intent = null;
                        Bundle b = new Bundle();
                        // Each handled position starts one activity. A position with no case
                        // leaves intent null, so nothing starts.
                        switch (position) {
                            case 1:
                                intent = new Intent(TimeTableActivity.this, AttendanceActivity.class);
                                b.putInt("CaldeTra.intent.extra.TEACHER_CLASS_ID", entry.getTeacherClassId());
                                b.putString("CaldeTra.intent.extra.SELECTED_DATE", mTxtDate.getText().toString());
                                b.putString("CaldeTra.intent.extra.CLASS_NAME", entry.getClassName());
                                b.putInt("CaldeTra.intent.extra.CLASS_ID", entry.getClassId());
                                b.putString("CaldeTra.intent.extra.SUBID", String.valueOf(entry.getSubjectId()));
                                // User type 1 forces isToday to true before it is sent, so that
                                // screen always gets true for this user type.
                                if (PrefUtils.getUserType(TimeTableActivity.this) == 1) {
                                    isToday = true;
                                }
                                b.putBoolean("CaldeTra.intent.extra.DATE", isToday);

                                // The "extra_activity_from" flag is false for user type 1 and true
                                // for all others.
                                if (PrefUtils.getUserType(TimeTableActivity.this) == 1) {
                                    b.putBoolean("extra_activity_from", false);
                                } else {
                                    b.putBoolean("extra_activity_from", true);
                                }
                                b.putString("CaldeTra.intent.extra.CALL_FROM", "Dashboard");
                                break;
                            case 2:
                                intent = new Intent(TimeTableActivity.this, HomeworkTabActivity.class);
                                b.putInt("CaldeTra.intent.extra.TEACHER_CLASS_ID", entry.getTeacherClassId());
                                b.putString("CaldeTra.intent.extra.CLASS_NAME", entry.getClassName());
                                b.putString("CaldeTra.intent.extra.TEACHER_ID", String.valueOf(teacherId));
                                b.putBoolean("CaldeTra.intent.extra.DATE", isToday);
                                break;
                            case 3:
                                intent = new Intent(TimeTableActivity.this, NoticeTabActivity.class);
                                b.putInt("CaldeTra.intent.extra.TEACHER_CLASS_ID", entry.getTeacherClassId());
                                b.putInt("CaldeTra.intent.extra.CLASS_ID", entry.getClassId());
                                b.putString("CaldeTra.intent.extra.SELECTED_DATE", mTxtDate.getText().toString());
                                b.putString("CaldeTra.intent.extra.CLASS_NAME", entry.getClassName());
                                b.putString("CaldeTra.intent.extra.SUBID", String.valueOf(entry.getSubjectId()));
                                b.putString("CaldeTra.intent.extra.TEACHER_ID", String.valueOf(teacherId));
                                b.putString("CaldeTra.intent.extra.USer_TEACHER_ID", String.valueOf(entry.getUserTeacherId()));
                                b.putBoolean(AppUtils.KEY_NOTICE_ALLOWED, entry.isNoticeAllowed());
                                // Both calls use the same key, so the extra ends up holding
                                // "AdminTeacherNotice".
                                b.putString("extra_activity_from", "AdminTeacher");
                                b.putString("extra_activity_from", "AdminTeacherNotice");
                                b.putBoolean("CaldeTra.intent.extra.DATE", isToday);
                                b.putBoolean("CaldeTra.intent.extra.DATE", isToday);
                                break;
                            case 4:
                                intent = new Intent(TimeTableActivity.this, SyllabusCoveredNextScreen.class);
                                b.putInt("CaldeTra.intent.extra.TEACHER_CLASS_ID", entry.getTeacherClassId());
                                b.putInt("CaldeTra.intent.extra.CLASS_ID", entry.getClassId());
                                b.putInt("CaldeTra.intent.extra.SUBJECT", entry.getSubjectId());
                                b.putString("CaldeTra.intent.extra.CLASS_NAME", entry.getClassName() + "-" + entry.getSubjectName());
                                b.putBoolean("CaldeTra.intent.extra.DATE", isToday);
                                break;
                            case 5:
                                intent = new Intent(TimeTableActivity.this, DiaryActivity.class);
                                b.putInt("CaldeTra.intent.extra.CLASS_ID", entry.getClassId());
                                b.putString("CaldeTra.intent.extra.CLASS_NAME", entry.getClassName());
                                b.putInt("CaldeTra.intent.extra.SUBJECT", entry.getSubjectId());
                                b.putInt("CaldeTra.intent.extra.TEACHER_CLASS_ID", entry.getTeacherClassId());
                                break;
                            case 8:
                                intent = new Intent(TimeTableActivity.this, PerformanceTabActivity.class);
                                b.putString("CaldeTra.intent.extra.SUBJECT", entry.getSubjectName());
                                b.putString("CaldeTra.intent.extra.CLASS_NAME", entry.getClassName());
                                b.putString("CaldeTra.intent.extra.CLASS_ID", String.valueOf(entry.getClassId()));
                                b.putString("CaldeTra.intent.extra.SUBID", String.valueOf(entry.getSubjectId()));
                                b.putString("extra_activity_from", "teacherPerformance");
                                break;
                            // Cases 6 and 7 open the same list with card_type "W" or "A". They put
                            // their extras straight on the intent, and the empty bundle merged
                            // below adds nothing.
                            case 6:
                                intent = new Intent(TimeTableActivity.this, StudentWarningCardListActivity.class);
                                intent.putExtra("CaldeTra.intent.extra.TEACHER_ID", teacherId);
                                intent.putExtra("CaldeTra.intent.extra.SUBID", entry.getSubjectId());
                                intent.putExtra("CaldeTra.intent.extra.CLASS_ID", entry.getClassId());
                                intent.putExtra("CaldeTra.intent.extra.card_type", "W");
                                if (PrefUtils.getUserType(TimeTableActivity.this) == 1) {
                                    intent.putExtra("CaldeTra.intent.extra.is_admin", true);
                                } else {
                                    intent.putExtra("CaldeTra.intent.extra.is_admin", false);
                                }
                                break;
                            case 7:
                                intent = new Intent(TimeTableActivity.this, StudentWarningCardListActivity.class);
                                intent.putExtra("CaldeTra.intent.extra.TEACHER_ID", teacherId);
                                intent.putExtra("CaldeTra.intent.extra.SUBID", entry.getSubjectId());
                                intent.putExtra("CaldeTra.intent.extra.CLASS_ID", entry.getClassId());
                                intent.putExtra("CaldeTra.intent.extra.card_type", "A");
                                if (PrefUtils.getUserType(TimeTableActivity.this) == 1) {
                                    intent.putExtra("CaldeTra.intent.extra.is_admin", true);
                                } else {
                                    intent.putExtra("CaldeTra.intent.extra.is_admin", false);
                                }
                                break;
                        }
                        // putExtras merges the bundle into the intent that startActivity receives.
                        if (intent != null) {
                            startActivity(intent.putExtras(b));
                        }
                    }
                });
        teacherTimetableDialog.show(ft, "");
    }

    private void showDatePicker() {
        // Removes any earlier picker tagged "date_dialog" in the same transaction that shows the
        // new one, so only one picker is open at a time.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        Fragment prev = getSupportFragmentManager().findFragmentByTag("date_dialog");
        if (prev != null) {
            ft.remove(prev);
        }

        ft.addToBackStack(null);

        // Opens at the calendar field's date: today at first, then the last picked date.
        com.wdullaer.materialdatetimepicker.date.DatePickerDialog datePickerDialog = com.wdullaer.materialdatetimepicker.date.DatePickerDialog
                .newInstance(new com.wdullaer.materialdatetimepicker.date.DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(com.wdullaer.materialdatetimepicker.date.DatePickerDialog view, int year, int monthOfYear,
                                  int dayOfMonth) {
                        Calendar cal = Calendar.getInstance();
                        cal.set(Calendar.YEAR, year);
                        cal.set(Calendar.MONTH, monthOfYear);
                        cal.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                        // Stores the pick in the field before the session check, so even a
                        // rejected date becomes the picker's next starting date. The time of day
                        // is kept.
                        calendar.set(Calendar.YEAR, year);
                        calendar.set(Calendar.MONTH, monthOfYear);
                        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);


                        // Formats and then parses the pick, giving a Date at the same precision as
                        // today, for the session check and the comparisons below.
                        String sDate = DateUtils.formatDate("MMM dd, yyyy", calendar.getTimeInMillis());
                        //convert to date
                        Date selectedDate = DateUtils.parseDate("MMM dd, yyyy", sDate);

                        // Only a date inside the session, as AppUtils.isInSession decides, changes
                        // the label and the week. Otherwise a toast is shown and the views stay as
                        // they were.
                        if (AppUtils.isInSession(selectedDate, TimeTableActivity.this)) {
                            mTxtDate.setText(sDate);

                            // The second assignment sets the value: true if the label's date
                            // equals today or is before it. For example, two days before today
                            // gives true and two days after gives false.
                            isToday = todayText.equalsIgnoreCase(mTxtDate.getText().toString());
                            isToday = today.equals(DateUtils.parseDate("MMM dd, yyyy", mTxtDate.getText().toString())) || today.after(DateUtils.parseDate("MMM dd, yyyy", mTxtDate.getText().toString()));
                            // Rebuilds the strip for the week holding the picked date and filters
                            // the list to that day.
                            populateWeek(TimeTableActivity.this, selectedDate);
                        } else {
                            Toast.makeText(TimeTableActivity.this, "Time table is not available for this session.", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show(ft, "date_dialog");

        // Applied after show, to the dialog instance that was just shown.
        AppUtils.applyDatePickerTheme(TimeTableActivity.this, datePickerDialog);
    }

    /**
     * Builds the seven-day strip for the week that holds selectedDate, filters the period list to
     * that date's weekday, and puts a new strip adapter in place of the old one.
     */
    public void populateWeek(Context context, Date selectedDate) {
        List<WeekDay> weekDayList = new ArrayList<>();

        // For each offset from 0 to 6, starts at selectedDate, moves to the locale's first day of
        // the same week, and adds the offset. With Sunday first, a Wednesday gives offsets 0 to 6,
        // running from the Sunday three days before it to the Saturday three days after it.
        for (int currentDay = 0; currentDay <= 6; currentDay += 1) {
            // This local Calendar hides the calendar field, so building the strip never changes
            // where the picker opens.
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(selectedDate);
            calendar.set(Calendar.DAY_OF_WEEK, calendar.getFirstDayOfWeek());
            calendar.add(Calendar.DAY_OF_YEAR, currentDay);

            Date weekDate = calendar.getTime();
            String day = (String) DateFormat.format("EEE", weekDate);
            String date = (String) DateFormat.format("dd", weekDate);
            // The selected date's day-of-month is stored in every WeekDay, next to that entry's
            // own day-of-month.
            String dd = (String) DateFormat.format("dd", selectedDate);
            // Keeps the time of day of selectedDate, which a later tap passes back in as the new
            // selectedDate.
            long time = calendar.getTimeInMillis();

            weekDayList.add(new WeekDay(day, date, dd, time));
        }

        // Uses the short weekday name, such as "Wed", with the same three-letter match that
        // filterByDay applies to entry days.
        String dayText = (String) DateFormat.format("EEE", selectedDate);
        filterByDay(dayText);

        // A new adapter on each call replaces the previous one, along with any cell colours set on
        // it.
        AdapterHorizontalList horizontalListAdapter = new AdapterHorizontalList(context, mRecyclerViewTime,
                new AdapterHorizontalList.OnDateClickListener() {
                    @Override
                    public void onDateClick(View itemView, WeekDay weekDay, int position) {
                        // A tap sets the label to the tapped day and recomputes isToday as the
                        // picker does. It skips the picker's session check.
                        mTxtDate.setText(DateUtils.formatDate("MMM dd, yyyy", weekDay.timeInMillis));

                        isToday = todayText.equalsIgnoreCase(mTxtDate.getText().toString());
                        isToday = today.equals(DateUtils.parseDate("MMM dd, yyyy", mTxtDate.getText().toString())) || today.after(DateUtils.parseDate("MMM dd, yyyy", mTxtDate.getText().toString()));

                        // This local variable hides the mTxtDate field and holds the tapped cell's
                        // date text. It is coloured at once, but populateWeek below replaces the
                        // adapter that draws it.
                        TextView mTxtDate = itemView.findViewById(R.id.txtDate);
                        mTxtDate.setTextColor(AppUtils.getColor(context, android.R.color.white));
                        mTxtDate.setBackgroundColor(AppUtils.getColor(context, R.color.theme_primary));
                        // Filters the list for the tapped day; the populateWeek call that follows
                        // filters for the same day again and rebuilds the strip around it.
                        filterByDay(weekDay.dayName);
                        populateWeek(getApplicationContext(), new Date(weekDay.timeInMillis));
                    }
                });

        horizontalListAdapter.setItems(weekDayList);
        mRecyclerViewTime.setAdapter(horizontalListAdapter);
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before any bound view is used; every later step here reads those fields.
        ButterKnife.bind(this);

        if (hasToolbar()) {
            setSupportActionBar(getToolbar());
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(AppUtils.getDrawable(TimeTableActivity.this, R.drawable.ic_up));
        }

        mRecyclerView.setHasFixedSize(true);
        mRecyclerViewTime.setHasFixedSize(true);
        // Lays the week strip out in a row; the period list gets its vertical layout manager
        // further down.
        mRecyclerViewTime.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        // Tapping the date label opens the picker; it is the only way to move to another week
        // besides tapping a day in the strip.
        mTxtDate.setOnClickListener(view -> showDatePicker());

        // Handles taps on a period by the id of the view that was clicked. The menu icon opens the
        // option dialog, attendance starts at once with its own extras, and the homework, notice
        // and syllabus buttons reach the shared end, where the date flag is added.
        timetableAdapter = new TimetableAdapter(new TimetableAdapter.OnItemActionListener() {
            @Override
            public void onItemAction(View itemView, TeacherTimetableEntry entry, int position) {
                Intent intent = null;
                Bundle b = new Bundle();
                switch (itemView.getId()) {
                    case R.id.img_menu:
                        showTeacherDialog(entry);
                        return;
                    case R.id.btn_attendance:
                        intent = new Intent(TimeTableActivity.this, AttendanceActivity.class);
                        b.putInt("CaldeTra.intent.extra.TEACHER_CLASS_ID", entry.getTeacherClassId());
                        b.putString("CaldeTra.intent.extra.SELECTED_DATE", mTxtDate.getText().toString());
                        b.putString("CaldeTra.intent.extra.CLASS_NAME", entry.getClassName());
                        b.putInt("CaldeTra.intent.extra.CLASS_ID", entry.getClassId());
                        b.putString("CaldeTra.intent.extra.SUBID", String.valueOf(entry.getSubjectId()));
                        // Same rule as the attendance option in the dialog: user type 1 always
                        // sends true and leaves isToday true.
                        if (PrefUtils.getUserType(TimeTableActivity.this) == 1) {
                            isToday = true;
                        }
                        b.putBoolean("CaldeTra.intent.extra.DATE", isToday);

                        if (PrefUtils.getUserType(TimeTableActivity.this) == 1) {
                            b.putBoolean("extra_activity_from", false);
                        } else {
                            b.putBoolean("extra_activity_from", true);
                        }
                        b.putString("CaldeTra.intent.extra.CALL_FROM", "Dashboard");
                        startActivity(intent.putExtras(b));
                        return;
                    case R.id.btn_homework:
                        intent = new Intent(TimeTableActivity.this, HomeworkTabActivity.class);
                        b.putInt("CaldeTra.intent.extra.TEACHER_CLASS_ID", entry.getTeacherClassId());
                        b.putString("CaldeTra.intent.extra.CLASS_NAME", entry.getClassName());
                        b.putString("CaldeTra.intent.extra.TEACHER_ID", String.valueOf(teacherId));
                        break;
                    case R.id.btn_notice:
                        intent = new Intent(TimeTableActivity.this, NoticeTabActivity.class);
                        b.putInt("CaldeTra.intent.extra.TEACHER_CLASS_ID", entry.getTeacherClassId());
                        b.putInt("CaldeTra.intent.extra.CLASS_ID", entry.getClassId());
                        b.putString("CaldeTra.intent.extra.SELECTED_DATE", mTxtDate.getText().toString());
                        b.putString("CaldeTra.intent.extra.CLASS_NAME", entry.getClassName());
                        b.putString("CaldeTra.intent.extra.TEACHER_ID", String.valueOf(teacherId));
                        b.putString("CaldeTra.intent.extra.USer_TEACHER_ID", String.valueOf(entry.getUserTeacherId()));
                        break;
                    case R.id.btn_syllabus:
                        intent = new Intent(TimeTableActivity.this, SyllabusCoveredNextScreen.class);
                        b.putInt("CaldeTra.intent.extra.TEACHER_CLASS_ID", entry.getTeacherClassId());
                        b.putInt("CaldeTra.intent.extra.CLASS_ID", entry.getClassId());
                        b.putInt("CaldeTra.intent.extra.SUBJECT", entry.getSubjectId());
                        b.putString("CaldeTra.intent.extra.CLASS_NAME", entry.getClassName() + "-" + entry.getSubjectName());
                        break;
                    case R.id.img_dot:
                        // For the dot icon, position is read as an option number. Options 1 and 2
                        // continue to the shared end and get the date flag; options 3, 5, 6 and 7
                        // start their screen and return without it; any other number does nothing.
                        switch (position) {
                            case 1:
                                intent = new Intent(TimeTableActivity.this, SyllabusCoveredNextScreen.class);
                                b.putInt("CaldeTra.intent.extra.TEACHER_CLASS_ID", entry.getTeacherClassId());
                                b.putInt("CaldeTra.intent.extra.CLASS_ID", entry.getClassId());
                                b.putInt("CaldeTra.intent.extra.SUBJECT", entry.getSubjectId());
                                b.putString("CaldeTra.intent.extra.CLASS_NAME", entry.getClassName() + "-" + entry.getSubjectName());
                                break;
                            case 2:
                                intent = new Intent(TimeTableActivity.this, NoticeTabActivity.class);
                                b.putInt("CaldeTra.intent.extra.TEACHER_CLASS_ID", entry.getTeacherClassId());
                                b.putInt("CaldeTra.intent.extra.CLASS_ID", entry.getClassId());
                                b.putString("CaldeTra.intent.extra.SELECTED_DATE", mTxtDate.getText().toString());
                                b.putString("CaldeTra.intent.extra.CLASS_NAME", entry.getClassName());
                                b.putString("CaldeTra.intent.extra.SUBID", String.valueOf(entry.getSubjectId()));
                                b.putString("CaldeTra.intent.extra.TEACHER_ID", String.valueOf(teacherId));
                                b.putString("CaldeTra.intent.extra.USer_TEACHER_ID", String.valueOf(entry.getUserTeacherId()));
                                b.putBoolean(AppUtils.KEY_NOTICE_ALLOWED, entry.isNoticeAllowed());
                                // The second call uses the same key and replaces the first value.
                                b.putString("extra_activity_from", "AdminTeacher");
                                b.putString("extra_activity_from", "AdminTeacherNotice");
                                break;
                            case 3:
                                intent = new Intent(TimeTableActivity.this, DiaryActivity.class);
                                b.putInt("CaldeTra.intent.extra.CLASS_ID", entry.getClassId());
                                b.putString("CaldeTra.intent.extra.CLASS_NAME", entry.getClassName());
                                b.putInt("CaldeTra.intent.extra.SUBJECT", entry.getSubjectId());
                                b.putInt("CaldeTra.intent.extra.TEACHER_CLASS_ID", entry.getTeacherClassId());
                                startActivity(intent.putExtras(b));
                                return;
                            // Cards opened from here carry only the card type and teacher; the
                            // dialog version also sends the subject, class and admin flag.
                            case 5:
                                intent = new Intent(TimeTableActivity.this, StudentWarningCardListActivity.class);
                                intent.putExtra("CaldeTra.intent.extra.card_type", "W");
                                intent.putExtra("CaldeTra.intent.extra.TEACHER_ID", teacherId);
                                startActivity(intent.putExtras(b));
                                return;
                            case 7:
                                intent = new Intent(TimeTableActivity.this, StudentWarningCardListActivity.class);
                                intent.putExtra("CaldeTra.intent.extra.card_type", "A");
                                intent.putExtra("CaldeTra.intent.extra.TEACHER_ID", teacherId);
                                startActivity(intent.putExtras(b));
                                return;
                            case 6:
                                b = new Bundle();
                                intent = new Intent(TimeTableActivity.this, PerformanceTabActivity.class);
                                b.putString("CaldeTra.intent.extra.SUBJECT", entry.getSubjectName());
                                b.putString("CaldeTra.intent.extra.CLASS_NAME", entry.getClassName());
                                b.putString("CaldeTra.intent.extra.CLASS_ID", String.valueOf(entry.getClassId()));
                                b.putString("CaldeTra.intent.extra.SUBID", String.valueOf(entry.getSubjectId()));
                                b.putString("extra_activity_from", "teacherPerformance");
                                startActivity(intent.putExtras(b));
                                return;
                            default:
                                return;
                        }
                        break;
                    // Clicks on any other view id are ignored.
                    default:
                        return;
                }

                // Reached only through a break, so only the homework, notice and syllabus buttons
                // and dot options 1 and 2 get this flag.
                b.putBoolean("CaldeTra.intent.extra.DATE", isToday);
                if (intent != null) {
                    startActivity(intent.putExtras(b));
                }
            }
        });

        // With no extras, teacherId stays 0 and the title is not set here.
        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().containsKey("CaldeTra.intent.extra.TEACHER_ID"))
                teacherId = getIntent().getExtras().getInt("CaldeTra.intent.extra.TEACHER_ID");
            if (getIntent().getExtras().containsKey("CaldeTra.intent.extra.name"))
              getSupportActionBar().setTitle("Time Table - "+getIntent().getExtras().getString("CaldeTra.intent.extra.name"));
            else
                getSupportActionBar().setTitle("Time Table");
        }

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(timetableAdapter);
        // The label starts at today. todayText, today and selectedDate are all taken from the same
        // "MMM dd, yyyy" text, so they agree with each other.
        mTxtDate.setText(DateUtils.getCurrentDate("MMM dd, yyyy"));
        todayText = DateUtils.getCurrentDate("MMM dd, yyyy");
        today = DateUtils.parseDate("MMM dd, yyyy", DateUtils.getCurrentDate("MMM dd, yyyy"));
        isToday = todayText.equalsIgnoreCase(mTxtDate.getText().toString());
        // The second assignment sets the value, comparing today with a freshly parsed today, so
        // isToday starts out true.
        isToday = today.equals(DateUtils.parseDate("MMM dd, yyyy", DateUtils.getCurrentDate("MMM dd, yyyy")));
        selectedDate = DateUtils.parseDate("MMM dd, yyyy", mTxtDate.getText().toString());

        progressDialog = new LoadingDialog(this, "Please wait...");
        // The timetable is requested only when a connection is found; otherwise a toast is shown
        // and the list and strip stay empty until the activity is opened again.
        if (NetworkChecker.isConnected(this)) {
            progressDialog.show();

            loadTimeTable();
        } else {
            Toast.makeText(this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true lets the menu be shown; no items are added here.
        super.onCreateOptionsMenu(menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        // Closes the loading dialog if it is still open when the activity goes away, such as when
        // the user leaves before the response arrives.
        super.onDestroy();
        if (progressDialog != null) {
            progressDialog.dismissDialog(TimeTableActivity.this);
        }
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            // Menu item id 1 opens a bottom sheet with two fixed options, attendance and work,
            // each with its own icon and colour.
            case 1: {
                androidx.fragment.app.FragmentManager ft = getSupportFragmentManager();
                ArrayList<MenuOption> menuOptions = new ArrayList<>();
                menuOptions.add(new MenuOption(R.drawable.attendance, "Attendance", "#FA8072"));
                menuOptions.add(new MenuOption(R.drawable.homework, "Work", "#aa6eab"));
                OptionSheetDialog bottomSheetDialog =
                        new OptionSheetDialog(TimeTableActivity.this, menuOptions);
                bottomSheetDialog.show(ft, "");
                break;
            }
            // The up arrow closes this screen and returns to the previous one.
            case android.R.id.home:
                finish();
                break;
        }
        // The superclass result is returned for every item, including the two handled above.
        return super.onOptionsItemSelected(item);
    }
}
