/*
 * Describes one class in a class list as Gson reads it: its name, id, cover image, course and
 * study counts, a new-course value, and the last course studied with its id, name and end time.
 * The accessors only copy values in and out.
 */
package com.meltetec.study.entity.course;

import com.google.gson.annotations.SerializedName;

/**
 * 课程列表实体
 */
public final class CourseClassEntity {
    @SerializedName("class_name")
    private String className;
    private int classid;
    @SerializedName("courses_count")
    private int coursesCount;
    /**
     * The key "new" is a Java keyword and cannot be a field name, so the annotation binds it to
     * newCourse.
     */
    @SerializedName("new")
    private int newCourse;
    @SerializedName("product_img")
    private String productImg;
    @SerializedName("study_count")
    private int studyCount;
    /**
     * These three fields share the "last_study_" prefix in JSON and together describe the most
     * recently studied course; studyEndTime is a long, so values beyond the int range fit.
     */
    @SerializedName("last_study_course_id")
    private int studyCourseId;
    @SerializedName("last_study_course_name")
    private String studyCourseName;
    @SerializedName("last_study_endtime")
    private long studyEndTime;

    public final String getClassName() {
        return className;
    }

    public final int getClassid() {
        return classid;
    }

    public final int getCoursesCount() {
        return coursesCount;
    }

    public final int getNewCourse() {
        return newCourse;
    }

    public final String getProductImg() {
        return productImg;
    }

    public final int getStudyCount() {
        return studyCount;
    }

    public final int getStudyCourseId() {
        return studyCourseId;
    }

    public final String getStudyCourseName() {
        return studyCourseName;
    }

    public final long getStudyEndTime() {
        return studyEndTime;
    }

    public final void setClassName(String className) {
        this.className = className;
    }

    public final void setClassid(int classid) {
        this.classid = classid;
    }

    public final void setCoursesCount(int coursesCount) {
        this.coursesCount = coursesCount;
    }

    public final void setNewCourse(int newCourse) {
        this.newCourse = newCourse;
    }

    public final void setProductImg(String productImg) {
        this.productImg = productImg;
    }

    public final void setStudyCount(int studyCount) {
        this.studyCount = studyCount;
    }

    public final void setStudyCourseId(int studyCourseId) {
        this.studyCourseId = studyCourseId;
    }

    public final void setStudyCourseName(String studyCourseName) {
        this.studyCourseName = studyCourseName;
    }

    public final void setStudyEndTime(long studyEndTime) {
        this.studyEndTime = studyEndTime;
    }
}
