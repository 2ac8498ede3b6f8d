/*
 * Shows a single work item or notice in detail and lets the user act on it. onCreate takes one of
 * two paths. When the intent has no ID extra, every view is filled from intent extras and the
 * caller name decides which buttons and edit views appear. When it has one, loadWork or loadNotice
 * fetches the record through the API and fills the same views in the callback. Fields set there,
 * such as itemId, contentType, callFrom, commentEnabled, approvalStatus and isDelete, are read
 * later by the menu, the click handler and the approve, update, reject, delete and comment
 * requests. Documents are kept in a folder on external storage, fetched by two AsyncTasks when
 * missing and opened through a FileProvider content URI.
 */
package com.caldetra.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.caldetra.Fragment.ApprovedWorkFragment;
import com.caldetra.Fragment.HomeworkNoticeFragment;
import com.caldetra.Fragment.PreviousHomeworkFragment;
import com.caldetra.Fragment.PreviousNoticeFragment;
import com.caldetra.R;
import com.caldetra.adapter.BooleanTypeAdapter;
import com.caldetra.api.ApiClient;
import com.caldetra.model.Attachment;
import com.caldetra.model.Notice;
import com.caldetra.model.Recipient;
import com.caldetra.model.WorkItem;
import com.caldetra.ui.widget.CircleImageView;
import com.caldetra.utils.AppUtils;
import com.caldetra.utils.DateUtils;
import com.caldetra.utils.FileDownloader;
import com.caldetra.utils.LoadingDialog;
import com.caldetra.utils.PrefUtils;

import common.base.activity.BaseActivity;
import core.network.NetworkChecker;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The views are bound by ButterKnife inside onCreate, so no bound field may be touched before that
 * call. One LoadingDialog is shared by every request and by both download tasks.
 */
public class ViewDetailsActivity extends BaseActivity {

