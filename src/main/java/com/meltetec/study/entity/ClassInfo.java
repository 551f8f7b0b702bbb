/*
 * Carries the fields of one class listing, with accessors that store and return values unchanged.
 * Values such as stu_count, dateline and teach_form stay raw strings, so any parsing, number
 * conversion or date formatting is left to the callers that read them.
 */
package com.meltetec.study.entity;

public class ClassInfo {
    private String class_name;
    /**
     * class_type and course_count have getters but no setters. Nothing in this class assigns them,
     * so they stay 0 unless they are filled in from outside the class, for example by field-level
     * reflection.
     */
    private int class_type;
    private String contentcat;
    private int course_count;
    private String dateline;
    private String description;
    private String id;
    private String shangping_id;
    /**
     * stu_count is kept as a String while course_count is an int, so callers that compare or add
     * these two counts have to convert stu_count first.
     */
    private String stu_count;
    private String teach_form;
    private String usercat;
    private String wap_image;
    private String wap_link;
    private String web_image;

    public String getClass_name() {
        return this.class_name;
    }

    /**
     * Returns 0 for a newly built instance, because the field starts at the int default and this
     * class never writes it.
     */
    public int getClass_type() {
        return this.class_type;
    }

    public String getContentcat() {
        return this.contentcat;
    }

    /**
     * Like class_type, this returns 0 unless the value was set from outside this class, because no
     * setter exists for it.
     */
    public int getCourse_count() {
        return this.course_count;
    }

    public String getDateline() {
        return this.dateline;
    }

    public String getDescription() {
        return this.description;
    }

    public String getId() {
        return this.id;
    }

    public String getShangping_id() {
        return this.shangping_id;
    }

    public String getStu_count() {
        return this.stu_count;
    }

    public String getTeach_form() {
        return this.teach_form;
    }

    public String getUsercat() {
        return this.usercat;
    }

    public String getWap_image() {
        return this.wap_image;
    }

    public String getWap_link() {
        return this.wap_link;
    }

    public String getWeb_image() {
        return this.web_image;
    }

    public void setClass_name(String className) {
        this.class_name = className;
    }

    public void setContentcat(String contentcat) {
        this.contentcat = contentcat;
    }

    public void setDateline(String dateline) {
        this.dateline = dateline;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setShangping_id(String shangpingId) {
        this.shangping_id = shangpingId;
    }

    public void setStu_count(String stuCount) {
        this.stu_count = stuCount;
    }

    public void setTeach_form(String teachForm) {
        this.teach_form = teachForm;
    }

    public void setUsercat(String usercat) {
        this.usercat = usercat;
    }

    public void setWap_image(String wapImage) {
        this.wap_image = wapImage;
    }

    public void setWap_link(String wapLink) {
        this.wap_link = wapLink;
    }

    public void setWeb_image(String webImage) {
        this.web_image = webImage;
    }
}
