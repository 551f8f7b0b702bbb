package com.meltetec.study.entity.index

import com.google.gson.t.c_2

/**
 * Fields missing from the payload keep these defaults: zero, null, or an empty avatar list.
 */
class IndexPunchEntity {
    var id = 0
    var text: String?=null
    var subject: String?=null
    var avatars:List<String>  = ArrayList()
    @c_2("sign_count")
    var signCount = 0
    var count=0
    @c_2("detail_url")
    var detailUrl: String?=null

    @c_2("lessonid")
    var lessonId = 0

    @c_2("opendate")
    var openDate = 0L

    @c_2("sign_status")
    var signStatus = 0

    var status = 0
}
