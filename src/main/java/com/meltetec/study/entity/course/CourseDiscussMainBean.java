/*
 * Wraps a discussion page for Gson with a "count" value and a "comments" list of
 * CourseDiscussListBean. The count is stored as received, not computed from the list size.
 */
package com.meltetec.study.entity.course;

import java.util.List;

public final class CourseDiscussMainBean {
    private int count;
    private List<CourseDiscussListBean> comments;

    public final List<CourseDiscussListBean> getComments() {
        return comments;
    }

    public final int getCount() {
        return count;
    }

    public final void setComments(List<CourseDiscussListBean> comments) {
        this.comments = comments;
    }

    public final void setCount(int count) {
        this.count = count;
    }
}
