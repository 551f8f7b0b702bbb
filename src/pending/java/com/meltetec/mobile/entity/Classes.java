/*
 * Describes a class group as returned by the server. The keys web_image, wap_image, class_name and
 * stu_count are remapped by @JSONField, and id, url, forstudy and dateline bind under their own
 * names.
 */
package com.meltetec.mobile.entity;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 班级
 *
 */
public class Classes {

    @JSONField(name="web_image")private String webImage;
    @JSONField(name="wap_image")private String wapImage;
    @JSONField(name="class_name")private String className;
    /**
     * Primitive int, so it stays 0 when stu_count is absent from the JSON.
     */
    @JSONField(name="stu_count")private int studentCount;

    private int id;
    private String url;
    private String forstudy;
    /**
     * Raw long from the server; nothing in this class formats it or converts its unit.
     */
    private long dateline;

    public String getWebImage() {
        return webImage;
    }

    public void setWebImage(final String webImage) {
        this.webImage = webImage;
    }

    public String getWapImage() {
        return wapImage;
    }

    public void setWapImage(final String wapImage) {
        this.wapImage = wapImage;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(final String className) {
        this.className = className;
    }

    public int getStudentCount() {
        return studentCount;
    }

    public void setStudentCount(final int studentCount) {
        this.studentCount = studentCount;
    }

    public int getId() {
        return id;
    }

    public void setId(final int id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(final String url) {
        this.url = url;
    }

    public String getForstudy() {
        return forstudy;
    }

    public void setForstudy(final String forstudy) {
        this.forstudy = forstudy;
    }

    public long getDateline() {
        return dateline;
    }

    public void setDateline(final long dateline) {
        this.dateline = dateline;
    }
}
