package com.meltetec.study.publish;

/**
 * Stand-in for the cloud VOD upload SDK's result: code 0 on success, with the stored video's id
 * and cover.
 */
public class PublishResult {
    public int code;
    public String descMsg;
    public String videoId;
    public String videoURL;
    public String coverUrl;
}
