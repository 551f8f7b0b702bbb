/*
 * Gson-mapped settings for opening a customer-service page in a mini program: environment version,
 * mini_program_id held as appId, and the page path.
 */
package com.meltetec.study.entity

import com.google.gson.annotations.SerializedName

data class WxKeFu(
    /**
     * 0: 正式版本; 1: 开发版本; 2: 体验版本
     */
    @SerializedName("env_version")
    var envVersion: Int,
    @SerializedName("mini_program_id")
    var appId: String = "",
    /**
     * 拉起客服页面的路径，
     */
    @SerializedName("app_path")
    var appPath: String = ""
)
