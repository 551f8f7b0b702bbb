/*
 * Holds eight string parameters, app id, face id, licence, nonce, order number, sign, user id and
 * version, with plain getters and setters and no logic between them.
 */
package com.meltetec.study.entity.user;

import com.google.gson.annotations.SerializedName;

/**
 * Only appId has a SerializedName (app_id); the others map to JSON keys equal to their field
 * names, such as orderNo and userid.
 */
public final class FaceParamBean {
    @SerializedName("app_id")
    private String appId;

    /**
     * Every field starts null, so a getter returns null for any key the JSON lacks.
     */
    private String faceId;

    private String licence;

    private String nonce;

    private String orderNo;

    private String sign;

    private String userid;

    private String version;

    public final String getAppId() {
        return this.appId;
    }

    public final String getFaceId() {
        return this.faceId;
    }

    public final String getLicence() {
        return this.licence;
    }

    public final String getNonce() {
        return this.nonce;
    }

    public final String getOrderNo() {
        return this.orderNo;
    }

    public final String getSign() {
        return this.sign;
    }

    public final String getUserid() {
        return this.userid;
    }

    public final String getVersion() {
        return this.version;
    }

    public final void setAppId(String appId) {
        this.appId = appId;
    }

    public final void setFaceId(String faceId) {
        this.faceId = faceId;
    }

    public final void setLicence(String licence) {
        this.licence = licence;
    }

    public final void setNonce(String nonce) {
        this.nonce = nonce;
    }

    public final void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    /**
     * Values are stored as given; nothing here builds, checks or combines the sign with the other
     * fields.
     */
    public final void setSign(String sign) {
        this.sign = sign;
    }

    public final void setUserid(String userid) {
        this.userid = userid;
    }

    public final void setVersion(String version) {
        this.version = version;
    }
}
