/*
 * Audio list item that Gson fills from JSON and that can also travel through a Parcel.
 * writeToParcel writes every constructor field in declaration order, and CREATOR reads them back
 * in that same order straight into the constructor. The two must therefore change together
 * whenever a field is added, removed or reordered.
 */
package com.meltetec.study.entity

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

class AudioListEntity(
    var id: Int = 0,
    var name: String = "",
    @SerializedName("c_name")
    var categoryName: String = "",
    var type: Int = 0,
    @SerializedName("c_id")
    var cId: Int = 0,
    @SerializedName("img")
    var coverImg: String = "",
    @SerializedName("small_img")
    var smallCoverImg: String = "",
    @SerializedName("lenght_seconds")
    var duration: Long = 0L,
    @SerializedName("lenght")
    var durationLabel: String = "",
    @SerializedName("v_play_num")
    var totalPlayCountNum: String = "",
    @SerializedName("turn_url")
    var turnUrl: String = "",
    var shiting: Int = 0,
    //是否下载标识
    var isExist: Boolean = false,
    //选中标识
    var isSelect: Boolean = false,
    //下载状态
    var downloadState: Int = -1,
    var bid: Int = 0
) : Parcelable {

    override fun describeContents() = 0

    /**
     * Booleans go through writeInt as 1 or 0, so isExist = true is written as 1 and read back as
     * true by the != 0 check in CREATOR.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeString(name)
        dest.writeString(categoryName)
        dest.writeInt(type)
        dest.writeInt(cId)
        dest.writeString(coverImg)
        dest.writeString(smallCoverImg)
        dest.writeLong(duration)
        dest.writeString(durationLabel)
        dest.writeString(totalPlayCountNum)
        dest.writeString(turnUrl)
        dest.writeInt(shiting)
        dest.writeInt(if (isExist) 1 else 0)
        dest.writeInt(if (isSelect) 1 else 0)
        dest.writeInt(downloadState)
        dest.writeInt(bid)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<AudioListEntity> {
            // Reads each value by position, so one value read out of order shifts every field
            // after it. The !! on each string relies on writeToParcel having written these
            // non-null String fields.
            override fun createFromParcel(source: Parcel) = AudioListEntity(
                source.readInt(), source.readString()!!, source.readString()!!,source.readInt(),source.readInt(),source.readString()!!,source.readString()!!,source.readLong(),
                source.readString()!!,source.readString()!!, source.readString()!!, source.readInt(),source.readInt() != 0,
                source.readInt() != 0,source.readInt(),source.readInt()
            )

            override fun newArray(size: Int) = arrayOfNulls<AudioListEntity>(size)
        }
    }
}
