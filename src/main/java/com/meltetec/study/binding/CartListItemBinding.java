/*
 * Wraps an inflated cart_list_item view tree in typed, non-null references to its children.
 * Callers either use inflate, which builds the tree and hands its root to bind, or call bind on a
 * tree they already hold. bind fetches nineteen children by id in a fixed order and throws on the
 * first one absent, so a binding it returns has every field set. The children form five slots of
 * image, layout and text, and every slot but the third also has an SCartBadgeView.
 */
package com.meltetec.study.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.lorsavan.support.widget.SCartBadgeView;
import com.meltetec.study.R;

public final class CartListItemBinding implements ViewBinding {
  /**
   * Exposed only through getRoot(); it is the same view bind was given, cast to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SCartBadgeView giftCardBadge;

  @NonNull
  public final ImageView fifthImage;

  @NonNull
  public final ConstraintLayout giftLayout;

  @NonNull
  public final TextView fifthText;

  @NonNull
  public final SCartBadgeView orderBadge;

  @NonNull
  public final ImageView firstImage;

  @NonNull
  public final ConstraintLayout orderLayout;

  @NonNull
  public final TextView firstText;

  @NonNull
  public final SCartBadgeView couponBadge;

  @NonNull
  public final ImageView fourthImage;

  @NonNull
  public final ConstraintLayout couponLayout;

  @NonNull
  public final TextView fourthText;

  @NonNull
  public final SCartBadgeView shopCartBadge;

  @NonNull
  public final ImageView secondImage;

  @NonNull
  public final ConstraintLayout shopCartLayout;

  @NonNull
  public final TextView secondText;

  @NonNull
  public final ImageView thirdImage;

  /**
   * Holds the view found under third_layout; the third slot is the only one with no badge field.
   */
  @NonNull
  public final ConstraintLayout maoDouLayout;

  @NonNull
  public final TextView thirdText;

