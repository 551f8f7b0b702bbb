/*
 * Holds the logged-in account's profile and study counters, parsed by Gson from the keys named in
 * SerializedName, and Serializable so the whole object can be passed along. It mirrors
 * BindUserInfo field for field, and ConflictBean carries one of each, so both classes must change
 * together when a key changes.
 */
package com.meltetec.study.entity.account;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class LoginUserInfo implements Serializable {


    /**
     * Counters default to zero when their key is missing, and that cannot be told apart from a
     * real count of zero.
     */
    @SerializedName("video_count")
    private int videoCount;

    @SerializedName("zj_tab_num")
    private int summaryCount;

    @SerializedName("zl_tab_num")
    private int dataCount;

    /**
     * The id is held as a long so that large numeric ids fit.
     */
    @SerializedName("studentid")
    private long studentId;

    @SerializedName("study_day")
    private int studyDay;

    /**
     * maodou is kept as a string rather than a number, and it starts empty so a missing key gives
     * an empty string instead of null.
     */
    @SerializedName("maodou")
    private String maoDouCount = "";

    /**
     * avatarver and nickname have no annotation, so Gson matches them only by their Java names.
     */
    private String avatarver = "";
    private String nickname = "";


    public final int getVideoCount() {
        return this.videoCount;
    }

    public final void setVideoCount(int videoCount) {
        this.videoCount = videoCount;
    }

    public final int getSummaryCount() {
        return this.summaryCount;
    }

    public final void setSummaryCount(int summaryCount) {
        this.summaryCount = summaryCount;
    }

    public final int getDataCount() {
        return this.dataCount;
    }

    public final void setDataCount(int dataCount) {
        this.dataCount = dataCount;
    }

    public final long getStudentId() {
        return this.studentId;
    }

    public final void setStudentId(long studentId) {
        this.studentId = studentId;
    }

    public final int getStudyDay() {
        return this.studyDay;
    }

    public final void setStudyDay(int studyDay) {
        this.studyDay = studyDay;
    }

    public final String getMaoDouCount() {
        return this.maoDouCount;
    }

    public final void setMaoDouCount(String maoDouCount) {
        this.maoDouCount = maoDouCount;
    }

    public final String getAvatarver() {
        return this.avatarver;
    }

    public final void setAvatarver(String avatarver) {
        this.avatarver = avatarver;
    }

    public final String getNickname() {
        return this.nickname;
    }

    public final void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
