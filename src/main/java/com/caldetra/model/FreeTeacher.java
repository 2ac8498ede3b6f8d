/*
 * Holds one free teacher as Gson fills it from the server fields Id, Name and Subject; with no
 * setters, its values stay as parsed.
 */
package com.caldetra.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A teacher with a free period on the chosen day.
 */
public class FreeTeacher {

    @SerializedName("Id")
    @Expose
    private int id;

    @SerializedName("Name")
    @Expose
    private String name;

    @SerializedName("Subject")
    @Expose
    private String subject;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getSubject() {
        return subject;
    }
}
