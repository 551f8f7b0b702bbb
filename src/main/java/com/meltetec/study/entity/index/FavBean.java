/*
 * Holds an id and a status, both ints read from JSON keys matching the field names; status is a
 * raw int that this class never maps to named states.
 */
package com.meltetec.study.entity.index;

public final class FavBean {
    private int id;
    private int status;

    public final int getId() {
        return this.id;
    }

    public final int getStatus() {
        return this.status;
    }

    public final void setId(int id) {
        this.id = id;
    }

    public final void setStatus(int status) {
        this.status = status;
    }
}
