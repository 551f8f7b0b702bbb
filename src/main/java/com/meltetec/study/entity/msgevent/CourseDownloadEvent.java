/*
 * Event wrapping the CourseLocal that a download posting concerns.
 */
package com.meltetec.study.entity.msgevent;

import com.meltetec.study.entity.CourseLocal;

public class CourseDownloadEvent {

    public CourseLocal courseLocal;

    public CourseDownloadEvent(CourseLocal courseLocal) {
        this.courseLocal = courseLocal;
    }
}
