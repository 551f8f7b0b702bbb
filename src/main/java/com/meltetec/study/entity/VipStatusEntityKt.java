package com.meltetec.study.entity;

/*
* 会员状态
*
* 5 体验会员
* 6 会员过期的体验会员
*/
public final class VipStatusEntityKt {

    /** vip的有效状态 */
    public static final int VIP_VALID = 1;

    /** vip过期会员 */
    public static final int VIP_EXPIRED_MEMBER = 2;

    /** 非会员 */
    public static final int VIP_NO = 3;

    /** vip体验 */
    public static final int VIP_EXP = 5;

    /** vip体验 过期 */
    public static final int VIP_EXPIRED_EXP = 6;

}
