/*
 * Holds one live item parsed from JSON by Gson, with three fields taken from snake_case keys and
 * the rest from keys named like the fields. Both status fields stay raw ints, and the start time
 * is a long that this class never converts or formats. Only plain getters and setters read and
 * write the fields.
 */
package com.meltetec.study.entity.index;

import com.google.gson.annotations.SerializedName;

public final class LiveItemEntity {
    private int id;
    private String img;
    private String name;
    /**
     * Filled from "notice_status" and kept apart from status, so the two codes can differ on the
     * same item.
     */
    @SerializedName("notice_status")
    private int noticeStatus;
    /**
     * No annotation, so the JSON key must be "startTime" exactly; stored as a long, so values
     * beyond the int range still parse.
     */
    private long startTime;
    private int status;
    /**
     * Filled from "teacher_name"; teacherTitle below comes from "teacher_title" the same way.
     */
    @SerializedName("teacher_name")
    private String teacherName;
    @SerializedName("teacher_title")
    private String teacherTitle;
    /**
     * Filled from the key "view"; a missing key leaves it at 0.
     */
    private int view;

    public final int getId() {
        return this.id;
    }

    public final String getImg() {
        return this.img;
    }

    public final String getName() {
        return this.name;
    }

    public final int getNoticeStatus() {
        return this.noticeStatus;
    }

    public final long getStartTime() {
        return this.startTime;
    }

    public final int getStatus() {
        return this.status;
    }

    public final String getTeacherName() {
        return this.teacherName;
    }

    public final String getTeacherTitle() {
        return this.teacherTitle;
    }

    public final int getView() {
        return this.view;
    }

    public final void setId(int id) {
        this.id = id;
    }

    public final void setImg(String img) {
        this.img = img;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setNoticeStatus(int noticeStatus) {
        this.noticeStatus = noticeStatus;
    }

    public final void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public final void setStatus(int status) {
        this.status = status;
    }

    public final void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public final void setTeacherTitle(String teacherTitle) {
        this.teacherTitle = teacherTitle;
    }

    public final void setView(int view) {
        this.view = view;
    }
}
