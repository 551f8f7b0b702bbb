/*
 * Pairs a label string, starting as "", with an int label type starting at 0.
 */
package com.meltetec.study.entity.user;

public final class PersonalPubBean {
    private String label = "";

    private int labelType;

    public final String getLabel() {
        return this.label;
    }

    public final int getLabelType() {
        return this.labelType;
    }

    /**
     * Accepts null; nothing restores the "" default.
     */
    public final void setLabel(String label) {
        this.label = label;
    }

    public final void setLabelType(int labelType) {
        this.labelType = labelType;
    }
}
