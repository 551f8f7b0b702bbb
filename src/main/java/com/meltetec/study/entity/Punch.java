/*
 * Holds one punch-in record as Gson builds it: @SerializedName maps the snake_case JSON keys onto
 * fields, and the other fields match their keys by name. The values are kept raw. The date and
 * openDate values are seconds since the epoch. Three getters turn them into month-and-day text on
 * demand, each with a new SimpleDateFormat in the device's default time zone.
 */
package com.meltetec.study.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Every field is a primitive or a String, so Java serialization of this object needs nothing more.
 */
public class Punch implements Serializable {

    @SerializedName("begin_unix")
    private long beginUnix;
    private long date;
    @SerializedName("sign_count")
    private int signCnt;
    private String desc;
    private int id;
    @SerializedName("lessonid")
    private int lessonId;
    private long now;
    @SerializedName("opendate")
    private String openDate;
    @SerializedName("openurl")
    private String openUrl;
    @SerializedName("sign_status")
    private int signStatus;
    private int status;
    private String subject;
    private String text;
    private String tips;

    public long getBeginUnix() {
        return beginUnix;
    }

    public long getDate() {
        return date;
    }

    public String getDesc() {
        return desc;
    }

    public int getId() {
        return id;
    }

    public int getLessonId() {
        return lessonId;
    }

    public long getNow() {
        return now;
    }

    public String getOpenDate() {
        return openDate;
    }

    /**
     * Gives two-digit month and day split across two lines, in the shape "03月\n15日", by
     * multiplying the seconds by 1000 into a Date. A null or non-integer openDate throws
     * NumberFormatException.
     */
    public String getOpenDateStr() {
        return new SimpleDateFormat("MM月\ndd日", Locale.CHINA).format(new Date(Long.parseLong(openDate) * 1000));
    }

    /**
     * Same value as getOpenDateStr, but month and day stay on one line.
     */
    public String getOpenDateStr2() {
        return new SimpleDateFormat("MM月dd日", Locale.CHINA).format(new Date(Long.parseLong(openDate) * 1000));
    }

    public String getOpenUrl() {
        return openUrl;
    }

    /**
     * Reads the numeric date field, not openDate. A zero date formats the epoch day as seen in the
     * device's time zone.
     */
    public String getPunchDate() {
        return new SimpleDateFormat("MM月dd日", Locale.CHINA).format(new Date(date * 1000));
    }

    public int getSignCnt() {
        return signCnt;
    }

    public int getSignStatus() {
        return signStatus;
    }

    public int getStatus() {
        return status;
    }

    public String getSubject() {
        return subject;
    }

    public String getText() {
        return text;
    }

    public String getTips() {
        return tips;
    }

    public void setBeginUnix(long beginUnix) {
        this.beginUnix = beginUnix;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLessonId(int lessonId) {
        this.lessonId = lessonId;
    }

    public void setNow(long now) {
        this.now = now;
    }

    public void setOpenDate(String openDate) {
        this.openDate = openDate;
    }

    public void setOpenUrl(String openUrl) {
        this.openUrl = openUrl;
    }

    public void setSignCnt(int signCnt) {
        this.signCnt = signCnt;
    }

    public void setSignStatus(int signStatus) {
        this.signStatus = signStatus;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }
}
