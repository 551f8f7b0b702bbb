/*
 * Binds layout_short_video, whose LinearLayout root holds a ShortVideoVodView. bind checks only
 * the video_view ID and throws naming it when absent. The root is not looked up and is stored as
 * both rootView and container, so those two fields point at the same view.
 */
package com.meltetec.study.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import com.meltetec.study.R;
import com.meltetec.study.ui.shortvideo.view.ShortVideoVodView;

public final class ShortVideoBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final ShortVideoVodView videoView;

  public final LinearLayout container;

  private ShortVideoBinding(LinearLayout rootView, ShortVideoVodView videoView,
      LinearLayout container) {
    this.rootView = rootView;
    this.videoView = videoView;
    this.container = container;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ShortVideoBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ShortVideoBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // parent supplies layout params only; adding happens below when attachToParent is true and
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_short_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ShortVideoBinding bind(View rootView) {
    // id holds the looked-up ID so a missing view can be named in the error.
    int id;
    missingId: {
      id = R.id.video_view;
      ShortVideoVodView videoView = rootView.findViewById(id);
      if (videoView == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so this step cannot break out; a root that is not
      // a LinearLayout fails here with ClassCastException.
      LinearLayout container = (LinearLayout) rootView;

      return new ShortVideoBinding((LinearLayout) rootView, videoView, container);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
