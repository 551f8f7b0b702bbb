/*
 * Models a top-level course row that a multi-type, expandable list adapter can show, with id,
 * name, progress counts, last-played value, a type and its CourseTwoItem children. getItemType
 * always returns COURSE_TYPE_1 and getLevel always returns 0. As a result, every instance renders
 * as a parent row regardless of its data.
 */
package com.meltetec.study.entity.course;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 课程实体
 */
public final class CourseOneItem extends AbstractExpandableItem<CourseTwoItem> implements MultiItemEntity, Serializable {

    private int id;
    private String name;
    @SerializedName("latest_play")
    private int lastPlay;
    @SerializedName("course_count")
    private int courseCount;
    @SerializedName("studied_count")
    private int studyedCount;
    /**
     * Gson fills this from the "list" key. Nothing in this class copies these entries into the
     * sub-items kept by AbstractExpandableItem, so this list and the expandable children are held
     * separately.
     */
    @SerializedName("list")
    private List<CourseTwoItem> courseList;
    /**
     * Read from the "type" key; it is separate from getItemType, which ignores this value.
     */
    private int type;

    public final int getCourseCount() {
        return courseCount;
    }

    public final List<CourseTwoItem> getCourseList() {
        return courseList;
    }

    public final int getId() {
        return id;
    }

    @Override
    public int getItemType() {
        return CourseLevelType.INSTANCE.getCOURSE_TYPE_1();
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

    public final int getStudyedCount() {
        return studyedCount;
    }

    public final int getType() {
        return type;
    }

    public final void setCourseCount(int courseCount) {
        this.courseCount = courseCount;
    }

    public final void setCourseList(List<CourseTwoItem> courseList) {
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

    public final void setStudyedCount(int studyedCount) {
        this.studyedCount = studyedCount;
    }

    public final void setType(int type) {
        this.type = type;
    }
}
