/*
 * Shows one class's students in a list and lets the user filter them by name, re-sort them, and
 * open other screens for a student from a row's buttons. onCreateView binds the views and builds
 * the adapter, whose click listener routes each tap by view id, and for the menu button by the
 * value passed as position. It then fills the adapter either from a list passed in the arguments
 * or by calling loadStudents. loadStudents replaces the shared students list and the adapter's
 * rows, and the search listeners and the sort dialog read that list. A tap on a phone button
 * stores selectedStudent before asking for call permission, so the permission result can still
 * call that student.
 */
package com.caldetra.Fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.caldetra.R;
import com.caldetra.adapter.AllStudentAdapterNew;
import com.caldetra.adapter.BooleanTypeAdapter;
import com.caldetra.api.ApiClient;
import com.caldetra.dialog.SortStudentDialog;
import com.caldetra.db.DbHelper;
import com.caldetra.model.MenuOption;
import com.caldetra.model.Student;
import com.caldetra.ui.AdminEasyFeeDetailsActivity;
import com.caldetra.ui.FeeDetailsActivity;
import com.caldetra.ui.FragmentHolderActivity;
import com.caldetra.ui.GalleryActivity;
import com.caldetra.ui.LeaveApplicationsActivity;
import com.caldetra.ui.OutpassActivity;
import com.caldetra.ui.PerformanceActivity;
import com.caldetra.ui.ProfileActivityNew;
import com.caldetra.ui.widget.OptionSheetDialog;
import com.caldetra.utils.AppUtils;
import com.caldetra.utils.LoadingDialog;
import com.caldetra.utils.PermissionUtils;
import com.caldetra.utils.PrefUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import core.network.NetworkChecker;
import core.ui.base.BaseFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Callback;

public class StudentListFragment extends BaseFragment {
    /**
     * Request code for the profile screen; onActivityResult reloads the list only when a result
     * comes back under this code.
     */
    private static final int REQUEST_DETAILS = 200;
    /**
     * Matched in onRequestPermissionsResult; results under any other code go to super.
     */
    private static final int CALL_PERMISSION_REQUEST_CODE = 4;
    /**
     * These view fields are filled by the binding class through bindViews and set back to null by
     * its unbind.
     */
    @BindView(R.id.recyclerPreviousWork) RecyclerView mRecyclerView;
    @BindView(android.R.id.empty) TextView mTxtEmpty;
    @BindView(R.id.recyclerTime) RecyclerView mRecyclerTime;
    @BindView(R.id.date) TextView mTxtDate;
    @BindView(R.id.fab) FloatingActionButton fab;

    /**
     * Read from the arguments in onCreateView and stays 0 without them; sent as ClassId in every
     * load and passed to the performance and profile screens.
     */
    private int classId;
    private AllStudentAdapterNew studentAdapter;
    private LoadingDialog progressDialog;
    /**
     * Set on every row tap before any branch runs, and read both by the direct call and by the
     * permission callback.
     */
    private Student selectedStudent;
    private Context context;
    /**
     * Becomes false only when a list is passed in the arguments, which hides the info menu item.
     */
    private boolean showInfoMenu = true;
    /**
     * Sent as SortBy in every load. Choosing Name sorts locally without a request, but later
     * loads, such as the one after the profile returns OK, send Name.
     */
    private String sortBy = "RollNo";
    @BindView(R.id.edtSearch)
    EditText edtSearch;
    /**
     * This is the full list for the class. Search builds new lists from it and never changes it,
     * and only sorting by Name reorders it in place. It is empty until a list is loaded.
     */
    private ArrayList<Student> students = new ArrayList<>();
    /**
     * Passed to SortStudentDialog as the current choice: onSortSelected sets 1 for RollNo and 2
     * for Name.
     */
    private int sortMode = 1;