  /**
   * Stores each view under a field whose name may differ from its id: the layout and badge of slot
   * one go to orderLayout and orderBadge, slot two to shopCartLayout and shopCartBadge, slot four
   * to couponLayout and couponBadge, slot five to giftLayout and giftCardBadge, and third_layout
   * to maoDouLayout.
   */
  private CartListItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView firstImage, @NonNull ConstraintLayout firstLayout,
      @NonNull SCartBadgeView firstBadge, @NonNull TextView firstText,
      @NonNull ImageView secondImage, @NonNull ConstraintLayout secondLayout,
      @NonNull SCartBadgeView secondBadge, @NonNull TextView secondText,
      @NonNull ImageView thirdImage, @NonNull ConstraintLayout thirdLayout,
      @NonNull TextView thirdText, @NonNull TextView fourthText, @NonNull ImageView fourthImage,
      @NonNull ConstraintLayout fourthLayout, @NonNull SCartBadgeView fourthBadge,
      @NonNull ImageView fifthImage, @NonNull ConstraintLayout fifthLayout,
      @NonNull SCartBadgeView fifthBadge, @NonNull TextView fifthText) {
    this.rootView = rootView;
    this.firstImage = firstImage;
    this.orderLayout = firstLayout;
    this.orderBadge = firstBadge;
    this.firstText = firstText;
    this.secondImage = secondImage;
    this.shopCartLayout = secondLayout;
    this.shopCartBadge = secondBadge;
    this.secondText = secondText;
    this.thirdImage = thirdImage;
    this.maoDouLayout = thirdLayout;
    this.thirdText = thirdText;
    this.fourthText = fourthText;
    this.fourthImage = fourthImage;
    this.couponLayout = fourthLayout;
    this.couponBadge = fourthBadge;
    this.fifthImage = fifthImage;
    this.giftLayout = fifthLayout;
    this.giftCardBadge = fifthBadge;
    this.fifthText = fifthText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent the inflater has no container to build layout params for the root, so the
   * result is a detached tree.
   */
  @NonNull
  public static CartListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CartListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving the parent with attachToRoot false lets the inflater build the root's layout params
    // from it without adding it; adding is done below instead so the inflater returns the layout's
    // own root and not the parent, which bind needs.
    View root = inflater.inflate(R.layout.cart_list_item, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return CartListItemBinding.bind(root);
  }

  /**
   * The root is cast to ConstraintLayout only after every lookup succeeds, so a missing child is
   * reported before a wrong root type.
   */
  @NonNull
  public static CartListItemBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out with its id.
    int id;
    // For example, if first_image is found but first_layout is not, id holds R.id.first_layout at
    // the break and that name ends up in the message.
    missingId: {
      id = R.id.first_image;
      ImageView firstImage = rootView.findViewById(id);
      if (firstImage == null) {
        break missingId;
      }

      id = R.id.first_layout;
      ConstraintLayout firstLayout = rootView.findViewById(id);
      if (firstLayout == null) {
        break missingId;
      }

      id = R.id.first_badge;
      SCartBadgeView firstBadge = rootView.findViewById(id);
      if (firstBadge == null) {
        break missingId;
      }

      id = R.id.first_text;
      TextView firstText = rootView.findViewById(id);
      if (firstText == null) {
        break missingId;
      }

      id = R.id.second_image;
      ImageView secondImage = rootView.findViewById(id);
      if (secondImage == null) {
        break missingId;
      }

      id = R.id.second_layout;
      ConstraintLayout secondLayout = rootView.findViewById(id);
      if (secondLayout == null) {
        break missingId;
      }

      id = R.id.second_badge;
      SCartBadgeView secondBadge = rootView.findViewById(id);
      if (secondBadge == null) {
        break missingId;
      }

      id = R.id.second_text;
      TextView secondText = rootView.findViewById(id);
      if (secondText == null) {
        break missingId;
      }

      id = R.id.third_image;
      ImageView thirdImage = rootView.findViewById(id);
      if (thirdImage == null) {
        break missingId;
      }

      id = R.id.third_layout;
      ConstraintLayout thirdLayout = rootView.findViewById(id);
      if (thirdLayout == null) {
        break missingId;
      }

      id = R.id.third_text;
      TextView thirdText = rootView.findViewById(id);
      if (thirdText == null) {
        break missingId;
      }

      id = R.id.fourth_text;
      TextView fourthText = rootView.findViewById(id);
      if (fourthText == null) {
        break missingId;
      }

      id = R.id.fourth_image;
      ImageView fourthImage = rootView.findViewById(id);
      if (fourthImage == null) {
        break missingId;
      }

      id = R.id.fourth_layout;
      ConstraintLayout fourthLayout = rootView.findViewById(id);
      if (fourthLayout == null) {
        break missingId;
      }

      id = R.id.fourth_badge;
      SCartBadgeView fourthBadge = rootView.findViewById(id);
      if (fourthBadge == null) {
        break missingId;
      }

      id = R.id.fifth_image;
      ImageView fifthImage = rootView.findViewById(id);
      if (fifthImage == null) {
        break missingId;
      }

      id = R.id.fifth_layout;
      ConstraintLayout fifthLayout = rootView.findViewById(id);
      if (fifthLayout == null) {
        break missingId;
      }

      id = R.id.fifth_badge;
      SCartBadgeView fifthBadge = rootView.findViewById(id);
      if (fifthBadge == null) {
        break missingId;
      }

      id = R.id.fifth_text;
      TextView fifthText = rootView.findViewById(id);
      if (fifthText == null) {
        break missingId;
      }

      // Arguments must follow the constructor's parameter order; neighbours such as thirdText and
      // fourthText share a type, so a swap would still compile and bind the wrong views.
      return new CartListItemBinding((ConstraintLayout) rootView, firstImage, firstLayout,
          firstBadge, firstText, secondImage, secondLayout, secondBadge, secondText, thirdImage,
          thirdLayout, thirdText, fourthText, fourthImage, fourthLayout, fourthBadge, fifthImage,
          fifthLayout, fifthBadge, fifthText);
    }
    // getResourceName turns the numeric id into a package:id/entry name, so the message ends in,
    // say, id/first_layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
