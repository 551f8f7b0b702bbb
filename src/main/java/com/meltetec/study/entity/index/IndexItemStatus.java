/*
 * Pairs each item constant with the fixed int code that getValue returns.
 */
package com.meltetec.study.entity.index;

public enum IndexItemStatus {
    TYPE_AD(0),
    TYPE_LIVE(2),
    TYPE_WEI_KE(9),
    TYPE_SM(3),
    TYPE_SM_DIS(14),
    TYPE_QA(7),
    TYPE_QA_DIS(15),
    TYPE_VIDEO(21),
    TYPE_VIDEO_DIS(22);
    
    /**
     * The codes skip numbers and are not in declaration order, so code that needs them must call
     * getValue and not ordinal(); for example, TYPE_LIVE has ordinal 1 but value 2.
     */
    private final int value;

    IndexItemStatus(int value) {
        this.value = value;
    }

    public final int getValue() {
        return this.value;
    }
}
