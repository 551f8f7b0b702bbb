package com.meltetec.study.publish;

/** Stand-in for the cloud VOD upload SDK's listener. */
public interface PublishListener {
    void onPublishProgress(long uploadBytes, long totalBytes);

    void onPublishComplete(PublishResult result);
}
