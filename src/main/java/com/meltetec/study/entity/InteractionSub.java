/*
 * Holds one discussion-thread summary: subject, text, author details and counts, with post_count
 * and view_count mapped by Gson onto camel-case fields. Counts and identifiers are stored as
 * strings, so callers parse them when they need numbers; uid is the only int. hasRead is
 * transient, so it is kept on the device only and Gson's default rules never read it from JSON or
 * write it out.
 */
package com.meltetec.study.entity;

import com.google.gson.annotations.SerializedName;

public class InteractionSub {

    private String id;
    private String subject;
    private String dateline;
    private String text;
    private int uid;
    private String nickname;
    private String avatarver;
    /**
     * Not transient and not annotated, so Gson binds it to a JSON key named isCancel; it stays
     * false when that key is missing.
     */
    private boolean isCancel;
    private String vip;
    private String gid;
    /**
     * Kept as text, so a count such as "12" must be parsed before doing arithmetic with it.
     */
    @SerializedName("post_count")
    private String postCount;
    @SerializedName("view_count")
    private String viewCount;
    private String openurl;

    /**
     * Starts false on every object Gson creates; only setHasRead changes it.
     */
    private transient boolean hasRead;

    public String getAvatarver() {
        return avatarver;
    }

    public String getDateline() {
        return dateline;
    }

    public String getGid() {
        return gid;
    }

    public String getId() {
        return id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getOpenurl() {
        return openurl;
    }

    public String getPostCount() {
        return postCount;
    }

    public String getSubject() {
        return subject;
    }

    public String getText() {
        return text;
    }

    public int getUid() {
        return uid;
    }

    public String getViewCount() {
        return viewCount;
    }

    public String getVip() {
        return vip;
    }

    /**
     * Gson maps fields, not accessors, so the isCancel and setCancel names do not affect the JSON
     * keys.
     */
    public boolean isCancel() {
        return isCancel;
    }

    public boolean isHasRead() {
        return hasRead;
    }

    public void setAvatarver(String avatarver) {
        this.avatarver = avatarver;
    }

    public void setCancel(boolean cancel) {
        isCancel = cancel;
    }

    public void setDateline(String dateline) {
        this.dateline = dateline;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public void setHasRead(boolean hasRead) {
        this.hasRead = hasRead;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setOpenurl(String openurl) {
        this.openurl = openurl;
    }

    public void setPostCount(String postCount) {
        this.postCount = postCount;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setViewCount(String viewCount) {
        this.viewCount = viewCount;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }
}
