/*
 * Holds one short video's fields, filled by Gson from snake_case JSON keys through the
 * SerializedName annotations, with initial values standing in for absent keys. It can be passed as
 * Serializable or as Parcelable. The Parcelable path writes a single int and reads it back, so a
 * copy rebuilt from a Parcel has only the initial values.
 */
package com.meltetec.study.entity.shortvideo

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class ShortVideo : Parcelable, Serializable {
    var id: Int = 0
    var title: String? = ""
    var cover: String? = ""
    @SerializedName("play_url")
    var playUrl: String = ""
    @SerializedName("teacher_name")
    var teacherName: String = ""
    @SerializedName("teacher_avatar")
    var teacherAvatar: String = ""
    @SerializedName("share_count")
    var shareCount: String = "0"
    @SerializedName("share_type")
    var shareType: String = ""
    @SerializedName("like_count")
    var likeCount: String = "0"
    @SerializedName("comment_count")
    var commentCount: String = "0"
    @SerializedName("collect_count")
    var collectCount: String = "0"
    @SerializedName("is_fav")
    var isFav: Boolean = false
    @SerializedName("is_like")
    var isLike: Boolean = false
    @SerializedName("is_follow")
    var isFollow: Boolean = false
    @SerializedName("use_psign")
    var usePSign: Int = 0
    @SerializedName("teacher_live")
    var teacherLive: Boolean = false
    @SerializedName("uid")
    var uId: Int = 0
    @SerializedName("live_id")
    var liveId: Int = 0
    @SerializedName("live_status")
    var liveStatus: Int = 0
    var type: Int = 0
    var width: Int = 0
    var height: Int = 0
    var doShare: Boolean = false

    companion object CREATOR : Parcelable.Creator<ShortVideo> {
        override fun createFromParcel(parcel: Parcel): ShortVideo {
            // Only a marker is parcelled; the fields are not restored
            parcel.readInt()
            return ShortVideo()
        }

        override fun newArray(size: Int): Array<ShortVideo?> {
            return arrayOfNulls(size)
        }

    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * This single int is what createFromParcel consumes, so the two methods must stay in step.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(1)
    }
}
