/*
 * Records one playback-history entry: the course name and image, class and course ids, a frame
 * image path, two long timestamps and a seek position with a separate text form. class_id and
 * course_id are read by Gson into int fields, so JSON values that do not parse as integers make
 * parsing fail. The other fields have no annotation and bind to keys with their own names.
 */
package com.meltetec.study.entity;

import com.google.gson.annotations.SerializedName;

/**
 * @Detail 播放记录
 */

public class VideoRecord {

    private String name;
    private String img;
    @SerializedName("class_id")
    private int classId;
    @SerializedName("course_id")
    private int courseId;
    private String framePath;
    /**
     * The unit is not given here; 0 means it was never set.
     */
    private long lastTime;
    private long date;
    /**
     * The int position and seekText are set separately, and nothing in this class keeps the two in
     * step.
     */
    private int seek;
    private String seekText;
    /**
     * Bound by Gson to an isClose key and false when that key is missing.
     */
    private boolean isClose;

    public int getClassId() {
        return classId;
    }

    public int getCourseId() {
        return courseId;
    }

    public long getDate() {
        return date;
    }

    public String getFramePath() {
        return framePath;
    }

    public String getImg() {
        return img;
    }

    public long getLastTime() {
        return lastTime;
    }

    public String getName() {
        return name;
    }

    public int getSeek() {
        return seek;
    }

    public String getSeekText() {
        return seekText;
    }

    public boolean isClose() {
        return isClose;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    public void setClose(boolean close) {
        isClose = close;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public void setFramePath(String framePath) {
        this.framePath = framePath;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setLastTime(long lastTime) {
        this.lastTime = lastTime;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSeek(int seek) {
        this.seek = seek;
    }

    public void setSeekText(String seektext) {
        this.seekText = seektext;
    }
}
