package com.meltetec.study.util.download;

import com.arialyy.aria.core.scheduler.AptNormalTaskListener;
import com.arialyy.aria.core.task.DownloadTask;

/**
 * The listener proxy that Aria looks up for AudioDownloadManager (by the name
 * AudioDownloadManager$$DownloadListenerProxy) once it registers: it hands each download event to
 * the method annotated for it. Aria's annotation processor, which makes this class in a Gradle
 * build, can't be had here, so it is written out as that processor would make it.
 */
public final class AudioDownloadManager$$DownloadListenerProxy extends AptNormalTaskListener<DownloadTask> {
    private AudioDownloadManager obj;

    @Override
    public void onPre(final DownloadTask task) {
        obj.updateRecordOnPre(task);
    }

    @Override
    public void onWait(final DownloadTask task) {
        obj.notifyWait(task);
    }

    @Override
    public void onTaskStart(final DownloadTask task) {
        obj.notifyStarted(task);
    }

    @Override
    public void onTaskResume(final DownloadTask task) {
        obj.updateRecordOnResume(task);
    }

    @Override
    public void onTaskRunning(final DownloadTask task) {
        obj.notifyProgress(task);
    }

    @Override
    public void onTaskStop(final DownloadTask task) {
        obj.notifyStop(task);
    }

    @Override
    public void onTaskCancel(final DownloadTask task) {
        obj.notifyCancel(task);
    }

    @Override
    public void onTaskFail(final DownloadTask task) {
        obj.notifyError(task);
    }

    @Override
    public void onTaskFail(final DownloadTask task, final Exception e) {
        obj.notifyError(task);
    }

    @Override
    public void onTaskComplete(final DownloadTask task) {
        obj.notifyCompleted(task);
    }

    @Override
    public void setListener(final Object obj) {
        this.obj = (AudioDownloadManager) obj;
    }
}
