package com.meltetec.study.entity;

import android.text.TextUtils;

import com.lorsavan.support.util.CryptoUtils;
import com.google.gson.annotations.SerializedName;
import com.meltetec.study.entity.user.IdentifyStatusBean;

import java.io.Serializable;

public class UserActualInfo implements Serializable {

    private String avatarver;
    @SerializedName("big_avatarver")
    private String bigAvatarver;
    @SerializedName("cancel_date")
    private String cancelDate;
    private int certificate;
    @SerializedName("check_abnormal_url")
    private String checkAbnormalUrl;
    private int gender;
    /**
     * Gson reads the field, so the key is_approved fills it. The accessor pair is isApproved and
     * setApproved, without the "is" prefix in the setter.
     */
    @SerializedName("is_approved")
    private boolean isApproved;
    @SerializedName("is_user_abnormal")
    private int isUserAbnormal;
    private String description;
    private String districtid;
    @SerializedName("download_num")
    private int downloadNum;
    /**
     * This is a boxed Double, so a missing key leaves null. Unboxing it without a check throws
     * NullPointerException.
     */
    private Double maodou;
    /**
     * May hold a Base64-encoded value. getMobile decodes it on every read and keeps the stored
     * text as it arrived.
     */
    private String mobile;
    @SerializedName("nickname")
    private String nickName;
    /**
     * Nested status object deserialized by Gson from the identify key. It is null when the key is
     * absent.
     */
    private IdentifyStatusBean identify;
    private int pubname;
    private String qq;
    private String realname;
    private String regtime;
    private String residecity;
    private String resideprovince;
    private long studentid;
    /**
     * The tmp_ fields come from their own JSON keys. No getter merges them with the avatar,
     * description or realname counterparts.
     */
    @SerializedName("tmp_avatar")
    private String tmpAvatar;
    @SerializedName("tmp_description")
    private String tmpDescription;
    @SerializedName("tmp_position")
    private String tmpPosition;
    @SerializedName("tmp_realname")
    private String tmpRealName;
    /**
     * Has no annotation, so the JSON key must be exactly updateType.
     */
    private int updateType;
    @SerializedName("vip_status")
    private int vipStatus;
    @SerializedName("wx_bind")
    private String wxBind;

    public String getAvatarver() {
        return avatarver;
    }

    public String getBigAvatarver() {
        return bigAvatarver;
    }

    public String getCancelDate() {
        return cancelDate;
    }

    public int getCertificate() {
        return certificate;
    }

    public String getCheckAbnormalUrl() {
        return checkAbnormalUrl;
    }

    public int getGender() {
        return gender;
    }

    public boolean isApproved() {
        return isApproved;
    }

    public void setApproved(boolean isApproved) {
        this.isApproved = isApproved;
    }

    public int getIsUserAbnormal() {
        return isUserAbnormal;
    }

    public String getDescription() {
        return description;
    }

    public String getDistrictid() {
        return districtid;
    }

    public int getDownloadNum() {
        return downloadNum;
    }

    public Double getMaodou() {
        return maodou;
    }

    public String getMobile() {
        // Decodes whenever CryptoUtils.isBase64 accepts the stored text, judged on content alone.
        // Otherwise the raw value is returned.
        if (CryptoUtils.isBase64(mobile)) {
            return CryptoUtils.base64Decode(mobile);
        }
        return mobile;
    }

    public String getNickName() {
        return nickName;
    }

    public IdentifyStatusBean getIdentify() {
        return identify;
    }

    public int getPubname() {
        return pubname;
    }

    public String getQq() {
        return qq;
    }

    public String getRealname() {
        return realname;
    }

    public String getRegtime() {
        if (!TextUtils.isEmpty(regtime)) {
            // Parses as a float and casts to int, truncating toward zero: "12.7" gives "12" and
            // "-3.9" gives "-3". A non-numeric regtime throws NumberFormatException. Null or empty
            // skips the parse and is returned unchanged.
            return "" + (int) Float.parseFloat(regtime);
        }
        return regtime;
    }

    public String getResidecity() {
        return residecity;
    }

    public String getResideprovince() {
        return resideprovince;
    }

    public long getStudentid() {
        return studentid;
    }

    public String getTmpAvatar() {
        return tmpAvatar;
    }

    public String getTmpDescription() {
        return tmpDescription;
    }

    public String getTmpPosition() {
        return tmpPosition;
    }

    public String getTmpRealName() {
        return tmpRealName;
    }

    public int getUpdateType() {
        return updateType;
    }

    public int getVipStatus() {
        return vipStatus;
    }

    public String getWxBind() {
        return wxBind;
    }

    public void setAvatarver(String avatarver) {
        this.avatarver = avatarver;
    }

    public void setBigAvatarver(String bigAvatarver) {
        this.bigAvatarver = bigAvatarver;
    }

    public void setCancelDate(String cancelDate) {
        this.cancelDate = cancelDate;
    }

    public void setCertificate(int certificate) {
        this.certificate = certificate;
    }

    public void setCheckAbnormalUrl(String checkAbnormalUrl) {
        this.checkAbnormalUrl = checkAbnormalUrl;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setIsUserAbnormal(int isUserAbnormal) {
        this.isUserAbnormal = isUserAbnormal;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDistrictid(String districtid) {
        this.districtid = districtid;
    }

    public void setDownloadNum(int downloadNum) {
        this.downloadNum = downloadNum;
    }

    public void setMaodou(Double maodou) {
        this.maodou = maodou;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setIdentify(IdentifyStatusBean identify) {
        this.identify = identify;
    }

    public void setPubname(int pubname) {
        this.pubname = pubname;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public void setRegtime(String regtime) {
        this.regtime = regtime;
    }

    public void setResidecity(String residecity) {
        this.residecity = residecity;
    }

    public void setResideprovince(String resideprovince) {
        this.resideprovince = resideprovince;
    }

    public void setStudentid(long studentid) {
        this.studentid = studentid;
    }

    public void setTmpAvatar(String tmpAvatar) {
        this.tmpAvatar = tmpAvatar;
    }

    public void setTmpDescription(String tmpDescription) {
        this.tmpDescription = tmpDescription;
    }

    public void setTmpPosition(String tmpPosition) {
        this.tmpPosition = tmpPosition;
    }

    public void setTmpRealName(String tmpRealName) {
        this.tmpRealName = tmpRealName;
    }

    public void setUpdateType(int updateType) {
        this.updateType = updateType;
    }

    public void setVipStatus(int vipStatus) {
        this.vipStatus = vipStatus;
    }

    public void setWxBind(String wxBind) {
        this.wxBind = wxBind;
    }
}
