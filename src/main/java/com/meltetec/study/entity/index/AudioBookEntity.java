/*
 * Holds one audio book record parsed from JSON by Gson, with two counts taken from snake_case keys
 * and the rest from keys named like the fields. It has no logic beyond plain getters and setters.
 */
package com.meltetec.study.entity.index;

import com.google.gson.annotations.SerializedName;

public final class AudioBookEntity {
    @SerializedName("audio_total")
    private int audioTotal;
    /**
     * desc, img, jumpUrl and name carry no annotation, so their JSON keys must match these field
     * names exactly, camel case included.
     */
    private String desc;
    private String img;
    private String jumpUrl;
    private String name;
    /**
     * Filled from the key "play_num", even though the field, getter and setter are named payNum;
     * callers reach this count only through getPayNum.
     */
    @SerializedName("play_num")
    private int payNum;

    public final int getAudioTotal() {
        return this.audioTotal;
    }

    public final String getDesc() {
        return this.desc;
    }

    public final String getImg() {
        return this.img;
    }

    public final String getJumpUrl() {
        return this.jumpUrl;
    }

    public final String getName() {
        return this.name;
    }

    public final int getPayNum() {
        return this.payNum;
    }

    public final void setAudioTotal(int audioTotal) {
        this.audioTotal = audioTotal;
    }

    public final void setDesc(String desc) {
        this.desc = desc;
    }

    public final void setImg(String img) {
        this.img = img;
    }

    public final void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setPayNum(int payNum) {
        this.payNum = payNum;
    }
}
