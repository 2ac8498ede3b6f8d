/*
 * Looks up the toolbar, pager and page indicator of ImageSlideActivtiy by id in the source view,
 * stores them in its fields, and sets them back to null on unbind.
 */
package com.caldetra.ui;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caldetra.R;
import com.caldetra.utils.CirclePageIndicator;

public class ImageSlideActivtiy_ViewBinding implements Unbinder {
  private ImageSlideActivtiy target;

  /**
   * Each lookup throws when the id is absent or the view has another type, naming the field in the
   * message.
   */
  public ImageSlideActivtiy_ViewBinding(ImageSlideActivtiy target, View source) {
    this.target = target;

    target.mActionBarToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_actionbar, "field 'mActionBarToolbar'", Toolbar.class);
    target.myPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'myPager'", ViewPager.class);
    target.mIndicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'mIndicator'", CirclePageIndicator.class);
  }

  @Override
  public void unbind() {
    ImageSlideActivtiy target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mActionBarToolbar = null;
    target.myPager = null;
    target.mIndicator = null;
  }
}
