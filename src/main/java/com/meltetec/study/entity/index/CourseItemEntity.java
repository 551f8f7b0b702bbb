/*
 * Holds one course card parsed from JSON by Gson: two prices as doubles, two counts as ints, and
 * three strings for image, name and url. Fields with no annotation map to keys of the same name. A
 * key missing from the JSON leaves its field at the Java default, 0 for numbers and null for
 * strings.
 */
package com.meltetec.study.entity.index;

import com.google.gson.annotations.SerializedName;

public final class CourseItemEntity {
    /**
     * Filled from the lowercase key "favprice"; a price such as 9.9 keeps its fraction because the
     * field is a double.
     */
    @SerializedName("favprice")
    private double favPrice;
    private String img;
    private String name;
    /**
     * Filled from the key "pay_num"; a missing key reads back as 0 here.
     */
    @SerializedName("pay_num")
    private int payNum;
    private String url;
    @SerializedName("video_num")
    private int videoNum;
    /**
     * Filled from "vipprice" and stored separately from favPrice, so this class never compares the
     * two prices or picks one over the other.
     */
    @SerializedName("vipprice")
    private double vipPrice;

    public final double getFavPrice() {
        return this.favPrice;
    }

    public final String getImg() {
        return this.img;
    }

    public final String getName() {
        return this.name;
    }

    public final int getPayNum() {
        return this.payNum;
    }

    public final String getUrl() {
        return this.url;
    }

    public final int getVideoNum() {
        return this.videoNum;
    }

    public final double getVipPrice() {
        return this.vipPrice;
    }

    public final void setFavPrice(double favPrice) {
        this.favPrice = favPrice;
    }

    public final void setImg(String img) {
        this.img = img;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setPayNum(int payNum) {
        this.payNum = payNum;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    public final void setVideoNum(int videoNum) {
        this.videoNum = videoNum;
    }

    public final void setVipPrice(double vipPrice) {
        this.vipPrice = vipPrice;
    }
}
