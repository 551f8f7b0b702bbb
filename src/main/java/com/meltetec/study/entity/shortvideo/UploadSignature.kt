package com.meltetec.study.entity.shortvideo

/**
 * 用于视频上传的
 */
data class UploadSignature(
    var signature : String = ""
)
