/*
 * Describes one consult entry and works out which image to show and which of three image-count
 * codes applies. Gson maps the JSON keys cate_id and num_text onto cateId and numText through
 * @SerializedName, and the other fields by their own names. getFirstImg and getType both read only
 * img1, img2 and img3, so changing any of those can change both results.
 */
package com.meltetec.study.entity;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class Consult {
    @SerializedName("cate_id")
    private String cateId;
    private String content;
    private String dateline;
    /**
     * Because the field is transient, Gson (by default) and Java serialization both skip it. It is
     * never filled from JSON and stays false until setHasRead is called.
     */
    private transient boolean hasRead;
    private String id;
    private boolean isCancel;
    private String img1;
    private String img2;
    private String img3;
    @SerializedName("num_text")
    private String numText;
    private String openurl;
    private String post_count;
    private String source;
    private String subject;
    private String view_count;

    public String getCateId() {
        return this.cateId;
    }

    public String getContent() {
        return this.content;
    }

    public String getDateline() {
        return this.dateline;
    }

    /**
     * Returns the first non-empty value among img1, img2 and img3. If all three are empty, it
     * returns img3 unchanged, which may be null or "". For example, img1 "" and img2 "b.png" give
     * "b.png".
     */
    public String getFirstImg() {
        return !TextUtils.isEmpty(this.img1) ? this.img1 : !TextUtils.isEmpty(this.img2) ? this.img2 : this.img3;
    }

    public String getId() {
        return this.id;
    }

    public String getImg1() {
        return this.img1;
    }

    public String getImg2() {
        return this.img2;
    }

    public String getImg3() {
        return this.img3;
    }

    public String getNumText() {
        return this.numText;
    }

    public String getOpenurl() {
        return this.openurl;
    }

    public String getPost_count() {
        return this.post_count;
    }

    public String getSource() {
        return this.source;
    }

    public String getSubject() {
        return this.subject;
    }

    /**
     * Returns 55 when all three images are empty, 77 when all three are present, and 66 for any
     * mix. For example, img1 set, img2 empty and img3 set gives 66, because one empty image fails
     * the all-present test.
     */
    public int getType() {
        if (TextUtils.isEmpty(this.img1) && TextUtils.isEmpty(this.img2) && TextUtils.isEmpty(this.img3)) {
            return 55;
        }
        return (TextUtils.isEmpty(this.img1) || TextUtils.isEmpty(this.img2) || TextUtils.isEmpty(this.img3)) ? 66 : 77;
    }

    public String getView_count() {
        return this.view_count;
    }

    public boolean isCancel() {
        return this.isCancel;
    }

    public boolean isHasRead() {
        return this.hasRead;
    }

    public void setCancel(boolean cancel) {
        this.isCancel = cancel;
    }

    public void setCateId(String cateId) {
        this.cateId = cateId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDateline(String dateline) {
        this.dateline = dateline;
    }

    public void setHasRead(boolean hasRead) {
        this.hasRead = hasRead;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImg1(String img1) {
        this.img1 = img1;
    }

    public void setImg2(String img2) {
        this.img2 = img2;
    }

    public void setImg3(String img3) {
        this.img3 = img3;
    }

    public void setNumText(String numText) {
        this.numText = numText;
    }

    public void setOpenurl(String openurl) {
        this.openurl = openurl;
    }

    public void setPost_count(String postCount) {
        this.post_count = postCount;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setView_count(String viewCount) {
        this.view_count = viewCount;
    }
}
