/*
 * Holds one top-level discussion comment with the same author, text, time and like fields as a
 * reply, plus the list of CourseDiscussChildBean replies under it. CourseDiscussMainBean collects
 * these comments, so a discussion forms a two-level tree of comments and their replies.
 */
package com.meltetec.study.entity.course;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class CourseDiscussListBean {
    // 讨论主键id
    private int id;
    // 回复时间
    private Long dateline;
    // 回复人
    private String nickname;
    // 用户id
    private int uid;
    // 回复内容
    private String text;
    // 回复id
    private int pid;
    // 回复列表
    private List<CourseDiscussChildBean> replies;

    @SerializedName("avatar_small")
    private String avatarSmall;

    @SerializedName("zan")
    private int like;

    /**
     * The current user's like state is an int from "is_zan", read with isZan() and written with
     * setZan().
     */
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

    public final List<CourseDiscussChildBean> getReplies() {
        return replies;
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

    public final void setReplies(List<CourseDiscussChildBean> replies) {
        this.replies = replies;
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
