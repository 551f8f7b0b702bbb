/*
 * Read-only result with an int code, a message string and a boolean res, filled only by reflective
 * decoding because it has no setters.
 */
package com.meltetec.study.entity;

public class PayQuery {
    int code;
    String msg;
    boolean res;

    public int getCode() {
        return this.code;
    }

    public String getMsg() {
        return this.msg;
    }

    public boolean isRes() {
        return this.res;
    }
}
