/*
 * int codes for each login method, from -1 as the default through 1 to 5. The private constructor
 * means INSTANCE is the only instance.
 */
package com.meltetec.study.entity;

public final class LoginType {
    public static final LoginType INSTANCE = new LoginType();
    public static final int LOGIN_TYPE_ACCOUNT_PASSWORD = 2;
    public static final int LOGIN_TYPE_DEFAULT = -1;
    public static final int LOGIN_TYPE_PHONE = 1;
    public static final int LOGIN_TYPE_PHONE_SMS = 3;
    public static final int LOGIN_TYPE_QQ = 4;
    public static final int LOGIN_TYPE_WX = 5;

    private LoginType() {
    }
}
