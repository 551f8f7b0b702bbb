/*
 * Wraps one int type set at construction; the field is package-private, so same-package code can
 * read it directly as well as via getType.
 */
package com.meltetec.study.entity.msgevent;

public class NetChangeEvent {
    int type;

    public NetChangeEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
