/*
 * Shows timetable entries in a RecyclerView with period time, class and subject, and forwards taps
 * to one OnItemActionListener. The tapped view can be the row, its menu or dot image, or its
 * attendance, homework, notice or syllabus button. A single handler from OptionPopup.rowClick
 * serves them all: the dot image opens a popup of MENU_OPTIONS labelled by MENU_TITLES and reports
 * the option picked, while every other view reports the row position. addItems appends entries and
 * clearItems removes them, each refreshing every row.
 */
package com.caldetra.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.caldetra.R;
import com.caldetra.model.TeacherTimetableEntry;

import java.util.ArrayList;

/**
 * Lists one day's periods of a teacher. A tap on a row button reports that button; the dot
 * button opens a menu and reports the option picked: 1 syllabus, 2 notice, 3 diary, 5 warning
 * card, 6 performance, 7 achievement card.
 */
public class TimetableAdapter extends RecyclerView.Adapter<TimetableAdapter.ViewHolder> {

    /**
     * There is no 4, so the numbers run 1, 2, 3, 5, 6, 7. They are the values the listener
     * receives for a menu pick, and they are paired by index with MENU_TITLES, so both arrays must
     * keep the same length and order.
     */
    private static final int[] MENU_OPTIONS = {1, 2, 3, 5, 6, 7};
    private static final String[] MENU_TITLES = {"Syllabus", "Notice", "Diary", "Warning Card",
            "Performance", "Achievement Card"};

    private final ArrayList<TeacherTimetableEntry> items = new ArrayList<>();
    private final OnItemActionListener listener;

    public TimetableAdapter(OnItemActionListener listener) {
        this.listener = listener;
    }

    /**
     * Appends, so a different list needs clearItems first.
     */
    public void addItems(ArrayList<TeacherTimetableEntry> entries) {
        items.addAll(entries);
        notifyDataSetChanged();
    }

    public void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final ViewHolder holder = new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_timetable, parent, false));
        // Only img_dot opens the popup. A tap on img_menu reports the row position, as the buttons
        // do.
        View.OnClickListener click = OptionPopup.rowClick(holder, R.id.img_dot, MENU_OPTIONS, MENU_TITLES,
                (v, position, value) -> listener.onItemAction(v, items.get(position), value));
        // A row position and an option number can match, e.g. row 5 and the Warning Card option
        // both arrive as 5. The listener must check the tapped view's id to tell them apart.
        holder.itemView.setOnClickListener(click);
        holder.itemView.findViewById(R.id.img_menu).setOnClickListener(click);
        holder.itemView.findViewById(R.id.img_dot).setOnClickListener(click);
        holder.itemView.findViewById(R.id.btn_attendance).setOnClickListener(click);
        holder.itemView.findViewById(R.id.btn_homework).setOnClickListener(click);
        holder.itemView.findViewById(R.id.btn_notice).setOnClickListener(click);
        holder.itemView.findViewById(R.id.btn_syllabus).setOnClickListener(click);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        TeacherTimetableEntry entry = items.get(position);
        holder.txtTime.setText(entry.getPeriodTime());
        holder.txtClass.setText(entry.getClassName());
        holder.txtSubject.setText(entry.getSubjectName());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Receives a tap on a row: the tapped view, its period and the row position, or for the dot
     * button the option number picked.
     */
    public interface OnItemActionListener {
        void onItemAction(View itemView, TeacherTimetableEntry entry, int position);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView txtTime;
        final TextView txtClass;
        final TextView txtSubject;

        ViewHolder(View itemView) {
            super(itemView);
            txtTime = itemView.findViewById(R.id.txtPeriodTime);
            txtClass = itemView.findViewById(R.id.txtClassName);
            txtSubject = itemView.findViewById(R.id.txtSubjectName);
        }
    }
}
