/*
 * Handles the reply to one course's video-address request. A good result yields fresh query
 * parameters. If a playlist file is already recorded or found in the cache, they go straight to
 * startDownloadFiles; otherwise a DownloadCallback fetches the playlist first. A bad result shows
 * its message and fails the course.
 */
package com.meltetec.study.service;

import android.text.TextUtils;

import com.meltetec.study.commons.AudioRepository;
import com.meltetec.study.entity.CourseLocal;
import com.meltetec.study.entity.Result;
import com.meltetec.study.net.ApiClient;
import com.meltetec.study.net.ResultCallback;

import java.io.File;

class VideoUriCallback extends ResultCallback {
  final CourseDownloadService service;
  final CourseLocal local;

  VideoUriCallback(CourseDownloadService service, CourseLocal local) {
    this.service = service;
    this.local = local;
  }

  @Override
  public void onSuccess(Result result) {
    // On a failed result the message is shown and the course fails, so the queue moves on.
    if (result.isResult()) {
      String videoUri = result.getDataStr("url");
      videoUri = AudioRepository.decryptionByUrl(videoUri);
      // The query after "m3u8?" becomes newParams; for example, x/index.m3u8?t=5&s=2 gives
      // t=5&s=2, and an address without it leaves newParams empty.
      String[] arrStr = videoUri.split("m3u8\\?");
      String newParams = "";
      if (arrStr.length > 1){
        newParams = arrStr[1];
      }
      if (TextUtils.isEmpty(local.getM3u8FileText())) {
        String m3u8Url = AudioRepository.decryptionByUrl(local.getM3u8Url());
        if (!TextUtils.isEmpty(newParams)){
          // The stored playlist URL keeps only its part before "?t=" and takes the fresh query
          // instead.
          m3u8Url = m3u8Url.split("\\?t=")[0] + "?" + newParams;
        }
        String videoPath = AudioRepository.getCacheDirByUrl(m3u8Url);
        String localUrl = videoPath + AudioRepository.pruning(m3u8Url);
        // A playlist file already present at localUrl is reused; otherwise it is downloaded there
        // first.
        if (AudioRepository.fileOk(localUrl)) {
          local.setM3u8FileText(localUrl);
          local.setDownloadDirectory(videoPath);
          local.setDownloadState(2);
          AudioRepository.saveCourseLocal(local);
          service.startDownloadFiles(local, videoPath, newParams);
        } else {
          ApiClient.getInstance().downloadFile(service.context, m3u8Url, new File(localUrl), new DownloadCallback(this, localUrl, videoPath, newParams));
        }
      } else {
        // A recorded playlist reuses its recorded directory, without downloading the playlist
        // again.
        local.setDownloadState(2);
        String videoPath = local.getDownloadDirectory();
        service.startDownloadFiles(local, videoPath, newParams);
      }
    } else {
      service.showToast(result.getMsg());
      service.failCourse(local);
    }
  }
}
