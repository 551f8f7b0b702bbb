/*
 * Holds a note, an int type and a warning string, with plain getters and setters.
 */
package com.meltetec.study.entity.user;

import java.io.Serializable;

public final class CashOutApplyResult implements Serializable {
    /**
     * No SerializedName here, so JSON keys must equal the field names; missing strings stay null
     * and type stays 0.
     */
    private String note;

    private int type;

    private String warn;

    public final String getNote() {
        return this.note;
    }

    public final int getType() {
        return this.type;
    }

    public final String getWarn() {
        return this.warn;
    }

    public final void setNote(String note) {
        this.note = note;
    }

    public final void setType(int type) {
        this.type = type;
    }

    public final void setWarn(String warn) {
        this.warn = warn;
    }
}
