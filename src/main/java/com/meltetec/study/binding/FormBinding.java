/*
 * Wraps a form layout whose root is a ConstraintLayout in a holder exposing thirty typed child
 * references plus the root. Callers either inflate the layout through one of the two inflate
 * overloads or pass an existing hierarchy to bind, and both paths end in bind. bind resolves each
 * child by id in a fixed sequence and then either returns a fully populated holder or throws a
 * NullPointerException naming the first absent id. So no child reference in a constructed holder
 * is null, and the holder never re-queries the hierarchy after construction.
 */
package com.meltetec.study.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.meltetec.study.R;
import com.meltetec.study.widget.MLoadingView;

  public final class FormBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot; it is the very view object that bind received.
   */
  private final ConstraintLayout root;

  public final ImageView backIcon;

  public final ConstraintLayout contentLayout;

  public final TextView labelOne;

  public final TextView labelTwo;

  public final TextView labelThree;

  public final TextView labelFour;

  public final TextView labelFive;

  public final TextView labelSix;

  public final ImageView statusIcon;

  public final TextView statusText;

  public final EditText inputField;

  public final MLoadingView loadingView;

  public final TextView hintText;

  public final TextView errorText;

  public final ImageView clearIcon;

  public final ConstraintLayout footerLayout;

  public final TextView footerText;

  public final Button submitButton;

  public final TextView cancelText;

  public final RelativeLayout toolbarLayout;

  public final TextView detailOne;

  public final TextView detailTwo;

  /**
   * Declared as plain View, so whatever view class carries this id is accepted.
   */
  public final View divider;

  public final TextView noteOne;

  public final TextView noteTwo;

  public final TextView noteThree;

  public final ConstraintLayout bottomLayout;

  /**
   * Also a plain View, with no narrower type required of the view found under its id.
   */
  public final View spacer;

  public final TextView actionOne;

  public final TextView actionTwo;

  /**
   * Called only from bind, after all thirty lookups have succeeded. Many parameters share the
   * TextView type, so the compiler cannot catch two of them passed in swapped order; the argument
   * list in bind has to follow this parameter order exactly.
   */
  private FormBinding(ConstraintLayout root, ImageView backIcon, ConstraintLayout contentLayout,
      TextView labelOne, TextView labelTwo, TextView labelThree, TextView labelFour,
      TextView labelFive, TextView labelSix, ImageView statusIcon, TextView statusText,
      EditText inputField, MLoadingView loadingView, TextView hintText, TextView errorText,
      ImageView clearIcon, ConstraintLayout footerLayout, TextView footerText, Button submitButton,
      TextView cancelText, RelativeLayout toolbarLayout, TextView detailOne, TextView detailTwo,
      View divider, TextView noteOne, TextView noteTwo, TextView noteThree,
      ConstraintLayout bottomLayout, View spacer, TextView actionOne, TextView actionTwo) {
    this.root = root;
    this.backIcon = backIcon;
    this.contentLayout = contentLayout;
    this.labelOne = labelOne;
    this.labelTwo = labelTwo;
    this.labelThree = labelThree;
    this.labelFour = labelFour;
    this.labelFive = labelFive;
    this.labelSix = labelSix;
    this.statusIcon = statusIcon;
    this.statusText = statusText;
    this.inputField = inputField;
    this.loadingView = loadingView;
    this.hintText = hintText;
    this.errorText = errorText;
    this.clearIcon = clearIcon;
    this.footerLayout = footerLayout;
    this.footerText = footerText;
    this.submitButton = submitButton;
    this.cancelText = cancelText;
    this.toolbarLayout = toolbarLayout;
    this.detailOne = detailOne;
    this.detailTwo = detailTwo;
    this.divider = divider;
    this.noteOne = noteOne;
    this.noteTwo = noteTwo;
    this.noteThree = noteThree;
    this.bottomLayout = bottomLayout;
    this.spacer = spacer;
    this.actionOne = actionOne;
    this.actionTwo = actionTwo;
  }

  /**
   * Narrows the return type from View to ConstraintLayout, so callers need no cast; the cast done
   * in bind before construction is what makes this hold.
   */
  @Override
  public ConstraintLayout getRoot() {
    return root;
  }

  /**
   * With a null parent and attachToParent false, the inflated root gets no layout parameters from
   * a container and is attached nowhere.
   */
  public static FormBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FormBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot stays false so that inflate returns the layout's own root, which bind needs,
    // instead of the parent. The parent, when given, still shapes the root's layout parameters.
    // Attaching is then done by hand, and attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(2131558474, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any hierarchy, however it was inflated, as long as its root is a ConstraintLayout and
   * every id below is present somewhere beneath it.
   */
  public static FormBinding bind(View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // findViewById searches the root and all of its descendants, so children nested inside
      // sub-layouts resolve from here. The result type is inferred from the variable, so a view of
      // another class under the same id fails with a ClassCastException at the assignment rather
      // than returning null.
      id = 2131361856;
      ImageView backIcon = rootView.findViewById(2131361856);
      if (backIcon == null) {
        break missingId;
      }

      // The lookups run one after another, so when several views are missing only the first in
      // this sequence is reported; supplying it then exposes the next.
      id = 2131361869;
      ConstraintLayout contentLayout = rootView.findViewById(2131361869);
      if (contentLayout == null) {
        break missingId;
      }

      id = 2131361873;
      TextView labelOne = rootView.findViewById(2131361873);
      if (labelOne == null) {
        break missingId;
      }

      id = 2131362193;
      TextView labelTwo = rootView.findViewById(2131362193);
      if (labelTwo == null) {
        break missingId;
      }

      id = 2131362194;
      TextView labelThree = rootView.findViewById(2131362194);
      if (labelThree == null) {
        break missingId;
      }

      id = 2131362195;
      TextView labelFour = rootView.findViewById(2131362195);
      if (labelFour == null) {
        break missingId;
      }

      id = 2131362196;
      TextView labelFive = rootView.findViewById(2131362196);
      if (labelFive == null) {
        break missingId;
      }

      id = 2131362197;
      TextView labelSix = rootView.findViewById(2131362197);
      if (labelSix == null) {
        break missingId;
      }

      // The id here comes from the generated R.id constant rather than a literal; the same
      // constant is stored in id, so an error message still names the right resource.
      id = R.id.clear_icon;
      ImageView statusIcon = rootView.findViewById(R.id.clear_icon);
      if (statusIcon == null) {
        break missingId;
      }

      id = 2131362515;
      TextView statusText = rootView.findViewById(2131362515);
      if (statusText == null) {
        break missingId;
      }

      id = 2131362773;
      EditText inputField = rootView.findViewById(2131362773);
      if (inputField == null) {
        break missingId;
      }

      id = 2131363065;
      MLoadingView loadingView = rootView.findViewById(2131363065);
      if (loadingView == null) {
        break missingId;
      }

      id = 2131363153;
      TextView hintText = rootView.findViewById(2131363153);
      if (hintText == null) {
        break missingId;
      }

      id = 2131363183;
      TextView errorText = rootView.findViewById(2131363183);
      if (errorText == null) {
        break missingId;
      }

      id = 2131363249;
      ImageView clearIcon = rootView.findViewById(2131363249);
      if (clearIcon == null) {
        break missingId;
      }

      id = 2131363302;
      ConstraintLayout footerLayout = rootView.findViewById(2131363302);
      if (footerLayout == null) {
        break missingId;
      }

      id = 2131363303;
      TextView footerText = rootView.findViewById(2131363303);
      if (footerText == null) {
        break missingId;
      }

      id = 2131363759;
      Button submitButton = rootView.findViewById(2131363759);
      if (submitButton == null) {
        break missingId;
      }

      id = 2131363760;
      TextView cancelText = rootView.findViewById(2131363760);
      if (cancelText == null) {
        break missingId;
      }

      // Like the statusIcon lookup, this one names its id through an R.id constant; the view found
      // must be a RelativeLayout or a subclass of it.
      id = R.id.title_bar;
      RelativeLayout toolbarLayout = rootView.findViewById(R.id.title_bar);
      if (toolbarLayout == null) {
        break missingId;
      }

      id = 2131364166;
      TextView detailOne = rootView.findViewById(2131364166);
      if (detailOne == null) {
        break missingId;
      }

      id = 2131364167;
      TextView detailTwo = rootView.findViewById(2131364167);
      if (detailTwo == null) {
        break missingId;
      }

      // Any View passes this check, because the variable's declared type is View itself.
      id = 2131364169;
      View divider = rootView.findViewById(2131364169);
      if (divider == null) {
        break missingId;
      }

      id = 2131364315;
      TextView noteOne = rootView.findViewById(2131364315);
      if (noteOne == null) {
        break missingId;
      }

      id = 2131364317;
      TextView noteTwo = rootView.findViewById(2131364317);
      if (noteTwo == null) {
        break missingId;
      }

      id = 2131364318;
      TextView noteThree = rootView.findViewById(2131364318);
      if (noteThree == null) {
        break missingId;
      }

      id = 2131364319;
      ConstraintLayout bottomLayout = rootView.findViewById(2131364319);
      if (bottomLayout == null) {
        break missingId;
      }

      id = 2131364320;
      View spacer = rootView.findViewById(2131364320);
      if (spacer == null) {
        break missingId;
      }

      id = 2131364322;
      TextView actionOne = rootView.findViewById(2131364322);
      if (actionOne == null) {
        break missingId;
      }

      id = 2131364323;
      TextView actionTwo = rootView.findViewById(2131364323);
      if (actionTwo == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so a root of another class fails here with a
      // ClassCastException, but only after all thirty children were found.
      return new FormBinding((ConstraintLayout) rootView, backIcon, contentLayout, labelOne,
          labelTwo, labelThree, labelFour, labelFive, labelSix, statusIcon, statusText, inputField,
          loadingView, hintText, errorText, clearIcon, footerLayout, footerText, submitButton,
          cancelText, toolbarLayout, detailOne, detailTwo, divider, noteOne, noteTwo, noteThree,
          bottomLayout, spacer, actionOne, actionTwo);
    }
    // Reached only through a break, with id holding the value set just before the failed lookup.
    // For example, if backIcon and contentLayout are found but labelOne is not, id holds the third
    // value in the sequence and the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the fixed prefix followed by the resource's full name as getResourceName
    // returns it, in package:type/entry form.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
