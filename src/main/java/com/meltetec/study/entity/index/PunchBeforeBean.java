/*
 * Holds a page of Punch entries together with the page count. It has no setters, so the list and
 * totalpage change only through parsing or through the list itself.
 */
package com.meltetec.study.entity.index;

import com.meltetec.study.entity.Punch;

import java.util.ArrayList;
import java.util.List;

public final class PunchBeforeBean {
    /**
     * Starts as an empty list, so getList returns an empty list and not null when nothing was
     * filled.
     */
    private final List<Punch> list = new ArrayList<>();
    private int totalpage;

    /**
     * Returns the held list itself, not a copy, so a caller that adds or removes entries changes
     * this object.
     */
    public final List<Punch> getList() {
        return this.list;
    }

    public final int getTotalpage() {
        return this.totalpage;
    }
}
