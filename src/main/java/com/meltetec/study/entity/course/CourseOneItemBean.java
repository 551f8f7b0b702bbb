/*
 * Models a top-level course row for an expandable multi-type list, parallel to CourseOneItem but
 * with CourseTwoItemBean children from "course_list", a position field and a hand-written clone.
 * getItemType and getLevel both return 0, which pairs with CourseTwoItemBean's item type of 1.
 */
package com.meltetec.study.entity.course;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public final class CourseOneItemBean extends AbstractExpandableItem<CourseTwoItemBean> implements Serializable, MultiItemEntity, Cloneable {
    private int id;
    private String name;
    @SerializedName("latest_play")
    private int lastPlay;
    @SerializedName("course_count")
    private int courseCount;
    @SerializedName("studied_count")
    private int studyedCount;
    /**
     * Carries no annotation, so Gson maps it to a "position" key if one is present; otherwise it
     * keeps 0 until setPosition is called.
     */
    private int position;
    @SerializedName(value = "course_list")
    private List<CourseTwoItemBean> courseList;

    @Override
    public int getItemType() {
        return 0;
    }

    public final int getCourseCount() {
        return courseCount;
    }

    public final List<CourseTwoItemBean> getCourseList() {
        return courseList;
    }

    public final int getId() {
        return id;
    }

    public final int getLastPlay() {
        return lastPlay;
    }

    @Override
    public int getLevel() {
        return 0;
    }

    public final String getName() {
        return name;
    }

    public final int getPosition() {
        return position;
    }

    public final int getStudyedCount() {
        return studyedCount;
    }

    public final void setCourseCount(int courseCount) {
        this.courseCount = courseCount;
    }

    public final void setCourseList(List<CourseTwoItemBean> courseList) {
        this.courseList = courseList;
    }

    public final void setId(int id) {
        this.id = id;
    }

    public final void setLastPlay(int lastPlay) {
        this.lastPlay = lastPlay;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setPosition(int position) {
        this.position = position;
    }

    public final void setStudyedCount(int studyedCount) {
        this.studyedCount = studyedCount;
    }

    /**
     * Builds a fresh instance and copies id, name, lastPlay, courseCount, studyedCount and
     * position, without calling super.clone(). courseList stays null in the copy, and the
     * expandable state inherited from AbstractExpandableItem starts at its defaults. The copy
     * therefore holds no children of its own until a list is set.
     */
    @Override
    public CourseOneItemBean clone() {
        CourseOneItemBean courseOneItemBean = new CourseOneItemBean();
        courseOneItemBean.id = id;
        courseOneItemBean.name = name;
        courseOneItemBean.lastPlay = lastPlay;
        courseOneItemBean.courseCount = courseCount;
        courseOneItemBean.studyedCount = studyedCount;
        courseOneItemBean.position = position;
        return courseOneItemBean;
    }
}
