/*
 * Carries one study category tab between screens, either as a Parcelable or as a Serializable. The
 * constructors set only type, or type and uid, so id and name keep their defaults of 0 and null.
 */
package com.meltetec.study.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * One study category tab (blog, news, thread or a collection list): its id, name and list type,
 * and for another user's lists the uid they belong to.
 */
public class StudySubCategoryDetail implements Parcelable, Serializable {
    private int id;
    private String name;
    private int type;
    /**
     * Stays 0 when no owner is given; it travels in the parcel but has no getter here.
     */
    private int uid;

    public StudySubCategoryDetail() {
    }

    public StudySubCategoryDetail(int type) {
        this.type = type;
    }

    public StudySubCategoryDetail(int type, int uid) {
        this.type = type;
        this.uid = uid;
    }

    /**
     * Reads the fields in the order writeToParcel writes them: id, name, type, uid. Changing one
     * order without the other shifts every later field.
     */
    protected StudySubCategoryDetail(Parcel in) {
        id = in.readInt();
        name = in.readString();
        type = in.readInt();
        uid = in.readInt();
    }

    public static final Creator<StudySubCategoryDetail> CREATOR = new Creator<StudySubCategoryDetail>() {
        @Override
        public StudySubCategoryDetail createFromParcel(Parcel in) {
            return new StudySubCategoryDetail(in);
        }

        @Override
        public StudySubCategoryDetail[] newArray(int size) {
            return new StudySubCategoryDetail[size];
        }
    };

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeInt(type);
        dest.writeInt(uid);
    }
}
