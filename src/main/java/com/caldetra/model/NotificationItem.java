package com.caldetra.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One notification of the notification list. Its data tells which screen opens it.
 */
public class NotificationItem {

    /**
     * Also the paging cursor of the list.
     */
    @SerializedName("Id")
    @Expose
    private int id;

    @SerializedName("IsRead")
    @Expose
    private boolean read;

    @SerializedName("Title")
    @Expose
    private String title;

    @SerializedName("Message")
    @Expose
    private String message;

    @SerializedName("Data")
    @Expose
    private Data data;

    public int getId() {
        return id;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public Data getData() {
        return data;
    }

    /**
     * What the notification is about: its type (1..35) and the record it points to.
     */
    public static class Data {

        @SerializedName("TypeId")
        @Expose
        private int typeId;

        @SerializedName("ReferenceId")
        @Expose
        private int referenceId;

        /**
         * A video id or a numeric student id, depending on the type.
         */
        @SerializedName("ExtraValue")
        @Expose
        private String extraValue;

        public int getTypeId() {
            return typeId;
        }

        public int getReferenceId() {
            return referenceId;
        }

        public String getExtraValue() {
            return extraValue;
        }
    }
}
