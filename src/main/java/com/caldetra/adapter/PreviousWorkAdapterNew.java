/*
 * Shows works in a RecyclerView and reports the tapped row's work and position to an
 * OnWorkClickListener. setWorks and addWorks append pages to the adapter's own list, clearWorks
 * empties it, and each change refreshes every row. Binding picks a type icon and an approval icon,
 * joins subject and type into one heading, and flattens the HTML description to plain text. It
 * then builds a detail line from the reformatted date and a teacher name, which comes from a
 * different field depending on isPreviousWork.
 */
package com.caldetra.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.text.HtmlCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.caldetra.R;
import com.caldetra.model.WorkItem;
import com.caldetra.utils.DateUtils;

import java.util.ArrayList;

/**
 * Lists works (homework, tests, assignments): type icon, subject, description, date and teacher,
 * and the approval icon (pending, approved or not approved). Loaded pages are added after the
 * rows already shown.
 */
public class PreviousWorkAdapterNew extends RecyclerView.Adapter<PreviousWorkAdapterNew.ViewHolder> {

    private final ArrayList<WorkItem> items = new ArrayList<>();
    private final OnWorkClickListener listener;

    public PreviousWorkAdapterNew(OnWorkClickListener listener) {
        this.listener = listener;
    }

    /**
     * Adds a loaded page of works after the rows shown, as the paged lists load them.
     */
    public void setWorks(ArrayList<WorkItem> works) {
        // Appends rather than replaces, so clearWorks must come first for a new list.
        addWorks(works);
    }

    public void addWorks(ArrayList<WorkItem> works) {
        items.addAll(works);
        notifyDataSetChanged();
    }

    public void clearWorks() {
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * Matching ignores case. Null, "Homework" and any other text fall through to the homework
     * icon.
     */
    private static int typeIcon(String type) {
        if ("Test".equalsIgnoreCase(type)) {
            return R.drawable.ic_test;
        } else if ("Assignment".equalsIgnoreCase(type)) {
            return R.drawable.ic_assignment;
        }
        return R.drawable.ic_homework;
    }

    /**
     * Only 1 and 2 have their own icons; 0 and every other number show the waiting icon.
     */
    private static int approvalIcon(int approvalStatus) {
        switch (approvalStatus) {
            case 1:
                return R.drawable.ic_approved;
            case 2:
                return R.drawable.ic_not_approved;
            default:
                return R.drawable.ic_waiting;
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final ViewHolder holder = new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_work, parent, false));
        holder.itemView.setOnClickListener(v -> {
            int position = holder.getBindingAdapterPosition();
            // The work is read by the holder's position at tap time, so taps stay right after
            // pages are appended. A null listener makes taps do nothing.
            if (position != RecyclerView.NO_POSITION && listener != null) {
                listener.onWorkClick(v, items.get(position), position);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        WorkItem work = items.get(position);
        holder.imgType.setImageResource(typeIcon(work.getType()));
        holder.imgApproval.setImageResource(approvalIcon(work.getApprovalStatus()));

        String subject = work.getSubject() == null ? "" : work.getSubject();
        // Subject "Maths" with type "Test" gives "Maths - Test", and an empty subject gives just
        // "Test". No type leaves the subject as it is, possibly empty.
        if (!TextUtils.isEmpty(work.getType())) {
            subject = TextUtils.isEmpty(subject) ? work.getType() : subject + " - " + work.getType();
        }
        holder.txtSubject.setText(subject);

        String description = work.getDescription() == null ? "" : work.getDescription();
        // The markup is dropped and the text trimmed, so only the plain words show.
        holder.txtDescription.setText(HtmlCompat.fromHtml(description, HtmlCompat.FROM_HTML_MODE_COMPACT).toString().trim());

        // The date arrives as "MM/dd/yyyy HH:mm:ss"; text in another form is shown as it is.
        String date = DateUtils.convertDate("MM/dd/yyyy HH:mm:ss", work.getDate(), "MMM dd, yyyy");
        // An empty result with a non-null date shows the raw text instead. A null from convertDate
        // is covered by the null check when the detail line is built.
        if (TextUtils.isEmpty(date) && work.getDate() != null) {
            date = work.getDate();
        }
        // Previous works name their teacher under TeacherName, the other lists under Teacher.
        String teacher = work.isPreviousWork() ? work.getTeacherName() : work.getTeacher();
        // The separator goes in only between two parts: both give "<date> | <teacher>", and a
        // missing date gives just the teacher.
        StringBuilder detail = new StringBuilder(date == null ? "" : date);
        if (!TextUtils.isEmpty(teacher)) {
            detail.append(detail.length() > 0 ? " | " : "").append(teacher);
        }
        holder.txtDetail.setText(detail);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Receives a tap on a work's row.
     */
    public interface OnWorkClickListener {
        void onWorkClick(View view, WorkItem work, int position);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView imgType;
        final ImageView imgApproval;
        final TextView txtSubject;
        final TextView txtDescription;
        final TextView txtDetail;

        ViewHolder(View itemView) {
            super(itemView);
            imgType = itemView.findViewById(R.id.imgWorkType);
            imgApproval = itemView.findViewById(R.id.imgApproval);
            txtSubject = itemView.findViewById(R.id.txtWorkSubject);
            txtDescription = itemView.findViewById(R.id.txtWorkDescription);
            txtDetail = itemView.findViewById(R.id.txtWorkDetail);
        }
    }
}
