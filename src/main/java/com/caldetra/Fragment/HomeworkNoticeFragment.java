/*
 * Shows one student's earlier homework or notices in a paged list, and the "extra_activity_from"
 * argument picks which. onCreateView reads the arguments, styles the empty-state view, builds both
 * adapters through setupRecyclerView and starts the first request. loadWorks or loadNotices then
 * post to the API with lastId as the chunk cursor and fill the matching adapter. The scroll
 * listener asks for more pages while canLoadMore allows it, and the two load methods set that flag
 * and lastId from each response. Tapping a row packs its fields into a Bundle and opens
 * ViewDetailsActivity, and context comes from onAttach, so the views and the loaders need the
 * fragment attached.
 */
package com.caldetra.Fragment;

import android.annotation.SuppressLint;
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

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.caldetra.R;
import com.caldetra.adapter.BooleanTypeAdapter;
import com.caldetra.adapter.PreviousNoticeAdapter;
import com.caldetra.adapter.PreviousWorkAdapterNew;
import com.caldetra.api.ApiClient;
import com.caldetra.model.MenuOption;
import com.caldetra.model.Notice;
import com.caldetra.model.WorkItem;
import com.caldetra.ui.ViewDetailsActivity;
import com.caldetra.ui.widget.OptionSheetDialog;
import com.caldetra.utils.AppUtils;
import com.caldetra.utils.DateUtils;
import com.caldetra.utils.EndlessScrollListener;
import com.caldetra.utils.LoadingDialog;
import com.caldetra.utils.PrefUtils;

import core.network.NetworkChecker;
import core.ui.base.BaseFragment;

