/*
 * Binds the controls of an inline video player under a ConstraintLayout root: a player
 * RelativeLayout, a TXCloudVideoView, a control ConstraintLayout, play and full-screen images, a
 * TCPointSeekBar, a progress bar, a check box and several text views. inflate builds the tree from
 * a raw layout integer and passes it to bind, which finds all eleven children in a fixed order. If
 * any child is missing, bind throws NullPointerException naming that ID. Each public field is
 * final and set once, so one binding always refers to the views of a single inflated tree.
 */
package com.meltetec.study.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.meltetec.liteav.view.TCPointSeekBar;
import com.tencent.rtmp.ui.TXCloudVideoView;

public final class VideoControlBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    public final RelativeLayout playerLayout;
    public final TextView durationText;
    public final TextView titleText;
    public final CheckBox checkBox;
    /**
     * A second ConstraintLayout inside the tree, separate from the rootView returned by getRoot.
     */
    public final ConstraintLayout controlLayout;
    /**
     * Holds the ImageView that the constructor receives as placeholderImage.
     */
    public final ImageView fullScreenButton;
    public final ImageView playButton;
    /**
     * Typed as TCPointSeekBar, so the matching view in the layout must be that class or a
     * subclass, or the cast in bind throws.
     */
    public final TCPointSeekBar seekBar;
    public final TextView timeText;
    public final ProgressBar progressBar;
    public final TXCloudVideoView videoView;

    /**
     * Twelve positional arguments, several of them TextViews or ImageViews, so bind must pass them
     * in exactly this order; a swap would compile and bind the wrong views.
     */
    private VideoControlBinding(ConstraintLayout rootView, RelativeLayout playerLayout, TextView durationText, TextView titleText, CheckBox checkBox, ConstraintLayout controlLayout, ImageView placeholderImage, ImageView playButton, TCPointSeekBar seekBar, TextView timeText, ProgressBar progressBar, TXCloudVideoView videoView) {
        this.rootView = rootView;
        this.playerLayout = playerLayout;
        this.durationText = durationText;
        this.titleText = titleText;
        this.checkBox = checkBox;
        this.controlLayout = controlLayout;
        this.fullScreenButton = placeholderImage;
        this.playButton = playButton;
        this.seekBar = seekBar;
        this.timeText = timeText;
        this.progressBar = progressBar;
        this.videoView = videoView;
    }

    /**
     * Each of the eleven steps sets id, casts the result of findViewById to the field's type and
     * enters the next step only on non-null. A view with the right ID but the wrong class throws
     * ClassCastException at its cast, not the NullPointerException at the end. For example, if
     * only the progress bar is missing, ten views are found, id holds the progress bar's ID, and
     * the exception names it.
     */
    public static VideoControlBinding bind(View rootView) {
        int id = 2131362321;
        RelativeLayout playerLayout = (RelativeLayout) rootView.findViewById(id);
        if (playerLayout != null) {
            id = 2131362371;
            TextView durationText = (TextView) rootView.findViewById(id);
            if (durationText != null) {
                id = 2131362748;
                TextView titleText = (TextView) rootView.findViewById(id);
                if (titleText != null) {
                    id = 2131362749;
                    CheckBox checkBox = (CheckBox) rootView.findViewById(id);
                    if (checkBox != null) {
                        id = 2131362750;
                        ConstraintLayout controlLayout = (ConstraintLayout) rootView.findViewById(id);
                        if (controlLayout != null) {
                            id = 2131363333;
                            ImageView placeholderImage = (ImageView) rootView.findViewById(id);
                            if (placeholderImage != null) {
                                id = 2131363348;
                                ImageView playButton = (ImageView) rootView.findViewById(id);
                                if (playButton != null) {
                                    id = 2131363360;
                                    TCPointSeekBar seekBar = (TCPointSeekBar) rootView.findViewById(id);
                                    if (seekBar != null) {
                                        id = 2131363881;
                                        TextView timeText = (TextView) rootView.findViewById(id);
                                        if (timeText != null) {
                                            id = 2131364181;
                                            ProgressBar progressBar = (ProgressBar) rootView.findViewById(id);
                                            if (progressBar != null) {
                                                // The same integer is used for the video view in
                                                // ShortVideoPlayerBinding; each binding searches
                                                // only its own root.
                                                id = 2131364191;
                                                TXCloudVideoView videoView = (TXCloudVideoView) rootView.findViewById(id);
                                                if (videoView != null) {
                                                    // The root must be a ConstraintLayout, or this cast
                                                    // throws after all children are found.
                                                    return new VideoControlBinding((ConstraintLayout) rootView, playerLayout, durationText, titleText, checkBox, controlLayout, placeholderImage, playButton, seekBar, timeText, progressBar, videoView);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    public static VideoControlBinding inflate(LayoutInflater from) {
        return inflate(from, null, false);
    }

    public static VideoControlBinding inflate(LayoutInflater from, ViewGroup parent, boolean attachToParent) {
        // The raw integer must name a layout that has all eleven required IDs with matching view
        // types; with attachToParent true, parent must also be non-null.
        View root = from.inflate(2131558511, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }
}
