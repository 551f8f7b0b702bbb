/*
 * Holds one course filter option with its label, checked flag, state, course count and course id;
 * it carries no Gson annotations.
 */
package com.meltetec.study.entity.course;

/**
 * 课程筛选
 */
public final class CourseFilterPubEntity {
    /**
     * state and courseNum start at -1 rather than 0, so an option whose setters were never called
     * reports -1 and can be told apart from a real zero.
     */
    private int state = -1;
    private String content;
    private boolean check;
    private int courseNum = -1;
    private int courseId;

    public final boolean getCheck() {
        return check;
    }

    public final String getContent() {
        return content;
    }

    public final int getCourseId() {
        return courseId;
    }

    public final int getCourseNum() {
        return courseNum;
    }

    public final int getState() {
        return state;
    }

    public final void setCheck(boolean check) {
        this.check = check;
    }

    public final void setContent(String content) {
        this.content = content;
    }

    public final void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public final void setCourseNum(int courseNum) {
        this.courseNum = courseNum;
    }

    public final void setState(int state) {
        this.state = state;
    }
}
