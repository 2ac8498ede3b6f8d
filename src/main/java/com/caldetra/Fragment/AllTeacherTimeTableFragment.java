/*
 * Shows one class's timetable as a seven-day strip above a list of that weekday's classes, and
 * opens other screens when a class is tapped. onCreateView reads the class id and role from the
 * arguments and starts with the current date. It then calls setupRecyclers, which builds the list
 * adapter and starts two requests: the class's timetable, and the class list for the fab's picker.
 * When timetable entries arrive, showWeek builds the strip around selectedDate and
 * filterClassesByDay fills the list with that weekday's classes, ordered by start time. Picking a
 * date, tapping a day or choosing another class changes selectedDate, the entries or classId and
 * runs the same path again.
 */
package com.caldetra.Fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.OnClick;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.caldetra.R;
import com.caldetra.adapter.AdapterHorizontalList;
import com.caldetra.adapter.AdminTecherTimeTableAdapter;
import com.caldetra.adapter.BooleanTypeAdapter;
import com.caldetra.api.ApiClient;
import com.caldetra.dialog.ClassSelectionDialog;
import com.caldetra.dialog.ClassTimetableDialog;
import com.caldetra.model.ClassInfo;
import com.caldetra.model.MenuOption;
import com.caldetra.model.TimetableEntry;
import com.caldetra.model.WeekDay;
import com.caldetra.ui.AllTeacherTimeTableActivity;
import com.caldetra.ui.AttendanceActivity;
import com.caldetra.ui.DiaryActivity;
import com.caldetra.ui.GalleryActivity;
import com.caldetra.ui.HomeworkTabActivity;
import com.caldetra.ui.LeaveApplicationsActivity;
import com.caldetra.ui.NoticeTabActivity;
import com.caldetra.ui.PerformanceTabActivity;
import com.caldetra.ui.StudentWarningCardListActivity;
import com.caldetra.ui.SyllabusCoveredNextScreen;
import com.caldetra.ui.TeacherProfileActivity;
import com.caldetra.ui.widget.OptionSheetDialog;
import com.caldetra.utils.AppUtils;
import com.caldetra.utils.DateUtils;
import com.caldetra.utils.LoadingDialog;
import com.caldetra.utils.PrefUtils;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import core.ui.base.BaseFragment;
import core.network.NetworkChecker;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.Gson;
import com.google.gson.JsonArray;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Response;
import retrofit2.Call;
import retrofit2.Callback;

/**
 * Registers itself as the date picker's listener in showDatePicker, so the picked date comes back
 * through onDateSet.
 */
public class AllTeacherTimeTableFragment extends BaseFragment implements DatePickerDialog.OnDateSetListener {
    public static String TAG = "AllTeacherTimeTableFragment";
    /**
     * Set only by onDateSet, so it holds the current date until a date is picked in the picker.
     * The attendance shortcuts compare the shown date with the current date for their DATE flag.
     */
    private final Calendar calendar = Calendar.getInstance();
    FloatingActionButton fab;
    TextView dateView;
    TextView emptyView;
    RecyclerView daysList;
    RecyclerView previousWorkList;
    /**
     * The current date as "MMM dd, yyyy" text, set once in onCreateView. isToday compares it with
     * the shown date text, so both must use the same pattern.
     */
    String todayDate;
    /**
     * True when the shown date equals todayDate. Homework and notice screens get it as their DATE
     * extra. It is updated in onCreateView, onDateSet and on a tap in the strip.
     */
    boolean isToday = false;
    /**
     * Built once in setupRecyclers. filterClassesByDay clears and refills it each time the day or
     * the entries change.
     */
    private AdminTecherTimeTableAdapter timetableAdapter;
    /**
     * Held from onAttach until onDetach clears it. Used for intents, toasts, dialogs and the casts
     * to AppCompatActivity.
     */
    private Context context;
    /**
     * Set in onCreateView and on each date change. Every timetable reload redraws the week around it.
     */
    private Date selectedDate;
    /**
     * The class whose timetable is requested. It comes from the arguments (Bundle.getInt gives 0
     * when the key is missing) and is replaced when a class is chosen from the fab's picker.
     */
    private int classId;
    /**
     * One dialog shared by both requests. Each response path dismisses it; on the path with
     * entries, showWeek does this.
     */
    private LoadingDialog progressDialog;
    /**
     * Starts true and becomes false when the arguments carry a USER_TYPE key. It chooses between
     * the class timetable call and the student timetable call, and the student call also sends
     * StudentId.
     */
    private boolean isTeacher = true;
    /**
     * Filled by fetchTeacherClasses. The fab opens the class picker only when this list holds at
     * least one class.
     */
    private ArrayList<ClassInfo> classList;
    /**
     * Every entry of the class across the week, as last parsed. filterClassesByDay picks one
     * weekday from it, and choosing another class sets it to null.
     */
    private ArrayList<TimetableEntry> timetableEntries;

