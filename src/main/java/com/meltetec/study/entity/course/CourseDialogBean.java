/*
 * Holds a popup's title, body, link and button label as read by Gson, each starting as an empty
 * string.
 */
package com.meltetec.study.entity.course;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 弹框
 */
public final class CourseDialogBean implements Serializable {

    /**
     * Gson builds this class through its implicit no-arg constructor, so these initializers run.
     * Any key absent from the JSON therefore leaves an empty string rather than null.
     */
    private String title = "";
    private String content = "";
    private String url = "";
    @SerializedName("url_title")
    private String btnText = "";

    public final String getBtnText() {
        return btnText;
    }

    public final String getContent() {
        return content;
    }

    public final String getTitle() {
        return title;
    }

    public final String getUrl() {
        return url;
    }

    public final void setBtnText(String btnText) {
        this.btnText = btnText;
    }

    public final void setContent(String content) {
        this.content = content;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final void setUrl(String url) {
        this.url = url;
    }
}
