/*
 * Connects FreeTeachersActivity's spinner, list and no-record fields to their views by id. The
 * constructor fails if any of the three is missing, and unbind clears the three fields again.
 */
package com.caldetra.ui;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caldetra.R;

public class FreeTeachersActivity_ViewBinding implements Unbinder {
  private FreeTeachersActivity target;

  public FreeTeachersActivity_ViewBinding(FreeTeachersActivity target, View source) {
    this.target = target;

    target.mSpnDays = Utils.findRequiredViewAsType(source, R.id.spinDays, "field 'mSpnDays'", Spinner.class);
    target.mRecyclerTeachers = Utils.findRequiredViewAsType(source, R.id.recyclerFreeTeachers, "field 'mRecyclerTeachers'", RecyclerView.class);
    target.mLayoutNoRecord = Utils.findRequiredViewAsType(source, R.id.relative_no_record, "field 'mLayoutNoRecord'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    FreeTeachersActivity target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSpnDays = null;
    target.mRecyclerTeachers = null;
    target.mLayoutNoRecord = null;
  }
}
