/*
 * Binds a RelativeLayout root that holds three video views: a full-screen player, a portrait
 * player and a TXCloudVideoView. inflate builds the tree from a raw layout resource integer, and
 * bind finds all three children or throws naming the first one missing.
 */
package com.meltetec.study.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;

import com.meltetec.study.ui.shortvideo.view.ShortVideoVodFullScreen;
import com.meltetec.study.ui.shortvideo.view.ShortVideoVodScreen;
import com.tencent.rtmp.ui.TXCloudVideoView;

public final class ShortVideoPlayerBinding implements ViewBinding {
    private final RelativeLayout rootView;
    public final ShortVideoVodFullScreen horizontalVideo;
    public final ShortVideoVodScreen portraitVideo;
    public final TXCloudVideoView videoView;

    /**
     * The constructor receives fullScreenPlayer and screenPlayer, which are stored as
     * horizontalVideo and portraitVideo.
     */
    private ShortVideoPlayerBinding(RelativeLayout rootView, ShortVideoVodFullScreen fullScreenPlayer, ShortVideoVodScreen screenPlayer, TXCloudVideoView videoView) {
        this.rootView = rootView;
        this.horizontalVideo = fullScreenPlayer;
        this.portraitVideo = screenPlayer;
        this.videoView = videoView;
    }

    /**
     * The three lookups are nested, so a missing portrait player stops the chain and leaves id at
     * its value for the exception. The video view's ID is the same integer that
     * VideoControlBinding uses; each lookup is scoped to its own root.
     */
    public static ShortVideoPlayerBinding bind(View rootView) {
        int id = 2131362701;
        ShortVideoVodFullScreen fullScreenPlayer = (ShortVideoVodFullScreen) rootView.findViewById(id);
        if (fullScreenPlayer != null) {
            id = 2131363343;
            ShortVideoVodScreen screenPlayer = (ShortVideoVodScreen) rootView.findViewById(id);
            if (screenPlayer != null) {
                id = 2131364191;
                TXCloudVideoView videoView = (TXCloudVideoView) rootView.findViewById(id);
                if (videoView != null) {
                    // The root must be a RelativeLayout, or this cast throws ClassCastException.
                    return new ShortVideoPlayerBinding((RelativeLayout) rootView, fullScreenPlayer, screenPlayer, videoView);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    public static ShortVideoPlayerBinding inflate(LayoutInflater from) {
        return inflate(from, null, false);
    }

    public static ShortVideoPlayerBinding inflate(LayoutInflater from, ViewGroup parent, boolean attachToParent) {
        // Passing false here and calling addView below returns the inflated root rather than the
        // parent.
        View root = from.inflate(2131558938, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    public RelativeLayout getRoot() {
        return this.rootView;
    }
}
