/*
 * Wraps one page of announcements as Gson parses it: a list of CourseAnnounBean entries, a count
 * and a has-more value.
 */
package com.meltetec.study.entity.course;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 公告
 */
public final class CourseAnnounData {
    @SerializedName("bulletin_list")
    private List<CourseAnnounBean> bulletinList;
    private int count;
    /**
     * Kept as the int taken straight from the "has_more" key rather than as a boolean, so callers
     * must interpret the number themselves.
     */
    @SerializedName("has_more")
    private int hasMore;

    public final List<CourseAnnounBean> getBulletinList() {
        return bulletinList;
    }

    public final int getCount() {
        return count;
    }

    public final int getHasMore() {
        return hasMore;
    }

    public final void setBulletinList(List<CourseAnnounBean> bulletinList) {
        this.bulletinList = bulletinList;
    }

    public final void setCount(int count) {
        this.count = count;
    }

    public final void setHasMore(int hasMore) {
        this.hasMore = hasMore;
    }
}
