/*
 * Holds the texts and links for sharing one item, parsed from JSON by Gson and Serializable so it
 * can pass through Java serialization whole. Each channel has its own description string, and the
 * email channel also has a title. The list from "gz_data" holds SubscribeInfo entries next to
 * these texts. Fields without an annotation, title and url, map to keys of the same names. The
 * getters and setters only read and write the fields, with no fallback when a text is missing, so
 * a channel whose key is absent reads back null.
 */
package com.meltetec.study.entity.live;

import com.google.gson.annotations.SerializedName;
import com.meltetec.study.entity.share.SubscribeInfo;

import java.io.Serializable;
import java.util.List;

public final class LiveShareBean implements Serializable {
    /**
     * Filled from "copy_link_text" and kept separate from url, so the text copied and the link
     * carried are set apart.
     */
    @SerializedName("copy_link_text")
    private String copyLinkText;
    /**
     * "qq_friends_desc" and "qq_qzone_desc" fill two separate fields, so the same item can carry
     * different texts for each.
     */
    @SerializedName("qq_friends_desc")
    private String qqFriendsDesc;
    @SerializedName("qq_qzone_desc")
    private String qqQzoneDesc;
    /**
     * The email channel needs two keys, "send_email_title" and "send_email_desc", and this class
     * does not fill one from the other.
     */
    @SerializedName("send_email_desc")
    private String sendEmailDesc;
    @SerializedName("send_email_title")
    private String sendEmailTitle;
    @SerializedName("send_sms_desc")
    private String sendSmsDesc;
    /**
     * Key "gz_data" maps to this list; Java serialization of this object also writes the list and
     * its elements, so SubscribeInfo must be serializable too, or writing fails with
     * NotSerializableException.
     */
    @SerializedName("gz_data")
    private List<SubscribeInfo> subscribeList;
    /**
     * Filled from "thumb_url" and kept apart from url.
     */
    @SerializedName("thumb_url")
    private String thumbUrl;
    private String title;
    private String url;
    /**
     * Filled from "wx_friends_desc"; like the other channel texts, it reads back null when its key
     * is absent.
     */
    @SerializedName("wx_friends_desc")
    private String wxFriendsDesc;

    public final String getCopyLinkText() {
        return this.copyLinkText;
    }

    public final String getQqFriendsDesc() {
        return this.qqFriendsDesc;
    }

    public final String getQqQzoneDesc() {
        return this.qqQzoneDesc;
    }

    public final String getSendEmailDesc() {
        return this.sendEmailDesc;
    }

    public final String getSendEmailTitle() {
        return this.sendEmailTitle;
    }

    public final String getSendSmsDesc() {
        return this.sendSmsDesc;
    }

    public final List<SubscribeInfo> getSubscribeList() {
        return this.subscribeList;
    }

    public final String getThumbUrl() {
        return this.thumbUrl;
    }

    public final String getTitle() {
        return this.title;
    }

    public final String getUrl() {
        return this.url;
    }

    public final String getWxFriendsDesc() {
        return this.wxFriendsDesc;
    }

    public final void setCopyLinkText(String copyLinkText) {
        this.copyLinkText = copyLinkText;
    }

    public final void setQqFriendsDesc(String qqFriendsDesc) {
        this.qqFriendsDesc = qqFriendsDesc;
    }

    public final void setQqQzoneDesc(String qqQzoneDesc) {
        this.qqQzoneDesc = qqQzoneDesc;
    }

    public final void setSendEmailDesc(String sendEmailDesc) {
        this.sendEmailDesc = sendEmailDesc;
    }

    public final void setSendEmailTitle(String sendEmailTitle) {
        this.sendEmailTitle = sendEmailTitle;
    }

    public final void setSendSmsDesc(String sendSmsDesc) {
        this.sendSmsDesc = sendSmsDesc;
    }

    public final void setSubscribeList(List<SubscribeInfo> subscribeList) {
        this.subscribeList = subscribeList;
    }

    public final void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    public final void setWxFriendsDesc(String wxFriendsDesc) {
        this.wxFriendsDesc = wxFriendsDesc;
    }
}
