/*
 * Connects PreviewActivity's eighteen view fields to views found by id under a root view, and
 * later clears them. The one-argument constructor uses the activity window's decor view as the
 * root, so it must run after the content view is set, or the required lookups throw. The
 * two-argument constructor binds against any view tree that has the same ids. unbind nulls the
 * same eighteen fields and can run only once.
 */
package com.caldetra.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caldetra.R;

/**
 * ButterKnife binding for PreviewActivity. It only fills the view fields; the screen has no
 * click bindings. unbind releases them.
 */
public class PreviewActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and nulled by unbind; a null value marks the bindings as cleared.
     */
    private PreviewActivity target;

    @UiThread
    public PreviewActivity_ViewBinding(PreviewActivity target) {
        // The decor view is the window's root, so it holds every view of the activity's layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PreviewActivity_ViewBinding(PreviewActivity target, View source) {
        // Kept so that unbind can reach the same fields later.
        this.target = target;

        // findRequiredViewAsType throws if the id is absent from the layout or has another type.
        target.mTxtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'mTxtTitle'", TextView.class);
        target.mTxtTitleDetail = Utils.findRequiredViewAsType(source, R.id.txtTitleDetail, "field 'mTxtTitleDetail'", TextView.class);
        target.mTxtTime = Utils.findRequiredViewAsType(source, R.id.txtTime, "field 'mTxtTime'", TextView.class);
        target.mTxtDateFrom = Utils.findRequiredViewAsType(source, R.id.txtDateFrom, "field 'mTxtDateFrom'", TextView.class);
        target.mTxtFromDate = Utils.findRequiredViewAsType(source, R.id.txtFromDate, "field 'mTxtFromDate'", TextView.class);
        target.mTxtContent = Utils.findRequiredViewAsType(source, R.id.txtContent, "field 'mTxtContent'", TextView.class);
        // Here, and in several lines below, the layout id differs from the field name, so renaming
        // a view in the layout means changing the R.id, not the field.
        target.mTxtSendTo = Utils.findRequiredViewAsType(source, R.id.txtSend, "field 'mTxtSendTo'", TextView.class);
        target.mTxtTeacher = Utils.findRequiredViewAsType(source, R.id.txtTeacher, "field 'mTxtTeacher'", TextView.class);
        target.mTxtSubject = Utils.findRequiredViewAsType(source, R.id.txtSubject, "field 'mTxtSubject'", TextView.class);
        target.mTxtNoticeFor = Utils.findRequiredViewAsType(source, R.id.txtNoticeFor, "field 'mTxtNoticeFor'", TextView.class);
        target.mTxtType = Utils.findRequiredViewAsType(source, R.id.txtType, "field 'mTxtType'", TextView.class);
        target.mTxtClass = Utils.findRequiredViewAsType(source, R.id.txtClass, "field 'mTxtClass'", TextView.class);
        // This field is filled from the view with id txtDummy.
        target.mTxtCreatedDate = Utils.findRequiredViewAsType(source, R.id.txtDummy, "field 'mTxtCreatedDate'", TextView.class);
        target.mTxtlblTime = Utils.findRequiredViewAsType(source, R.id.txtlblTime, "field 'mTxtlblTime'", TextView.class);
        // image_linear and btn_reply_layout are cast to LinearLayout, so giving either id another
        // view type in the layout makes binding throw.
        target.mLinearImage = Utils.findRequiredViewAsType(source, R.id.image_linear, "field 'mLinearImage'", LinearLayout.class);
        target.mTxtSendLayout = Utils.findRequiredViewAsType(source, R.id.btn_reply_layout, "field 'mTxtSendLayout'", LinearLayout.class);
        target.txtDetailsPhoto = Utils.findRequiredViewAsType(source, R.id.txtPhotodetail, "field 'txtDetailsPhoto'", TextView.class);
        target.mtxtDummyNoticeFor = Utils.findRequiredViewAsType(source, R.id.txtDummyNoticeFor, "field 'mtxtDummyNoticeFor'", TextView.class);
    }

    @Override
    public void unbind() {
        // Copied to a local so that the field can be cleared before the activity's fields are
        // nulled.
        PreviewActivity target = this.target;
        // Calling unbind a second time throws, because target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields below are nulled, so any later call stops at the check above.
        this.target = null;

        // From here on the activity's view fields are null, so any code that touches them after
        // unbind gets a NullPointerException.
        target.mTxtTitle = null;
        target.mTxtTitleDetail = null;
        target.mTxtTime = null;
        target.mTxtDateFrom = null;
        target.mTxtFromDate = null;
        target.mTxtContent = null;
        target.mTxtSendTo = null;
        target.mTxtTeacher = null;
        target.mTxtSubject = null;
        target.mTxtNoticeFor = null;
        target.mTxtType = null;
        target.mTxtClass = null;
        target.mTxtCreatedDate = null;
        target.mTxtlblTime = null;
        target.mLinearImage = null;
        target.mTxtSendLayout = null;
        target.txtDetailsPhoto = null;
        // No click listeners were set in the constructor, so after nulling the fields there is
        // nothing left to detach.
        target.mtxtDummyNoticeFor = null;
    }
}
