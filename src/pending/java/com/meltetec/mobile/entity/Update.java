/*
 * Holds the result of an update check from the server. The keys force_update, ver, url and desc
 * are remapped to more descriptive field names by @JSONField, and md5 binds under its own name.
 */
package com.meltetec.mobile.entity;

import com.alibaba.fastjson.annotation.JSONField;

public class Update {
    /**
     * Primitive, so it reads as false when force_update is absent.
     */
    @JSONField(name="force_update")private boolean forceUpdate;
    @JSONField(name="ver")private String versionName;
    @JSONField(name="url")private String downloadUrl;
    @JSONField(name="desc")private String updateMsg;

    /**
     * Stored exactly as the server sends it; nothing in this class compares it with a downloaded
     * file.
     */
    private String md5;

    public boolean isForceUpdate() {
        return forceUpdate;
    }

    public void setForceUpdate(final boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(final String versionName) {
        this.versionName = versionName;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(final String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getUpdateMsg() {
        return updateMsg;
    }

    public void setUpdateMsg(final String updateMsg) {
        this.updateMsg = updateMsg;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(final String md5) {
        this.md5 = md5;
    }
}
