/*
 * Holds one audio item's values as a plain mutable bean, where each getter returns its field and
 * each setter overwrites it, with no validation, conversion or shared state. Fields never set stay
 * at Java defaults: strings are null, the three flags are false and bid is zero. Callers reading
 * the bean must handle those defaults.
 */
package com.meltetec.study.entity;

public class WebAudioBean {

    /**
     * lenght and play_url are kept as raw strings, so nothing here parses a duration or checks
     * that the URL is well formed.
     */
    private String lenght;
    private String play_url;
    private String type;
    /**
     * All three flags start false, so an item whose flags were never set reads every one of them
     * as false.
     */
    private boolean is_play;
    private boolean allow_play;
    private boolean week;
    /**
     * bid is the only int field; book_id below is a separate String, and nothing here keeps the
     * two in agreement.
     */
    private int bid;

    /**
     * Number-like values such as price, play_num, audio_count and listorder are held as strings.
     * Sorting or arithmetic on them must parse them first, and a null or non-numeric value reaches
     * the caller unchanged.
     */
    private String listorder;
    private String price;
    private String shiting;
    private String name;
    private String audio_count;
    private String content;
    private String show;
    private String cover_img;
    private String dateline;
    private String audio_id;
    private String desc;
    private String book_id;
    private String id;
    private String play_num;
    private String category_url;

    public String getAudio_count() {
        return audio_count;
    }

    public String getAudio_id() {
        return audio_id;
    }

    public int getBid() {
        return bid;
    }

    public String getBook_id() {
        return book_id;
    }

    public String getCategory_url() {
        return category_url;
    }

    public String getContent() {
        return content;
    }

    public String getCover_img() {
        return cover_img;
    }

    public String getDateline() {
        return dateline;
    }

    public String getDesc() {
        return desc;
    }

    public String getId() {
        return id;
    }

    public String getLenght() {
        return lenght;
    }

    public String getListorder() {
        return listorder;
    }

    public String getName() {
        return name;
    }

    public String getPlay_num() {
        return play_num;
    }

    public String getPlay_url() {
        return play_url;
    }

    public String getPrice() {
        return price;
    }

    public String getShiting() {
        return shiting;
    }

    public String getShow() {
        return show;
    }

    public String getType() {
        return type;
    }

    /**
     * Boolean getters add the is prefix to the field name as it stands, which yields isIs_play for
     * is_play.
     */
    public boolean isAllow_play() {
        return allow_play;
    }

    public boolean isIs_play() {
        return is_play;
    }

    public boolean isWeek() {
        return week;
    }

    /**
     * Setters accept any value, including null for String fields, and replace the old value
     * outright.
     */
    public void setAllow_play(boolean allow_play) {
        this.allow_play = allow_play;
    }

    public void setAudio_count(String audio_count) {
        this.audio_count = audio_count;
    }

    public void setAudio_id(String audio_id) {
        this.audio_id = audio_id;
    }

    public void setBid(int bid) {
        this.bid = bid;
    }

    public void setBook_id(String book_id) {
        this.book_id = book_id;
    }

    public void setCategory_url(String category_url) {
        this.category_url = category_url;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCover_img(String cover_img) {
        this.cover_img = cover_img;
    }

    public void setDateline(String dateline) {
        this.dateline = dateline;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIs_play(boolean is_play) {
        this.is_play = is_play;
    }

    public void setLenght(String lenght) {
        this.lenght = lenght;
    }

    public void setListorder(String listorder) {
        this.listorder = listorder;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPlay_num(String play_num) {
        this.play_num = play_num;
    }

    public void setPlay_url(String play_url) {
        this.play_url = play_url;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setShiting(String shiting) {
        this.shiting = shiting;
    }

    public void setShow(String show) {
        this.show = show;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setWeek(boolean week) {
        this.week = week;
    }
}
