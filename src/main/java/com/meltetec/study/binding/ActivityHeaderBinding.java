/*
 * Holds typed references to the views of one inflated header layout whose root is a LinearLayout.
 * Both inflate overloads build the view tree from a layout resource and pass it to bind. bind
 * looks up each of thirteen required children by id and stops at the first one that is absent.
 * bind can also be called directly on a tree inflated elsewhere. The constructor is private, so
 * instances come only from bind, and every field is final, which keeps a binding tied to the one
 * tree it was built from.
 */
package com.meltetec.study.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import de.hdodenhof.circleimageview.CircleImageView;

public final class ActivityHeaderBinding implements androidx.viewbinding.ViewBinding {
  /**
   * The same view object given to bind and returned by getRoot; the cast at the end of bind fixes
   * its type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView centerTabOneLayout;

  @NonNull
  public final TextView centerTabTwoLayout;

  @NonNull
  public final TextView centerTabThreeLayout;

  @NonNull
  public final TextView centerTabFourLayout;

  @NonNull
  public final TextView centerTabFiveLayout;

  @NonNull
  public final TextView draftBoxLayout;

  @NonNull
  public final ConstraintLayout inviteAnswerLayout;

  @NonNull
  public final TextView questionAnswersLayout;

  @NonNull
  public final ConstraintLayout inviteAnswerCard;

  @NonNull
  public final ViewFlipper inviteAnswerFlipper;

  @NonNull
  public final CircleImageView inviteAnswerImageV;

  @NonNull
  public final TextView headerSub;

  @NonNull
  public final TextView headerTitle;

  /**
   * Arguments are positional and are stored under different field names: actActionButton becomes
   * centerTabOneLayout, actNextTimer becomes draftBoxLayout and actSimpleView becomes
   * inviteAnswerCard. A new view must therefore be added at the same position in this list and in
   * the call at the end of bind.
   */
  private ActivityHeaderBinding(@NonNull LinearLayout rootView, @NonNull TextView actActionButton,
      @NonNull TextView actDes, @NonNull TextView actExtraText,
      @NonNull TextView actNextPrice, @NonNull TextView actNextTag, @NonNull TextView actNextTimer,
      @NonNull ConstraintLayout actPriceView, @NonNull TextView actRegister,
      @NonNull ConstraintLayout actSimpleView, @NonNull ViewFlipper actViewFlipper,
      @NonNull CircleImageView headerImage, @NonNull TextView headerSub,
      @NonNull TextView headerTitle) {
    this.rootView = rootView;
    this.centerTabOneLayout = actActionButton;
    this.centerTabTwoLayout = actDes;
    this.centerTabThreeLayout = actExtraText;
    this.centerTabFourLayout = actNextPrice;
    this.centerTabFiveLayout = actNextTag;
    this.draftBoxLayout = actNextTimer;
    this.inviteAnswerLayout = actPriceView;
    this.questionAnswersLayout = actRegister;
    this.inviteAnswerCard = actSimpleView;
    this.inviteAnswerFlipper = actViewFlipper;
    this.inviteAnswerImageV = headerImage;
    this.headerSub = headerSub;
    this.headerTitle = headerTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing no parent means the root element's layout parameters are not resolved against any
    // container, and the returned tree is detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes the inflater return the new root rather than the
    // parent, which bind needs. The parent, if given, still supplies layout parameters, and
    // attaching is done by hand below.
    View root = inflater.inflate(2131558741, parent, false);
    // If attachToParent is true and parent is null, addView is called on null and throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHeaderBinding bind(@NonNull View rootView) {
    int id;
    // Each step assigns id before searching, so when a null check breaks out of this labelled
    // block, id still names the view that was not found. Reaching the return means all thirteen
    // lookups succeeded.
    missingId: {
      id = 2131362064;
      // findViewById matches rootView itself as well as its subtree. A view that has the id but a
      // different class fails the cast with ClassCastException and never reaches the null check.
      TextView actActionButton = (TextView) rootView.findViewById(id);
      if (actActionButton == null) {
        break missingId;
      }

      id = 2131362065;
      TextView actDes = (TextView) rootView.findViewById(id);
      if (actDes == null) {
        break missingId;
      }

      id = 2131362066;
      TextView actExtraText = (TextView) rootView.findViewById(id);
      if (actExtraText == null) {
        break missingId;
      }

      id = 2131362067;
      TextView actNextPrice = (TextView) rootView.findViewById(id);
      if (actNextPrice == null) {
        break missingId;
      }

      id = 2131362068;
      TextView actNextTag = (TextView) rootView.findViewById(id);
      if (actNextTag == null) {
        break missingId;
      }

      id = 2131362069;
      TextView actNextTimer = (TextView) rootView.findViewById(id);
      if (actNextTimer == null) {
        break missingId;
      }

      id = 2131362662;
      ConstraintLayout actPriceView = (ConstraintLayout) rootView.findViewById(id);
      if (actPriceView == null) {
        break missingId;
      }

      id = 2131362787;
      TextView actRegister = (TextView) rootView.findViewById(id);
      if (actRegister == null) {
        break missingId;
      }

      id = 2131362788;
      ConstraintLayout actSimpleView = (ConstraintLayout) rootView.findViewById(id);
      if (actSimpleView == null) {
        break missingId;
      }

      id = 2131362789;
      ViewFlipper actViewFlipper = (ViewFlipper) rootView.findViewById(id);
      if (actViewFlipper == null) {
        break missingId;
      }

      id = 2131362790;
      CircleImageView headerImage = (CircleImageView) rootView.findViewById(id);
      if (headerImage == null) {
        break missingId;
      }

      id = 2131362791;
      TextView headerSub = (TextView) rootView.findViewById(id);
      if (headerSub == null) {
        break missingId;
      }

      id = 2131362792;
      TextView headerTitle = (TextView) rootView.findViewById(id);
      if (headerTitle == null) {
        break missingId;
      }

      // This cast requires the root to be a LinearLayout; any other root throws
      // ClassCastException, and it does so only after every child lookup has passed.
      return new ActivityHeaderBinding((LinearLayout) rootView, actActionButton, actDes,
          actExtraText, actNextPrice, actNextTag, actNextTimer, actPriceView, actRegister,
          actSimpleView, actViewFlipper, headerImage, headerSub, headerTitle);
    }
    // The numeric id is turned into its resource name so the message identifies the view. Only the
    // first missing view in lookup order is reported, because ids are looked up in ascending
    // order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
