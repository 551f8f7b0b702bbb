/*
 * Holds one selectable group as Gson reads it: id, name, logo, end time, a role and an is-current
 * value.
 */
package com.meltetec.study.entity.course;

import com.google.gson.annotations.SerializedName;

/**
 * 课程进入
 */
public final class CourseSelectGroupBean {
    /**
     * This is an int, not a boolean, exposed through isCurrent() and setCurrent().
     */
    @SerializedName("is_current")
    private int isCurrent;
    @SerializedName("end_time")
    private long endTime;
    @SerializedName("group_name")
    private String groupName;
    private int id;
    private String logo;
    /**
     * Gson creates this class with its implicit no-arg constructor, so role keeps 1 when the JSON
     * has no "role" key, while every other field falls back to 0 or null.
     */
    private int role = 1;

    public final long getEndTime() {
        return endTime;
    }

    public final String getGroupName() {
        return groupName;
    }

    public final int getId() {
        return id;
    }

    public final String getLogo() {
        return logo;
    }

    public final int getRole() {
        return role;
    }

    public final int isCurrent() {
        return isCurrent;
    }

    public final void setCurrent(int isCurrent) {
        this.isCurrent = isCurrent;
    }

    public final void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public final void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public final void setId(int id) {
        this.id = id;
    }

    public final void setLogo(String logo) {
        this.logo = logo;
    }

    public final void setRole(int role) {
        this.role = role;
    }
}
