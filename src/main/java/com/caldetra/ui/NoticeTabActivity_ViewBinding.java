/*
 * Attaches and detaches NoticeTabActivity's three view fields: the constructor finds pagerNew,
 * tab_layout and pager in source and casts each to its field type, and unbind sets them back to
 * null.
 */
package com.caldetra.ui;

import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.caldetra.R;

public class NoticeTabActivity_ViewBinding implements Unbinder {
  private NoticeTabActivity target;

  public NoticeTabActivity_ViewBinding(NoticeTabActivity target, View source) {
    this.target = target;

    target.mPager = Utils.findRequiredViewAsType(source, R.id.pagerNew, "field 'mPager'", LinearLayout.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    NoticeTabActivity target = this.target;
    // A second unbind finds target already null and throws, so bindings are cleared once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPager = null;
    target.tabLayout = null;
    target.viewPager = null;
  }
}
