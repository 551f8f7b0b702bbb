/*
 * Turns a chat type or error code from 1 to 10 into the fixed Chinese prompt shown for it, using
 * the static lookup getInTypeToMessage. Callers need not go through INSTANCE to reach it.
 */
package com.meltetec.study.entity.chat;

public final class ChatSocketType {

    /**
     * The constants and getInTypeToMessage are static; the single instance is made through the
     * private constructor.
     */
    public static final ChatSocketType INSTANCE = new ChatSocketType();

    private ChatSocketType() {
    }

    /**
     * Each constant equals its own number, so callers may pass either the constant or the raw
     * code.
     */
    public static final int TYPE_1 = 1;
    public static final int TYPE_2 = 2;
    public static final int TYPE_3 = 3;
    public static final int TYPE_4 = 4;
    public static final int TYPE_5 = 5;
    public static final int TYPE_6 = 6;
    public static final int TYPE_7 = 7;
    public static final int TYPE_8 = 8;
    public static final int TYPE_9 = 9;
    public static final int TYPE_10 = 10;

    /**
     * @param type 类型&错误码
     * @return 错误信息
     */
    public static String getInTypeToMessage(int type) {
        String message;
        // The switch matches against the constants. A new code needs both a constant and a case,
        // or it falls through to default.
        switch (type) {
            case TYPE_1:
                message = "由于对方没有关注你，你最多只能发送5条消息，需对方关注或回复后才能正常聊天";
                break;
            case TYPE_2:
                message = "你已经发送5条消息，需对方关注或回复后才能正常聊天";
                break;
            case TYPE_3:
                // The texts for TYPE_3 and TYPE_8 end with two spaces and one more word, and that
                // word is part of the returned string.
                message = "关注TA之后，才可继续聊天哟~  关注";
                break;
            case TYPE_4:
                message = "有礼貌的打招呼并说明来意，对方会更有可能回复你";
                break;
            case TYPE_5:
                message = "做好粉丝运营及管理，有助于扩大你的影响力";
                break;
            case TYPE_6:
                message = "我们已经成为好友了，关系更近一步";
                break;
            case TYPE_7:
                message = "对方已把你拉黑，故无法收发消息";
                break;
            case TYPE_8:
                message = "已拉黑对方，故无法收发消息  解除";
                break;
            case TYPE_9:
                message = "单条消息发送字数限制：4000字";
                break;

            case TYPE_10:
                message = "你已经被管理员禁言，如有疑问请咨询客服";
                break;
            default:
                // Any other value, including 0 or a negative code, returns an empty string rather
                // than null, so callers can test the length instead of checking for null.
                message = "";
                break;
        }
        return message;
    }
}
