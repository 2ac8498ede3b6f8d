package com.caldetra.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.caldetra.R;
import com.caldetra.model.Student;

import java.util.ArrayList;

/**
 * Lists the students of a class. A tap on a row button reports that button; the dot button opens
 * a menu and reports the option picked: 1 performance, 2 gallery, 3 warning cards, 4 leave
 * applications, 5 fee details, 6 call, 7 outpass. Selected students are shown activated.
 */
public class AllStudentAdapterNew extends RecyclerView.Adapter<AllStudentAdapterNew.ViewHolder> {

    private static final int[] MENU_OPTIONS = {1, 2, 3, 4, 5, 6, 7};
    private static final String[] MENU_TITLES = {"Performance", "Gallery", "Warning Cards",
            "Leave Applications", "Fee Details", "Call", "Outpass"};

    private final ArrayList<Student> items = new ArrayList<>();
    private final OnItemClickListener listener;

    public AllStudentAdapterNew(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Adds the students after the rows shown. The list is copied, so the caller's list stays its
     * own.
     */
    public void addAll(ArrayList<Student> students) {
        if (students != null) {
            items.addAll(students);
        }
        notifyDataSetChanged();
    }

    public void removeAll() {
        items.clear();
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final ViewHolder holder = new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_student, parent, false));
        View.OnClickListener click = OptionPopup.rowClick(holder, R.id.btn_dot, MENU_OPTIONS, MENU_TITLES,
                (v, position, value) -> listener.onItemClick(v, items.get(position), value));
        holder.itemView.setOnClickListener(click);
        holder.itemView.findViewById(R.id.imgPhone).setOnClickListener(click);
        holder.itemView.findViewById(R.id.btn_attandance).setOnClickListener(click);
        holder.itemView.findViewById(R.id.btn_homework).setOnClickListener(click);
        holder.itemView.findViewById(R.id.btn_notice).setOnClickListener(click);
        holder.itemView.findViewById(R.id.btn_dot).setOnClickListener(click);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Student student = items.get(position);
        holder.txtName.setText(student.getName());
        holder.txtPhone.setText(student.getPhone());
        holder.txtPhone.setVisibility(TextUtils.isEmpty(student.getPhone()) ? View.GONE : View.VISIBLE);
        holder.itemView.setActivated(student.isSelected());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Receives a tap on a row: the tapped view, its student and the row position, or for the dot
     * button the option number picked.
     */
    public interface OnItemClickListener {
        void onItemClick(View v, Student student, int position);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView txtName;
        final TextView txtPhone;

        ViewHolder(View itemView) {
            super(itemView);
            txtName = itemView.findViewById(R.id.txtStudentName);
            txtPhone = itemView.findViewById(R.id.txtStudentPhone);
        }
    }
}
