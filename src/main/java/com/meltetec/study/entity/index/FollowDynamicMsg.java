package com.meltetec.study.entity.index;

/**
 * Unread counts of the follow feed: new posts of followed users and the message total.
 */
public class FollowDynamicMsg {
    private int focus;
    private int total;

    public int getFocus() {
        return focus;
    }

    public int getTotal() {
        return total;
    }
}
