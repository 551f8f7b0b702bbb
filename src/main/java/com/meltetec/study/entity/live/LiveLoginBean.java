/*
 * Holds one record parsed from a JSON object whose keys are single letters, each mapped to a
 * readable field name through @SerializedName. The list field can be null when its key is absent,
 * so callers of getJoin must check before iterating.
 */
package com.meltetec.study.entity.live;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public final class LiveLoginBean implements Serializable {
    /**
     * Key "a" maps to avaurl and "i" to inc; renaming these fields does not change the keys read.
     */
    @SerializedName("a")
    private String avaurl;
    @SerializedName("i")
    private int inc;
    /**
     * Key "j" gives a list of strings; Gson leaves the field null, not empty, when the key is
     * missing.
     */
    @SerializedName("j")
    private List<String> join;
    /**
     * Key "s" gives a raw int, read through isSelf() and written through setSelf, with no
     * conversion to boolean.
     */
    @SerializedName("s")
    private int isSelf;

    public final String getAvaurl() {
        return this.avaurl;
    }

    public final int getInc() {
        return this.inc;
    }

    public final List<String> getJoin() {
        return this.join;
    }

    public final int isSelf() {
        return this.isSelf;
    }

    public final void setAvaurl(String avaurl) {
        this.avaurl = avaurl;
    }

    public final void setInc(int inc) {
        this.inc = inc;
    }

    public final void setJoin(List<String> join) {
        this.join = join;
    }

    public final void setSelf(int isSelf) {
        this.isSelf = isSelf;
    }
}