import java.util.ArrayList;
import java.util.Calendar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeworkNoticeFragment extends BaseFragment {

    /**
     * Assigned by HomeworkNoticeFragment_ViewBinding; mRecyclerView is hidden and mLayoutNoRecord
     * shown only when the first page comes back empty.
     */
    @BindView(R.id.recyclerPreviousWork)
    RecyclerView mRecyclerView;
    @BindView(R.id.empty_text)
    TextView mTxtEmpty;
    @BindView(R.id.relative_no_record)
    RelativeLayout mLayoutNoRecord;
    @BindView(R.id.image_no_record)
    ImageView mImgHW;

    /**
     * Held from onAttach until onDetach; every Toast, dialog, API client and preference read goes
     * through it, and the network callbacks check isAdded before using it.
     */
    private Context context;
    /**
     * Starts as the fragment arguments but is replaced with a new Bundle on every row tap, so
     * after a click it holds the extras last sent to ViewDetailsActivity.
     */
    private Bundle arguments;
    /**
     * Compared with "Homework" ignoring case wherever the code branches; any other value takes the
     * notice path.
     */
    private String callFrom;  //Homework or Notice
    // id of the last loaded item, -1 before the first page
    private int lastId = -1;
    /**
     * Both adapters are built up front, but only the one matching callFrom is attached to the list
     * and filled by its loader.
     */
    private PreviousWorkAdapterNew workAdapter;
    private PreviousNoticeAdapter noticeAdapter;
    private LoadingDialog loadingDialog;
    /**
     * Cleared when a scroll-triggered request starts so that repeated scroll callbacks do not send
     * duplicate requests. A response with items or a failed request sets it again, and an empty
     * page clears it for good.
     */
    private boolean canLoadMore = true;
    /**
     * Read with getInt, so a missing key gives 0; sent as StudentId on every request.
     */
    private int studentId;
    /**
     * Written only in the notice click handler, in "MMM dd, yyyy" form, and passed on as DATE and
     * SELECTED_DATE.
     */
    private String selectedDate, noticeDate;
    /**
     * Sent as EffectiveText; unless it equals "ALL" ignoring case, the loaders also move
     * EffectiveDate one day ahead.
     */
    private String effectiveText;

    @SuppressLint("SetTextI18n")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list, container, false);
        bindViews(view);
        arguments = getArguments();

        if (arguments != null) {
            if (arguments.containsKey("extra_activity_from"))
                callFrom = arguments.getString("extra_activity_from");

            if (arguments.containsKey("CaldeTra.intent.extra.CALL_FROM"))
                effectiveText = arguments.getString("CaldeTra.intent.extra.CALL_FROM");

            studentId = arguments.getInt("CaldeTra.intent.extra.STUDENT_ID");
        }
        // Both branches copy the drawable with newDrawable().mutate(), so the MULTIPLY tint lands
        // on this copy and not on the shared state that other views loading the same resource use.
        if (callFrom.equalsIgnoreCase("Homework")) {
            Drawable drawable = ContextCompat.getDrawable(context, R.drawable.homework).getConstantState().newDrawable().mutate();
            drawable.setColorFilter(new PorterDuffColorFilter(Color.parseColor("#aa6eab"), PorterDuff.Mode.MULTIPLY));
            mImgHW.setBackground(drawable);
            mTxtEmpty.setText("Work not found.");
        } else {
            Drawable drawable = ContextCompat.getDrawable(context, R.drawable.notice).getConstantState().newDrawable().mutate();
            drawable.setColorFilter(new PorterDuffColorFilter(Color.parseColor("#aa6eab"), PorterDuff.Mode.MULTIPLY));
            mImgHW.setBackground(drawable);
            mTxtEmpty.setText("Notice not found.");
        }

        // Created before setupRecyclerView because the scroll listener shows it for later pages;
        // shown here for the first page and dismissed by whichever callback finishes the request.
        loadingDialog = new LoadingDialog(context, "Please wait...");
        setupRecyclerView();

        // The first page is requested with lastId still -1; when offline only a Toast appears and
        // no request is sent.
        if (NetworkChecker.isConnected(context)) {
            loadingDialog.show();
            if (callFrom.equalsIgnoreCase("Homework"))
                loadWorks();
            else
                loadNotices();
        } else
            Toast.makeText(context, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
        return view;
    }

    /**
     * True when the string has at most 18 characters, so a bare "MM/dd/yyyy" value (10 characters,
     * or 12 with quotes) passes, while one shaped like "MM/dd/yyyy HH:mm:ss" (19 characters)
     * fails.
     */
    private boolean isShortDate(String shortDate) {
        return shortDate.length() <= 18;
    }

    private void setupRecyclerView() {

        mRecyclerView.setHasFixedSize(true);
        // On a work row tap, the row's fields go into a new Bundle that opens ViewDetailsActivity;
        // Test items keep the time of day in their date extras, and other types get only the date.
        workAdapter = new PreviousWorkAdapterNew(new PreviousWorkAdapterNew.OnWorkClickListener() {
            @Override
            public void onWorkClick(View view, WorkItem work, int position) {
                arguments = new Bundle();
                arguments.putString("CaldeTra.intent.extra.TYPE", work.getType());
                // The work date arrives as "MM/dd/yyyy HH:mm:ss"; if the conversion throws, the
                // exception is printed and the DATE extra is left out while the rest of the Bundle
                // is still built.
                try {
                    if (work.getType().equalsIgnoreCase("Test"))
                        arguments.putString("CaldeTra.intent.extra.DATE", DateUtils.convertDate("MM/dd/yyyy HH:mm:ss", work.getDate(), "MMM dd yyyy hh:mma"));
                    else
                        arguments.putString("CaldeTra.intent.extra.DATE", DateUtils.convertDate("MM/dd/yyyy HH:mm:ss", work.getDate(), "MMM dd, yyyy"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Same conversion for the selected date, with its own try, so a bad DATE does not
                // stop SELECTED_DATE.
                try {
                    if (work.getType().equalsIgnoreCase("Test"))
                        arguments.putString("CaldeTra.intent.extra.SELECTED_DATE", DateUtils.convertDate("MM/dd/yyyy HH:mm:ss", work.getSelectedDate(), "MMM dd yyyy hh:mma"));
                    else
                        arguments.putString("CaldeTra.intent.extra.SELECTED_DATE", DateUtils.convertDate("MM/dd/yyyy HH:mm:ss", work.getSelectedDate(), "MMM dd, yyyy"));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                arguments.putString(AppUtils.KEY_ID, work.getId());
                arguments.putString("CaldeTra.intent.extra.DESCRIPTION", work.getDescription());
                arguments.putString("CaldeTra.intent.extra.SUBJECT", work.getSubject());
                arguments.putString("CaldeTra.intent.extra.TEACHER", work.getTeacher());
                arguments.putString("CaldeTra.intent.extra.CLASS_NAME", work.getClassName());
                arguments.putInt("CaldeTra.intent.extra.WORK_ID", work.getWorkId());
                arguments.putBoolean("CaldeTra.intent.extra.is_work_submitted", work.isWorkSubmitted());
                arguments.putInt("CaldeTra.intent.extra.APPROVAL_STATUS", work.getApprovalStatus());
                arguments.putString("CaldeTra.intent.extra.CALL_FROM", callFrom);
                arguments.putBoolean("CaldeTra.intent.extra.enable_comment", work.isEnableComment());
                arguments.putBoolean("CaldeTra.intent.extra.is_solution", work.isSolution());
                arguments.putString(AppUtils.KEY_FILE, work.getFile());
                arguments.putString(AppUtils.KEY_ID, work.getId());
                arguments.putParcelableArrayList("CaldeTra.intent.extra.IMAGES", work.getImages());
                // An empty teacher id and is_admin false are sent for every row from this screen.
                arguments.putString("CaldeTra.intent.extra.TEACHER_ID", "");
                arguments.putBoolean("CaldeTra.intent.extra.is_admin", false);
                // File name and solution are added only when non-empty, so the details screen sees
                // no key rather than an empty string.
                if (!TextUtils.isEmpty(work.getFileName())) arguments.putString(AppUtils.KEY_FILE_NAME, work.getFileName());
                if (!TextUtils.isEmpty(work.getSolution())) arguments.putString(AppUtils.SOLUTION_FILE, work.getSolution());
                startActivity(new Intent(context, ViewDetailsActivity.class).putExtras(arguments));
            }
        });

        // On a notice row tap, dates are parsed from MM/dd/yyyy, reformatted to "MMM dd, yyyy" and
        // added only if short enough, and CALL_FROM names PreviousNoticeFragment rather than
        // callFrom.
        noticeAdapter = new PreviousNoticeAdapter(context, new PreviousNoticeAdapter.NoticeClickListener() {
            @Override
            public void onNoticeClick(View view, Notice notice, int position) {
                arguments = new Bundle();
                arguments.putString("CaldeTra.intent.extra.TYPE", "NOTICE");
                arguments.putString(AppUtils.KEY_ID, String.valueOf(notice.getId()));

                if (!TextUtils.isEmpty(notice.getDate())) {
                    // Runs of spaces are collapsed before the length check, and quotes are
                    // stripped before parsing with MM/dd/yyyy.
                    // A longer value is left out, so no earlier notice's date is passed on.
                    if (isShortDate(notice.getDate().replaceAll(" +", " "))) {
                        noticeDate = DateUtils.formatDate("MMM dd, yyyy", DateUtils.parseDate("MM/dd/yyyy", notice.getDate().replace("\"", "")).getTime());

                        arguments.putString("CaldeTra.intent.extra.DATE", noticeDate);
                    }
                }
                // Same space collapse, length check and reformat as the notice date, writing
                // selectedDate and the SELECTED_DATE extra.
                if (isShortDate(notice.getSelectedDate().replaceAll(" +", " "))) {
                    selectedDate = DateUtils.formatDate("MMM dd, yyyy", DateUtils.parseDate("MM/dd/yyyy", notice.getSelectedDate().replace("\"", "")).getTime());
                    arguments.putString("CaldeTra.intent.extra.SELECTED_DATE", selectedDate);
                }
                arguments.putString("CaldeTra.intent.extra.DESCRIPTION", notice.getDescription());
                arguments.putString("CaldeTra.intent.extra.CALL_FROM", PreviousNoticeFragment.class.getSimpleName());
                arguments.putParcelableArrayList("CaldeTra.intent.extra.IMAGES", notice.getImages());
                arguments.putString("extra_entity_for", notice.getEntityFor());
                arguments.putBoolean("CaldeTra.intent.extra.enable_comment", notice.isEnableComment());
                arguments.putBoolean("CaldeTra.intent.extra.is_solution", false);
                arguments.putBoolean("CaldeTra.intent.extra.is_admin", false);
                arguments.putParcelableArrayList(AppUtils.EXTRA_ATTACHMENTS, notice.getAttachments());
                arguments.putString("extra_entity_for", notice.getEntityFor());
                arguments.putString("CaldeTra.intent.extra.TEACHER_ID", "");
                arguments.putInt("CaldeTra.intent.extra.WORK_ID", notice.getWorkId());
                // For user type 3, APPROVAL_STATUS is added as the boolean true; for other users
                // the key is absent.
                if (PrefUtils.getUserType(context) == 3) {
                    arguments.putBoolean("CaldeTra.intent.extra.APPROVAL_STATUS", true);
                }
                startActivity(new Intent(context, ViewDetailsActivity.class).putExtras(arguments));
            }
        });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        // Only one adapter is attached, chosen by the same callFrom test the loaders use.
        mRecyclerView.setAdapter(callFrom.equalsIgnoreCase("Homework") ? workAdapter : noticeAdapter);
        // The next page is chosen by lastId, not by the page or item count passed in; canLoadMore
        // is cleared before the request, so further scroll events do nothing until a callback sets
        // it again.
        mRecyclerView.addOnScrollListener(new EndlessScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                if (canLoadMore) {
                    if (NetworkChecker.isConnected(context)) {
                        canLoadMore = false;
                        loadingDialog.show();
                        if (callFrom.equalsIgnoreCase("Homework"))
                            loadWorks();
                        else
                            loadNotices();
                    } else
                        Toast.makeText(context, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dismissing here keeps the dialog from outliving the view while a request is still
        // running.
        if (loadingDialog != null && loadingDialog.isShowing())
            loadingDialog.dismiss();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment stops holding the host after detach; the API callbacks return on
        // !isAdded() before they would use it.
        context = null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Id 1 is the info item added in onCreateOptionsMenu. The sheet lists type filters only in
        // Homework mode, always "Save to Calender", and approval filters unless the user type is
        // 2, so it holds between 1 and 7 options.
        if (item.getItemId() == 1) {
            // The cast requires the host activity to be an AppCompatActivity.
            FragmentManager fm = ((AppCompatActivity) context).getSupportFragmentManager();
            ArrayList<MenuOption> menuList = new ArrayList<>();
            if (callFrom.equalsIgnoreCase("Homework")) {
                menuList.add(new MenuOption(R.drawable.ic_homework, "Homework", ""));
                menuList.add(new MenuOption(R.drawable.ic_test, "Test", ""));
                menuList.add(new MenuOption(R.drawable.ic_assignment, "Assignment", ""));
            }
            menuList.add(new MenuOption(R.drawable.ic_save_calendar, "Save to Calender", ""));
            if (PrefUtils.getUserType(context) != 2) {
                menuList.add(new MenuOption(R.drawable.ic_waiting, "Pending for approval", ""));
                menuList.add(new MenuOption(R.drawable.ic_approved, "Approved", ""));
                menuList.add(new MenuOption(R.drawable.ic_not_approved, "Not Approved", ""));
            }
            OptionSheetDialog menuSheetView = new OptionSheetDialog(context, menuList);
            menuSheetView.show(fm, "");
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Needed for onCreateOptionsMenu and onOptionsItemSelected to be called for this fragment.
        setHasOptionsMenu(true);
    }

    @SuppressLint("AlwaysShowAction")
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Item id 1 at order 1 with no title, always shown as an icon in the app bar.
        MenuItem item = menu.add(Menu.NONE, 1, 1, "");
        item.setIcon(R.drawable.info);
        item.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
    }

    /**
     * Builds the request from 20 items per chunk starting at lastId, the effective date and text,
     * the student, and the school entity taken from preferences.
     */
    public void loadNotices() {
        JsonObject params = new JsonObject();
        // When effectiveText is not "ALL", EffectiveDate is one day after today; with "ALL" it is
        // today, both formatted as "MMM dd, yyyy".
        Calendar calendar = Calendar.getInstance();
        if (!effectiveText.equalsIgnoreCase("ALL")) {
            calendar.add(Calendar.DAY_OF_YEAR, 1);
        }
        String effectiveDate = DateUtils.formatDate("MMM dd, yyyy", calendar.getTimeInMillis());
        params.addProperty("ChunkSize", "20");
        params.addProperty("ChunkStart", lastId);
        params.addProperty("DbCon", PrefUtils.getDbCon(context));
        params.addProperty("EffectiveDate", effectiveDate);
        params.addProperty("EffectiveText", effectiveText);
        params.addProperty("StudentId", studentId);
        params.addProperty("Entity", PrefUtils.getEntity(context));
        params.addProperty("EntityId", PrefUtils.getSchoolEntityId(context));
        ApiClient.getInstance(context).getApiService().getNotices(AppUtils.getAuthToken(getActivity()), params).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // The response may arrive after the fragment is detached; returning here avoids
                // using a null context or a destroyed view.
                if (!isAdded()) return;
                if (response.isSuccessful() && response.body() != null) {
                    // A Status other than "Success" shows the server's Message and lets the next
                    // scroll try again.
                    if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                        if (!response.body().get("Notices").isJsonNull()) {
                            JsonArray jsonArray = response.body().getAsJsonArray("Notices");
                            // Only @Expose fields are read, and booleans go through
                            // BooleanTypeAdapter.
                            GsonBuilder gsonBuilder = new GsonBuilder();
                            gsonBuilder.excludeFieldsWithoutExposeAnnotation();
                            gsonBuilder.registerTypeAdapter(boolean.class, new BooleanTypeAdapter());

                            Gson gson = gsonBuilder.create();
                            ArrayList<Notice> noticeList = new ArrayList<>();
                            if (jsonArray.size() > 0) {
                                for (int i = 0; i < jsonArray.size(); i++) {
                                    Notice notice = gson.fromJson(jsonArray.get(i).getAsJsonObject(), Notice.class);
                                    noticeList.add(notice);
                                    // On the first page canLoadMore stays false until the tenth
                                    // item is added, so it ends true only if that page has 10 or
                                    // more items; e.g. 7 items give false and stop paging, 20 give
                                    // true. On later pages it is always true.
                                    if (lastId == -1 && noticeList.size() < 10)
                                        canLoadMore = false;
                                    else
                                        canLoadMore = true;
                                    // The last item's workId becomes the ChunkStart cursor for the
                                    // next request.
                                    if ((i == (jsonArray.size() - 1))) {
                                        lastId = notice.getWorkId();
                                    }
                                }
                                // The adapter is handed only this page's list.
                                noticeAdapter.setNotices(noticeList);
                                noticeAdapter.notifyDataSetChanged();
                            } else {
                                // An empty page ends paging; on the first page it also swaps the
                                // list for the no-record layout.
                                canLoadMore = false;
                                if (lastId == -1) {
                                    mLayoutNoRecord.setVisibility(View.VISIBLE);
                                    mRecyclerView.setVisibility(View.GONE);
                                }
                            }
                        }
                    } else {
                        canLoadMore = true;
                        Toast.makeText(context, response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    canLoadMore = true;
                    Toast.makeText(context, response.message(), Toast.LENGTH_SHORT).show();
                }
                // Runs for every outcome handled above, including a null Notices value.
                if (loadingDialog != null) loadingDialog.dismissDialog(context);
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (!isAdded()) return;
                // Covers transport failures. The page can be asked for again on a later scroll.
                canLoadMore = true;
                Toast.makeText(context, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                if (loadingDialog != null) loadingDialog.dismissDialog(context);
            }
        });
    }

    /**
     * Mirrors loadNotices for works: the same parameters except that ChunkSize is sent as a number
     * and EntityId comes from getEntityId, and the result fills workAdapter from the Works array.
     */
    public void loadWorks() {
        JsonObject params = new JsonObject();
        Calendar calendar = Calendar.getInstance();
        if (!effectiveText.equalsIgnoreCase("ALL")) {
            calendar.add(Calendar.DAY_OF_YEAR, 1);
        }
        String effectiveDate = DateUtils.formatDate("MMM dd, yyyy", calendar.getTimeInMillis());

        params.addProperty("ChunkSize", 20);
        params.addProperty("ChunkStart", lastId);
        params.addProperty("DbCon", PrefUtils.getDbCon(context));
        params.addProperty("EffectiveDate", effectiveDate);
        params.addProperty("EffectiveText", effectiveText);
        params.addProperty("StudentId", studentId);
        params.addProperty("Entity", PrefUtils.getEntity(context));
        params.addProperty("EntityId", PrefUtils.getEntityId(context));
        ApiClient.getInstance(context).getApiService().getWorks(AppUtils.getAuthToken(getActivity()), params).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (!isAdded()) return;
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                        if (!response.body().get("Works").isJsonNull()) {
                            JsonArray jsonArray = response.body().getAsJsonArray("Works");
                            GsonBuilder gsonBuilder = new GsonBuilder();
                            gsonBuilder.excludeFieldsWithoutExposeAnnotation();
                            gsonBuilder.registerTypeAdapter(boolean.class, new BooleanTypeAdapter());

                            Gson gson = gsonBuilder.create();
                            ArrayList<WorkItem> workList = new ArrayList<>();
                            if (jsonArray.size() > 0) {
                                for (int i = 0; i < jsonArray.size(); i++) {
                                    WorkItem work = gson.fromJson(jsonArray.get(i).getAsJsonObject(), WorkItem.class);
                                    workList.add(work);
                                    // Same first-page rule as loadNotices: fewer than 10 works
                                    // stops paging, e.g. 9 give false and 10 give true.
                                    if (lastId == -1 && workList.size() < 10)
                                        canLoadMore = false;
                                    else
                                        canLoadMore = true;
                                    if ((i == (jsonArray.size() - 1))) {
                                        lastId = work.getWorkId();
                                    }
                                }
                                workAdapter.setWorks(workList);
                                workAdapter.notifyDataSetChanged();
                            } else {
                                canLoadMore = false;
                                if (lastId == -1) {
                                    mLayoutNoRecord.setVisibility(View.VISIBLE);
                                    mRecyclerView.setVisibility(View.GONE);
                                }
                            }
                        }
                    } else {
                        canLoadMore = true;
                        Toast.makeText(context, response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    canLoadMore = true;
                    Toast.makeText(context, response.message(), Toast.LENGTH_SHORT).show();
                }
                if (loadingDialog != null) loadingDialog.dismissDialog(context);
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (!isAdded()) return;
                // A transport failure sets canLoadMore again, so a later scroll asks for the same
                // page, since lastId has not moved.
                canLoadMore = true;
                Toast.makeText(context, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                if (loadingDialog != null) loadingDialog.dismissDialog(context);
            }
        });
    }
}
