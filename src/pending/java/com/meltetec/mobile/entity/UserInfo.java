/*
 * Stores the signed-in user's profile under the "user_info" config key and treats its presence as
 * being logged in. Login saves the profile and token, binds the push account to the student id and
 * posts refresh events. Logout unbinds push, deletes both keys and posts the same events. Saving
 * also requests device activation, with one retry, until a success sets a stored flag.
 */
package com.meltetec.mobile.entity;

import android.app.Activity;
import android.content.Intent;

import com.lorsavan.support.util.EventBusHelper;
import com.lorsavan.support.db.config.ConfigUtil;
import com.meltetec.mobile.api.ApiClient;
import com.meltetec.mobile.api.ResultCallback;
import com.meltetec.mobile.entity.msgevent.RefreshEvent;
import com.meltetec.mobile.entity.msgevent.RefreshPunch;
import com.meltetec.mobile.push.PushManager;
import com.meltetec.mobile.ui.LoginActivity;

import de.greenrobot.event.EventBus;

public class UserInfo {
	/**
	 * Any field may be null; only the stored object's presence decides login state.
	 */
	String uid;
	String nickname;
	String email;
	String studentid;
	String token;
	String avatar_url;
	String mobile;
	String qq;

	/**
	 * Reads storage on every call; nothing is cached here.
	 */
	public static UserInfo getUserInfo() {
		return ConfigUtil.getObjConfigData("user_info", UserInfo.class);
	}

	/**
	 * 登录没有跳转操作
	 */
	public static boolean isLogin() {
		return ConfigUtil.getObjConfigData("user_info", UserInfo.class) != null;
	}

	/**
	 * 如果没有登陆，跳转到登陆页面
	 */
	public static boolean isLogin(Activity activity) {
		// Opens LoginActivity yet still returns false, so the caller must stop its own action.
		boolean isLogin = ConfigUtil.getObjConfigData("user_info", UserInfo.class) != null;
		if (!isLogin) {
			activity.startActivity(new Intent(activity, LoginActivity.class));
		}

		return isLogin;
	}

	public static void login(Activity activity, UserInfo userInfo) {
		// Saved before posting so that REFRESH_LOGIN_UI handlers read the new profile through
		// getUserInfo.
		userInfo.saveUserInfo(activity);
		EventBus.getDefault().post(new RefreshEvent(RefreshEvent.REFRESH_LOGIN_UI));
	}

	public static void loginOut() {
		// Push is unbound before the delete below, since the student id comes from the stored
		// profile.
		if (getUserInfo() != null) {
			PushManager.setUserAccountNull(getUserInfo().getStudentid());
		}

		// saveUserInfo also keeps the token under its own key, so both keys are removed.
		ConfigUtil.delete("user_info");
		ConfigUtil.delete("token");
		EventBus.getDefault().post(new RefreshEvent(RefreshEvent.REFRESH_LOGIN_UI));

		// These are the same punch refreshes, codes 1 and 0, that saveUserInfo sends.
		EventBusHelper.sendEvent(new RefreshPunch(1));
		EventBusHelper.sendEvent(new RefreshPunch(0));
	}

	public String getAvatar_url() {
		return avatar_url;
	}

	public void setAvatar_url(String avatar_url) {
		this.avatar_url = avatar_url;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getQq() {
		return qq;
	}

	public void setQq(String qq) {
		this.qq = qq;
	}

	public String getStudentid() {
		return studentid;
	}

	public void setStudentid(String studentid) {
		this.studentid = studentid;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}



	/**
	 * 保存用户信息
	 */
	public void saveUserInfo(final Activity activity) {
		ConfigUtil.save("token", token);
		ConfigUtil.savaObjConfigData("user_info", this);
		PushManager.setUserAccount(studentid);
		EventBusHelper.sendEvent(new RefreshPunch(1));
		EventBusHelper.sendEvent(new RefreshPunch(0));

		// The flag persists, so after one confirmed success later saves skip the request.
		if (!ConfigUtil.getBooleanConfigValue("set_active_device_flag")) {
			// 设备尚未激活时设置激活标志，失败则再试一次
			ApiClient.getInstance(activity).setActiveDeviceFlag(
					new ResultCallback() {
						@Override
						public void onSuccess(Result result) {
							if (result.isResult()) {
								ConfigUtil.save("set_active_device_flag", true);
							} else {
								// 第二次
								ApiClient.getInstance(activity).setActiveDeviceFlag(new ResultCallback() {
									@Override
									public void onSuccess(Result result) {
										if (result.isResult()) {
											ConfigUtil.save("set_active_device_flag", true);
										}
									}
								});
							}
						}
					});
		}
	}

	@Override
	public String toString() {
		return "UserInfo=[ avatar_url=" + avatar_url + "email=" + email
				+ "nickname=" + nickname + "studentid=" + studentid + "token="
				+ token + "uid=" + uid + "mobile=" + mobile + "qq=" + qq + " ]";
	}
}
