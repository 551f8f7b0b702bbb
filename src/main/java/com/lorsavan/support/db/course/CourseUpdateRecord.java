package com.lorsavan.support.db.course;

/**
 * The last update time of a course that a user has seen, and whether its red dot was clicked
 * (table COURSE_UPDATE_RECORD).
 */
public class CourseUpdateRecord {
    private int userId;
    private int classId;
    private long updateTime;
    private int isClick;

    public CourseUpdateRecord() {
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getClassId() {
        return classId;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public int getIsClick() {
        return isClick;
    }

    public void setIsClick(int isClick) {
        this.isClick = isClick;
    }
}
