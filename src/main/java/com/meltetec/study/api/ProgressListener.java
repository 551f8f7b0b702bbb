package com.meltetec.study.api;

/**
 * 下载进度回调接口
 */
public abstract class ProgressListener {

    /**
     * 下载进度
     */
    public void onProgress(String url, long bytesRead, long contentLength, boolean done) {
    }
}
