/*
 * One VIP tab entry, mapped by Gson and passed between Android components as a Parcelable. A
 * Parcel stores no field names, so writeToParcel and the Parcel constructor must handle all eight
 * fields in the same order and types. CREATOR rebuilds instances through that constructor.
 */
package com.meltetec.study.entity

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class VipTabNav(
    var url: String = "",
    var title: String = "",
    @SerializedName("wap_img")
    var wapImg: String? = "",
    var id: Int = 0,
    var type: Int = 0,
    var keyId: Long = 0,
    @SerializedName("mark_point")
    var markPoint: String = "",
    @SerializedName("is_def")
    var isDef: Int = 0
) : Parcelable {

    /**
     * Reads fields in write order. The !! calls throw if url, title or markPoint was written as
     * null, while wapImg may stay null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readLong(),
        parcel.readString()!!,
        parcel.readInt()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(url)
        parcel.writeString(title)
        parcel.writeString(wapImg)
        parcel.writeInt(id)
        parcel.writeInt(type)
        parcel.writeLong(keyId)
        parcel.writeString(markPoint)
        parcel.writeInt(isDef)
    }

    /**
     * 0 means the contents hold no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<VipTabNav> {
        override fun createFromParcel(parcel: Parcel): VipTabNav {
            return VipTabNav(parcel)
        }

        override fun newArray(size: Int): Array<VipTabNav?> {
            return arrayOfNulls(size)
        }
    }


}
