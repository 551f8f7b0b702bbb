/*
 * Describes an available app version: version name, update text, a forced-update flag, an APK link
 * and its MD5. Gson maps the short server keys ver, desc, force_update and url onto these fields.
 * md5 has no annotation, so it binds to a key with the same name.
 */
package com.meltetec.study.entity;

import com.google.gson.annotations.SerializedName;

/**
 * @Detail 版本更新
 */

public class Update {


    @SerializedName("ver")
    private String versionName;//版本号
    @SerializedName("desc")
    private String updateMsg;//更新文案
    /**
     * Stays false when force_update is missing from the JSON.
     */
    @SerializedName("force_update")
    private boolean forceUpdate;//是否强制更新
    @SerializedName("url")
    private String downloadUrl;//APK下载链接
    private String md5;//APK文件MD5

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getMd5() {
        return md5;
    }

    public String getUpdateMsg() {
        return updateMsg;
    }

    public String getVersionName() {
        return versionName;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }

    /**
     * The parameter is named apkUrl, but the value is stored in downloadUrl, the field Gson fills
     * from url.
     */
    public void setDownloadUrl(String apkUrl) {
        this.downloadUrl = apkUrl;
    }

    public void setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setUpdateMsg(String updateMsg) {
        this.updateMsg = updateMsg;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }
}
