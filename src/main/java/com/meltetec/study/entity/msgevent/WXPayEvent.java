package com.meltetec.study.entity.msgevent;

/**
 * The WeChat payment result; type is success, cancel or failure.
 */
public class WXPayEvent {
    private final int type;

    public WXPayEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
