/*
 * Supplies the item-type codes for CourseOneItem and CourseTwoItem through one shared instance
 * with a private constructor.
 */
package com.meltetec.study.entity.course;

/**
 * 课程目录
 */
public final class CourseLevelType {
    public static final CourseLevelType INSTANCE = new CourseLevelType();
    /**
     * 1 << 20 | 1 is 1048577 and 1 << 20 | 2 is 1048578, distinct from the 0 and 1 that
     * CourseOneItemBean and CourseTwoItemBean return.
     */
    private static final int COURSE_TYPE_1 = 1 << 20 | 1;
    private static final int COURSE_TYPE_2 = 1 << 20 | 2;

    private CourseLevelType() {
    }

    public final int getCOURSE_TYPE_1() {
        return COURSE_TYPE_1;
    }

    public final int getCOURSE_TYPE_2() {
        return COURSE_TYPE_2;
    }
}
