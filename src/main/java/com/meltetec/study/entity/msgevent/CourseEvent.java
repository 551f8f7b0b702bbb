/*
 * Event pairing the current CourseLocal with the next one.
 */
package com.meltetec.study.entity.msgevent;

import com.meltetec.study.entity.CourseLocal;

public class CourseEvent {

    public CourseLocal currentCourseLocal;

    public CourseLocal nextCourseLocal;
}
