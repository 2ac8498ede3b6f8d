/*
 * Draws a row of dots, one for each page of a ViewPager's adapter, and fills the dot of the
 * selected page. setViewPager registers this view as the pager's page-change listener and puts an
 * observer on the adapter. A change in the adapter's data makes the view measure and draw again,
 * and a page selection updates currentPage. onMeasure sizes the row from the page count, the
 * radius and the stroke, and onDraw centres it in the space inside the padding. Only the adapter
 * present when setViewPager runs is observed.
 */
package com.caldetra.utils;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.caldetra.R;

/**
 * A row of dots under a ViewPager, one per page, with the current page's dot filled.
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {

    /**
     * Transparent by default, so pages that are not shown appear only as their grey outline.
     */
    private final Paint pagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * A change in the data can change the page count, and with it the width, so a new layout is
     * requested as well as a redraw.
     */
    private final DataSetObserver adapterObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            requestLayout();
            invalidate();
        }
    };

    private ViewPager viewPager;
    /**
     * Kept apart from viewPager.getAdapter() so the same adapter is unregistered later, even if
     * the pager has been given another one in the meantime.
     */
    private PagerAdapter observedAdapter;
    /**
     * Not limited to the page count; if it is outside 0..count-1, no dot is filled.
     */
    private int currentPage;
    private float radius;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        // 3dp by default, e.g. 9px at density 3.
        radius = 3 * density;
        pagePaint.setStyle(Paint.Style.FILL);
        pagePaint.setColor(Color.TRANSPARENT);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(Color.GRAY);
        strokePaint.setStrokeWidth(density);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(ContextCompat.getColor(context, R.color.theme_primary));
    }

    /**
     * Follows the pager: one dot per page of its adapter, redrawn on every page change.
     */
    public void setViewPager(ViewPager pager) {
        // Passing the same pager again returns early, so the listener and observer are not added
        // twice.
        if (viewPager == pager) {
            return;
        }
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
        if (observedAdapter != null) {
            observedAdapter.unregisterDataSetObserver(adapterObserver);
            observedAdapter = null;
        }
        viewPager = pager;
        if (pager != null) {
            pager.addOnPageChangeListener(this);
            observedAdapter = pager.getAdapter();
            if (observedAdapter != null) {
                observedAdapter.registerDataSetObserver(adapterObserver);
            }
            // Taken from the pager now, because onPageSelected only reports later changes.
            currentPage = pager.getCurrentItem();
        }
        requestLayout();
        invalidate();
    }

    public void setRadius(float radius) {
        this.radius = radius;
        requestLayout();
        invalidate();
    }

    /**
     * Fill of the dots of the pages not shown.
     */
    public void setPageColor(int color) {
        pagePaint.setColor(color);
        invalidate();
    }

    /**
     * Fill of the current page's dot.
     */
    public void setFillColor(int color) {
        fillPaint.setColor(color);
        invalidate();
    }

    public void setStrokeColor(int color) {
        strokePaint.setColor(color);
        invalidate();
    }

    public void setStrokeWidth(float width) {
        strokePaint.setStrokeWidth(width);
        requestLayout();
        invalidate();
    }

    private int getPageCount() {
        if (viewPager == null || viewPager.getAdapter() == null) {
            return 0;
        }
        return viewPager.getAdapter().getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example: radius 9, stroke 3, 4 pages, no padding gives a width of ceil(72 + 27 + 3) =
        // 102 and a height of 21; resolveSize then fits these to the parent's limits.
        int count = getPageCount();
        float stroke = strokePaint.getStrokeWidth();
        // Dots are 2 * radius wide with one radius of space between them.
        int wanted = (int) Math.ceil(getPaddingLeft() + getPaddingRight()
                + count * 2 * radius + Math.max(0, count - 1) * radius + stroke);
        int wantedHeight = (int) Math.ceil(getPaddingTop() + getPaddingBottom() + 2 * radius + stroke);
        setMeasuredDimension(resolveSize(wanted, widthMeasureSpec), resolveSize(wantedHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(@NonNull Canvas canvas) {
        super.onDraw(canvas);
        int count = getPageCount();
        if (count == 0) {
            return;
        }
        // Distance between dot centres: a dot's 2 * radius plus a radius of gap.
        float step = 3 * radius;
        float rowWidth = count * 2 * radius + (count - 1) * radius;
        int left = getPaddingLeft();
        int contentWidth = getWidth() - left - getPaddingRight();
        // Centres the row, e.g. a content width of 102 and a rowWidth of 99 give a first centre at
        // 1.5 + 9 = 10.5.
        float firstX = left + (contentWidth - rowWidth) / 2f + radius;
        int top = getPaddingTop();
        float centerY = top + (getHeight() - top - getPaddingBottom()) / 2f;
        // The stroke sits inside the dot, so thin and thick strokes keep the same outer size.
        float strokeRadius = radius - strokePaint.getStrokeWidth() / 2f;

        for (int i = 0; i < count; i++) {
            float x = firstX + i * step;
            canvas.drawCircle(x, centerY, radius, i == currentPage ? fillPaint : pagePaint);
            // No outline is drawn when the stroke width is 0, or when the stroke is at least twice
            // the radius and so leaves no inner radius.
            if (strokePaint.getStrokeWidth() > 0 && strokeRadius > 0) {
                canvas.drawCircle(x, centerY, strokeRadius, strokePaint);
            }
        }
    }

    /**
     * Scroll offsets are ignored, so the filled dot jumps when a page is selected instead of
     * sliding.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // The width does not depend on the selected page, so a redraw is enough and no new layout
        // is needed.
        currentPage = position;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
