/*
 * Shows a teacher class's previous works in a scrolling list that is filled in pages of 20 fetched
 * from the API, and opens a details screen when an item is tapped. Depending on its arguments, it
 * can instead be filled once from a JSON string or from a student's day report. Every list path
 * ends in showWorks, which shares chunkStart and hasMoreWorks with the scroll listener and the
 * page request: chunkStart marks the first page with -1 and otherwise holds the last received work
 * id, and hasMoreWorks lets only one page request run at a time. A RESULT_OK from either screen
 * started with request code 101 resets chunkStart and reloads the list from its start.
 */
package com.caldetra.Fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.caldetra.R;
import com.caldetra.adapter.BooleanTypeAdapter;
import com.caldetra.adapter.PreviousWorkAdapterNew;
import com.caldetra.api.ApiClient;
import com.caldetra.model.MenuOption;
import com.caldetra.model.WorkItem;
import com.caldetra.ui.FragmentHolderActivity;
import com.caldetra.ui.ViewDetailsActivity;
import com.caldetra.ui.widget.OptionSheetDialog;
import com.caldetra.utils.AppUtils;
import com.caldetra.utils.DateUtils;
import com.caldetra.utils.EndlessScrollListener;
import com.caldetra.utils.LoadingDialog;
import com.caldetra.utils.PrefUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import core.network.NetworkChecker;

import java.util.ArrayList;
import java.util.Calendar;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Callback;

public class PreviousHomeworkFragment extends Fragment {
    public static String TAG = "PreviousHomeworkFragment";
    RelativeLayout noRecordLayout;
    ImageView noRecordImage;
    TextView emptyText;
    RecyclerView recyclerView;
    private Context context;
    private int teacherClassId;
    private String teacherId;
    private int studentId;
    private String className;
    /**
     * Set to -1 so the next response is treated as the first page: showWorks clears the adapter or
     * shows the empty layout. After each non-empty page it holds the workId of the last item,
     * which is sent as ChunkStart for the following page.
     */
    private int chunkStart = -1;
    /**
     * Set true only by a page of at least 20 items or by a failed page request; the scroll
     * listener reads it before loading more.
     */
    private boolean hasMoreWorks;
    private boolean isAdmin;
    /**
     * Cleared when the arguments select the day report or a JSON array, so onCreateView then skips
     * the first page request.
     */
    private boolean loadOnCreate = true;
    private LoadingDialog loadingDialog;
    private PreviousWorkAdapterNew adapter;
    /**
     * Holds only the array from the last day report; loadPreviousWorks uses a local variable of
     * the same name.
     */
    private JsonArray works;

    @SuppressLint("SetTextI18n")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View v = inflater.inflate(R.layout.fragment_list, container, false);

        //init views
        recyclerView = (RecyclerView) v.findViewById(R.id.recyclerPreviousWork);
        emptyText = (TextView) v.findViewById(R.id.empty_text);
        noRecordLayout = (RelativeLayout) v.findViewById(R.id.relative_no_record);
        noRecordImage = (ImageView) v.findViewById(R.id.image_no_record);

        //set no record image
        Drawable drawable = ContextCompat.getDrawable(getActivity(), R.drawable.homework).getConstantState().newDrawable().mutate();
        // The drawable is copied through its constant state and mutated before it is tinted, so
        // the filter does not change other drawables loaded from the same resource.
        drawable.setColorFilter(new PorterDuffColorFilter(Color.parseColor("#97afc3"), PorterDuff.Mode.MULTIPLY));
        noRecordImage.setBackground(drawable);

        //set no record text
        emptyText.setText("Work not found.");