    /**
     * Builds the strip for the week that contains date, shows that weekday's classes and closes
     * the loading dialog. Any exception is caught and printed, so the strip may then stay as it
     * was.
     */
    private void showWeek(final Context context, Date date) {
        try {
            List<WeekDay> dayList = new ArrayList<>();
            // Each pass finds the week start from date and then adds i days. For example, when the
            // first day is Sunday and date is a Wednesday, i = 0 gives that Sunday and i = 6 the
            // Saturday. So the strip always starts on the calendar's first day of the week.
            for (int i = 0; i <= 6; i++) {
                Calendar weekstartday = Calendar.getInstance();
                weekstartday.setTime(date);
                weekstartday.set(Calendar.DAY_OF_WEEK, weekstartday.getFirstDayOfWeek());
                weekstartday.add(Calendar.DAY_OF_YEAR, i);
                Date d = (weekstartday).getTime();
                // "EEE" gives the short weekday name that filterClassesByDay matches against. "dd"
                // gives the two-digit day of the month shown in the strip.
                String weekday_name = (String) DateFormat.format("EEE", d);
                String weekday = (String) DateFormat.format("dd", d);
                // The day-of-month of the date passed in: every WeekDay of the strip gets the same
                // value.
                String selectedDay = (String) DateFormat.format("dd", date);
                dayList.add(new WeekDay(weekday_name, weekday, selectedDay, weekstartday.getTimeInMillis()));
            }
            // The list is filtered by the weekday of date itself, not by the week start used for
            // the strip.
            String currentDate = (String) DateFormat.format("EEE", date);
            filterClassesByDay(currentDate);
            // A new adapter is made on every call. Its tap handler calls showWeek again, so each
            // tap replaces the adapter.
            AdapterHorizontalList adapter = new AdapterHorizontalList(context,
                    daysList, new AdapterHorizontalList.OnDateClickListener() {
                @Override
                public void onDateClick(View view, WeekDay obj, int position) {
                    // Writes the tapped day's date in the same pattern as todayDate, so the
                    // equality test on the next line can match.
                    dateView.setText(DateUtils.formatDate("MMM dd, yyyy", obj.timeInMillis));
                    isToday = todayDate.equalsIgnoreCase(dateView.getText().toString());

                    // The tapped view is colored directly, before the showWeek call below rebuilds
                    // the strip.
                    TextView txtDate = (TextView) view.findViewById(R.id.txtDate);
                    txtDate.setTextColor(AppUtils.getColor(context, android.R.color.white));
                    txtDate.setBackgroundColor(AppUtils.getColor(context, R.color.theme_primary));

                    filterClassesByDay(obj.dayName);
                    // A tap in the strip skips the session check that onDateSet applies to picked
                    // dates.
                    selectedDate = new Date(obj.timeInMillis);
                    // Rebuilds the strip around the tapped day. This filters the list a second
                    // time for the same day.
                    showWeek(context, selectedDate);
                }
            });
            adapter.setItems(dayList);
            daysList.setAdapter(adapter);
            // Closes the dialog that fetchTimetable opened. On the path with entries,
            // fetchTimetable does not close it itself.
            if (progressDialog != null) {
                progressDialog.dismissDialog(context);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the adapter's rows with the entries whose day name starts with the same three
     * letters as selectedDay, sorted by start time. It shows the empty view when none match.
     */
    private void filterClassesByDay(String selectedDay) {
        try {
            ArrayList<TimetableEntry> timtableList = new ArrayList<>();
            // The adapter is emptied first, so when no entries are loaded the list ends up empty.
            if (timetableAdapter != null) {
                timetableAdapter.clear();
                timetableAdapter.refresh();
            }
            // With null or empty entries the loop is skipped, and only the empty-view check below
            // runs.
            if (timetableEntries != null && timetableEntries.size() > 0) {
                timetableAdapter.clear();
                for (int n = 0; n < timetableEntries.size(); n++) {
                    String day = timetableEntries.get(n).getDay();
                    // Only the first three characters are compared, ignoring case. "Monday", "MON"
                    // and "Mon" all match the strip's "Mon", and a day name shorter than three
                    // letters is compared whole.
                    day = day.substring(0, Math.min(day.length(), 3));
                    if (day.equalsIgnoreCase(selectedDay)) {
                        timtableList.add(timetableEntries.get(n));
                    }
                }
                // Order the day's classes by their start time
                Collections.sort(timtableList, new Comparator<TimetableEntry>() {
                    @Override
                    public int compare(TimetableEntry lhs, TimetableEntry rhs) {
                        Date date1 = null;
                        try {
                            // Parses the text before the first hyphen: "09:00 AM-09:45 AM" gives
                            // "09:00 AM". SimpleDateFormat.parse stops after the pattern, so a
                            // space before the hyphen is ignored. Both times fall on the same base
                            // day, so "12:30 PM" sorts after "11:00 AM".
                            date1 = new SimpleDateFormat("hh:mm a", Locale.ENGLISH).parse(lhs.getTime().split("-")[0]);
                            Date date2 = new SimpleDateFormat("hh:mm a", Locale.ENGLISH).parse(rhs.getTime().split("-")[0]);
                            return date1.compareTo(date2);
                        } catch (ParseException e) {
                            // A start time that cannot be parsed counts as equal to the other
                            // side, so that comparison does not reorder the pair.
                            return 0;
                        }
                    }
                });
                // The empty view is hidden before filling and shown again below if no entry
                // matched the day.
                emptyView.setVisibility(View.GONE);
                timetableAdapter.addAll(timtableList);
                timetableAdapter.refresh();

            }
            // Also reached when no entries are loaded, for example after a class change sets them
            // to null and passes "".
            if (timtableList.size() == 0) {
                emptyView.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the per-class options dialog, telling it whether the user is class teacher for this
     * entry. It then starts the screen for the chosen option number, passing the class's ids and
     * names as extras.
     */
    private void showClassOptions(final TimetableEntry classData) {
        FragmentManager fm = getActivity().getSupportFragmentManager();
        new ClassTimetableDialog(getActivity(), classData.isClassTeacher(), new ClassTimetableDialog.OnOptionClickListener() {
            @Override
            public void onOptionClick(int option) {
                Bundle bundle = null;
                Intent intent = null;
                // Options 1 to 10 open: syllabus, homework, notice, gallery, diary, attendance,
                // the warning-card list with type W, the same list with type A, leave applications
                // and performance.
                switch (option) {
                    case 1:
                        bundle = new Bundle();
                        intent = new Intent(context, SyllabusCoveredNextScreen.class);
                        bundle.putInt("CaldeTra.intent.extra.TEACHER_CLASS_ID", classData.getTeacherClassId());
                        bundle.putInt("CaldeTra.intent.extra.CLASS_ID", classData.getClassId());
                        bundle.putInt("CaldeTra.intent.extra.SUBJECT", classData.getSubjectId());
                        bundle.putString("CaldeTra.intent.extra.CLASS_NAME", classData.getClassName() + "-" + classData.getSubjectName());
                        // Syllabus always gets DATE false, while homework and notice get isToday.
                        bundle.putBoolean("CaldeTra.intent.extra.DATE", false);
                        break;
                    case 2:
                        bundle = new Bundle();
                        intent = new Intent(context, HomeworkTabActivity.class);
                        bundle.putInt("CaldeTra.intent.extra.TEACHER_CLASS_ID", classData.getTeacherClassId());
                        bundle.putString("CaldeTra.intent.extra.CLASS_NAME", classData.getClassName());
                        bundle.putString("CaldeTra.intent.extra.TEACHER_ID", String.valueOf(classData.getTeacherId()));
                        bundle.putBoolean("CaldeTra.intent.extra.DATE", isToday);
                        break;
                    case 3:
                        bundle = new Bundle();
                        intent = new Intent(context, NoticeTabActivity.class);
                        bundle.putInt("CaldeTra.intent.extra.TEACHER_CLASS_ID", classData.getTeacherClassId());
                        bundle.putString("CaldeTra.intent.extra.TEACHER_ID", String.valueOf(classData.getTeacherId()));
                        bundle.putString("CaldeTra.intent.extra.USer_TEACHER_ID", String.valueOf(classData.getUserTeacherId()));
                        bundle.putInt("CaldeTra.intent.extra.CLASS_ID", classData.getClassId());
                        // The notice screen gets the shown date text exactly as it appears in
                        // dateView, in "MMM dd, yyyy" form.
                        bundle.putString("CaldeTra.intent.extra.SELECTED_DATE", dateView.getText().toString());
                        bundle.putString("CaldeTra.intent.extra.CLASS_NAME", classData.getClassName());
                        bundle.putString("extra_activity_from", "AdminTeacherNotice");
                        bundle.putBoolean("CaldeTra.intent.extra.DATE", isToday);
                        break;
                    case 4:
                        bundle = new Bundle();
                        intent = new Intent(context, GalleryActivity.class);
                        bundle.putString("extra_activity_from", "GalleryAdmin");
                        bundle.putInt("CaldeTra.intent.extra.ID", classData.getTeacherId());
                        bundle.putString("extra_entity_for", "Teacher");
                        bundle.putString("CaldeTra.intent.extra.name", classData.getTeacherName());
                        break;
                    case 5:
                        bundle = new Bundle();
                        intent = new Intent(context, DiaryActivity.class);
                        bundle.putInt("CaldeTra.intent.extra.CLASS_ID", classData.getClassId());
                        bundle.putString("CaldeTra.intent.extra.CLASS_NAME", classData.getClassName());
                        bundle.putInt("CaldeTra.intent.extra.TEACHER_CLASS_ID", classData.getTeacherClassId());
                        bundle.putInt("CaldeTra.intent.extra.SUBJECT", classData.getSubjectId());
                        break;
                    case 6:
                        bundle = new Bundle();
                        intent = new Intent(context, AttendanceActivity.class);
                        bundle.putInt("CaldeTra.intent.extra.TEACHER_CLASS_ID", classData.getTeacherClassId());
                        bundle.putString("CaldeTra.intent.extra.SELECTED_DATE", dateView.getText().toString());
                        bundle.putString("CaldeTra.intent.extra.CLASS_NAME", classData.getClassName());
                        bundle.putString("CaldeTra.intent.extra.SUBID", String.valueOf(classData.getSubjectId()));
                        // True only when the shown date is the current date, whatever date was
                        // picked in the date picker.
                        bundle.putBoolean("CaldeTra.intent.extra.DATE", DateUtils.formatDate("MMM dd, yyyy", System.currentTimeMillis()).equalsIgnoreCase(dateView.getText().toString()));

                        // Here extra_activity_from holds the class-teacher flag as a boolean,
                        // while notice, gallery and performance put a string under the same key.
                        if (classData.isClassTeacher()) {
                            bundle.putBoolean("extra_activity_from", true);
                        } else {
                            bundle.putBoolean("extra_activity_from", false);
                        }
                        // Coordinators also get CALL_FROM, on top of the extras above.
                        if (PrefUtils.isCoordinator(context))
                            bundle.putString("CaldeTra.intent.extra.CALL_FROM", "coordinateClass");
                        break;
                    case 7:
                        // Options 7 and 8 start their screen here and leave intent null, so the
                        // shared start at the end skips them. is_admin is true only for user type
                        // 1.
                        startActivity(new Intent(context, StudentWarningCardListActivity.class)
                                .putExtra("CaldeTra.intent.extra.TEACHER_ID", classData.getTeacherId())
                                .putExtra("CaldeTra.intent.extra.SUBID", classData.getSubjectId())
                                .putExtra("CaldeTra.intent.extra.CLASS_ID", classData.getClassId())
                                .putExtra("CaldeTra.intent.extra.card_type", "W")
                                .putExtra("CaldeTra.intent.extra.is_admin", PrefUtils.getUserType(getActivity()) == 1));
                        break;
                    case 8:
                        startActivity(new Intent(context, StudentWarningCardListActivity.class)
                                .putExtra("CaldeTra.intent.extra.TEACHER_ID", classData.getTeacherId())
                                .putExtra("CaldeTra.intent.extra.SUBID", classData.getSubjectId())
                                .putExtra("CaldeTra.intent.extra.CLASS_ID", classData.getClassId())
                                .putExtra("CaldeTra.intent.extra.card_type", "A")
                                .putExtra("CaldeTra.intent.extra.is_admin", PrefUtils.getUserType(getActivity()) == 1));
                        break;
                    case 9:
                        // When leave is disabled, the method returns after the toast and skips the
                        // shared start.
                        if (PrefUtils.isLeaveEnabled(getActivity())) {
                            bundle = new Bundle();
                            intent = new Intent(context, LeaveApplicationsActivity.class);
                            bundle.putInt("CaldeTra.intent.extra.TEACHER_ID", classData.getTeacherId());
                        } else {
                            Toast.makeText(getActivity(), getString(R.string.this_feature_not_available), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        break;
                    case 10:
                        bundle = new Bundle();
                        intent = new Intent(context, PerformanceTabActivity.class);
                        bundle.putString("CaldeTra.intent.extra.SUBJECT", classData.getSubjectName());
                        bundle.putString("CaldeTra.intent.extra.CLASS_NAME", classData.getClassName());
                        // Performance gets the class and subject ids as strings, while the diary
                        // and syllabus screens get ints.
                        bundle.putString("CaldeTra.intent.extra.CLASS_ID", String.valueOf(classData.getClassId()));
                        bundle.putString("CaldeTra.intent.extra.SUBID", String.valueOf(classData.getSubjectId()));
                        bundle.putString("extra_activity_from", "teacherPerformance");
                        break;
                    default:
                        break;
                }
                // Null for options 7 and 8, for a refused option 9 and for any unknown number, so
                // nothing more starts.
                if (intent != null) {
                    startActivity(intent.putExtras(bundle));
                }
            }
        }).show(fm, "");
    }

    /**
     * Lays the strip out horizontally and the class list vertically, builds the list adapter with
     * its click routing, then starts both requests. It must run after onCreateView has set the
     * views, classId, isTeacher and progressDialog.
     */
    private void setupRecyclers() {
        daysList.setHasFixedSize(true);
        daysList.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));

        previousWorkList.setHasFixedSize(true);
        timetableAdapter = new AdminTecherTimeTableAdapter(new AdminTecherTimeTableAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, TimetableEntry data, int pos) {
                Bundle bundle = null;
                Intent intent = null;
                // Routes by the id of the tapped view: the dot button, syllabus, homework, the
                // category image, or any other view.
                switch (view.getId()) {
                    case R.id.btn_dot:
                        // For the dot button, pos is used as an option number from 1 to 8: notice,
                        // gallery, diary, attendance, W cards, leave, performance and A cards.
                        switch (pos) {
                            case 1:
                                bundle = new Bundle();
                                intent = new Intent(context, NoticeTabActivity.class);
                                bundle.putInt("CaldeTra.intent.extra.TEACHER_CLASS_ID", data.getTeacherClassId());
                                bundle.putString("CaldeTra.intent.extra.TEACHER_ID", String.valueOf(data.getTeacherId()));
                                bundle.putString("CaldeTra.intent.extra.USer_TEACHER_ID", String.valueOf(data.getUserTeacherId()));
                                bundle.putInt("CaldeTra.intent.extra.CLASS_ID", data.getClassId());
                                bundle.putString("CaldeTra.intent.extra.SELECTED_DATE", dateView.getText().toString());
                                bundle.putString("CaldeTra.intent.extra.CLASS_NAME", data.getClassName());
                                bundle.putString("extra_activity_from", "AdminTeacherNotice");
                                bundle.putBoolean("CaldeTra.intent.extra.DATE", isToday);
                                break;
                            case 2:
                                bundle = new Bundle();
                                intent = new Intent(context, GalleryActivity.class);
                                bundle.putString("extra_activity_from", "GalleryAdmin");
                                bundle.putInt("CaldeTra.intent.extra.ID", data.getTeacherId());
                                bundle.putString("extra_entity_for", "Teacher");
                                bundle.putString("CaldeTra.intent.extra.name", data.getTeacherName());
                                break;
                            case 3:
                                bundle = new Bundle();
                                intent = new Intent(context, DiaryActivity.class);
                                bundle.putInt("CaldeTra.intent.extra.CLASS_ID", data.getClassId());
                                bundle.putString("CaldeTra.intent.extra.CLASS_NAME", data.getClassName());
                                bundle.putInt("CaldeTra.intent.extra.TEACHER_CLASS_ID", data.getTeacherClassId());
                                bundle.putInt("CaldeTra.intent.extra.SUBJECT", data.getSubjectId());
                                break;
                            case 4:
                                bundle = new Bundle();
                                intent = new Intent(context, AttendanceActivity.class);
                                bundle.putInt("CaldeTra.intent.extra.TEACHER_CLASS_ID", data.getTeacherClassId());
                                bundle.putString("CaldeTra.intent.extra.SELECTED_DATE", dateView.getText().toString());
                                bundle.putString("CaldeTra.intent.extra.CLASS_NAME", data.getClassName());
                                bundle.putString("CaldeTra.intent.extra.SUBID", String.valueOf(data.getSubjectId()));
                                bundle.putBoolean("CaldeTra.intent.extra.DATE", DateUtils.formatDate("MMM dd, yyyy", System.currentTimeMillis()).equalsIgnoreCase(dateView.getText().toString()));

                                if (data.isClassTeacher()) {
                                    bundle.putBoolean("extra_activity_from", true);
                                } else {
                                    bundle.putBoolean("extra_activity_from", false);
                                }
                                if (PrefUtils.isCoordinator(context))
                                    bundle.putString("CaldeTra.intent.extra.CALL_FROM", "coordinateClass");

                                break;
                            case 5:
                                // Unlike showClassOptions, the card lists here get only the
                                // teacher id and the card type.
                                startActivity(new Intent(context, StudentWarningCardListActivity.class)
                                        .putExtra("CaldeTra.intent.extra.TEACHER_ID", data.getTeacherId())
                                        .putExtra("CaldeTra.intent.extra.card_type", "W"));
                                break;
                            case 6:
                                if (PrefUtils.isLeaveEnabled(getActivity())) {
                                    bundle = new Bundle();
                                    intent = new Intent(context, LeaveApplicationsActivity.class);
                                    bundle.putInt("CaldeTra.intent.extra.TEACHER_ID", data.getTeacherId());
                                } else {
                                    Toast.makeText(getActivity(), getString(R.string.this_feature_not_available), Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                break;
                            case 7:
                                bundle = new Bundle();
                                intent = new Intent(context, PerformanceTabActivity.class);
                                bundle.putString("CaldeTra.intent.extra.SUBJECT", data.getSubjectName());
                                bundle.putString("CaldeTra.intent.extra.CLASS_NAME", data.getClassName());
                                bundle.putString("CaldeTra.intent.extra.CLASS_ID", String.valueOf(data.getClassId()));
                                bundle.putString("CaldeTra.intent.extra.SUBID", String.valueOf(data.getSubjectId()));
                                bundle.putString("extra_activity_from", "teacherPerformance");
                                break;
                            case 8:
                                startActivity(new Intent(context, StudentWarningCardListActivity.class)
                                        .putExtra("CaldeTra.intent.extra.TEACHER_ID", data.getTeacherId())
                                        .putExtra("CaldeTra.intent.extra.card_type", "A"));
                                break;
                            default:
                                break;
                        }
                        break;
                    case R.id.btn_syllabus:
                        bundle = new Bundle();
                        intent = new Intent(context, SyllabusCoveredNextScreen.class);
                        bundle.putInt("CaldeTra.intent.extra.TEACHER_CLASS_ID", data.getTeacherClassId());
                        bundle.putInt("CaldeTra.intent.extra.CLASS_ID", data.getClassId());
                        bundle.putInt("CaldeTra.intent.extra.SUBJECT", data.getSubjectId());
                        bundle.putString("CaldeTra.intent.extra.CLASS_NAME", data.getClassName() + "-" + data.getSubjectName());
                        bundle.putBoolean("CaldeTra.intent.extra.DATE", false);
                        break;
                    case R.id.btn_homework:
                        bundle = new Bundle();
                        intent = new Intent(context, HomeworkTabActivity.class);
                        bundle.putInt("CaldeTra.intent.extra.TEACHER_CLASS_ID", data.getTeacherClassId());
                        bundle.putString("CaldeTra.intent.extra.CLASS_NAME", data.getClassName());
                        bundle.putString("CaldeTra.intent.extra.TEACHER_ID", String.valueOf(data.getTeacherId()));
                        bundle.putBoolean("CaldeTra.intent.extra.DATE", isToday);
                        break;
                    // The category image opens the fuller, ten-option dialog from
                    // showClassOptions.
                    case R.id.img_category:
                        showClassOptions(data);
                        break;
                    default:
                        // Any other view opens the teacher's profile for user type 1 and does
                        // nothing for other users. TEACHER_ID is passed as a string here.
                        if (PrefUtils.getUserType(getActivity()) == 1)
                            startActivity(new Intent(getActivity(), TeacherProfileActivity.class)
                                    .putExtra("CaldeTra.intent.extra.TEACHER_ID", String.valueOf(data.getTeacherId())));
                        break;
                }
                if (intent != null) {
                    startActivity(intent.putExtras(bundle));
                }
            }
        });

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        previousWorkList.setLayoutManager(mLayoutManager);
        previousWorkList.setAdapter(timetableAdapter);

        // Both requests start one after the other and share progressDialog.
        fetchTimetable();
        fetchTeacherClasses();
    }

    /**
     * Loads the classes for the fab's picker into classList. Without a network it only shows a
     * toast, classList stays null and the fab does nothing.
     */
    private void fetchTeacherClasses() {
        if (!NetworkChecker.isConnected(getActivity())) {
            Toast.makeText(getActivity(), getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            return;
        }
        progressDialog.show();
        try {
            JsonObject jsonParameters = new JsonObject();
            jsonParameters.addProperty("DbCon", PrefUtils.getDbCon(getActivity()));
            // Coordinators request their own classes, everyone else sends -1
            if (PrefUtils.getUserType(getActivity()) == 3 && PrefUtils.isCoordinator(getActivity()))
                jsonParameters.addProperty("Id", PrefUtils.getUserId(getActivity()));
            else
                jsonParameters.addProperty("Id", -1);

            ApiClient.getInstance(getActivity()).getApiService().getClassList(AppUtils.getAuthToken(getActivity()), jsonParameters)
                    .enqueue(new Callback<JsonObject>() {
                        @Override
                        public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                            // Returns early once the fragment is no longer added, because
                            // getActivity and getString need it.
                            if (!isAdded()) return;
                            if (response.body() != null) {
                                if (response.isSuccessful()) {
                                    // The status is compared ignoring case. Any value other than
                                    // Success shows the server's Message instead.
                                    String status = response.body().get("Status").getAsString();
                                    if (status.equalsIgnoreCase("Success")) {
                                        JsonArray jsonArray = response.body().getAsJsonArray("Classes");
                                        // A new list replaces the old one, so a successful but
                                        // empty Classes array leaves classList empty and the fab
                                        // inactive.
                                        classList = new ArrayList<>();
                                        GsonBuilder gsonBuilder = new GsonBuilder();
                                        // Only fields marked with Expose are read, and booleans go
                                        // through BooleanTypeAdapter. The timetable parse below
                                        // uses the same setup.
                                        gsonBuilder.excludeFieldsWithoutExposeAnnotation();
                                        gsonBuilder.registerTypeAdapter(boolean.class, new BooleanTypeAdapter());
                                        Gson gson = gsonBuilder.create();
                                        if (jsonArray.size() > 0) {
                                            for (int i = 0; i < jsonArray.size(); i++) {
                                                ClassInfo data = gson.fromJson(jsonArray.get(i).getAsJsonObject(), ClassInfo.class);
                                                classList.add(data);
                                            }
                                        }
                                        if (progressDialog != null) {
                                            progressDialog.dismissDialog(getActivity());
                                        }
                                    } else {
                                        if (progressDialog != null) {
                                            progressDialog.dismissDialog(getActivity());
                                        }
                                        Toast.makeText(getActivity(), response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    if (progressDialog != null) {
                                        progressDialog.dismissDialog(getActivity());
                                    }
                                    Toast.makeText(getActivity(), response.message(), Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                // A missing body is handled like a failed response: the dialog
                                // closes and response.message() is shown.
                                if (progressDialog != null) {
                                    progressDialog.dismissDialog(getActivity());
                                }
                                Toast.makeText(getActivity(), response.message(), Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFailure(Call<JsonObject> call, Throwable t) {
                            if (!isAdded()) return;
                            if (progressDialog != null) {
                                progressDialog.dismissDialog(getActivity());
                            }
                            Toast.makeText(getActivity(), getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                        }
                    });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Requests the week's entries for classId and, when any arrive, hands them to showWeek. On the
     * empty, error and failure paths it closes the dialog itself.
     */
    private void fetchTimetable() {
        if (!NetworkChecker.isConnected(getActivity())) {
            Toast.makeText(getActivity(), getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            return;
        }
        progressDialog.show();
        try {
            JsonObject jsonParameters = new JsonObject();
            jsonParameters.addProperty("DbCon", PrefUtils.getDbCon(context));
            jsonParameters.addProperty("ClassId", classId);
            // Students also send their StudentId and use the student timetable endpoint.
            if (!isTeacher)
                jsonParameters.addProperty("StudentId", PrefUtils.getStudentId(context));
            Call<JsonObject> responseCall;
            if (isTeacher)
                responseCall = ApiClient.getInstance(context).getApiService().getClassTimeTable(AppUtils.getAuthToken(getActivity()), jsonParameters);
            else
                responseCall = ApiClient.getInstance(context).getApiService().getStudentTimeTable(AppUtils.getAuthToken(getActivity()), jsonParameters);
            responseCall.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    if (!isAdded()) return;
                    if (response.body() != null) {
                        if (response.isSuccessful()) {
                            String status = response.body().get("Status").getAsString();
                            if (status.equalsIgnoreCase("Success")) {

                                // A null TimeTableData only closes the dialog. timetableEntries
                                // and the list views stay as they were.
                                if (!response.body().get("TimeTableData").isJsonNull()) {
                                    JsonArray jsonArray = response.body().getAsJsonArray("TimeTableData");
                                    GsonBuilder gsonBuilder = new GsonBuilder();
                                    gsonBuilder.excludeFieldsWithoutExposeAnnotation();
                                    gsonBuilder.registerTypeAdapter(boolean.class, new BooleanTypeAdapter());
                                    Gson gson = gsonBuilder.create();
                                    // Replaced on every successful parse, so entries from an
                                    // earlier class never mix in.
                                    timetableEntries = new ArrayList<>();
                                    if (jsonArray.size() > 0) {
                                        for (int i = 0; i < jsonArray.size(); i++) {
                                            TimetableEntry data = gson.fromJson(jsonArray.get(i).getAsJsonObject(), TimetableEntry.class);
                                            timetableEntries.add(data);
                                        }
                                        // Redraws the week around selectedDate, which is the
                                        // date most recently picked. showWeek also closes the
                                        // dialog on this path.
                                        showWeek(context, selectedDate);
                                        // Made visible again here because an earlier empty
                                        // response may have hidden it.
                                        previousWorkList.setVisibility(View.VISIBLE);
                                        emptyView.setVisibility(View.GONE);
                                    } else {
                                        if (progressDialog != null) {
                                            progressDialog.dismissDialog(context);
                                        }
                                        previousWorkList.setVisibility(View.GONE);
                                        emptyView.setVisibility(View.VISIBLE);
                                    }

                                } else {
                                    if (progressDialog != null) {
                                        progressDialog.dismissDialog(context);
                                    }
                                }

                            } else {
                                Toast.makeText(context, response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                                if (progressDialog != null) {
                                    progressDialog.dismissDialog(context);
                                }
                            }
                        } else {
                            Toast.makeText(context, response.message(), Toast.LENGTH_SHORT).show();
                            if (progressDialog != null) {
                                progressDialog.dismissDialog(context);
                            }
                        }
                    } else {
                        Toast.makeText(context, response.message(), Toast.LENGTH_SHORT).show();
                        if (progressDialog != null) {
                            progressDialog.dismissDialog(context);
                        }
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    if (!isAdded()) return;
                    Toast.makeText(context, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                    if (progressDialog != null) {
                        progressDialog.dismissDialog(context);
                    }
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Opens the picker at the current date each time, not at the shown date. The choice comes back
     * through onDateSet.
     */
    private void showDatePicker() {
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog dialog = DatePickerDialog.newInstance(this, year, month, day);
        // The hosting context must be an AppCompatActivity. The theme is applied after the dialog
        // has been shown.
        dialog.show(((AppCompatActivity) context).getSupportFragmentManager(), "Datepickerdialog");
        AppUtils.applyDatePickerTheme(context, dialog);
    }

    @Override
    public void onDestroyView() {
        // Closes the dialog if a request is still pending when the view goes away.
        if (progressDialog != null) {
            progressDialog.dismissDialog(context);
        }
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared here. Callbacks that finish after this point return before using it.
        context = null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Id 1 is the info item that onCreateOptionsMenu adds, and only user type 1 gets it.
        if (item.getItemId() == 1) {
            FragmentManager fm = ((AppCompatActivity) context).getSupportFragmentManager();
            ArrayList<MenuOption> options = new ArrayList<>();
            options.add(new MenuOption(R.drawable.syllabus, "Syllbus", "#bcbc51"));
            options.add(new MenuOption(R.drawable.homework, "Work", "#aa6eab"));
            new OptionSheetDialog(context, options)
                    .show(fm, "");
        }
        // Returns the result of super even when the item was handled here.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @OnClick(R.id.date)
    void onClick() {
        showDatePicker();
    }

    /**
     * The fab acts only once classList holds classes. The picker is given the current classId to
     * mark it.
     */
    @OnClick(R.id.fab)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fab:
                if (classList != null && classList.size() > 0) {
                    FragmentManager fm = getActivity().getSupportFragmentManager();
                    new ClassSelectionDialog(getActivity(), classList, classId, "TimeTable",
                            new ClassSelectionDialog.OnClassSelectListener() {
                                @Override
                                public void onItemClick(int position) {

                                }

                                @Override
                                public void onClassSelected(int classId, String className) {
                                    ((AllTeacherTimeTableActivity) getActivity()).getSupportActionBar().setTitle(className);
                                    // Both the field and the activity's static selectedClassId
                                    // take the chosen class, and the action bar title shows its
                                    // name.
                                    AllTeacherTimeTableFragment.this.classId = classId;
                                    AllTeacherTimeTableActivity.selectedClassId = classId;
                                    // The old class's rows go at once: with no entries the filter
                                    // empties the list and shows the empty view.
                                    timetableEntries = null;
                                    filterClassesByDay("");
                                    // Without a network, the list stays empty after the clearing
                                    // above until another class is picked.
                                    if (NetworkChecker.isConnected(context)) {
                                        progressDialog.show();
                                        fetchTimetable();
                                    } else
                                        Toast.makeText(context, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
                                }
                            }).show(fm, "");
                }
                break;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Needed so that onCreateOptionsMenu and onOptionsItemSelected are called for this
        // fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    /**
     * Shows the picked date only when AppUtils.isInSession accepts it. Otherwise the shown date,
     * strip and list stay as they were and a toast explains why.
     */
    @Override
    public void onDateSet(DatePickerDialog view, int year, int month, int day) {
        Calendar tempDate = Calendar.getInstance();
        tempDate.set(Calendar.YEAR, year);
        tempDate.set(Calendar.MONTH, month);
        tempDate.set(Calendar.DAY_OF_MONTH, day);
        // The calendar field keeps its current time of day, with only the year, month and day
        // replaced.
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, day);
        String selected = DateUtils.formatDate("MMM dd, yyyy", calendar.getTimeInMillis());
        // Formatting and parsing back with a date-only pattern drops the time of day kept by
        // calendar. This local hides the selectedDate field, which takes it only when in session.
        Date selectedDate = DateUtils.parseDate("MMM dd, yyyy", selected);
        if (AppUtils.isInSession(selectedDate, context)) {
            this.selectedDate = selectedDate;
            // Compared as text in the same pattern as todayDate, so picking the current date sets
            // isToday true.
            isToday = todayDate.equalsIgnoreCase(selected);
            // Filters the entries already loaded again; no new request is made.
            showWeek(context, selectedDate);
            dateView.setText(selected);
        } else {
            Toast.makeText(context, "Time table is not available for this session.", Toast.LENGTH_SHORT).show();
        }
    }

    @SuppressLint("AlwaysShowAction")
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Only user type 1 gets the info menu item.
        int userType = PrefUtils.getUserType(context);
        if (userType == 1)
            menu.add(Menu.NONE, 1, 1, "")
                    .setIcon(R.drawable.info)
                    .setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_all_teacher_timetable, container, false);
        fab = view.findViewById(R.id.fab);
        dateView = view.findViewById(R.id.date);
        emptyView = view.findViewById(android.R.id.empty);
        daysList = view.findViewById(R.id.recyclerTime);
        previousWorkList = view.findViewById(R.id.recyclerPreviousWork);
        // Attaches the @OnClick handlers of the date text and the fab (AllTeacherTimeTableFragment_ViewBinding).
        bindViews(view);


        // Must exist before setupRecyclers runs, because both fetches call show on it without a
        // null check.
        progressDialog = new LoadingDialog(context, "Please wait...");

        Bundle bundle = getArguments();
        if (bundle != null) {
            // getInt returns 0 when CLASS_ID is missing, and that 0 is then sent as ClassId.
            classId = bundle.getInt("CaldeTra.intent.extra.CLASS_ID");
            // Only the presence of USER_TYPE matters, not its value.
            if (bundle.containsKey("CaldeTra.intent.extra.USER_TYPE"))
                isTeacher = false;
        }

        // User type 2 gets no fab, so cannot switch class from here.
        if (PrefUtils.getUserType(getActivity()) == 2)
            fab.setVisibility(View.GONE);
        else
            fab.setVisibility(View.VISIBLE);
        // The shown date and todayDate use the same pattern, so isToday starts out true.
        dateView.setText(DateUtils.getCurrentDate("MMM dd, yyyy"));
        todayDate = DateUtils.getCurrentDate("MMM dd, yyyy");
        isToday = todayDate.equalsIgnoreCase(dateView.getText().toString());

        // The strip's starting point before any date is picked or any day is tapped.
        selectedDate = new Date();

        // Runs last, because it starts the requests that read classId and isTeacher and show
        // progressDialog.
        setupRecyclers();
        return view;
    }
}
