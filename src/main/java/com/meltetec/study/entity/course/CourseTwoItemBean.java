/*
 * Models a second-level course row that sits in a CourseOneItemBean's course list, parsed by Gson.
 * getItemType always returns 1, while CourseOneItemBean returns 0, so a multi-type adapter can
 * pick the child layout from that value alone. The rest of the class stores and returns parsed
 * values.
 */
package com.meltetec.study.entity.course;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class CourseTwoItemBean implements Serializable, MultiItemEntity {
    /**
     * Has no annotation, so it is read from the "id" key, while catId comes from "cat_id".
     */
    private int id;
    @SerializedName(value = "cat_id")
    private int catId;
    /**
     * Unlike CourseTwoItem, the title key here is "course_name", and this class has no class id,
     * try status or course introduction field.
     */
    @SerializedName(value = "course_name")
    private String courseName;
    @SerializedName(value = "latest_play")
    private int lastPlay;
    @SerializedName(value = "new")
    private int newClass;
    @SerializedName(value = "field_time")
    private long courseTime;
    @SerializedName(value = "is_study")
    private int isStudy;
    @SerializedName(value = "lecturer_nick_name")
    private String teacherName;
    /**
     * Kept as a String, so a value such as "007" keeps its leading zeros and is not parsed as a
     * number.
     */
    @SerializedName(value = "serial_number")
    private String serialNumber;
    @SerializedName(value = "course_shiting_time")
    private long trySeeTime;

    public final int getCatId() {
        return catId;
    }

    public final String getCourseName() {
        return courseName;
    }

    public final long getCourseTime() {
        return courseTime;
    }

    public final int getId() {
        return id;
    }

    @Override
    public int getItemType() {
        return 1;
    }

    public final int getLastPlay() {
        return lastPlay;
    }

    public final int getNewClass() {
        return newClass;
    }

    public final String getSerialNumber() {
        return serialNumber;
    }

    public final String getTeacherName() {
        return teacherName;
    }

    public final long getTrySeeTime() {
        return trySeeTime;
    }

    /**
     * isStudy() and setStudy() read and write the int taken from "is_study".
     */
    public final int isStudy() {
        return isStudy;
    }

    public final void setCatId(int catId) {
        this.catId = catId;
    }

    public final void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public final void setCourseTime(long courseTime) {
        this.courseTime = courseTime;
    }

    public final void setId(int id) {
        this.id = id;
    }

    public final void setLastPlay(int lastPlay) {
        this.lastPlay = lastPlay;
    }

    public final void setNewClass(int newClass) {
        this.newClass = newClass;
    }

    public final void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public final void setStudy(int isStudy) {
        this.isStudy = isStudy;
    }

    public final void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public final void setTrySeeTime(long trySeeTime) {
        this.trySeeTime = trySeeTime;
    }
}
