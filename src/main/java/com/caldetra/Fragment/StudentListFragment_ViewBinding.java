/*
 * Connects StudentListFragment's annotated fields to views in the inflated layout and sends
 * sort-button clicks to its OnClick method. The constructor looks up each view by id and fails if
 * one is missing or of the wrong type. unbind clears the fields and the click listener and may run
 * only once.
 */
package com.caldetra.Fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.caldetra.R;

public class StudentListFragment_ViewBinding implements Unbinder {
  private StudentListFragment target;

  private View fabView;

  public StudentListFragment_ViewBinding(final StudentListFragment target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing or the view has another type, and the message names the field.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerPreviousWork, "field 'mRecyclerView'", RecyclerView.class);
    target.mTxtEmpty = Utils.findRequiredViewAsType(source, android.R.id.empty, "field 'mTxtEmpty'", TextView.class);
    target.mRecyclerTime = Utils.findRequiredViewAsType(source, R.id.recyclerTime, "field 'mRecyclerTime'", RecyclerView.class);
    target.mTxtDate = Utils.findRequiredViewAsType(source, R.id.date, "field 'mTxtDate'", TextView.class);
    view = Utils.findRequiredView(source, R.id.fab, "field 'fab' and method 'OnClick'");
    target.fab = Utils.castView(view, R.id.fab, "field 'fab'", FloatingActionButton.class);
    fabView = view;
    // The debouncing listener drops rapid repeat clicks before they reach OnClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    target.edtSearch = Utils.findRequiredViewAsType(source, R.id.edtSearch, "field 'edtSearch'", EditText.class);
  }

  @Override
  public void unbind() {
    StudentListFragment target = this.target;
    // A second unbind throws, because the target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mTxtEmpty = null;
    target.mRecyclerTime = null;
    target.mTxtDate = null;
    target.fab = null;
    target.edtSearch = null;

    // Removing the listener stops the button from keeping a reference to the fragment.
    fabView.setOnClickListener(null);
    fabView = null;
  }
}
