package com.caldetra.ui;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.caldetra.R;

/**
 * A student's performance screen, opened from the student lists with the student's name in
 * CLASS_NAME. It binds its views through the checked-in PerformanceActivity_ViewBinding and shows
 * the toolbar with the student's name; it loads no list.
 */
public class PerformanceActivity extends PlainScreenActivity {

    @BindView(R.id.recyclerPreviousWork)
    RecyclerView mRecyclerView;
    @BindView(R.id.relative_no_record)
    RelativeLayout mLayoutNoRecord;
    @BindView(R.id.headerbar)
    LinearLayout mLayout;
    @BindView(R.id.empty_text)
    TextView mTxtEmpty;
    @BindView(R.id.image_no_record)
    ImageView mImgHW;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_performance;
    }

    /**
     * Both callers put the student's name under CLASS_NAME.
     */
    @Override
    protected String getScreenTitle() {
        String name = getIntent().getStringExtra("CaldeTra.intent.extra.CLASS_NAME");
        return name != null ? "Performance - " + name : "Performance";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }
}
