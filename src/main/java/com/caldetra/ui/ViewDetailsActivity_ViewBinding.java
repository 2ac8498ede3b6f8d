/*
 * Looks up the activity's views in a root view, stores them in the activity's fields and makes
 * seven views forward taps to the activity's onClick. The one-argument constructor passes the
 * window's decor view to the two-argument one, which does all the lookups. Each clickable view is
 * also kept in a field of this binding, so unbind can detach its listener after the activity's
 * fields are nulled. unbind may run once, after construction; from then on every bound field of
 * the activity is null.
 */
package com.caldetra.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.caldetra.R;

/**
 * ButterKnife binding for ViewDetailsActivity. It fills the view fields and routes clicks on the
 * buttons, the link icons, the copy icon and the download text to onClick. unbind releases them.
 */
public class ViewDetailsActivity_ViewBinding implements Unbinder {
    /**
     * Held until unbind; being null is also what marks the bindings as already cleared.
     */
    private ViewDetailsActivity target;

    /**
     * These keep the clickable views apart from the activity's fields (img_copy has no field at
     * all), so their listeners can still be removed in unbind after the activity's fields are set
     * to null.
     */
    private View viewBtnCancel;
    private View viewBtnSave;
    private View viewBtnSubmitHomework;
    private View viewImgStudyLink;
    private View viewImgYouTube;
    private View viewImgCopy;
    private View viewTextDownload;

