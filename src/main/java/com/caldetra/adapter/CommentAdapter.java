/*
 * Keeps its own list of comments, which addItems appends to and clearItems empties. Each bind
 * fills the comment's user, text and date, then rebuilds its reply rows from the comment's reply
 * JSON text, one item_comment_reply row per reply object. Listeners for the comment's own controls
 * are set once, when the holder is created. Reply listeners are set on every bind, because the
 * reply rows are recreated each time. Every handler looks up the comment from the holder's current
 * position, so a recycled holder reports the comment it now shows.
 */
package com.caldetra.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.caldetra.R;
import com.caldetra.model.Comment;

import java.util.ArrayList;

/**
 * Lists comments, each with its replies below it. Deleting a comment is reported through
 * onCommentClick; replying to or editing a comment, and editing or deleting a reply, through
 * onReplyClick.
 */
public class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.ViewHolder> {

    private final Context context;
    private final OnCommentClickListener listener;
    private final ArrayList<Comment> items = new ArrayList<>();

    public CommentAdapter(Context context, OnCommentClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Appends after the rows already shown. A null list adds nothing but still redraws.
     */
    public void addItems(ArrayList<Comment> comments) {
        if (comments != null) {
            items.addAll(comments);
        }
        notifyDataSetChanged();
    }

    public void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * Reads a comment's reply text (a JSON array) into its reply objects; text that is empty or
     * no array gives none.
     */
    private static ArrayList<JsonObject> parseReplies(String replyJson) {
        // Elements that are not objects are skipped; for example, [{"SubId":"5"},3] gives one
        // reply. Malformed text is logged and gives no replies, since parsing finishes before any
        // reply is added.
        ArrayList<JsonObject> replies = new ArrayList<>();
        if (TextUtils.isEmpty(replyJson)) {
            return replies;
        }
        try {
            JsonElement element = JsonParser.parseString(replyJson);
            if (element.isJsonArray()) {
                for (JsonElement reply : element.getAsJsonArray()) {
                    if (reply.isJsonObject()) {
                        replies.add(reply.getAsJsonObject());
                    }
                }
            }
        } catch (JsonParseException e) {
            e.printStackTrace();
        }
        return replies;
    }

    /**
     * The string under the key, or "" when the key is missing or null.
     */
    private static String textOf(JsonObject object, String key) {
        // Missing and JSON-null keys both give "". So does a null object, which is what a reply
        // without a SubUserDetails object passes in.
        if (object == null || !object.has(key) || object.get(key).isJsonNull()) {
            return "";
        }
        return object.get(key).getAsString();
    }

    private static void showPhoto(ImageView imageView, String url) {
        // An empty or null url shows the empty-person image without a load. Otherwise Glide shows
        // that same image while loading and on failure.
        if (TextUtils.isEmpty(url)) {
            imageView.setImageResource(R.drawable.person_image_empty);
        } else {
            Glide.with(imageView)
                    .load(url)
                    .placeholder(R.drawable.person_image_empty)
                    .error(R.drawable.person_image_empty)
                    .into(imageView);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final ViewHolder holder = new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_comment, parent, false));
        // The comment's own delete control reports only the comment and its position.
        holder.textDelete.setOnClickListener(v -> {
            int position = holder.getBindingAdapterPosition();
            if (position != RecyclerView.NO_POSITION && listener != null) {
                listener.onCommentClick(v, items.get(position), position);
            }
        });
        // One listener serves both the reply and the update controls, and the receiver tells them
        // apart by v. It passes the comment's own delete view, its Id and its text, and null for
        // subJson to mark a comment-level action.
        View.OnClickListener commentAction = v -> {
            int position = holder.getBindingAdapterPosition();
            if (position != RecyclerView.NO_POSITION && listener != null) {
                Comment comment = items.get(position);
                listener.onReplyClick(v, comment, position, holder.textDelete, comment.getId(), comment.getComment(), null);
            }
        };
        holder.itemView.findViewById(R.id.textReplyComment).setOnClickListener(commentAction);
        holder.itemView.findViewById(R.id.textUpdateComment).setOnClickListener(commentAction);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        Comment comment = items.get(position);
        holder.txtComment.setText(comment.getComment());
        holder.txtDate.setText(comment.getDate());
        // With no user, the name and photo are blanked, so a recycled row does not keep the
        // previous comment's user.
        if (comment.getUser() != null) {
            holder.txtUser.setText(comment.getUser().getName());
            showPhoto(holder.imgUser, comment.getUser().getPhotoUrl(context));
        } else {
            holder.txtUser.setText("");
            showPhoto(holder.imgUser, null);
        }

        // Removing the old rows comes first. The holder may have shown another comment, and
        // without this its replies would stay and the new ones would be added below them.
        holder.layoutReplies.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(holder.itemView.getContext());
        for (final JsonObject reply : parseReplies(comment.getReply())) {
            View row = inflater.inflate(R.layout.item_comment_reply, holder.layoutReplies, false);
            // SubUserDetails is used only when it is a JSON object. Otherwise user stays null, and
            // the name and photo path read as "".
            JsonObject user = reply.has("SubUserDetails") && reply.get("SubUserDetails").isJsonObject()
                    ? reply.getAsJsonObject("SubUserDetails") : null;
            ((TextView) row.findViewById(R.id.txtReplyUser)).setText(textOf(user, "Name"));
            ((TextView) row.findViewById(R.id.txtReply)).setText(textOf(reply, "SubCommentText"));
            showPhoto(row.findViewById(R.id.imgReplyUser), Comment.buildPhotoUrl(context, textOf(user, "PhotoPath")));

            // Each reply's listener captures its own delete control and reply object. The delete
            // and edit taps on a reply therefore report that reply's SubId, its text and the reply
            // element itself.
            final View deleteView = row.findViewById(R.id.textDeleteCommentRep);
            View.OnClickListener replyAction = v -> {
                // The comment is looked up at tap time, as for the comment's own controls, because
                // the holder may since have moved to another position.
                int current = holder.getBindingAdapterPosition();
                if (current != RecyclerView.NO_POSITION && listener != null) {
                    listener.onReplyClick(v, items.get(current), current, deleteView,
                            textOf(reply, "SubId"), textOf(reply, "SubCommentText"), reply);
                }
            };
            deleteView.setOnClickListener(replyAction);
            row.findViewById(R.id.textEditCommentRep).setOnClickListener(replyAction);
            holder.layoutReplies.addView(row);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Receives the comment actions.
     */
    public interface OnCommentClickListener {
        /**
         * A tap on a comment's delete control (R.id.textDeleteComment).
         */
        void onCommentClick(View v, Comment c, int position);

        /**
         * A tap on R.id.textReplyComment or R.id.textUpdateComment of a comment, or on
         * R.id.textEditCommentRep or R.id.textDeleteCommentRep of one of its replies.
         * deleteComment is the delete control of the tapped row, delete the id that control
         * deletes (the comment's Id or the reply's SubId), edit the text an edit starts from, and
         * subJson the reply element, or null for a tap on the comment itself.
         */
        void onReplyClick(View v, Comment c, int position, View deleteComment, String delete, String edit, JsonObject subJson);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView imgUser;
        final TextView txtUser;
        final TextView txtComment;
        final TextView txtDate;
        /**
         * Kept on the holder so comment-level reply and update taps can pass it to onReplyClick as
         * deleteComment.
         */
        final View textDelete;
        final LinearLayout layoutReplies;

        ViewHolder(View itemView) {
            super(itemView);
            imgUser = itemView.findViewById(R.id.imgCommentUser);
            txtUser = itemView.findViewById(R.id.txtCommentUser);
            txtComment = itemView.findViewById(R.id.txtComment);
            txtDate = itemView.findViewById(R.id.txtCommentDate);
            textDelete = itemView.findViewById(R.id.textDeleteComment);
            layoutReplies = itemView.findViewById(R.id.layoutReplies);
        }
    }
}
