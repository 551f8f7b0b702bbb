/*
 * Carries update information parsed from JSON and lets it pass between Android components as a
 * Parcelable. writeToParcel writes the six properties in declaration order. CREATOR reads them
 * back in that same order through the constructor, so a change to either side must be mirrored in
 * the other.
 */
package com.meltetec.study.entity

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class AppUpdateEntity(
        @SerializedName("desc")
        var updateMsg: String = "",

        @SerializedName("ver")
        var versionName: String = "",

        @SerializedName("force_update")
        var forceUpdate: Boolean,

        @SerializedName("url")
        var downloadUrl: String = "",

        var md5: String = "",

        var versionCode: Int
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeString(updateMsg)
            writeString(versionName)
            // The flag is stored as 1 or 0, and createFromParcel treats any nonzero value as true.
            writeInt(if (forceUpdate) 1 else 0)
            writeString(downloadUrl)
            writeString(md5)
            writeInt(versionCode)
        }
    }

    override fun describeContents() = 0

    companion object {

        @Suppress("unused")
        @JvmField
        val CREATOR = object : Parcelable.Creator<AppUpdateEntity> {

            override fun createFromParcel(parcel: Parcel) = AppUpdateEntity(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readInt() != 0,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readInt())

            override fun newArray(size: Int) = arrayOfNulls<AppUpdateEntity>(size)

        }
    }


}
