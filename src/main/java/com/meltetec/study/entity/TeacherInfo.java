/*
 * Holds a lecturer's avatar, nickname, uid and url as plain strings, each null until set.
 * lecturer_nick_name uses the same field name as the one in CourseInfo, and the accessors store
 * and return values unchanged.
 */
package com.meltetec.study.entity;

/**
 * @Detail 讲师信息
 */

public class TeacherInfo {

    private String avatar;
    private String lecturer_nick_name;
    private String uid;
    private String url;

    public String getAvatar() {
        return avatar;
    }

    public String getLecturer_nick_name() {
        return lecturer_nick_name;
    }

    public String getUid() {
        return uid;
    }

    public String getUrl() {
        return url;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setLecturer_nick_name(String lecturer_nick_name) {
        this.lecturer_nick_name = lecturer_nick_name;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
