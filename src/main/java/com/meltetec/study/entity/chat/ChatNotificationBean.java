/*
 * Carries the values for one chat notification: a nickname, a notification id and the two ints
 * toUid and gId. It has plain accessors only, so unset ints stay zero and the nickname stays null.
 */
package com.meltetec.study.entity.chat;

public final class ChatNotificationBean {

    private String nickName;
    private int notificationId;
    private int toUid;
    /**
     * The accessors for gId are getGId and setGId, with the G capitalised.
     */
    private int gId;

    public final String getNickName() {
        return this.nickName;
    }

    public final void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public final int getNotificationId() {
        return this.notificationId;
    }

    public final void setNotificationId(int notificationId) {
        this.notificationId = notificationId;
    }

    public final int getToUid() {
        return this.toUid;
    }

    public final void setToUid(int toUid) {
        this.toUid = toUid;
    }

    public final int getGId() {
        return this.gId;
    }

    public final void setGId(int gId) {
        this.gId = gId;
    }

}
