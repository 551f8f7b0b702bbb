/*
 * Models one comment that may carry nested replies. The list field holds child Comment objects of
 * this same type, so a reply thread forms a tree that fastjson fills level by level. Reply count,
 * floor position, time, like count and like flag are remapped from server keys by @JSONField. The
 * like state is stored as an integer flag and exposed as a boolean, and isAllUnfold is client-side
 * state with no server key behind it.
 */
package com.meltetec.mobile.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

/**
 * 评论
 *
 */
public class Comment implements Serializable{

    @JSONField(name="avatar_url")private String avatarUrl;
    @JSONField(name="repliesnum")private int commentNum;
    /**
     * The server's position value, kept under the name floor.
     */
    @JSONField(name="position")private int floor;
    @JSONField(name="dateline")private long dateLine;
    @JSONField(name="agreenum")private int likeCount;
    /**
     * Integer flag; only 1 reads as liked in isLike().
     */
    @JSONField(name="agree_status")private int isLike;

    private int bgid;
    private int id;
    private int uid;
    private int pid;
    private int totalcount;
    private String checked;
    private String nickname;
    private String text;
    /**
     * Child comments of the same type; the field has no initial value, so it stays null when the
     * JSON has no list key and callers must check for null before iterating.
     */
    private List<Comment> list;

    private boolean isAllUnfold;//是否全部子评论展开


    public Comment(){
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(final String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(final int commentNum) {
        this.commentNum = commentNum;
    }

    public int getFloor() {
        return floor;
    }

    public void setFloor(final int floor) {
        this.floor = floor;
    }

    public long getDateLine() {
        return dateLine;
    }

    public void setDateLine(final long dateLine) {
        this.dateLine = dateLine;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(final int likeCount) {
        this.likeCount = likeCount;
    }

    public int getBgid() {
        return bgid;
    }

    public void setBgid(final int bgid) {
        this.bgid = bgid;
    }

    public int getId() {
        return id;
    }

    public void setId(final int id) {
        this.id = id;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(final int uid) {
        this.uid = uid;
    }

    public int getPid() {
        return pid;
    }

    public void setPid(final int pid) {
        this.pid = pid;
    }

    public int getTotalcount() {
        return totalcount;
    }

    public void setTotalcount(final int totalcount) {
        this.totalcount = totalcount;
    }

    public String getChecked() {
        return checked;
    }

    public void setChecked(final String checked) {
        this.checked = checked;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(final String nickname) {
        this.nickname = nickname;
    }

    public String getText() {
        return text;
    }

    public void setText(final String text) {
        this.text = text;
    }

    public List<Comment> getList() {
        return list;
    }

    public void setList(final List<Comment> list) {
        this.list = list;
    }

    public boolean isAllUnfold() {
        return isAllUnfold;
    }

    public void setIsAllUnfold(final boolean isAllUnfold) {
        this.isAllUnfold = isAllUnfold;
    }

    /**
     * Stores 1 or 0 so the flag matches the exact comparison in isLike().
     */
    public void setIsLike(final boolean isLike) {
        if (isLike) {
            this.isLike = 1;
        } else {
            this.isLike = 0;
        }
    }

    public boolean isLike() {
        return isLike == 1;
    }


}
