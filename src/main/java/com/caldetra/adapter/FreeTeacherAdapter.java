/*
 * Shows free teachers in a RecyclerView, one row each with name and subject, and hands the tapped
 * row's teacher to a FreeTeacherClickListener. setItems and clear change the adapter's own list
 * and then refresh every row. Binding and taps both index into that list by position.
 */
package com.caldetra.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.caldetra.R;
import com.caldetra.model.FreeTeacher;

import java.util.ArrayList;

/**
 * Lists the teachers who are free on the chosen day: name and subject.
 */
public class FreeTeacherAdapter extends RecyclerView.Adapter<FreeTeacherAdapter.ViewHolder> {

    private final ArrayList<FreeTeacher> items = new ArrayList<>();
    /**
     * May be null, in which case taps do nothing.
     */
    private final FreeTeacherClickListener listener;

    public FreeTeacherAdapter(FreeTeacherClickListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces the rows with the given teachers.
     */
    public void setItems(ArrayList<FreeTeacher> teachers) {
        // Clearing first makes this a replacement rather than an append. The caller's list is
        // copied element by element, not kept.
        items.clear();
        items.addAll(teachers);
        notifyDataSetChanged();
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final ViewHolder holder = new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_free_teacher, parent, false));
        // Set once per holder, so recycling a row doesn't add more listeners. The teacher is
        // looked up when the tap happens, not when the row was bound.
        holder.itemView.setOnClickListener(v -> {
            int position = holder.getBindingAdapterPosition();
            // NO_POSITION means the holder has no current item, e.g. while an update is pending.
            // The tap is then dropped instead of indexing the list with -1.
            if (position != RecyclerView.NO_POSITION && listener != null) {
                listener.onItemClick(v, items.get(position));
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        FreeTeacher teacher = items.get(position);
        holder.txtName.setText(teacher.getName());
        holder.txtSubject.setText(teacher.getSubject());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Receives a tap on a teacher's row.
     */
    public interface FreeTeacherClickListener {
        void onItemClick(View view, FreeTeacher teacher);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView txtName;
        final TextView txtSubject;

        ViewHolder(View itemView) {
            super(itemView);
            txtName = itemView.findViewById(R.id.txtTeacherName);
            txtSubject = itemView.findViewById(R.id.txtTeacherSubject);
        }
    }
}
