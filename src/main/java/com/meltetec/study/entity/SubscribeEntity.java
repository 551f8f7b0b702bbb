/*
 * Carries three integers, funs, subcribe and subcribe_status, each 0 until set. The accessors do
 * no conversion or checking.
 */
package com.meltetec.study.entity;

public class SubscribeEntity {

    private int funs;

    private int subcribe;

    private int subcribe_status;

    public int getFuns() {
        return funs;
    }

    public int getSubcribe() {
        return subcribe;
    }

    public int getSubcribe_status() {
        return subcribe_status;
    }

    public void setFuns(int funs) {
        this.funs = funs;
    }

    public void setSubcribe(int subcribe) {
        this.subcribe = subcribe;
    }

    public void setSubcribe_status(int subcribe_status) {
        this.subcribe_status = subcribe_status;
    }
}
