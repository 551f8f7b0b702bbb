/*
 * Holds the views of one tag_item row: a LinearLayout root with a delete ImageView and a name
 * TextView. inflate builds the row from the layout and hands it to bind, which looks up each child
 * by id and throws on the first one it cannot find.
 */
package com.meltetec.study.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.meltetec.study.R;

/**
 * Binding for tag_item, one row of the tag sort list.
 */
public final class TagItemBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final ImageView deleteBtn;

  public final TextView nameText;

  private TagItemBinding(LinearLayout rootView, ImageView deleteBtn, TextView nameText) {
    this.rootView = rootView;
    this.deleteBtn = deleteBtn;
    this.nameText = nameText;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static TagItemBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static TagItemBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflated unattached and added afterwards if asked, so the row is attached at most once;
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.tag_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static TagItemBinding bind(View rootView) {
    int id;
    // id holds the id being looked up, so breaking out of this block names exactly the view that
    // was missing; delete_btn is checked before name_text.
    missingId: {
      id = R.id.delete_btn;
      ImageView deleteBtn = rootView.findViewById(id);
      if (deleteBtn == null) {
        break missingId;
      }

      id = R.id.name_text;
      TextView nameText = rootView.findViewById(id);
      if (nameText == null) {
        break missingId;
      }

      // The root must be a LinearLayout; any other root view fails this cast.
      return new TagItemBinding((LinearLayout) rootView, deleteBtn, nameText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
