/*
 * Holds three ints, gid, type and uid, read by Gson from JSON keys of the same names. It has only
 * getters and setters, with no checks on the values.
 */
package com.meltetec.study.entity.index;

public final class FollowResultBean {
    private int gid;
    private int type;
    private int uid;

    public final int getGid() {
        return this.gid;
    }

    public final int getType() {
        return this.type;
    }

    public final int getUid() {
        return this.uid;
    }

    public final void setGid(int gid) {
        this.gid = gid;
    }

    public final void setType(int type) {
        this.type = type;
    }

    public final void setUid(int uid) {
        this.uid = uid;
    }
}
