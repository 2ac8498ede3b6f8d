/*
 * Maps one notice record from server JSON through Gson field names and exposes it through getters
 * only. Any parsing of the date texts, or stripping of their quotes, falls to the caller. The
 * image, attachment and recipient lists reuse the Parcelable Attachment and Recipient types. Any
 * of these lists is null when the JSON lacks that field.
 */
package com.caldetra.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * One notice as the notice lists and the detail screen receive it. Dates are "MM/dd/yyyy" text,
 * sometimes wrapped in quote characters.
 */
public class Notice {

    /**
     * Also the paging cursor of the notice lists.
     */
    @SerializedName("Id")
    @Expose
    private int id;

    @SerializedName("WorkId")
    @Expose
    private int workId;

    @SerializedName("Title")
    @Expose
    private String title;

    @SerializedName("Description")
    @Expose
    private String description;

    @SerializedName("Date")
    @Expose
    private String date;

    @SerializedName("SelectedDate")
    @Expose
    private String selectedDate;

    @SerializedName("NoticeDate")
    @Expose
    private String noticeDate;

    @SerializedName("NoticeType")
    @Expose
    private String noticeType;

    /**
     * Who the notice is for, e.g. "School", "Class", "Student" or "Teacher".
     */
    @SerializedName("EntityFor")
    @Expose
    private String entityFor;

    /**
     * Gson leaves this false when EnableComment is missing, so comments are off by default.
     */
    @SerializedName("EnableComment")
    @Expose
    private boolean commentEnabled;

    @SerializedName("Images")
    @Expose
    private ArrayList<Attachment> images;

    @SerializedName("Attachments")
    @Expose
    private ArrayList<Attachment> attachments;

    @SerializedName("Recipients")
    @Expose
    private ArrayList<Recipient> recipients;

    /**
     * The int fields such as id and workId read 0 when the JSON omits them.
     */
    public int getId() {
        return id;
    }

    public int getWorkId() {
        return workId;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getDate() {
        return date;
    }

    public String getSelectedDate() {
        return selectedDate;
    }

    public String getNoticeDate() {
        return noticeDate;
    }

    public String getNoticeType() {
        return noticeType;
    }

    public String getEntityFor() {
        return entityFor;
    }

    public boolean isCommentEnabled() {
        return commentEnabled;
    }

    /**
     * Returns the same value as isCommentEnabled under a second name; both read the one field.
     */
    public boolean isEnableComment() {
        return commentEnabled;
    }

    public ArrayList<Attachment> getImages() {
        return images;
    }

    public ArrayList<Attachment> getAttachments() {
        return attachments;
    }

    public ArrayList<Recipient> getRecipients() {
        return recipients;
    }
}
