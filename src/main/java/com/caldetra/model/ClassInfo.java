package com.caldetra.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A class the user may pick, e.g. to see its timetable.
 */
public class ClassInfo {

    @SerializedName("ClassId")
    @Expose
    private int classId;

    @SerializedName("ClassName")
    @Expose
    private String className;

    public int getClassId() {
        return classId;
    }

    public String getClassName() {
        return className;
    }
}
