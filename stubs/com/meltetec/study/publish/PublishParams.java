package com.meltetec.study.publish;

/**
 * Stand-in for the cloud VOD upload SDK's publish parameters (the SDK can't be had here): what
 * ReleaseVideoActivity sets before an upload.
 */
public class PublishParams {
    public boolean needCompress;
    public String signature;
    public String videoPath;
    public String coverPath;
}
