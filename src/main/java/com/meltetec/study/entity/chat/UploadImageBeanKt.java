/*
 * Holds the int status codes for an image upload, with no other state or behaviour.
 */
package com.meltetec.study.entity.chat;

//上正中间状态，1 正在加载，2加载成功，3加载失败
public final class UploadImageBeanKt{
    public static final int IMAGE_STATUS_LOADING = 1;
    public static final int IMAGE_STATUS_SUCCESS = 2;
    public static final int IMAGE_STATUS_FAIL = 3;
}
