/*
 * Holds one course's details as received from outside, mostly as strings plus two longs, filled
 * through setters and read back through getters. Most getters return the stored value as it is, so
 * anything never set reads as null, or 0 for the longs. Two getters, for sp_type and teach_form,
 * do more: they parse their stored text as a number and truncate it to an integer. Their setters
 * keep the raw text, so a bad value only shows up when it is read.
 */
package com.meltetec.study.entity;

import android.text.TextUtils;

/**
 * @Detail 课程详情实体类
 */

public class CourseInfo {

    private String field_name;//频道名称
    private String dateline;
    private String field_create_time;
    private String course_name;//视频名称
    private String id;//视频ID
    private String video_id;//视频id
    /**
     * Stored as a long with no unit given here; it stays 0 when the setter is never called.
     */
    private long course_time;
    /**
     * Also a long, so 0 means either an empty file or a size that was never set.
     */
    private long field_size;//大小（b）
    private String view_count;//观看数
    private String field_image;//封面图
    private String course_end_time;//结束时间
    private String field_type;
    private String course_bulletin;//课前预习
    private String class_id;//课程ID
    private String field_time;//开课时间
    private String course_is_close;//是否关闭
    private String field_id;//频道ID
    private String course_close_time;
    private String lecturer_id;//讲师id
    private String lecturer_nick_name;
    private String recommend;//是否推荐
    private String field_type_name;//频道类型名称
    private String course_shiting_time;//试听时长
    private String wap_link;//分享路径
    private String course_shiting_status;//是否开启试听
    private String sp_type;
    private String teach_form;
    private String video_url;

    public String getClass_id() {
        return class_id;
    }

    public String getCourse_bulletin() {
        return course_bulletin;
    }

    public String getCourse_close_time() {
        return course_close_time;
    }

    public String getCourse_end_time() {
        return course_end_time;
    }

    public String getCourse_is_close() {
        return course_is_close;
    }

    public String getCourse_name() {
        return course_name;
    }

    public String getCourse_shiting_status() {
        return course_shiting_status;
    }

    public String getCourse_shiting_time() {
        return course_shiting_time;
    }

    public long getCourse_time() {
        return course_time;
    }

    public String getDateline() {
        return dateline;
    }

    public String getField_create_time() {
        return field_create_time;
    }

    public String getField_id() {
        return field_id;
    }

    public String getField_image() {
        return field_image;
    }

    public String getField_name() {
        return field_name;
    }

    public long getField_size() {
        return field_size;
    }

    public String getField_time() {
        return field_time;
    }

    public String getField_type() {
        return field_type;
    }

    public String getField_type_name() {
        return field_type_name;
    }

    public String getId() {
        return id;
    }

    public String getLecturer_id() {
        return lecturer_id;
    }

    public String getLecturer_nick_name() {
        return lecturer_nick_name;
    }

    public String getRecommend() {
        return recommend;
    }

    /**
     * Returns "0" for null or empty text; otherwise the text is parsed as a double, cut toward
     * zero and printed as an int, e.g. "3.7" gives "3", "2.0" gives "2" and "-1.5" gives "-1".
     * Non-numeric text such as "abc" throws NumberFormatException.
     */
    public String getSp_type() {
        // TextUtils.isEmpty is true for both null and "", so neither reaches Double.parseDouble.
        if (TextUtils.isEmpty(sp_type)) {
            return "0";
        }
        // Going through double and back to int gives one printed form, so "2", "2.0" and "2.00"
        // all come back as "2" and compare equal as strings.
        return TextUtils.isEmpty(sp_type) ? "0" : String.valueOf((int) Double.parseDouble(sp_type));
    }

    /**
     * Returns -1 when no value is stored and the parsed, truncated number otherwise, e.g. "1.0"
     * gives 1. The stored type is String but the returned type is int, so the conversion runs
     * again on every call.
     */
    public int getTeach_form() {
        if (TextUtils.isEmpty(teach_form)) {
            return -1;
        }
        // The (int) cast drops any fraction and clamps values outside the int range to
        // Integer.MIN_VALUE or Integer.MAX_VALUE, and text that is not a number throws
        // NumberFormatException here.
        return (int) Double.parseDouble(teach_form);
    }

    public String getVideo_id() {
        return video_id;
    }

    public String getVideo_url() {
        return video_url;
    }

    public String getView_count() {
        return view_count;
    }

    public String getWap_link() {
        return wap_link;
    }

    public void setClass_id(String class_id) {
        this.class_id = class_id;
    }

    public void setCourse_bulletin(String course_bulletin) {
        this.course_bulletin = course_bulletin;
    }

    public void setCourse_close_time(String course_close_time) {
        this.course_close_time = course_close_time;
    }

    public void setCourse_end_time(String course_end_time) {
        this.course_end_time = course_end_time;
    }

    public void setCourse_is_close(String course_is_close) {
        this.course_is_close = course_is_close;
    }

    public void setCourse_name(String course_name) {
        this.course_name = course_name;
    }

    public void setCourse_shiting_status(String course_shiting_status) {
        this.course_shiting_status = course_shiting_status;
    }

    public void setCourse_shiting_time(String course_shiting_time) {
        this.course_shiting_time = course_shiting_time;
    }

    /**
     * Takes a long, unlike most setters here, so callers convert before storing.
     */
    public void setCourse_time(long course_time) {
        this.course_time = course_time;
    }

    public void setDateline(String dateline) {
        this.dateline = dateline;
    }

    public void setField_create_time(String field_create_time) {
        this.field_create_time = field_create_time;
    }

    public void setField_id(String field_id) {
        this.field_id = field_id;
    }

    public void setField_image(String field_image) {
        this.field_image = field_image;
    }

    public void setField_name(String field_name) {
        this.field_name = field_name;
    }

    public void setField_size(long field_size) {
        this.field_size = field_size;
    }

    public void setField_time(String field_time) {
        this.field_time = field_time;
    }

    public void setField_type(String field_type) {
        this.field_type = field_type;
    }

    public void setField_type_name(String field_type_name) {
        this.field_type_name = field_type_name;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLecturer_id(String lecturer_id) {
        this.lecturer_id = lecturer_id;
    }

    public void setLecturer_nick_name(String lecturer_nick_name) {
        this.lecturer_nick_name = lecturer_nick_name;
    }

    public void setRecommend(String recommend) {
        this.recommend = recommend;
    }

    /**
     * Stores the text unchanged; the numeric form appears only through getSp_type.
     */
    public void setSp_type(String sp_type) {
        this.sp_type = sp_type;
    }

    /**
     * Keeps the raw text; getTeach_form parses it on each read and returns -1 if it is empty.
     */
    public void setTeach_form(String teach_form) {
        this.teach_form = teach_form;
    }

    public void setVideo_id(String video_id) {
        this.video_id = video_id;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public void setView_count(String view_count) {
        this.view_count = view_count;
    }

    public void setWap_link(String wap_link) {
        this.wap_link = wap_link;
    }
}
