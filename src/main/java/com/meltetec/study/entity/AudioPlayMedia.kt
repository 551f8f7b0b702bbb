/*
 * Playback details for one audio item, filled by Gson from JSON through the SerializedName keys.
 * Its Parcelable support carries no field values: writeToParcel and createFromParcel pair up on a
 * single int, and the companion object itself serves as CREATOR.
 */
package com.meltetec.study.entity

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

class AudioPlayMedia() : Parcelable {
    @SerializedName("audio_id")
    var audioId: Int = 0

    @SerializedName("c_id")
    var cId: Int = 0

    @SerializedName("cover_img")
    var coverImg: String = ""
    var title: String = ""
    var type: Int = 0
    var lenght: Long = 0L

    @SerializedName("c_name")
    var cName: String = ""

    @SerializedName("last_play_len")
    var lastPlayLen: Long = 0L

    @SerializedName("play_url")
    var playUrl: String = ""

    @SerializedName("action_after_tips_audio")
    var actionAfterTipsAudio: Int = 0

    @SerializedName("shiting_audio_length")
    var shitingAudioLength: Long = 0L

    @SerializedName("tips_audio_url")
    var tipsAudioUrl: String = ""
    var shiting: Int = 0
    var bid:Int = 0

    override fun describeContents(): Int {
        return 0
    }

    // Only a marker is written; the fields are not carried through the parcel.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(1)
    }

    companion object CREATOR : Parcelable.Creator<AudioPlayMedia> {
        override fun createFromParcel(parcel: Parcel): AudioPlayMedia {
            // The marker int is consumed so the parcel position stays in step with what
            // writeToParcel wrote, and the returned instance has every field at its default.
            parcel.readInt()
            return AudioPlayMedia()
        }

        override fun newArray(size: Int): Array<AudioPlayMedia?> {
            return arrayOfNulls(size)
        }
    }
}
