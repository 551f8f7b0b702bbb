/*
 * Pairs two account records parsed by Gson from one response: is_bind_info becomes a BindUserInfo
 * and login_user_info a LoginUserInfo. Either is null when its key is absent, so callers must
 * check both.
 */
package com.meltetec.study.entity.account;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class ConflictBean implements Serializable {

    @SerializedName("is_bind_info")
    private BindUserInfo bindUerInfo;

    @SerializedName("login_user_info")
    private LoginUserInfo loginUerInfo;

    public final BindUserInfo getBindUerInfo() {
        return bindUerInfo;
    }

    public final void setBindUerInfo(BindUserInfo bindUerInfo) {
        this.bindUerInfo = bindUerInfo;
    }

    public final LoginUserInfo getLoginUerInfo() {
        return loginUerInfo;
    }

    public final void setLoginUerInfo(LoginUserInfo loginUerInfo) {
        this.loginUerInfo = loginUerInfo;
    }
}
