/*
 * Contract for a player controller: receives an event callback and can be shown or hidden.
 */
package com.meltetec.study.ui.shortvideo.controller;

/**
 * 控制器适配器
 */
public interface PlayerControlView {

    void setCallback(PlayerEventListener callback);

    void show();

    void hide();

}
