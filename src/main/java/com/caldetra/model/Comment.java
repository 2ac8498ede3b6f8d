package com.caldetra.model;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.caldetra.utils.PrefUtils;

/**
 * One comment on a work or a notice, with the replies given to it.
 */
public class Comment {

    @SerializedName("Id")
    @Expose
    private String id;

    @SerializedName("Comment")
    @Expose
    private String comment;

    /**
     * The server sends "MMM dd yyyy hh:mma"; the comment screen replaces it with its display text.
     */
    @SerializedName("Date")
    @Expose
    private String date;

    @SerializedName("UserDetails")
    @Expose
    private User user;

    /**
     * The raw JSON text of the "Reply" array, set by the comment screen: each element holds
     * SubId, SubCommentText and SubUserDetails {Name, PhotoPath}. Gson never maps it.
     */
    private String reply;

    /**
     * Builds the URL of a photo stored under the school's picture folder, or "" for no photo.
     */
    public static String buildPhotoUrl(Context context, String photoPath) {
        if (TextUtils.isEmpty(photoPath)) {
            return "";
        }
        return PrefUtils.getBaseUrl(context) + "Pics/" + PrefUtils.getSchoolCode(context) + "/" + photoPath;
    }

    public String getId() {
        return id;
    }

    public String getComment() {
        return comment;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public User getUser() {
        return user;
    }

    public String getReply() {
        return reply;
    }

    public void setReply(String reply) {
        this.reply = reply;
    }

    /**
     * The author of a comment.
     */
    public static class User {

        @SerializedName("Name")
        @Expose
        private String name;

        @SerializedName("PhotoPath")
        @Expose
        private String photoPath;

        public String getName() {
            return name;
        }

        public String getPhotoUrl(Context context) {
            return buildPhotoUrl(context, photoPath);
        }
    }
}
