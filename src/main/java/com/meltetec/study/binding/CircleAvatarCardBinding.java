/*
 * Inflates or wraps the circle_avatar_card layout and keeps typed references to its
 * ConstraintLayout root, a round avatar, a badge image and two text views. Both inflate overloads
 * end in bind, which looks up each child by id in a fixed order and either builds the holder or
 * throws, naming the first id it could not find. All fields are final, so one instance stays tied
 * to the view tree it was bound to.
 */
package com.meltetec.study.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import de.hdodenhof.circleimageview.CircleImageView;
import com.meltetec.study.R;

public final class CircleAvatarCardBinding implements ViewBinding {
    private final ConstraintLayout root;

    public final CircleImageView iconIv;

    public final ImageView vipIv;

    public final ConstraintLayout container;

    public final TextView fansTv;

    public final TextView subtitleText;

    /**
     * Parameters arrive in lookup order rather than field order: the view found under
     * R.id.name_text is stored in fansTv, avatar in iconIv and badge_image in vipIv.
     */
    private CircleAvatarCardBinding(ConstraintLayout root, TextView nameText,
            ConstraintLayout container, CircleImageView avatar, TextView subtitleText,
            ImageView badgeImage) {
        this.root = root;
        this.fansTv = nameText;
        this.container = container;
        this.iconIv = avatar;
        this.subtitleText = subtitleText;
        this.vipIv = badgeImage;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    public static CircleAvatarCardBinding inflate(LayoutInflater inflater) {
        // No parent is passed, so the inflated root gets no layout params from a parent and is
        // attached to nothing.
        return inflate(inflater, null, false);
    }

    public static CircleAvatarCardBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // The inflater is always told not to attach, and the add is done by hand below. The parent
        // is still passed so the root's layout params are built for it. If attachToParent is true,
        // parent must not be null, or addView throws.
        View root = inflater.inflate(R.layout.circle_avatar_card, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static CircleAvatarCardBinding bind(View rootView) {
        // id holds the last looked-up view id and is reported if that view is missing.
        int id;
        missingId: {
            id = R.id.name_text;
            TextView nameText = rootView.findViewById(id);
            if (nameText == null) {
                break missingId;
            }

            // container is the root view itself cast, so it and getRoot() are one object. The cast
            // throws ClassCastException if the layout's root is not a ConstraintLayout.
            ConstraintLayout container = (ConstraintLayout) rootView;

            id = R.id.avatar;
            CircleImageView avatar = rootView.findViewById(id);
            if (avatar == null) {
                break missingId;
            }

            id = R.id.subtitle_text;
            TextView subtitleText = rootView.findViewById(id);
            if (subtitleText == null) {
                break missingId;
            }

            id = R.id.badge_image;
            ImageView badgeImage = rootView.findViewById(id);
            if (badgeImage == null) {
                break missingId;
            }

            return new CircleAvatarCardBinding((ConstraintLayout) rootView, nameText, container, avatar, subtitleText, badgeImage);
        }
        // If name_text is found but avatar is not, id is R.id.avatar here, and getResourceName
        // turns it into a full package:type/name string for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
