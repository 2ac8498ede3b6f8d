/*
 * Lets a user search students by name against a remote service and act on each result row. A
 * search starts from the keyboard search action, from a name passed in the launching intent, or
 * again when the profile screen returns RESULT_OK. Each search clears the list, posts a JSON
 * request built from stored preferences, and fills the shared adapter from the response. Taps on a
 * row are routed by view id, and under the dot button by position, to other screens through intent
 * extras. Calling a student needs the call permission, so selectedStudent keeps the tapped row for
 * the permission result handler to dial once access is granted.
 */
package com.caldetra.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.snackbar.Snackbar;
import com.caldetra.Fragment.PreviousHomeworkFragment;
import com.caldetra.Fragment.PreviousWarningCardFragment;
import com.caldetra.R;
import com.caldetra.adapter.BooleanTypeAdapter;
import com.caldetra.adapter.SearchStudentAdapter;
import com.caldetra.api.ApiClient;
import com.caldetra.db.DbHelper;
import com.caldetra.model.Student;
import com.caldetra.utils.AppUtils;
import com.caldetra.utils.LoadingDialog;
import com.caldetra.utils.PermissionUtils;
import com.caldetra.utils.PrefUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;

import core.network.NetworkChecker;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchStudentActivity extends common.base.activity.BaseActivity {
    /**
     * Created once in onCreate and shown by searchStudents. Every response and failure path
     * dismisses it, either directly or through dismissDialog.
     */
    private LoadingDialog progressDialog;
    /**
     * Built in setupRecyclerView, which must run before any search because searchStudents clears
     * this adapter first.
     */
    private SearchStudentAdapter adapter;
    /**
     * Filled by ButterKnife.bind in onCreate. Its text is the search string sent to the service.
     */
    @BindView(R.id.edtSearch)
    EditText edtSearch;
    /**
     * Clear icon, visible only while the search field holds text.
     */
    @BindView(R.id.imageView)
    ImageView imgCross;
    @BindView(R.id.recyclerSearchStudent)
    RecyclerView mRecyclerView;
    /**
     * Made visible when a successful response carries an empty student array, and hidden again
     * when rows arrive.
     */
    @BindView(R.id.relative_no_record)
    RelativeLayout mLayoutNoRecord;
    /**
     * Row last tapped. The call permission result handler reads it later, because it receives no
     * student of its own.
     */
    private Student selectedStudent;


    @Override
    protected int getLayoutResource() {
        return R.layout.activity_search_student;
    }

    /**
     * onRequestPermissionsResult matches the same code. NewApi is suppressed because
     * Activity.requestPermissions exists only from API 23.
     */
    @SuppressLint("NewApi")
    private void requestCallPermission() {
        // 4 is the request code of the call permission
        requestPermissions(PermissionUtils.PERMISSIONS_CALL, 4);
    }

    /**
     * Validates the query and then sends it asynchronously. Results reach the adapter through the
     * callback, not through a return value.
     */
    private void searchStudents() {
        hideKeyboard();
        // Only an empty string is rejected. Whitespace-only text passes and is sent as it stands.
        if (TextUtils.isEmpty(edtSearch.getText().toString())) {
            Toast.makeText(SearchStudentActivity.this, "Please enter name to search.", Toast.LENGTH_SHORT).show();
        } else if (!NetworkChecker.isConnected(SearchStudentActivity.this)) {
            Toast.makeText(SearchStudentActivity.this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
        } else {
            progressDialog.show();
            // Old rows are dropped before the request, so a failed response or an OK status leaves
            // the adapter empty.
            adapter.clear();
            JsonObject searchRequest = new JsonObject();

            // Every request field comes from stored preferences except the search string.
            searchRequest.addProperty("DbCon", PrefUtils.getDbCon(SearchStudentActivity.this));
            searchRequest.addProperty("IsCord", PrefUtils.isCoordinator(SearchStudentActivity.this));
            searchRequest.addProperty("Searchstring", edtSearch.getText().toString());
            // TeacherId is the parsed user id only for user type 3, and -1 for every other type.
            // For example, type 3 with id "42" sends 42, while type 1 sends -1. A non-numeric id
            // with type 3 makes parseInt throw NumberFormatException.
            searchRequest.addProperty("TeacherId", PrefUtils.getUserType(SearchStudentActivity.this) == 3 ? Integer.parseInt(PrefUtils.getUserId(SearchStudentActivity.this)) : -1);

            // The auth token is passed as its own argument. Retrofit's enqueue runs the request in
            // the background and delivers both callbacks on the main thread, so the views can be
            // touched directly.
            Call<JsonObject> searchCall = ApiClient.getInstance(this).getApiService().searchStudent(AppUtils.getAuthToken(this), searchRequest);
            searchCall.enqueue(new Callback<JsonObject>() {

                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    // Three outcomes are told apart: an HTTP error, an empty body, and a body
                    // whose Status field picks the branch.
                    if (response.isSuccessful()) {
                        if (response.body() != null) {
                            // A Status of "OK" only dismisses the dialog and returns early. This
                            // skips the shared dismissal at the end, and the list stays as it was
                            // cleared.
                            if (response.body().get("Status").getAsString().equalsIgnoreCase("OK")) {
                                if (progressDialog != null && progressDialog.isShowing())
                                    progressDialog.dismiss();
                                return;

                            } else if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                                // For "Success", a JSON null Students value is reported as no
                                // record, without showing the no-record layout.
                                if (!(response.body().get("Students").isJsonNull())) {
                                    JsonArray jsonArray = response.body().getAsJsonArray("Students");
                                    ArrayList<Student> notices = new ArrayList<>();

                                    // Only a non-empty array is parsed. An empty one shows the
                                    // no-record layout and a toast instead.
                                    if (jsonArray.size() > 0) {
                                        // With excludeFieldsWithoutExposeAnnotation, only Student
                                        // fields marked @Expose are read. Primitive boolean fields
                                        // are read through BooleanTypeAdapter.
                                        GsonBuilder gsonBuilder = new GsonBuilder();
                                        gsonBuilder.excludeFieldsWithoutExposeAnnotation();
                                        gsonBuilder.registerTypeAdapter(boolean.class, new BooleanTypeAdapter());
                                        Gson gson = gsonBuilder.create();

                                        // Each array element must be a JSON object, or
                                        // getAsJsonObject throws.
                                        for (int i = 0; i < jsonArray.size(); i++) {
                                            Student object = gson.fromJson(jsonArray.get(i)
                                                    .getAsJsonObject(), Student.class);
                                            notices.add(object);
                                        }
                                        // Rows are added in response order, and the list is
                                        // redrawn once after all of them are parsed.
                                        adapter.addAll(notices);
                                        adapter.notifyDataSetChanged();
                                        mLayoutNoRecord.setVisibility(View.GONE);

                                    } else {
                                        mLayoutNoRecord.setVisibility(View.VISIBLE);
                                        Toast.makeText(SearchStudentActivity.this, "No record found.", Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    Toast.makeText(SearchStudentActivity.this, "No record found.", Toast.LENGTH_SHORT).show();

                                }
                            } else {
                                // Any other Status shows the HTTP reason phrase, not a message
                                // taken from the body.
                                Toast.makeText(SearchStudentActivity.this, response.message(), Toast.LENGTH_SHORT).show();


                            }

                        } else {
                            Toast.makeText(SearchStudentActivity.this, response.message(), Toast.LENGTH_SHORT).show();


                        }
                        // Shared dismissal for every successful HTTP response except the early
                        // "OK" return.
                        if (progressDialog != null) {
                            progressDialog.dismissDialog(SearchStudentActivity.this);
                        }

                    } else {
                        if (progressDialog != null) {
                            progressDialog.dismissDialog(SearchStudentActivity.this);
                        }
                        Toast.makeText(SearchStudentActivity.this, response.message(), Toast.LENGTH_SHORT).show();

                    }

                }

                // Retrofit calls this for network errors and for exceptions thrown while creating
                // the request or converting the response.
                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    if (progressDialog != null) {
                        progressDialog.dismissDialog(SearchStudentActivity.this);
                    }
                    Toast.makeText(SearchStudentActivity.this, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Creates the adapter with a click listener that dispatches on the clicked view's id, then
     * attaches a vertical linear layout.
     */
    private void setupRecyclerView() {
        // A fixed size lets RecyclerView skip measuring itself again when only the adapter
        // contents change.
        mRecyclerView.setHasFixedSize(true);
        adapter = new SearchStudentAdapter(new SearchStudentAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, final Student student, int position) {
                // Stored before dispatch so the permission result handler can still reach this
                // student after an asynchronous grant.
                SearchStudentActivity.this.selectedStudent = student;
                switch (v.getId()) {
                    case R.id.btn_dot:
                        Intent fragmentIntent = null;
                        Bundle bundle = null;
                        // Under the dot button, position picks the destination: 1 performance, 2
                        // gallery, 3 warning cards, 4 leave applications, 5 fees, 6 call. Any
                        // other value leaves fragmentIntent null, so nothing starts.
                        switch (position) {
                            case 1:
                                bundle = new Bundle();
                                fragmentIntent = new Intent(SearchStudentActivity.this, PerformanceActivity.class);
                                bundle.putInt("CaldeTra.intent.extra.STUDENT_ID", student.getStudentId());
                                bundle.putInt("CaldeTra.intent.extra.CLASS_ID", student.getClassId());
                                // The student's name is stored under the CLASS_NAME key.
                                bundle.putString("CaldeTra.intent.extra.CLASS_NAME", student.getName());
                                bundle.putString("extra_activity_from", "ParentPerformance");

                                break;

                            case 2:

                                bundle = new Bundle();
                                fragmentIntent = new Intent(SearchStudentActivity.this, GalleryActivity.class);
                                bundle.putString("extra_activity_from", "GalleryAdmin");
                                bundle.putInt("CaldeTra.intent.extra.ID", student.getStudentId());
                                bundle.putString("extra_entity_for", "Student");
                                bundle.putString("CaldeTra.intent.extra.name", student.getName());
                                break;

                            case 3:

                                bundle = new Bundle();
                                fragmentIntent = new Intent(SearchStudentActivity.this, FragmentHolderActivity.class);
                                bundle.putString("CaldeTra.intent.extra.frag_tag", PreviousWarningCardFragment.TAG);
                                // The student id is put as a String here, while cases 1 and 4 use
                                // putInt under the same key. The receiving screen must read it
                                // with the matching type, because Bundle.getInt on a String value
                                // returns the default.
                                bundle.putString("CaldeTra.intent.extra.STUDENT_ID", String.valueOf(student.getStudentId()));
                                bundle.putString("CaldeTra.intent.extra.CALL_FROM", "Dashboard");
                                break;


                            case 4:

                                bundle = new Bundle();
                                fragmentIntent = new Intent(SearchStudentActivity.this, LeaveApplicationsActivity.class);
                                bundle.putInt("CaldeTra.intent.extra.STUDENT_ID", student.getStudentId());
                                bundle.putString("CaldeTra.intent.extra.CALL_FROM", "StudentLeaves");
                                break;

                            case 5:

                                // A stored IsEasyFee flag chooses between the two fee screens.
                                // Both screens receive only the admission code.
                                boolean isEasyFee = new DbHelper().getBoolean(SearchStudentActivity.this, "IsEasyFee");
                                bundle = new Bundle();
                                if (isEasyFee)
                                    fragmentIntent = new Intent(SearchStudentActivity.this, AdminEasyFeeDetailsActivity.class);
                                else
                                    fragmentIntent = new Intent(SearchStudentActivity.this, FeeDetailsActivity.class);
                                bundle.putString("CaldeTra.intent.extra.Student Admission Code", student.getAdmissionCode());
                                break;

                            case 6:
                                // Dials through makeCall when the permission is already held.
                                // Otherwise a rationale snackbar or a direct request follows, and
                                // the later dial in onRequestPermissionsResult uses
                                // AppUtils.callNumber instead of makeCall.
                                if (PermissionUtils.hasPermissions(SearchStudentActivity.this, PermissionUtils.PERMISSIONS_CALL)) {
                                    makeCall(selectedStudent);
                                } else if (PermissionUtils.shouldShowRationale(SearchStudentActivity.this, PermissionUtils.PERMISSIONS_CALL)) {
                                    // Indefinite length keeps the rationale on screen until OK is
                                    // tapped, and that tap asks for the permission.
                                    Snackbar s = Snackbar.make(mRecyclerView, R.string.permission_email_rationale, Snackbar.LENGTH_INDEFINITE);
                                    s.setAction(android.R.string.ok, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            requestCallPermission();
                                        }
                                    });
                                    s.show();
                                } else {
                                    requestCallPermission();
                                }

                                break;
                        }
                        // Case 6 sets no intent, so nothing is started here for it.
                        if (fragmentIntent != null)
                            startActivity(bundle != null ? fragmentIntent.putExtras(bundle) : fragmentIntent);
                        break;

                    case R.id.txt_contactNumber:

                        // Same permission flow as case 6, but it dials the unmodified contact
                        // number through AppUtils.callNumber rather than the cleaned number
                        // makeCall builds.
                        if (PermissionUtils.hasPermissions(SearchStudentActivity.this, PermissionUtils.PERMISSIONS_CALL)) {
                            AppUtils.callNumber(SearchStudentActivity.this, selectedStudent.getContactNumber());
                        } else if (PermissionUtils.shouldShowRationale(SearchStudentActivity.this, PermissionUtils.PERMISSIONS_CALL)) {
                            Snackbar s = Snackbar.make(mRecyclerView, R.string.permission_email_rationale, Snackbar.LENGTH_INDEFINITE);
                            s.setAction(android.R.string.ok, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    requestCallPermission();
                                }
                            });
                            s.show();
                        } else {
                            requestCallPermission();
                        }
                        break;
                    case R.id.btn_homework:

                        bundle = new Bundle();
                        fragmentIntent = new Intent(SearchStudentActivity.this, FragmentHolderActivity.class);
                        bundle.putString("CaldeTra.intent.extra.frag_tag", PreviousHomeworkFragment.TAG);
                        // The homework and attendance screens get the id as an int, together with
                        // the name and an origin tag.
                        bundle.putInt("CaldeTra.intent.extra.STUDENT_ID", student.getStudentId());
                        bundle.putString("CaldeTra.intent.extra.name", student.getName());
                        bundle.putString("extra_activity_from", "Admin Student List");
                        if (fragmentIntent != null)
                            startActivity(bundle != null ? fragmentIntent.putExtras(bundle) : fragmentIntent);
                        break;

                    case R.id.btn_notice:

                        bundle = new Bundle();
                        fragmentIntent = new Intent(SearchStudentActivity.this, FragmentHolderActivity.class);
                        bundle.putString("CaldeTra.intent.extra.frag_tag", "PreviousNoticeFragment");
                        // The notice screen is keyed by the parent id, sent as a String, not by
                        // the student id.
                        bundle.putString("CaldeTra.intent.extra.PARENT_ID", String.valueOf(student.getParentId()));
                        bundle.putString("CaldeTra.intent.extra.name", student.getName());
                        if (fragmentIntent != null)
                            startActivity(bundle != null ? fragmentIntent.putExtras(bundle) : fragmentIntent);

                        break;

                    case R.id.btn_attandance:

                        bundle = new Bundle();
                        fragmentIntent = new Intent(SearchStudentActivity.this, FragmentHolderActivity.class);
                        bundle.putString("CaldeTra.intent.extra.frag_tag", "AttendanceReport");
                        bundle.putInt("CaldeTra.intent.extra.STUDENT_ID", student.getStudentId());
                        bundle.putString("CaldeTra.intent.extra.name", student.getName());
                        bundle.putString("extra_activity_from", "Admin Student List");
                        if (fragmentIntent != null)
                            startActivity(bundle != null ? fragmentIntent.putExtras(bundle) : fragmentIntent);
                        break;

                    default:

                        // Any other view opens the profile with request code 200. onActivityResult
                        // repeats the search when that screen returns RESULT_OK, which reloads the
                        // list.
                        startActivityForResult(new Intent(SearchStudentActivity.this, ProfileActivityNew.class)
                                .putExtra("CaldeTra.intent.extra.STUDENT_ID", student.getStudentId()).putExtra("CaldeTra.intent.extra.diary_item", student), 200);

                        break;

                }

            }
        });
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(SearchStudentActivity.this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(adapter);
    }

    /**
     * MissingPermission is suppressed because the only caller shown checks the call permission
     * first.
     */
    @SuppressLint("MissingPermission")
    public void makeCall(Student student) {
        Intent intent = new Intent(Intent.ACTION_CALL);
        // Colons are removed and only the text before the first comma is dialed. For example, "
        // 111:222,333 " becomes "111222,333" after the replace and trim, then "111222" after the
        // split. Because trim runs before split, a space before the comma stays on the number:
        // "111 ,222" yields "111 ".
        String number = student.getContactNumber().replace(":", "").trim();
        if (number.contains(",")) {
            number = number.split(",")[0];
        }

        // ACTION_CALL places the call at once, without the dialer asking for confirmation.
        intent.setData(Uri.parse("tel:" + number));
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 200 with RESULT_OK reruns the search, using whatever text the field
        // holds at that moment.
        if (requestCode == 200) {
            if (resultCode == RESULT_OK) {
                searchStudents();
            }
        }
    }

    /**
     * Both views are bound, but only the clear icon acts. Clearing the text fires
     * afterTextChanged, which hides the icon again.
     */
    @OnClick({R.id.edtSearch, R.id.imageView})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imageView:
                edtSearch.setText("");
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must come before every view access that follows.
        ButterKnife.bind(this);

        // Created before any path below that can call searchStudents.
        progressDialog = new LoadingDialog(SearchStudentActivity.this, "Please wait...");


        if (hasToolbar()) {
            setSupportActionBar(getToolbar());
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            //Set the home as up button
            getSupportActionBar().setHomeAsUpIndicator(AppUtils.getDrawable(this, R.drawable.ic_up));
            getSupportActionBar().setTitle("Student Search");
        }
        AppUtils.setEditTextDrawable(edtSearch, R.drawable.ic_search_black_24dp, this);

        edtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, final int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_GO) {

                    searchStudents();

                }
                return true;
            }
        });

        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Shows the clear icon only while the field holds text, and hides it when the
                // field is empty.
                if (editable.length() > 0) {
                    imgCross.setVisibility(View.VISIBLE);
                } else {
                    imgCross.setVisibility(View.GONE);
                }
            }
        });

        // The adapter must exist before the intent-driven search below, because searchStudents
        // clears it.
        setupRecyclerView();
        // A name passed in the launching intent fills the field and starts a search at once.
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("CaldeTra.intent.extra.name")) {
            edtSearch.setText(getIntent().getExtras().getString("CaldeTra.intent.extra.name"));
            searchStudents();
        }
        // Runs a search on the keyboard's search action. Returning false for other actions leaves
        // them to the default handling.
        edtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchStudents();
                    return true;
                }
                return false;
            }
        });

        // Keeps the soft keyboard hidden when the window gains focus, even when the field was
        // filled from the intent.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);


    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {

        // Only request code 4 is handled here; any other code goes to the base class.
        if (requestCode == 4) {
            Snackbar s;
            Snackbar.Callback snackCallback = null;
            // On a grant, the call to selectedStudent's unmodified contact number is placed as
            // soon as the confirmation snackbar appears.
            if (PermissionUtils.verifyPermissions(grantResults)) {
                s = Snackbar.make(mRecyclerView, "Permission granted.", Snackbar.LENGTH_SHORT);
                snackCallback = new Snackbar.Callback() {
                    @Override
                    public void onShown(Snackbar snackbar) {
                        super.onShown(snackbar);
                        AppUtils.callNumber(SearchStudentActivity.this, selectedStudent.getContactNumber());

                    }

                };
            } else {
                // A denial only shows the message. No call is attempted.
                s = Snackbar.make(mRecyclerView, "Permissions not granted. ", Snackbar.LENGTH_LONG);
                snackCallback = new Snackbar.Callback() {
                    @Override
                    public void onDismissed(Snackbar transientBottomBar, int event) {
                        super.onDismissed(transientBottomBar, event);
                    }
                };
            }
            s.addCallback(snackCallback);
            s.show();

        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
