package com.meltetec.study.ui.live.controller;

import java.util.List;

/**
 * What a player is asked to play: a signed file (playInfo), a plain address (url, or playUrl with
 * playByUrl), or one of several addresses (multiURLs at playIndex); plus the course it belongs to.
 */
public class LivePlayParams {
    public int appId;
    public SignedPlayInfo playInfo;
    public String url;
    public String playUrl;
    public boolean playByUrl;
    public List<PlayUrl> multiURLs;
    public int playIndex;
    /** Seconds that may be watched without access; 0 for no limit. */
    public int endTime;
    public int playSource;
    public int classId;
    public int courseId;
    public int viewMode;
    public String title;
    public String avatar;

    /** One entry of multiURLs. */
    public static class PlayUrl {
        public String url;
    }
}
