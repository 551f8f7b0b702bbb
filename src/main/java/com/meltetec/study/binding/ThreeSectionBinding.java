/*
 * Binds the three_section layout's three RelativeLayout sections under a LinearLayout root.
 * inflate creates and optionally attaches the root, then bind checks section_1 to section_3 in
 * order and builds the object only when all three exist.
 */
package com.meltetec.study.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;

import com.meltetec.study.R;

public final class ThreeSectionBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final RelativeLayout section1;

  public final RelativeLayout section2;

  public final RelativeLayout section3;

  /**
   * Arguments are the found sections in lookup order; only bind calls this.
   */
  private ThreeSectionBinding(LinearLayout rootView, RelativeLayout section1,
      RelativeLayout section2, RelativeLayout section3) {
    this.rootView = rootView;
    this.section1 = section1;
    this.section2 = section2;
    this.section3 = section3;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ThreeSectionBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ThreeSectionBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The parent only provides LayoutParams, because with attachToRoot true the call would return
    // the parent instead of the new root.
    View root = inflater.inflate(R.layout.three_section, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ThreeSectionBinding bind(View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // For example, if section_2 and section_3 are both absent, the exception names section_2.
    missingId: {
      id = R.id.section_1;
      RelativeLayout section1 = rootView.findViewById(id);
      if (section1 == null) {
        break missingId;
      }

      id = R.id.section_2;
      RelativeLayout section2 = rootView.findViewById(id);
      if (section2 == null) {
        break missingId;
      }

      id = R.id.section_3;
      RelativeLayout section3 = rootView.findViewById(id);
      if (section3 == null) {
        break missingId;
      }

      // The root must be a LinearLayout; any other class fails this cast with ClassCastException.
      return new ThreeSectionBinding((LinearLayout) rootView, section1, section2, section3);
    }
    // getResourceName gives the failing id as package:id/entry, which ends the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
