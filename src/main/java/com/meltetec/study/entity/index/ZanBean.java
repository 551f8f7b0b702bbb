/*
 * Holds an id, a status and a count parsed from JSON by Gson. The id field has its own Java name
 * but takes its value from the plain key "id", and the count comes from a snake_case key. Only
 * plain getters and setters read and write the fields.
 */
package com.meltetec.study.entity.index;

import com.google.gson.annotations.SerializedName;

public final class ZanBean {
    /**
     * The JSON key is "id", while the field and its accessors use bGId, as in getBGId and setBGId.
     */
    @SerializedName("id")
    private int bGId;
    private int status;
    /**
     * Filled from "zan_count"; a missing key leaves it at 0.
     */
    @SerializedName("zan_count")
    private int zanCount;

    public final int getBGId() {
        return this.bGId;
    }

    public final int getStatus() {
        return this.status;
    }

    public final int getZanCount() {
        return this.zanCount;
    }

    public final void setBGId(int bGId) {
        this.bGId = bGId;
    }

    public final void setStatus(int status) {
        this.status = status;
    }

    public final void setZanCount(int zanCount) {
        this.zanCount = zanCount;
    }
}
