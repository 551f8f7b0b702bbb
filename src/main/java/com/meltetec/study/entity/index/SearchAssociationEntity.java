/*
 * Holds two strings, data and style, read by Gson from JSON keys of the same names, with no rules
 * on their content.
 */
package com.meltetec.study.entity.index;

public final class SearchAssociationEntity {
    private String data;
    private String style;

    public final String getData() {
        return this.data;
    }

    public final String getStyle() {
        return this.style;
    }

    public final void setData(String data) {
        this.data = data;
    }

    public final void setStyle(String style) {
        this.style = style;
    }
}
