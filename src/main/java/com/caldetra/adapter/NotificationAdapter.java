package com.caldetra.adapter;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.caldetra.R;
import com.caldetra.model.NotificationItem;

import java.util.ArrayList;

/**
 * Lists notifications; unread ones carry a dot and a bold title.
 */
public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.ViewHolder> {

    private final ArrayList<NotificationItem> items = new ArrayList<>();
    private final OnItemClickListener listener;

    public NotificationAdapter(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Adds a loaded page after the rows shown.
     */
    public void addAll(ArrayList<NotificationItem> notifications) {
        items.addAll(notifications);
        notifyDataSetChanged();
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * Puts the given item in place of the row with the same id, e.g. after it was marked read.
     */
    public void updateItem(NotificationItem item) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getId() == item.getId()) {
                items.set(i, item);
                notifyItemChanged(i);
                return;
            }
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final ViewHolder holder = new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_notification, parent, false));
        holder.itemView.setOnClickListener(v -> {
            int position = holder.getBindingAdapterPosition();
            if (position != RecyclerView.NO_POSITION && listener != null) {
                NotificationItem item = items.get(position);
                listener.onItemClick(v, item, position, item.isRead());
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        NotificationItem item = items.get(position);
        // A notification without a title shows its message on the first line.
        String title = TextUtils.isEmpty(item.getTitle()) ? item.getMessage() : item.getTitle();
        String message = TextUtils.isEmpty(item.getTitle()) ? null : item.getMessage();
        holder.txtTitle.setText(title);
        holder.txtTitle.setTypeface(null, item.isRead() ? Typeface.NORMAL : Typeface.BOLD);
        holder.txtMessage.setText(message);
        holder.txtMessage.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
        holder.viewUnread.setVisibility(item.isRead() ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Receives a tap on a row: the row view, its notification, the position and whether the
     * notification was already read at the tap.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, NotificationItem item, int position, boolean isChecked);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView txtTitle;
        final TextView txtMessage;
        final View viewUnread;

        ViewHolder(View itemView) {
            super(itemView);
            txtTitle = itemView.findViewById(R.id.txtNotificationTitle);
            txtMessage = itemView.findViewById(R.id.txtNotificationMessage);
            viewUnread = itemView.findViewById(R.id.viewUnread);
        }
    }
}
