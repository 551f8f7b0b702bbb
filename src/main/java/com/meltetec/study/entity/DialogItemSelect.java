/*
 * Selectable list item with public fields. The no-arg constructor leaves isSelect false and type
 * and label null.
 */
package com.meltetec.study.entity;

import java.io.Serializable;

public class DialogItemSelect implements Serializable {
    public boolean isSelect;
    public String label;
    public String type;

    public DialogItemSelect() {
    }

    public DialogItemSelect(boolean isSelect, String type, String label) {
        this.isSelect = isSelect;
        this.type = type;
        this.label = label;
    }
}
