// Stand-in for SVGAPlayer (com.opensource.svgaplayer.SVGAImageView): not served by the registry. An ImageView that
// keeps the animation it is given but draws nothing of it: playing one runs through its zero frames and reports
// onFinished to the callback; pausing reports onPause.
package com.opensource.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class SVGAImageView extends AppCompatImageView {
    private SVGAVideoEntity mVideoItem;
    private SVGACallback mCallback;
    private int mLoops;
    private boolean mAnimating;

    public SVGAImageView(Context context) {
        super(context);
    }

    public SVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVideoItem(SVGAVideoEntity videoItem) {
        mVideoItem = videoItem;
    }

    public int getLoops() {
        return mLoops;
    }

    public void setLoops(int loops) {
        mLoops = loops;
    }

    public SVGACallback getCallback() {
        return mCallback;
    }

    public void setCallback(SVGACallback callback) {
        mCallback = callback;
    }

    public boolean isAnimating() {
        return mAnimating;
    }

    /** Shows frame; with andPlay the animation plays on from there, here to its end at once. */
    public void stepToFrame(int frame, boolean andPlay) {
        if (!andPlay || mVideoItem == null) {
            return;
        }
        mAnimating = true;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (mAnimating) {
                mAnimating = false;
                if (mCallback != null) {
                    mCallback.onFinished();
                }
            }
        });
    }

    public void pauseAnimation() {
        mAnimating = false;
        if (mCallback != null) {
            mCallback.onPause();
        }
    }

    public void stopAnimation() {
        stopAnimation(false);
    }

    public void stopAnimation(boolean clear) {
        mAnimating = false;
        if (clear) {
            clear();
        }
    }

    public void clear() {
        mVideoItem = null;
    }
}
