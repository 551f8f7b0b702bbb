package com.lorsavan.support.db.follow;

/**
 * The newest followed-dynamic id a user has read (table FOLLOW_READ).
 */
public class FollowRead {
    private int userId;
    private int readDynamicId;

    public FollowRead() {
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getReadDynamicId() {
        return readDynamicId;
    }

    public void setReadDynamicId(int readDynamicId) {
        this.readDynamicId = readDynamicId;
    }
}
