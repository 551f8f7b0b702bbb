/*
 * Models a comment and its nested replies as read by Gson, with SerializedName mapping server keys
 * onto the field names. Replies are held as a list of the same type, so a comment can contain
 * comments. Transient fields hold list-screen state: the position, fold and more-options flags, a
 * reply-list adapter and second-level paging. Gson skips these, so the code that shows the list
 * must set them. Two comments are equal when both id and uid match.
 */
package com.meltetec.study.entity;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * @Detail 评论
 */

public class Discuss {

    private int id;
    private int tid;
    private String avatar;
    private String nickname;
    private String text;
    @SerializedName("avatarver")
    private int avatarVer;
    @SerializedName("dateline")
    private long dateLine;
    @SerializedName("zan")
    private int likeCount;
    /**
     * Kept as an int; isLike treats only 1 as liked.
     */
    @SerializedName("agree_status")
    private int isLike;//点赞状态
    private int uid;
    private int pid;
    @SerializedName("pl_count")
    private int commentNum;//回复数
    @SerializedName("position")
    private int floor;//楼层

    /**
     * Replies to this comment; null if the JSON has no lists key.
     */
    private List<Discuss> lists;

    /**
     * Transient like the fields below, so none of them is read from or written to JSON.
     */
    private transient int position;//列表中的位置
    private transient boolean isAllUnfold;//是否全部展开
    private transient boolean isShowMore;//是否显示更多操作
    private transient boolean isInitDiscuss2List;//是否已经初始化二级列表
    /**
     * Raw adapter for this comment's reply list, used together with isInitDiscuss2List and page2.
     */
    private transient RecyclerView.Adapter discuss2Adapter;
    private transient Page page2;
    private transient boolean isNotChangeShowMore;//是否不在改变showMore的值
    private transient boolean isNotMore;//是否不显示更多


    public boolean isAllUnfold() {
        return isAllUnfold;
    }

    public void setAllUnfold(boolean allUnfold) {
        isAllUnfold = allUnfold;
    }

    public boolean isInitDiscuss2List() {
        return isInitDiscuss2List;
    }

    public void setInitDiscuss2List(boolean initDiscuss2List) {
        isInitDiscuss2List = initDiscuss2List;
    }


    public RecyclerView.Adapter getDiscuss2Adapter() {
        return discuss2Adapter;
    }

    public void setDiscuss2Adapter(RecyclerView.Adapter discuss2Adapter) {
        this.discuss2Adapter = discuss2Adapter;
    }

    public boolean isNotChangeShowMore() {
        return isNotChangeShowMore;
    }

    public void setNotChangeShowMore(boolean notChangeShowMore) {
        isNotChangeShowMore = notChangeShowMore;
    }


    /**
     * Only exactly 1 reads as true; 0, 2 or -1 all read as false.
     */
    public boolean isLike() {
        return this.isLike == 1;
    }

    /**
     * Writes back 1 or 0, the same encoding the getter tests and the agree_status key carries.
     */
    public void setIsLike(boolean like) {
        this.isLike = like ? 1 : 0;
    }

    public boolean isShowMore() {
        return isShowMore;
    }

    public void setShowMore(boolean showMore) {
        isShowMore = showMore;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public List<Discuss> getLists() {
        return lists;
    }

    public void setLists(List<Discuss> lists) {
        this.lists = lists;
    }

    public int getTid() {
        return tid;
    }

    public void setTid(int tid) {
        this.tid = tid;
    }

    public int getAvatarVer() {
        return avatarVer;
    }

    public void setAvatarVer(int avatarVer) {
        this.avatarVer = avatarVer;
    }

    public long getDateLine() {
        return dateLine;
    }

    public void setDateLine(long dateLine) {
        this.dateLine = dateLine;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public Page getPage2() {
        return page2;
    }

    public void setPage2(Page page2) {
        this.page2 = page2;
    }

    public boolean isNotMore() {
        return isNotMore;
    }

    public void setNotMore(boolean notMore) {
        isNotMore = notMore;
    }

    public int getFloor() {
        return floor;
    }

    public void setFloor(int floor) {
        this.floor = floor;
    }

    /**
     * A null or non-Discuss argument goes to Object.equals, which returns false for it. Otherwise
     * only id and uid are compared, so an updated copy of a comment with new text or a new like
     * count still equals the old one in list lookups.
     */
    @Override
    public boolean equals(Object object) {
        if (object == null || !(object instanceof Discuss)) {
            return super.equals(object);
        }
        Discuss discuss = (Discuss) object;
        return discuss.getId() == id && discuss.getUid() == uid;
    }

    /**
     * Uses the same two fields as equals, so equal comments hash alike. For example, id 7 and uid
     * 3 give 31 * 7 + 3 = 220; id 0 and uid 220 also give 220, which equals then tells apart.
     */
    @Override
    public int hashCode() {
        return 31 * id + uid;
    }
}
