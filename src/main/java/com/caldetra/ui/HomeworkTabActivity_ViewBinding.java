/*
 * Looks up the tab layout, view pager and fragment container of HomeworkTabActivity by id in the
 * source view, stores them in its fields, and clears them on unbind.
 */
package com.caldetra.ui;

import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.caldetra.R;

public class HomeworkTabActivity_ViewBinding implements Unbinder {
  private HomeworkTabActivity target;

  /**
   * findRequiredViewAsType throws when a view with that id is missing or has another type, and the
   * quoted field name appears in that error.
   */
  public HomeworkTabActivity_ViewBinding(HomeworkTabActivity target, View source) {
    this.target = target;

    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'viewPager'", ViewPager.class);
    target.mPager = Utils.findRequiredViewAsType(source, R.id.pagerNew, "field 'mPager'", LinearLayout.class);
  }

  /**
   * unbind can run once per binding; a second call throws IllegalStateException because target was
   * set to null on the first.
   */
  @Override
  public void unbind() {
    HomeworkTabActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.viewPager = null;
    target.mPager = null;
  }
}
