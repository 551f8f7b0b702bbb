/*
 * Holds one gift record parsed from JSON by Gson; being Serializable, it can also pass through
 * Java serialization whole. It has three image strings named big, mid and small, an id and name, a
 * double for maodou, and two int counts taken from snake_case keys. Only plain getters and setters
 * read and write the fields, and no method checks one count against the other.
 */
package com.meltetec.study.entity.live;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class LiveGiftBean implements Serializable {
    private String big;
    private int id;
    /**
     * Filled from "left_num" while the field and accessors are named lastNum, so searching the
     * code for the JSON key will not find this name.
     */
    @SerializedName("left_num")
    private int lastNum;
    /**
     * A double, so fractional amounts parse without loss; a missing key gives 0.0.
     */
    private double maodou;
    /**
     * Filled from "max_num"; this class does not require it to be at least lastNum.
     */
    @SerializedName("max_num")
    private int maxNum;
    private String mid;
    private String name;
    private String small;

    public final String getBig() {
        return this.big;
    }

    public final int getId() {
        return this.id;
    }

    public final int getLastNum() {
        return this.lastNum;
    }

    public final double getMaodou() {
        return this.maodou;
    }

    public final int getMaxNum() {
        return this.maxNum;
    }

    public final String getMid() {
        return this.mid;
    }

    public final String getName() {
        return this.name;
    }

    public final String getSmall() {
        return this.small;
    }

    public final void setBig(String big) {
        this.big = big;
    }

    public final void setId(int id) {
        this.id = id;
    }

    public final void setLastNum(int lastNum) {
        this.lastNum = lastNum;
    }

    public final void setMaodou(double maodou) {
        this.maodou = maodou;
    }

    public final void setMaxNum(int maxNum) {
        this.maxNum = maxNum;
    }

    public final void setMid(String mid) {
        this.mid = mid;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setSmall(String small) {
        this.small = small;
    }
}
