/*
 * Holds one announcement as Gson fills it from JSON: an id, a title, a text, the owning class's id
 * and name, and one timestamp. The getters and setters only read and write these fields.
 */
package com.meltetec.study.entity.course;

import com.google.gson.annotations.SerializedName;

/**
 * 公告实体
 */
public final class CourseAnnounBean {
    /**
     * id, title and text carry no @SerializedName annotation; the annotated fields below pair a snake_case
     * string with a differently named field.
     */
    private int id;
    private String title;
    private String text;
    @SerializedName("class_id")
    private int classId;
    @SerializedName("class_name")
    private String className;
    /**
     * The long behind getEndTime and setEndTime is read from and written to the JSON key
     * "start_time", so renaming the field leaves the key unchanged.
     */
    @SerializedName("start_time")
    private long endTime;

    public final int getClassId() {
        return classId;
    }

    public final String getClassName() {
        return className;
    }

    public final long getEndTime() {
        return endTime;
    }

    public final int getId() {
        return id;
    }

    public final String getText() {
        return text;
    }

    public final String getTitle() {
        return title;
    }

    public final void setClassId(int classId) {
        this.classId = classId;
    }

    public final void setClassName(String className) {
        this.className = className;
    }

    public final void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public final void setId(int id) {
        this.id = id;
    }

    public final void setText(String text) {
        this.text = text;
    }

    public final void setTitle(String title) {
        this.title = title;
    }
}
