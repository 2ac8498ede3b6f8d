package com.caldetra.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** Test helper: lays a whole list out, so that every row has a view to tap. */
final class ListRows {

    private ListRows() {
    }

    /** The view of row i. */
    static View row(RecyclerView list, int i) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 8000);
        return list.findViewHolderForAdapterPosition(i).itemView;
    }
}