    /**
     * Posts DbCon, ClassId, SortBy and SubjectId as JSON and handles the answer asynchronously.
     * The network check comes first, so the loading dialog is shown only when a request is
     * actually sent.
     */
    private void loadStudents(){

        if (!NetworkChecker.isConnected(context)){
            Toast.makeText(context, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            return;
        }
        // Dismissed at the end of onResponse, in onFailure, and in onDestroyView.
        progressDialog.show();

        try {
            JsonObject paramJsonObject = new JsonObject();
            paramJsonObject.addProperty("DbCon", PrefUtils.getDbCon(context));
            paramJsonObject.addProperty("ClassId", classId);
            paramJsonObject.addProperty("SortBy", sortBy);
            paramJsonObject.addProperty("SubjectId", -1);

            Call<JsonObject> call = ApiClient.getInstance(context).getApiService().getClassStudents(AppUtils.getAuthToken(getActivity()), paramJsonObject);
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    // The answer can arrive after the fragment is removed; returning here keeps
                    // the code below from touching views, strings or context.
                    if (!isAdded()) return;
                    if (response.isSuccessful() && response.body() != null) {
                        // Status is compared with Success ignoring case; any other status shows
                        // the body's Message as a toast.
                        if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")){
                            // When Students is JSON null nothing changes: the list and the adapter
                            // keep their previous content and the empty text stays as it was.
                            if (!response.body().get("Students").isJsonNull()) {
                                JsonArray jsonArray = response.body().getAsJsonArray("Students");
                                GsonBuilder gsonBuilder = new GsonBuilder();

                                // Only Student fields marked with @Expose are read, and primitive
                                // boolean fields go through BooleanTypeAdapter.
                                gsonBuilder.excludeFieldsWithoutExposeAnnotation();

                                gsonBuilder.registerTypeAdapter(Boolean.TYPE, new BooleanTypeAdapter());

                                Gson gson = gsonBuilder.create();
                                // A new list is assigned rather than clearing the old one, so a
                                // list received earlier is left as it was; search and sort read
                                // this new one from here on. With an empty array the list becomes
                                // empty while the adapter keeps its earlier rows and only the
                                // empty text is shown.
                                students = new ArrayList<>();
                                if (jsonArray.size() > 0) {
                                    for (int i = 0; i < jsonArray.size(); i++) {

                                        Student aStudent = gson.fromJson(jsonArray.get(i).getAsJsonObject(), Student.class);
                                        // Every loaded student is marked selected.
                                        aStudent.setSelected(true);
                                        students.add(aStudent);

                                    }
                                    // removeAll followed by addAll replaces the rows instead of
                                    // appending to them.
                                    studentAdapter.removeAll();
                                    studentAdapter.addAll(students);
                                    studentAdapter.notifyDataSetChanged();
                                } else {
                                    // show empty text view
                                    mTxtEmpty.setVisibility(View.VISIBLE);
                                }
                            }

                        } else {
                            Toast.makeText(context, response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        // An unsuccessful HTTP status or an empty body shows the HTTP reason
                        // phrase.
                        Toast.makeText(context, response.message(), Toast.LENGTH_SHORT).show();
                    }
                    // Reached after every branch above, so the dialog closes whatever the body
                    // held.
                    if (progressDialog != null) {
                        progressDialog.dismissDialog(context);
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    if (!isAdded()) return;
                    // A transport failure or a body that can't be parsed ends here with a generic
                    // toast.
                    Toast.makeText(context, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                    if (progressDialog != null) {
                        progressDialog.dismissDialog(context);
                    }
                }
            });
        } catch (Exception e) {
            // Only exceptions from building or enqueuing the request reach this catch; the
            // callbacks run later, outside it.
            e.printStackTrace();
        }
    }

    /**
     * Requested through the fragment so the result comes back to this fragment's
     * onRequestPermissionsResult under code 4.
     */
    private void requestCallPermission() {
        // Permission has not been granted and must be requested.
        requestPermissions(PermissionUtils.PERMISSIONS_CALL,
                CALL_PERMISSION_REQUEST_CODE);
    }

    /**
     * Callback received when a permissions request has been completed.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // verifyPermissions checks the grant results; a grant leads to the call, a denial only to
        // a long snackbar.
        if (requestCode == CALL_PERMISSION_REQUEST_CODE) {
            // Request for call permission.
            if (PermissionUtils.verifyPermissions(grantResults)) {
                // Call permission has been granted.
                Snackbar.make(mTxtEmpty, "Permission granted.",
                        Snackbar.LENGTH_SHORT)
                        .setCallback(new Snackbar.Callback() {
                            @Override
                            public void onShown(Snackbar snackbar) {
                                super.onShown(snackbar);
                                // The call starts only when the "Permission granted" snackbar is
                                // shown, and it uses the student saved at the tap, not one
                                // passed in with the permission result.
                                callStudent(selectedStudent);
                            }
                        })
                        .show();

            } else {
                Snackbar.make(mTxtEmpty, "Permissions not granted. ", Snackbar.LENGTH_LONG)
                        .setCallback(new Snackbar.Callback() {
                            @Override
                            public void onDismissed(Snackbar snackbar, int event) {
                                super.onDismissed(snackbar, event);

                            }
                        }).show();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Without this the fragment's onCreateOptionsMenu and onOptionsItemSelected are not
        // called.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View view = inflater.inflate(R.layout.activity_all_teacher_timetable, container, false);
        // Must run before the view fields below are used, since it is what assigns them.
        bindViews(view);
        mRecyclerView.setHasFixedSize(true);
        // The time list and date header in this layout are hidden here, while the search box and
        // sort button are shown.
        mRecyclerTime.setVisibility(View.GONE);
        mTxtDate.setVisibility(View.GONE);
        edtSearch.setVisibility(View.VISIBLE);
        fab.setVisibility(View.VISIBLE);

        AppUtils.setEditTextDrawable(edtSearch, R.drawable.ic_search_black_24dp, getActivity());

        if (getArguments() != null) {
            classId = getArguments().getInt("CaldeTra.intent.extra.CLASS_ID");
        }

        mRecyclerView.setHasFixedSize(true);
        // Most branches fill intent and extras, which are started at the end. The phone branch,
        // option 7 and the default branch start or call directly and leave intent null.
        studentAdapter = new AllStudentAdapterNew(new AllStudentAdapterNew.OnItemClickListener() {
            @Override
            public void onItemClick(View v, Student diaryItem, int position) {
                selectedStudent = diaryItem;
                Intent intent = null;
                Bundle extras = null;
                switch (v.getId()) {
                    case R.id.btn_attandance:
                        extras = new Bundle();
                        intent = new Intent(context, FragmentHolderActivity.class);
                        extras.putString("CaldeTra.intent.extra.frag_tag",
                                "AttendanceReport");
                        // STUDENT_ID goes in as an int here, but as a String in options 3 and 7.
                        extras.putInt("CaldeTra.intent.extra.STUDENT_ID", diaryItem.getId());
                        extras.putString("CaldeTra.intent.extra.name", diaryItem.getName());
                        extras.putString("extra_activity_from", "Admin Student List");
                        break;
                    case R.id.imgPhone:
                        // Without permission, the app either shows a rationale snackbar whose OK
                        // requests it or requests it at once. With permission it calls through
                        // AppUtils straight away.
                        if (!PermissionUtils.hasPermissions(getActivity(),
                                PermissionUtils.PERMISSIONS_CALL)) {
                            if (PermissionUtils.shouldShowRationale(getActivity(),
                                    PermissionUtils.PERMISSIONS_CALL)) {
                                Snackbar.make(mTxtEmpty, R.string.permission_email_rationale,
                                        Snackbar.LENGTH_INDEFINITE)
                                        .setAction(android.R.string.ok, new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                requestCallPermission();
                                            }
                                        })
                                        .show();
                            } else {
                                requestCallPermission();
                            }
                        } else {
                            AppUtils.callNumber(getActivity(), selectedStudent.getPhone());
                        }
                        break;
                    case R.id.btn_dot:
                        // The value passed as position picks the action: 1 performance, 2 gallery,
                        // 3 warning cards, 4 leaves, 5 fees, 6 call, 7 outpass. Any other value
                        // does nothing.
                        switch (position) {
                            case 1:
                                extras = new Bundle();
                                intent = new Intent(context, PerformanceActivity.class);
                                extras.putInt("CaldeTra.intent.extra.STUDENT_ID", diaryItem.getId());
                                extras.putInt("CaldeTra.intent.extra.CLASS_ID", classId);
                                extras.putString("extra_activity_from",
                                        "ParentPerformance");
                                extras.putString("CaldeTra.intent.extra.CLASS_NAME", diaryItem.getName());
                                break;
                            case 2:
                                extras = new Bundle();
                                intent = new Intent(context, GalleryActivity.class);
                                extras.putString("extra_activity_from",
                                        "GalleryAdmin");
                                extras.putInt("CaldeTra.intent.extra.ID", diaryItem.getId());
                                extras.putString("extra_entity_for", "Student");
                                extras.putString("CaldeTra.intent.extra.name", diaryItem.getName());
                                break;
                            case 3:
                                extras = new Bundle();
                                intent = new Intent(context, FragmentHolderActivity.class);
                                extras.putString("CaldeTra.intent.extra.frag_tag",
                                        PreviousWarningCardFragment.TAG);
                                extras.putString("CaldeTra.intent.extra.STUDENT_ID", String.valueOf(diaryItem.getId()));
                                extras.putString("CaldeTra.intent.extra.CALL_FROM", "Dashboard");
                                break;
                            case 4:
                                // Leaves open only when the preference allows it; otherwise a
                                // toast is shown and intent stays null.
                                if (PrefUtils.isLeaveEnabled(getContext())) {
                                    extras = new Bundle();
                                    intent = new Intent(context, LeaveApplicationsActivity.class);
                                    extras.putInt("CaldeTra.intent.extra.STUDENT_ID", diaryItem.getId());
                                    extras.putString("CaldeTra.intent.extra.CALL_FROM", "StudentLeaves");
                                } else {
                                    Toast.makeText(getActivity(), getString(R.string.this_feature_not_available), Toast.LENGTH_SHORT).show();
                                }
                                break;
                            case 5:
                                extras = new Bundle();

                                // The IsEasyFee flag in the local database picks between the two
                                // fee screens; either one gets the admission code.
                                boolean isEasyFee = new DbHelper()
                                        .getBoolean(context, "IsEasyFee");
                                intent = isEasyFee ? new Intent(context, AdminEasyFeeDetailsActivity.class) : new Intent(context, FeeDetailsActivity.class);
                                extras.putString("CaldeTra.intent.extra.Student Admission Code", diaryItem.getAdmissionCode());
                                break;
                            case 6:
                                if (!PermissionUtils.hasPermissions(getActivity(),
                                        PermissionUtils.PERMISSIONS_CALL)) {
                                    if (PermissionUtils.shouldShowRationale(getActivity(),
                                            PermissionUtils.PERMISSIONS_CALL)) {
                                        Snackbar.make(mTxtEmpty, R.string.permission_email_rationale,
                                                Snackbar.LENGTH_INDEFINITE)
                                                .setAction(android.R.string.ok, new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View view) {
                                                        requestCallPermission();
                                                    }
                                                })
                                                .show();
                                    } else {
                                        requestCallPermission();
                                    }
                                } else {
                                    AppUtils.callNumber(getActivity(), selectedStudent.getPhone());
                                }
                                break;
                            case 7:
                                // Started here with its own extras, so intent stays null and the
                                // launch step below is skipped.
                                startActivity(new Intent(getActivity(), OutpassActivity.class)
                                        .putExtra("CaldeTra.intent.extra.STUDENT_ID", String.valueOf(diaryItem.getId()))
                                        .putExtra("CaldeTra.intent.extra.CALL_FROM", "Student"));
                                break;
                        }
                        break;
                    case R.id.btn_homework:
                        extras = new Bundle();

                        intent = new Intent(context, FragmentHolderActivity.class);

                        extras.putString("CaldeTra.intent.extra.frag_tag",
                                PreviousHomeworkFragment.TAG);
                        extras.putInt("CaldeTra.intent.extra.STUDENT_ID", diaryItem.getId());
                        extras.putString("CaldeTra.intent.extra.name", diaryItem.getName());
                        extras.putString("extra_activity_from", "Admin Student List");
                        break;
                    case R.id.btn_notice:
                        extras = new Bundle();

                        intent = new Intent(context, FragmentHolderActivity.class);
                        extras.putString("CaldeTra.intent.extra.frag_tag",
                                "PreviousNoticeFragment");
                        extras.putString("CaldeTra.intent.extra.PARENT_ID", diaryItem.getParentId());
                        extras.putString("CaldeTra.intent.extra.name", diaryItem.getName());

                        break;
                    // Any view id not listed above opens the profile for a result under
                    // REQUEST_DETAILS. onActivityResult then reloads the list when that result is RESULT_OK.
                    default:
                        startActivityForResult(new Intent(getActivity(), ProfileActivityNew.class)
                                        .putExtra("CaldeTra.intent.extra.STUDENT_ID", diaryItem.getId())
                                        .putExtra("CaldeTra.intent.extra.CLASS_ID", classId)
                                        .putExtra("CaldeTra.intent.extra.diary_item", diaryItem)
                                , REQUEST_DETAILS);
                        break;
                }

                // The single launch point for the branches that built an intent; extras are added
                // only if a branch created them.
                if (intent != null) {
                    if (extras != null) {
                        intent.putExtras(extras);
                    }
                    startActivity(intent);
                }

            }
        });
        LinearLayoutManager llm = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(llm);
        mRecyclerView.setAdapter(studentAdapter);
        // Created here because context is only set once onAttach has run.
        progressDialog = new LoadingDialog(context, "Please wait...");
        // A list passed under diary_item is shown as given, with no request and no selected
        // marking, and the info menu is hidden.
        if (getArguments().containsKey("CaldeTra.intent.extra.diary_item")) {
            showInfoMenu = false;
            students = getArguments().getParcelableArrayList("CaldeTra.intent.extra.diary_item");
            if (students.size() > 0) {
                studentAdapter.addAll(students);
                studentAdapter.notifyDataSetChanged();
            } else {
                // show empty text view
                mTxtEmpty.setVisibility(View.VISIBLE);

            }
            // The menu is rebuilt so that onCreateOptionsMenu sees showInfoMenu as false.
            getActivity().invalidateOptionsMenu();
        } else {
            // With no list in the arguments, the class is fetched from the server using classId.
            loadStudents();
        }



        // The keyboard's search action filters by a case-insensitive substring of the name, so
        // "AN" matches any name containing "an". Returning true consumes only the search action.
        edtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                    ArrayList<Student> searchStudentList = new ArrayList<>();
                    // When students is empty nothing is filtered and the adapter keeps its rows.
                    if (students != null && students.size() > 0) {
                        for (int i = 0; i < students.size(); i++) {

                            String name = students.get(i).getName().toLowerCase();
                            if (name.contains(edtSearch.getText().toString().toLowerCase())) {
                                searchStudentList.add(students.get(i));
                            }
                        }
                        studentAdapter.removeAll();
                        if (searchStudentList.size() > 0) {
                            studentAdapter.addAll(searchStudentList);
                            mTxtEmpty.setVisibility(View.GONE);
                        } else {
                            mTxtEmpty.setVisibility(View.VISIBLE);
                        }
                    }

                    return true;
                }
                return false;
            }

        });

        // Filters on every edit with the same substring rule as the search action; clearing the
        // box brings back the full list.
        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (s.length() > 0) {

                    ArrayList<Student> searchStudentList = new ArrayList<>();
                    if (students != null && students.size() > 0) {
                        for (int i = 0; i < students.size(); i++) {

                            String name = students.get(i).getName().toLowerCase();
                            if (name.contains(s.toString().toLowerCase())) {
                                searchStudentList.add(students.get(i));
                            }
                        }
                        studentAdapter.removeAll();
                        if (searchStudentList.size() > 0) {
                            studentAdapter.addAll(searchStudentList);
                            mTxtEmpty.setVisibility(View.GONE);
                        } else {
                            mTxtEmpty.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    // With an empty query the full list returns; the empty text is hidden only
                    // when the list has rows, and is otherwise left as it was.
                    studentAdapter.removeAll();
                    studentAdapter.addAll(students);
                    if (students != null && students.size() > 0) {
                        mTxtEmpty.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // context is set here and cleared in onDetach. Code that uses it, including toasts in request
        // callbacks, relies on it being non-null.
        this.context = context;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_DETAILS) {
            if (resultCode == Activity.RESULT_OK) {
                loadStudents();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closes a dialog left open by a pending request once the view is gone.
        if (progressDialog != null) {
            progressDialog.dismissDialog(context);
        }

    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared here, which is why the callbacks check isAdded before using context.
        this.context = null;
    }

    @SuppressLint("AlwaysShowAction")
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The info item is added only for user type 1, and only when no list came in the
        // arguments.
        if (PrefUtils.getUserType(context) == 1) {

            if (showInfoMenu) {

                // Item id 1 must match the check in onOptionsItemSelected.
                MenuItem item1 = menu.add(Menu.NONE, 1, 1, "").setIcon(R.drawable.info);
                item1.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS
                        | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Item id 1 opens an option sheet with Attendance and Notice. Every item still falls
        // through to super.onOptionsItemSelected.
        if (item.getItemId() == 1) {

            // The sheet gets two options; what a choice does is handled inside OptionSheetDialog.
            FragmentManager fm = getActivity().getSupportFragmentManager();


            ArrayList<MenuOption> items = new ArrayList<>();
            items.add(new MenuOption(R.drawable.attendance, "Attendance", "#FA8072"));

            items.add(new MenuOption(R.drawable.notice, "Notice", "#97afc3"));

            new OptionSheetDialog(context, items).show(fm, "");
        }


        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds the tel URI from the first number in the student's phone field. For example, "
     * 98:765, 123 " becomes "98765, 123" after removing colons and trimming, and the comma split
     * then keeps "98765". ACTION_CALL needs the call permission, which both callers check or
     * obtain first.
     */
    public void callStudent(Student s) {

        Intent callIntent = new Intent(Intent.ACTION_CALL);

        String phone = s.getPhone().replace(":", "")
                .trim();

        if (phone.contains(",")) {
            String[] phoneNumbers = phone.split(",");
            phone = phoneNumbers[0];
        }

        callIntent.setData(Uri.parse("tel:" + phone));

        startActivity(callIntent);
    }


    /**
     * Wired by the binding class through a debouncing click listener on the sort button.
     */
    @OnClick(R.id.fab)
    public void OnClick(View v) {
        if (v.getId() == R.id.fab) {
            showSortDialog();
        }
    }

    /**
     * The dialog opens with the current sortMode. Name sorts the loaded list locally, while RollNo
     * asks the server for a fresh list ordered by roll number.
     */
    private void showSortDialog(){

        FragmentManager fm = getActivity().getSupportFragmentManager();


        new SortStudentDialog(sortMode, new SortStudentDialog.OnSortSelectedListener() {
            @Override
            public void onSortSelected(String sortBy) {
                switch (sortBy) {
                    case "Name":
                        StudentListFragment.this.sortBy = sortBy;
                        sortMode = 2;
                        // Sorts in place by lowercased name, so a name starting with "b" comes
                        // after one starting with "A".
                        Collections.sort(students, new Comparator<Student>() {
                            @Override
                            public int compare(Student o1, Student o2) {
                                return o1.getName().toLowerCase().compareTo(o2.getName().toLowerCase());
                            }
                        });
                        // The adapter is refilled with the whole sorted list, so any search text
                        // in the box is not applied again.
                        studentAdapter.removeAll();
                        studentAdapter.addAll(students);
                        break;
                    case "RollNo":
                        sortMode = 1;
                        StudentListFragment.this.sortBy = sortBy;
                        // Roll-number order comes from the server through SortBy, not from a local
                        // sort.
                        loadStudents();
                        break;
                    // Any other sort value is ignored.
                    default:


                }
            }
        }).show(fm, "");
    }
}
