/*
 * Holds one article record decoded from JSON. @SerializedName maps short or snake_case keys such
 * as favnum and dateline onto the fields, which are reached through plain getters and setters. The
 * collect and like states arrive as ints but are exposed as booleans, and the setters turn them
 * back into 1 or 0. getUrl falls back from url to openurl. Because the class is Serializable, the
 * whole object can be passed along, except the transient read flag.
 */
package com.meltetec.study.entity;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Article implements Serializable {
    @SerializedName("avatar_url")
    private String avatarUrl;
    @SerializedName("dateline")
    private long dateLine;
    @SerializedName("desc")
    private String desc;
    @SerializedName("favnum")
    private int favCount;
    /**
     * Transient, so Java serialization and Gson's default handling both skip it. It comes back
     * false after deserialization and never appears in the JSON.
     */
    private transient boolean hasRead;
    private int id;
    private boolean isCancel;
    /**
     * Kept as the raw int from fav_status. isCollect() treats only 1 as collected, so 0, 2 or a
     * missing key all read as false.
     */
    @SerializedName("fav_status")
    private int isCollect;
    /**
     * Raw int from agree_status. isLike() treats only the value 1 as liked.
     */
    @SerializedName("agree_status")
    private int isLike;
    @SerializedName("agreenum")
    private int likeCount;
    private String mark;
    private String nickname;
    @SerializedName("num_text")
    private String numText;
    private String openurl;
    @SerializedName("publishtime")
    private long publishTime;
    @SerializedName("refid")
    private int refId;
    @SerializedName("repliesnum")
    private int replyCount;
    private String subject;
    @SerializedName("thumb_url")
    private String thumbUrl;
    private String title;
    private int uid;
    private String url;
    @SerializedName("viewnum")
    private int viewCount;

    public String getAvatarUrl() {
        return this.avatarUrl;
    }

    public long getDateLine() {
        return this.dateLine;
    }

    public String getDesc() {
        return this.desc;
    }

    public int getFavCount() {
        return this.favCount;
    }

    public int getId() {
        return this.id;
    }

    public int getLikeCount() {
        return this.likeCount;
    }

    public String getMark() {
        return this.mark;
    }

    public String getNickname() {
        return this.nickname;
    }

    public String getNumText() {
        return this.numText;
    }

    public String getOpenurl() {
        return this.openurl;
    }

    public long getPublishTime() {
        return this.publishTime;
    }

    public int getRefId() {
        return this.refId;
    }

    public int getReplyCount() {
        return this.replyCount;
    }

    public String getSubject() {
        return this.subject;
    }

    public String getThumbUrl() {
        return this.thumbUrl;
    }

    public String getTitle() {
        return this.title;
    }

    public int getUid() {
        return this.uid;
    }

    /**
     * TextUtils.isEmpty treats both null and "" as empty, and in either case openurl is returned,
     * which may itself be null. For example, url "" and openurl "x" gives "x". A non-empty url
     * always wins.
     */
    public String getUrl() {
        return TextUtils.isEmpty(this.url) ? this.openurl : this.url;
    }

    public int getViewCount() {
        return this.viewCount;
    }

    public boolean isCancel() {
        return this.isCancel;
    }

    public boolean isCollect() {
        // Compares with exactly 1 rather than testing for non-zero, so a stored 2 reports false.
        return this.isCollect == 1;
    }

    public boolean isHasRead() {
        return this.hasRead;
    }

    public boolean isLike() {
        return this.isLike == 1;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setCancel(boolean isCancel) {
        this.isCancel = isCancel;
    }

    public void setDateLine(long dateLine) {
        this.dateLine = dateLine;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setFavCount(int favCount) {
        this.favCount = favCount;
    }

    /**
     * This flag is never filled from JSON, so code that tracks reading must call this setter after
     * decoding.
     */
    public void setHasRead(boolean hasRead) {
        this.hasRead = hasRead;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Stores 1 or 0, so the value round-trips through isCollect(). The field keeps the key
     * fav_status if the object is encoded again.
     */
    public void setIsCollect(boolean collect) {
        this.isCollect = collect ? 1 : 0;
    }

    /**
     * Same 1/0 encoding as setIsCollect, read back by isLike() as true only for 1.
     */
    public void setIsLike(boolean like) {
        this.isLike = like ? 1 : 0;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setNumText(String numText) {
        this.numText = numText;
    }

    public void setOpenurl(String openurl) {
        this.openurl = openurl;
    }

    public void setPublishTime(long publishTime) {
        this.publishTime = publishTime;
    }

    public void setRefId(int refId) {
        this.refId = refId;
    }

    public void setReplyCount(int replyCount) {
        this.replyCount = replyCount;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }
}
