/*
 * Builds a holder for a profile-style layout whose root is a ConstraintLayout, exposing layouts,
 * images and texts plus two nested holders for included sub-layouts. Both inflate overloads pass
 * the inflated root to bind. bind resolves each child in a fixed order, hands the two included
 * views to their own bind methods, and keeps only the resulting nested holders. A missing id stops
 * the sequence and raises a NullPointerException naming that id. Anything that bind fills in
 * therefore comes from a single pass over the hierarchy.
 */
package com.meltetec.study.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import de.hdodenhof.circleimageview.CircleImageView;

public final class ProfileBinding implements ViewBinding {
  private final ConstraintLayout root;

  public final LinearLayout headerLayout;

  public final TextView nameText;

  public final CircleImageView avatar;

  public final ImageView badgeIcon;

  public final ImageView settingsIcon;

  public final LinearLayout infoLayout;

  /**
   * Holds a nested binding object for an included sub-layout rather than a view; reach its views
   * through that object.
   */
  public final IncludePersonDescriptionBinding subHeader;

  public final LinearLayout row1;

  public final LinearLayout row2;

  public final LinearLayout row3;

  public final LinearLayout row4;

  /**
   * Also a nested binding built from the included view under its id, not the view itself.
   */
  public final RecyclerPageBinding counter;

  public final TextView text1;

  public final TextView text2;

  public final TextView text3;

  public final TextView text4;

  public final TextView text5;

  public final TextView text6;

  public final TextView text7;

  public final TextView text8;

  public final TextView text9;

  /**
   * Called only by bind once every lookup has passed. With nine TextView parameters in a row, the
   * argument order in bind is the only thing tying each view to its field.
   */
  private ProfileBinding(ConstraintLayout root, LinearLayout headerLayout, TextView nameText,
      CircleImageView avatar, ImageView badgeIcon, ImageView settingsIcon, LinearLayout infoLayout,
      IncludePersonDescriptionBinding subHeader, LinearLayout row1, LinearLayout row2,
      LinearLayout row3, LinearLayout row4, RecyclerPageBinding counter, TextView text1,
      TextView text2, TextView text3, TextView text4, TextView text5, TextView text6, TextView text7,
      TextView text8, TextView text9) {
    this.root = root;
    this.headerLayout = headerLayout;
    this.nameText = nameText;
    this.avatar = avatar;
    this.badgeIcon = badgeIcon;
    this.settingsIcon = settingsIcon;
    this.infoLayout = infoLayout;
    this.subHeader = subHeader;
    this.row1 = row1;
    this.row2 = row2;
    this.row3 = row3;
    this.row4 = row4;
    this.counter = counter;
    this.text1 = text1;
    this.text2 = text2;
    this.text3 = text3;
    this.text4 = text4;
    this.text5 = text5;
    this.text6 = text6;
    this.text7 = text7;
    this.text8 = text8;
    this.text9 = text9;
  }

  @Override
  public ConstraintLayout getRoot() {
    return root;
  }

  public static ProfileBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ProfileBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the layout root itself; the parent, when given,
    // shapes its layout parameters, and addView then attaches it, which requires a non-null
    // parent.
    View root = inflater.inflate(2131558649, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Requires a ConstraintLayout root and every id below somewhere beneath it, including the two
   * included sub-layouts.
   */
  public static ProfileBinding bind(View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // findViewById searches the whole subtree under rootView, so nested layouts need no separate
      // lookup, and a view of the wrong class under an id fails at the assignment with a
      // ClassCastException.
      id = 2131362119;
      LinearLayout headerLayout = rootView.findViewById(2131362119);
      if (headerLayout == null) {
        break missingId;
      }

      id = 2131362130;
      TextView nameText = rootView.findViewById(2131362130);
      if (nameText == null) {
        break missingId;
      }

      id = 2131362844;
      CircleImageView avatar = rootView.findViewById(2131362844);
      if (avatar == null) {
        break missingId;
      }

      id = 2131362896;
      ImageView badgeIcon = rootView.findViewById(2131362896);
      if (badgeIcon == null) {
        break missingId;
      }

      id = 2131362904;
      ImageView settingsIcon = rootView.findViewById(2131362904);
      if (settingsIcon == null) {
        break missingId;
      }

      id = 2131362930;
      LinearLayout infoLayout = rootView.findViewById(2131362930);
      if (infoLayout == null) {
        break missingId;
      }

      // Looked up as a plain View because only its nested binding is kept. The null check comes
      // first so the nested bind below never receives null.
      id = 2131362951;
      View subHeader = rootView.findViewById(2131362951);
      if (subHeader == null) {
        break missingId;
      }
      // The raw included view is not stored; subHeader exposes it only through the nested holder
      // built here.
      IncludePersonDescriptionBinding subHeaderBinding = IncludePersonDescriptionBinding.bind(subHeader);

      id = 2131362972;
      LinearLayout row1 = rootView.findViewById(2131362972);
      if (row1 == null) {
        break missingId;
      }

      id = 2131363106;
      LinearLayout row2 = rootView.findViewById(2131363106);
      if (row2 == null) {
        break missingId;
      }

      id = 2131363107;
      LinearLayout row3 = rootView.findViewById(2131363107);
      if (row3 == null) {
        break missingId;
      }

      id = 2131363108;
      LinearLayout row4 = rootView.findViewById(2131363108);
      if (row4 == null) {
        break missingId;
      }

      // Handled like subHeader: the view is found and null-checked here, then wrapped into a
      // nested holder.
      id = 2131363474;
      View counter = rootView.findViewById(2131363474);
      if (counter == null) {
        break missingId;
      }
      RecyclerPageBinding counterBinding = RecyclerPageBinding.bind(counter);

      id = 2131363907;
      TextView text1 = rootView.findViewById(2131363907);
      if (text1 == null) {
        break missingId;
      }

      id = 2131363916;
      TextView text2 = rootView.findViewById(2131363916);
      if (text2 == null) {
        break missingId;
      }

      id = 2131363954;
      TextView text3 = rootView.findViewById(2131363954);
      if (text3 == null) {
        break missingId;
      }

      id = 2131363967;
      TextView text4 = rootView.findViewById(2131363967);
      if (text4 == null) {
        break missingId;
      }

      id = 2131364035;
      TextView text5 = rootView.findViewById(2131364035);
      if (text5 == null) {
        break missingId;
      }

      // Lookups follow the argument order, not id value order, so the order of the checks decides
      // which missing view is reported first.
      id = 2131363897;
      TextView text6 = rootView.findViewById(2131363897);
      if (text6 == null) {
        break missingId;
      }

      id = 2131364065;
      TextView text7 = rootView.findViewById(2131364065);
      if (text7 == null) {
        break missingId;
      }

      id = 2131364073;
      TextView text8 = rootView.findViewById(2131364073);
      if (text8 == null) {
        break missingId;
      }

      id = 2131364136;
      TextView text9 = rootView.findViewById(2131364136);
      if (text9 == null) {
        break missingId;
      }

      // The root is cast here, after every child and nested holder is ready; a root that is not a
      // ConstraintLayout fails with a ClassCastException at this point.
      return new ProfileBinding((ConstraintLayout) rootView, headerLayout, nameText, avatar,
          badgeIcon, settingsIcon, infoLayout, subHeaderBinding, row1, row2, row3, row4,
          counterBinding, text1, text2, text3, text4, text5, text6, text7, text8, text9);
    }
    // id holds the value assigned just before the failed lookup. For example, if the first six
    // lookups succeed but subHeader is absent, the seventh id in the sequence is named in the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
