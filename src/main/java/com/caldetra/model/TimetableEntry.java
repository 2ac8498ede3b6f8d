/*
 * Holds one period of a class's weekly timetable together with the teacher who takes it, filled by
 * Gson from the JSON keys named in each SerializedName. The class has no setters or constructor,
 * so its values come only from deserialization and are read through getters. Its time arrives as a
 * single range string.
 */
package com.caldetra.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One period of a class's weekly timetable, with the teacher who takes it.
 */
public class TimetableEntry {

    /**
     * English day name; only its first three letters are compared.
     */
    @SerializedName("Day")
    @Expose
    private String day;

    /**
     * "hh:mm a-hh:mm a", e.g. "09:30 AM-10:15 AM".
     */
    @SerializedName("Time")
    @Expose
    private String time;

    /**
     * False when the JSON lacks the key.
     */
    @SerializedName("IsClassTeacher")
    @Expose
    private boolean classTeacher;

    /**
     * Like the other int ids, this reads 0 when its key is missing from the JSON.
     */
    @SerializedName("TeacherClassId")
    @Expose
    private int teacherClassId;

    @SerializedName("ClassId")
    @Expose
    private int classId;

    @SerializedName("ClassName")
    @Expose
    private String className;

    @SerializedName("SubjectId")
    @Expose
    private int subjectId;

    @SerializedName("SubjectName")
    @Expose
    private String subjectName;

    @SerializedName("TeacherId")
    @Expose
    private int teacherId;

    @SerializedName("UserTeacherId")
    @Expose
    private int userTeacherId;

    /**
     * Null when the key is absent.
     */
    @SerializedName("TeacherName")
    @Expose
    private String teacherName;

    public String getDay() {
        return day;
    }

    /**
     * Returns the whole range unsplit; callers must split it into start and end themselves.
     */
    public String getTime() {
        return time;
    }

    public boolean isClassTeacher() {
        return classTeacher;
    }

    public int getTeacherClassId() {
        return teacherClassId;
    }

    public int getClassId() {
        return classId;
    }

    public String getClassName() {
        return className;
    }

    public int getSubjectId() {
        return subjectId;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public int getTeacherId() {
        return teacherId;
    }

    public int getUserTeacherId() {
        return userTeacherId;
    }

    public String getTeacherName() {
        return teacherName;
    }
}
