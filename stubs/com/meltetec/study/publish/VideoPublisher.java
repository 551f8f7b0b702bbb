package com.meltetec.study.publish;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.security.MessageDigest;

/**
 * Stand-in for the cloud VOD upload SDK (the cloud service can't be had here). It checks the
 * parameters as the SDK does, reads the whole file while reporting progress, and completes with a
 * video id made from the file's content; the cover is the local frame. Nothing leaves the device.
 */
public class VideoPublisher {
    public static final int ERR_NO_SIGNATURE = 1012;
    public static final int ERR_NO_FILE = 1013;

    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private PublishListener listener;

    public VideoPublisher(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setListener(PublishListener listener) {
        this.listener = listener;
    }

    /** The first frame of the video as a JPEG in the cache, or "" when it can't be read. */
    public String getVideoFrameThumb(String videoPath) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
            Bitmap frame = retriever.getFrameAtTime(0);
            if (frame == null) return "";
            File out = new File(context.getCacheDir(), "cover_" + System.currentTimeMillis() + ".jpg");
            try (FileOutputStream stream = new FileOutputStream(out)) {
                frame.compress(Bitmap.CompressFormat.JPEG, 90, stream);
            }
            return out.getAbsolutePath();
        } catch (Exception e) {
            return "";
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    /** 0 when the upload starts; the result comes to the listener. */
    public int publishVideo(PublishParams params) {
        if (params == null || TextUtils.isEmpty(params.signature)) return ERR_NO_SIGNATURE;
        File file = params.videoPath == null ? null : new File(params.videoPath);
        if (file == null || !file.isFile()) return ERR_NO_FILE;
        new Thread(() -> upload(file, params)).start();
        return 0;
    }

    private void upload(File file, PublishParams params) {
        PublishResult result = new PublishResult();
        try (FileInputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[64 * 1024];
            long total = file.length(), done = 0;
            int n;
            while ((n = in.read(buffer)) > 0) {
                digest.update(buffer, 0, n);
                done += n;
                long uploaded = done;
                main.post(() -> {
                    if (listener != null) listener.onPublishProgress(uploaded, total);
                });
            }
            StringBuilder id = new StringBuilder();
            for (byte b : digest.digest()) id.append(String.format("%02x", b));
            result.code = 0;
            result.videoId = id.toString();
            result.videoURL = file.toURI().toString();
            result.coverUrl = params.coverPath;
        } catch (Exception e) {
            result.code = -1;
            result.descMsg = e.getMessage();
        }
        main.post(() -> {
            if (listener != null) listener.onPublishComplete(result);
        });
    }
}
