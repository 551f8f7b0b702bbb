/*
 * Holds one audio item's catalogue data together with its download and playback state, and can be
 * passed between Android components as a Parcelable or stored through Java serialization.
 * writeToParcel and the Parcel constructor walk all 22 fields in one fixed order, and CREATOR is
 * the entry point the platform uses to reach that constructor when unparcelling. The other methods
 * are plain accessors that store and return fields unchanged, with no validation or derived
 * values, plus a toString that prints most of the fields.
 */
package com.meltetec.study.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class AudioBean implements Parcelable, Serializable {
    private long account;
    private int audio_count;
    private String category_name;
    private String category_url;
    private String catrgory_id;
    private String content;
    private String cover_img;
    private String desc;
    private int downloadId;
    private String downloadPath;
    private int downloadStatus;
    private String id;
    private boolean isPlaying;
    private boolean isSelect;
    private String lenght;
    private String play_count;
    private String play_url;
    private boolean allow_play;
    /**
     * The byte counts are int, so no value above Integer.MAX_VALUE (2,147,483,647 bytes) can be
     * held in them.
     */
    private int soFarBytes;
    private int totalBytes;
    private String title;
    private String type;

    /**
     * Leaves every field at its Java default: null strings, 0 numbers and false flags.
     */
    public AudioBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public long getAccount() {
        return this.account;
    }

    public int getAudio_count() {
        return this.audio_count;
    }

    public String getCategory_name() {
        return this.category_name;
    }

    public String getCategory_url() {
        return this.category_url;
    }

    public String getCatrgory_id() {
        return this.catrgory_id;
    }

    public String getContent() {
        return this.content;
    }

    public String getCover_img() {
        return this.cover_img;
    }

    public String getDesc() {
        return this.desc;
    }

    public int getDownloadId() {
        return this.downloadId;
    }

    public String getDownloadPath() {
        return this.downloadPath;
    }

    public int getDownloadStatus() {
        return this.downloadStatus;
    }

    public String getId() {
        return this.id;
    }

    public String getLenght() {
        return this.lenght;
    }

    public String getPlay_count() {
        return this.play_count;
    }

    public String getPlay_url() {
        return this.play_url;
    }

    public int getSoFarBytes() {
        return this.soFarBytes;
    }

    public String getTitle() {
        return this.title;
    }

    public int getTotalBytes() {
        return this.totalBytes;
    }

    public String getType() {
        return this.type;
    }


    public boolean isAllow_play() {
        return allow_play;
    }

    public boolean isPlaying() {
        return this.isPlaying;
    }

    public boolean isSelect() {
        return this.isSelect;
    }

    public void setAccount(long account) {
        this.account = account;
    }

    public void setAllow_play(boolean allow_play) {
        this.allow_play = allow_play;
    }

    public void setAudio_count(int audioCount) {
        this.audio_count = audioCount;
    }

    public void setCategory_name(String categoryName) {
        this.category_name = categoryName;
    }

    public void setCategory_url(String categoryUrl) {
        this.category_url = categoryUrl;
    }

    public void setCatrgory_id(String catrgoryId) {
        this.catrgory_id = catrgoryId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCover_img(String coverImg) {
        this.cover_img = coverImg;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setDownloadId(int downloadId) {
        this.downloadId = downloadId;
    }

    public void setDownloadPath(String downloadPath) {
        this.downloadPath = downloadPath;
    }

    public void setDownloadStatus(int downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLenght(String lenght) {
        this.lenght = lenght;
    }

    public void setPlay_count(String playCount) {
        this.play_count = playCount;
    }

    public void setPlay_url(String playUrl) {
        this.play_url = playUrl;
    }

    public void setPlaying(boolean playing) {
        this.isPlaying = playing;
    }

    public void setSelect(boolean select) {
        this.isSelect = select;
    }

    public void setSoFarBytes(int soFarBytes) {
        this.soFarBytes = soFarBytes;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTotalBytes(int totalBytes) {
        this.totalBytes = totalBytes;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Prints 18 of the fields. category_name, type, allow_play and isPlaying are not included, so
     * two beans that differ only in those print the same text.
     */
    public String toString() {
        return "AudioBean{cover_img='" + this.cover_img + "', id=" + this.id + ", title='" + this.title + "', play_count=" + this.play_count + ", content='" + this.content + "', desc='" + this.desc + "', lenght='" + this.lenght + "', play_url='" + this.play_url + "', audio_count=" + this.audio_count + ", category_url='" + this.category_url + "', catrgory_id='" + this.catrgory_id + "', isSelect=" + this.isSelect + ", account='" + this.account + "', downloadId=" + this.downloadId + ", downloadPath='" + this.downloadPath + "', downloadStatus=" + this.downloadStatus + ", soFarBytes=" + this.soFarBytes + ", totalBytes=" + this.totalBytes + '}';
    }

    /**
     * The write order here is a contract with the Parcel constructor below. Adding, removing or
     * reordering one write without the matching read shifts every later value into the wrong
     * field.
     */
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.cover_img);
        parcel.writeString(this.id);
        parcel.writeString(this.title);
        parcel.writeString(this.play_count);
        parcel.writeString(this.content);
        parcel.writeString(this.desc);
        parcel.writeString(this.lenght);
        parcel.writeString(this.play_url);
        parcel.writeInt(this.audio_count);
        parcel.writeString(this.category_url);
        parcel.writeString(this.catrgory_id);
        parcel.writeString(this.category_name);
        parcel.writeString(this.type);
        // Booleans travel as one byte each, 1 for true and 0 for false, and the reader turns any
        // non-zero byte back into true.
        parcel.writeByte((byte) (this.allow_play ? 1 : 0));
        parcel.writeByte(this.isPlaying ? (byte) 1 : 0);
        parcel.writeByte(this.isSelect ? (byte) 1 : 0);
        parcel.writeLong(this.account);
        parcel.writeInt(this.downloadId);
        parcel.writeString(this.downloadPath);
        parcel.writeInt(this.downloadStatus);
        parcel.writeInt(this.soFarBytes);
        parcel.writeInt(this.totalBytes);
    }

    /**
     * Reads the fields back in exactly the order writeToParcel wrote them, so a Parcel from that
     * method rebuilds an equal set of field values.
     */
    protected AudioBean(Parcel parcel) {
        this.cover_img = parcel.readString();
        this.id = parcel.readString();
        this.title = parcel.readString();
        this.play_count = parcel.readString();
        this.content = parcel.readString();
        this.desc = parcel.readString();
        this.lenght = parcel.readString();
        this.play_url = parcel.readString();
        this.audio_count = parcel.readInt();
        this.category_url = parcel.readString();
        this.catrgory_id = parcel.readString();
        this.category_name = parcel.readString();
        this.type = parcel.readString();
        this.allow_play = parcel.readByte() != 0;
        this.isPlaying = parcel.readByte() != 0;
        this.isSelect = parcel.readByte() != 0;
        this.account = parcel.readLong();
        this.downloadId = parcel.readInt();
        this.downloadPath = parcel.readString();
        this.downloadStatus = parcel.readInt();
        this.soFarBytes = parcel.readInt();
        this.totalBytes = parcel.readInt();
    }

    /**
     * Android looks up this public static field by the name CREATOR to rebuild beans from a
     * Parcel. newArray supplies typed arrays of the requested size, with every slot null.
     */
    public static final Parcelable.Creator<AudioBean> CREATOR = new Parcelable.Creator<AudioBean>() {
        @Override
        public AudioBean createFromParcel(Parcel parcel) {
            return new AudioBean(parcel);
        }

        @Override
        public AudioBean[] newArray(int size) {
            return new AudioBean[size];
        }
    };
}
