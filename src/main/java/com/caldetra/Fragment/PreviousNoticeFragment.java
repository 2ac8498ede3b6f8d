/*
 * Shows notices in a paged RecyclerView list, fetched from one of three endpoints: by parent id
 * when a non-empty PARENT_ID argument is given, the user endpoint when the user type is 1 and no
 * USer_TEACHER_ID argument is given, and the teacher endpoint otherwise. The three loaders, the
 * scroll listener and onActivityResult share the fields chunkStart, hasMore and adapter. Each
 * non-empty reply appends its notices to the adapter and moves chunkStart to the last notice's id,
 * which the next request sends back. EndlessScrollListener asks for the next chunk only while
 * hasMore is true. Returning from the detail screen or from NewNoticeFragment can reset chunkStart
 * to -1, clear the adapter and reload from the first chunk.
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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.caldetra.R;
import com.caldetra.adapter.BooleanTypeAdapter;
import com.caldetra.adapter.PreviousNoticeAdapter;
import com.caldetra.api.ApiClient;
import com.caldetra.model.MenuOption;
import com.caldetra.model.Notice;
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

import core.network.NetworkChecker;
import core.ui.base.BaseFragment;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Callback;

/**
 * Arguments are read in onCreateView, and the first load is started there too. Every loader
 * callback returns early once the fragment is no longer added, so it never touches context after
 * onDetach has set it to null.
 */
public class PreviousNoticeFragment extends BaseFragment {

    @BindView(R.id.image_no_record)
    ImageView mImgHW;
    @BindView(R.id.relative_no_record)
    RelativeLayout mLayoutNoRecord;
    @BindView(R.id.recyclerPreviousWork)
    RecyclerView mRecyclerView;
    @BindView(R.id.empty_text)
    TextView mTxtEmpty;

    /**
     * Holds the last formatted notice date built in the click handler. It is only put into the
     * outgoing Bundle and is not read anywhere else.
     */
    private String date;
    private String selectedDate;
    /**
     * Comes from the is_admin argument. Together with fromActivity, it decides whether
     * onCreateOptionsMenu adds the add icon (item id 2). It is also passed to the detail screen.
     */
    private boolean isAdmin;
    private int classId;
    private Context context;
    /**
     * Starts true. When it is false, the user and teacher paths start no request. The scroll
     * listener has already cleared hasMore by then, so no later scroll loads anything either.
     */
    private boolean canLoad = true;
    private LoadingDialog loadingDialog;
    private String className;
    private String parentId;
    private PreviousNoticeAdapter adapter;
    /**
     * Comes from the extra_activity_from argument. It is sent on to NewNoticeFragment as its
     * is_admin flag.
     */
    private boolean fromActivity = false;
    /**
     * A value of -1 asks the server for the first chunk and marks a first-page reply. After each
     * non-empty reply it holds the id of the last notice received. Every reload sets it back to -1
     * before clearing the adapter.
     */
    private int chunkStart = -1;
    /**
     * Gates the scroll listener. It is cleared before each request so repeated scroll events
     * cannot send the same chunk twice. The reply handler, or a failed request, then sets it again.
     */
    private boolean hasMore = true;
    private String teacherId;
    private String userTeacherId;
    /**
     * Read with Bundle.getInt, so it is 0 when the TEACHER_CLASS_ID argument is missing. It is
     * sent as TeacherClassId by the teacher loader and passed on to NewNoticeFragment.
     */
    private int teacherClassId;

    /**
     * Decides whether a date string is parsed as a plain MM/dd/yyyy value. A quoted ten-character
     * date is 12 characters and passes. A longer date-time string of more than 18 characters is
     * skipped, and its extra is left out of the Bundle.
     */
    private boolean isShortText(String text) {
        return text.length() <= 18;
    }

