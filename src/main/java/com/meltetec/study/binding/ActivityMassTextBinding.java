/*
 * Gives typed access to the group text layout: the content input, the title bar and the counter
 * text. bind finds all three under a LinearLayout root before constructing, so a returned binding
 * has every field set. A missing id makes bind throw a NullPointerException carrying that id's
 * resource name.
 */
package com.meltetec.study.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.lorsavan.support.widget.TitleBar;
import com.meltetec.study.R;

/**
 * Binding for activity_mass_text: the text to send to the group and its length counter.
 */
public final class ActivityMassTextBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final EditText etContent;

  public final TitleBar titleBar;

  public final TextView tvCount;

  private ActivityMassTextBinding(LinearLayout rootView, EditText etContent, TitleBar titleBar, TextView tvCount) {
    this.rootView = rootView;
    this.etContent = etContent;
    this.titleBar = titleBar;
    this.tvCount = tvCount;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ActivityMassTextBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityMassTextBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The layout is inflated without attaching, so the bound view is the layout root and not
    // parent. Attachment, if asked for, is a separate addView.
    View root = inflater.inflate(R.layout.activity_mass_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityMassTextBinding bind(View rootView) {
    int id;
    // Lookups run in the order et_content, title_bar, tv_count. The first absent one breaks here
    // with id still holding it, so a missing title_bar is reported even if tv_count is also
    // absent.
    missingId: {
      id = R.id.et_content;
      EditText etContent = rootView.findViewById(id);
      if (etContent == null) {
        break missingId;
      }

      id = R.id.title_bar;
      TitleBar titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tv_count;
      TextView tvCount = rootView.findViewById(id);
      if (tvCount == null) {
        break missingId;
      }

      return new ActivityMassTextBinding((LinearLayout) rootView, etContent, titleBar, tvCount);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
