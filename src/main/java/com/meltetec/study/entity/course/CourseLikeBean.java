/*
 * Holds a single int pid with a plain getter and setter.
 */
package com.meltetec.study.entity.course;

/**
 * 点赞观点
 */
public final class CourseLikeBean {
    private int pid;

    public final int getPid() {
        return pid;
    }

    public final void setPid(int pid) {
        this.pid = pid;
    }
}
