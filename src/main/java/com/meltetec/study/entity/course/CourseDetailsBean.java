/*
 * Carries the detail of one class as Gson parses it: counts, names, access and update flags, three
 * prices, two purchase paths, an optional popup and the list of top-level course rows.
 * Implementing Serializable lets the whole object be written with Java serialization. That
 * includes the nested CourseDialogBean and the CourseOneItem list, since both nested types are
 * Serializable too.
 */
package com.meltetec.study.entity.course;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 课程详情bean
 */
public final class CourseDetailsBean implements Serializable {
    @SerializedName("bulletin_count")
    private int bulletinCount; // 公告数量
    @SerializedName("class_id")
    private int classId; // 班级ID
    @SerializedName("class_name")
    private String className; // 班级名称
    /**
     * Stays null when the JSON has no "popup_component" key, since no default is assigned here. A
     * present key yields a CourseDialogBean whose missing keys keep that class's empty-string
     * defaults.
     */
    @SerializedName("popup_component")
    private CourseDialogBean popupComponent; // 弹框
    /**
     * Read from the "courses" key by field name; each element is a CourseOneItem, which reports a
     * fixed item type for multi-type list adapters. For Java serialization the list object itself
     * must also be serializable, which holds for the ArrayList that Gson builds for List fields.
     */
    private List<CourseOneItem> courses; // 课程列表
    @SerializedName("class_access")
    private int classAccess; // 可见性
    /**
     * hasLive and hasUpdate are ints read straight from the JSON, not booleans, so any value the
     * server sends passes through unchanged.
     */
    @SerializedName("has_live")
    private int hasLive;
    @SerializedName("has_update")
    private int hasUpdate; // 班级是否有更新
    /**
     * The three prices are doubles, so a price such as 19.9 is stored as the nearest binary value
     * and may print with extra digits unless it is formatted.
     */
    @SerializedName("oriprice")
    private double oriPrice; // 原价
    @SerializedName("vipprice")
    private double vipPrice; // vip价格
    @SerializedName("favprice")
    private double favPrice; // 优惠价格
    @SerializedName("pay_url")
    private String payUrl; // 购买路径
    @SerializedName("update_time")
    private long updateTime; // 更新时间
    @SerializedName("vip_url")
    private String vipUrl; // vip购买路径

    public final int getBulletinCount() {
        return bulletinCount;
    }

    public final int getClassAccess() {
        return classAccess;
    }

    public final int getClassId() {
        return classId;
    }

    public final String getClassName() {
        return className;
    }

    public final List<CourseOneItem> getCourses() {
        return courses;
    }

    public final double getFavPrice() {
        return favPrice;
    }

    public final int getHasLive() {
        return hasLive;
    }

    public final int getHasUpdate() {
        return hasUpdate;
    }

    public final double getOriPrice() {
        return oriPrice;
    }

    public final String getPayUrl() {
        return payUrl;
    }

    public final CourseDialogBean getPopupComponent() {
        return popupComponent;
    }

    public final long getUpdateTime() {
        return updateTime;
    }

    public final double getVipPrice() {
        return vipPrice;
    }

    public final String getVipUrl() {
        return vipUrl;
    }

    public final void setBulletinCount(int bulletinCount) {
        this.bulletinCount = bulletinCount;
    }

    public final void setClassAccess(int classAccess) {
        this.classAccess = classAccess;
    }

    public final void setClassId(int classId) {
        this.classId = classId;
    }

    public final void setClassName(String className) {
        this.className = className;
    }

    public final void setCourses(List<CourseOneItem> courses) {
        this.courses = courses;
    }

    public final void setFavPrice(double favPrice) {
        this.favPrice = favPrice;
    }

    public final void setHasLive(int hasLive) {
        this.hasLive = hasLive;
    }

    public final void setHasUpdate(int hasUpdate) {
        this.hasUpdate = hasUpdate;
    }

    public final void setOriPrice(double oriPrice) {
        this.oriPrice = oriPrice;
    }

    public final void setPayUrl(String payUrl) {
        this.payUrl = payUrl;
    }

    public final void setPopupComponent(CourseDialogBean popupComponent) {
        this.popupComponent = popupComponent;
    }

    public final void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public final void setVipPrice(double vipPrice) {
        this.vipPrice = vipPrice;
    }

    public final void setVipUrl(String vipUrl) {
        this.vipUrl = vipUrl;
    }
}
