/*
 * Keeps its own list of WeekDay objects, which setItems replaces wholesale before redrawing every
 * row. Each row's width is fixed when its view is created, from the RecyclerView's width at that
 * moment, so rows made before the strip is laid out keep the layout's own width. Taps look up the
 * day from the holder's current position and pass it to the listener.
 */
package com.caldetra.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.caldetra.R;
import com.caldetra.model.WeekDay;

import java.util.ArrayList;
import java.util.List;

/**
 * The seven-day strip above a timetable: day name over day of month, with the selected day's
 * date highlighted. The days share the width of the strip when it is known.
 */
public class AdapterHorizontalList extends RecyclerView.Adapter<AdapterHorizontalList.ViewHolder> {

    /**
     * The strip's width is divided by this count to size one day.
     */
    private static final int DAYS_SHOWN = 7;

    private final Context context;
    private final RecyclerView recyclerView;
    private final OnDateClickListener listener;
    private final ArrayList<WeekDay> items = new ArrayList<>();

    public AdapterHorizontalList(Context context, RecyclerView recyclerView, OnDateClickListener listener) {
        this.context = context;
        this.recyclerView = recyclerView;
        this.listener = listener;
    }

    public void setItems(List<WeekDay> days) {
        items.clear();
        items.addAll(days);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_week_day, parent, false);
        // Padding is subtracted first. For example, a 721 px strip with 10 px padding on each side
        // leaves 701, and 701 / 7 gives 100 px per day; integer division drops the remainder of 1.
        // Before layout the width is 0, so the result is not positive and the row keeps its layout
        // width.
        int width = recyclerView.getWidth() - recyclerView.getPaddingLeft() - recyclerView.getPaddingRight();
        if (width > 0) {
            view.getLayoutParams().width = width / DAYS_SHOWN;
        }
        final ViewHolder holder = new ViewHolder(view);
        view.setOnClickListener(v -> {
            // The position is read at tap time, not when the holder is created, because the holder
            // is reused for other days. During a pending data change it is NO_POSITION, and the
            // tap is ignored.
            int position = holder.getBindingAdapterPosition();
            if (position != RecyclerView.NO_POSITION && listener != null) {
                listener.onDateClick(v, items.get(position), position);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        WeekDay day = items.get(position);
        holder.txtDay.setText(day.dayName);
        holder.txtDate.setText(day.date);
        // Both branches set the text and background colours, because a recycled row would
        // otherwise keep the previous day's highlight.
        if (day.isSelected()) {
            holder.txtDate.setTextColor(ContextCompat.getColor(context, android.R.color.white));
            holder.txtDate.setBackgroundColor(ContextCompat.getColor(context, R.color.theme_primary));
        } else {
            holder.txtDate.setTextColor(ContextCompat.getColor(context, android.R.color.black));
            holder.txtDate.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Receives a tap on a day: the day's view (it holds R.id.txtDate), the day and its position.
     */
    public interface OnDateClickListener {
        void onDateClick(View itemView, WeekDay weekDay, int position);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView txtDay;
        final TextView txtDate;

        ViewHolder(View itemView) {
            super(itemView);
            txtDay = itemView.findViewById(R.id.txtDay);
            txtDate = itemView.findViewById(R.id.txtDate);
        }
    }
}
