package com.meltetec.study.entity.msgevent;

/**
 * An app-wide message (a JSON action string) that open web pages are told about.
 */
public class GlobalEvent {
    private final String msg;

    public GlobalEvent(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