        // Each tap copies the item's fields into extras for the details screen.
        adapter = new PreviousWorkAdapterNew(new PreviousWorkAdapterNew.OnWorkClickListener() {
            @Override
            public void onWorkClick(View v, WorkItem item, int pos) {
                //navigate to view details activity
                Bundle b = new Bundle();
                b.putString("CaldeTra.intent.extra.TYPE", item.getType());
                try {
                    // Both formats parse the stored value with the same input pattern; a Test
                    // keeps hour, minute and an AM/PM marker, and every other type shows only the
                    // day. If parsing throws, the trace is printed and the DATE extra is left out,
                    // so the tap still opens the details screen.
                    String date = item.getType().equalsIgnoreCase("Test") ?
                            DateUtils.convertDate("MM/dd/yyyy HH:mm:ss", item.getDate(), "MMM dd yyyy hh:mma") :
                            DateUtils.convertDate("MM/dd/yyyy HH:mm:ss", item.getDate(), "MMM dd, yyyy");
                    b.putString("CaldeTra.intent.extra.DATE", date);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // Converted in its own try block, so a bad selected date does not drop the
                    // main date, and the reverse.
                    String selectedDate = item.getType().equalsIgnoreCase("Test") ?
                            DateUtils.convertDate("MM/dd/yyyy HH:mm:ss", item.getSelectedDate(), "MMM dd yyyy hh:mma") :
                            DateUtils.convertDate("MM/dd/yyyy HH:mm:ss", item.getSelectedDate(), "MMM dd, yyyy");
                    b.putString("CaldeTra.intent.extra.SELECTED_DATE", selectedDate);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                b.putString(AppUtils.EXTRA_TEACHER_NAME, item.getTeacherName());
                b.putString("CaldeTra.intent.extra.DESCRIPTION", item.getDescription());
                b.putString("CaldeTra.intent.extra.SUBJECT", item.getSubject());
                b.putString("CaldeTra.intent.extra.TEACHER", item.getTeacher());
                b.putString("CaldeTra.intent.extra.CLASS_NAME", item.getClassName());
                b.putInt("CaldeTra.intent.extra.WORK_ID", item.getWorkId());
                b.putInt("CaldeTra.intent.extra.APPROVAL_STATUS", item.getApprovalStatus());
                b.putString("CaldeTra.intent.extra.CALL_FROM", PreviousHomeworkFragment.class.getSimpleName());
                b.putParcelableArrayList("CaldeTra.intent.extra.IMAGES", item.getImages());
                b.putBoolean("CaldeTra.intent.extra.enable_comment", item.isEnableComment());
                b.putBoolean("CaldeTra.intent.extra.is_solution", item.isSolution());
                // Solution, first detail and second detail are added only when non-empty, so the
                // receiving screen can tell a missing value by the absent key.
                if (!TextUtils.isEmpty(item.getSolution())) b.putString(AppUtils.SOLUTION_FILE, item.getSolution());
                b.putString(AppUtils.EXTRA_WORK_INFO, item.getWorkInfo());
                b.putString(AppUtils.EXTRA_TEACHER_NAME, item.getTeacherName());
                // String.valueOf turns a null teacherId into the text "null" instead of a null
                // extra.
                b.putString("CaldeTra.intent.extra.TEACHER_ID", String.valueOf(teacherId));
                b.putBoolean("CaldeTra.intent.extra.is_admin", isAdmin);
                b.putBoolean("CaldeTra.intent.extra.is_delete", true);
                if (!TextUtils.isEmpty(item.getFirstDetail())) {
                    b.putString(AppUtils.EXTRA_FIRST_DETAIL, item.getFirstDetail());
                }
                if (!TextUtils.isEmpty(item.getSecondDetail())) {
                    b.putString(AppUtils.EXTRA_SECOND_DETAIL, item.getSecondDetail());
                }
                // Request code 101 is also used for the add-work screen, so onActivityResult
                // handles a return from either one in the same way.
                startActivityForResult(new Intent(getActivity(), ViewDetailsActivity.class).putExtras(b), 101);
            }
        });
        // The item size does not depend on the adapter contents, so RecyclerView can skip
        // re-measuring itself when the data changes.
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        //load the next chunk of works when the list is scrolled to its end
        recyclerView.addOnScrollListener(new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                // The page and count arguments are ignored; the next page is chosen only by
                // chunkStart.
                if (hasMoreWorks) {
                    // The flag is cleared before the request so further scroll events cannot start
                    // a second load of the same chunk. showWorks sets it again after a full
                    // chunk arrives, and a failed load restores it.
                    hasMoreWorks = false;
                    loadPreviousWorks();
                }
            }
        });

        // Created before the arguments are read because the day-report branch shows it straight
        // away.
        loadingDialog = new LoadingDialog(getActivity(), "Please wait...");

        Bundle args = getArguments();
        if (args != null) {
            if (args.containsKey("extra_activity_from")) {
                // The Admin Student List route loads the day report for the given student instead
                // of the class's previous works.
                if (args.getString("extra_activity_from").equalsIgnoreCase("Admin Student List")) {
                    studentId = args.getInt("CaldeTra.intent.extra.STUDENT_ID");
                    loadOnCreate = false;
                    if (NetworkChecker.isConnected(getActivity())) {
                        loadingDialog.show();
                        loadDayReport();
                    } else {
                        Toast.makeText(getActivity(), getString(R.string.no_network), Toast.LENGTH_SHORT).show();
                    }
                }
            } else if (args.containsKey("CaldeTra.intent.extra.JSON")) {
                loadOnCreate = false;
                // chunkStart is still -1 here, so showWorks treats this array as the first page
                // and shows the empty layout if it has no elements.
                JsonArray jsonArray = new JsonParser().parse(args.getString("CaldeTra.intent.extra.JSON")).getAsJsonArray();
                showWorks(jsonArray);
            }

            // Read after the branches on every path; Bundle returns 0 for an absent int and null
            // for an absent string. The click listener reads teacherId and isAdmin only when an
            // item is tapped, so the values set here apply even to works shown above.
            teacherClassId = args.getInt("CaldeTra.intent.extra.TEACHER_CLASS_ID");
            teacherId = args.getString("CaldeTra.intent.extra.TEACHER_ID");
            className = args.getString("CaldeTra.intent.extra.CLASS_NAME");
            // Left false when the key is absent.
            if (args.containsKey("CaldeTra.intent.extra.is_admin")) {
                isAdmin = args.getBoolean("CaldeTra.intent.extra.is_admin");
            }
        }

        // Only the default route, with no matching argument, requests the first page here.
        if (loadOnCreate) {
            if (NetworkChecker.isConnected(getActivity())) {
                loadingDialog.show();
                loadPreviousWorks();
            } else {
                Toast.makeText(getActivity(), getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            }
        }
        return v;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Only user type 1 gets the add button (id 2); the info button (id 1) is always added.
        // These ids are the cases handled in onOptionsItemSelected.
        if (PrefUtils.getUserType(getActivity()) == 1) {
            menu.add(0, 2, 2, "").setIcon(getResources().getDrawable(R.drawable.add_homework)).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        menu.add(0, 1, 1, "").setIcon(R.drawable.info).setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call the fragment's onCreateOptionsMenu is never invoked.
        setHasOptionsMenu(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Bundle b = new Bundle();
        switch (item.getItemId()) {
            // Shows a sheet of icons with their labels; user type 2 sees only the three work types
            // and the calendar entry, and every other type also sees the three approval states.
            // The break leads to the superclass result.
            case 1:
                androidx.fragment.app.FragmentManager fragManager = getActivity().getSupportFragmentManager();
                //prepare the options for menu list
                ArrayList<MenuOption> options = new ArrayList<>();
                options.add(new MenuOption(R.drawable.ic_homework, "Homework", ""));
                options.add(new MenuOption(R.drawable.ic_test_color, "Test", ""));
                options.add(new MenuOption(R.drawable.ic_assignment, "Assignment", ""));
                options.add(new MenuOption(R.drawable.date, "Save to Calender", ""));
                if (PrefUtils.getUserType(getActivity()) != 2) {
                    options.add(new MenuOption(R.drawable.ic_waiting, "Pending for approval", ""));
                    options.add(new MenuOption(R.drawable.ic_approved, "Approved", ""));
                    options.add(new MenuOption(R.drawable.ic_not_approved, "Not Approved", ""));
                }
                new OptionSheetDialog(getActivity(), options).show(fragManager, "");
                break;
            case 2:
                //navigate toward add work activity
                b.putBoolean("CaldeTra.intent.extra.DATE", true);
                b.putString("CaldeTra.intent.extra.frag_tag", NewHomeworkFragment.TAG);
                b.putString("CaldeTra.intent.extra.CLASS_NAME", className);
                b.putInt("CaldeTra.intent.extra.TEACHER_CLASS_ID", teacherClassId);
                startActivityForResult(new Intent(getActivity(), FragmentHolderActivity.class).putExtras(b), 101);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Resetting chunkStart to -1 makes showWorks clear the adapter, so the reload replaces the
        // list instead of appending to it.
        if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            chunkStart = -1;
            if (NetworkChecker.isConnected(getActivity())) {
                loadingDialog.show();
                loadPreviousWorks();
            } else {
                Toast.makeText(getActivity(), getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Requests the student's day report with the status text PENDING and an effective date of
     * tomorrow.
     */
    private void loadDayReport() {
        JsonObject jsonObject = new JsonObject();
        Calendar calendar = Calendar.getInstance();
        // Calendar rolls the month and year over when one day is added at the end of either.
        calendar.add(Calendar.DAY_OF_YEAR, 1);
        String effectiveDate = DateUtils.formatDate("MMM dd, yyyy", calendar.getTimeInMillis());
        jsonObject.addProperty("DbCon", PrefUtils.getDbCon(getActivity()));
        jsonObject.addProperty("EffectiveDate", effectiveDate);
        jsonObject.addProperty("EffectiveText", "PENDING");
        jsonObject.addProperty("StudentId", studentId);
        ApiClient.getInstance(getActivity()).getApiService().getDayReport(AppUtils.getAuthToken(getActivity()), jsonObject).enqueue(new Callback<JsonObject>() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // A response that arrives after the fragment has left its activity is dropped,
                // since getActivity would then return null.
                if (!isAdded()) return;
                if (response.isSuccessful() && response.body() != null) {
                    // Status OK dismisses the dialog and returns without changing the list;
                    // Success shows DayReport.Works; any other status shows the server's Message.
                    if (response.body().get("Status").getAsString().equalsIgnoreCase("OK")) {
                        if (loadingDialog != null) {
                            loadingDialog.dismissDialog(getActivity());
                        }
                        return;
                    } else if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                        JsonObject dayReport = response.body().getAsJsonObject("DayReport");
                        works = dayReport.getAsJsonArray("Works");
                        showWorks(works);
                    } else {
                        Toast.makeText(getActivity(), response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getActivity(), response.message(), Toast.LENGTH_SHORT).show();
                }

                if (loadingDialog != null) {
                    loadingDialog.dismissDialog(getActivity());
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable throwable) {
                if (!isAdded()) return;
                Toast.makeText(getActivity(), getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                if (loadingDialog != null) {
                    loadingDialog.dismissDialog(getActivity());
                }
            }
        });
    }

    /**
     * Requests one page of the class's previous works, starting after chunkStart; the size of 20
     * matches the full-page test in showWorks.
     */
    private void loadPreviousWorks() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("DbCon", PrefUtils.getDbCon(getActivity()));
        jsonObject.addProperty("TeacherClassId", teacherClassId);
        jsonObject.addProperty("ChunkSize", 20);
        jsonObject.addProperty("ChunkStart", chunkStart);
        // Uses the attached context, which is cleared on detach; every callback checks isAdded
        // before using it.
        ApiClient.getInstance(context).getApiService().getPreviousWorks(AppUtils.getAuthToken(getActivity()), jsonObject).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (!isAdded()) return;
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                        // A null PrevWorks leaves the list unchanged and hasMoreWorks false, so
                        // scrolling starts no further requests.
                        if (!response.body().get("PrevWorks").isJsonNull()) {
                            JsonArray works = response.body().getAsJsonArray("PrevWorks");
                            showWorks(works);
                        }
                    } else {
                        // Restoring the flag lets the next scroll to the end retry the same
                        // chunkStart.
                        hasMoreWorks = true;
                        Toast.makeText(context, response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    hasMoreWorks = true;
                    Toast.makeText(context, response.message(), Toast.LENGTH_SHORT).show();
                }

                if (loadingDialog != null) {
                    loadingDialog.dismissDialog(context);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable throwable) {
                if (!isAdded()) return;
                hasMoreWorks = true;
                Toast.makeText(context, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                if (loadingDialog != null) {
                    loadingDialog.dismissDialog(context);
                }
            }
        });
    }

    /**
     * Converts each JSON element to a WorkItem, passing BooleanTypeAdapter for boolean.class. The
     * empty layout is shown only when the first chunk has no elements.
     */
    private void showWorks(JsonArray works) {
        GsonBuilder builder = new GsonBuilder();
        // Only fields marked with @Expose are filled, and boolean fields are read through
        // BooleanTypeAdapter.
        builder.excludeFieldsWithoutExposeAnnotation();
        builder.registerTypeAdapter(boolean.class, new BooleanTypeAdapter());
        Gson gson = builder.create();
        ArrayList<WorkItem> workItems = new ArrayList<>();
        //load work list
        if (works.size() > 0) {
            // The adapter is cleared only when a non-empty first page arrives, so an empty reply
            // keeps the current list.
            if (chunkStart == -1) {
                adapter.clearWorks();
            }
            for (int i = 0; i < works.size(); i++) {
                WorkItem workItem = gson.fromJson(works.get(i).getAsJsonObject(), WorkItem.class);
                workItem.setPreviousWork(true);
                workItems.add(workItem);
                // Leaves chunkStart at the last element's id; a page whose final work has id 57
                // makes the next request send ChunkStart 57.
                chunkStart = workItem.getWorkId();
            }
            adapter.addWorks(workItems);
            adapter.notifyDataSetChanged();
            noRecordLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);

            // A page of fewer than 20 items leaves hasMoreWorks false and ends paging. A page of
            // exactly 20 sets it true even if nothing is left, and the empty reply that follows
            // changes nothing because chunkStart is no longer -1.
            if (works.size() >= 20) {
                hasMoreWorks = true;
            }
        } else if (chunkStart == -1) {
            noRecordLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dismissed with the view so the dialog does not stay on screen once the fragment's layout
        // is gone.
        if (loadingDialog != null) {
            loadingDialog.dismissDialog(context);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Callbacks that arrive after detach return before using it.
        context = null;
    }
}
