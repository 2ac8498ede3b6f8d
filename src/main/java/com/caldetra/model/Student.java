package com.caldetra.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One student of a class list or a search result. It is Parcelable because the list and the
 * profile screen receive students through intent extras.
 */
public class Student implements Parcelable {

    public static final Creator<Student> CREATOR = new Creator<Student>() {
        @Override
        public Student createFromParcel(Parcel in) {
            return new Student(in);
        }

        @Override
        public Student[] newArray(int size) {
            return new Student[size];
        }
    };

    /**
     * The class list sends "Id" and the search sends "StudentId"; both name the same student.
     */
    @SerializedName(value = "Id", alternate = {"StudentId"})
    @Expose
    private int id;

    @SerializedName("ClassId")
    @Expose
    private int classId;

    @SerializedName("Name")
    @Expose
    private String name;

    @SerializedName("ParentId")
    @Expose
    private String parentId;

    @SerializedName("AdmissionCode")
    @Expose
    private String admissionCode;

    /**
     * The search sends "ContactNumber" and the class list "Phone". The text may hold a leading
     * ':' and several comma-separated numbers, e.g. ": 9876543210,9123456789".
     */
    @SerializedName(value = "ContactNumber", alternate = {"Phone"})
    @Expose
    private String contactNumber;

    // Local UI flag, never read from the server.
    private boolean selected;

    protected Student(Parcel in) {
        id = in.readInt();
        classId = in.readInt();
        name = in.readString();
        parentId = in.readString();
        admissionCode = in.readString();
        contactNumber = in.readString();
        selected = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(classId);
        dest.writeString(name);
        dest.writeString(parentId);
        dest.writeString(admissionCode);
        dest.writeString(contactNumber);
        dest.writeByte((byte) (selected ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getId() {
        return id;
    }

    public int getStudentId() {
        return id;
    }

    public int getClassId() {
        return classId;
    }

    public String getName() {
        return name;
    }

    public String getParentId() {
        return parentId;
    }

    public String getAdmissionCode() {
        return admissionCode;
    }

    public String getContactNumber() {
        return contactNumber;
    }

    public String getPhone() {
        return contactNumber;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
