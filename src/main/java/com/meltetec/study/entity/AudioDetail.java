/*
 * Groups the parts of one audio detail response: ad data, the audio itself, the book data read
 * from key c_data, and a collect flag. The nested objects are stored and returned as given, and a
 * missing key leaves its field null.
 */
package com.meltetec.study.entity;

import com.google.gson.annotations.SerializedName;

public final class AudioDetail {
    @SerializedName("ad_data")
    private AudioVipAdData adData;
    @SerializedName("audio_data")
    private AudioData audioData;
    @SerializedName("c_data")
    private AudioBookEntity bookData;
    /**
     * Kept as the raw int. Unlike Article's boolean flags, isAudioCollect() returns the number
     * unchanged, so callers must compare it themselves.
     */
    @SerializedName("is_audio_collect")
    private int isAudioCollect;

    public final AudioVipAdData getAdData() {
        return this.adData;
    }

    public final AudioData getAudioData() {
        return this.audioData;
    }

    public final AudioBookEntity getBookData() {
        return this.bookData;
    }

    public final int isAudioCollect() {
        return this.isAudioCollect;
    }

    public final void setAdData(AudioVipAdData audioVipAdData) {
        this.adData = audioVipAdData;
    }

    /**
     * The setter is named setAudioCollect, to pair with the int-returning isAudioCollect().
     */
    public final void setAudioCollect(int isAudioCollect) {
        this.isAudioCollect = isAudioCollect;
    }

    public final void setAudioData(AudioData audioData) {
        this.audioData = audioData;
    }

    public final void setBookData(AudioBookEntity audioBookEntity) {
        this.bookData = audioBookEntity;
    }
}
