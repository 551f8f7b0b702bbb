/*
 * Gives typed access to the 37 child views of the detail_page layout and to its ConstraintLayout
 * root. Callers either inflate the layout through one of the two inflate methods or pass an
 * existing view tree to bind. Both paths end in bind, which looks up every child by id in a fixed
 * order and hands the results to the private constructor. An instance is built only when every
 * lookup finds a view, so each public field is non-null once an instance exists. A missing view
 * ends bind with a NullPointerException naming the resource, and a root of another class ends it
 * with a ClassCastException.
 */
package com.meltetec.study.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import de.hdodenhof.circleimageview.CircleImageView;
import com.lorsavan.support.widget.FlowLayout;
import com.lorsavan.support.widget.TitleBar;
import com.meltetec.study.R;
import com.meltetec.study.widget.MLoadingView;

/**
 * Each instance is tied to one view tree, since every reference is final and set only by the
 * constructor, and the class cannot be subclassed to add state.
 */
public final class DetailPageBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which returns the concrete ConstraintLayout
   * type rather than a plain View.
   */
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final TextView textPrimary;

  @NonNull
  public final TextView textSecondary;

  @NonNull
  public final TextView textTertiary;

  /**
   * One of two FlowLayout fields: this one comes from R.id.tag_flow and flowSecond from
   * R.id.flow_second, so the two cannot be swapped without changing the ids in bind.
   */
  @NonNull
  public final FlowLayout tagFlow;

  @NonNull
  public final ImageView imageFirst;

  @NonNull
  public final ImageView imageSecond;

  /**
   * Typed as CircleImageView, so the view under avatar_image must be that class or a subclass; any
   * other class fails with a ClassCastException inside bind rather than the missing-view message.
   */
  @NonNull
  public final CircleImageView avatarImage;

  @NonNull
  public final ConstraintLayout layoutFirst;

  @NonNull
  public final ConstraintLayout layoutSecond;

  @NonNull
  public final ConstraintLayout layoutThird;

  @NonNull
  public final LinearLayout linearFirst;

  @NonNull
  public final LinearLayout linearSecond;

  @NonNull
  public final LinearLayout linearThird;

  /**
   * Looked up under R.id.loading_view, the same id name RefreshListBinding uses; each binding
   * searches only the root passed to its own bind.
   */
  @NonNull
  public final MLoadingView loadingView;

  @NonNull
  public final FlowLayout flowSecond;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final TextView textFourth;

  @NonNull
  public final TextView textFifth;

  @NonNull
  public final TextView textSixth;

  @NonNull
  public final TextView textSeventh;

  @NonNull
  public final TextView textEighth;

  @NonNull
  public final TextView textNinth;

  @NonNull
  public final TextView textTenth;

  @NonNull
  public final TextView textEleventh;

  @NonNull
  public final TextView textTwelfth;

  @NonNull
  public final TextView textThirteenth;

  @NonNull
  public final TextView textFourteenth;

  @NonNull
  public final TextView textFifteenth;

  @NonNull
  public final TextView textSixteenth;

  @NonNull
  public final TextView textSeventeenth;

  @NonNull
  public final TextView textEighteenth;

  @NonNull
  public final TextView textNineteenth;

  @NonNull
  public final TextView textTwentieth;

  @NonNull
  public final TextView textTwentyFirst;

  @NonNull
  public final TextView textTwentySecond;

  @NonNull
  public final TextView textTwentyThird;

  @NonNull
  public final TextView textTwentyFourth;

  /**
   * Private, so bind is the only way to build an instance; it just stores references and checks
   * nothing, because bind has already rejected every null before calling it.
   */
  private DetailPageBinding(@NonNull ConstraintLayout root, @NonNull TextView textPrimary,
      @NonNull TextView textSecondary, @NonNull TextView textTertiary,
      @NonNull FlowLayout tagFlow, @NonNull ImageView imageFirst, @NonNull ImageView imageSecond,
      @NonNull CircleImageView avatarImage, @NonNull ConstraintLayout layoutFirst,
      @NonNull ConstraintLayout layoutSecond, @NonNull ConstraintLayout layoutThird,
      @NonNull LinearLayout linearFirst, @NonNull LinearLayout linearSecond,
      @NonNull LinearLayout linearThird, @NonNull MLoadingView loadingView,
      @NonNull FlowLayout flowSecond, @NonNull TitleBar titleBar, @NonNull TextView textFourth,
      @NonNull TextView textFifth, @NonNull TextView textSixth, @NonNull TextView textSeventh,
      @NonNull TextView textEighth, @NonNull TextView textNinth, @NonNull TextView textTenth,
      @NonNull TextView textEleventh, @NonNull TextView textTwelfth,
      @NonNull TextView textThirteenth, @NonNull TextView textFourteenth,
      @NonNull TextView textFifteenth, @NonNull TextView textSixteenth,
      @NonNull TextView textSeventeenth, @NonNull TextView textEighteenth,
      @NonNull TextView textNineteenth, @NonNull TextView textTwentieth,
      @NonNull TextView textTwentyFirst, @NonNull TextView textTwentySecond,
      @NonNull TextView textTwentyThird, @NonNull TextView textTwentyFourth) {
    this.root = root;
    this.textPrimary = textPrimary;
    this.textSecondary = textSecondary;
    this.textTertiary = textTertiary;
    this.tagFlow = tagFlow;
    this.imageFirst = imageFirst;
    this.imageSecond = imageSecond;
    this.avatarImage = avatarImage;
    this.layoutFirst = layoutFirst;
    this.layoutSecond = layoutSecond;
    this.layoutThird = layoutThird;
    this.linearFirst = linearFirst;
    this.linearSecond = linearSecond;
    this.linearThird = linearThird;
    this.loadingView = loadingView;
    this.flowSecond = flowSecond;
    this.titleBar = titleBar;
    this.textFourth = textFourth;
    this.textFifth = textFifth;
    this.textSixth = textSixth;
    this.textSeventh = textSeventh;
    this.textEighth = textEighth;
    this.textNinth = textNinth;
    this.textTenth = textTenth;
    this.textEleventh = textEleventh;
    this.textTwelfth = textTwelfth;
    this.textThirteenth = textThirteenth;
    this.textFourteenth = textFourteenth;
    this.textFifteenth = textFifteenth;
    this.textSixteenth = textSixteenth;
    this.textSeventeenth = textSeventeenth;
    this.textEighteenth = textEighteenth;
    this.textNineteenth = textNineteenth;
    this.textTwentieth = textTwentieth;
    this.textTwentyFirst = textTwentyFirst;
    this.textTwentySecond = textTwentySecond;
    this.textTwentyThird = textTwentyThird;
    this.textTwentyFourth = textTwentyFourth;
  }

  /**
   * Satisfies ViewBinding by returning the same object that bind received, whether the caller
   * supplied it or inflate produced it.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  /**
   * Delegates with a null parent and no attachment, so the caller must add the returned root to a
   * container itself.
   */
  @NonNull
  public static DetailPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DetailPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params that suit the
    // parent without adding the view yet; the add happens below so that the returned view is
    // always the layout's own root, never the parent.
    View root = inflater.inflate(R.layout.detail_page, parent, false);
    // When attachToParent is true, parent must be non-null, or the addView call throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attachment, so if a view is missing, the root stays added to parent
    // while the exception propagates.
    return bind(root);
  }

  /**
   * Accepts any tree that is already built; findViewById searches rootView and its descendants,
   * and rootView must be the top element for the root cast at the end to succeed.
   */
  @NonNull
  public static DetailPageBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then holds the id that was not found.
    int id;
    // Every failed check breaks out of this labeled block straight to the error path and skips
    // construction; only a run in which all checks pass reaches the return inside it.
    missingId: {
      // The typed locals rely on findViewById being generic: a view found under this id but of
      // another class throws a ClassCastException at the assignment instead of yielding null.
      id = R.id.text_primary;
      TextView textPrimary = rootView.findViewById(id);
      if (textPrimary == null) {
        break missingId;
      }

      // The order of these lookups only decides which id is reported when several views are
      // missing; for example, if both text_primary and title_bar are absent, the message names
      // text_primary because its check comes first.
      id = R.id.text_secondary;
      TextView textSecondary = rootView.findViewById(id);
      if (textSecondary == null) {
        break missingId;
      }

      id = R.id.text_tertiary;
      TextView textTertiary = rootView.findViewById(id);
      if (textTertiary == null) {
        break missingId;
      }

      id = R.id.tag_flow;
      FlowLayout tagFlow = rootView.findViewById(id);
      if (tagFlow == null) {
        break missingId;
      }

      id = R.id.image_first;
      ImageView imageFirst = rootView.findViewById(id);
      if (imageFirst == null) {
        break missingId;
      }

      id = R.id.image_second;
      ImageView imageSecond = rootView.findViewById(id);
      if (imageSecond == null) {
        break missingId;
      }

      id = R.id.avatar_image;
      CircleImageView avatarImage = rootView.findViewById(id);
      if (avatarImage == null) {
        break missingId;
      }

      id = R.id.layout_first;
      ConstraintLayout layoutFirst = rootView.findViewById(id);
      if (layoutFirst == null) {
        break missingId;
      }

      id = R.id.layout_second;
      ConstraintLayout layoutSecond = rootView.findViewById(id);
      if (layoutSecond == null) {
        break missingId;
      }

      id = R.id.layout_third;
      ConstraintLayout layoutThird = rootView.findViewById(id);
      if (layoutThird == null) {
        break missingId;
      }

      id = R.id.linear_first;
      LinearLayout linearFirst = rootView.findViewById(id);
      if (linearFirst == null) {
        break missingId;
      }

      id = R.id.linear_second;
      LinearLayout linearSecond = rootView.findViewById(id);
      if (linearSecond == null) {
        break missingId;
      }

      id = R.id.linear_third;
      LinearLayout linearThird = rootView.findViewById(id);
      if (linearThird == null) {
        break missingId;
      }

      id = R.id.loading_view;
      MLoadingView loadingView = rootView.findViewById(id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.flow_second;
      FlowLayout flowSecond = rootView.findViewById(id);
      if (flowSecond == null) {
        break missingId;
      }

      id = R.id.title_bar;
      TitleBar titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      // Lookups go on after the container views without regard to nesting, since findViewById
      // searches the whole tree; a text view nested inside layoutFirst is still found from the
      // root.
      id = R.id.text_fourth;
      TextView textFourth = rootView.findViewById(id);
      if (textFourth == null) {
        break missingId;
      }

      id = R.id.text_fifth;
      TextView textFifth = rootView.findViewById(id);
      if (textFifth == null) {
        break missingId;
      }

      id = R.id.text_sixth;
      TextView textSixth = rootView.findViewById(id);
      if (textSixth == null) {
        break missingId;
      }

      id = R.id.text_seventh;
      TextView textSeventh = rootView.findViewById(id);
      if (textSeventh == null) {
        break missingId;
      }

      id = R.id.text_eighth;
      TextView textEighth = rootView.findViewById(id);
      if (textEighth == null) {
        break missingId;
      }

      id = R.id.text_ninth;
      TextView textNinth = rootView.findViewById(id);
      if (textNinth == null) {
        break missingId;
      }

      id = R.id.text_tenth;
      TextView textTenth = rootView.findViewById(id);
      if (textTenth == null) {
        break missingId;
      }

      id = R.id.text_eleventh;
      TextView textEleventh = rootView.findViewById(id);
      if (textEleventh == null) {
        break missingId;
      }

      id = R.id.text_twelfth;
      TextView textTwelfth = rootView.findViewById(id);
      if (textTwelfth == null) {
        break missingId;
      }

      id = R.id.text_thirteenth;
      TextView textThirteenth = rootView.findViewById(id);
      if (textThirteenth == null) {
        break missingId;
      }

      id = R.id.text_fourteenth;
      TextView textFourteenth = rootView.findViewById(id);
      if (textFourteenth == null) {
        break missingId;
      }

      id = R.id.text_fifteenth;
      TextView textFifteenth = rootView.findViewById(id);
      if (textFifteenth == null) {
        break missingId;
      }

      id = R.id.text_sixteenth;
      TextView textSixteenth = rootView.findViewById(id);
      if (textSixteenth == null) {
        break missingId;
      }

      id = R.id.text_seventeenth;
      TextView textSeventeenth = rootView.findViewById(id);
      if (textSeventeenth == null) {
        break missingId;
      }

      id = R.id.text_eighteenth;
      TextView textEighteenth = rootView.findViewById(id);
      if (textEighteenth == null) {
        break missingId;
      }

      id = R.id.text_nineteenth;
      TextView textNineteenth = rootView.findViewById(id);
      if (textNineteenth == null) {
        break missingId;
      }

      id = R.id.text_twentieth;
      TextView textTwentieth = rootView.findViewById(id);
      if (textTwentieth == null) {
        break missingId;
      }

      id = R.id.text_twenty_first;
      TextView textTwentyFirst = rootView.findViewById(id);
      if (textTwentyFirst == null) {
        break missingId;
      }

      id = R.id.text_twenty_second;
      TextView textTwentySecond = rootView.findViewById(id);
      if (textTwentySecond == null) {
        break missingId;
      }

      id = R.id.text_twenty_third;
      TextView textTwentyThird = rootView.findViewById(id);
      if (textTwentyThird == null) {
        break missingId;
      }

      id = R.id.text_twenty_fourth;
      TextView textTwentyFourth = rootView.findViewById(id);
      if (textTwentyFourth == null) {
        break missingId;
      }

      // The root cast happens only here, after all 37 lookups, so a root of another class shows up
      // as a ClassCastException rather than the missing-id message, and only when every child
      // exists.
      return new DetailPageBinding((ConstraintLayout) rootView, textPrimary, textSecondary,
          textTertiary, tagFlow, imageFirst, imageSecond, avatarImage, layoutFirst, layoutSecond,
          layoutThird, linearFirst, linearSecond, linearThird, loadingView, flowSecond, titleBar,
          textFourth, textFifth, textSixth, textSeventh, textEighth, textNinth, textTenth,
          textEleventh, textTwelfth, textThirteenth, textFourteenth, textFifteenth, textSixteenth,
          textSeventeenth, textEighteenth, textNineteenth, textTwentieth, textTwentyFirst,
          textTwentySecond, textTwentyThird, textTwentyFourth);
    }
    // Reached only through a break, so id holds the last value assigned, the one whose lookup
    // returned null; getResourceName turns it into the package:type/entry form used in the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view surfaces as a NullPointerException, so a caller can tell it apart from other
    // null dereferences only by the message prefix.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
