/*
 * Shows the user's notifications as a paged list, filtered by read status and category, and opens
 * the matching screen when a notification is tapped. setupRecyclerView builds the adapter and the
 * scroll listener, then starts the first load. loadNotifications posts the current filters plus a
 * cursor (lastNotificationId) and appends each page it gets back to the adapter. The filter dialog
 * and the options menu both reset the cursor to -1 and clear the adapter before reloading, so a
 * new filter starts from the first page. lastNotificationId, hasMoreRecords, statusId and
 * categoryId are state shared by these paths and by the network callbacks, which update them when
 * a response arrives.
 */
package com.caldetra.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.caldetra.Fragment.PreviousWarningCardFragment;
import com.caldetra.Fragment.StudentAttendanceCalendarFargment;
import com.caldetra.R;
import com.caldetra.adapter.NotificationAdapter;
import com.caldetra.api.ApiClient;
import com.caldetra.dialog.NotificationFilterDialog;
import com.caldetra.model.NotificationItem;
import com.caldetra.utils.AppUtils;
import com.caldetra.utils.EndlessScrollListener;
import com.caldetra.utils.LoadingDialog;
import com.caldetra.utils.PrefUtils;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import common.base.activity.BaseActivity;
import core.network.NetworkChecker;

public class NotificationActivity extends BaseActivity {

    /**
     * Shown in place of the list when the first page for the current filters comes back empty.
     */
    @BindView(R.id.relative_no_record)
    RelativeLayout mLayoutNoRecord;
    @BindView(R.id.recyclerNotification)
    RecyclerView mRecyclerNotification;

    /**
     * Created in onCreate before setupRecyclerView, because the last step of setupRecyclerView
     * calls loadNotifications, which shows this dialog.
     */
    private LoadingDialog progressDialog;

    /**
     * Paging cursor sent as ChunkStart: -1 asks for the first page, and after that it holds the id
     * of the last item of the previous page. It also tells onResponse whether an empty page is the
     * first one.
     */
    private int lastNotificationId = -1;
    private NotificationAdapter adapter;
    /**
     * Category filter sent as CategoryId. The action_all menu item sets -1, and the other category
     * items set 1 to 4.
     */
    private int categoryId = -1;
    /**
     * Gate for endless scrolling. It is cleared when scrolling starts a request and set again only
     * when a page of exactly 20 items arrives, or when the request fails.
     */
    private boolean hasMoreRecords = true;
    /**
     * Read-status filter sent as StatusId. It starts at 0, which matches the initial Unread title,
     * and the title switch in the filter listener handles 0 (Unread), 1 (Read) and -1 (All).
     */
    private int statusId = 0;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_notification;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @BindView fields and wires the fab click through
        // NotificationActivity_ViewBinding. It must run before setupRecyclerView uses
        // mRecyclerNotification.
        ButterKnife.bind(this);

        if (hasToolbar()) {
            setSupportActionBar(getToolbar());
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("Notifications(Unread)");
        }

