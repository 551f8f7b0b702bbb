/*
 * OkHttp interceptor that swaps each response body for a wrapper. The wrapper counts bytes as they
 * are read and reports the running total to a ProgressListener, together with the URL given at
 * construction. Progress is reported only while the caller reads the body, so a body that is never
 * read reports nothing.
 */
package com.meltetec.study.api;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

/**
 * 下载进度监听
 */
public class ProgressInterceptor implements Interceptor {

    private ProgressListener listener;
    /**
     * Passed to the listener unchanged and never compared with the actual request, so every
     * response through this interceptor is reported under this one url.
     */
    private String url;

    public ProgressInterceptor(String url, ProgressListener listener) {
        this.listener = listener;
        this.url = url;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Response originalResponse = chain.proceed(chain.request());
        return originalResponse.newBuilder()
                .body(new ProgressResponseBody(originalResponse.body(), listener))
                .build();
    }

    class ProgressResponseBody extends ResponseBody {

        private final ResponseBody responseBody;
        private final ProgressListener listener;
        private BufferedSource bufferedSource;

        public ProgressResponseBody(ResponseBody responseBody, ProgressListener listener) {
            this.responseBody = responseBody;
            this.listener = listener;
        }

        @Override
        public MediaType contentType() {
            return responseBody.contentType();
        }

        @Override
        public long contentLength() {
            return responseBody.contentLength();
        }

        @Override
        public BufferedSource source() {
            // The counting source is built once and reused, because the byte total lives inside
            // it; building a new one on each call would restart counting at zero.
            if (bufferedSource == null) {
                bufferedSource = Okio.buffer(wrapWithProgress(responseBody.source()));
            }
            return bufferedSource;
        }

        private Source wrapWithProgress(Source source) {
            return new ForwardingSource(source) {
                long totalBytesRead = 0;

                /**
                 * 累计已读取的字节数，并通知监听器更新下载进度
                 */
                @Override
                public long read(Buffer sink, long byteCount) throws IOException {
                    long bytesRead = super.read(sink, byteCount);
                    // A read result of -1 means end of stream and adds nothing, so the last report
                    // repeats the final total with done set to true. contentLength is -1 when the
                    // length is unknown.
                    totalBytesRead += bytesRead != -1 ? bytesRead : 0;
                    if (listener != null) {
                        listener.onProgress(url, totalBytesRead, responseBody.contentLength(),
                                bytesRead == -1);
                    }
                    return bytesRead;
                }
            };
        }
    }
}
