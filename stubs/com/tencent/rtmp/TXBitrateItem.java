package com.tencent.rtmp;

/** Stand-in for the LiteAV player's bitrate entry (the SDK can't be had here). */
public class TXBitrateItem {
    public int index;
    public int bitrate;
}
