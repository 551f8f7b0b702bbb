/*
 * Holds one punch item that Gson reads from JSON. Annotated fields take snake_case keys, and the
 * rest match by property name. Keys that are absent leave the initial zero, null or empty list in
 * place.
 */
package com.meltetec.study.entity.index

import com.google.gson.annotations.SerializedName

class IndexPunchEntity {
    var id = 0
    var text: String?=null
    var subject: String?=null
    var avatars:List<String>  = ArrayList()
    @SerializedName("sign_count")
    var signCount = 0
    var count=0
    @SerializedName("detail_url")
    var detailUrl: String?=null

    @SerializedName("lessonid")
    var lessonId = 0

    @SerializedName("opendate")
    var openDate = 0L

    @SerializedName("sign_status")
    var signStatus = 0

    var status = 0
}
