/*
 * Holds a nullable key and value string pair that can be passed between Android components as a
 * Parcelable.
 */
package com.meltetec.study.entity

import android.os.Parcel
import android.os.Parcelable

data class H5RegularAppEntity(
    var key: String?,
    var value: String?
) : Parcelable {
    /**
     * Reads key first and then value, the same order writeToParcel writes them, so changing either
     * order would swap the two fields.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(key)
        parcel.writeString(value)
    }

    /**
     * Zero means the parcel holds no special contents such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<H5RegularAppEntity> {
        override fun createFromParcel(parcel: Parcel): H5RegularAppEntity {
            return H5RegularAppEntity(parcel)
        }

        override fun newArray(size: Int): Array<H5RegularAppEntity?> {
            return arrayOfNulls(size)
        }
    }

}
