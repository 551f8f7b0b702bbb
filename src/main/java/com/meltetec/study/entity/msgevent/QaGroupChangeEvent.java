/*
 * Carries a group id, set in the constructor and changeable afterwards through setGroupId.
 */
package com.meltetec.study.entity.msgevent;

/**
 * 描述：当圈子的部分属性发生变量后，通知其他界面接受并改变
 */

public final class QaGroupChangeEvent {
    private int groupId;
    public QaGroupChangeEvent(int groupId) {
        this.groupId = groupId;
    }

    public final int getGroupId() {
        return groupId;
    }

    /**
     * Any code holding this instance sees the new id.
     */
    public final void setGroupId(int groupId) {
        this.groupId = groupId;
    }
}