    /**
     * Requests chunks of 20 from the user endpoint, keyed by the stored UserId. It neither shows
     * the loading dialog nor checks the network itself, because its callers have already done
     * both.
     */
    private void loadNoticesForUser() {
        JsonObject dbParams = new JsonObject();
        dbParams.addProperty("DbCon", PrefUtils.getDbCon(context));
        dbParams.addProperty("UserId", PrefUtils.getUserId(context));
        dbParams.addProperty("ChunkSize", 20);
        dbParams.addProperty("ChunkStart", chunkStart);
        ApiClient.getInstance(context).getApiService().getUserNotices(AppUtils.getAuthToken(getActivity()), dbParams).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> request, Response<JsonObject> response) {
                // The reply can arrive after the fragment was removed. Returning here avoids using
                // a null context or detached views. onDestroyView has already dismissed the dialog
                // in that case.
                if (!isAdded()) return;
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                        if (!response.body().get("ShowNotices").isJsonNull()) {
                            try {
                                JsonArray noticeArray
                                        = response.body().getAsJsonArray("ShowNotices");
                                // Gson maps only fields marked @Expose, and it reads primitive
                                // booleans through BooleanTypeAdapter, so the server's boolean
                                // encoding is converted there. The builder is created again for
                                // every reply.
                                GsonBuilder gsonBuilder = new GsonBuilder();
                                gsonBuilder.excludeFieldsWithoutExposeAnnotation();
                                gsonBuilder.registerTypeAdapter(boolean.class, new BooleanTypeAdapter());
                                Gson gson = gsonBuilder.create();

                                ArrayList<Notice> notices = new ArrayList<>();
                                if (noticeArray.size() > 0) {
                                    for (int i = 0; i < noticeArray.size(); i++) {
                                        Notice notice = gson.fromJson(noticeArray.get(i).getAsJsonObject(), Notice.class);
                                        notices.add(notice);
                                        // Every pass sets hasMore the same way, so only the
                                        // chunkStart value from before the loop matters. For
                                        // example, a first page of 7 notices sets hasMore to false
                                        // and scrolling stops. A first page of 20, or any later
                                        // page even of 3, sets it to true. The next scroll then
                                        // sends another request, and an empty reply ends paging.
                                        if ((chunkStart == -1 && noticeArray.size() < 10)) {
                                            hasMore = false;
                                        } else {
                                            hasMore = true;
                                        }
                                        // the id of the last notice starts the next chunk
                                        if (i == noticeArray.size() - 1) {
                                            chunkStart = notice.getId();
                                        }
                                    }
                                    // New notices are appended, not replaced. A reload relies on
                                    // its caller having cleared the adapter first.
                                    adapter.addItems(notices);
                                    adapter.notifyDataSetChanged();
                                    mRecyclerView.setVisibility(View.VISIBLE);
                                    mLayoutNoRecord.setVisibility(View.GONE);
                                } else {
                                    // An empty chunk always ends paging. The no-record layout
                                    // replaces the list only on the first page, so after a later
                                    // empty chunk the notices already shown stay visible.
                                    hasMore = false;
                                    if (chunkStart == -1) {
                                        mLayoutNoRecord.setVisibility(View.VISIBLE);
                                        mRecyclerView.setVisibility(View.GONE);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    } else {
                        // A reply that is not Success restores hasMore so that a later scroll can
                        // retry. When ShowNotices is JSON null, neither branch touches hasMore, so
                        // it keeps its current value.
                        hasMore = true;
                        Toast.makeText(context, response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    hasMore = true;
                    Toast.makeText(context, response.message(), Toast.LENGTH_SHORT).show();
                }

                // Runs on every path past the isAdded guard, including non-Success and HTTP error
                // replies, so the dialog that the caller showed is always closed.
                if (loadingDialog != null) {
                    loadingDialog.dismissDialog(context);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> request, Throwable t) {
                if (!isAdded()) return;
                // Restores hasMore after a transport failure so that the next scroll retries the
                // same chunkStart.
                hasMore = true;
                Toast.makeText(context, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                if (loadingDialog != null) {
                    loadingDialog.dismissDialog(context);
                }
            }
        });
    }

    /**
     * Teacher variant of the chunked load. userId is either the parsed USer_TEACHER_ID argument or
     * the stored user id, and TeacherClassId comes from the arguments. Reply handling matches
     * loadNoticesForUser, except that rows are parsed without a surrounding try.
     */
    private void loadNoticesForTeacher(int userId) {
        JsonObject dbParams = new JsonObject();
        dbParams.addProperty("DbCon", PrefUtils.getDbCon(context));
        dbParams.addProperty("TeacherClassId", teacherClassId);
        dbParams.addProperty("UserId", userId);
        dbParams.addProperty("ChunkSize", 20);
        dbParams.addProperty("ChunkStart", chunkStart);
        ApiClient.getInstance(context).getApiService().getTeacherNotices(AppUtils.getAuthToken(getActivity()), dbParams).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> request, Response<JsonObject> response) {
                if (!isAdded()) return;
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                        if (!response.body().get("ShowNotices").isJsonNull()) {
                            JsonArray noticeArray
                                    = response.body().getAsJsonArray("ShowNotices");
                            GsonBuilder gsonBuilder = new GsonBuilder();
                            gsonBuilder.excludeFieldsWithoutExposeAnnotation();
                            gsonBuilder.registerTypeAdapter(boolean.class, new BooleanTypeAdapter());
                            Gson gson = gsonBuilder.create();
                            ArrayList<Notice> notices = new ArrayList<>();
                            if (noticeArray.size() > 0) {
                                for (int i = 0; i < noticeArray.size(); i++) {
                                    Notice notice = gson.fromJson(noticeArray.get(i).getAsJsonObject(), Notice.class);
                                    notices.add(notice);
                                    if ((chunkStart == -1 && noticeArray.size() < 10)) {
                                        hasMore = false;
                                    } else {
                                        hasMore = true;
                                    }
                                    // The id of the last notice in the chunk becomes the starting
                                    // point of the next request.
                                    if (i == noticeArray.size() - 1) {
                                        chunkStart = notice.getId();
                                    }
                                }
                                if (chunkStart == -1) {
                                    adapter.clearItems();
                                }
                                adapter.addItems(notices);
                                adapter.notifyDataSetChanged();
                                mLayoutNoRecord.setVisibility(View.GONE);
                                mRecyclerView.setVisibility(View.VISIBLE);
                            } else {
                                hasMore = false;
                                if (chunkStart == -1) {
                                    mLayoutNoRecord.setVisibility(View.VISIBLE);
                                    mRecyclerView.setVisibility(View.GONE);
                                }
                            }
                        }
                    } else {
                        hasMore = true;
                        Toast.makeText(context, response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    hasMore = true;
                    Toast.makeText(context, response.message(), Toast.LENGTH_SHORT).show();
                }

                if (loadingDialog != null) {
                    loadingDialog.dismissDialog(context);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> request, Throwable t) {
                if (!isAdded()) return;
                hasMore = true;
                Toast.makeText(context, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                if (loadingDialog != null) {
                    loadingDialog.dismissDialog(context);
                }
            }
        });
    }

    /**
     * Unlike the other two loaders, this one runs its own NetworkChecker.isConnected(context) check and shows the
     * loading dialog itself. When the check fails it shows the no_network toast and restores hasMore.
     */
    private void loadNoticesById(String id) {
        if (NetworkChecker.isConnected(context)) {
            loadingDialog.show();
            // Sends the parent id with UserTypeId fixed at 2, the same chunk size and chunkStart
            // as the other loaders, and the Entity and EntityId values stored in PrefUtils.
            JsonObject dbParams = new JsonObject();
            dbParams.addProperty("DbCon", PrefUtils.getDbCon(context));
            dbParams.addProperty("Id", id);
            dbParams.addProperty("UserTypeId", 2);
            dbParams.addProperty("ChunkSize", 20);
            dbParams.addProperty("ChunkStart", chunkStart);
            dbParams.addProperty("Entity", PrefUtils.getEntity(context));
            dbParams.addProperty("EntityId", PrefUtils.getEntityId(context));
            ApiClient.getInstance(context).getApiService().getNoticesById(AppUtils.getAuthToken(getActivity()), dbParams).enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> request, Response<JsonObject> response) {
                    if (!isAdded()) return;
                    if (response.isSuccessful() && response.body() != null) {
                        if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                            if (!response.body().get("ShowNotices").isJsonNull()) {
                                JsonArray noticeArray
                                        = response.body().getAsJsonArray("ShowNotices");
                                GsonBuilder gsonBuilder = new GsonBuilder();
                                gsonBuilder.excludeFieldsWithoutExposeAnnotation();
                                gsonBuilder.registerTypeAdapter(boolean.class, new BooleanTypeAdapter());
                                Gson gson = gsonBuilder.create();
                                ArrayList<Notice> notices = new ArrayList<>();
                                if (noticeArray.size() > 0) {
                                    for (int i = 0; i < noticeArray.size(); i++) {
                                        Notice notice = gson.fromJson(noticeArray.get(i).getAsJsonObject(), Notice.class);
                                        notices.add(notice);
                                        if ((chunkStart == -1 && noticeArray.size() < 10)) {
                                            hasMore = false;
                                        } else {
                                            hasMore = true;
                                        }
                                        if (i == noticeArray.size() - 1) {
                                            chunkStart = notice.getId();
                                        }
                                    }
                                    adapter.addItems(notices);
                                    adapter.notifyDataSetChanged();
                                    mLayoutNoRecord.setVisibility(View.GONE);
                                    mRecyclerView.setVisibility(View.VISIBLE);
                                } else {
                                    hasMore = false;
                                    if (chunkStart == -1) {
                                        mLayoutNoRecord.setVisibility(View.VISIBLE);
                                        mRecyclerView.setVisibility(View.GONE);
                                    }
                                }
                            }
                        } else {
                            hasMore = true;
                            Toast.makeText(context, response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        hasMore = true;
                        Toast.makeText(context, response.message(), Toast.LENGTH_SHORT).show();
                    }

                    if (loadingDialog != null) {
                        loadingDialog.dismissDialog(context);
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> request, Throwable t) {
                    if (!isAdded()) return;
                    hasMore = true;
                    Toast.makeText(context, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                    if (loadingDialog != null) {
                        loadingDialog.dismissDialog(context);
                    }
                }
            });
        } else {
            hasMore = true;
            Toast.makeText(context, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
        }
    }

    @SuppressLint("SetTextI18n")
    private void setupList() {
        // Builds the adapter, the layout manager, the tinted empty-state icon and the endless
        // scroll listener. It runs before the arguments are read, which is fine because the
        // listeners read the fields only when they fire.
        mRecyclerView.setHasFixedSize(true);
        // Opens the detail screen with request code 102. onActivityResult reloads the list when that screen
        // returns RESULT_OK.
        adapter = new PreviousNoticeAdapter(context, new PreviousNoticeAdapter.NoticeClickListener() {
            @Override
            public void onNoticeClick(View view, Notice notice, int position) {
                Bundle b = new Bundle();
                b.putString("CaldeTra.intent.extra.TYPE", "NOTICE");
                b.putString(AppUtils.TITLE, notice.getTitle());
                // Quotes are stripped, and runs of spaces are collapsed only for the length check.
                // The date is parsed as MM/dd/yyyy and written back as MMM dd, yyyy. Unlike
                // SELECTED_DATE, this extra is also skipped when the date is empty.
                if (!TextUtils.isEmpty(notice.getDate())
                        && isShortText(notice.getDate().replaceAll(" +", " "))) {
                    date = DateUtils.formatDate("MMM dd, yyyy",
                            DateUtils.parseDate("MM/dd/yyyy", notice.getDate().replace("\"", "")).getTime());
                    b.putString("CaldeTra.intent.extra.DATE", date);
                }
                if (isShortText(notice.getSelectedDate().replaceAll(" +", " "))) {
                    selectedDate = DateUtils.formatDate("MMM dd, yyyy",
                            DateUtils.parseDate("MM/dd/yyyy", notice.getSelectedDate().replace("\"", "")).getTime());
                    b.putString("CaldeTra.intent.extra.SELECTED_DATE", selectedDate);
                }
                b.putString("CaldeTra.intent.extra.DESCRIPTION", notice.getDescription());
                b.putString("CaldeTra.intent.extra.CALL_FROM", PreviousNoticeFragment.class.getSimpleName());
                b.putParcelableArrayList("CaldeTra.intent.extra.IMAGES", notice.getImages());
                b.putString("extra_entity_for", notice.getEntityFor());
                b.putBoolean("CaldeTra.intent.extra.enable_comment", notice.isCommentEnabled());
                b.putBoolean("CaldeTra.intent.extra.is_solution", false);
                b.putBoolean("CaldeTra.intent.extra.is_admin", isAdmin);
                b.putParcelableArrayList(AppUtils.EXTRA_ATTACHMENTS, notice.getAttachments());
                b.putString("extra_entity_for", notice.getEntityFor());
                b.putString("CaldeTra.intent.extra.TEACHER_ID", teacherId);
                b.putBoolean("CaldeTra.intent.extra.is_delete", true);
                b.putInt("CaldeTra.intent.extra.WORK_ID", notice.getId());
                // The detail screen gets APPROVAL_STATUS true only when the stored user type is 1.
                if (PrefUtils.getUserType(context) == 1) {
                    b.putBoolean("CaldeTra.intent.extra.APPROVAL_STATUS", true);
                } else {
                    b.putBoolean("CaldeTra.intent.extra.APPROVAL_STATUS", false);
                }
                startActivityForResult(new Intent(context, ViewDetailsActivity.class).putExtras(b), 102);
            }
        });
        final LinearLayoutManager manager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(adapter);

        // newDrawable().mutate() gives this view its own drawable instance, so the MULTIPLY color
        // filter does not tint other views that load the same resource.
        Drawable dr = ContextCompat.getDrawable(context, R.drawable.notice).getConstantState().newDrawable().mutate();
        PorterDuffColorFilter pdf = new PorterDuffColorFilter(Color.parseColor("#97afc3"),
                PorterDuff.Mode.MULTIPLY);
        dr.setColorFilter(pdf);

        mImgHW.setBackground(dr);
        mTxtEmpty.setText("Notice not found.");
        mRecyclerView.addOnScrollListener(new EndlessScrollListener(manager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                if (hasMore) {
                    hasMore = false;
                    // A non-empty parentId always wins here. loadNoticesById runs its own network
                    // check and shows its own dialog.
                    if (!TextUtils.isEmpty(parentId)) {
                        loadNoticesById(parentId);
                    } else {
                        if (canLoad) {
                            if (NetworkChecker.isConnected(context)) {
                                // The dialog is shown here because loadNoticesForUser and
                                // loadNoticesForTeacher do not show it themselves.
                                loadingDialog.show();
                                int loginUserId;
                                // User type 1 without a USer_TEACHER_ID goes to the user endpoint,
                                // and return skips the teacher call. Any other case parses an id
                                // with Integer.parseInt, which throws NumberFormatException for a
                                // non-numeric string.
                                if (PrefUtils.getUserType(context) == 1) {
                                    if (userTeacherId == null) {
                                        loadNoticesForUser();
                                        return;
                                    } else {
                                        loginUserId = Integer.parseInt(userTeacherId);
                                    }
                                } else {
                                    loginUserId = Integer.parseInt(PrefUtils.getUserId(context));
                                }
                                loadNoticesForTeacher(loginUserId);
                            } else {
                                // Without a network no request is sent, so hasMore is set back to
                                // allow a retry on the next scroll.
                                hasMore = true;
                                Toast.makeText(context, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closes a dialog left open by a request whose reply will now return early at the isAdded
        // guard.
        if (loadingDialog != null && loadingDialog.isShowing())
            loadingDialog.dismiss();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment keeps no reference to the detached activity. Callbacks check
        // isAdded before using context.
        context = null;
    }

    /**
     * Item ids 1 and 2 match those added in onCreateOptionsMenu. Id 2 opens NewNoticeFragment with request code
     * 101, which onActivityResult handles.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case 1:
                // The cast requires the host activity to be an AppCompatActivity, otherwise a
                // ClassCastException is thrown. The sheet lists one option. Because this case only
                // breaks, the method returns the result of the superclass call.
                androidx.fragment.app.FragmentManager manager =
                        ((androidx.appcompat.app.AppCompatActivity) context).getSupportFragmentManager();
                ArrayList<MenuOption> optionMenus = new ArrayList<>();
                optionMenus.add(new MenuOption(R.drawable.calender, "Save to Calender", ""));
                OptionSheetDialog dialog = new OptionSheetDialog(context, optionMenus);
                dialog.show(manager, "");
                break;
            case 2:
                // Opens FragmentHolderActivity, which hosts NewNoticeFragment by its TAG, with the
                // class, teacher and admin values taken from this fragment's arguments. DATE is
                // sent here as a boolean, unlike the string DATE sent to the detail screen.
                Bundle b = new Bundle();
                b.putInt("CaldeTra.intent.extra.CLASS_ID", classId);
                b.putBoolean("CaldeTra.intent.extra.DATE", true);
                b.putBoolean("CaldeTra.intent.extra.is_admin", fromActivity);
                b.putString("CaldeTra.intent.extra.frag_tag", NewNoticeFragment.TAG);
                b.putString("CaldeTra.intent.extra.CLASS_NAME", className);
                b.putInt("CaldeTra.intent.extra.TEACHER_CLASS_ID", teacherClassId);
                b.putString("CaldeTra.intent.extra.TEACHER_ID", teacherId);
                startActivityForResult(new Intent(context, FragmentHolderActivity.class).putExtras(b), 101);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A null data Intent for request 101 throws inside this block and is caught below, so
        // nothing reloads.
        try {
            super.onActivityResult(requestCode, resultCode, data);
            // A reload after NewNoticeFragment needs the EXTRA_REFRESH key but not a particular
            // resultCode. On each branch chunkStart is reset and the adapter cleared just before
            // the load that follows. With no network neither is reset, and the list stays as it
            // was.
            if (requestCode == 101) {
                if (data.getExtras().containsKey(AppUtils.EXTRA_REFRESH)) {
                    if (!TextUtils.isEmpty(parentId)) {
                        chunkStart = -1;
                        adapter.clearItems();
                        loadNoticesById(parentId);
                    } else {
                        if (canLoad) {
                            if (NetworkChecker.isConnected(context)) {
                                loadingDialog.show();
                                int loginUserId;
                                if (PrefUtils.getUserType(context) == 1) {
                                    if (userTeacherId == null) {
                                        chunkStart = -1;
                                        adapter.clearItems();
                                        loadNoticesForUser();
                                        return;
                                    } else {
                                        chunkStart = -1;
                                        adapter.clearItems();
                                        loginUserId = Integer.parseInt(userTeacherId);
                                    }
                                } else {
                                    chunkStart = -1;
                                    adapter.clearItems();
                                    loginUserId = Integer.parseInt(PrefUtils.getUserId(context));
                                }
                                loadNoticesForTeacher(loginUserId);
                            } else {
                                Toast.makeText(context, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }
            } else if (requestCode == 102) {
                if (resultCode == Activity.RESULT_OK) {
                    // Unlike request 101, this path resets chunkStart and clears the adapter
                    // before the network check. With no network the list stays empty until a later
                    // load.
                    chunkStart = -1;
                    adapter.clearItems();
                    if (!TextUtils.isEmpty(parentId)) {
                        loadNoticesById(parentId);
                    } else if (NetworkChecker.isConnected(context)) {
                        loadingDialog.show();
                        int loginUserId;
                        if (PrefUtils.getUserType(context) == 1) {
                            if (userTeacherId == null) {
                                loadNoticesForUser();
                                return;
                            } else {
                                loginUserId = Integer.parseInt(userTeacherId);
                            }
                        } else {
                            loginUserId = Integer.parseInt(PrefUtils.getUserId(context));
                        }
                        loadNoticesForTeacher(loginUserId);
                    } else {
                        Toast.makeText(context, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets this fragment add items to the host's options menu through onCreateOptionsMenu.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The add icon (item id 2) appears only when both the is_admin and extra_activity_from
        // arguments were true. The info item (id 1) is always added.
        if (isAdmin && fromActivity)
            menu.add(0, 2, 2, "").setIcon(getResources().getDrawable(R.drawable.admin_add)).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        menu.add(1, 1, 1, "").setIcon(R.drawable.info).setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list, container, false);
        bindViews(view);
        setupList();
        // Created before the first load, because the loaders show it and their callbacks dismiss
        // it.
        loadingDialog = new LoadingDialog(context, "Please wait...");
        if (getArguments() != null) {
            // getInt returns 0 and getString returns null when a key is missing. The other
            // optional values are read only when their key is present, so their field defaults
            // remain otherwise.
            classId = getArguments().getInt("CaldeTra.intent.extra.CLASS_ID");
            className = getArguments().getString("CaldeTra.intent.extra.CLASS_NAME");
            if (getArguments().containsKey("CaldeTra.intent.extra.PARENT_ID")) {
                parentId = getArguments().getString("CaldeTra.intent.extra.PARENT_ID");
            }
            if (getArguments().containsKey("CaldeTra.intent.extra.TEACHER_ID")) {
                teacherId = getArguments().getString("CaldeTra.intent.extra.TEACHER_ID");
            }
            if (getArguments().containsKey("CaldeTra.intent.extra.USer_TEACHER_ID")) {
                userTeacherId = getArguments().getString("CaldeTra.intent.extra.USer_TEACHER_ID");
            }
            if (getArguments().containsKey("CaldeTra.intent.extra.is_admin")) {
                isAdmin = getArguments().getBoolean("CaldeTra.intent.extra.is_admin");
            }
            if (getArguments().containsKey("extra_activity_from")) {
                fromActivity = getArguments().getBoolean("extra_activity_from");
            }
            teacherClassId = getArguments().getInt("CaldeTra.intent.extra.TEACHER_CLASS_ID");
        }
        // A non-empty PARENT_ID takes priority over the user and teacher paths for the whole life
        // of this fragment. The scroll listener and onActivityResult make the same choice.
        if (!TextUtils.isEmpty(parentId)) {
            loadNoticesById(parentId);
        } else {
            if (canLoad) {
                if (NetworkChecker.isConnected(context)) {
                    loadingDialog.show();
                    int loginUserId;
                    if (PrefUtils.getUserType(context) == 1) {
                        if (userTeacherId == null) {
                            loadNoticesForUser();
                            return view;
                        } else {
                            loginUserId = Integer.parseInt(userTeacherId);
                        }
                    } else {
                        loginUserId = Integer.parseInt(PrefUtils.getUserId(context));
                    }
                    loadNoticesForTeacher(loginUserId);
                } else {
                    // With no network at creation, hasMore stays true but the list is empty, so
                    // the scroll listener will usually not fire to retry.
                    Toast.makeText(context, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
                }
            }
        }
        return view;
    }
}
