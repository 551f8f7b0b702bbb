/*
 * Holds one int read from the single-letter JSON key "f"; being Serializable, it can also pass
 * through Java serialization, for example inside an Intent or Bundle.
 */
package com.meltetec.study.entity.live;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class LiveForbidBean implements Serializable {
    @SerializedName("f")
    private int forbid;

    public final int getForbid() {
        return this.forbid;
    }

    public final void setForbid(int forbid) {
        this.forbid = forbid;
    }
}
