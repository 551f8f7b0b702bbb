/*
 * Holds identity check data, name, mobile, ID card number and status, together with organisation
 * name, number, status and a letter URL, plus a user remark, read by Gson and exposed by plain
 * getters and setters.
 */
package com.meltetec.study.entity.user;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Java serialization works here since every field is a String or an int.
 */
public final class IdentifyStatusBean implements Serializable {
    /**
     * Starts as "", unlike the other String fields, which start null.
     */
    private String name = "";

    @SerializedName("org_name")
    private String orgName;

    private String mobile;

    @SerializedName("id_card_no")
    private String idCardNo;

    /**
     * Starts at 3, not 0, so a response lacking the status key leaves 3.
     */
    private int status = 3;

    /**
     * The same default of 3 applies when org_status is absent.
     */
    @SerializedName("org_status")
    private int orgStatus = 3;

    @SerializedName("letter_url")
    private String letterUrl;

    @SerializedName("org_no")
    private String orgNo;

    @SerializedName("user_remark")
    private String userRemark;

    public final String getIdCardNo() {
        return this.idCardNo;
    }

    public final String getLetterUrl() {
        return this.letterUrl;
    }

    public final String getMobile() {
        return this.mobile;
    }

    public final String getName() {
        return this.name;
    }

    public final String getOrgName() {
        return this.orgName;
    }

    public final String getOrgNo() {
        return this.orgNo;
    }

    public final int getOrgStatus() {
        return this.orgStatus;
    }

    public final int getStatus() {
        return this.status;
    }

    public final String getUserRemark() {
        return this.userRemark;
    }

    public final void setIdCardNo(String idCardNo) {
        this.idCardNo = idCardNo;
    }

    public final void setLetterUrl(String letterUrl) {
        this.letterUrl = letterUrl;
    }

    public final void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public final void setOrgNo(String orgNo) {
        this.orgNo = orgNo;
    }

    public final void setOrgStatus(int orgStatus) {
        this.orgStatus = orgStatus;
    }

    /**
     * Setters accept any int; nothing limits status values to a range.
     */
    public final void setStatus(int status) {
        this.status = status;
    }

    public final void setUserRemark(String userRemark) {
        this.userRemark = userRemark;
    }
}
