/*
 * Carries an int code, with the REFRESH_ constants as named values for it, and an int num; both
 * are fixed at construction and read through getters.
 */
package com.meltetec.study.entity.msgevent;

public class RefreshEvent {

    public static final int REFRESH_LOGIN_UI = 1;
    public static final int REFRESH_ADD_DOWNLOAD_REDDOT = 2;
    public static final int REFRESH_UNBIND_QQ_SUCC = 3;
    public static final int REFRESH_ATTENTION = 4;//关注状态修改时发这个
    public static final int REFRESH_SET_PUNCH_REMIND = 5;
    public static final int REFRESH_MAKE_QA_DATA = 7;
    public static final int REFRESH_WECHAT_UNBIND_S = 11;
    public static final int REFRESH_VIP_PAGE = 13;
    public static final int REFRESH_WECHAT_CONFLICT = 12;


    /**
     * Neither argument is checked; any int code is accepted.
     */
    public RefreshEvent(int code, int num) {
        this.code = code;
        this.num = num;
    }

    public int getCode() {
        return code;
    }

    private int code;
    private int num;



    public int getNum() {
        return num;
    }

    /**
     * num is left at 0 by this constructor.
     */
    public RefreshEvent(int code) {
        this.code = code;
    }

    public static final int REFRESH_WECHAT_BIND_S=10;


}
