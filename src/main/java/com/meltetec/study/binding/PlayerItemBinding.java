/*
 * Holds typed references to the 28 child views of the player_item layout and to its
 * ConstraintLayout root. The two inflate methods create the tree and pass it to bind, which
 * resolves every id in field order. bind gives up at the first miss with a NullPointerException
 * carrying the resource name, and otherwise calls the private constructor. Besides platform
 * widgets, the fields use library view types (CardView, RoundedImageView, SVGAImageView,
 * BubbleSeekBar) and PlayPauseView. Each lookup casts to the field's declared type, so the layout
 * must use those classes or subclasses under each id.
 */
package com.meltetec.study.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.lorsavan.support.widget.BubbleSeekBar;
import com.meltetec.study.R;
import com.meltetec.study.widget.PlayPauseView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.opensource.svgaplayer.SVGAImageView;

/**
 * Each instance refers to exactly one view tree, because every field is final and assigned only in
 * the constructor.
 */
public final class PlayerItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final CardView cardContainer;

  @NonNull
  public final RoundedImageView roundedImage;

  @NonNull
  public final ConstraintLayout layout;

  /**
   * Declared as a plain View, so any view class under divider_view is accepted.
   */
  @NonNull
  public final View dividerView;

  @NonNull
  public final TextView textOne;

  @NonNull
  public final TextView textTwo;

  @NonNull
  public final ImageView imageOne;

  @NonNull
  public final TextView textThree;

  @NonNull
  public final TextView textFour;

  @NonNull
  public final ImageView imageTwo;

  @NonNull
  public final TextView textFive;

  @NonNull
  public final TextView textSix;

  @NonNull
  public final ImageView imageThree;

  @NonNull
  public final ImageView imageFour;

  @NonNull
  public final ImageView imageFive;

  @NonNull
  public final TextView textSeven;

  @NonNull
  public final ImageView imageSix;

  /**
   * svgaOne and svgaTwo share the SVGAImageView type and come from svga_one and svga_two
   * respectively.
   */
  @NonNull
  public final SVGAImageView svgaOne;

  @NonNull
  public final SVGAImageView svgaTwo;

  @NonNull
  public final ImageView imageSeven;

  @NonNull
  public final TextView textEight;

  @NonNull
  public final ImageView imageEight;

  @NonNull
  public final TextView textNine;

  @NonNull
  public final PlayPauseView playPauseView;

  /**
   * Typed BubbleSeekBar, so a view of any other class under seek_bar fails the cast in bind.
   */
  @NonNull
  public final BubbleSeekBar seekBar;

  @NonNull
  public final ImageView imageNine;

  @NonNull
  public final TextView textTen;

  @NonNull
  public final TextView textEleven;

  /**
   * Parameter order mirrors the field order and the lookup order in bind. Because many parameters
   * share a type (eleven TextViews, nine ImageViews), swapping two arguments of the same type
   * still compiles, so keep the call in bind aligned when editing.
   */
  private PlayerItemBinding(@NonNull ConstraintLayout root, @NonNull CardView cardContainer,
      @NonNull RoundedImageView roundedImage, @NonNull ConstraintLayout layout,
      @NonNull View dividerView, @NonNull TextView textOne, @NonNull TextView textTwo,
      @NonNull ImageView imageOne, @NonNull TextView textThree, @NonNull TextView textFour,
      @NonNull ImageView imageTwo, @NonNull TextView textFive, @NonNull TextView textSix,
      @NonNull ImageView imageThree, @NonNull ImageView imageFour, @NonNull ImageView imageFive,
      @NonNull TextView textSeven, @NonNull ImageView imageSix, @NonNull SVGAImageView svgaOne,
      @NonNull SVGAImageView svgaTwo, @NonNull ImageView imageSeven, @NonNull TextView textEight,
      @NonNull ImageView imageEight, @NonNull TextView textNine,
      @NonNull PlayPauseView playPauseView, @NonNull BubbleSeekBar seekBar,
      @NonNull ImageView imageNine, @NonNull TextView textTen, @NonNull TextView textEleven) {
    this.root = root;
    this.cardContainer = cardContainer;
    this.roundedImage = roundedImage;
    this.layout = layout;
    this.dividerView = dividerView;
    this.textOne = textOne;
    this.textTwo = textTwo;
    this.imageOne = imageOne;
    this.textThree = textThree;
    this.textFour = textFour;
    this.imageTwo = imageTwo;
    this.textFive = textFive;
    this.textSix = textSix;
    this.imageThree = imageThree;
    this.imageFour = imageFour;
    this.imageFive = imageFive;
    this.textSeven = textSeven;
    this.imageSix = imageSix;
    this.svgaOne = svgaOne;
    this.svgaTwo = svgaTwo;
    this.imageSeven = imageSeven;
    this.textEight = textEight;
    this.imageEight = imageEight;
    this.textNine = textNine;
    this.playPauseView = playPauseView;
    this.seekBar = seekBar;
    this.imageNine = imageNine;
    this.textTen = textTen;
    this.textEleven = textEleven;
  }

  /**
   * Returns the ConstraintLayout top element held since construction; cardContainer, being a
   * CardView, can only be one of its descendants.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static PlayerItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds a detached tree with no container to derive layout params from, so the caller must
    // add the root somewhere itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the item's own root; attachment, when
    // requested, happens separately below.
    View root = inflater.inflate(R.layout.player_item, parent, false);
    // A true flag with a null parent throws a NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be the layout's top element. It is cast to ConstraintLayout only after all 28
   * lookups succeed. Ids are used as they stand, including layout and play_pause_view.
   */
  @NonNull
  public static PlayerItemBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then holds the id that was not found.
    int id;
    // A break from any check jumps past the return to the resource-name lookup below, leaving id
    // at the failing value.
    missingId: {
      id = R.id.card_container;
      CardView cardContainer = rootView.findViewById(id);
      if (cardContainer == null) {
        break missingId;
      }

      id = R.id.rounded_image;
      RoundedImageView roundedImage = rootView.findViewById(id);
      if (roundedImage == null) {
        break missingId;
      }

      // This ConstraintLayout comes from an id lookup, while root is rootView itself; the
      // constructor keeps the two in separate fields.
      id = R.id.layout;
      ConstraintLayout layout = rootView.findViewById(id);
      if (layout == null) {
        break missingId;
      }

      // With View as the declared type, this step can fail only by finding null, never by a cast.
      id = R.id.divider_view;
      View dividerView = rootView.findViewById(id);
      if (dividerView == null) {
        break missingId;
      }

      id = R.id.text_one;
      TextView textOne = rootView.findViewById(id);
      if (textOne == null) {
        break missingId;
      }

      id = R.id.text_two;
      TextView textTwo = rootView.findViewById(id);
      if (textTwo == null) {
        break missingId;
      }

      id = R.id.image_one;
      ImageView imageOne = rootView.findViewById(id);
      if (imageOne == null) {
        break missingId;
      }

      id = R.id.text_three;
      TextView textThree = rootView.findViewById(id);
      if (textThree == null) {
        break missingId;
      }

      id = R.id.text_four;
      TextView textFour = rootView.findViewById(id);
      if (textFour == null) {
        break missingId;
      }

      id = R.id.image_two;
      ImageView imageTwo = rootView.findViewById(id);
      if (imageTwo == null) {
        break missingId;
      }

      id = R.id.text_five;
      TextView textFive = rootView.findViewById(id);
      if (textFive == null) {
        break missingId;
      }

      id = R.id.text_six;
      TextView textSix = rootView.findViewById(id);
      if (textSix == null) {
        break missingId;
      }

      id = R.id.image_three;
      ImageView imageThree = rootView.findViewById(id);
      if (imageThree == null) {
        break missingId;
      }

      id = R.id.image_four;
      ImageView imageFour = rootView.findViewById(id);
      if (imageFour == null) {
        break missingId;
      }

      id = R.id.image_five;
      ImageView imageFive = rootView.findViewById(id);
      if (imageFive == null) {
        break missingId;
      }

      id = R.id.text_seven;
      TextView textSeven = rootView.findViewById(id);
      if (textSeven == null) {
        break missingId;
      }

      id = R.id.image_six;
      ImageView imageSix = rootView.findViewById(id);
      if (imageSix == null) {
        break missingId;
      }

      // A view of the wrong class under svga_one throws a ClassCastException here at the
      // assignment, before any later id is checked, so the missing-id message never appears in
      // that case.
      id = R.id.svga_one;
      SVGAImageView svgaOne = rootView.findViewById(id);
      if (svgaOne == null) {
        break missingId;
      }

      id = R.id.svga_two;
      SVGAImageView svgaTwo = rootView.findViewById(id);
      if (svgaTwo == null) {
        break missingId;
      }

      id = R.id.image_seven;
      ImageView imageSeven = rootView.findViewById(id);
      if (imageSeven == null) {
        break missingId;
      }

      id = R.id.text_eight;
      TextView textEight = rootView.findViewById(id);
      if (textEight == null) {
        break missingId;
      }

      id = R.id.image_eight;
      ImageView imageEight = rootView.findViewById(id);
      if (imageEight == null) {
        break missingId;
      }

      id = R.id.text_nine;
      TextView textNine = rootView.findViewById(id);
      if (textNine == null) {
        break missingId;
      }

      id = R.id.play_pause_view;
      PlayPauseView playPauseView = rootView.findViewById(id);
      if (playPauseView == null) {
        break missingId;
      }

      id = R.id.seek_bar;
      BubbleSeekBar seekBar = rootView.findViewById(id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.image_nine;
      ImageView imageNine = rootView.findViewById(id);
      if (imageNine == null) {
        break missingId;
      }

      id = R.id.text_ten;
      TextView textTen = rootView.findViewById(id);
      if (textTen == null) {
        break missingId;
      }

      id = R.id.text_eleven;
      TextView textEleven = rootView.findViewById(id);
      if (textEleven == null) {
        break missingId;
      }

      // For example, a tree that has all 28 ids under a FrameLayout root passes every lookup and
      // fails only at this cast.
      return new PlayerItemBinding((ConstraintLayout) rootView, cardContainer, roundedImage,
          layout, dividerView, textOne, textTwo, imageOne, textThree, textFour, imageTwo, textFive,
          textSix, imageThree, imageFour, imageFive, textSeven, imageSix, svgaOne, svgaTwo,
          imageSeven, textEight, imageEight, textNine, playPauseView, seekBar, imageNine, textTen,
          textEleven);
    }
    // getResourceName resolves id through the root's Resources, so the message shows the
    // package:type/entry name rather than the raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown before any instance exists, so no partly filled binding is ever returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
