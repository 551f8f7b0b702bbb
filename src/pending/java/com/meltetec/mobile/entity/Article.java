/*
 * Holds one news item as parsed by fastjson. Server keys such as agreenum, favnum, repliesnum and
 * viewnum are mapped onto differently named fields by @JSONField, while the unannotated fields
 * bind under their own names. Like and favourite states are stored as integer flags and exposed as
 * booleans through isLike and isCollect. Matching setters write 1 or 0 back, so the stored flag
 * and the boolean view always agree.
 */
package com.meltetec.mobile.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 资讯
 *
 */
public class Article implements Serializable{

    /**
     * Raw agree_status flag from the server; isLike() treats only 1 as liked, so any other value
     * such as 0, 2 or -1 reads as not liked.
     */
    @JSONField(name="agree_status")private int isLike;
    @JSONField(name="agreenum")private int likeCount;
    @JSONField(name="favnum")private int favCount;
    @JSONField(name="repliesnum")private int replyCount;
    @JSONField(name="viewnum")private int viewCount;
    /**
     * publishtime and dateline are separate server keys held as raw longs; no unit conversion or
     * formatting happens in this class.
     */
    @JSONField(name="publishtime")private long publishTime;
    @JSONField(name="avatar_url")private String avatarUrl;
    @JSONField(name="thumb_url")private String thumbUrl;
    @JSONField(name="dateline")private long dateLine;
    /**
     * Same 0/1 convention as isLike, read back through isCollect().
     */
    @JSONField(name="fav_status")private int isCollect;
    @JSONField(name="desc")private String desc;
    @JSONField(name="refid")private int refId;

    /**
     * Fields from here on carry no annotation, so fastjson matches them by their property names.
     */
    private int id;
    private String mark;
    private String subject;
    private String title;
    private String uid;
    private String url;
    private String nickname;
    private boolean hasRead;//是否已读

    public Article(){
    }

    public int getViewCount() {
        return viewCount;
    }

    public void setViewCount(final int viewCount) {
        this.viewCount = viewCount;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(final String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public int getFavCount() {
        return favCount;
    }

    public void setFavCount(final int favCount) {
        this.favCount = favCount;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(final int likeCount) {
        this.likeCount = likeCount;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(final String nickname) {
        this.nickname = nickname;
    }

    public int getReplyCount() {
        return replyCount;
    }

    public void setReplyCount(final int replyCount) {
        this.replyCount = replyCount;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(final String uid) {
        this.uid = uid;
    }

    public long getDateLine() {
        return dateLine;
    }

    public void setDateLine(final long dateLine) {
        this.dateLine = dateLine;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(final String desc) {
        this.desc = desc;
    }

    public int getRefId() {
        return refId;
    }

    public void setRefId(final int refId) {
        this.refId = refId;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(final String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public long getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(final long publishTime) {
        this.publishTime = publishTime;
    }

    public int getId() {
        return id;
    }

    public void setId(final int id) {
        this.id = id;
    }

    public String getMark() {
        return mark;
    }

    public void setMark(final String mark) {
        this.mark = mark;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(final String subject) {
        this.subject = subject;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(final String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(final String url) {
        this.url = url;
    }

    public boolean isHasRead() {
        return hasRead;
    }

    public void setHasRead(final boolean hasRead) {
        this.hasRead = hasRead;
    }

    /**
     * Converts the boolean into the integer flag. For example, setIsLike(true) stores 1 and
     * isLike() then returns true, while setIsLike(false) stores 0.
     */
    public void setIsLike(final boolean isLike) {
        if (isLike) {
            this.isLike = 1;
        } else {
            this.isLike = 0;
        }
    }

    /**
     * Exact comparison with 1, so an unset field (0) reads as false.
     */
    public boolean isLike() {
        return isLike == 1;
    }

    /**
     * Writes 1 or 0, keeping the stored flag in the form isCollect() tests for.
     */
    public void setIsCollect(final boolean isCollect) {
        if (isCollect) {
            this.isCollect = 1;
        } else {
            this.isCollect = 0;
        }
    }

    public boolean isCollect() {
        return isCollect == 1;
    }
}