        progressDialog = new LoadingDialog(NotificationActivity.this, "Please wait...");
        // Must come after the dialog is created, because it ends with the first loadNotifications
        // call.
        setupRecyclerView();

    }

    @OnClick(R.id.fab)
    public void OnClick(View view) {
        if (view.getId() == R.id.fab) {
            FragmentManager mgr = getSupportFragmentManager();
            // The dialog opens with the current statusId preselected. Its listener resets paging,
            // clears the list and reloads, and only then updates the title. categoryId is kept as
            // it is.
            NotificationFilterDialog dialog = new NotificationFilterDialog(NotificationActivity.this, statusId, new NotificationFilterDialog.OnFilterSelectedListener() {
                @Override
                public void onFilterSelected(int status) {
                    statusId = status;
                    // Without this reset, the new filter's request would continue from the old
                    // filter's last id instead of its first page.
                    lastNotificationId = -1;
                    adapter.clear();
                    loadNotifications();
                    // Values other than 0, 1 and -1 still reload the list but leave the title
                    // unchanged.
                    switch (status) {
                        case 0:
                            getSupportActionBar().setTitle("Notifications(Unread)");
                            break;
                        case 1:
                            getSupportActionBar().setTitle("Notifications(Read)");
                            break;
                        case -1:
                            getSupportActionBar().setTitle("Notifications(All)");
                            break;
                    }
                }
            });
            dialog.show(mgr, "");
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.menu_notification_categories, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home closes the screen. Each category item sets categoryId, resets the cursor to -1 and
        // clears the adapter before reloading, and the current statusId is kept.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.action_all:
                categoryId = -1;
                lastNotificationId = -1;
                adapter.clear();
                loadNotifications();
                break;

            case R.id.action_cards:
                categoryId = 1;
                lastNotificationId = -1;
                adapter.clear();
                loadNotifications();
                break;

            case R.id.action_leave:
                categoryId = 2;
                lastNotificationId = -1;
                adapter.clear();
                loadNotifications();
                break;

            case R.id.action_messages:
                categoryId = 3;
                lastNotificationId = -1;
                adapter.clear();
                loadNotifications();
                break;

            case R.id.action_other:
                categoryId = 4;
                lastNotificationId = -1;
                adapter.clear();
                loadNotifications();
                break;
        }

        // The superclass result is returned even for items handled above.
        return super.onOptionsItemSelected(item);
    }

    private void loadNotifications() {
        // When offline, no request is made. The gate is reopened so that a later scroll can try
        // again.
        if (!NetworkChecker.isConnected(NotificationActivity.this)) {
            hasMoreRecords = true;
            Toast.makeText(NotificationActivity.this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            return;
        }

        // Dismissed in both callbacks once the request finishes.
        progressDialog.show();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("DbCon", PrefUtils.getDbCon(NotificationActivity.this));
        // UserId depends on the stored user type: type 2 sends the parent id, type 1 sends the
        // string "-1", and any other type sends the teacher id.
        jsonObject.addProperty("UserId", PrefUtils.getUserType(NotificationActivity.this) == 2 ? PrefUtils.getParentId(NotificationActivity.this) : PrefUtils.getUserType(NotificationActivity.this) == 1 ? "-1" : PrefUtils.getTeacherId(NotificationActivity.this));
        jsonObject.addProperty("UserTypeId", PrefUtils.getUserType(NotificationActivity.this));
        // Page size 20 matches the 20 that onResponse checks to decide whether another page may
        // exist.
        jsonObject.addProperty("ChunkSize", 20);
        // -1 on the first page, then the id of the last item received. For example, if the
        // previous page ended with id 187, the next request sends ChunkStart 187.
        jsonObject.addProperty("ChunkStart", lastNotificationId);
        jsonObject.addProperty("StatusId", statusId);
        jsonObject.addProperty("CategoryId", categoryId);

        ApiClient.getInstance(NotificationActivity.this).getApiService().getNotifications(AppUtils.getAuthToken(NotificationActivity.this), jsonObject).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                // Only a successful HTTP response with a body is parsed. Otherwise the HTTP status
                // message is toasted and the gate is reopened.
                if (response.isSuccessful() && response.body() != null) {
                    // Status is compared without regard to case. Any other value toasts the body's
                    // Message and reopens the gate so that scrolling can retry.
                    if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                        // A JSON null list changes neither the list, the cursor nor the gate.
                        if (!response.body().get("RetreiveNotification").isJsonNull()) {
                            JsonArray jsonArray = response.body().getAsJsonArray("RetreiveNotification");
                            GsonBuilder gsonBuilder = new GsonBuilder();
                            // Only fields marked @Expose on NotificationItem are filled, and
                            // boolean fields are read through BooleanTypeAdapter.
                            gsonBuilder.excludeFieldsWithoutExposeAnnotation();
                            gsonBuilder.registerTypeAdapter(boolean.class, new com.caldetra.adapter.BooleanTypeAdapter());
                            Gson gson = gsonBuilder.create();
                            ArrayList<NotificationItem> notificationItems = new ArrayList<>();
                            if (jsonArray.size() > 0) {
                                for (int i = 0; i < jsonArray.size(); i++) {
                                    NotificationItem noticeItem = gson.fromJson(jsonArray.get(i).getAsJsonObject(), NotificationItem.class);
                                    notificationItems.add(noticeItem);
                                    // The last item's id becomes the cursor for the next request.
                                    if (i == (jsonArray.size() - 1)) {
                                        lastNotificationId = noticeItem.getId();
                                    }
                                    // Set on every pass, but the result depends only on the page
                                    // size. A page of exactly 20 keeps the gate open; a page of 7
                                    // closes it, so a short page ends paging.
                                    if (jsonArray.size() == 20)
                                        hasMoreRecords = true;
                                    else
                                        hasMoreRecords = false;
                                }

                                // New items are appended after those already shown. The list is
                                // cleared only by the filter and category paths before their
                                // reload.
                                adapter.addAll(notificationItems);
                                adapter.notifyDataSetChanged();
                                mLayoutNoRecord.setVisibility(View.GONE);
                                mRecyclerNotification.setVisibility(View.VISIBLE);
                            } else {
                                // An empty page ends paging. The no-record view replaces the list
                                // only when this was the first page, so an empty later page keeps
                                // the items already shown.
                                hasMoreRecords = false;
                                if (lastNotificationId == -1) {
                                    mLayoutNoRecord.setVisibility(View.VISIBLE);
                                    mRecyclerNotification.setVisibility(View.GONE);
                                }
                            }
                        }
                    } else {
                        hasMoreRecords = true;
                        Toast.makeText(NotificationActivity.this, response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    hasMoreRecords = true;
                    Toast.makeText(NotificationActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                }

                // Runs after every response branch, including the error toasts.
                if (progressDialog != null)
                    progressDialog.dismissDialog(NotificationActivity.this);
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Network or parsing failure: the gate is reopened so that the next scroll retries
                // the same cursor.
                hasMoreRecords = true;
                Toast.makeText(NotificationActivity.this, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                if (progressDialog != null)
                    progressDialog.dismissDialog(NotificationActivity.this);
            }
        });
    }

    // region  mark item as Read
    private void markAsRead(final NotificationItem item) {
        // Sends the database connection value and the notification id. The local item is changed
        // only after the server answers with a successful HTTP status.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("DbCon", PrefUtils.getDbCon(this));
        jsonObject.addProperty("Id", item.getId());

        ApiClient.getInstance(this).getApiService().markNotificationAsRead(AppUtils.getAuthToken(this), jsonObject).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    // Marks the item read locally so the list updates without a reload. If the
                    // call fails, the item stays unread and the next tap sends the request again.
                    item.setRead(true);
                    adapter.updateItem(item);
                    adapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(NotificationActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                }

                if (progressDialog != null)
                    progressDialog.dismissDialog(NotificationActivity.this);
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Toast.makeText(NotificationActivity.this, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                if (progressDialog != null)
                    progressDialog.dismissDialog(NotificationActivity.this);
            }
        });
    }

    //end region



    private void setupRecyclerView() {
        // A tap first starts markAsRead for an unread item, then opens the matching screen at
        // once, without waiting for that request to finish.
        adapter = new NotificationAdapter(new NotificationAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, final NotificationItem item, final int position, boolean isChecked) {
                if (!item.isRead()){
                    markAsRead(item);
                }

                // Stays null for type ids that no case handles, so such a tap only marks the item
                // read.
                Intent intent = null;

                // Opens the screen that belongs to the notification's type
                switch (item.getData().getTypeId()) {
                    // Types 1 and 2 open the same card detail screen and differ only in card_type,
                    // W or A.
                    case 1:
                        intent = new Intent(NotificationActivity.this, WarningCardDetailActivity.class);
                        intent.putExtra("CaldeTra.intent.extra.card_type", "W");
                        intent.putExtra("CaldeTra.intent.extra.CALL_FROM", AppUtils.NOTIFICATION_CALL_FROM);
                        intent.putExtra("CaldeTra.intent.extra.ID", item.getData().getReferenceId());
                        break;
                    case 2:
                        intent = new Intent(NotificationActivity.this, WarningCardDetailActivity.class);
                        intent.putExtra("CaldeTra.intent.extra.card_type", "A");
                        intent.putExtra("CaldeTra.intent.extra.CALL_FROM", AppUtils.NOTIFICATION_CALL_FROM);
                        intent.putExtra("CaldeTra.intent.extra.ID", item.getData().getReferenceId());
                        break;
                    case 3: // Leave application - Student
                        intent = new Intent(NotificationActivity.this, FragmentHolderActivity.class);
                        intent.putExtra("CaldeTra.intent.extra.frag_tag", "StudentLeaveFragment");
                        intent.putExtra("CaldeTra.intent.extra.STUDENT_ID", item.getData().getReferenceId());
                        intent.putExtra("extra_activity_from", AppUtils.NOTIFICATION_CALL_FROM);
                        break;
                    case 4: // Leave application - TEACHER
                        intent = new Intent(NotificationActivity.this, FragmentHolderActivity.class);
                        intent.putExtra("CaldeTra.intent.extra.frag_tag", "TeacherLeaveFragment");
                        intent.putExtra("CaldeTra.intent.extra.STUDENT_ID", item.getData().getReferenceId());
                        intent.putExtra("extra_activity_from", AppUtils.NOTIFICATION_CALL_FROM);
                        break;
                    case 5:
                        intent = new Intent(NotificationActivity.this, AdminNoteCommentActivity.class);
                        intent.putExtra("CaldeTra.intent.extra.CALL_FROM", AppUtils.NOTIFICATION_CALL_FROM);
                        // Here the reference id is passed as a String, while the other cases pass
                        // it unconverted.
                        intent.putExtra("CaldeTra.intent.extra.STUDENT_ID", String.valueOf(item.getData().getReferenceId()));
                        break;
                    case 7:
                    case 8:
                    case 16:
                    case 17:
                    case 18:
                    case 24:
                    case 25:
                        // All of these type ids open ViewDetailsActivity in Notice mode with the
                        // notification's reference id.
                        intent = new Intent(NotificationActivity.this, ViewDetailsActivity.class);
                        intent.putExtra("CaldeTra.intent.extra.ID", item.getData().getReferenceId());
                        intent.putExtra("CaldeTra.intent.extra.CALL_FROM", "Notice");
                        break;
                    case 9:
                    case 10:
                    case 11:
                        // Starts the screen directly and leaves intent null, so the null check at
                        // the end does not start it a second time.
                        startActivity(new Intent(NotificationActivity.this, LeaveApplicationsActivity.class));
                        break;
                    case 12:
                        intent = new Intent(NotificationActivity.this, FragmentHolderActivity.class);
                        // Types 12 and 13 use the student id stored in preferences rather than the
                        // notification's reference id. Types 21 and 22 do the same with the stored
                        // teacher id.
                        intent.putExtra("CaldeTra.intent.extra.frag_tag", PreviousWarningCardFragment.TAG);
                        intent.putExtra("CaldeTra.intent.extra.card_type", "W");
                        intent.putExtra("CaldeTra.intent.extra.STUDENT_ID", PrefUtils.getStudentId(NotificationActivity.this));
                        intent.putExtra("CaldeTra.intent.extra.CALL_FROM", "Student");
                        break;
                    case 13:
                        intent = new Intent(NotificationActivity.this, FragmentHolderActivity.class);
                        intent.putExtra("CaldeTra.intent.extra.frag_tag", PreviousWarningCardFragment.TAG);
                        intent.putExtra("CaldeTra.intent.extra.STUDENT_ID", PrefUtils.getStudentId(NotificationActivity.this));
                        intent.putExtra("CaldeTra.intent.extra.card_type", "A");
                        intent.putExtra("CaldeTra.intent.extra.CALL_FROM", "Student");
                        break;
                    case 14:
                        intent = new Intent(NotificationActivity.this, AdminNoteCommentActivity.class).putExtra("CaldeTra.intent.extra.STUDENT_ID", PrefUtils.getStudentId(NotificationActivity.this)).putExtra("CaldeTra.intent.extra.PARENT_ID", PrefUtils.getParentId(NotificationActivity.this));
                        break;
                    case 15:
                        intent = new Intent(NotificationActivity.this, FragmentHolderActivity.class);
                        intent.putExtra("CaldeTra.intent.extra.frag_tag", StudentAttendanceCalendarFargment.TAG);
                        // The stored student id must parse as an int; otherwise Integer.parseInt
                        // throws NumberFormatException when the item is tapped.
                        intent.putExtra("CaldeTra.intent.extra.STUDENT_ID", Integer.parseInt(PrefUtils.getStudentId(NotificationActivity.this)));
                        intent.putExtra("CaldeTra.intent.extra.name", "Attendance");
                        break;
                    case 19:
                    case 20:
                        // Handled like 9 to 11: started directly, with intent left null.
                        startActivity(new Intent(NotificationActivity.this, LeaveApplicationsActivity.class));
                        break;
                    case 21:
                        intent = new Intent(NotificationActivity.this, FragmentHolderActivity.class);
                        intent.putExtra("CaldeTra.intent.extra.frag_tag", PreviousWarningCardFragment.TAG);
                        intent.putExtra("CaldeTra.intent.extra.card_type", "W");
                        intent.putExtra("CaldeTra.intent.extra.TEACHER_ID", PrefUtils.getTeacherId(NotificationActivity.this));
                        intent.putExtra("CaldeTra.intent.extra.CALL_FROM", "Teacher");
                        break;
                    case 22:
                        intent = new Intent(NotificationActivity.this, FragmentHolderActivity.class);
                        intent.putExtra("CaldeTra.intent.extra.frag_tag", PreviousWarningCardFragment.TAG);
                        intent.putExtra("CaldeTra.intent.extra.card_type", "A");
                        intent.putExtra("CaldeTra.intent.extra.TEACHER_ID", PrefUtils.getTeacherId(NotificationActivity.this));
                        intent.putExtra("CaldeTra.intent.extra.CALL_FROM", "Teacher");
                        break;
                    case 23:
                        intent = new Intent(NotificationActivity.this, NoticeDashboardTabActivity.class);
                        break;
                    case 26:
                    case 27:
                        intent = new Intent(NotificationActivity.this, AppointmentListActivity.class);
                        break;
                    case 28:
                    case 30:
                        intent = new Intent(NotificationActivity.this, ViewDetailsActivity.class);
                        intent.putExtra("CaldeTra.intent.extra.ID", item.getData().getReferenceId());
                        intent.putExtra("CaldeTra.intent.extra.CALL_FROM", "Work");
                        break;
                    case 29:
                        intent = new Intent(NotificationActivity.this, ViewDetailsActivity.class);
                        intent.putExtra("extra_activity_from", "Notification");
                        intent.putExtra("CaldeTra.intent.extra.ID", item.getData().getReferenceId());
                        intent.putExtra("CaldeTra.intent.extra.CALL_FROM", "work");
                        break;
                    case 31:
                        intent = new Intent(NotificationActivity.this, VideoActivity.class);
                        // The notification's extra value is passed as the video id, alongside the
                        // reference id.
                        intent.putExtra("con_is_video_id", item.getData().getExtraValue());
                        intent.putExtra("CaldeTra.intent.extra.ID", item.getData().getReferenceId());
                        intent.putExtra("CaldeTra.intent.extra.IS_SCHOOL_VIDEO", true);
                        break;
                    case 32:
                        intent = new Intent(NotificationActivity.this, SubmitHomeworkActivity.class);
                        intent.putExtra("CaldeTra.intent.extra.WORK_ID", item.getData().getReferenceId());
                        // The extra value must be numeric here, because it is parsed into the
                        // student id.
                        intent.putExtra("CaldeTra.intent.extra.STUDENT_ID", Integer.parseInt(item.getData().getExtraValue()));
                        break;
                    case 33:
                        intent = new Intent(NotificationActivity.this, ViewDetailsActivity.class);
                        intent.putExtra("CaldeTra.intent.extra.CALL_FROM", "Work");
                        intent.putExtra("CaldeTra.intent.extra.ID", item.getData().getReferenceId());
                        break;
                    case 35:
                        intent = new Intent(NotificationActivity.this, SubmitHomeworkActivity.class);
                        intent.putExtra("CaldeTra.intent.extra.WORK_ID", item.getData().getReferenceId());
                        break;
                }
                if (intent != null)
                    startActivity(intent);
            }
        });
        // Vertical and not reversed, so items appear in the order the server returns them.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerNotification.setLayoutManager(linearLayoutManager);
        mRecyclerNotification.setAdapter(adapter);
        // Called near the end of the list. The hasMoreRecords gate decides whether another page is
        // requested.
        mRecyclerNotification.addOnScrollListener(new EndlessScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int current_page, int totalItemsCount) {
                if (hasMoreRecords) {
                    // Clearing the gate before the request stops further scroll callbacks from
                    // starting duplicate loads until onResponse or onFailure sets it again.
                    hasMoreRecords = false;
                    loadNotifications();
                }

            }
        });
        // First page load. It runs only after the adapter exists, because the response callback
        // writes into the adapter.
        loadNotifications();
    }
}
