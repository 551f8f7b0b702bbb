package com.meltetec.study.entity.msgevent;

/**
 * A payment finished inside the app; type tells which one (recharge, reward...).
 */
public class PayEvent {
    private final int type;

    public PayEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
