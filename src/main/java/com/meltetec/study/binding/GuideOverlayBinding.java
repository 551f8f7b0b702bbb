/*
 * Binds the view_guide layout, whose ConstraintLayout root contains a content container, an action
 * button, six image views, a guideline and a name label. The two inflate overloads inflate without
 * attaching and then defer to bind. bind resolves ten IDs in declaration order and fails fast with
 * the resource name of the first one missing. Once built, the holder does not change, and its
 * public fields simply expose the found views.
 */
package com.meltetec.study.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.meltetec.study.R;

public final class GuideOverlayBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clContent;

  @NonNull
  public final Button actionButton;

  /**
   * card1 through card5 take, in order, the views found under the IDs checked third through
   * seventh in bind, and decorImage takes the eighth; the constructor's parameter names follow the
   * IDs, not the fields.
   */
  @NonNull
  public final ImageView card1;

  @NonNull
  public final ImageView card2;

  @NonNull
  public final ImageView card3;

  @NonNull
  public final ImageView card4;

  @NonNull
  public final ImageView card5;

  @NonNull
  public final ImageView decorImage;

  /**
   * A Guideline draws nothing and only positions other views, yet it is still required, so
   * removing it from the layout makes bind throw.
   */
  @NonNull
  public final Guideline mgBottom;

  @NonNull
  public final TextView mtvName;

  private GuideOverlayBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clContent, @NonNull Button mBtnAction, @NonNull ImageView mIvCode,
      @NonNull ImageView mIvLogo, @NonNull ImageView mIvNameTag, @NonNull ImageView mIvRelation,
      @NonNull ImageView mIvWeChat, @NonNull ImageView mIvWechatTip, @NonNull Guideline mgBottom,
      @NonNull TextView mtvName) {
    this.rootView = rootView;
    this.clContent = clContent;
    this.actionButton = mBtnAction;
    this.card1 = mIvCode;
    this.card2 = mIvLogo;
    this.card3 = mIvNameTag;
    this.card4 = mIvRelation;
    this.card5 = mIvWeChat;
    this.decorImage = mIvWechatTip;
    this.mgBottom = mgBottom;
    this.mtvName = mtvName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GuideOverlayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GuideOverlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true needs a non-null parent, since addView is called on it directly; with
    // false, the returned root stays detached for the caller to add.
    View root = inflater.inflate(R.layout.view_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GuideOverlayBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then holds its ID for the error message.
    int id;
    missingId: {
      id = R.id.cl_guide_content;
      ConstraintLayout clContent = (ConstraintLayout) rootView.findViewById(id);
      if (clContent == null) {
        break missingId;
      }

      id = R.id.mBtnAction;
      Button mBtnAction = (Button) rootView.findViewById(id);
      if (mBtnAction == null) {
        break missingId;
      }

      id = R.id.mIvCode;
      ImageView mIvCode = (ImageView) rootView.findViewById(id);
      if (mIvCode == null) {
        break missingId;
      }

      id = R.id.mIvLogo;
      ImageView mIvLogo = (ImageView) rootView.findViewById(id);
      if (mIvLogo == null) {
        break missingId;
      }

      id = R.id.mIvNameTag;
      ImageView mIvNameTag = (ImageView) rootView.findViewById(id);
      if (mIvNameTag == null) {
        break missingId;
      }

      id = R.id.mIvRelation;
      ImageView mIvRelation = (ImageView) rootView.findViewById(id);
      if (mIvRelation == null) {
        break missingId;
      }

      id = R.id.mIvWeChat;
      ImageView mIvWeChat = (ImageView) rootView.findViewById(id);
      if (mIvWeChat == null) {
        break missingId;
      }

      id = R.id.mIvWechatTip;
      ImageView mIvWechatTip = (ImageView) rootView.findViewById(id);
      if (mIvWechatTip == null) {
        break missingId;
      }

      id = R.id.mgBottom;
      // Cast to Guideline: if the view under this ID is some other type, bind fails with
      // ClassCastException rather than the missing-view message.
      Guideline mgBottom = (Guideline) rootView.findViewById(id);
      if (mgBottom == null) {
        break missingId;
      }

      id = R.id.mtvName;
      TextView mtvName = (TextView) rootView.findViewById(id);
      if (mtvName == null) {
        break missingId;
      }

      // Reached only when all ten lookups returned non-null; the root is cast last, so a root that
      // is not a ConstraintLayout is caught only here.
      return new GuideOverlayBinding((ConstraintLayout) rootView, clContent, mBtnAction, mIvCode,
          mIvLogo, mIvNameTag, mIvRelation, mIvWeChat, mIvWechatTip, mgBottom, mtvName);
    }
    // getResourceName yields the full qualified name, so a missing mtvName reports a message
    // ending in id/mtvName.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
