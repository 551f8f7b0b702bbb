package com.lorsavan.support.db.chat;

/**
 * The unsent message typed in the chat with one user (table CHAT_DRAFT).
 */
public class ChatDraft {
    private int userId;
    private String draftMsg;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getDraftMsg() {
        return draftMsg;
    }

    public void setDraftMsg(String draftMsg) {
        this.draftMsg = draftMsg;
    }
}
