/*
 * Carries one public, mutable activity name string, stored as given, null included.
 */
package com.meltetec.study.entity.msgevent;

public class CloseActivityEvent {

    public String activityName;

    public CloseActivityEvent(String activityName) {
        this.activityName = activityName;
    }
}
