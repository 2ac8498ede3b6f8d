/*
 * Stand-in for MPAndroidChart's LineChart (com.github.mikephil.charting.charts.LineChart).
 * MPAndroidChart is served by no registry reachable from this build, so this plain View takes its
 * place. It draws nothing and offers only what the app uses: the two inflation constructors and
 * View's own setVisibility. Replace this source root with the real library where it can be had.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * An empty view in the place of the line chart; PerformanceTabActivity only hides it.
 */
public class LineChart extends View {

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
