/*
 * Models a second-level course row that a multi-type list adapter shows under a CourseOneItem,
 * which holds these in its course list. It is not expandable itself. getItemType always returns
 * COURSE_TYPE_2 (1048578), so the adapter can tell it from parent rows, which return 1048577.
 * Every other member just stores or returns a value parsed by Gson.
 */
package com.meltetec.study.entity.course;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 课程实体
 */
public final class CourseTwoItem implements MultiItemEntity, Serializable {
    @SerializedName("course_id")
    private int courseId;
    @SerializedName("pid")
    private int pId;
    @SerializedName("class_id")
    private int classId;
    /**
     * The course title arrives under the plain "name" key, not "course_name" as in
     * CourseTwoItemBean, so the same JSON does not fill both classes alike.
     */
    @SerializedName("name")
    private String courseName;
    @SerializedName("course_inc")
    private String courseInc;
    @SerializedName("latest_play")
    private int lastPlay;
    /**
     * The key "new" is a Java keyword, so the annotation binds it to newClass.
     */
    @SerializedName("new")
    private int newClass;
    /**
     * courseTime and trySeeTime are longs, so values past the int range fit; tryStatus and isStudy
     * are plain ints read as given.
     */
    @SerializedName("field_time")
    private long courseTime;
    /**
     * This int is exposed through isStudy() and setStudy(), which read and write it despite their
     * boolean-style names.
     */
    @SerializedName("is_study")
    private int isStudy;
    @SerializedName("lecturer_nick_name")
    private String teacherName;
    @SerializedName("course_shiting_status")
    private int tryStatus;
    @SerializedName("course_shiting_time")
    private long trySeeTime;

    public final int getClassId() {
        return classId;
    }

    public final int getCourseId() {
        return courseId;
    }

    public final String getCourseInc() {
        return courseInc;
    }

    public final String getCourseName() {
        return courseName;
    }

    public final long getCourseTime() {
        return courseTime;
    }

    @Override
    public int getItemType() {
        return CourseLevelType.INSTANCE.getCOURSE_TYPE_2();
    }

    public final int getLastPlay() {
        return lastPlay;
    }

    public final int getNewClass() {
        return newClass;
    }

    public final int getPId() {
        return pId;
    }

    public final String getTeacherName() {
        return teacherName;
    }

    public final long getTrySeeTime() {
        return trySeeTime;
    }

    public final int getTryStatus() {
        return tryStatus;
    }

    public final int isStudy() {
        return isStudy;
    }

    public final void setClassId(int classId) {
        this.classId = classId;
    }

    public final void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public final void setCourseInc(String courseInc) {
        this.courseInc = courseInc;
    }

    public final void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public final void setCourseTime(long courseTime) {
        this.courseTime = courseTime;
    }

    public final void setLastPlay(int lastPlay) {
        this.lastPlay = lastPlay;
    }

    public final void setNewClass(int newClass) {
        this.newClass = newClass;
    }

    public final void setPId(int pId) {
        this.pId = pId;
    }

    public final void setStudy(int isStudy) {
        this.isStudy = isStudy;
    }

    public final void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public final void setTrySeeTime(long trySeeTime) {
        this.trySeeTime = trySeeTime;
    }

    public final void setTryStatus(int tryStatus) {
        this.tryStatus = tryStatus;
    }
}
