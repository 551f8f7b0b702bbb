/*
 * Holds two consecutive int constants; the class has no other members.
 */
package com.meltetec.study.entity.msgevent;

/**
 * 通知音频焦点事件
 */


public final class AudioFocusEventKt {

    public static final int VIDEO_PLAY_TYPE = 2_101_264;
    public static final int VIDEO_END_TYPE = 2_101_265;

}
