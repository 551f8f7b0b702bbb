/*
 * Holds one draft record read through Gson: id, text count, subject, text, last edit and type,
 * plus a selected flag, each with a plain getter and setter.
 */
package com.meltetec.study.entity.summary;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class DraftBean implements Serializable {

    private int id;

    /**
     * Read from text_num; it is stored separately and never recomputed from text.
     */
    @SerializedName("text_num")
    private int textNum;

    /**
     * Has no SerializedName, so Gson maps a JSON key named isSelected; false when that key is
     * absent.
     */
    private boolean isSelected;

    /**
     * The String fields start as empty strings, so getters return "" rather than null until a
     * setter or the JSON stores null.
     */
    private String subject = "";

    private String text = "";

    /**
     * Kept as the raw string; nothing here parses it as a time.
     */
    private String lastedit = "";

    private String type = "";

    public final int getId() {
        return this.id;
    }

    public final String getLastedit() {
        return this.lastedit;
    }

    public final String getSubject() {
        return this.subject;
    }

    public final String getText() {
        return this.text;
    }

    public final int getTextNum() {
        return this.textNum;
    }

    public final String getType() {
        return this.type;
    }

    public final boolean isSelected() {
        return this.isSelected;
    }

    public final void setId(int id) {
        this.id = id;
    }

    public final void setLastedit(String lastedit) {
        this.lastedit = lastedit;
    }

    public final void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public final void setSubject(String subject) {
        this.subject = subject;
    }

    public final void setText(String text) {
        this.text = text;
    }

    public final void setTextNum(int textNum) {
        this.textNum = textNum;
    }

    public final void setType(String type) {
        this.type = type;
    }
}
