/*
 * Gives typed access to the ten views of the search_bar layout under a ConstraintLayout root: four
 * image views, two text views, an EditText, a LinearLayout and two plain views. The inflate
 * methods build the tree and pass its root to bind. bind resolves each child by id in a fixed
 * order and throws on the first one missing. Otherwise it hands all ten to the constructor, which
 * stores most of them under field names that differ from their ids.
 */
package com.meltetec.study.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.meltetec.study.R;

public final class SearchBarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnSelectImage;

  @NonNull
  public final LinearLayout editTopBg;

  @NonNull
  public final TextView tvSensitiveWords;

  @NonNull
  public final ImageView iconCenter;

  @NonNull
  public final ImageView btnImageDelete;

  @NonNull
  public final ImageView imageComment;

  @NonNull
  public final TextView label;

  /**
   * Typed only as View, like underline, so only basic View methods are available without a cast.
   */
  @NonNull
  public final View editBottomBg;

  @NonNull
  public final EditText editComment;

  @NonNull
  public final View underline;

  /**
   * Maps ids to fields by argument position: clear_btn to btnSelectImage, search_container to
   * editTopBg, hint to tvSensitiveWords, icon_left to btnImageDelete, icon_right to imageComment,
   * left to editBottomBg and text to editComment. iconCenter, label and underline keep matching
   * names. Swapping two arguments of the same type would still compile, so the argument order in
   * bind must match this list.
   */
  private SearchBarBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView clearBtn,
      @NonNull LinearLayout container, @NonNull TextView hint, @NonNull ImageView iconCenter,
      @NonNull ImageView iconLeft, @NonNull ImageView iconRight, @NonNull TextView label,
      @NonNull View left, @NonNull EditText text, @NonNull View underline) {
    this.rootView = rootView;
    this.btnSelectImage = clearBtn;
    this.editTopBg = container;
    this.tvSensitiveWords = hint;
    this.iconCenter = iconCenter;
    this.btnImageDelete = iconLeft;
    this.imageComment = iconRight;
    this.label = label;
    this.editBottomBg = left;
    this.editComment = text;
    this.underline = underline;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchBarBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root gets no LayoutParams; the caller supplies them when adding it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching returns the search bar's own root, which bind needs. Attaching
    // here would return the parent instead.
    View root = inflater.inflate(R.layout.search_bar, parent, false);
    if (attachToParent) {
      // parent has to be non-null when attachToParent is true, or addView throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchBarBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its id.
    int id;
    // The order of lookups sets which id is reported; for example, with both icon_left and
    // search_container absent, the message names icon_left, because it is checked earlier.
    missingId: {
      id = R.id.clear_btn;
      ImageView clearBtn = rootView.findViewById(id);
      if (clearBtn == null) {
        break missingId;
      }

      id = R.id.icon_center;
      ImageView iconCenter = rootView.findViewById(id);
      if (iconCenter == null) {
        break missingId;
      }

      id = R.id.icon_left;
      ImageView iconLeft = rootView.findViewById(id);
      if (iconLeft == null) {
        break missingId;
      }

      id = R.id.hint;
      TextView hint = rootView.findViewById(id);
      if (hint == null) {
        break missingId;
      }

      id = R.id.left;
      View left = rootView.findViewById(id);
      if (left == null) {
        break missingId;
      }

      id = R.id.text;
      EditText text = rootView.findViewById(id);
      if (text == null) {
        break missingId;
      }

      id = R.id.underline;
      View underline = rootView.findViewById(id);
      if (underline == null) {
        break missingId;
      }

      id = R.id.icon_right;
      ImageView iconRight = rootView.findViewById(id);
      if (iconRight == null) {
        break missingId;
      }

      id = R.id.search_container;
      LinearLayout container = rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      id = R.id.label;
      TextView label = rootView.findViewById(id);
      if (label == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout makes this cast throw ClassCastException.
      return new SearchBarBinding((ConstraintLayout) rootView, clearBtn, container, hint,
          iconCenter, iconLeft, iconRight, label, left, text, underline);
    }
    // getResourceName gives the id as package:type/entry, which becomes part of the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
