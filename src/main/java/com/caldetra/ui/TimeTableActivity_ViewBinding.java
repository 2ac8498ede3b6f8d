/*
 * Copies four views, found by id in the activity's window or a given root view, into
 * TimeTableActivity's fields, and clears them again on unbind.
 */
package com.caldetra.ui;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caldetra.R;

/**
 * Binds TimeTableActivity's timetable list, date label, week strip and empty text by id. The date
 * label's click is wired in onCreate, so no listener is set here.
 */
public class TimeTableActivity_ViewBinding implements Unbinder {
  private TimeTableActivity target;

  @UiThread
  public TimeTableActivity_ViewBinding(TimeTableActivity target) {
    // This form searches the whole decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TimeTableActivity_ViewBinding(TimeTableActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type; the quoted
    // field name goes into that error.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mTxtDate = Utils.findRequiredViewAsType(source, R.id.mTxtDate, "field 'mTxtDate'", TextView.class);
    target.mRecyclerViewTime = Utils.findRequiredViewAsType(source, R.id.mRecyclerViewTime, "field 'mRecyclerViewTime'", RecyclerView.class);
    target.mTxtEmpty = Utils.findRequiredViewAsType(source, R.id.mTxtEmpty, "field 'mTxtEmpty'", TextView.class);
  }

  @Override
  public void unbind() {
    TimeTableActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes a second unbind fail at the check above.
    this.target = null;

    target.mRecyclerView = null;
    target.mTxtDate = null;
    target.mRecyclerViewTime = null;
    target.mTxtEmpty = null;
  }
}
