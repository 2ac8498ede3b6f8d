/*
 * Carries one homework, test or assignment from the server's JSON to the work screens. Gson fills
 * each annotated field from the key in its SerializedName, and the getters return those values
 * unchanged. Several fields have two getters that return the same value, so screens may use either
 * name. previousWork is the only field with a setter and the only one without a JSON key
 * annotation; it defaults to false.
 */
package com.caldetra.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * One homework, test or assignment as the work lists and the detail screen receive it. Dates
 * are server text, mostly "MM/dd/yyyy HH:mm:ss".
 */
public class WorkItem {

    /**
     * Kept as text, unlike the int workId; the two are separate values and neither is derived from
     * the other.
     */
    @SerializedName("Id")
    @Expose
    private String id;

    /**
     * Also the paging cursor of the work lists.
     */
    @SerializedName("WorkId")
    @Expose
    private int workId;

    /**
     * The lists send "Type" and the detail "WorkType", e.g. "Homework", "Test" or "Assignment".
     */
    @SerializedName(value = "Type", alternate = {"WorkType"})
    @Expose
    private String type;

    /**
     * Plain text, unlike the HTML description below.
     */
    @SerializedName("Title")
    @Expose
    private String title;

    /**
     * HTML text.
     */
    @SerializedName("Description")
    @Expose
    private String description;

    /**
     * Like the other date strings, this is stored unparsed; any parsing happens in the callers.
     */
    @SerializedName("Date")
    @Expose
    private String date;

    /**
     * Null when the response lacks the key, as with every String field here.
     */
    @SerializedName("SelectedDate")
    @Expose
    private String selectedDate;

    /**
     * Read from its own key, separate from date, so a test can carry a date and a time of its own.
     */
    @SerializedName("TestDateTime")
    @Expose
    private String testDateTime;

    /**
     * Null for items whose response carries no due date.
     */
    @SerializedName("DueDate")
    @Expose
    private String dueDate;

    /**
     * "MM/dd/yyyy".
     */
    @SerializedName("CreatedDate")
    @Expose
    private String createdDate;

    /**
     * A separate key from createdDate, so the two can differ in format.
     */
    @SerializedName("CreatedDateTime")
    @Expose
    private String createdDateTime;

    @SerializedName("Subject")
    @Expose
    private String subject;

    @SerializedName("Teacher")
    @Expose
    private String teacher;

    @SerializedName("TeacherName")
    @Expose
    private String teacherName;

    @SerializedName("ClassName")
    @Expose
    private String className;

    /**
     * 0 pending (still editable), 1 approved, 2 not approved.
     */
    @SerializedName("ApprovalStatus")
    @Expose
    private int approvalStatus;

    /**
     * False whenever the key is absent.
     */
    @SerializedName("IsWorkSubmitted")
    @Expose
    private boolean workSubmitted;

    /**
     * Defaults to false when the key is absent.
     */
    @SerializedName("EnableComment")
    @Expose
    private boolean commentEnabled;

    /**
     * Only a flag; the file name for the solution lives in solutionFile.
     */
    @SerializedName("IsSolution")
    @Expose
    private boolean solution;

    /**
     * File name under "&lt;base url&gt;UploadedPdf/".
     */
    @SerializedName("SolutionFile")
    @Expose
    private String solutionFile;

    /**
     * file and fileName come from separate keys and are not checked against each other.
     */
    @SerializedName("File")
    @Expose
    private String file;

    @SerializedName("FileName")
    @Expose
    private String fileName;

    /**
     * The three detail strings are passed through as sent.
     */
    @SerializedName("WorkInfo")
    @Expose
    private String workInfo;

    @SerializedName("FirstDetail")
    @Expose
    private String firstDetail;

    @SerializedName("SecondDetail")
    @Expose
    private String secondDetail;

    /**
     * Null rather than an empty list when the key is absent, so callers must check before
     * iterating.
     */
    @SerializedName("Images")
    @Expose
    private ArrayList<Attachment> images;

    /**
     * Same null rule as images.
     */
    @SerializedName("Attachments")
    @Expose
    private ArrayList<Attachment> attachments;

    // Local flag: true for rows of the previous-works list.
    private boolean previousWork;

    public String getId() {
        return id;
    }

    public int getWorkId() {
        return workId;
    }

    public String getType() {
        return type;
    }

    /**
     * Returns the same field as getType, so a value read from either "Type" or "WorkType" appears
     * under both getters.
     */
    public String getWorkType() {
        return type;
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

    public String getTestDateTime() {
        return testDateTime;
    }

    public String getDueDate() {
        return dueDate;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public String getCreatedDateTime() {
        return createdDateTime;
    }

    public String getSubject() {
        return subject;
    }

    public String getTeacher() {
        return teacher;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public String getClassName() {
        return className;
    }

    public int getApprovalStatus() {
        return approvalStatus;
    }

    public boolean isWorkSubmitted() {
        return workSubmitted;
    }

    public boolean isCommentEnabled() {
        return commentEnabled;
    }

    /**
     * Same field as isCommentEnabled.
     */
    public boolean isEnableComment() {
        return commentEnabled;
    }

    public boolean isSolution() {
        return solution;
    }

    /**
     * Same value as isSolution.
     */
    public boolean hasSolution() {
        return solution;
    }

    /**
     * Despite the name, this returns the solution file name, not the boolean; it matches
     * getSolutionFile.
     */
    public String getSolution() {
        return solutionFile;
    }

    public String getSolutionFile() {
        return solutionFile;
    }

    public String getFile() {
        return file;
    }

    public String getFileName() {
        return fileName;
    }

    public String getWorkInfo() {
        return workInfo;
    }

    public String getFirstDetail() {
        return firstDetail;
    }

    public String getSecondDetail() {
        return secondDetail;
    }

    /**
     * Returns the stored list itself, so a caller's changes alter this item.
     */
    public ArrayList<Attachment> getImages() {
        return images;
    }

    public ArrayList<Attachment> getAttachments() {
        return attachments;
    }

    public boolean isPreviousWork() {
        return previousWork;
    }

    /**
     * The only setter; the previous-works list calls it after parsing.
     */
    public void setPreviousWork(boolean previousWork) {
        this.previousWork = previousWork;
    }
}
