/*
 * Two public mutable fields, an image URL and an int flag.
 */
package com.meltetec.study.entity.user;

public class CashTaxImgEntity {
    /**
     * 税务截图地址
     */
    public String imgUrl;
    /**
     * 0 无 1 已上传
     */
    public int flag;
}
