/*
 * Holds one reply beneath a discussion comment as Gson reads it: ids, author, avatar, text, time,
 * a like count and the current user's like flag. It has no replies list of its own, so replies
 * nest only one level under CourseDiscussListBean.
 */
package com.meltetec.study.entity.course;

import com.google.gson.annotations.SerializedName;

public final class CourseDiscussChildBean {
    // 讨论主键id
    private int id;
    // 回复时间
    private Long dateline;
    // 回复内容
    private String text;
    // 回复人
    private String nickname;
    // 父级id
    private int pid;
    // 用户id
    private int uid;

    @SerializedName("avatar_small")
    private String avatarSmall;

    /**
     * The like count arrives under "zan". The separate "is_zan" int below is exposed through
     * isZan() and setZan() rather than through getter and setter names.
     */
    @SerializedName("zan")
    private int like;

    @SerializedName("is_zan")
    private int isZan;

    public final String getAvatarSmall() {
        return avatarSmall;
    }

    public final Long getDateline() {
        return dateline;
    }

    public final int getId() {
        return id;
    }

    public final int getLike() {
        return like;
    }

    public final String getNickname() {
        return nickname;
    }

    public final int getPid() {
        return pid;
    }

    public final String getText() {
        return text;
    }

    public final int getUid() {
        return uid;
    }

    public final int isZan() {
        return isZan;
    }

    public final void setAvatarSmall(String avatarSmall) {
        this.avatarSmall = avatarSmall;
    }

    public final void setDateline(Long dateline) {
        this.dateline = dateline;
    }

    public final void setId(int id) {
        this.id = id;
    }

    public final void setLike(int like) {
        this.like = like;
    }

    public final void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public final void setPid(int pid) {
        this.pid = pid;
    }

    public final void setText(String text) {
        this.text = text;
    }

    public final void setUid(int uid) {
        this.uid = uid;
    }

    public final void setZan(int isZan) {
        this.isZan = isZan;
    }
}
