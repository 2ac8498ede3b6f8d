/*
 * Binds the search screen's views by id and wires their clicks for SearchStudentActivity's
 * annotated fields. The constructor looks up each required view, casts it and stores it on the
 * target. The search field and the clear icon also get debounced listeners that forward to
 * target.onClick. unbind then nulls those fields and listeners, and a second call throws.
 */
package com.caldetra.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caldetra.R;

public class SearchStudentActivity_ViewBinding implements Unbinder {
    /**
     * Held until unbind. A null value afterwards marks the bindings as cleared.
     */
    private SearchStudentActivity target;
    /**
     * Kept, like viewImgCross, so unbind can detach its click listener.
     */
    private View viewEdtSearch;
    private View viewImgCross;

    public SearchStudentActivity_ViewBinding(final SearchStudentActivity target, View source) {
        this.target = target;


        // findRequiredView throws, naming this description, if the layout lacks the id.
        View view = Utils.findRequiredView(source, R.id.edtSearch, "field 'edtSearch' and method 'onClick'");
        target.edtSearch = Utils.castView(view, R.id.edtSearch, "field 'edtSearch'", EditText.class);
        viewEdtSearch = view;
        // The debouncing listener drops repeat clicks that arrive before the first one is handled.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });

        view = Utils.findRequiredView(source, R.id.imageView, "field 'imgCross' and method 'onClick'");
        target.imgCross = Utils.castView(view, R.id.imageView, "field 'imgCross'", ImageView.class);
        viewImgCross = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });

        target.mLayoutNoRecord = Utils.findRequiredViewAsType(source, R.id.relative_no_record, "field 'mLayoutNoRecord'", RelativeLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerSearchStudent, "field 'mRecyclerView'", RecyclerView.class);


    }

    @Override
    public void unbind() {
        SearchStudentActivity target = this.target;
        // A second unbind fails here because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");


        this.target = null;


        target.edtSearch = null;
        target.imgCross = null;


        target.mLayoutNoRecord = null;
        target.mRecyclerView = null;


        viewEdtSearch.setOnClickListener(null);
        viewEdtSearch = null;

        viewImgCross.setOnClickListener(null);
        viewImgCross = null;

    }
}
