package com.meltetec.study.entity;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.lorsavan.support.util.CryptoUtils;
import com.lorsavan.support.util.EventBusHelper;
import com.lorsavan.support.db.config.ConfigUtil;
import com.google.gson.annotations.SerializedName;
import com.meltetec.study.MApplication;
import com.meltetec.study.appcore.AppManager;
import com.meltetec.study.entity.msgevent.GlobalEvent;
import com.meltetec.study.entity.msgevent.RefreshEvent;
import com.meltetec.study.push.PushHelper;
import com.meltetec.study.ui.user.LoginActivity;
import com.meltetec.study.ui.user.PasswordLoginActivity;
import com.meltetec.study.ui.user.QQLoginActivity;
import com.meltetec.study.ui.user.VCodeInputLoginActivity;
import com.meltetec.study.ui.user.VCodeLoginActivity;
import com.meltetec.study.ui.user.WXLoginActivity;
import com.meltetec.study.util.PrefsStore;
import com.meltetec.study.util.AppLinkUtil;

/**
 * Represents the signed-in user, kept as one config object under the key "user_info". Whether that
 * entry exists is what the isLogin methods test. login saves the user, posts a refresh event and a
 * global login/logout event, then reports the device and binds the account for push. loginOut
 * deletes the entry and the PrefsStore copies, posts the same two events and clears
 * MApplication.customerUseBean. Changes to login state should keep these two paths symmetric.
 */
public class UserInfo {

    /**
     * Has no annotation, so the field name itself is the JSON key.
     */
    private String avatar_url;
    @SerializedName("download_num")
    private int downloadNum;
    private double maodou;
    private String mobile;
    @SerializedName("is_new")
    private boolean isNew;
    private String nickname;
    @SerializedName("open_url")
    private String openUrl;
    @SerializedName("push_account")
    private String pushAccount;
    private String qq;
    private long studentid;
    private int uid;
    @SerializedName("vip_status")
    private int vipStatus;
    @SerializedName("wx_bind")
    private String wxBind;

    /**
     * Reads and deserializes the config entry on every call, with no cache. It returns null when
     * no user is saved.
     */
    public static UserInfo getUserInfo() {
        return ConfigUtil.getObjectConfigValue("user_info", UserInfo.class);
    }

    /**
     * Reports whether any of six login screens is open on the AppManager stack. It says nothing
     * about whether a user is stored.
     */
    public static boolean hasLogin() {
        AppManager manager = AppManager.getAppManager();
        return manager.isExist(LoginActivity.class)
                || manager.isExist(QQLoginActivity.class)
                || manager.isExist(PasswordLoginActivity.class)
                || manager.isExist(VCodeLoginActivity.class)
                || manager.isExist(VCodeInputLoginActivity.class)
                || manager.isExist(WXLoginActivity.class);
    }

    public static boolean isLogin() {
        return getUserInfo() != null;
    }

    /**
     * When no user is saved, this also starts LoginActivity from the given activity. A caller
     * should stop its own action on false.
     */
    public static boolean isLogin(Activity activity) {
        boolean isLogin = getUserInfo() != null;
        if (!isLogin) {
            LoginActivity.launcher.startActivity(activity);
        }
        return isLogin;
    }

    /**
     * Same check as the Activity overload, but it launches the login screen from a plain Context.
     */
    public static boolean isLogin(Context context) {
        boolean isLogin = getUserInfo() != null;
        if (!isLogin) {
            LoginActivity.launcher.startActivity(context);
        }
        return isLogin;
    }

    public static void login(Context context, UserInfo info) {
        // Saving comes first, so the stored user and its PrefsStore copies exist before the events
        // are posted and push reporting runs. A null info throws NullPointerException here.
        info.saveUserInfo();
        EventBusHelper.sendEvent(new RefreshEvent(1));
        EventBusHelper.sendEvent(new GlobalEvent(AppLinkUtil.loginAndOutAction()));
        PushHelper.INSTANCE.reportDevice(context, null, null, null, null, null, null, null, null, null, null, null);
        PushHelper.INSTANCE.bindAccount();
    }

    public static void loginOut() {
        // Deleting this entry is what makes isLogin return false afterwards. The PrefsStore calls
        // below clear the copies that saveUserInfo wrote.
        ConfigUtil.delete("user_info");
        PrefsStore.instance.deleteVipStatus();
        PrefsStore.instance.deleteDownloadNum();
        EventBusHelper.sendEvent(new RefreshEvent(1));
        EventBusHelper.sendEvent(new GlobalEvent(AppLinkUtil.loginAndOutAction()));
        MApplication.customerUseBean = null;
    }

    /**
     * Writes only the config entry. The PrefsStore vip status and download count keep their old
     * values, unlike the instance saveUserInfo.
     */
    public static void saveUserInfo(UserInfo info) {
        ConfigUtil.save("user_info", info);
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public int getDownloadNum() {
        return downloadNum;
    }

    public double getMaodou() {
        return maodou;
    }

    public String getMobile() {
        // Decodes the stored value whenever CryptoUtils.isBase64 accepts it, so the saved text may
        // stay encoded.
        if (CryptoUtils.isBase64(mobile)) {
            return CryptoUtils.base64Decode(mobile);
        }
        return mobile;
    }

    public String getNickname() {
        // Never returns null: a null or empty nickname reads as "".
        if (TextUtils.isEmpty(nickname)) {
            return "";
        }
        return nickname;
    }

    public String getOpenUrl() {
        return openUrl;
    }

    public String getPushAccount() {
        return pushAccount;
    }

    public String getQq() {
        return qq;
    }

    public long getStudentid() {
        return studentid;
    }

    public int getUid() {
        return uid;
    }

    public int getVipStatus() {
        return vipStatus;
    }

    public String getWxBind() {
        return wxBind;
    }

    public boolean isNew() {
        return isNew;
    }

    public void saveUserInfo() {
        // The vip status and download count are also mirrored into PrefsStore, which loginOut
        // clears separately from the config entry.
        ConfigUtil.save("user_info", this);
        PrefsStore.instance.saveVipStatus(vipStatus);
        PrefsStore.instance.saveDownloadNum(downloadNum);
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    public void setDownloadNum(int downloadNum) {
        this.downloadNum = downloadNum;
    }

    public void setMaodou(double maodou) {
        this.maodou = maodou;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setNew(boolean isNew) {
        this.isNew = isNew;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setOpenUrl(String openUrl) {
        this.openUrl = openUrl;
    }

    public void setPushAccount(String pushAccount) {
        this.pushAccount = pushAccount;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public void setStudentid(long studentid) {
        this.studentid = studentid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setVipStatus(int vipStatus) {
        this.vipStatus = vipStatus;
    }

    public void setWxBind(String wxBind) {
        this.wxBind = wxBind;
    }
}
