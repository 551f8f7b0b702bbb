/*
 * Holds the bound account's profile and study counters, filled by Gson from the keys named in
 * SerializedName. It is Serializable so the whole object can be passed along. Its fields, keys,
 * defaults and accessors match LoginUserInfo member for member, but the two share no type, so a
 * change to one must be copied to the other.
 */
package com.meltetec.study.entity.account;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class BindUserInfo implements Serializable {


    /**
     * When a Java name differs from its JSON key, as summaryCount does from zj_tab_num, only the
     * annotation links them. Changing the key string leaves the field silently at zero.
     */
    @SerializedName("video_count")
    private int videoCount;

    @SerializedName("zj_tab_num")
    private int summaryCount;

    @SerializedName("zl_tab_num")
    private int dataCount;

    /**
     * studentId is a long, unlike the int counters, so ids beyond the int range parse without
     * overflow.
     */
    @SerializedName("studentid")
    private long studentId;

    @SerializedName("study_day")
    private int studyDay;

    /**
     * String fields start as empty strings, so an absent key leaves them non-null. An explicit
     * JSON null still overwrites them with null.
     */
    @SerializedName("maodou")
    private String maoDouCount = "";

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
