/*
 * Wraps a one-view message layout: inflate creates view_message_layout and bind checks that its
 * message text view exists. It returns a typed binding, or throws with the resource name when the
 * view is absent.
 */
package com.meltetec.study.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.meltetec.study.R;

public final class MessageBinding implements ViewBinding {
    private final LinearLayout root;

    public final TextView messageText;

    private MessageBinding(LinearLayout root, TextView messageText) {
        this.root = root;
        this.messageText = messageText;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    public static MessageBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static MessageBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // The parent only supplies layout params here; the view is attached afterwards, and only
        // if attachToParent is true, which then requires a non-null parent.
        View root = inflater.inflate(R.layout.view_message_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * rootView must be a LinearLayout. With a single lookup, the only id that can be reported is
     * message_text.
     */
    public static MessageBinding bind(View rootView) {
        // Each lookup leaves the block with the id of the first missing view.
        int id;
        missingId: {
            id = R.id.message_text;
            TextView messageText = rootView.findViewById(id);
            if (messageText == null) {
                break missingId;
            }

            return new MessageBinding((LinearLayout) rootView, messageText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
