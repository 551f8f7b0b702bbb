/*
 * User identity data that MessageCenterBean reads from init_data; JSON keys equal property names.
 */
package com.meltetec.study.entity.chat

data class InitSocketBean(
    var uid: Int,
    var nickname: String,//用户昵称
    var avaurl: String,//用户头像
    var hauth: String,
    var hpersonalurl: String//个人主页链接
)
