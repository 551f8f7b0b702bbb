/*
 * Serializable entry with an id, a pid, a display name and a select flag, used both for categories
 * and for identity types. name starts as an empty string, though setName or Gson can still store
 * null.
 */
package com.meltetec.study.ui.interest.bean;

import java.io.Serializable;

public final class CateItem implements Serializable {

    private int id;
    private int pid;
    private boolean select;
    private String name = "";

    public final int getId() {
        return this.id;
    }

    public final String getName() {
        return this.name;
    }

    public final int getPid() {
        return this.pid;
    }

    public final boolean getSelect() {
        return this.select;
    }

    public final void setId(int id) {
        this.id = id;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setPid(int pid) {
        this.pid = pid;
    }

    public final void setSelect(boolean select) {
        this.select = select;
    }
}
