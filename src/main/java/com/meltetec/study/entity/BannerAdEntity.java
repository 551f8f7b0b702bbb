/*
 * Banner entry with an id, an image string, a link, a title and a new_ad int. Fields map to JSON
 * keys of the same name except newAd, and each has a plain getter and setter.
 */
package com.meltetec.study.entity;

import com.google.gson.annotations.SerializedName;

public final class BannerAdEntity {
    private int id;
    private String img;
    private String link;
    /**
     * Read from key new_ad and returned as a raw int. This class gives the values no meaning.
     */
    @SerializedName("new_ad")
    private int newAd;
    private String title;

    public final int getId() {
        return this.id;
    }

    public final String getImg() {
        return this.img;
    }

    public final String getLink() {
        return this.link;
    }

    public final int getNewAd() {
        return this.newAd;
    }

    public final String getTitle() {
        return this.title;
    }

    public final void setId(int id) {
        this.id = id;
    }

    public final void setImg(String img) {
        this.img = img;
    }

    public final void setLink(String link) {
        this.link = link;
    }

    public final void setNewAd(int newAd) {
        this.newAd = newAd;
    }

    public final void setTitle(String title) {
        this.title = title;
    }
}
