package com.meltetec.study.ui.interest.bean

//用户身份项
data class IdentityBean(
    var imagesDefault: Int, //默认图标
    var imagesSelect: Int, //选中图标
    var text: String, //文本
    var id: Int, //身份类型id
    var select: Boolean//是否选中
)
