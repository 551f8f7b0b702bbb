/*
 * Event carrying an int code; UserInfo posts REFRESH_LOGIN_UI after login and logout.
 */
package com.meltetec.mobile.entity.msgevent;

public class RefreshEvent {

	public static final int REFRESH_LOGIN_UI = 0; // 登录

	public static final int REFRESH_COMMENT_LIST_UI = 1;

	private int code;

	public RefreshEvent(int code) {
		this.code = code;
	}

	public int getCode() {
		return code;
	}
}
