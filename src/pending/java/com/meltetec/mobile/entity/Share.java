/*
 * Carries share settings and is built either empty or from an org.json object. The JSON
 * constructor copies only the keys that are present and not JSON null, so missing keys leave the
 * Java defaults (false, 0, null). imageUrl, commentId and includePic are read by no key in that
 * constructor and are filled only through their setters.
 */
package com.meltetec.mobile.entity;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class Share implements Serializable {

	private static final long serialVersionUID = 920806459164627565L;

	boolean enable;//是否开启分享

	int configVersion;

	String  source;

	String target;

	String imageUrl;//分享图片地址

	String body;

	String subject;

	String shareLink;

	long commentId;//评论id

	boolean includePic;//是否包含图片

	public int getConfigVersion() {
		return configVersion;
	}

	public void setConfigVersion(int configVersion) {
		this.configVersion = configVersion;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getTarget() {
		return target;
	}

	public void setTarget(String target) {
		this.target = target;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public boolean isEnable() {
		return enable;
	}

	public void setEnable(boolean enable) {
		this.enable = enable;
	}

	public String getShareLink() {
		return shareLink;
	}

	public void setShareLink(String shareLink) {
		this.shareLink = shareLink;
	}

	public long getCommentId() {
		return commentId;
	}

	public void setCommentId(long commentId) {
		this.commentId = commentId;
	}

	public boolean isIncludePic() {
		return includePic;
	}

	public void setIncludePic(boolean includePic) {
		this.includePic = includePic;
	}

	public Share() {
	}

	/**
	 * Fields are assigned in the order below; a null jsonObj throws NullPointerException, which
	 * the catch does not cover.
	 */
	public Share(JSONObject jsonObj) {
		try {
			// isNull is true both for an absent key and for JSON null, so either case skips the
			// assignment.
			if (! jsonObj.isNull("enable"))
				this.enable = jsonObj.getBoolean("enable");

			if (! jsonObj.isNull("config_ver"))
				this.configVersion = jsonObj.getInt("config_ver");

			if (! jsonObj.isNull("source"))
				this.source = jsonObj.getString("source");

			if (! jsonObj.isNull("target"))
				this.target = jsonObj.getString("target");

			if (! jsonObj.isNull("body"))
				this.body = jsonObj.getString("body");

			if (! jsonObj.isNull("subject"))
				this.subject = jsonObj.getString("subject");

			if (! jsonObj.isNull("sharelink"))
				this.shareLink = jsonObj.getString("sharelink");

		} catch (JSONException e) {
			// A value of the wrong type, such as enable given as "yes", throws JSONException.
			// Fields assigned before it keep their values, and all later ones are left unset.
			e.printStackTrace();
		}
	}
}
