package com.meltetec.study.entity;

import com.google.gson.annotations.SerializedName;

/**
 * Holds a user's push-notification switches as int flags, one per JSON key. Gson fills them
 * through the implicit no-argument constructor, so field initializers run first. A key absent from
 * the response keeps the field's initial value: 1 for the two fields that set it and 0 for the
 * rest. The final getters and setters pass values through unchanged, and nothing limits a flag to
 * 0 or 1.
 */
public final class PushSettingEntity {

    @SerializedName("all_notice")
    private int allNotice;
    @SerializedName("answer_question_notice")
    private int answerQuestionNotice;
    /**
     * The Java name does not echo its JSON key, so only this annotation ties the two together. A
     * rename must keep it, or the value silently stays 0.
     */
    @SerializedName("pl_notice")
    private int disNotice;
    @SerializedName("dk_notice")
    private int dkNotice;
    @SerializedName("handwork_notice")
    private int handworkNotice;
    @SerializedName("inbox_notice")
    private int inboxNotice;
    @SerializedName("learning_notice")
    private int learningNotice;
    @SerializedName("service_notice")
    private int serviceNotice;
    @SerializedName("system_notice")
    private int systemNotice;
    @SerializedName("vip_news_notice")
    private int vipNewsNotice = 1;//默认会员消息为开启
    @SerializedName("daily_maodou_notice")
    private int mdNotice = 1;//默认毛豆领取通知开启
    @SerializedName("zan_notice")
    private int zanNotice;

    /**
     * Returns the stored int as is. A flag that was never sent reads 0, apart from the two fields
     * initialised to 1.
     */
    public final int getAllNotice() {
        return allNotice;
    }

    public final int getAnswerQuestionNotice() {
        return answerQuestionNotice;
    }

    public final int getDisNotice() {
        return disNotice;
    }

    public final int getDkNotice() {
        return dkNotice;
    }

    public final int getHandworkNotice() {
        return handworkNotice;
    }

    public final int getInboxNotice() {
        return inboxNotice;
    }

    public final int getLearningNotice() {
        return learningNotice;
    }

    public final int getMdNotice() {
        return mdNotice;
    }

    public final int getServiceNotice() {
        return serviceNotice;
    }

    public final int getSystemNotice() {
        return systemNotice;
    }

    public final int getVipNewsNotice() {
        return vipNewsNotice;
    }

    public final int getZanNotice() {
        return zanNotice;
    }

    public final void setAllNotice(int allNotice) {
        this.allNotice = allNotice;
    }

    public final void setAnswerQuestionNotice(int answerQuestionNotice) {
        this.answerQuestionNotice = answerQuestionNotice;
    }

    public final void setDisNotice(int disNotice) {
        this.disNotice = disNotice;
    }

    public final void setDkNotice(int dkNotice) {
        this.dkNotice = dkNotice;
    }

    public final void setHandworkNotice(int handworkNotice) {
        this.handworkNotice = handworkNotice;
    }

    public final void setInboxNotice(int inboxNotice) {
        this.inboxNotice = inboxNotice;
    }

    public final void setLearningNotice(int learningNotice) {
        this.learningNotice = learningNotice;
    }

    public final void setMdNotice(int mdNotice) {
        this.mdNotice = mdNotice;
    }

    public final void setServiceNotice(int serviceNotice) {
        this.serviceNotice = serviceNotice;
    }

    public final void setSystemNotice(int systemNotice) {
        this.systemNotice = systemNotice;
    }

    public final void setVipNewsNotice(int vipNewsNotice) {
        this.vipNewsNotice = vipNewsNotice;
    }

    public final void setZanNotice(int zanNotice) {
        this.zanNotice = zanNotice;
    }
}
