package com.caldetra.ui;

import android.os.Bundle;

import com.caldetra.R;
import com.caldetra.utils.AppUtils;

import common.base.activity.BaseActivity;

/**
 * Shared base of the screens that the app only opens: the plain layout with the toolbar set as
 * action bar, the title the subclass names, and the Up arrow (BaseActivity makes it act as Back).
 */
public abstract class PlainScreenActivity extends BaseActivity {

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_plain;
    }

    /**
     * The text shown in the action bar.
     */
    protected abstract String getScreenTitle();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (hasToolbar()) {
            setSupportActionBar(getToolbar());
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(AppUtils.getDrawable(this, R.drawable.ic_up));
            getSupportActionBar().setTitle(getScreenTitle());
        }
    }
}
