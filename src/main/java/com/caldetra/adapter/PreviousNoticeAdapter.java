/*
 * Shows notices in a RecyclerView and reports the tapped row's notice and position to a
 * NoticeClickListener. setNotices and addItems append pages to the adapter's own list, clearItems
 * empties it before a fresh load, and each change refreshes every row. Binding turns a notice into
 * three parts: a title that hides when empty, a plain-text description, and a detail line made of
 * the date and the "For" text.
 */
package com.caldetra.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.text.HtmlCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.caldetra.R;
import com.caldetra.model.Notice;
import com.caldetra.utils.DateUtils;

import java.util.ArrayList;

/**
 * Lists notices: title, description, date and who the notice is for. Loaded pages are added
 * after the rows already shown.
 */
public class PreviousNoticeAdapter extends RecyclerView.Adapter<PreviousNoticeAdapter.ViewHolder> {

    /**
     * Rows are inflated from this context, not from the parent's.
     */
    private final Context context;
    private final ArrayList<Notice> items = new ArrayList<>();
    private final NoticeClickListener listener;

    public PreviousNoticeAdapter(Context context, NoticeClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Adds a loaded page of notices after the rows shown, as the paged lists load them.
     */
    public void setNotices(ArrayList<Notice> notices) {
        // Appends rather than replaces, so a new list needs clearItems first.
        addItems(notices);
    }

    public void addItems(ArrayList<Notice> notices) {
        items.addAll(notices);
        notifyDataSetChanged();
    }

    public void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final ViewHolder holder = new ViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.item_notice, parent, false));
        holder.itemView.setOnClickListener(v -> {
            int position = holder.getBindingAdapterPosition();
            if (position != RecyclerView.NO_POSITION && listener != null) {
                // The notice is looked up by the holder's position at tap time, so taps stay right
                // after pages are appended. A null listener makes taps do nothing.
                listener.onNoticeClick(v, items.get(position), position);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Notice notice = items.get(position);
        holder.txtTitle.setText(notice.getTitle());
        holder.txtTitle.setVisibility(TextUtils.isEmpty(notice.getTitle()) ? View.GONE : View.VISIBLE);

        // A null description becomes empty so fromHtml gets a string. The markup is then dropped
        // and the result trimmed, e.g. "<p>Exam</p>" shows as Exam without the line break the
        // paragraph leaves.
        String description = notice.getDescription() == null ? "" : notice.getDescription();
        holder.txtDescription.setText(HtmlCompat.fromHtml(description, HtmlCompat.FROM_HTML_MODE_COMPACT).toString().trim());

        // The date arrives as "MM/dd/yyyy", sometimes in quotes.
        String rawDate = notice.getDate() == null ? "" : notice.getDate().replace("\"", "").trim();
        // Reformats MM/dd/yyyy text into the MMM dd, yyyy form. An empty result falls back to the
        // unquoted raw text, so a date in another form still shows.
        String date = DateUtils.convertDate("MM/dd/yyyy", rawDate, "MMM dd, yyyy");
        StringBuilder detail = new StringBuilder(TextUtils.isEmpty(date) ? rawDate : date);
        if (!TextUtils.isEmpty(notice.getEntityFor())) {
            // The separator goes in only after a date, so the line reads "<date> | For X" when
            // both are present and just "For X" when there is no date.
            detail.append(detail.length() > 0 ? " | " : "").append("For ").append(notice.getEntityFor());
        }
        holder.txtDetail.setText(detail);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Receives a tap on a notice's row.
     */
    public interface NoticeClickListener {
        void onNoticeClick(View view, Notice notice, int position);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView txtTitle;
        final TextView txtDescription;
        final TextView txtDetail;

        ViewHolder(View itemView) {
            super(itemView);
            txtTitle = itemView.findViewById(R.id.txtNoticeTitle);
            txtDescription = itemView.findViewById(R.id.txtNoticeDescription);
            txtDetail = itemView.findViewById(R.id.txtNoticeDetail);
        }
    }
}
