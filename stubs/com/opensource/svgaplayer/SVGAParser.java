// Stand-in for SVGAPlayer (com.opensource.svgaplayer.SVGAParser): not served by the registry. It renders nothing:
// an asset that exists "decodes" to an empty animation, a missing one or a URL (nothing is downloaded) reports an
// error. Results come on the main thread, after the call returns.
package com.opensource.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class SVGAParser {
    private final Context mContext;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public interface ParseCompletion {
        void onComplete(SVGAVideoEntity videoItem);

        void onError();
    }

    public SVGAParser(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void decodeFromAssets(String name, ParseCompletion callback) {
        boolean found;
        try (InputStream ignored = mContext.getAssets().open(name)) {
            found = true;
        } catch (IOException e) {
            found = false;
        }
        boolean exists = found;
        mMainHandler.post(() -> {
            if (exists) {
                callback.onComplete(new SVGAVideoEntity());
            } else {
                callback.onError();
            }
        });
    }

    public void decodeFromURL(URL url, ParseCompletion callback) {
        mMainHandler.post(callback::onError);
    }
}
