/*
 * Binds a single item whose root LinearLayout holds a ShortVideoLiveView. bind needs only one
 * lookup: the root is reused as the content field, and only the live view is searched for by ID.
 * The missing-view exception can therefore name no other ID.
 */
package com.meltetec.study.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meltetec.study.R;
import com.meltetec.study.ui.shortvideo.view.ShortVideoLiveView;

/** Binding for item_live_video.xml */
public final class LiveVideoBinding implements androidx.viewbinding.ViewBinding {
  /**
   * Private root, returned by getRoot; the same object also fills content.
   */
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final LinearLayout content;

  @NonNull
  public final ShortVideoLiveView liveView;

  private LiveVideoBinding(@NonNull LinearLayout root, @NonNull LinearLayout content,
      @NonNull ShortVideoLiveView liveView) {
    this.root = root;
    this.content = content;
    this.liveView = liveView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static LiveVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the item root is returned; a given parent only provides LayoutParams.
    View root = inflater.inflate(R.layout.item_live_video, parent, false);
    // A true flag needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveVideoBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // No lookup here: content is the root itself, so content and getRoot refer to the same
      // LinearLayout, and a root of another type fails this cast.
      LinearLayout content = (LinearLayout) rootView;

      // This is the only view searched for, and id is assigned here before any break, so the error
      // path always has an ID to report.
      id = R.id.liveView;
      ShortVideoLiveView liveView = rootView.findViewById(id);
      if (liveView == null) {
        break missingId;
      }

      return new LiveVideoBinding((LinearLayout) rootView, content, liveView);
    }
    // Reached only when liveView is null, so the message always names R.id.liveView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
