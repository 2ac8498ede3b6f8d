/*
 * Shows a read-only preview of a notice or work item built entirely from intent extras. onCreate
 * sets up the toolbar and hands the extras to bindNoticeData. That method fills the text views,
 * hides optional rows whose values are missing, renders the description as HTML with clickable
 * links, and adds thumbnails. showImages clears the thumbnail container and adds one tappable
 * image per Uri; showPdf then appends a PDF icon that opens the file in an external viewer. Only
 * showImages clears the container, so it must run before showPdf.
 */
package com.caldetra.ui;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.caldetra.R;
import com.caldetra.utils.AppUtils;

import common.base.activity.BaseActivity;

import java.io.File;
import java.util.ArrayList;

public class PreviewActivity extends BaseActivity {

    @BindView(R.id.txtTitle)
    TextView mTxtTitle;
    @BindView(R.id.txtTitleDetail)
    TextView mTxtTitleDetail;
    @BindView(R.id.txtTime)
    TextView mTxtTime;
    @BindView(R.id.txtDateFrom)
    TextView mTxtDateFrom;
    @BindView(R.id.txtFromDate)
    TextView mTxtFromDate;
    @BindView(R.id.txtContent)
    TextView mTxtContent;

    @BindView(R.id.txtSend)
    TextView mTxtSendTo;

    @BindView(R.id.txtTeacher)
    TextView mTxtTeacher;

    @BindView(R.id.txtSubject)
    TextView mTxtSubject;

    @BindView(R.id.txtNoticeFor)
    TextView mTxtNoticeFor;

    @BindView(R.id.txtType)
    TextView mTxtType;

    @BindView(R.id.txtClass)
    TextView mTxtClass;

    /**
     * Bound to the txtDummy view but used to show the selected date extra.
     */
    @BindView(R.id.txtDummy)
    TextView mTxtCreatedDate;

    @BindView(R.id.txtlblTime)
    TextView mTxtlblTime;

    @BindView(R.id.image_linear)
    LinearLayout mLinearImage;
    @BindView(R.id.btn_reply_layout)
    LinearLayout mTxtSendLayout;

    @BindView(R.id.txtPhotodetail)
    TextView txtDetailsPhoto;

    /**
     * Shows the "extra_entity_for" value.
     */
    @BindView(R.id.txtDummyNoticeFor)
    TextView mtxtDummyNoticeFor;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_preview;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

        if (hasToolbar()) {
            setSupportActionBar(getToolbar());
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(AppUtils.getDrawable(this, R.drawable.ic_up));
            getSupportActionBar().setTitle("Preview");
        }

