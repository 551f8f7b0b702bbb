/*
 * Holds one check-in record from the server and formats its timestamps for display. The openDate
 * string and the date long are both treated as seconds: the formatters multiply by 1000 to get the
 * milliseconds that Date expects. They then render month and day in Chinese form, and one variant
 * puts month and day on separate lines. begin_unix, lessonid, opendate, sign_count and sign_status
 * are remapped by @JSONField, and the rest bind by name.
 */
package com.meltetec.mobile.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Punch implements Serializable{
    @JSONField(name="begin_unix")private long beginUnix;
    @JSONField(name="lessonid")private int lessonId;
    @JSONField(name="opendate")private String openDate;
    @JSONField(name="sign_count")private int signCnt;
    @JSONField(name="sign_status")private int signStatus;

    private int id;
    private int status;
    /**
     * Seconds value rendered by getPunchDate.
     */
    private long date;
    private long now;
    private String desc;
    private String subject;
    private String tips;
    private String text;


    public long getBeginUnix() {
        return beginUnix;
    }

    public void setBeginUnix(final long beginUnix) {
        this.beginUnix = beginUnix;
    }

    public int getLessonId() {
        return lessonId;
    }

    public void setLessonId(final int lessonId) {
        this.lessonId = lessonId;
    }

    public String getOpenDate() {
        return openDate;
    }

    /**
     * Long.parseLong throws NumberFormatException when openDate is null or not numeric. The
     * pattern puts the month on the first line and the day on the second.
     */
    public String getOpenDateStr(){
        // A new formatter is made on each call, so no SimpleDateFormat instance is shared between
        // calls.
        SimpleDateFormat format=new SimpleDateFormat("MM月\ndd日", Locale.CHINA);
        return format.format(new Date(Long.parseLong(openDate)*1000L));
    }

    /**
     * Same conversion on a single line, giving month and day with two digits each, such as 03月05日.
     */
    public String getOpenDateStr2(){
        SimpleDateFormat format=new SimpleDateFormat("MM月dd日", Locale.CHINA);
        return format.format(new Date(Long.parseLong(openDate)*1000L));
    }

    public void setOpenDate(final String openDate) {
        this.openDate = openDate;
    }

    public int getSignCnt() {
        return signCnt;
    }

    public void setSignCnt(final int signCnt) {
        this.signCnt = signCnt;
    }

    public int getId() {
        return id;
    }

    public void setId(final int id) {
        this.id = id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(final int status) {
        this.status = status;
    }

    public long getDate() {
        return date;
    }

    public void setDate(final long date) {
        this.date = date;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(final String desc) {
        this.desc = desc;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public long getNow() {
        return now;
    }

    public void setNow(long now) {
        this.now = now;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public int getSignStatus() {
        return signStatus;
    }

    public void setSignStatus(int signStatus) {
        this.signStatus = signStatus;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * Formats date the same way as getOpenDateStr2; a date of 0 renders as the epoch day in the
     * device's default time zone.
     */
    public String getPunchDate(){
        SimpleDateFormat format=new SimpleDateFormat("MM月dd日", Locale.CHINA);
        return format.format(new Date(date*1000L));
    }
}
