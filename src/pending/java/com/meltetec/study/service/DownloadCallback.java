/*
 * Second stage of starting a course. Once the remote playlist has been written to localPath, the
 * course records that file, its downloadDirectory and state 2, is saved, and has its segments
 * queued with extraQuery through startDownloadFiles. If the playlist download fails, the course
 * fails and the queue moves on.
 */
package com.meltetec.study.service;

import com.meltetec.study.commons.AudioRepository;
import com.meltetec.study.net.FileCallback;

import java.io.File;

class DownloadCallback extends FileCallback {
  final VideoUriCallback callback;
  final String localPath;
  final String downloadDirectory;
  final String extraQuery;

  DownloadCallback(
      VideoUriCallback callback, String localPath, String downloadDirectory, String extraQuery) {
    this.callback = callback;
    this.localPath = localPath;
    this.downloadDirectory = downloadDirectory;
    this.extraQuery = extraQuery;
  }

  @Override
  public void onComplete(File file) {
    callback.local.setM3u8FileText(localPath);
    callback.local.setDownloadDirectory(downloadDirectory);
    callback.local.setDownloadState(2);
    AudioRepository.saveCourseLocal(callback.local);
    callback.service.startDownloadFiles(
        callback.local, downloadDirectory, extraQuery);
  }

  @Override
  public void onFailure() {
    callback.service.failCourse(callback.local);
  }
}
