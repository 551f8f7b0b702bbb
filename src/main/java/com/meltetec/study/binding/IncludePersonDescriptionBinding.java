/*
 * Gives typed access to the person description panel: the age, student id and description texts, a
 * close image and a tag RecyclerView. bind resolves all five by id beneath a LinearLayout root
 * before constructing, so the binding's fields are non-null. The first id not found makes bind
 * throw a NullPointerException carrying its resource name.
 */
package com.meltetec.study.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.meltetec.study.R;

/**
 * Binding for include_person_description, the description panel of a person's home page.
 */
public final class IncludePersonDescriptionBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final TextView ageText;

  public final ImageView closeButton;

  public final TextView descriptionText;

  public final TextView studentIdText;

  /**
   * This binding sets neither a layout manager nor an adapter on the RecyclerView, and it shows
   * nothing until both are set.
   */
  public final RecyclerView tagRecycler;

  private IncludePersonDescriptionBinding(LinearLayout rootView, TextView ageText, ImageView closeButton, TextView descriptionText, TextView studentIdText, RecyclerView tagRecycler) {
    this.rootView = rootView;
    this.ageText = ageText;
    this.closeButton = closeButton;
    this.descriptionText = descriptionText;
    this.studentIdText = studentIdText;
    this.tagRecycler = tagRecycler;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static IncludePersonDescriptionBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static IncludePersonDescriptionBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The panel is inflated unattached, so bind gets the panel root rather than parent. The
    // parent, if any, only supplies layout parameters.
    View root = inflater.inflate(R.layout.include_person_description, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static IncludePersonDescriptionBinding bind(View rootView) {
    // Holds the id under lookup so that, after a break, it names the missing view.
    int id;
    missingId: {
      id = R.id.age_text;
      TextView ageText = rootView.findViewById(id);
      if (ageText == null) {
        break missingId;
      }

      id = R.id.close_button;
      ImageView closeButton = rootView.findViewById(id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.description_text;
      TextView descriptionText = rootView.findViewById(id);
      if (descriptionText == null) {
        break missingId;
      }

      id = R.id.student_id_text;
      TextView studentIdText = rootView.findViewById(id);
      if (studentIdText == null) {
        break missingId;
      }

      id = R.id.tag_recycler;
      RecyclerView tagRecycler = rootView.findViewById(id);
      if (tagRecycler == null) {
        break missingId;
      }

      return new IncludePersonDescriptionBinding((LinearLayout) rootView, ageText, closeButton, descriptionText, studentIdText, tagRecycler);
    }
    // For example, a panel with no description_text but all the other views reports
    // description_text, since age_text and close_button are found before it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
