/*
 * Runs a single download queue for offline courses. For each course it resolves the video
 * playlist, fetches the segment files one after another, then marks the course finished, failed or
 * dropped and starts the next queued course. The static pendingCourses list is shared with the
 * rest of the app. Its head is the course being downloaded, and the downloading flag keeps a
 * second resolve from starting. Courses enter through addDownloadTask or a posted CourseLocal and
 * pass through VideoUriCallback and DownloadCallback to startDownloadFiles. Segment results
 * counted by the listener go through shouldContinueDownload, which acts on network, delete and
 * pause requests made by the other public methods.
 */
package com.meltetec.study.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.lorsavan.support.util.EventBusHelper;
import com.lorsavan.support.util.NetworkUtils;
import com.meltetec.study.MApplication;
import com.meltetec.study.MainActivity;
import com.meltetec.study.base.BaseService;
import com.meltetec.study.commons.AudioRepository;
import com.meltetec.study.entity.CourseLocal;
import com.meltetec.study.entity.RedDot;
import com.meltetec.study.entity.UserInfo;
import com.meltetec.study.entity.msgevent.CourseDownloadEvent;
import com.meltetec.study.entity.msgevent.CourseEvent;
import com.meltetec.study.entity.msgevent.NetChangeEvent;
import com.meltetec.study.entity.msgevent.RefreshEvent;
import com.meltetec.study.net.ApiClient;
import com.lorsavan.support.util.LogUtils;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloadQueueSet;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.exception.FileDownloadHttpException;
import com.meltetec.study.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class CourseDownloadService extends BaseService {
  /**
   * Created lazily in onBind and returned to every client, so all bound clients reach this same
   * service instance.
   */
  private LocalBinder binder;
  /** 是否正在下载 */
  private boolean downloading;
  /** 是否允许移动数据下载 */
  public static boolean mobileDataPaused;

  /**
   * Built by showDownloadNotification; a non-null value is the check made before calling
   * stopForeground.
   */
  Notification foregroundNotification;
  /** 服务是否已启动 */
  public static boolean serviceRunning;
  /**
   * Main-looper handler used only to drop the placeholder foreground notification posted in
   * onCreate.
   */
  private Handler mainHandler = new Handler(Looper.getMainLooper());

  public CourseDownloadService() {
    this.downloading = false;
  }

  /**
   * Handed to clients in the same process so they can call the public queue methods directly.
   */
  public class LocalBinder extends Binder {
    /** 获取下载服务对象 */
    public CourseDownloadService getDownloadService() {
      return CourseDownloadService.this;
    }
  }

  /** 下载队列；下载状态：0 失败/未下载，1 等待，2 下载中，3 完成，4 删除中，5 暂停 */
  public static List<CourseLocal> pendingCourses = new ArrayList<>();

  /** 课程是否在下载队列中 */
  public static boolean isInDownloadTask(String courseId) {
    // Linear scan by course id; a null or empty queue answers false.
    if (pendingCourses != null && pendingCourses.size() != 0) {
      for (CourseLocal course : pendingCourses) {
        if (course.getCourseId().equals(courseId)) {
          return true;
        }
      }
    }
    return false;
  }

  @Override
  public IBinder onBind(Intent intent) {
    Log.d("downloadFile", "onBind");
    if (binder == null) {
      binder = new LocalBinder();
    }
    return binder;
  }

  @Override
  public void onCreate() {
    super.onCreate();
    Log.d("downloadFile", "onCreate");
    // On Android O and later the service enters the foreground with a blank notification on
    // channel download_video and leaves it again 500 ms later. The visible download notification
    // is posted separately by showDownloadNotification.
    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
      NotificationManager notificationManager =
          (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
      NotificationChannel channel =
          new NotificationChannel(
              "download_video", getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH);
      notificationManager.createNotificationChannel(channel);
      startForeground(
          100, new Notification.Builder(getApplicationContext(), "download_video").build());
      mainHandler.postDelayed(
          new Runnable() {
            @Override
            public void run() {
              stopForeground(true);
            }
          },
          500);
    }
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    serviceRunning = true;
    Log.d("downloadFile", "startService.startId=" + startId);
    // START_NOT_STICKY means the system does not recreate the service after its process is killed,
    // so the static queue does not come back with it.
    return START_NOT_STICKY;
  }

  @Override
  public void onDestroy() {
    Log.d("downloadFile", "onDestroy");
    serviceRunning = false;
    if (foregroundNotification != null) {
      stopForeground(true);
    }
    // taskListener is non-null only after startQueue has run at least once. Its tasks are paused,
    // and courses still in state 2 are reset to 0 and saved so their stored records no longer show
    // them as downloading.
    if (taskListener != null) {
      FileDownloader.getImpl().pause(taskListener);
      for (CourseLocal local : pendingCourses) {
        if (local.getDownloadState() == 2) {
          local.setDownloadState(0);
          AudioRepository.saveCourseLocal(local);
        }
      }
      // Emptying the static list means a later service instance starts with nothing pending.
      pendingCourses.clear();
    }
    super.onDestroy();
  }

  /**
   * A CourseLocal posted on the event bus is queued exactly as addDownloadTask would queue it,
   * including the duplicate check.
   */
  @Subscribe
  public void onEvent(CourseLocal courseLocal) {
    LogUtils.i("CourseDownloadService", "onEvent添加CourseLocal开启下载");
    addDownloadTask(courseLocal);
  }

  /**
   * Only a type other than 2 touches the flag, and only to clear it; nothing in this class sets it
   * to true.
   */
  @Subscribe
  public void onEvent(NetChangeEvent event) {
    if (event.getType() != 2) {
      mobileDataPaused = false;
    }
  }

  @Subscribe
  public void onEvent(RefreshEvent refreshEvent) {
    // On code 1 while logged out and running, the head is marked paused (5) and the queue is
    // emptied. Its tasks stop at the next counted result, when shouldContinueDownload sees state 5
    // and calls playNextCourse on an empty queue, which drops the notification and clears
    // downloading.
    if (refreshEvent.getCode() == 1
        && !UserInfo.isLogin()
        && serviceRunning) {
      if (pendingCourses != null && pendingCourses.size() > 0) {
        pendingCourses.get(0).setDownloadState(5);
        pendingCourses.clear();
      }
    }
  }

  /**
   * 解析下载地址
   */
  private void resolveVideoUrl(final CourseLocal courseLocal) {
    // Asynchronous. VideoUriCallback later calls startDownloadFiles, or failCourse if the address
    // request or the playlist download fails.
    ApiClient.getInstance()
        .getNewVideoUri(
            courseLocal.getM3u8Url(), new VideoUriCallback(CourseDownloadService.this, courseLocal));
  }

  /**
   * 开启下载多个文件
   */
  void startDownloadFiles(CourseLocal currentCourse, String videoPath, String newParams) {
    LogUtils.d("downloadFile", "startDownloadFile.getCourseName=" + currentCourse.getCourseName());
    showDownloadNotification(currentCourse.getCourseName());
    // Segment names come from the locally stored playlist file.
    List<String> tsFiles = AudioRepository.getTsByM3u8(new File(currentCourse.getM3u8FileText()));
    String parentUrl = AudioRepository.decryptionByUrl(currentCourse.getM3u8Url());
    // Segments are resolved against the directory of the remote playlist URL; for example,
    // a/b/index.m3u8 gives parentPath a/b/.
    String parentPath = parentUrl.substring(0, parentUrl.lastIndexOf("/") + 1);
    int totalFileNum = tsFiles.size();
    // The total is recorded only once, so a course that already has a total keeps it even if this
    // playlist lists a different count.
    if (currentCourse.getTotalFileNum() == 0) {
      currentCourse.setTotalFileNum(totalFileNum);
    }
    if (totalFileNum > 0) {
      List<BaseDownloadTask> tasks = new ArrayList<>();
      // The counters restart at zero for the new task queue built below.
      currentCourse.setDownloadWarnFileNum(0);
      currentCourse.setDownloadErrorFileNum(0);
      currentCourse.setDownloadCompleteNum(0);
      for (String file : tsFiles) {
        String url;
        // Without new parameters the name is used as listed. Otherwise everything from its first
        // "&t=" on is replaced: s1.ts?k=1&t=9 with newParams t=5 becomes parentPath +
        // s1.ts?k=1&t=5.
        if (TextUtils.isEmpty(newParams)) {
          url = parentPath + file;
        } else {
          String paramUrl = file.split("&t=")[0];
          url = parentPath + paramUrl + "&" + newParams;
        }
        // Each task carries the course as its tag, which is how the listener callbacks find the
        // counters to update.
        tasks.add(
            FileDownloader.getImpl()
                .create(url)
                .setPath(videoPath + AudioRepository.pruningTs(file))
                .setTag(currentCourse));
      }
      startQueue(tasks);
    } else {
      // A playlist with no segments fails the course the same way a network error does.
      failCourse(currentCourse);
    }
  }

  /**
   * Queues a course once per id. The first course in an empty queue gets state 2 and is resolved
   * at once; later ones wait in state 1. For example, adding A to an empty queue resolves A, while
   * adding B afterwards stores B as 1 and starts nothing, because downloading is already true.
   */
  public void addDownloadTask(CourseLocal courseLocal) {
    if (pendingCourses == null) {
      pendingCourses = new ArrayList<>();
    }
    Log.d("addDownloadTask", "courseLocal:" + courseLocal.getCourseId() + "  " + indexOfCourse(courseLocal.getCourseId()));
    // 如果已经存在下载队列中，直接结束
    if (indexOfCourse(courseLocal.getCourseId()) != -1){
      return;
    }
    courseLocal.setDownloadState(
        pendingCourses.size() > 0 ? 1 : 2);
    pendingCourses.add(courseLocal);
    // 添加离线下载标识
    if (AudioRepository.getCourseLocal(courseLocal.getCourseId()) == null) {
      RedDot.addNewOneRedDots("msgMine");
      RedDot.addNewOneRedDots("msgMineOffline");
      EventBusHelper.sendEvent(new RefreshEvent(2));
    }
    AudioRepository.saveCourseLocal(courseLocal);
    EventBusHelper.sendEvent(new CourseDownloadEvent(courseLocal));
    if (!downloading) {
      downloading = true;
      // Resolves the head rather than the added course; the two are the same course only when the
      // queue was empty.
      resolveVideoUrl(pendingCourses.get(0));
    }
  }

  public void addDownloadTask(List<CourseLocal> courseLocals) {
    // Appends as given, with no duplicate check, no state change, no saving and no download start.
    pendingCourses.addAll(courseLocals);
  }

  /**
   * 根据课程id查询课程队列的位置，不存在返回-1
   */
  private int indexOfCourse(String courseId) {
    if (pendingCourses == null) {return -1;}
    // The counter is raised before each comparison, so a match at the head returns 0.
    int i = -1;
    for (CourseLocal course : pendingCourses) {
      i++;
      if (course.getCourseId().equals(courseId)) {return i;}
    }
    return -1;
  }

  /**
   * 暂停当前
   */
  public void pauseCurrentTask(String courseId) {
    int position = indexOfCourse(courseId);
     Log.d("pauseCurrentTask", courseId + "   position:" + position);
    // Only marks and dequeues the course. When it was the head, its tasks stop at their next
    // counted result: shouldContinueDownload sees state 5, pauses the listener and moves on to the
    // new head.
    if (position != -1) {
      pendingCourses.get(position).setDownloadState(5);
      pendingCourses.remove(position);
    }
    // downloading is cleared only when nothing is left. Otherwise the remaining courses continue
    // as they were.
    if (pendingCourses == null || pendingCourses.size() == 0) {
      downloading = false;
    }
  }

  /**
   * 删除一个下载任务
   */
  public int removeTask(String courseId) {
    int position = indexOfCourse(courseId);
    if (position != -1) {
      pendingCourses.get(position).setDownloadState(4);
      // 正在下载的课程由下载回调负责删除
      if (position != 0) {
        // A course with a download directory also loses its files; one without goes through
        // deleteCourseLocalNoFile instead.
        if (!TextUtils.isEmpty(pendingCourses.get(position).getDownloadDirectory())) {
          AudioRepository.deleteCourseLocal(pendingCourses.get(position));
        } else {
          AudioRepository.deleteCourseLocalNoFile(pendingCourses.get(position));
        }
        pendingCourses.remove(position);
      }
    }
    // Returns the former position, or -1 when the course was not queued; 0 tells the caller that
    // deletion waits for the download callback.
    return position;
  }

  public void removeTask(List<CourseLocal> tasks) {
    for (CourseLocal course : tasks) {
      removeTask(course.getCourseId());
    }
    if (pendingCourses == null || pendingCourses.size() == 0) {
      // Checked once after all removals, so a list that empties the queue also resets downloading.
      downloading = false;
    }
  }

  private void startQueue(List<BaseDownloadTask> tasks) {
    // A fresh listener replaces taskListener for each course, so the getListener() != this checks
    // below drop events still arriving from tasks built for an earlier listener.
    taskListener =
        new FileDownloadListener() {

          @Override
          protected void f(
              BaseDownloadTask task, int alreadyDownloadedBytes, int totalBytes) {
            if (task.getListener() != this) {
              return;
            }
          }

          @Override
          protected void g(
              BaseDownloadTask task, int soFarBytes, int totalBytes) {
            if (task.getListener() != this) {
              return;
            }
            LogUtils.d("downloadFileNew:pending", task.getPath() + " ::: " + task.getUrl());
          }

          @Override
          protected void h(
              BaseDownloadTask task, int soFarBytes, int totalBytes) {
            if (task.getListener() != this) {
              return;
            }
            LogUtils.d(
                "downloadFileNew:progre", task.getPath() + " ::: " + task.getUrl());
          }

          @Override
          protected void k(BaseDownloadTask task) {
            if (task.getListener() != this) {
              return;
            }
            LogUtils.d(
                "downloadFileNew:comple", task.getPath() + " ::: " + task.getPath());
            // Passing no throwable makes onFileError count this task as a warning rather than an
            // error.
            onFileError(task, null);
          }

          @Override
          protected void b(BaseDownloadTask task) {
            if (task.getListener() != this) {
              return;
            }
            // Counts one more finished segment for the tagged course, then lets
            // shouldContinueDownload veto. Full completion is checked before partial failure, and
            // every third count (3, 6, 9 and so on) saves the course and posts its progress in a
            // CourseEvent.
            CourseLocal courseLocal = (CourseLocal) task.getTag();
            courseLocal.setDownloadCompleteNum(courseLocal.getDownloadCompleteNum() + 1);
            LogUtils.d(
                "downloadFileNew:comple",
                task.getPath() + " ::: DownloadCompleteNum()" + courseLocal.getDownloadCompleteNum());
            if (shouldContinueDownload(courseLocal)) {
              if (courseLocal.getDownloadCompleteNum() >= courseLocal.getTotalFileNum()) {
                completeCourse(courseLocal);
              } else {
                // Reaching the total through getDownloadTotalFile before every segment has
                // completed stops the course as a partial failure.
                if (courseLocal.getDownloadTotalFile() >= courseLocal.getTotalFileNum()) {
                  onPartialFailure(courseLocal);
                } else if (courseLocal.getDownloadCompleteNum() != 0
                    && courseLocal.getDownloadCompleteNum() % 3 == 0){
                  AudioRepository.saveCourseLocal(courseLocal);
                  CourseEvent event = new CourseEvent();
                  event.currentCourseLocal = courseLocal;
                  EventBusHelper.sendEvent(event);
                }
              }
            }
          }

          @Override
          protected void d(
              BaseDownloadTask task, Throwable e) {
            if (task.getListener() != this) {
              return;
            }
            LogUtils.d("downloadFileNew:error", task.getUrl() + " ::: " + e.toString());
            // Passes the throwable on, so onFileError counts an error and can inspect an HTTP
            // status.
            onFileError(task, e);
          }
        };
    taskQueue = new FileDownloadQueueSet(taskListener);
    // Progress callbacks are turned off, each task gets one automatic retry, and tasks run one
    // after another in playlist order.
    taskQueue.disableCallbackProgressTimes();
    taskQueue.setAutoRetryTimes(1);
    taskQueue.downloadSequentially(tasks);
    taskQueue.start();
  }

  /**
   * Ends the current course in state 0 and moves on. Type 0 shows a network toast and type 2 a
   * partial-failure toast; any other type, such as the 1 passed by shouldContinueDownload, shows
   * none.
   */
  private void stopCourse(CourseLocal courseLocal, int type) {
    FileDownloader.getImpl().pause(taskListener);
    courseLocal.setDownloadState(0);
    AudioRepository.saveCourseLocal(courseLocal);
    switch (type) {
      case 0:
        showToast("下载视频失败，请检查您的网络");
        break;
      case 2:
        showToast("部分文件下载失败，请重试");
        break;
    }
    pendingCourses.remove(courseLocal);
    // downloading stays true only while courses remain, because playNextCourse resolves the new
    // head right away.
    downloading = pendingCourses.size() > 0;
    playNextCourse(courseLocal);
  }

  /**
   * 通知当前课程状态并开始下载下一课程
   */
  private void playNextCourse(CourseLocal currentCourseLocal){
    CourseEvent event = new CourseEvent();
    event.currentCourseLocal = currentCourseLocal;
    // The CourseEvent carries the course that just ended and, when one is queued, the next head,
    // which is resolved before the event is posted.
    if (pendingCourses.size() > 0) {
      event.nextCourseLocal =  pendingCourses.get(0);
      resolveVideoUrl(event.nextCourseLocal);
      EventBusHelper.sendEvent(event);
    } else {
      LogUtils.d("downloadFile", "下载队列为空，结束下载，currentCourseLocal状态=" + currentCourseLocal.getDownloadState());
      // With an empty queue the foreground notification is removed and downloading is cleared.
      if (foregroundNotification != null) {stopForeground(true);}
      EventBusHelper.sendEvent(event);
      downloading = false;
    }
  }

  private void showDownloadNotification(String str) {
    // Any earlier foreground notification is removed before the new one is posted under id 666.
    if (foregroundNotification != null) {
      stopForeground(true);
    }
    Intent intent = new Intent(MApplication.appContext, MainActivity.class);
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    String CHANNEL_ID = "CHANNEL_DOWNLOAD_ID";
    // This channel differs from the one created in onCreate; creating it again for an existing id
    // leaves the existing channel in place.
    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
      NotificationChannel notificationChannel =
          new NotificationChannel(CHANNEL_ID, "下载通知", NotificationManager.IMPORTANCE_HIGH);
      notificationChannel.enableLights(true);
      notificationChannel.setLightColor(Color.RED);
      notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
      NotificationManager notificationManager =
          (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
      notificationManager.createNotificationChannel(notificationChannel);
    }
    // Tapping the notification opens MainActivity in a new task.
    PendingIntent pendingIntent = PendingIntent.getActivity(this, 999, intent, 0);
    foregroundNotification =
        new NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(2131558417) // 设置通知小ICON
            .setTicker("【" + getString(R.string.app_name) + "】" + "正在下载离线课程")
            .setDefaults(Notification.DEFAULT_LIGHTS)
            .setAutoCancel(false)
            .setWhen(System.currentTimeMillis())
            .setContentTitle("离线课程下载中...")
            .setContentText(str)
            .setContentIntent(pendingIntent)
            .build();
    startForeground(666, foregroundNotification);
  }

  private boolean shouldContinueDownload(CourseLocal courseLocal) {
    int net = NetworkUtils.getConnection(context);
    // 1 为 WIFI，0 为无网络
    if (net != 1) {
      if (!mobileDataPaused) {
        stopCourse(courseLocal, 1);
        String notifiContent = "";
        if (net == 0) {
          notifiContent = "网络中断，下载失败";
        } else {
          notifiContent = "切换到流量，下载已暂停";
        }
        showDownloadNotification(notifiContent);
        return false;
      }
    }
    // 正在删除的课程
    if (courseLocal.getDownloadState() == 4) {
      // The head's deferred deletion from removeTask happens here: its files and record are
      // removed, the listener's tasks are paused and the queue moves on.
      pendingCourses.remove(courseLocal);
      AudioRepository.deleteCourseLocal(courseLocal);
      FileDownloader.getImpl().pause(taskListener);
      playNextCourse(courseLocal);
      return false;
    } else if (courseLocal.getDownloadState() == 2) {
      return true;
    } else {
      // Any other state, such as 5 from pauseCurrentTask or the RefreshEvent handler, pauses the
      // tasks, saves the course as it is and hands over to the queue's head.
      FileDownloader.getImpl().pause(taskListener);
      AudioRepository.saveCourseLocal(courseLocal);
      playNextCourse(courseLocal);
      return false;
    }
  }

  private void onFileError(
      BaseDownloadTask task, Throwable e) {
    CourseLocal courseLocal = (CourseLocal) task.getTag();
    // A null cause counts as a warning and a real cause as an error.
    if (e == null) {
      courseLocal.setDownloadWarnFileNum(courseLocal.getDownloadWarnFileNum() + 1);
    } else {
      courseLocal.setDownloadErrorFileNum(courseLocal.getDownloadErrorFileNum() + 1);
      if (e instanceof FileDownloadHttpException) {
        int code = ((FileDownloadHttpException) e).getCode();
        // HTTP 403 drops the course to state 0 with no toast and skips the network and state
        // checks below.
        if (code == 403) {
          FileDownloader.getImpl().pause(taskListener);
          courseLocal.setDownloadState(0);
          AudioRepository.saveCourseLocal(courseLocal);
          pendingCourses.remove(courseLocal);
          playNextCourse(courseLocal);
          return;
        }
      }
    }
    // Once getDownloadTotalFile reaches the total, the course stops as a partial failure; below
    // that, the queue keeps fetching the remaining segments.
    if (shouldContinueDownload(courseLocal)) {
      int allFileNum = courseLocal.getTotalFileNum();
      if (allFileNum <= courseLocal.getDownloadTotalFile()) {
        onPartialFailure(courseLocal);
      }
    }
  }

  /**
   * Used by VideoUriCallback and DownloadCallback when the address or the playlist itself cannot
   * be fetched. The course ends in state 0 with a network toast.
   */
  final void failCourse(CourseLocal courseLocal) {
    stopCourse(courseLocal, 0);
  }

  private void completeCourse(CourseLocal courseLocal) {
    // Pauses leftover tasks, marks the course 3 with its completed count forced to the total, and
    // passes the download directory and decrypted playlist URL to checkLocalM3u8File before
    // starting the next course.
    FileDownloader.getImpl().pause(taskListener);
    courseLocal.setDownloadState(3);
    courseLocal.setDownloadCompleteNum(courseLocal.getTotalFileNum());
    Log.d("downloadService", "Complete:" + courseLocal.getTotalFileNum() + " : " + courseLocal.getDownloadCompleteNum());
    AudioRepository.saveCourseLocal(courseLocal);
    pendingCourses.remove(courseLocal);
    AudioRepository.checkLocalM3u8File(
        courseLocal.getDownloadDirectory(),
        AudioRepository.decryptionByUrl(courseLocal.getM3u8Url()));
    playNextCourse(courseLocal);
  }

  /**
   * Id of the queue's head, the course that is downloading or being resolved; null on an empty
   * queue.
   */
  public String getCurrentDownloadKey() {
    if (pendingCourses.size() > 0) {
      return pendingCourses.get(0).getCourseId();
    } else {
      return null;
    }
  }

  private void onPartialFailure(CourseLocal courseLocal) {
    stopCourse(courseLocal, 2);
  }

  /**
   * Replaced by each startQueue call; pause(taskListener) stops every task created with it, and
   * onDestroy uses its nullness to tell whether any course ever started.
   */
  FileDownloadListener taskListener;
  FileDownloadQueueSet taskQueue;
}
