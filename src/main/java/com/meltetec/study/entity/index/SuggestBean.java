/*
 * Holds one suggestion record read from JSON, with plain getters and setters over private fields.
 * The four @SerializedName fields take values from JSON keys that differ from the field names, and
 * the other fields use their own names as keys.
 */
package com.meltetec.study.entity.index;

import com.google.gson.annotations.SerializedName;

public final class SuggestBean {

    /**
     * Filled from the "avatar_url" key. Without the annotation, JSON field mapping would look for
     * a key named "avatarUrl".
     */
    @SerializedName("avatar_url")
    private String avatarUrl;

    private String description;

    private String fans;

    private String home;

    /**
     * Kept as an int rather than a boolean, so any number in the JSON is stored as it comes.
     */
    @SerializedName("is_subscribe")
    private int isSubscribe;

    @SerializedName("nickname")
    private String nickName;

    /**
     * Filled from the JSON key "view", not from a key named "popularity".
     */
    @SerializedName("view")
    private String popularity;

    private String position;

    private int uid;

    private int vip;

    public final String getAvatarUrl() {
        return avatarUrl;
    }

    public final String getDescription() {
        return description;
    }

    public final String getFans() {
        return fans;
    }

    public final String getHome() {
        return home;
    }

    public final String getNickName() {
        return nickName;
    }

    public final String getPopularity() {
        return popularity;
    }

    public final String getPosition() {
        return position;
    }

    public final int getUid() {
        return uid;
    }

    public final int getVip() {
        return vip;
    }

    /**
     * Reads the is_subscribe value. It returns the raw int, so callers decide which numbers count
     * as subscribed.
     */
    public final int isSubscribe() {
        return isSubscribe;
    }

    public final void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public final void setDescription(String description) {
        this.description = description;
    }

    public final void setFans(String fans) {
        this.fans = fans;
    }

    public final void setHome(String home) {
        this.home = home;
    }

    public final void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public final void setPopularity(String popularity) {
        this.popularity = popularity;
    }

    public final void setPosition(String position) {
        this.position = position;
    }

    public final void setSubscribe(int isSubscribe) {
        this.isSubscribe = isSubscribe;
    }

    public final void setUid(int uid) {
        this.uid = uid;
    }

    public final void setVip(int vip) {
        this.vip = vip;
    }
}
