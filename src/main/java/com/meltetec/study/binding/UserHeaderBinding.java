/*
 * Binds a LinearLayout root holding a circular avatar image and a name text. bind finds both
 * children by ID, and inflate builds the tree from a raw layout integer.
 */
package com.meltetec.study.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import de.hdodenhof.circleimageview.CircleImageView;

public final class UserHeaderBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final CircleImageView ivAvatar;
    public final TextView nameText;

    private UserHeaderBinding(LinearLayout rootView, CircleImageView avatarImage, TextView nameText) {
        this.rootView = rootView;
        this.ivAvatar = avatarImage;
        this.nameText = nameText;
    }

    /**
     * If the avatar lookup fails, the name text is never looked up and id stays at the avatar's ID
     * for the exception.
     */
    public static UserHeaderBinding bind(View rootView) {
        int id = 2131362843;
        CircleImageView avatarImage = (CircleImageView) rootView.findViewById(id);
        if (avatarImage != null) {
            id = 2131364028;
            TextView nameText = (TextView) rootView.findViewById(id);
            if (nameText != null) {
                return new UserHeaderBinding((LinearLayout) rootView, avatarImage, nameText);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    public static UserHeaderBinding inflate(LayoutInflater from) {
        return inflate(from, null, false);
    }

    public static UserHeaderBinding inflate(LayoutInflater from, ViewGroup parent, boolean attachToParent) {
        // The raw layout integer must name a layout that has both required IDs, or bind throws
        // NullPointerException.
        View root = from.inflate(2131558665, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    public LinearLayout getRoot() {
        return this.rootView;
    }
}
