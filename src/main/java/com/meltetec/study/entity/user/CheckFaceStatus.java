/*
 * Holds a name, an ID card number and an int status, with plain getters and setters.
 */
package com.meltetec.study.entity.user;

import com.google.gson.annotations.SerializedName;

public final class CheckFaceStatus {

    /**
     * Starts as "", while idCardNo starts null and status 0 until set.
     */
    private String name = "";

    @SerializedName("id_card_no")
    private String idCardNo;

    private int status;

    public final String getIdCardNo() {
        return this.idCardNo;
    }

    public final String getName() {
        return this.name;
    }

    public final int getStatus() {
        return this.status;
    }

    /**
     * Stores whatever string is given; no format check.
     */
    public final void setIdCardNo(String idCardNo) {
        this.idCardNo = idCardNo;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setStatus(int status) {
        this.status = status;
    }
}