        Bundle b = getIntent().getExtras();
        // With no extras nothing is bound and the layout keeps its default content.
        if (b != null) {

            if (b.getString("CaldeTra.intent.extra.CALL_FROM").equalsIgnoreCase("Work")) {
            }


            bindNoticeData(b);

        }
    }

    private void bindNoticeData(Bundle bundle) {

        // The title label and value are shown or hidden together; an empty string counts as
        // missing.
        if (bundle.containsKey(AppUtils.TITLE) && !TextUtils.isEmpty(bundle.getString(AppUtils.TITLE))) {
            mTxtTitleDetail.setText(bundle.getString(AppUtils.TITLE));
            mTxtTitle.setVisibility(View.VISIBLE);
            mTxtTitleDetail.setVisibility(View.VISIBLE);

        } else {
            mTxtTitle.setVisibility(View.GONE);
            mTxtTitleDetail.setVisibility(View.GONE);

        }

        // A missing date hides both the time value and its label; when present only the text is
        // set, so visibility stays as the layout defines it.
        if (bundle.containsKey("CaldeTra.intent.extra.DATE") && !TextUtils.isEmpty(bundle.getString("CaldeTra.intent.extra.DATE"))) {
            mTxtTime.setText(bundle.getString("CaldeTra.intent.extra.DATE"));
        } else {
            mTxtTime.setVisibility(View.GONE);
            mTxtlblTime.setVisibility(View.GONE);
        }

        if (bundle.containsKey("CaldeTra.intent.extra.FROM_DATE") && !TextUtils.isEmpty(bundle.getString("CaldeTra.intent.extra.FROM_DATE"))) {
            mTxtFromDate.setText(bundle.getString("CaldeTra.intent.extra.FROM_DATE"));
        } else {
            mTxtFromDate.setVisibility(View.GONE);
            mTxtDateFrom.setVisibility(View.GONE);
        }

        // The description is parsed as HTML, and LinkMovementMethod makes the links in it
        // clickable.
        mTxtContent.setText(Html.fromHtml(bundle.getString("CaldeTra.intent.extra.DESCRIPTION")));
        mTxtContent.setMovementMethod(LinkMovementMethod.getInstance());
        mTxtCreatedDate.setText(bundle.getString("CaldeTra.intent.extra.SELECTED_DATE"));
        mTxtSubject.setText(bundle.getString("CaldeTra.intent.extra.SUBJECT"));
        mTxtTeacher.setText(bundle.getString("CaldeTra.intent.extra.TEACHER"));
        mTxtClass.setText(bundle.getString("CaldeTra.intent.extra.CLASS_NAME"));
        mtxtDummyNoticeFor.setText(bundle.getString("extra_entity_for"));
        // Images arrive as a parcelable list of Uris; a null or empty list leaves the container
        // empty.
        showImages(bundle.getParcelableArrayList("CaldeTra.intent.extra.IMAGES"));

        // Runs after showImages because showImages clears the container that showPdf adds to.
        if (bundle.containsKey(AppUtils.PDF_PATH) && !TextUtils.isEmpty(bundle.getString(AppUtils.PDF_PATH))) {
            showPdf(bundle.getString(AppUtils.PDF_PATH));
        }
    }

    /**
     * Adds one PDF thumbnail using the same item layout as images, with its remove button hidden.
     */
    private void showPdf(final String path) {

        new ArrayList<>();

        // Makes the attachments label visible even when there are no images.
        txtDetailsPhoto.setVisibility(View.VISIBLE);
        View childView = ((LayoutInflater) getSystemService(
                Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.image_view_home_work, null);
        final ImageView iv = (ImageView) childView.findViewById(R.id.imageviewMain);
        childView.findViewById(R.id.btnCross).setVisibility(View.GONE);


        iv.setImageDrawable(AppUtils.getDrawable(this, R.drawable.pdf));

        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    File file = new File(path);
                    // A path to a missing file makes the tap do nothing.
                    if (file.exists()) {
                        // The file is shared through a FileProvider whose authority is the package
                        // name plus ".provider", and read permission is granted to the viewer.
                        Uri pdfUri = FileProvider.getUriForFile(PreviewActivity.this,
                                getApplicationContext().getPackageName() + ".provider", file);
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.setDataAndType(pdfUri, "application/pdf");
                        try {

                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


        mLinearImage.addView(childView);
    }

    private void showImages(final ArrayList<Uri> images) {

        // Clearing first keeps thumbnails from piling up if binding runs again.
        mLinearImage.removeAllViews();


        new ArrayList<>();
        if (images != null && images.size() > 0) {
            txtDetailsPhoto.setVisibility(View.VISIBLE);
            int i = 0;
            for (int j = 0; j < images.size(); j++) {
                View childView = ((LayoutInflater) getSystemService(
                        Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.image_view_home_work, null);
                final ImageView iv = (ImageView) childView.findViewById(R.id.imageviewMain);
                childView.findViewById(R.id.btnCross).setVisibility(View.GONE);

                // Copied into a final local so each click listener opens its own image.
                final int index = j;

                // View ids start at 0 and rise with j, so they match the list positions.
                iv.setId(i++);
                // Placeholder icon shown until Glide finishes loading the Uri into the view.
                iv.setImageDrawable(AppUtils.getDrawable(this, R.drawable.gallery_info));

                Glide.with(PreviewActivity.this).load(images.get(j)).into(iv);


                iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String.valueOf(images.get(index));


                        // The Uri is passed to the viewer as a string extra.
                        startActivity(new Intent(PreviewActivity.this, ImageViewerActivity.class)
                                .putExtra(AppUtils.IMAGE_URL, images.get(index) + ""));

                    }
                });

                mLinearImage.addView(childView);
            }
        }
    }

}
