package com.meltetec.study.publish;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

/**
 * Stand-in for the cloud VOD upload SDK (the cloud service can't be had here). It checks the
 * parameters as the SDK does, then sends the file with the signature to the service's upload
 * address (UPLOAD_URL; on this machine the stand-in back end answers it), reporting progress as the
 * bytes go out, and completes with what the service answered: its code, and on success the stored
 * video's file id, play address and cover (a frame the service takes; the local cover is not sent).
 */
public class VideoPublisher {
    public static final int ERR_NO_SIGNATURE = 1012;
    public static final int ERR_NO_FILE = 1013;
    /** The upload could not be sent or its answer not read. */
    public static final int ERR_UPLOAD = 1015;
    public static final String UPLOAD_URL = "https://vod.service.example/v1/upload";
    private static final OkHttpClient CLIENT = new OkHttpClient();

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
        long total = file.length();
        RequestBody body = new RequestBody() {
            @Override
            public MediaType contentType() {
                return MediaType.parse("video/mp4");
            }

            @Override
            public long contentLength() {
                return total;
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                try (Source source = Okio.source(file)) {
                    Buffer chunk = new Buffer();
                    long done = 0;
                    for (long n; (n = source.read(chunk, 64 * 1024)) != -1; ) {
                        sink.write(chunk, n);
                        sink.flush();
                        done += n;
                        long uploaded = done;
                        main.post(() -> {
                            if (listener != null) listener.onPublishProgress(uploaded, total);
                        });
                    }
                }
            }
        };
        HttpUrl url = HttpUrl.get(UPLOAD_URL).newBuilder()
                .addQueryParameter("signature", params.signature)
                .addQueryParameter("name", file.getName())
                .build();
        try (Response response = CLIENT.newCall(new Request.Builder().url(url).post(body).build()).execute()) {
            JSONObject answer = new JSONObject(response.body().string());
            result.code = answer.getInt("code");
            result.descMsg = answer.optString("message");
            JSONObject data = answer.optJSONObject("data");
            if (result.code == 0 && data != null) {
                result.videoId = data.optString("file_id");
                result.videoURL = data.optString("media_url");
                result.coverUrl = data.optString("cover_url");
            }
        } catch (Exception e) {
            result.code = ERR_UPLOAD;
            result.descMsg = String.valueOf(e.getMessage());
        }
        main.post(() -> {
            if (listener != null) listener.onPublishComplete(result);
        });
    }
}
