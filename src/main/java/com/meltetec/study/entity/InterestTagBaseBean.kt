/*
 * Gson target for interest tag option groups and the user's own tag strings.
 */
package com.meltetec.study.entity

import com.google.gson.annotations.SerializedName

class InterestTagBaseBean{
    @SerializedName("tags_options")
    var optionsTag:List<InterestTagBean>?=null

    /**
     * Stays an empty list when the JSON has no user_tags key.
     */
    @SerializedName("user_tags")
    var userTags:List<String> = arrayListOf()
}
