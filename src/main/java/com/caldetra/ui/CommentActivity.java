/*
 * Shows the comment thread for one homework item or notice, lets the user post a new comment, and
 * deletes comments or replies after a confirmation dialog. onCreate reads the target item from the
 * intent extras, decides whether the thread belongs to "work" or "notice", builds the list with
 * its click handlers, and then loads the thread. onResume and pull-to-refresh load it again.
 * Posting and deleting each send a JSON body with the shared commentOn, dbCon and logged-in
 * identity, and on success call loadComments, which rebuilds the adapter's items from the server.
 * Replying and editing are handed to ReplyCommentActivity through intent extras.
 */
package com.caldetra.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.caldetra.Fragment.ApprovedWorkFragment;
import com.caldetra.Fragment.PreviousHomeworkFragment;
import com.caldetra.R;
import com.caldetra.adapter.BooleanTypeAdapter;
import com.caldetra.adapter.CommentAdapter;
import com.caldetra.api.ApiClient;
import com.caldetra.model.Comment;
import com.caldetra.utils.AppUtils;
import com.caldetra.utils.DateUtils;
import com.caldetra.utils.LoadingDialog;
import com.caldetra.utils.PrefUtils;

import common.base.activity.BaseActivity;
import core.network.NetworkChecker;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CommentActivity extends BaseActivity {
    /**
     * Created in onCreate. It is shown before add and delete requests, dismissed on every response
     * and failure path of those requests, and dismissed again in onDestroy.
     */
    private LoadingDialog loadingDialog;
    /**
     * Id of the homework item or notice whose thread is shown, read from the WORK_ID extra;
     * Bundle.getInt yields 0 when that extra is absent. It is sent as "Id" when loading and when
     * posting.
     */
    private int workId;
    @BindView(R.id.toolbar_actionbar)
    Toolbar mActionBarToolbar;
    @BindView(R.id.imgAddComment)
    ImageView mImgAddComment;
    @BindView(R.id.edtAddComment)
    EditText mEdtAddComment;
    @BindView(R.id.empty_text)
    TextView mTxtEmpty;
    @BindView(R.id.recyclerPreviousWork)
    RecyclerView mRecyclerView;
    @BindView(R.id.relative_no_record)
    RelativeLayout mLayoutNoRecord;
    private Bundle extras;
    /**
     * True only when the is_admin extra says so. When set, new comments are posted under teacherId
     * with user type 3, and both values are forwarded to ReplyCommentActivity on the reply paths.
     */
    private boolean isAdmin;
    /**
     * callFrom holds the CALL_FROM extra exactly as passed and can be null. commentOn is derived
     * from it once in onCreate and is sent as "CommentOn" with every request.
     */
    private String teacherId, callFrom = "", commentOn = "";
    private CommentAdapter adapter;
    /**
     * Replaced with a new list on each non-empty load and handed to the adapter through addItems.
     */
    private ArrayList<Comment> comments;
    /**
     * dbCon comes from the dbcon extra or, when that is absent, from PrefUtils, and is sent with
     * every request. classId is only passed on to NotificationViewActivity.
     */
    private String dbCon, classId;
    @BindView(R.id.image_no_record)
    ImageView mImgHW;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout mSwipeLayout;
    /**
     * isPublic mirrors the visibility check box through its listener and starts true. commentFrom
     * becomes true when the comment_from extra is present at all, whatever its value, and only
     * decides whether the info menu item is added.
     */
    private boolean isPublic = true, commentFrom = false;
    private CheckBox publicCheckBox;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_comment;
    }

    /**
     * Posts the text in the input box as a new comment on the current item. The blank-text check
     * is done by the caller in onClick. This method only checks connectivity, shows the loading
     * dialog and enqueues the request, and the result arrives asynchronously in the callback
     * below.
     */
    public void addComment() {
        if (!NetworkChecker.isConnected(CommentActivity.this)) {
            Toast.makeText(CommentActivity.this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            return;
        }

        loadingDialog.show();
        JsonObject body = new JsonObject();
        body.addProperty("Comment", mEdtAddComment.getText().toString());
        body.addProperty("CommentOn", commentOn);
        body.addProperty("DbCon", dbCon);
        body.addProperty("Id", workId);

        // Only user type 2 chooses the visibility; everyone else posts publicly
        body.addProperty("IsPublic", PrefUtils.getUserType(this) == 2 ? isPublic : true);

        // Admins post with the passed-in teacher id as user type 3
        if (isAdmin) {
            // If the TEACHER_ID extra was missing, teacherId is null, and Gson stores this
            // property as JSON null.
            body.addProperty("LoggedInId", teacherId);
            body.addProperty("UserTypeId", 3);
        } else {
            // Non-admin identity: user type 2 is identified by its user id and every other type by
            // its account id. deleteComment and deleteSubComment use the same rule.
            body.addProperty("LoggedInId", PrefUtils.getUserType(this) == 2 ? PrefUtils.getUserId(CommentActivity.this) : PrefUtils.getAccountId(CommentActivity.this));
            body.addProperty("UserTypeId", PrefUtils.getUserType(this));
        }

        body.addProperty("SchoolCode", PrefUtils.getSchoolCode(CommentActivity.this));
        body.addProperty("SchoolId", PrefUtils.getSchoolId(CommentActivity.this));
        body.addProperty("StudentId", PrefUtils.getStudentId(this));

        ApiClient.getInstance(this)
                .getApiService()
                .addComment(AppUtils.getAuthToken(CommentActivity.this), body)
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        // Failures are told apart. An HTTP error or an empty body shows the
                        // transport message, while a reply whose Status is not "Success" shows the
                        // server's own Message.
                        if (!response.isSuccessful()) {
                            if (CommentActivity.this.loadingDialog != null) {
                                CommentActivity.this.loadingDialog.dismissDialog(CommentActivity.this);
                            }
                            Toast.makeText(CommentActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                            return;
                        }

                        if (response.body() == null) {
                            if (CommentActivity.this.loadingDialog != null) {
                                CommentActivity.this.loadingDialog.dismissDialog(CommentActivity.this);
                            }
                            Toast.makeText(CommentActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                            return;
                        }

                        if (CommentActivity.this.loadingDialog != null) {
                            CommentActivity.this.loadingDialog.dismissDialog(CommentActivity.this);
                        }

                        if (!response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                            Toast.makeText(getApplicationContext(), response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Even with Status "Success", the comment counts as posted only when
                        // Message is also "SUCCESS", in any letter case. Only then is the input
                        // cleared and the thread reloaded; on any other message the typed text
                        // stays for another try.
                        if (response.body().get("Message").getAsString().equalsIgnoreCase("SUCCESS")) {
                            mEdtAddComment.setText("");
                            loadComments();
                        } else {
                            Toast.makeText(getApplicationContext(), response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    // Reached when no HTTP response arrives at all, for example on a timeout or a
                    // connection dropped after the connectivity check passed.
                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        if (CommentActivity.this.loadingDialog != null) {
                            CommentActivity.this.loadingDialog.dismissDialog(CommentActivity.this);
                        }
                        Toast.makeText(CommentActivity.this, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Deletes a top-level comment by its id. No connectivity check is made here; the confirm
     * dialog in setupRecyclerView checks before calling. Unlike addComment, the admin flag is not
     * consulted, so the logged-in user's own identity is always sent.
     */
    public void deleteComment(String id) {
        loadingDialog.show();
        JsonObject body = new JsonObject();
        body.addProperty("CommentId", id);
        body.addProperty("CommentOn", commentOn);
        body.addProperty("DbCon", dbCon);
        body.addProperty("LoggedInId", PrefUtils.getUserType(this) == 2 ? PrefUtils.getUserId(CommentActivity.this) : PrefUtils.getAccountId(CommentActivity.this));
        body.addProperty("UserTypeId", PrefUtils.getUserType(this));

        ApiClient.getInstance(this)
                .getApiService()
                .deleteComment(AppUtils.getAuthToken(CommentActivity.this), body)
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        if (!response.isSuccessful()) {
                            if (CommentActivity.this.loadingDialog != null) {
                                CommentActivity.this.loadingDialog.dismissDialog(CommentActivity.this);
                            }
                            Toast.makeText(CommentActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                            return;
                        }

                        if (response.body() == null) {
                            if (CommentActivity.this.loadingDialog != null) {
                                CommentActivity.this.loadingDialog.dismissDialog(CommentActivity.this);
                            }
                            Toast.makeText(CommentActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                            return;
                        }

                        if (CommentActivity.this.loadingDialog != null) {
                            CommentActivity.this.loadingDialog.dismissDialog(CommentActivity.this);
                        }

                        if (!response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                            Toast.makeText(getApplicationContext(), response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                        } else {
                            // Success here is judged by Status alone, and Message is not checked.
                            // The thread is then reloaded so the removed comment disappears from
                            // the list.
                            Toast.makeText(getApplicationContext(), "Comment deleted successfully.", Toast.LENGTH_SHORT).show();
                            loadComments();
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        if (CommentActivity.this.loadingDialog != null) {
                            CommentActivity.this.loadingDialog.dismissDialog(CommentActivity.this);
                        }
                        Toast.makeText(CommentActivity.this, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Same flow as deleteComment, but for a reply inside a comment. The reply is identified by the
     * SubId taken from its JSON, and the body carries SubCommentId instead of CommentId.
     */
    public void deleteSubComment(String id) {
        loadingDialog.show();
        JsonObject body = new JsonObject();
        body.addProperty("SubCommentId", id);
        body.addProperty("CommentOn", commentOn);
        body.addProperty("DbCon", dbCon);
        body.addProperty("LoggedInId", PrefUtils.getUserType(this) == 2 ? PrefUtils.getUserId(CommentActivity.this) : PrefUtils.getAccountId(CommentActivity.this));
        body.addProperty("UserTypeId", PrefUtils.getUserType(this));

        ApiClient.getInstance(this)
                .getApiService()
                .deleteSubComment(AppUtils.getAuthToken(CommentActivity.this), body)
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        if (!response.isSuccessful()) {
                            if (CommentActivity.this.loadingDialog != null) {
                                CommentActivity.this.loadingDialog.dismissDialog(CommentActivity.this);
                            }
                            Toast.makeText(CommentActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                            return;
                        }

                        if (response.body() == null) {
                            if (CommentActivity.this.loadingDialog != null) {
                                CommentActivity.this.loadingDialog.dismissDialog(CommentActivity.this);
                            }
                            Toast.makeText(CommentActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                            return;
                        }

                        if (CommentActivity.this.loadingDialog != null) {
                            CommentActivity.this.loadingDialog.dismissDialog(CommentActivity.this);
                        }

                        if (!response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                            Toast.makeText(getApplicationContext(), response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(getApplicationContext(), "Comment deleted successfully.", Toast.LENGTH_SHORT).show();
                            loadComments();
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        if (CommentActivity.this.loadingDialog != null) {
                            CommentActivity.this.loadingDialog.dismissDialog(CommentActivity.this);
                        }
                        Toast.makeText(CommentActivity.this, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Fetches the whole thread and replaces what the list shows. It never shows the loading dialog
     * itself; it only closes one that is open and stops the swipe spinner on each response path.
     * This lets the same method serve the first load, onResume, pull-to-refresh and the reloads
     * after add or delete. On a non-empty reply, each item is parsed, its date is reformatted and
     * its replies are kept as raw JSON text.
     */
    public void loadComments() {
        if (!NetworkChecker.isConnected(CommentActivity.this)) {
            Toast.makeText(CommentActivity.this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            return;
        }

        JsonObject body = new JsonObject();
        body.addProperty("CommentOn", commentOn);
        body.addProperty("DbCon", dbCon);
        body.addProperty("Id", workId);

        // Here the identity rule is keyed on user type 3, which is identified by account id; every
        // other type, including 2, is identified by user id.
        body.addProperty("LoggedInId", PrefUtils.getUserType(this) == 3 ? PrefUtils.getAccountId(CommentActivity.this) : PrefUtils.getUserId(CommentActivity.this));
        body.addProperty("UserTypeId", PrefUtils.getUserType(this));

        ApiClient.getInstance(this)
                .getApiService()
                .getComments(AppUtils.getAuthToken(CommentActivity.this), body)
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        if (!response.isSuccessful()) {
                            if (CommentActivity.this.loadingDialog != null) {
                                CommentActivity.this.loadingDialog.dismissDialog(CommentActivity.this);
                            }
                            mSwipeLayout.setRefreshing(false);
                            Toast.makeText(CommentActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                            return;
                        }

                        if (response.body() == null) {
                            if (CommentActivity.this.loadingDialog != null) {
                                CommentActivity.this.loadingDialog.dismissDialog(CommentActivity.this);
                            }
                            mSwipeLayout.setRefreshing(false);
                            Toast.makeText(CommentActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                            return;
                        }

                        // A failed Status closes the dialog with isShowing and dismiss rather than
                        // dismissDialog. Either way the server's Message is shown, and the list
                        // keeps what it showed before.
                        if (!response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                            if (CommentActivity.this.loadingDialog != null && CommentActivity.this.loadingDialog.isShowing()) {
                                CommentActivity.this.loadingDialog.dismiss();
                            }
                            mSwipeLayout.setRefreshing(false);
                            Toast.makeText(getApplicationContext(), response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                        } else {
                            // Each successful load resets the visibility box to checked, and
                            // through its listener this sets isPublic back to true. A user of type
                            // 2 who unticked it before posting must untick it again for the next
                            // comment.
                            publicCheckBox.setChecked(true);

                            // A JSON null for Comments is treated as an empty array, which leads
                            // to the no-record branch below.
                            JsonArray JArray = new JsonArray();
                            if (!response.body().get("Comments").isJsonNull()) {
                                JArray = response.body().getAsJsonArray("Comments");
                            }

                            if (JArray.size() > 0) {
                                comments = new ArrayList<>();
                                // Only Comment fields marked @Expose are read, and primitive
                                // boolean fields go through BooleanTypeAdapter instead of Gson's
                                // default handling.
                                GsonBuilder gson = new GsonBuilder();
                                gson.excludeFieldsWithoutExposeAnnotation();
                                gson.registerTypeAdapter(boolean.class, new BooleanTypeAdapter());

                                for (int i = 0; i < JArray.size(); i++) {
                                    JsonObject jsonObj = JArray.get(i).getAsJsonObject();
                                    Gson gson1 = gson.create();
                                    Comment c = gson1.fromJson(jsonObj, Comment.class);
                                    // Runs of whitespace are collapsed first so the text fits the
                                    // single-space parse pattern. For example, "Jan 15 2020
                                    // 10:30AM" becomes "Jan 15 2020 10:30AM" before it is
                                    // converted to the display pattern.
                                    c.setDate(DateUtils.convertDate("MMM dd yyyy hh:mma", c.getDate().replaceAll("\\s+", " "), "MMM dd, yyyy  hh:mmaa"));
                                    // Replies are stored as the JSON text of the Reply array, so
                                    // every item must carry Reply as an array. A missing or null
                                    // Reply makes this line throw.
                                    c.setReply(jsonObj.get("Reply").getAsJsonArray().toString());
                                    comments.add(c);
                                }

                                // The adapter is cleared before the new list is added, so a reload
                                // after an add or a delete does not duplicate entries.
                                adapter.clearItems();

                                adapter.addItems(comments);
                                adapter.notifyDataSetChanged();

                                mLayoutNoRecord.setVisibility(View.GONE);
                                mRecyclerView.setVisibility(View.VISIBLE);
                            } else {
                                // An empty thread only swaps the list for the no-record layout;
                                // the adapter keeps whatever items it held before.
                                mLayoutNoRecord.setVisibility(View.VISIBLE);
                                mRecyclerView.setVisibility(View.GONE);
                            }

                            if (CommentActivity.this.loadingDialog != null) {
                                CommentActivity.this.loadingDialog.dismissDialog(CommentActivity.this);
                            }
                            mSwipeLayout.setRefreshing(false);
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        if (CommentActivity.this.loadingDialog != null) {
                            CommentActivity.this.loadingDialog.dismissDialog(CommentActivity.this);
                        }
                        mSwipeLayout.setRefreshing(false);
                        Toast.makeText(CommentActivity.this, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Passed to setDistanceToTriggerSync in onCreate; being protected, a subclass can override it.
     */
    protected int getRefreshTriggerDistance() {
        return 0;
    }

    /**
     * Called by the swipe listener set in onCreate. It runs the configureSwipeLayout hook and then
     * reloads, and the spinner is stopped inside loadComments' callbacks.
     */
    protected void onSwipeRefresh() {
        configureSwipeLayout(mSwipeLayout);
        loadComments();
    }

    /**
     * Hook for subclasses to adjust the swipe layout before each refresh; it does nothing here.
     */
    protected void configureSwipeLayout(SwipeRefreshLayout swipeLayout) {

    }

    /**
     * Resource ids handed to setColorSchemeResources in onCreate; the refresh spinner cycles
     * through them in this order.
     */
    protected int[] getSwipeColorSchemes() {
        return new int[]{
                R.color.theme_primary,
                R.color.theme_primary,
                R.color.theme_primary_dark,
                R.color.theme_primary
        };
    }

    /**
     * Sends a comment only when the text contains something besides whitespace. The keyboard is
     * hidden first so it does not cover the list and the loading dialog. The send icon turns
     * active for whitespace-only text, but this trimmed check still rejects it with a toast.
     */
    @OnClick(R.id.imgAddComment)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgAddComment:
                if (!TextUtils.isEmpty(mEdtAddComment.getText().toString().trim())) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(mEdtAddComment.getWindowToken(), 0);
                    addComment();
                } else {
                    Toast.makeText(CommentActivity.this, "Please enter the comment.", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * The order of steps matters. Views are bound first, and the loading dialog, adapter and check
     * box are all created before the first loadComments call, because its response callback uses
     * all three.
     */
    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ButterKnife.bind(this);

        if (mActionBarToolbar != null) {
            setSupportActionBar(mActionBarToolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            mActionBarToolbar.setNavigationIcon(AppUtils.getDrawable(this, R.drawable.ic_up));
            mActionBarToolbar.setTitle("Comments");
        }

        // A new, mutated copy of the drawable is tinted, so the colour filter does not change
        // other drawables that share the same constant state.
        Drawable icon = ContextCompat.getDrawable(this, R.drawable.comments);
        Drawable d = icon.getConstantState().newDrawable().mutate();
        d.setColorFilter(new PorterDuffColorFilter(Color.parseColor("#aa6eab"), PorterDuff.Mode.MULTIPLY));

        // View.setBackground exists only from API 16; older devices get the tinted drawable as the
        // image instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mImgHW.setBackground(d);
        } else {
            mImgHW.setImageDrawable(d);
        }
        mTxtEmpty.setText("Comments not found.");

        extras = new Bundle();
        extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("CaldeTra.intent.extra.is_admin")) {
                isAdmin = extras.getBoolean("CaldeTra.intent.extra.is_admin");
            }

            if (extras.containsKey("CaldeTra.intent.extra.TEACHER_ID")) {
                teacherId = extras.getString("CaldeTra.intent.extra.TEACHER_ID");
            }

            // When the dbcon extra is absent, the value saved in preferences is used, so the
            // thread is read from the user's default connection.
            dbCon = extras.containsKey("CaldeTra.intent.extra.dbcon") ? extras.getString("CaldeTra.intent.extra.dbcon") : PrefUtils.getDbCon(CommentActivity.this);

            // Only the key's presence counts here. An extra sent with the value false still sets
            // commentFrom to true.
            if (extras.containsKey("CaldeTra.intent.extra.comment_from")) {
                commentFrom = true;
            }

            if (extras.containsKey("CaldeTra.intent.extra.CLASS_ID")) {
                classId = extras.getString("CaldeTra.intent.extra.CLASS_ID");
            }

            // getString returns null when CALL_FROM is missing. The checks below accept null,
            // because TextUtils.isEmpty and the constant-first equalsIgnoreCase calls both handle
            // it.
            callFrom = extras.getString("CaldeTra.intent.extra.CALL_FROM");

            workId = extras.getInt("CaldeTra.intent.extra.WORK_ID");
        }

        // Comments opened from homework screens belong to "work", everything else to "notice"
        if ((!TextUtils.isEmpty(callFrom) && callFrom.equalsIgnoreCase(PreviousHomeworkFragment.class.getSimpleName())) ||
                (!TextUtils.isEmpty(callFrom) && callFrom.equalsIgnoreCase(ApprovedWorkFragment.class.getSimpleName())) ||
                "work".equalsIgnoreCase(callFrom) ||
                "Homework".equalsIgnoreCase(callFrom)) {
            // For example, a CALL_FROM of "HOMEWORK" or the simple name of ApprovedWorkFragment
            // gives "work", while null or "Notice" gives "notice".
            commentOn = "work";
        } else {
            commentOn = "notice";
        }

        loadingDialog = new LoadingDialog(CommentActivity.this, "Please wait...");
        comments = new ArrayList<>();
        setupRecyclerView();

        // The check box is looked up directly rather than bound. Its listener is the only place
        // isPublic is written, including when loadComments resets the box.
        publicCheckBox = findViewById(R.id.chkIsPublic);
        publicCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isPublic = isChecked;
            }
        });

        // Only user type 2 sees the box, which matches addComment sending isPublic only for that
        // type.
        if (PrefUtils.getUserType(this) == 2) {
            publicCheckBox.setVisibility(View.VISIBLE);
        } else {
            publicCheckBox.setVisibility(View.GONE);
        }


        // The keyboard starts hidden, and the window resizes when the keyboard opens, so the input
        // row stays above it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mEdtAddComment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only the icon changes here; sending is still gated by the trimmed-text check in
                // onClick.
                if (s.toString().isEmpty()) {
                    mImgAddComment.setImageResource(R.drawable.ic_approved_grey);
                } else {
                    mImgAddComment.setImageResource(R.drawable.ic_approved);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // First load of the thread. The swipe listener is attached after this call, but it only
        // acts on user pulls, so the order does not race with this request.
        loadComments();

        if (mSwipeLayout != null) {
            mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    onSwipeRefresh();
                }
            });
        }

        if (mSwipeLayout != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // On API 19 and above, the refresh spinner travels from 0 to 200 pixels below the
                // top.
                mSwipeLayout.setProgressViewOffset(false, 0, 200);
            }

            mSwipeLayout.setColorSchemeResources(getSwipeColorSchemes());
            mSwipeLayout.setDistanceToTriggerSync(getRefreshTriggerDistance());
        }

    }

    /**
     * Builds the adapter with the click handlers for deleting, replying to and editing comments
     * and replies, then attaches it with a bottom-anchored layout. It must run after comments has
     * been created, because that list is handed to the adapter here.
     */
    public void setupRecyclerView() {
        mRecyclerView.setHasFixedSize(true);

        adapter = new CommentAdapter(CommentActivity.this, new CommentAdapter.OnCommentClickListener() {
            @Override
            public void onCommentClick(View v, final Comment c, int position) {
                switch (v.getId()) {
                    case R.id.textDeleteComment:
                        // Deletion always goes through a Yes/No dialog. Connectivity is checked
                        // when Yes is pressed, not when the dialog opens.
                        new AlertDialog.Builder(CommentActivity.this)
                                .setTitle("Confirm")
                                .setMessage("Do you want to delete comment ?")
                                .setNegativeButton("No", null)
                                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (NetworkChecker.isConnected(CommentActivity.this)) {
                                            deleteComment(c.getId());
                                        } else {
                                            Toast.makeText(CommentActivity.this, "No network connection.Please try again.", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                })
                                .create()
                                .show();
                        break;
                }
            }

            // Handles the controls in a comment's reply area. subJson is the reply's own JSON and
            // drives the reply-level delete and edit, while c is the parent comment used by the
            // reply and update paths.
            @Override
            public void onReplyClick(View v, final Comment c, int position, View deleteComment, String delete, String edit, final JsonObject subJson) {
                Intent intent = null;
                switch (v.getId()) {
                    case R.id.textDeleteCommentRep:
                        new AlertDialog.Builder(CommentActivity.this)
                                .setTitle("Confirm")
                                .setMessage("Do you want to delete comment ?")
                                .setNegativeButton("No", null)
                                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (NetworkChecker.isConnected(CommentActivity.this)) {
                                            deleteSubComment(subJson.get("SubId").getAsString());
                                        } else {
                                            Toast.makeText(CommentActivity.this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                })
                                .create()
                                .show();
                        break;

                    case R.id.textEditCommentRep:
                        // These values stay empty when SubUserDetails is JSON null. subId is read
                        // only inside that branch, so a reply without user details is opened with
                        // an empty id.
                        String commentName = "", commentImage = "", subId = "";

                        if (!subJson.get("SubUserDetails").isJsonNull()) {
                            JsonObject user = subJson.get("SubUserDetails").getAsJsonObject();
                            if (!user.get("PhotoPath").isJsonNull()) {
                                commentImage = user.get("PhotoPath").getAsString();
                            }

                            if (!user.get("Name").isJsonNull()) {
                                commentName = user.get("Name").getAsString();
                            }

                            if (!subJson.get("SubId").isJsonNull()) {
                                subId = subJson.get("SubId").getAsString();
                            }
                        }

                        Intent intent1 = new Intent(CommentActivity.this, ReplyCommentActivity.class);
                        intent1.putExtra("CaldeTra.intent.extra.name", commentName);
                        // SubCommentText is read without the null check used for the other fields,
                        // so it must be a JSON string.
                        intent1.putExtra("CaldeTra.intent.extra.comment_name", subJson.get("SubCommentText").getAsString());
                        intent1.putExtra(AppUtils.COMMENT_IMG, commentImage);
                        intent1.putExtra("CaldeTra.intent.extra.CALL_FROM", commentOn);
                        intent1.putExtra("CaldeTra.intent.extra.ID", subId);
                        // Marks the target as a reply. This path sends no dbcon extra, unlike the
                        // reply and update paths below.
                        intent1.putExtra("CaldeTra.intent.extra.is_subcomment", true);
                        intent1.putExtra("CaldeTra.intent.extra.is_admin", isAdmin);
                        intent1.putExtra("CaldeTra.intent.extra.TEACHER_ID", teacherId);
                        startActivity(intent1);

                        break;

                    case R.id.textReplyComment:
                        intent = new Intent(CommentActivity.this, ReplyCommentActivity.class);
                        // comment_from true together with the parent comment's id is what
                        // separates this path from the update path below, which sends false. The
                        // admin flag and teacher id are forwarded as well.
                        intent.putExtra("CaldeTra.intent.extra.comment_from", true);
                        intent.putExtra("CaldeTra.intent.extra.name", c.getUser().getName());
                        intent.putExtra("CaldeTra.intent.extra.comment_name", c.getComment());
                        intent.putExtra(AppUtils.COMMENT_IMG, c.getUser().getPhotoUrl(CommentActivity.this));
                        intent.putExtra("CaldeTra.intent.extra.CALL_FROM", commentOn);
                        intent.putExtra("CaldeTra.intent.extra.dbcon", dbCon);
                        intent.putExtra("CaldeTra.intent.extra.ID", c.getId());
                        intent.putExtra("CaldeTra.intent.extra.is_admin", isAdmin);
                        intent.putExtra("CaldeTra.intent.extra.TEACHER_ID", teacherId);
                        startActivity(intent);
                        break;

                    case R.id.textUpdateComment:
                        intent = new Intent(CommentActivity.this, ReplyCommentActivity.class);
                        // Carries the same extras as the reply path, except that comment_from is
                        // false and neither the admin flag nor the teacher id is passed.
                        intent.putExtra("CaldeTra.intent.extra.comment_from", false);
                        intent.putExtra("CaldeTra.intent.extra.name", c.getUser().getName());
                        intent.putExtra("CaldeTra.intent.extra.comment_name", c.getComment());
                        intent.putExtra(AppUtils.COMMENT_IMG, c.getUser().getPhotoUrl(CommentActivity.this));
                        intent.putExtra("CaldeTra.intent.extra.CALL_FROM", commentOn);
                        intent.putExtra("CaldeTra.intent.extra.dbcon", dbCon);
                        intent.putExtra("CaldeTra.intent.extra.ID", c.getId());
                        startActivity(intent);
                        break;
                }
            }

        });

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(CommentActivity.this, LinearLayoutManager.VERTICAL, false);
        // Stacking from the end keeps the last items of the list at the bottom, next to the input
        // box, instead of leaving a gap under a short list.
        mLayoutManager.setStackFromEnd(true);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // Here comments is still the empty list created in onCreate; the real items arrive later
        // from loadComments.
        adapter.addItems(comments);
        mRecyclerView.setAdapter(adapter);

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            }
        });
    }

    /**
     * The info item, with id 1, is added only when the screen was opened with a comment_from
     * extra. The method returns true in both branches, so the menu is shown either way.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        if (commentFrom) {
            menu.add(0, 1, 1, "").setIcon(getResources().getDrawable(R.drawable.info)).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            return true;
        } else {
            return true;
        }
    }

    @Override
    protected void onDestroy() {
        // Closing the dialog here keeps its window from outliving the activity while a request is
        // still in flight.
        if (loadingDialog != null) {
            loadingDialog.dismissDialog(CommentActivity.this);
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            finish();

        } else if (itemId == 1) {
            // Item 1 is the info item added in onCreateOptionsMenu. It opens
            // NotificationViewActivity with the class, school and student ids, while the ID and
            // NOTICE_TYPE values are fixed.
            Bundle inboxBundle = new Bundle();
            inboxBundle.putString("CaldeTra.intent.extra.ID", String.valueOf(1));
            inboxBundle.putString("CaldeTra.intent.extra.NOTICE_TYPE", "Notice");
            inboxBundle.putString("CaldeTra.intent.extra.comment_from", "message");
            inboxBundle.putString("CaldeTra.intent.extra.CLASS_ID", classId);
            inboxBundle.putString("CaldeTra.intent.extra.SUBID", PrefUtils.getSchoolId(CommentActivity.this));
            inboxBundle.putString("CaldeTra.intent.extra.STUDENT_ID", PrefUtils.getStudentId(CommentActivity.this));
            startActivity(new Intent(this, NotificationViewActivity.class).putExtras(inboxBundle));
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Reloads each time the screen returns to the foreground, so replies or edits made in
     * ReplyCommentActivity show up. On first start this is a second request, right after the one
     * made in onCreate.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadComments();
    }
}
