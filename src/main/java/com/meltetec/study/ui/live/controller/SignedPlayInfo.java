package com.meltetec.study.ui.live.controller;

/**
 * A video-on-demand file named by its file id, with the signature the server issued for it.
 */
public class SignedPlayInfo {
    public String fileId;
    public String sign;
}