    @UiThread
    public ViewDetailsActivity_ViewBinding(ViewDetailsActivity target) {
        // Searches the whole window content, so the activity's content view must already be set; a
        // required id that cannot be found makes ButterKnife throw IllegalStateException with the
        // description string.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ViewDetailsActivity_ViewBinding(final ViewDetailsActivity target, View source) {
        // Stored first so unbind can reach the activity and tell whether bindings are still live.
        this.target = target;

        View view;
        // A view that is both a field and a click target is looked up once; the debouncing
        // listener drops rapid repeated taps before they reach onClick.
        target.layoutFromDate = Utils.findRequiredViewAsType(source, R.id.layout_fromDate, "field 'layoutFromDate'", LinearLayout.class);
        // The description names both the field and the method, so an error from a missing view
        // points at both uses of this id.
        view = Utils.findRequiredView(source, R.id.imgYouTube, "field 'imgYouTube' and method 'onClick'");
        // castView throws if the view found under this id is not an ImageView.
        target.imgYouTube = Utils.castView(view, R.id.imgYouTube, "field 'imgYouTube'", ImageView.class);
        viewImgYouTube = view;
        // The listener captures the final constructor parameter, not this.target, so clearing
        // this.target in unbind does not stop taps; only removing the listener does.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                // All seven listeners call the same onClick with the tapped view, so onClick has
                // only that argument to tell the views apart.
                target.onClick(clickedView);
            }
        });
        target.mLinearImage = Utils.findRequiredViewAsType(source, R.id.Linear_image, "field 'mLinearImage'", LinearLayout.class);
        target.mTxtType = Utils.findRequiredViewAsType(source, R.id.txtType, "field 'mTxtType'", TextView.class);
        target.mTxtlblTime = Utils.findRequiredViewAsType(source, R.id.txtTimeLabel, "field 'mTxtlblTime'", TextView.class);
        target.mTxtCreatedDate = Utils.findRequiredViewAsType(source, R.id.txtCreatedDate, "field 'mTxtCreatedDate'", TextView.class);
        target.mTxtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'mTxtTitle'", TextView.class);
        target.mTxtTitleDetail = Utils.findRequiredViewAsType(source, R.id.txtTitleDetail, "field 'mTxtTitleDetail'", TextView.class);
        target.mTxtTime = Utils.findRequiredViewAsType(source, R.id.txtTime, "field 'mTxtTime'", TextView.class);
        target.mTxtFromDate = Utils.findRequiredViewAsType(source, R.id.txtFromDate, "field 'mTxtFromDate'", TextView.class);
        target.mTxtSendTo = Utils.findRequiredViewAsType(source, R.id.txtSendTo, "field 'mTxtSendTo'", TextView.class);
        view = Utils.findRequiredView(source, R.id.imgStudyLink, "field 'imgStudyLink' and method 'onClick'");
        target.imgStudyLink = Utils.castView(view, R.id.imgStudyLink, "field 'imgStudyLink'", ImageView.class);
        viewImgStudyLink = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        target.mTxtNoticeFor = Utils.findRequiredViewAsType(source, R.id.txtNoticeFor, "field 'mTxtNoticeFor'", TextView.class);
        target.mtxtDummyNoticeFor = Utils.findRequiredViewAsType(source, R.id.txtdummyNoticeFor, "field 'mtxtDummyNoticeFor'", TextView.class);
        // Bound as a LinearLayout, so the activity's field must be declared with a type a
        // LinearLayout can be cast to.
        target.mTxtSendLayout = Utils.findRequiredViewAsType(source, R.id.p_send_layout, "field 'mTxtSendLayout'", LinearLayout.class);
        target.mTxtContent = Utils.findRequiredViewAsType(source, R.id.txtContent, "field 'mTxtContent'", TextView.class);
        target.mTxtSubject = Utils.findRequiredViewAsType(source, R.id.txtSubject, "field 'mTxtSubject'", TextView.class);
        target.mTxtTeacher = Utils.findRequiredViewAsType(source, R.id.txtTeacher, "field 'mTxtTeacher'", TextView.class);
        target.mTxtClass = Utils.findRequiredViewAsType(source, R.id.txtClass, "field 'mTxtClass'", TextView.class);
        target.txtDetailsPhoto = Utils.findRequiredViewAsType(source, R.id.txtDetailsPhoto, "field 'txtDetailsPhoto'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btnCancel, "field 'mBtnCancel' and method 'onClick'");
        target.mBtnCancel = Utils.castView(view, R.id.btnCancel, "field 'mBtnCancel'", Button.class);
        viewBtnCancel = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.btnSave, "field 'mBtnSave' and method 'onClick'");
        target.mBtnSave = Utils.castView(view, R.id.btnSave, "field 'mBtnSave'", Button.class);
        viewBtnSave = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        // Like the other clickable views, the button must exist in the layout even when it is not
        // shown, because a missing id aborts the whole binding.
        view = Utils.findRequiredView(source, R.id.btnSubmitHomework, "field 'btnSubmitHomework' and method 'onClick'");
        target.btnSubmitHomework = Utils.castView(view, R.id.btnSubmitHomework, "field 'btnSubmitHomework'", Button.class);
        viewBtnSubmitHomework = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        // The only editable view bound here; it gets no listener.
        target.mEdtContent = Utils.findRequiredViewAsType(source, R.id.edtContent, "field 'mEdtContent'", EditText.class);
        // The id textDownload feeds the field mTxtDownloadSolution; the two names differ, so
        // renaming either one means keeping this pairing in step.
        view = Utils.findRequiredView(source, R.id.textDownload, "field 'mTxtDownloadSolution' and method 'onClick'");
        target.mTxtDownloadSolution = Utils.castView(view, R.id.textDownload, "field 'mTxtDownloadSolution'", TextView.class);
        viewTextDownload = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        // The field txtNote is filled from the id txtNotice.
        target.txtNote = Utils.findRequiredViewAsType(source, R.id.txtNotice, "field 'txtNote'", TextView.class);
        // img_copy is only a click target, not a field.
        view = Utils.findRequiredView(source, R.id.img_copy, "method 'onClick'");
        viewImgCopy = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        // Copied to a local and this.target cleared before the fields are nulled, so a second call
        // reaches the null check and throws instead of nulling the fields again.
        ViewDetailsActivity target = this.target;
        // Calling unbind a second time throws, because target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // All 26 fields set by the constructor are nulled here; a field added to the constructor
        // needs a matching line in this list.
        target.layoutFromDate = null;
        target.imgYouTube = null;
        target.mLinearImage = null;
        target.mTxtType = null;
        target.mTxtlblTime = null;
        target.mTxtCreatedDate = null;
        target.mTxtTitle = null;
        target.mTxtTitleDetail = null;
        target.mTxtTime = null;
        target.mTxtFromDate = null;
        target.mTxtSendTo = null;
        target.imgStudyLink = null;
        target.mTxtNoticeFor = null;
        target.mtxtDummyNoticeFor = null;
        target.mTxtSendLayout = null;
        target.mTxtContent = null;
        target.mTxtSubject = null;
        target.mTxtTeacher = null;
        target.mTxtClass = null;
        target.txtDetailsPhoto = null;
        target.mBtnCancel = null;
        target.mBtnSave = null;
        target.btnSubmitHomework = null;
        target.mEdtContent = null;
        target.mTxtDownloadSolution = null;
        target.txtNote = null;

        // Listeners are removed so the views no longer hold references back to the activity.
        viewBtnCancel.setOnClickListener(null);
        // Each binding-side reference is dropped only after its listener is cleared, because the
        // listener can only be removed through this reference.
        viewBtnCancel = null;
        viewBtnSave.setOnClickListener(null);
        viewBtnSave = null;
        viewBtnSubmitHomework.setOnClickListener(null);
        viewBtnSubmitHomework = null;
        viewImgStudyLink.setOnClickListener(null);
        viewImgStudyLink = null;
        viewImgYouTube.setOnClickListener(null);
        viewImgYouTube = null;
        viewImgCopy.setOnClickListener(null);
        viewImgCopy = null;
        viewTextDownload.setOnClickListener(null);
        viewTextDownload = null;
    }
}
