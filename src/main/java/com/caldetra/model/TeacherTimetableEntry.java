/*
 * Holds one period of a teacher's weekly timetable, filled by Gson from the server's JSON keys
 * named in each SerializedName, and builds the shortcut menu that the timetable screen shows for
 * that period. The class has no setters or constructor, so its values come from deserialization
 * and are read back through getters. getMenuOptions builds a new list on every call and takes its
 * labels partly from subjectName.
 */
package com.caldetra.model;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.caldetra.R;

import java.util.ArrayList;

/**
 * One period of a teacher's weekly timetable.
 */
public class TeacherTimetableEntry {

    /**
     * Full English day name, e.g. "Monday".
     */
    @SerializedName("Day")
    @Expose
    private String day;

    /**
     * Stored as the server sends it; nothing here parses or checks its format.
     */
    @SerializedName("PeriodTime")
    @Expose
    private String periodTime;

    /**
     * An Integer rather than an int, so it stays null when the JSON lacks the key, while the int
     * fields below fall back to 0.
     */
    @SerializedName("PeriodOrder")
    @Expose
    private Integer periodOrder;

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

    @SerializedName("UserTeacherId")
    @Expose
    private int userTeacherId;

    /**
     * False when the key is absent from the JSON.
     */
    @SerializedName("IsNoticeAllowed")
    @Expose
    private boolean noticeAllowed;

    public String getDay() {
        return day;
    }

    public String getPeriodTime() {
        return periodTime;
    }

    /**
     * May return null, so unboxing it into an int without a check throws NullPointerException.
     */
    public Integer getPeriodOrder() {
        return periodOrder;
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

    public int getUserTeacherId() {
        return userTeacherId;
    }

    public boolean isNoticeAllowed() {
        return noticeAllowed;
    }

    /**
     * The options offered for this period, numbered as the timetable screen handles them:
     * 1 attendance, 2 work, 3 notices, 4 syllabus, 5 diary, 6 warning cards, 7 achievement cards,
     * 8 performance. The subject-bound options name the period's subject.
     */
    public ArrayList<MenuOption> getMenuOptions() {
        // TextUtils.isEmpty covers both null and empty names, so a missing subject adds no
        // dangling dash: "Maths" gives "Syllabus - Maths", while null gives plain "Syllabus".
        String subject = TextUtils.isEmpty(subjectName) ? "" : " - " + subjectName;
        // A fresh list per call, so a caller may reorder or remove options without affecting later
        // calls.
        ArrayList<MenuOption> options = new ArrayList<>();
        options.add(new MenuOption(1, R.drawable.attendance, "Attendance", "#FA8072"));
        options.add(new MenuOption(2, R.drawable.homework, "Work", "#aa6eab"));
        options.add(new MenuOption(3, R.drawable.notice, "Notice", "#97afc3"));
        // Only options 4 and 8 carry the subject suffix; the other labels are fixed.
        options.add(new MenuOption(4, R.drawable.syllabus, "Syllabus" + subject, "#bcbc51"));
        options.add(new MenuOption(5, R.drawable.calender, "Diary", "#5d9cec"));
        options.add(new MenuOption(6, R.drawable.ic_not_approved, "Warning Card", "#e9573f"));
        options.add(new MenuOption(7, R.drawable.ic_approved, "Achievement Card", "#8cc152"));
        options.add(new MenuOption(8, R.drawable.ic_test, "Performance" + subject, "#f6bb42"));
        // The ids run 1 to 8 in list order, so a position and its id differ by one unless the
        // caller changes the list.
        return options;
    }
}
