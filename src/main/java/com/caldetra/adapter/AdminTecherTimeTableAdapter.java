package com.caldetra.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.caldetra.R;
import com.caldetra.model.TimetableEntry;

import java.util.ArrayList;

/**
 * Lists one day's periods of a class with their teachers. A tap on a row button reports that
 * button; the dot button opens a menu and reports the option picked: 1 notice, 2 gallery,
 * 3 diary, 4 attendance, 5 warning card, 6 leave applications, 7 performance, 8 achievement card.
 */
public class AdminTecherTimeTableAdapter extends RecyclerView.Adapter<AdminTecherTimeTableAdapter.ViewHolder> {

    private static final int[] MENU_OPTIONS = {1, 2, 3, 4, 5, 6, 7, 8};
    private static final String[] MENU_TITLES = {"Notice", "Gallery", "Diary", "Attendance",
            "Warning Card", "Leave Applications", "Performance", "Achievement Card"};

    private final ArrayList<TimetableEntry> items = new ArrayList<>();
    private final OnItemClickListener listener;

    public AdminTecherTimeTableAdapter(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void addAll(ArrayList<TimetableEntry> entries) {
        items.addAll(entries);
        notifyDataSetChanged();
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final ViewHolder holder = new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_class_timetable, parent, false));
        View.OnClickListener click = OptionPopup.rowClick(holder, R.id.btn_dot, MENU_OPTIONS, MENU_TITLES,
                (v, position, value) -> listener.onItemClick(v, items.get(position), value));
        holder.itemView.setOnClickListener(click);
        holder.itemView.findViewById(R.id.btn_dot).setOnClickListener(click);
        holder.itemView.findViewById(R.id.btn_syllabus).setOnClickListener(click);
        holder.itemView.findViewById(R.id.btn_homework).setOnClickListener(click);
        holder.itemView.findViewById(R.id.img_category).setOnClickListener(click);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        TimetableEntry entry = items.get(position);
        holder.txtTime.setText(entry.getTime());
        holder.txtSubject.setText(entry.getSubjectName());
        holder.txtTeacher.setText(entry.getTeacherName());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Receives a tap on a row: the tapped view, its period and the row position, or for the dot
     * button the option number picked.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, TimetableEntry entry, int pos);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView txtTime;
        final TextView txtSubject;
        final TextView txtTeacher;

        ViewHolder(View itemView) {
            super(itemView);
            txtTime = itemView.findViewById(R.id.txtPeriodTime);
            txtSubject = itemView.findViewById(R.id.txtSubjectName);
            txtTeacher = itemView.findViewById(R.id.txtTeacherName);
        }
    }
}