    /**
     * Reset to false in onCreate. It is set to true after a successful approve, update, reject or
     * delete request. Being public and static, it outlives this activity, so another class can
     * read it after finish.
     */
    public static boolean dataChanged = false;
    @BindView(R.id.layout_fromDate)
    LinearLayout layoutFromDate;
    @BindView(R.id.imgYouTube)
    ImageView imgYouTube;
    /**
     * Container that addImageViews clears and refills with one inflated row per attachment.
     */
    @BindView(R.id.Linear_image)
    LinearLayout mLinearImage;
    @BindView(R.id.txtType)
    TextView mTxtType;
    @BindView(R.id.txtTimeLabel)
    TextView mTxtlblTime;
    @BindView(R.id.txtCreatedDate)
    TextView mTxtCreatedDate;
    @BindView(R.id.txtTitle)
    TextView mTxtTitle;
    @BindView(R.id.txtTitleDetail)
    TextView mTxtTitleDetail;
    @BindView(R.id.txtTime)
    TextView mTxtTime;
    @BindView(R.id.txtFromDate)
    TextView mTxtFromDate;
    @BindView(R.id.txtSendTo)
    TextView mTxtSendTo;
    @BindView(R.id.imgStudyLink)
    ImageView imgStudyLink;
    @BindView(R.id.txtNoticeFor)
    TextView mTxtNoticeFor;
    /**
     * Hidden in onCreate and never shown again in this class, yet its text is still set from the
     * entity-for extra and from a loaded notice.
     */
    @BindView(R.id.txtdummyNoticeFor)
    TextView mtxtDummyNoticeFor;
    /**
     * Holds one inflated row per recipient. showRecipients clears it before adding rows.
     */
    @BindView(R.id.p_send_layout)
    LinearLayout mTxtSendLayout;
    @BindView(R.id.txtContent)
    TextView mTxtContent;
    @BindView(R.id.txtSubject)
    TextView mTxtSubject;
    @BindView(R.id.txtTeacher)
    TextView mTxtTeacher;
    @BindView(R.id.txtClass)
    TextView mTxtClass;
    @BindView(R.id.txtDetailsPhoto)
    TextView txtDetailsPhoto;
    /**
     * Its label also works as a mode switch. onClick rejects the work when the label reads Reject
     * and otherwise just finishes.
     */
    @BindView(R.id.btnCancel)
    Button mBtnCancel;
    /**
     * Its label picks the action in onClick. Approve calls approveWork, Update calls updateWork,
     * and any other label does nothing.
     */
    @BindView(R.id.btnSave)
    Button mBtnSave;
    @BindView(R.id.btnSubmitHomework)
    Button btnSubmitHomework;
    /**
     * Editable copy of the description. Its text is what updateWork sends and what the copy button
     * puts on the clipboard.
     */
    @BindView(R.id.edtContent)
    EditText mEdtContent;
    /**
     * Its label switches between view and download, depending on whether the solution file already
     * exists in the local folder.
     */
    @BindView(R.id.textDownload)
    TextView mTxtDownloadSolution;
    @BindView(R.id.txtNotice)
    TextView txtNote;
    /**
     * Id of the work or notice being shown. Every request sends it as WorkId, NoticeId or Id, and
     * it is passed on to the comment and seen-list screens. getInt leaves it at 0 when the extra
     * is absent.
     */
    private int itemId;
    /**
     * Name of the calling screen, compared case-insensitively. It picks the buttons in onCreate
     * and the seen-list activity in the menu. On the ID path it is set to "work" or "Notice".
     */
    private String callFrom;
    private LoadingDialog progressDialog;
    /**
     * Read by onPrepareOptionsMenu for the delete item and by onCreate to decide whether the
     * content field gets its touch listener. It comes from the APPROVAL_STATUS boolean extra, or
     * is forced to true for an editable previous-homework item.
     */
    private boolean approvalStatus;
    private boolean isWorkSubmitted;
    /**
     * Holds "work", "notice" or "Notice" and is always compared ignoring case. It picks the delete
     * request, the server image folder and the menu items. While it is still empty, the delete
     * item follows approvalStatus and the seen-list item stays hidden.
     */
    private String contentType = "";
    /**
     * Name of the solution file. The same name is used inside the local folder and after the
     * UploadedPdf path on the server. It stays empty when no solution is offered.
     */
    private String solutionFile = "";
    /**
     * When true for work or notice content, the delete item shows whatever approvalStatus holds.
     */
    private boolean isDelete;
    private String teacherId;
    /**
     * Handed unchanged to VideoActivity when the video icon is tapped.
     */
    private String youTubeId = "";
    private String studyLink = "";
    private boolean isAdmin;
    /**
     * Decides whether the comment item opens CommentActivity or asks to enable comments. An extra,
     * a loaded record or enableComments can turn it on. onCreate turns it off again when the
     * from-date lies after today.
     */
    private boolean commentEnabled;
    /**
     * Starts true, so the seen list is allowed for user type 3 unless the caller passes false.
     */
    private boolean showSeenList = true;
    /**
     * Recipient group name. showRecipients compares it without a null check, so both callers test
     * it for null and emptiness first.
     */
    private String entityFor;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_view_details;
    }


    /**
     * A single handler serves every bound clickable and dispatches on the view id. The first four
     * branches return early. The download, study-link and copy branches fall through to the later
     * id checks, which cannot match again because a view has only one id.
     */
    @OnClick({R.id.btnCancel, R.id.btnSave, R.id.btnSubmitHomework, R.id.imgStudyLink, R.id.imgYouTube,
            R.id.img_copy, R.id.textDownload})
    public void onClick(View view) {
        if (view.getId() == R.id.imgYouTube) {
            Intent intent;

            intent = new Intent(this, VideoActivity.class);
            intent.putExtra("con_is_video_id", youTubeId);
            intent.putExtra("CaldeTra.intent.extra.IS_SCHOOL_VIDEO", true);

            startActivity(intent);
            return;
        }

        // Forwards the work id together with the submitted flag, taken from the extras or from
        // loadWork, so the next screen knows whether there is already a submission.
        if (view.getId() == R.id.btnSubmitHomework) {
            startActivity(new Intent(this, SubmitHomeworkActivity.class)
                    .putExtra("CaldeTra.intent.extra.WORK_ID", itemId)
                    .putExtra("CaldeTra.intent.extra.is_work_submitted", isWorkSubmitted));
            return;
        }

        if (view.getId() == R.id.btnCancel) {
            if (mBtnCancel.getText().toString().equalsIgnoreCase("Reject")) {
                rejectWork();
            } else {
                finish();
            }
            return;
        }

        if (view.getId() == R.id.btnSave) {
            if (mBtnSave.getText().toString().equalsIgnoreCase("Approve")) {
                approveWork();
            } else if (mBtnSave.getText().toString().equalsIgnoreCase("Update")) {
                updateWork();
            }
            return;
        }

        // Looks for the solution in the local folder first. If the file is there it opens at once.
        // If not, DownloadSolutionTask fetches it and then opens it from onPostExecute.
        if (view.getId() == R.id.textDownload) {
            File file = null;
            if (solutionFile.contains(".pdf")) {
                file = new File(Environment.getExternalStorageDirectory() + "/CaldeTra/" + solutionFile);
            } else {
                file = new File(Environment.getExternalStorageDirectory() + "/CaldeTra/" + solutionFile);
            }

            if (file.exists()) {

                // The viewer is launched with ACTION_VIEW, so any installed app that handles the
                // MIME type can take it.
                Intent intent1 = new Intent(Intent.ACTION_VIEW);
                // The file is shared through a content URI from the app's own provider authority,
                // not a file path. The type is application/pdf, or application/msword for a ".doc"
                // solution.
                intent1.setDataAndType(FileProvider.getUriForFile(ViewDetailsActivity.this, getApplicationContext().getPackageName() + ".provider", file),
                        solutionFile.contains(".doc") ? "application/msword" : "application/pdf");
                // NO_HISTORY keeps the launched viewer off the back stack. The read grant lets
                // that viewer open the content URI without any storage permission of its own.
                intent1.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_GRANT_READ_URI_PERMISSION);

                // The query uses flags 0. An empty list means no installed activity matched the
                // intent, so a toast is shown instead of launching and failing.
                PackageManager pkgManager = getPackageManager();
                List<ResolveInfo> list = pkgManager.queryIntentActivities(intent1, 0);
                // Replaces the process-wide StrictMode VM policy with one built by a fresh
                // builder, which has no checks turned on.
                StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                StrictMode.setVmPolicy(builder.build());
                if (list.size() > 0) {
                    startActivity(intent1);
                } else {
                    Toast.makeText(ViewDetailsActivity.this, "There is no application to show pdf file", Toast.LENGTH_SHORT).show();
                }
            } else {
                // A missing file needs the network. Only names containing .pdf or .doc start a
                // download; for any other name nothing happens. Containment is tested, not the
                // ending, so "notes.docx" also takes the .doc branch.
                if (NetworkChecker.isConnected(this)) {
                    if (solutionFile.contains(".pdf")) {
                        // The URL is the stored base URL, then UploadedPdf/, then the file name.
                        // The bare name is passed as well so the task saves it under that name,
                        // which is the same path this handler checks next time.
                        new DownloadSolutionTask().execute(PrefUtils.getBaseUrl(this) + "UploadedPdf/" + solutionFile, solutionFile);
                    } else if (solutionFile.contains(".doc")) {
                        new DownloadSolutionTask().execute(PrefUtils.getBaseUrl(this) + "UploadedPdf/" + solutionFile, solutionFile);
                    }
                } else {
                    Toast.makeText(this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
                }
            }
        }

        if (view.getId() == R.id.imgStudyLink) {
            // URLUtil.isValidUrl accepts only strings that begin with a scheme it recognises, so a
            // study link typed without a scheme is refused with a toast.
            if (URLUtil.isValidUrl(studyLink)) {
                startActivity(new Intent("android.intent.action.VIEW", Uri.parse(studyLink)));
            } else {
                Toast.makeText(this, "URL is not valid.", Toast.LENGTH_SHORT).show();
            }

        }

        if (view.getId() == R.id.img_copy) {
            // The clip's label and its content are both the editable field's text, even when the
            // read-only text view is the one on screen.
            ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText(mEdtContent.getText()
                    .toString(), mEdtContent.getText().toString());
            clipboard.setPrimaryClip(clip);
            Toast.makeText(this, "Text copied.", Toast.LENGTH_SHORT).show();

        }

    }

    /**
     * Binds the views and sets up the toolbar, then reads the intent. Without an ID extra the
     * screen is filled from extras; with one, the record is fetched from the server. On every path
     * the content field's touch listener and the keyboard mode are set last.
     */
    @SuppressLint({"RestrictedApi", "ClickableViewAccessibility", "SetTextI18n"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before any bound field is used, because everything below reads them.
        ButterKnife.bind(ViewDetailsActivity.this);
        if (hasToolbar()) {
            setSupportActionBar(getToolbar());
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(AppUtils.getDrawable(this, R.drawable.ic_up));
            getSupportActionBar().setTitle("Work Details");
        }
        // The one dialog shared by all requests and downloads. onDestroy dismisses it so it does
        // not outlive the window.
        progressDialog = new LoadingDialog(this, "Please wait...");
        // The field is static, so this clears a true left behind by an earlier instance before any
        // request runs.
        dataChanged = false;
        // Both notice-for views start hidden, and nothing in this class shows them again.
        mTxtNoticeFor.setVisibility(View.GONE);
        mtxtDummyNoticeFor.setVisibility(View.GONE);

        // With no extras at all, nothing is loaded, and only the touch listener and keyboard mode
        // below are applied.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {

            // Both of these flags are read before the ID branch, so they apply on either path.
            if (getIntent().getExtras().containsKey("CaldeTra.intent.extra.enable_is_seen_hide")) {
                this.showSeenList = getIntent().getExtras().getBoolean("CaldeTra.intent.extra.enable_is_seen_hide");
            }

            if (getIntent().getExtras().containsKey("CaldeTra.intent.extra.is_work_submitted")) {
                this.isWorkSubmitted = getIntent().getExtras().getBoolean("CaldeTra.intent.extra.is_work_submitted");
            }

            // The ID extra selects the path. Without it, the caller has passed every field as an
            // extra. With it, only the id and the caller name are used, and the rest comes from
            // the server.
            if (!getIntent().getExtras().containsKey("CaldeTra.intent.extra.ID")) {

                if (extras.containsKey("CaldeTra.intent.extra.is_admin")) {
                    isAdmin = extras.getBoolean("CaldeTra.intent.extra.is_admin");
                }

                if (extras.containsKey("CaldeTra.intent.extra.is_delete")) {
                    isDelete = extras.getBoolean("CaldeTra.intent.extra.is_delete");
                }

                if (extras.containsKey("CaldeTra.intent.extra.TEACHER_ID")) {
                    teacherId = extras.getString("CaldeTra.intent.extra.TEACHER_ID");
                }

                // For user types 2 and 4 the recipient label is always hidden. Other types see it
                // only when the entity-for extra is non-empty.
                if (PrefUtils.getUserType(this) == 2
                        || PrefUtils.getUserType(this) == 4) {
                    mTxtSendTo.setVisibility(View.GONE);
                } else {
                    entityFor = extras.getString("extra_entity_for");
                    if (entityFor != null && !TextUtils.isEmpty(entityFor)) {
                        // A missing recipient list is allowed. showRecipients hides the label for
                        // a null or empty list, except when entityFor is School.
                        showRecipients(extras.getParcelableArrayList(AppUtils.RECIPIENTS));
                    } else {
                        mTxtSendTo.setVisibility(View.GONE);
                    }
                }
                // getInt yields 0 when WORK_ID is absent, and that 0 is then sent by every later
                // request.
                itemId = extras.getInt("CaldeTra.intent.extra.WORK_ID");
                getSupportActionBar().setTitle(extras.getString("CaldeTra.intent.extra.TYPE"));
                mTxtType.setText(extras.getString("CaldeTra.intent.extra.TYPE"));
                mEdtContent.setText(extras.getString("CaldeTra.intent.extra.DESCRIPTION"));
                mTxtContent.setText(extras.getString("CaldeTra.intent.extra.DESCRIPTION"));
                // Makes any link spans in the description text clickable.
                mTxtContent.setMovementMethod(LinkMovementMethod.getInstance());

                // The comment flag is read only when its extra is present; otherwise it stays
                // false until a request turns it on.
                if (getIntent().getExtras().containsKey("CaldeTra.intent.extra.enable_comment")) {
                    commentEnabled = extras.getBoolean("CaldeTra.intent.extra.enable_comment");
                    // Today is cut to midnight so the test compares whole days. If today is the
                    // 5th, a from-date of the 6th is after it and turns comments off, while one of
                    // the 5th keeps them on.
                    Date date = ViewDetailsActivity.stripTime(new Date());
                    if (extras.containsKey("CaldeTra.intent.extra.FROM_DATE")) {
                        // Comments stay disabled for work that starts after today
                        Date date_for_filter = DateUtils.parseDate("MMM dd, yyyy", extras.getString("CaldeTra.intent.extra.FROM_DATE"));
                        // A from-date that fails to parse yields null and leaves the extra's
                        // comment value in place.
                        if (date_for_filter != null && date_for_filter.after(date)) {
                            commentEnabled = false;
                        }
                        // Runs only when a FROM_DATE extra exists. The menu is rebuilt so item 2
                        // matches the updated flag.
                        invalidateOptionsMenu();
                    }
                }

                // The presence of the key, not its value, decides visibility, so an empty id still
                // shows the video icon.
                if (getIntent().getExtras().containsKey(AppUtils.enable_youtube)) {
                    imgYouTube.setVisibility(View.VISIBLE);
                    youTubeId = getIntent().getExtras().getString(AppUtils.enable_youtube);
                } else {
                    imgYouTube.setVisibility(View.GONE);
                }

                // As with the video, presence of the key alone shows the icon. The link is only
                // checked when tapped.
                if (getIntent().getExtras().containsKey(AppUtils.enable_study_link)) {
                    studyLink = getIntent().getExtras().getString(AppUtils.enable_study_link);
                    imgStudyLink.setVisibility(View.VISIBLE);
                } else {
                    imgStudyLink.setVisibility(View.GONE);
                }

                // Needs both the key and a true value. When the key is missing, the solution label
                // is hidden and solutionFile stays empty.
                if (getIntent().getExtras().containsKey("CaldeTra.intent.extra.is_solution") &&
                        extras.getBoolean("CaldeTra.intent.extra.is_solution")) {
                    mTxtDownloadSolution.setVisibility(View.VISIBLE);
                    solutionFile = extras.getString(AppUtils.SOLUTION_FILE);
                    // Same path the click handler and DownloadSolutionTask use: the external
                    // storage root, then the app folder, then the bare name.
                    File file = new File(Environment.getExternalStorageDirectory() + "/CaldeTra/" + solutionFile);
                    if (file.exists()) {
                        mTxtDownloadSolution.setText("Click here to view solution");
                    } else {
                        mTxtDownloadSolution.setText("Click here to download solution");
                    }
                } else {
                    mTxtDownloadSolution.setVisibility(View.GONE);
                }

                // The title row shows only for a non-empty title. An empty string hides it just as
                // a missing key does.
                if (getIntent().getExtras().containsKey(AppUtils.TITLE) && !TextUtils.isEmpty(extras.getString(AppUtils.TITLE))) {
                    mTxtTitleDetail.setText(extras.getString(AppUtils.TITLE));
                    mTxtTitle.setVisibility(View.VISIBLE);
                    mTxtTitleDetail.setVisibility(View.VISIBLE);
                } else {
                    mTxtTitle.setVisibility(View.GONE);
                    mTxtTitleDetail.setVisibility(View.GONE);
                }

                // A missing or empty DATE hides both the value and its label, so no bare label is
                // left behind.
                if (extras.containsKey("CaldeTra.intent.extra.DATE") && !TextUtils.isEmpty(extras.getString("CaldeTra.intent.extra.DATE"))) {
                    mTxtTime.setText(extras.getString("CaldeTra.intent.extra.DATE"));
                } else {
                    mTxtTime.setVisibility(View.GONE);
                    mTxtlblTime.setVisibility(View.GONE);
                }

                // The from-date row is hidden as a whole when the date is missing or empty.
                if (extras.containsKey("CaldeTra.intent.extra.FROM_DATE") && !TextUtils.isEmpty(extras.getString("CaldeTra.intent.extra.FROM_DATE"))) {
                    mTxtFromDate.setText(extras.getString("CaldeTra.intent.extra.FROM_DATE"));
                } else {
                    layoutFromDate.setVisibility(View.GONE);
                }

                // These extras are not checked. A missing one makes getString return null, and the
                // view then shows empty text.
                mTxtCreatedDate.setText(extras.getString("CaldeTra.intent.extra.SELECTED_DATE"));
                mTxtSubject.setText(extras.getString("CaldeTra.intent.extra.SUBJECT"));
                mTxtTeacher.setText(extras.getString("CaldeTra.intent.extra.TEACHER"));
                mTxtClass.setText(extras.getString("CaldeTra.intent.extra.CLASS_NAME"));
                callFrom = extras.getString("CaldeTra.intent.extra.CALL_FROM");
                // The same key is read here as an int and below as a boolean. Bundle returns the
                // default, 0 or false, for whichever type was not the one stored.
                int approvalStatusPosn = extras.getInt("CaldeTra.intent.extra.APPROVAL_STATUS");

                mtxtDummyNoticeFor.setText(extras.getString("extra_entity_for"));

                // Only overwrites approvalStatus when the key exists; the previous-homework branch
                // below may still force it to true.
                if (extras.containsKey("CaldeTra.intent.extra.APPROVAL_STATUS")) {

                    approvalStatus = extras.getBoolean("CaldeTra.intent.extra.APPROVAL_STATUS");
                }

                // For user type 2 coming from a homework list, the submit button appears and the
                // work is reported as seen. Types 2 and 3 coming from a notice list report the
                // notice as seen instead. Matching ignores case, so "HomeWork" and "Homework"
                // behave the same.
                if (!TextUtils.isEmpty(callFrom) && callFrom.equalsIgnoreCase("HomeWork")
                        && PrefUtils.getUserType(this) == 2) {
                    //send request to mark as seen
                    if (isWorkSubmitted)
                        btnSubmitHomework.setText("View Submitted Homework ");
                    else
                        btnSubmitHomework.setText("Submit Homework ");
                    // The label chosen just above depends on isWorkSubmitted from the extras, and
                    // the button is shown for either label.
                    btnSubmitHomework.setVisibility(View.VISIBLE);
                    markWorkSeen();
                } else if (!TextUtils.isEmpty(callFrom) && (callFrom.equalsIgnoreCase("Notice") || callFrom.equalsIgnoreCase("PreviousNoticeFragment"))
                        && (PrefUtils.getUserType(this) == 2 || PrefUtils.getUserType(this) == 3)) {
                    markNoticeSeen();
                }

                // callFrom is dereferenced without a null check here, so on this path the
                // CALL_FROM extra must be present. The chain below sets contentType and the button
                // layout for each caller.
                if (callFrom.equalsIgnoreCase(PreviousHomeworkFragment.class.getSimpleName())) {
                    contentType = "work";
                    // A status position of 0 makes the description editable and turns Save into
                    // Update. Positions 1 and 2 make it read-only, and 1 also relabels the time as
                    // Due Date. Any other value leaves the layout as it stands.
                    if (approvalStatusPosn == 0) {
                        mBtnSave.setVisibility(View.VISIBLE);
                        mBtnSave.setText("Update");
                        // Forcing approvalStatus to true makes the delete item visible and skips
                        // the content field's touch listener below.
                        approvalStatus = true;
                        mEdtContent.setFocusable(true);
                        mEdtContent.setEnabled(true);
                        invalidateOptionsMenu();
                    } else if (approvalStatusPosn == 2 || approvalStatusPosn == 1) {
                        if (approvalStatusPosn == 1) {
                            mTxtlblTime.setText("Due Date");
                        }
                        mBtnSave.setVisibility(View.GONE);
                        mBtnCancel.setVisibility(View.GONE);
                        mTxtContent.setVisibility(View.VISIBLE);
                        mEdtContent.setVisibility(View.GONE);
                    }
                } else if (callFrom.equalsIgnoreCase(HomeworkNoticeFragment.class.getSimpleName())) {
                    contentType = "work";
                    mBtnSave.setVisibility(View.GONE);
                    mBtnCancel.setVisibility(View.GONE);
                    mTxtContent.setVisibility(View.VISIBLE);
                    mEdtContent.setVisibility(View.GONE);
                } else if (callFrom.equalsIgnoreCase("Homework")) {
                    contentType = "work";
                    mBtnSave.setVisibility(View.GONE);
                    mBtnCancel.setVisibility(View.GONE);
                    mTxtContent.setVisibility(View.VISIBLE);
                    mEdtContent.setVisibility(View.GONE);
                } else if (callFrom.equalsIgnoreCase(ApprovedWorkFragment.class.getSimpleName())) {
                    contentType = "work";
                    mBtnSave.setVisibility(View.GONE);
                    mBtnCancel.setVisibility(View.GONE);
                    mTxtContent.setVisibility(View.VISIBLE);
                    mEdtContent.setVisibility(View.GONE);
                } else if (callFrom.equalsIgnoreCase(PreviousNoticeFragment.class.getSimpleName())) {
                    contentType = "notice";
                    getSupportActionBar().setTitle(AppUtils.localizeTitle("Announcements"));
                    invalidateOptionsMenu();
                    mBtnSave.setVisibility(View.GONE);
                    mBtnCancel.setVisibility(View.GONE);
                    // findViewById is used here because llInfo has no bound field.
                    findViewById(R.id.llInfo).setVisibility(View.GONE);
                    mTxtContent.setVisibility(View.VISIBLE);
                    mEdtContent.setVisibility(View.GONE);
                } else {
                    contentType = "work";
                    mBtnSave.setVisibility(View.VISIBLE);
                    mBtnSave.setText("Approve");
                    mBtnCancel.setText("Reject");
                }

                // A missing IMAGES extra gives null, which addImageViews treats as no attachments.
                ArrayList<Attachment> as = extras.getParcelableArrayList("CaldeTra.intent.extra.IMAGES");
                addImageViews(as);

            } else {
                // Only a CALL_FROM of "Work", in any case, loads work. Any other value, or none at
                // all, is loaded as a notice.
                if (getIntent().getExtras().containsKey("CaldeTra.intent.extra.CALL_FROM")
                        && getIntent().getExtras().getString("CaldeTra.intent.extra.CALL_FROM").equalsIgnoreCase("Work")) {
                    itemId = getIntent().getExtras().getInt("CaldeTra.intent.extra.ID");
                    callFrom = "work";
                    contentType = "work";
                    // loadWork does not show the progress dialog itself, although its callback
                    // dismisses it.
                    loadWork(getIntent().getExtras().getInt("CaldeTra.intent.extra.ID"));
                } else {
                    callFrom = "Notice";
                    contentType = "Notice";
                    itemId = getIntent().getExtras().getInt("CaldeTra.intent.extra.ID");
                    // Notices have no solution file, so the download label is hidden before the
                    // request goes out.
                    mTxtDownloadSolution.setVisibility(View.GONE);
                    getSupportActionBar().setTitle("Notice Details");
                    loadNotice(getIntent().getExtras().getInt("CaldeTra.intent.extra.ID"));
                }
            }

        }

        // Lets the content field scroll inside the outer scroll view
        View.OnTouchListener handleTouch = new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // While a finger is on the content field, the parent is asked not to intercept
                // touches. On ACTION_UP interception is allowed again. Returning false leaves the
                // field's own handling in place, such as moving the cursor.
                if (v.getId() == R.id.edtContent) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    // ACTION_MASK strips the pointer index bits, so only the action code is
                    // compared.
                    switch (event.getAction() & MotionEvent.ACTION_MASK) {
                        case MotionEvent.ACTION_UP:
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                            break;
                    }
                }
                return false;
            }
        };
        // Attached only when approvalStatus is false. In the editable Update case approvalStatus
        // is true, so the field gets no listener there.
        if (!approvalStatus)
            mEdtContent.setOnTouchListener(handleTouch);
        // The keyboard starts hidden, and the window resizes instead of being covered when the
        // keyboard appears.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
                        | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

    }

    /**
     * Returns a new Date for the same calendar day at 00:00:00.000 in the default time zone, so
     * two dates compare by day alone. For example, 14:35:10.250 becomes 00:00:00.000 on that day.
     * The argument itself is not changed.
     */
    public static Date stripTime(Date d) {
        Calendar cal = Calendar.getInstance(); // get calendar instance
        cal.setTime(d); // set cal to date
        cal.set(Calendar.HOUR_OF_DAY, 0); // set hour to midnight
        cal.set(Calendar.MINUTE, 0); // set minute in hour
        cal.set(Calendar.SECOND, 0); // set second in minute
        cal.set(Calendar.MILLISECOND, 0); // set millis in second
        Date zeroedDate = cal.getTime();
        return zeroedDate;
    }

    /**
     * Adds all three items with ids 1, 2 and 3 each time. onPrepareOptionsMenu decides which stay
     * visible, and onOptionsItemSelected switches on the same ids. Titles are empty, so each item
     * shows only its icon.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(0, 1, 1, "").setIcon(getResources().getDrawable(R.drawable.ic_delete_button)).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        menu.add(1, 2, 2, "").setIcon(getResources().getDrawable(R.drawable.ic_comment)).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        menu.add(1, 3, 3, "").setIcon(getResources().getDrawable(R.drawable.ic_eye_white)).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    /**
     * Dismisses the shared dialog before the window goes away, because a request or download may
     * still have it showing.
     */
    @Override
    protected void onDestroy() {
        if (progressDialog != null)
            progressDialog.dismissDialog(ViewDetailsActivity.this);
        super.onDestroy();
    }

    /**
     * Switches on the ids given in onCreateOptionsMenu. Handled items return true; unknown ids go
     * to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The test ignores case, so both "notice" and "Notice" (from the two paths) lead to
            // deleteNotice. Every other contentType deletes work. Nothing is sent until the user
            // confirms.
            case 1:
                AlertDialog.Builder alertDialog = null;
                if (contentType.equalsIgnoreCase("notice")) {
                    alertDialog = new AlertDialog.Builder(this)
                            .setTitle("Confirm")
                            .setMessage("Do you want to delete notice ?")
                            .setNegativeButton("No", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    deleteNotice();
                                }
                            });
                } else { // work
                    alertDialog = new AlertDialog.Builder(this)
                            .setTitle("Confirm")
                            .setMessage("Do you want to delete work ?")
                            .setNegativeButton("No", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    deleteWork();
                                }

                            });
                }
                alertDialog.create().show();

                break;
            // With comments on, CommentActivity opens. Otherwise the user is asked to enable them,
            // and enableComments runs only on Yes.
            case 2:
                if (commentEnabled) {
                    Intent intent = new Intent(this,
                            CommentActivity.class);
                    intent.putExtra("CaldeTra.intent.extra.CALL_FROM", callFrom);
                    intent.putExtra("CaldeTra.intent.extra.WORK_ID",
                            itemId);
                    // On the ID path teacherId is never read from extras, so null is passed then.
                    intent.putExtra("CaldeTra.intent.extra.TEACHER_ID", teacherId);
                    intent.putExtra("CaldeTra.intent.extra.is_admin", isAdmin);
                    startActivity(intent);
                } else {
                    // The prompt mentions homework whatever contentType holds.
                    new AlertDialog.Builder(this)
                            .setTitle("Confirm")
                            .setMessage(
                                    "Are you want to enable comments for this homework ?")
                            .setNegativeButton("No",
                                    new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(
                                                DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    })
                            .setPositiveButton("Yes",
                                    new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(
                                                DialogInterface dialog, int which) {
                                            enableComments();
                                        }
                                    }).create().show();
                }
                break;
            // Matching ignores case, so the "work" set on the ID path opens the work seen list.
            // Callers such as Homework or ApprovedWorkFragment fall through to NoticeSeenActivity.
            case 3:
                Intent intent;

                if (callFrom.equalsIgnoreCase("Work") || callFrom.equalsIgnoreCase("PreviousHomeworkFragment")
                        || callFrom.equalsIgnoreCase(PreviousHomeworkFragment.class.getSimpleName())) {
                    intent = new Intent(this,
                            WorkSeenActivity.class);
                } else {
                    intent = new Intent(this,
                            NoticeSeenActivity.class);
                }
                intent.putExtra("CaldeTra.intent.extra.ID",
                        itemId);
                intent.putExtra("CaldeTra.intent.extra.CALL_FROM", callFrom);
                startActivity(intent);
                break;

            // The toolbar's up arrow simply closes this screen.
            case android.R.id.home:
                finish();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * Runs after each invalidateOptionsMenu, so changes made in onCreate or in the load callbacks
     * appear in the menu only once that call is made.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        // For example, work with isDelete true always shows delete. Work with isDelete false shows
        // it only when approvalStatus is true, as in the editable Update case.
        if ((contentType.equalsIgnoreCase("work") || contentType.equalsIgnoreCase("notice")) && isDelete) {
            menu.findItem(1).setVisible(true);
        } else {
            menu.findItem(1).setVisible(approvalStatus);
        }

        // Visibility follows commentEnabled, except for the rule just below.
        menu.findItem(2).setVisible(commentEnabled);

        // User type 3 always sees the comment item for work. If comments are off, tapping it
        // offers to enable them.
        if (contentType.equalsIgnoreCase("work") && PrefUtils.getUserType(this) == 3) {
            menu.findItem(2).setVisible(true);
        }

        // The seen list shows for types 1, 9 and 10. For type 3 it shows only while showSeenList
        // is true, which is its default when the extra is absent.
        if ((PrefUtils.getUserType(this) == 1 ||
                ((PrefUtils.getUserType(this) == 3) && showSeenList) ||
                PrefUtils.getUserType(this) == 9 || PrefUtils.getUserType(this) == 10) &&
                (contentType.equalsIgnoreCase("work") || contentType.equalsIgnoreCase("Notice"))) {
            menu.findItem(3).setVisible(true);
        } else {
            menu.findItem(3).setVisible(false);
        }

        return true;
    }

    /**
     * Rebuilds the attachment strip from scratch. Each attachment gets one inflated row whose
     * image view id is its index, so the click listener can find it again. Image attachments are
     * also collected into imageUrls for the slide viewer. A null or empty list leaves the strip
     * empty and the two labels at their layout visibility.
     */
    private void addImageViews(ArrayList<Attachment> as) {
        mLinearImage.removeAllViews();
        final ArrayList<String> imageUrls = new ArrayList<String>();
        int i = 0;
        // The photo and note labels are shown only when there is at least one attachment.
        if (as != null && as.size() > 0) {
            txtDetailsPhoto.setVisibility(View.VISIBLE);
            txtNote.setVisibility(View.VISIBLE);

            for (i = 0; i < as.size(); i++) {
                final Attachment attachment = as.get(i);
                String imgUrl = "";
                // A name that is not already a valid URL is resolved against the base URL, then
                // NoticeImages or WorkImages, then the school code. For example, school code S1
                // and name a.jpg give the base URL followed by WorkImages/S1/a.jpg.
                if (contentType.equalsIgnoreCase("Notice")) {
                    imgUrl = attachment.getFileName();
                    if (!URLUtil.isValidUrl(imgUrl)) {
                        imgUrl = PrefUtils.getBaseUrl(this) + "NoticeImages/" + PrefUtils.getSchoolCode(this) + "/" + imgUrl;
                    }
                } else {
                    imgUrl = attachment.getFileName();
                    if (!URLUtil.isValidUrl(imgUrl)) {
                        imgUrl = PrefUtils.getBaseUrl(this) + "WorkImages/" + PrefUtils.getSchoolCode(this) + "/" + imgUrl;
                    }
                }

                String attachmentType = attachment.getFileType();
                // Inflating with a null parent drops the row root's layout params, so the
                // container's defaults apply when the row is added.
                View child = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.image_view_home_work, null);
                ImageView imageviewMain = (ImageView) child.findViewById(R.id.imageviewMain);
                // The remove control in the row layout is hidden because attachments here are
                // view-only.
                child.findViewById(R.id.btnCross).setVisibility(View.GONE);
                // The view id is the attachment's position in the list
                imageviewMain.setId(i);


                // An attachment without a type or a URL still gets its row view, but with no
                // icon and no click listener.
                if ((!TextUtils.isEmpty(attachmentType) && !TextUtils.isEmpty(imgUrl))) {
                    // Types are matched on the attachment's type field, not on the URL. A
                    // placeholder shows until Glide loads the image. Spaces become %20 only for
                    // Glide; imageUrls keeps the raw URL.
                    if (attachmentType.equalsIgnoreCase("jpg") || attachmentType.equalsIgnoreCase("jpeg") || attachmentType.equalsIgnoreCase("png") || attachmentType.equalsIgnoreCase("image")) {
                        imageUrls.add(imgUrl);
                        imageviewMain.setImageDrawable(AppUtils.getDrawable(this, R.drawable.gallery_info));
                        Glide.with(this)
                                .load(imgUrl.replace(" ", "%20"))
                                .into(imageviewMain);
                    } else if (attachmentType.equalsIgnoreCase("pdf")) {
                        imageviewMain.setImageDrawable(AppUtils.getDrawable(this, R.drawable.pdf));
                    } else if (attachmentType.equalsIgnoreCase("m4a")) {
                        imageviewMain.setImageDrawable(AppUtils.getDrawable(this, R.drawable.ic_speaker));
                    }
                    // For an image this is its position in imageUrls, which holds only the images.
                    final int imagePosition = imageUrls.size() - 1;
                    // Each icon gets its own listener, but the listener looks the attachment up
                    // again by view id rather than using the loop variable.
                    imageviewMain.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            String imageUrl = null;
                            // The view id equals the attachment's index in as, which is captured
                            // from the method argument.
                            final Attachment clicked = as.get(v.getId());
                            // Matching uses contains, so any type containing m4a plays as audio.
                            // The dialog shown here is dismissed by playAudio's callbacks.
                            if (clicked.getFileType().contains("m4a")) {
                                progressDialog.show();
                                playAudio(clicked.getFileName());
                            } else if (clicked.getFileType().contains("pdf") || clicked.getFileType().contains("m4a")) { // pdf
                                if (contentType.equalsIgnoreCase("Notice")) {
                                    imageUrl = clicked.getFileName();
                                    if (!URLUtil.isValidUrl(imageUrl)) {
                                        imageUrl = PrefUtils.getBaseUrl(ViewDetailsActivity.this) + "NoticeImages/" + PrefUtils.getSchoolCode(ViewDetailsActivity.this) + "/" + imageUrl;
                                    }
                                } else {
                                    imageUrl = clicked.getFileName();
                                    if (!URLUtil.isValidUrl(imageUrl)) {
                                        imageUrl = PrefUtils.getBaseUrl(ViewDetailsActivity.this) + "WorkImages/" + PrefUtils.getSchoolCode(ViewDetailsActivity.this) + "/" + imageUrl;
                                    }
                                }
                                // URLs containing .pdf are kept in the local folder and opened
                                // through FileProvider. Any other URL is handed straight to a
                                // viewer, with a MIME type guessed from its extension.
                                if (imageUrl.contains(".pdf")) {

                                    try {
                                        // The local copy is named after the attachment's file
                                        // name, which is the same name DownloadFileTask saves
                                        // under.
                                        File file = new File(Environment.getExternalStorageDirectory() + "/CaldeTra/" + clicked.getFileName());

                                        if (file.exists()) {

                                            Intent intent = new Intent(Intent.ACTION_VIEW);

                                            if (imageUrl.contains("pdf")) {
                                                intent.setDataAndType(FileProvider.getUriForFile(ViewDetailsActivity.this, getApplicationContext().getPackageName() + ".provider", file),
                                                        "application/pdf");
                                            } else if (imageUrl.contains("doc")) {
                                                intent.setDataAndType(FileProvider.getUriForFile(ViewDetailsActivity.this, getApplicationContext().getPackageName() + ".provider", file),
                                                        "application/msword");
                                            }
                                            // Same flags as the solution viewer: no history entry,
                                            // plus read access to the content URI.
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                            PackageManager pkgManager = getPackageManager();
                                            List<ResolveInfo> list = pkgManager.queryIntentActivities(intent, 0);
                                            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                                            StrictMode.setVmPolicy(builder.build());
                                            // An empty query result means no viewer is installed,
                                            // so a toast is shown instead of launching.
                                            if (list.size() > 0) {
                                                startActivity(intent);
                                            } else {
                                                Toast.makeText(ViewDetailsActivity.this, "There is no application to show pdf file", Toast.LENGTH_SHORT).show();
                                            }
                                        } else {
                                            // A missing file needs the network; once the download
                                            // succeeds, DownloadFileTask opens the file itself.
                                            if (NetworkChecker.isConnected(ViewDetailsActivity.this)) {
                                                if (imageUrl.contains(".pdf")) {
                                                    new DownloadFileTask().execute(imageUrl, clicked.getFileName());
                                                } else if (imageUrl.contains(".doc")) {
                                                    new DownloadFileTask().execute(imageUrl, clicked.getFileName());
                                                }
                                            } else {
                                                Toast.makeText(ViewDetailsActivity.this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
                                            }

                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    // getMimeType may return null for an unknown extension; the
                                    // intent then carries the URI with no type set.
                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                    intent.setDataAndType(Uri.parse(imageUrl), getMimeType(imageUrl));
                                    try {
                                        startActivity(intent);
                                    } catch (ActivityNotFoundException e) {
                                        Toast.makeText(ViewDetailsActivity.this, "There is no application to view this document.", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            } else {

                                // imageUrls holds only the image URLs, in attachment order, and is
                                // complete once the build loop finishes. The index passed as
                                // EXTRA_POSITION is imagePosition, not the position among all
                                // attachments.
                                startActivity(new Intent(ViewDetailsActivity.this,
                                        ImageSlideActivtiy.class)
                                        .putStringArrayListExtra(
                                                "CaldeTra.intent.extra.IMAGES",
                                                imageUrls).putExtra(AppUtils.EXTRA_POSITION,
                                                imagePosition));

                            }
                        }
                    });
                }

                // Every attachment gets its row, including rows without an icon or a click
                // listener.
                mLinearImage.addView(child);
            }

        }

    }

    /**
     * Returns the MIME type for the text after the last dot, or null when MimeTypeMap knows no
     * match. For example, a URL ending in notes.pdf gives pdf and then application/pdf. A query
     * string stays attached, so a.pdf?x=1 gives pdf?x=1, which finds no match.
     */
    private String getMimeType(String url) {
        String parts[] = url.split("\\.");
        // split drops trailing empty strings, so a URL that ends in a dot uses the part before
        // that dot.
        String extension = parts[parts.length - 1];
        String type = null;
        if (extension != null) {
            MimeTypeMap mime = MimeTypeMap.getSingleton();
            type = mime.getMimeTypeFromExtension(extension);
        }

        return type;
    }

    /**
     * Both sides are canonicalised, so ".." segments and links are resolved before the prefix
     * test. The separator is appended so that a sibling folder whose name starts with the same
     * text, such as "CaldeTraOld", does not pass. The folder itself does not pass either.
     * Canonicalisation can throw IOException, which the download tasks catch, leaving their result
     * at "".
     */
    private static boolean isInsideFolder(File folder, File file) throws IOException {
        // For example, take a folder and the name "../x.pdf". The canonical file is a sibling of
        // the folder and does not start with the folder path plus a separator, so the result is
        // false.
        String base = folder.getCanonicalPath() + File.separator;
        return file.getCanonicalPath().startsWith(base);
    }

    /**
     * Fetches one work record by id, together with the stored student and entity details, then
     * fills the views in the Retrofit callback on the main thread. Filling needs a successful
     * response, a body, a Status of Success and a non-null Work. Any other Status shows the body's
     * Message as a toast.
     */
    public void loadWork(int workId) {

        JsonObject param = new JsonObject();

        java.util.Calendar cal = java.util.Calendar.getInstance();

        // StudentId and the entity fields come from stored preferences, not from the intent.
        param.addProperty("WorkId", workId);
        param.addProperty("StudentId", PrefUtils.getStudentId(this));
        param.addProperty("DbCon", PrefUtils.getDbCon(this));
        param.addProperty("Entity", PrefUtils.getEntity(this));
        param.addProperty("EntityId", PrefUtils.getEntityId(this));

        ApiClient.getInstance(this).getApiService()
                .fetchWorkDetail(AppUtils.getAuthToken(this), param)
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                        if (response.isSuccessful() && response.body() != null) {
                            // Status must be present in the body. Only Success, in any case, fills
                            // the screen.
                            boolean success = response.body().get("Status").getAsString().equalsIgnoreCase("Success");
                            if (success) {

                                // A Success with a null Work leaves the screen unchanged apart
                                // from closing the dialog.
                                if (!response.body().get("Work").isJsonNull()) {
                                    mBtnSave.setVisibility(View.GONE);
                                    mBtnCancel.setVisibility(View.GONE);
                                    getSupportActionBar().setTitle("Work detail");
                                    // Only fields marked with @Expose are read, and primitive
                                    // booleans go through BooleanTypeAdapter.
                                    GsonBuilder gsonBuilder = new GsonBuilder();
                                    gsonBuilder.excludeFieldsWithoutExposeAnnotation();
                                    gsonBuilder.registerTypeAdapter(boolean.class, new BooleanTypeAdapter());
                                    WorkItem workItem = gsonBuilder.create()
                                            .fromJson(response.body().get("Work").getAsJsonObject(), WorkItem.class);

                                    mTxtTitleDetail.setText(workItem
                                            .getTitle());
                                    mTxtTitle.setVisibility(View.VISIBLE);
                                    mTxtTitleDetail.setVisibility(View.VISIBLE);

                                    // The button label changes only for user type 2 with work
                                    // already submitted. This callback does not change the
                                    // button's visibility.
                                    isWorkSubmitted = workItem.isWorkSubmitted();
                                    if (isWorkSubmitted && PrefUtils.getUserType(ViewDetailsActivity.this) == 2) {
                                        if (isWorkSubmitted)
                                            btnSubmitHomework.setText("View Submitted Homework ");
                                        else
                                            btnSubmitHomework.setText("Submit Homework ");
                                    }

                                    // The description is parsed as HTML into spans, and the
                                    // movement method makes its links clickable.
                                    mTxtContent.setText(Html
                                            .fromHtml(workItem.getDescription()));
                                    mTxtContent.setMovementMethod(LinkMovementMethod.getInstance());
                                    mTxtContent.setVisibility(View.VISIBLE);
                                    mEdtContent.setVisibility(View.GONE);
                                    mTxtSubject.setText(workItem
                                            .getSubject());
                                    mTxtTeacher.setText(workItem
                                            .getTeacher());
                                    mTxtClass.setText(workItem
                                            .getClassName());

                                    mTxtSendTo.setVisibility(View.GONE);

                                    // Tests show date and time from TestDateTime; other work shows
                                    // only the due date. Both arrive as MM/dd/yyyy HH:mm:ss. For
                                    // example, 07/09/YYYY 14:30:00 becomes Jul 09 YYYY 02:30PM for
                                    // a test, or Jul 09, YYYY otherwise.
                                    if (workItem.getWorkType()
                                            .equalsIgnoreCase("Test")) {
                                        if (TextUtils.isEmpty(workItem
                                                .getTestDateTime())) {
                                            mTxtTime.setVisibility(View.GONE);
                                            mTxtlblTime
                                                    .setVisibility(View.GONE);
                                        } else {
                                            mTxtTime.setText(DateUtils.convertDate(
                                                    "MM/dd/yyyy HH:mm:ss",
                                                    workItem.getTestDateTime(),
                                                    "MMM dd yyyy hh:mma"));
                                        }
                                    } else {
                                        if (TextUtils.isEmpty(workItem
                                                .getDueDate())) {
                                            mTxtTime.setVisibility(View.GONE);
                                            mTxtlblTime
                                                    .setVisibility(View.GONE);
                                        } else {
                                            mTxtTime.setText(DateUtils.convertDate(
                                                    "MM/dd/yyyy HH:mm:ss",
                                                    workItem.getDueDate(),
                                                    "MMM dd, yyyy"));
                                        }
                                    }

                                    layoutFromDate.setVisibility(View.GONE);

                                    // The created date is set only when CreatedDate is non-empty.
                                    // A test then formats CreatedDateTime instead, with the time;
                                    // other work parses CreatedDate as a date alone.
                                    if (!TextUtils.isEmpty(workItem
                                            .getCreatedDate())) {
                                        if (workItem.getWorkType()
                                                .equalsIgnoreCase("Test")) {
                                            mTxtCreatedDate.setText(DateUtils
                                                    .convertDate("MM/dd/yyyy HH:mm:ss",
                                                            workItem.getCreatedDateTime(),
                                                            "MMM dd yyyy hh:mma"));
                                        } else { // work

                                            mTxtCreatedDate.setText(DateUtils
                                                    .convertDate("MM/dd/yyyy",
                                                            workItem
                                                                    .getCreatedDate(),
                                                            "MMM dd, yyyy"));
                                        }
                                    }

                                    // Same rule as the extras path: the label reads view when the
                                    // solution already exists locally, and download otherwise.
                                    if (workItem.hasSolution()) {
                                        mTxtDownloadSolution
                                                .setVisibility(View.VISIBLE);
                                        solutionFile = workItem.getSolutionFile();
                                        File file = new File(Environment.getExternalStorageDirectory() + "/CaldeTra/" + solutionFile);
                                        if (file.exists()) {
                                            mTxtDownloadSolution.setText("Click here to view solution");
                                        } else {
                                            mTxtDownloadSolution.setText("Click here to download solution");
                                        }
                                    } else {
                                        mTxtDownloadSolution
                                                .setVisibility(View.GONE);
                                    }

                                    ArrayList<Attachment> as = workItem
                                            .getAttachments();

                                    // Replaces any rows built earlier, because addImageViews
                                    // clears the strip first.
                                    addImageViews(as);
                                    // As on the extras path, only user type 2 reports the work as
                                    // seen.
                                    if (PrefUtils.getUserType(ViewDetailsActivity.this) == 2) {
                                        //send request to mark as seen
                                        markWorkSeen();
                                    }

                                    // Can only turn comments on; a record with comments off leaves
                                    // the flag as it was.
                                    if (workItem
                                            .isCommentEnabled()) {
                                        commentEnabled = true;
                                    }
                                    // Rebuilds the menu so delete, comment and seen-list
                                    // visibility reflect the loaded state.
                                    invalidateOptionsMenu();
                                }
                            } else {
                                Toast.makeText(ViewDetailsActivity.this, response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                            }

                        } else {
                            Toast.makeText(ViewDetailsActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                        }

                        // Reached after every onResponse branch, so the dialog closes whether the
                        // body was usable or not.
                        if (progressDialog != null)
                            progressDialog.dismissDialog(ViewDetailsActivity.this);
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        Toast.makeText(ViewDetailsActivity.this, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                        if (progressDialog != null)
                            progressDialog.dismissDialog(ViewDetailsActivity.this);
                    }
                });

    }

    /**
     * Sends the work id for approval. The network is checked before the dialog opens, so nothing
     * is shown offline. On Success, dataChanged is set, a toast is shown and the screen finishes
     * without setting a result code.
     */
    private void approveWork() {

        if (!NetworkChecker.isConnected(this)) {
            Toast.makeText(this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            return;
        }
        progressDialog.show();

        JsonObject param = new JsonObject();
        param.addProperty("DbCon", PrefUtils.getDbCon(this));
        param.addProperty("WorkId", itemId);

        ApiClient.getInstance(this).getApiService()
                .submitWorkApproval(AppUtils.getAuthToken(this), param)
                .enqueue(new Callback<JsonObject>() {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {


                        if (response.isSuccessful() && response.body() != null) {
                            // A Status of OK is handled before Success. The dialog closes and
                            // nothing else happens, so the screen stays open with no toast.
                            if (response.body().get("Status").getAsString().equalsIgnoreCase("OK")) {
                                if (progressDialog != null)
                                    progressDialog.dismissDialog(ViewDetailsActivity.this);
                                return;
                            }
                            // Any Status other than OK or Success shows the server's Message
                            // field, which must then be present.
                            boolean success = response.body().get("Status").getAsString().equalsIgnoreCase("Success");
                            if (success) {
                                Toast.makeText(getApplicationContext(), "Work approved successfully", Toast.LENGTH_SHORT).show();
                                dataChanged = true;
                                finish();
                            } else {
                                Toast.makeText(getApplicationContext(), response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(ViewDetailsActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                        }

                        // Also reached after Success, when the activity is already finishing.
                        if (progressDialog != null)
                            progressDialog.dismissDialog(ViewDetailsActivity.this);
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        Toast.makeText(ViewDetailsActivity.this, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                        if (progressDialog != null)
                            progressDialog.dismissDialog(ViewDetailsActivity.this);
                    }
                });
    }

    /**
     * Same flow as approveWork, but it sends the edited description and sets RESULT_OK before
     * finishing on Success.
     */
    private void updateWork() {

        if (!NetworkChecker.isConnected(this)) {
            Toast.makeText(this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            return;
        }
        progressDialog.show();

        JsonObject param = new JsonObject();
        param.addProperty("DbCon", PrefUtils.getDbCon(this));

        // Sends the editable field's current text, so whatever the user typed replaces the stored
        // description.
        param.addProperty("Description", mEdtContent.getText().toString());
        param.addProperty("WorkId", itemId);

        ApiClient.getInstance(this).getApiService()
                .updateWorkDescription(AppUtils.getAuthToken(this), param)
                .enqueue(new Callback<JsonObject>() {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {


                        if (response.isSuccessful() && response.body() != null) {
                            if (response.body().get("Status").getAsString().equalsIgnoreCase("OK")) {
                                if (progressDialog != null)
                                    progressDialog.dismissDialog(ViewDetailsActivity.this);
                                return;
                            }
                            boolean success = response.body().get("Status").getAsString().equalsIgnoreCase("Success");
                            if (success) {
                                Toast.makeText(getApplicationContext(), "Work description updated  successfully", Toast.LENGTH_SHORT).show();
                                dataChanged = true;
                                // RESULT_OK reaches a caller that started this screen for a
                                // result.
                                setResult(RESULT_OK);
                                finish();
                            } else {
                                Toast.makeText(getApplicationContext(), response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(ViewDetailsActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                        }

                        if (progressDialog != null)
                            progressDialog.dismissDialog(ViewDetailsActivity.this);
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        Toast.makeText(ViewDetailsActivity.this, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                        if (progressDialog != null)
                            progressDialog.dismissDialog(ViewDetailsActivity.this);
                    }
                });
    }

    /**
     * Same flow as approveWork, but through the rejection call. Like approval, it finishes without
     * setting a result code.
     */
    private void rejectWork() {

        if (!NetworkChecker.isConnected(this)) {
            Toast.makeText(this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            return;
        }
        progressDialog.show();

        JsonObject param = new JsonObject();
        param.addProperty("DbCon", PrefUtils.getDbCon(this));

        param.addProperty("WorkId", itemId);

        ApiClient.getInstance(this).getApiService()
                .submitWorkRejection(AppUtils.getAuthToken(this), param)
                .enqueue(new Callback<JsonObject>() {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {


                        if (response.isSuccessful() && response.body() != null) {
                            if (response.body().get("Status").getAsString()
                                    .equalsIgnoreCase("OK")) {
                                if (progressDialog != null)
                                    progressDialog
                                            .dismissDialog(ViewDetailsActivity.this);
                                return;
                            }
                            boolean success = response.body().get("Status").getAsString().equalsIgnoreCase("Success");
                            if (success) {
                                // Here dataChanged is set before the toast; the order makes no
                                // difference, because finish follows right after.
                                dataChanged = true;
                                Toast.makeText(getApplicationContext(), "Work rejected successfully", Toast.LENGTH_SHORT).show();
                                finish();
                            } else {
                                Toast.makeText(getApplicationContext(), response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(ViewDetailsActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                        }

                        if (progressDialog != null)
                            progressDialog.dismissDialog(ViewDetailsActivity.this);
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        Toast.makeText(ViewDetailsActivity.this, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                        if (progressDialog != null)
                            progressDialog.dismissDialog(ViewDetailsActivity.this);
                    }
                });
    }

    /**
     * Same flow as updateWork, using the removal call. Only the work id and connection value are
     * sent.
     */
    private void deleteWork() {
        if (!NetworkChecker.isConnected(this)) {
            Toast.makeText(this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            return;
        }
        progressDialog.show();

        JsonObject param = new JsonObject();
        param.addProperty("DbCon", PrefUtils.getDbCon(this));

        param.addProperty("WorkId", itemId);

        ApiClient.getInstance(this).getApiService()
                .removeWork(AppUtils.getAuthToken(this), param)
                .enqueue(new Callback<JsonObject>() {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {


                        if (response.isSuccessful() && response.body() != null) {
                            if (response.body().get("Status").getAsString().equalsIgnoreCase("OK")) {
                                if (progressDialog != null)
                                    progressDialog.dismissDialog(ViewDetailsActivity.this);
                                return;
                            }
                            boolean success = response.body().get("Status").getAsString().equalsIgnoreCase("Success");
                            if (success) {
                                Toast.makeText(getApplicationContext(), "Work deleted successfully", Toast.LENGTH_SHORT).show();
                                dataChanged = true;
                                // RESULT_OK and dataChanged together let either kind of caller
                                // notice the deletion.
                                setResult(RESULT_OK);
                                finish();
                            } else {
                                Toast.makeText(getApplicationContext(), response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(ViewDetailsActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                        }

                        if (progressDialog != null)
                            progressDialog.dismissDialog(ViewDetailsActivity.this);
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        Toast.makeText(ViewDetailsActivity.this, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                        if (progressDialog != null)
                            progressDialog.dismissDialog(ViewDetailsActivity.this);
                    }
                });

    }

    /**
     * Mirrors deleteWork for notices and is reached from the confirm dialog whenever contentType
     * is notice in any case.
     */
    private void deleteNotice() {
        if (!NetworkChecker.isConnected(this)) {
            Toast.makeText(this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            return;
        }

        progressDialog.show();
        JsonObject param = new JsonObject();
        param.addProperty("DbCon", PrefUtils.getDbCon(this));

        // itemId is sent as NoticeId here instead of WorkId.
        param.addProperty("NoticeId", itemId);

        ApiClient.getInstance(this).getApiService()
                .removeNotice(AppUtils.getAuthToken(this), param)
                .enqueue(new Callback<JsonObject>() {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {


                        if (response.isSuccessful() && response.body() != null) {
                            if (response.body().get("Status").getAsString().equalsIgnoreCase("OK")) {
                                if (progressDialog != null)
                                    progressDialog.dismissDialog(ViewDetailsActivity.this);
                                return;
                            }
                            boolean success = response.body().get("Status").getAsString().equalsIgnoreCase("Success");
                            if (success) {
                                Toast.makeText(getApplicationContext(), "Notice deleted successfully", Toast.LENGTH_SHORT).show();
                                dataChanged = true;
                                setResult(RESULT_OK);
                                finish();
                            } else {
                                Toast.makeText(getApplicationContext(), response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(ViewDetailsActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                        }

                        if (progressDialog != null)
                            progressDialog.dismissDialog(ViewDetailsActivity.this);
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        Toast.makeText(ViewDetailsActivity.this, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                        if (progressDialog != null)
                            progressDialog.dismissDialog(ViewDetailsActivity.this);
                    }
                });
    }

    /**
     * Asks the server to enable comments for itemId. Unlike the other requests, success depends
     * only on the HTTP status; the body is not read.
     */
    private void enableComments() {

        if (!NetworkChecker.isConnected(this)) {
            Toast.makeText(this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            return;
        }
        progressDialog.show();
        JsonObject param = new JsonObject();
        param.addProperty("DbCon", PrefUtils.getDbCon(this));
        param.addProperty("Id", itemId);

        ApiClient.getInstance(this).getApiService()
                .enableWorkComments(AppUtils.getAuthToken(this), param)
                .enqueue(new Callback<JsonObject>() {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {


                        // A successful status alone sets the flag; a body that reports an error
                        // still counts as success here.
                        if (response.isSuccessful()) {
                            // The menu is not invalidated here, so the comment item keeps its old
                            // visibility until the menu is prepared again.
                            commentEnabled = true;
                            Toast.makeText(ViewDetailsActivity.this,
                                    "Comment enable for this homework successfully.", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(ViewDetailsActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                        }

                        if (progressDialog != null)
                            progressDialog.dismissDialog(ViewDetailsActivity.this);
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        if (progressDialog != null)
                            progressDialog.dismissDialog(ViewDetailsActivity.this);
                        Toast.makeText(ViewDetailsActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Fetches one notice by id and fills the views in the callback. Unlike loadWork, it checks the
     * network and shows the dialog first. Status OK closes the dialog and stops; Success fills the
     * screen; any other Status shows Message.
     */
    public void loadNotice(int notice_id) {

        if (!NetworkChecker.isConnected(this)) {
            Toast.makeText(this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            return;
        }
        progressDialog.show();
        JsonObject param = new JsonObject();

        param.addProperty("DbCon", PrefUtils.getDbCon(this));
        param.addProperty("NoticeId", notice_id);
        param.addProperty("Entity", PrefUtils.getEntity(this));
        param.addProperty("EntityId", PrefUtils.getEntityId(this));

        ApiClient.getInstance(this).getApiService()
                .fetchNoticeDetail(AppUtils.getAuthToken(this), param)
                .enqueue(new Callback<JsonObject>() {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {


                        // The Status tests below follow the same order as in the work requests: OK
                        // first, then Success.
                        if (response.isSuccessful() && response.body() != null) {
                            if (response.body().get("Status").getAsString().equalsIgnoreCase("OK")) {

                                if (progressDialog != null)
                                    progressDialog.dismissDialog(ViewDetailsActivity.this);
                                return;
                            }
                            boolean success = response.body().get("Status").getAsString().equalsIgnoreCase("Success");
                            if (success) {
                                // The raw Notice object is kept, because the creation date is read
                                // from it directly below.
                                JsonObject noticeObj = response.body().get("Notice").getAsJsonObject();

                                mBtnSave.setVisibility(View.GONE);
                                mBtnCancel.setVisibility(View.GONE);
                                getSupportActionBar().setTitle("NOTICE");

                                GsonBuilder gsonBuilder = new GsonBuilder();
                                gsonBuilder.excludeFieldsWithoutExposeAnnotation();
                                gsonBuilder.registerTypeAdapter(boolean.class, new BooleanTypeAdapter());
                                Notice mNotice = gsonBuilder.create().fromJson(noticeObj, Notice.class);
                                layoutFromDate.setVisibility(View.GONE);
                                mTxtType.setText(mNotice.getNoticeType());
                                mEdtContent.setText(mNotice.getDescription());
                                mtxtDummyNoticeFor.setText(mNotice.getEntityFor());

                                if (!TextUtils.isEmpty(mNotice.getNoticeDate())) {
                                    // Quotes are stripped before the date is parsed as MM/dd/yyyy
                                    // and reformatted as MMM dd, yyyy. For example, "07/09/YYYY"
                                    // becomes Jul 09, YYYY.
                                    String noticeDate = DateUtils.formatDate("MMM dd, yyyy", DateUtils.parseDate("MM/dd/yyyy", mNotice.getNoticeDate().replace("\"", "")));
                                    mTxtTime.setText(noticeDate);
                                } else {
                                    // INVISIBLE keeps the row's space, unlike the GONE used on the
                                    // other paths.
                                    mTxtTime.setVisibility(View.INVISIBLE);
                                    mTxtlblTime.setVisibility(View.INVISIBLE);
                                }

                                // NoticeCreationDate is read from the JSON rather than the model
                                // and must be present, because getAsString is called on it
                                // directly.
                                String date = DateUtils.convertDate("MM/dd/yyyy", noticeObj.get("NoticeCreationDate").getAsString().replace("\"", ""), "MMM dd, yyyy");
                                mTxtCreatedDate.setText(date);

                                addImageViews(mNotice.getAttachments());
                                if (mNotice.isCommentEnabled()) {
                                    commentEnabled = true;
                                }
                                invalidateOptionsMenu();

                                // Recipients shown here come from the notice record, not from
                                // extras, using the same rule as onCreate.
                                entityFor = mNotice.getEntityFor();
                                if (entityFor != null && !TextUtils.isEmpty(entityFor)) {
                                    showRecipients(mNotice.getRecipients());
                                } else {
                                    mTxtSendTo.setVisibility(View.GONE);
                                }

                            } else {
                                Toast.makeText(ViewDetailsActivity.this, response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(ViewDetailsActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                        }

                        if (progressDialog != null)
                            progressDialog.dismissDialog(ViewDetailsActivity.this);
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        Toast.makeText(ViewDetailsActivity.this, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                        if (progressDialog != null)
                            progressDialog.dismissDialog(ViewDetailsActivity.this);
                    }
                });

    }

    /**
     * Asks the file service for a playable URL for the file name and school code, then hands that
     * URL to any activity that handles audio. Both callbacks dismiss the dialog that the
     * attachment click opened.
     */
    private void playAudio(String fileName) {

        JsonObject param = new JsonObject();
        param.addProperty("FileName", fileName);
        param.addProperty("SchoolCode", PrefUtils.getSchoolCode(this));

        ApiClient.getInstance(this).getFileService()
                .fetchAudioUrl(param)
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        if (response.isSuccessful()) {
                            // The playable URL arrives in the Message field. The body is not
                            // null-checked, so a successful response must carry one.
                            String url = response.body().get("Message").getAsString();

                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            // NEW_TASK starts the player in a task of its own.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.setDataAndType(Uri.parse(url), "audio/*");
                            try {
                                startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                                Toast.makeText(ViewDetailsActivity.this, "There is no application to view this document.", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(ViewDetailsActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                        }

                        if (progressDialog != null)
                            progressDialog.dismissDialog(ViewDetailsActivity.this);
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        if (progressDialog != null)
                            progressDialog.dismissDialog(ViewDetailsActivity.this);
                        Toast.makeText(ViewDetailsActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });

    }

    /**
     * Builds the Sent to label and one row per recipient. Existing rows are cleared first, even
     * for School, which sets only the label and adds no rows.
     */
    @SuppressLint("SetTextI18n")
    private void showRecipients(ArrayList<Recipient> list) {
        mTxtSendLayout.removeAllViews();

        // School needs no list; the label is set even when the list is null.
        if (entityFor.equalsIgnoreCase("School")) {
            mTxtSendTo.setText("Sent to " + entityFor);
        } else {
            if (list != null && list.size() > 0) {
                mTxtSendTo.setText("Sent to " + entityFor);
                // More than one recipient makes the label plural: class gets es and anything else
                // gets s. For example, Student with three recipients gives "Sent to Students".
                if (list.size() > 1) {

                    if (entityFor.equalsIgnoreCase("class")) {
                        mTxtSendTo.setText("Sent to " + entityFor + "es");
                    } else {
                        mTxtSendTo.setText("Sent to " + entityFor + "s");
                    }
                }

                for (int i = 0; i < list.size(); i++) {
                    Recipient item = list.get(i);
                    View child = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_send_to, null);

                    TextView txt_titile = child.findViewById(R.id.txt_titile);
                    TextView txt_constant = child.findViewById(R.id.txt_main);
                    txt_constant.setVisibility(View.GONE);
                    CircleImageView imgKid = child.findViewById(R.id.imgKid);

                    txt_titile.setText(item.getName());

                    if (!TextUtils.isEmpty(item.getPhoto())) {
                        // The photo URL is the base URL, then Pics, then the school code, then the
                        // photo name.
                        String photo = PrefUtils.getBaseUrl(this) + "Pics/" + PrefUtils.getSchoolCode(this) + "/" + item.getPhoto();
                        // Class rows never show an image, whether or not a photo is set.
                        if (!entityFor.equalsIgnoreCase("class")) {
                            Glide.with(this)
                                    .load(photo)
                                    .into(imgKid);
                        } else {
                            imgKid.setVisibility(View.GONE);
                        }

                    } else if (!entityFor.equalsIgnoreCase("class")) {
                        // A person without a photo gets the empty-person placeholder instead of an
                        // empty view.
                        imgKid.setImageResource(R.drawable.person_image_empty);
                    } else {
                        imgKid.setVisibility(View.GONE);
                    }
                    mTxtSendLayout.addView(child);
                }

            } else {
                mTxtSendTo.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Reports the notice as seen and ignores the result, because both callbacks are empty.
     * Offline, it only shows the no-network toast.
     */
    private void markNoticeSeen() {

        if (!NetworkChecker.isConnected(this)) {
            Toast.makeText(this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            return;
        }
        JsonObject param = new JsonObject();
        param.addProperty("DbCon", PrefUtils.getDbCon(this));

        param.addProperty("NoticeId", itemId);

        param.addProperty("Entity", PrefUtils.getEntity(this));
        // User type 2 reports the stored student id; every other type reports its own user id.
        boolean isParent = PrefUtils.getUserType(this) == 2;
        param.addProperty("Id", isParent ? PrefUtils.getStudentId(this) : PrefUtils.getUserId(this));

        ApiClient.getInstance(this).getApiService()
                .sendNoticeSeen(AppUtils.getAuthToken(this), param)
                .enqueue(new Callback<JsonObject>() {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {

                    }
                });

    }

    /**
     * Reports the work as seen for the stored student. As with notices, the outcome is ignored.
     */
    private void markWorkSeen() {

        if (!NetworkChecker.isConnected(this)) {
            Toast.makeText(this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            return;
        }
        JsonObject param = new JsonObject();
        param.addProperty("DbCon", PrefUtils.getDbCon(this));

        param.addProperty("WorkId", itemId);

        // The student id comes from preferences, so it is sent even when the record was opened
        // from extras.
        param.addProperty("StudentId", PrefUtils.getStudentId(this));

        ApiClient.getInstance(this).getApiService()
                .sendWorkSeen(AppUtils.getAuthToken(this), param)
                .enqueue(new Callback<JsonObject>() {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {

                    }
                });

    }


    /**
     * Downloads an attachment into the local folder on a background thread and opens it on
     * success. The arguments are the URL and the file name. The result is OK on success, the
     * downloader's other result on failure, or empty if the name leaves the folder or an exception
     * is thrown.
     */
    @SuppressLint("StaticFieldLeak")
    private class DownloadFileTask extends AsyncTask<String, Void, String> {

        /**
         * Set in doInBackground and read in onPostExecute. AsyncTask runs these steps in order, so
         * the post step sees the value.
         */
        String fileName = "";

        @Override
        protected String doInBackground(String... params) {
            String result = "";

            try {
                String param[] = params;
                // The first argument is the URL and the second is the bare file name; the click
                // handler passes exactly these two.
                String downloadpath = param[0];
                fileName = param[1];
                String path = Environment.getExternalStorageDirectory()
                        .toString();
                File d = new File(path, "CaldeTra");
                // The result of mkdir is ignored; it is false when the folder already exists, and
                // the download then uses it.
                d.mkdir();

                File f = new File(d, fileName);
                // The name comes from server data, so the target is checked to stay inside the
                // folder before anything is written there.
                if (!isInsideFolder(d, f)) {
                    return result;
                }
                try {
                    // If createNewFile fails, the error is only logged; the downloader still
                    // writes to f.
                    f.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                result = new FileDownloader()
                        .download(downloadpath, f);

                // On failure, a partial or empty file is deleted, so the next tap downloads again
                // instead of opening a broken copy.
                if (!result.equals("OK")) {
                    File file = new File(Environment.getExternalStorageDirectory() + "/CaldeTra/" + fileName);
                    if (file.exists()) {
                        file.delete();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @SuppressLint("SetTextI18n")
        @Override
        protected void onPostExecute(String result) {

            // The dialog is dismissed before either outcome is shown, so it closes even on
            // failure.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            // An empty result, from an exception or a name outside the folder, counts as failure
            // here.
            if (result.equalsIgnoreCase("OK")) {
                Toast.makeText(ViewDetailsActivity.this, "File Downloaded",
                        Toast.LENGTH_SHORT).show();
                // The solution label is updated only when the solution file itself was downloaded, not for
                // attachment downloads.
                if (fileName.equals(solutionFile))
                    mTxtDownloadSolution.setText("Click here to view solution");
                File file = null;
                if (fileName.contains(".pdf")) {
                    file = new File(Environment.getExternalStorageDirectory() + "/CaldeTra/" + fileName);
                } else {
                    file = new File(Environment.getExternalStorageDirectory() + "/CaldeTra/" + fileName);
                }

                if (file.exists()) {

                    Intent intent1 = new Intent(Intent.ACTION_VIEW);
                    // Typed as PDF because the click handler starts this task only for URLs
                    // containing .pdf.
                    intent1.setDataAndType(FileProvider.getUriForFile(ViewDetailsActivity.this, getApplicationContext().getPackageName() + ".provider", file),
                            "application/pdf");
                    intent1.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_GRANT_READ_URI_PERMISSION);

                    PackageManager pkgManager = getPackageManager();
                    List<ResolveInfo> list = pkgManager.queryIntentActivities(intent1, 0);
                    StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                    StrictMode.setVmPolicy(builder.build());
                    if (list.size() > 0) {
                        startActivity(intent1);
                    } else {
                        Toast.makeText(ViewDetailsActivity.this, "There is no application to show pdf file", Toast.LENGTH_SHORT).show();
                    }
                }
                super.onPostExecute(result);

            } else {
                Toast.makeText(ViewDetailsActivity.this, "Error in downloading the file, please try again later.",
                        Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected void onPreExecute() {

            // Runs on the main thread before doInBackground, so the dialog is already showing
            // while the download runs.
            progressDialog.show();
            super.onPreExecute();
        }

    }

    /**
     * Follows the same download steps as DownloadFileTask for the solution file. After success it
     * always relabels the solution text and opens solutionFile, not the name passed in.
     */
    @SuppressLint("StaticFieldLeak")
    private class DownloadSolutionTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            String result = "";

            try {
                String downloadpath = params[0];
                String fileName = params[1];
                String path = Environment.getExternalStorageDirectory()
                        .toString();
                File d = new File(path, "CaldeTra");
                // The folder, containment check and cleanup match DownloadFileTask, so both tasks
                // share one local cache.
                d.mkdir();

                File f = new File(d, fileName);
                if (!isInsideFolder(d, f)) {
                    return result;
                }
                try {
                    f.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                result = new FileDownloader()
                        .download(downloadpath, f);

                if (!result.equals("OK")) {
                    File file = new File(Environment.getExternalStorageDirectory() + "/CaldeTra/" + fileName);
                    if (file.exists()) {
                        file.delete();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @SuppressLint("SetTextI18n")
        @Override
        protected void onPostExecute(String result) {

            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            if (result.equalsIgnoreCase("OK")) {
                Toast.makeText(ViewDetailsActivity.this, "File Downloaded",
                        Toast.LENGTH_SHORT).show();
                // The label changes before the viewer opens, so it reads view even if no viewer
                // app is found.
                mTxtDownloadSolution.setText("Click here to view solution");

                File file = null;
                if (solutionFile.contains(".pdf")) {
                    file = new File(Environment.getExternalStorageDirectory() + "/CaldeTra/" + solutionFile);
                } else {
                    file = new File(Environment.getExternalStorageDirectory() + "/CaldeTra/" + solutionFile);
                }

                if (file.exists()) {
                    Intent intent1 = new Intent(Intent.ACTION_VIEW);
                    intent1.setDataAndType(FileProvider.getUriForFile(ViewDetailsActivity.this, getApplicationContext().getPackageName() + ".provider", file),
                            solutionFile.contains(".doc") ? "application/msword" : "application/pdf");
                    intent1.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_GRANT_READ_URI_PERMISSION);

                    PackageManager pkgManager = getPackageManager();
                    List<ResolveInfo> list = pkgManager.queryIntentActivities(intent1, 0);
                    StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                    StrictMode.setVmPolicy(builder.build());
                    if (list.size() > 0) {
                        startActivity(intent1);
                    } else {
                        Toast.makeText(ViewDetailsActivity.this, "There is no application to show pdf file", Toast.LENGTH_SHORT).show();
                    }
                }
                super.onPostExecute(result);

            } else {
                Toast.makeText(ViewDetailsActivity.this, "Error in downloading the file, please try again later.",
                        Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected void onPreExecute() {

            // Shows the shared dialog before the background work starts; onPostExecute dismisses
            // it.
            progressDialog.show();
            super.onPreExecute();
        }

    }

}
