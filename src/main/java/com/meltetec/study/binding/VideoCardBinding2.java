/*
 * Inflates video_card and binds a cover image, a second image, a name text and a video player view
 * under a CardView root, which is also exposed as cardView. inflate delegates to bind. bind
 * searches four ids in order and throws on the first one missing, naming it by resource name.
 */
package com.meltetec.study.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import androidx.viewbinding.ViewBinding;

import com.meltetec.study.R;
import com.tencent.rtmp.ui.TXCloudVideoView;

public final class VideoCardBinding2 implements ViewBinding {

    private final CardView rootView;


    public final ImageView coverIv;


    public final CardView cardView;


    /**
     * Holds the ImageView found under R.id.video_avatar.
     */
    public final ImageView videoPlayIv;


    public final TextView nameText;


    public final TXCloudVideoView playerView;

    private VideoCardBinding2(CardView rootView, ImageView coverImage, CardView cardView,
                              ImageView avatarImage, TextView nameText,
                              TXCloudVideoView playerView) {
        this.rootView = rootView;
        this.coverIv = coverImage;
        this.cardView = cardView;
        this.videoPlayIv = avatarImage;
        this.nameText = nameText;
        this.playerView = playerView;
    }

    @Override
    public CardView getRoot() {
        return rootView;
    }

    public static VideoCardBinding2 inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static VideoCardBinding2 inflate(LayoutInflater inflater, ViewGroup parent,
                                            boolean attachToParent) {
        View root = inflater.inflate(R.layout.video_card, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static VideoCardBinding2 bind(View rootView) {
        int id;
        missingId: {
            id = R.id.cover_image;
            ImageView coverImage = rootView.findViewById(id);
            if (coverImage == null) {
                break missingId;
            }

            // Taken from the root itself rather than looked up, so id is not changed. If the root
            // is not a CardView, this cast throws ClassCastException before the remaining lookups
            // run.
            CardView cardView = (CardView) rootView;

            id = R.id.video_avatar;
            ImageView avatarImage = rootView.findViewById(id);
            if (avatarImage == null) {
                break missingId;
            }

            id = R.id.video_name;
            TextView nameText = rootView.findViewById(id);
            if (nameText == null) {
                break missingId;
            }

            id = R.id.player_view;
            // Assigned to the player view class, so a view of another type under player_view fails
            // the implicit cast with ClassCastException instead of producing null.
            TXCloudVideoView playerView = rootView.findViewById(id);
            if (playerView == null) {
                break missingId;
            }

            return new VideoCardBinding2((CardView) rootView, coverImage, cardView, avatarImage,
                    nameText, playerView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
