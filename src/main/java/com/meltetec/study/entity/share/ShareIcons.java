/*
 * Holds five share type constants, 1 to 5, on a class whose only instance is INSTANCE.
 */
package com.meltetec.study.entity.share;

public final class ShareIcons {
    public static final ShareIcons INSTANCE = new ShareIcons();
    public static final int SHARE_TYPE_COPY = 1;
    public static final int SHARE_TYPE_QQ = 2;
    public static final int SHARE_TYPE_PYQ = 3;
    public static final int SHARE_TYPE_WECHAT = 4;
    public static final int SHARE_TYPE_CHAT = 5;


    /**
     * Private, so outside code can only use INSTANCE.
     */
    private ShareIcons() {

    }
}
