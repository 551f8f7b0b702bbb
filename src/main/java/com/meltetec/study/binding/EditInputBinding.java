/*
 * Gives typed access to the four child views of the edit_input layout so callers skip their own
 * lookups. Either inflate overload builds the view tree from that layout and passes its root to
 * bind. bind looks up the icon, label, input and action ids in that order and builds the object
 * only when every one is found; otherwise it throws before any instance exists. The instance holds
 * only these view references, and getRoot returns the layout root as a ConstraintLayout.
 */
package com.meltetec.study.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.meltetec.study.R;

public final class EditInputBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final ImageView icon;

  public final EditText input;

  public final TextView labelText;

  public final TextView actionText;

  /**
   * Parameters arrive in lookup order, not field order. Only bind calls this, and only after every
   * lookup has succeeded, so no argument is null.
   */
  private EditInputBinding(ConstraintLayout rootView, ImageView icon, TextView labelText,
      EditText input, TextView actionText) {
    this.rootView = rootView;
    this.icon = icon;
    this.labelText = labelText;
    this.input = input;
    this.actionText = actionText;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static EditInputBinding inflate(LayoutInflater inflater) {
    // With a null parent the inflater has no ViewGroup to build LayoutParams for the root, so the
    // root is returned detached and without them until someone adds it to a parent.
    return inflate(inflater, null, false);
  }

  public static EditInputBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is always false here, because with true the inflater would return the parent
    // instead of the new root, and bind needs the root. A non-null parent is still used to build
    // the root's LayoutParams; addView then attaches it when asked, so attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.edit_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static EditInputBinding bind(View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.icon;
      ImageView icon = rootView.findViewById(id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.label_text;
      TextView labelText = rootView.findViewById(id);
      if (labelText == null) {
        break missingId;
      }

      id = R.id.input;
      EditText input = rootView.findViewById(id);
      if (input == null) {
        break missingId;
      }

      id = R.id.action_text;
      TextView actionText = rootView.findViewById(id);
      if (actionText == null) {
        break missingId;
      }

      // The cast needs the layout root to be a ConstraintLayout; any other root class fails here
      // with ClassCastException, but only after all four lookups succeed.
      return new EditInputBinding((ConstraintLayout) rootView, icon, labelText, input, actionText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
