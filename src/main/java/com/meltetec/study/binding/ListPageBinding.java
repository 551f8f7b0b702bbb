/*
 * Binds R.layout.list_page to 54 public view fields and casts its root to a ConstraintLayout.
 * inflate inflates the layout, adds it to the parent only on request, and calls bind. bind looks
 * up all 54 IDs in one fixed order and stops at the first one it cannot find, reporting it in a
 * NullPointerException. Otherwise it passes the views by position to the private constructor,
 * which stores many of them under field names unlike their IDs.
 */
package com.meltetec.study.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.meltetec.study.R;
import com.meltetec.study.widget.MLoadingView;

/**
 * Instances come only from bind, because the constructor is private. Every field is final and is
 * set once there.
 */
public final class ListPageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView arrowImage;

  /**
   * Holds the ConstraintLayout with ID card_layout.
   */
  @NonNull
  public final ConstraintLayout bottomInteractionLayout;

  /**
   * Holds the FrameLayout with ID frameContainer, the first ID bind checks.
   */
  @NonNull
  public final FrameLayout openLine20;

  @NonNull
  public final LinearLayout bottomBarLayout;

  /**
   * Holds the TextView with ID date_text.
   */
  @NonNull
  public final TextView btnLayoutCourse;

  /**
   * Holds divider_bottom; lineExcerpt below holds divider_top.
   */
  @NonNull
  public final View lineCourse;

  @NonNull
  public final View lineExcerpt;

  /**
   * Holds the ImageView with ID empty_icon.
   */
  @NonNull
  public final ImageView btnLayoutExcerpt;

  /**
   * Holds the TextView with ID label_text.
   */
  @NonNull
  public final TextView btnLayoutLesson;

  @NonNull
  public final NestedScrollView scrollContainer;

  @NonNull
  public final ImageView imageIcon;

  /**
   * The seven ImageViews from here to ivTopAvatar hold, in order, icon_comment, icon_fav,
   * icon_like, icon_more, icon_play, icon_share and icon_star.
   */
  @NonNull
  public final ImageView ivCommentAvatar;

  @NonNull
  public final ImageView btnTopFollow;

  @NonNull
  public final ImageView ivAdImage;

  @NonNull
  public final ImageView btnDoMore;

  @NonNull
  public final ImageView liveImg;

  @NonNull
  public final ImageView ivTextAvatar;

  @NonNull
  public final ImageView ivTopAvatar;

  /**
   * Holds list_view. The second RecyclerView, grid_view, is stored as rvSummaryReply.
   */
  @NonNull
  public final RecyclerView listView;

  /**
   * Holds the TextView with ID metric_eleven_text.
   */
  @NonNull
  public final TextView btnTextFollow;

  @NonNull
  public final TextView metricEightText;

  @NonNull
  public final TextView metricFiveText;

  @NonNull
  public final TextView metricFourText;

  @NonNull
  public final TextView metricFourteenText;

  @NonNull
  public final TextView metricNineText;

  @NonNull
  public final TextView metricOneText;

  @NonNull
  public final TextView metricSevenText;

  @NonNull
  public final TextView metricSixText;

  /**
   * Holds the TextView with ID metric_ten_text.
   */
  @NonNull
  public final TextView layoutSummaryTips;

  /**
   * Holds the TextView with ID metric_thirteen_text.
   */
  @NonNull
  public final TextView btnOpen;

  /**
   * Holds the TextView with ID metric_three_text.
   */
  @NonNull
  public final TextView tagsText;

  @NonNull
  public final TextView metricTwelveText;

  @NonNull
  public final TextView metricTwoText;

  @NonNull
  public final FrameLayout overlayFrame;

  /**
   * Holds the LinearLayout with ID section_eight_layout.
   */
  @NonNull
  public final LinearLayout contentInteractionLayout;

  /**
   * Holds section_five_layout.
   */
  @NonNull
  public final ConstraintLayout layoutArticleVote;

  /**
   * Holds section_four_layout.
   */
  @NonNull
  public final ConstraintLayout layoutIncluded;

  /**
   * Holds section_nine_layout.
   */
  @NonNull
  public final ConstraintLayout layoutLiving;

  /**
   * Holds section_one_layout.
   */
  @NonNull
  public final LinearLayout layoutOpenContent;

  /**
   * Holds section_seven_layout.
   */
  @NonNull
  public final ConstraintLayout layoutTopName;

  /**
   * Holds section_six_layout.
   */
  @NonNull
  public final LinearLayout openLine6;

  /**
   * Holds section_three_layout.
   */
  @NonNull
  public final LinearLayout layoutVote;

  @NonNull
  public final ConstraintLayout sectionTwoLayout;

  /**
   * Holds the RecyclerView with ID grid_view.
   */
  @NonNull
  public final RecyclerView rvSummaryReply;

  @NonNull
  public final View spacerBottom;

  @NonNull
  public final View spacerTop;

  /**
   * Holds the TextView with ID subtitle_text.
   */
  @NonNull
  public final TextView tvTopTitle;

  @NonNull
  public final TextView timeText;

  @NonNull
  public final TextView titleText;

  /**
   * Typed as MLoadingView, so bind's lookup of loadingView throws ClassCastException if the view
   * with that ID has another type.
   */
  @NonNull
  public final MLoadingView loadingView;

  @NonNull
  public final ConstraintLayout footerLayout;

  @NonNull
  public final ConstraintLayout headerLayout;

  @NonNull
  public final TextView detailText;

  @NonNull
  public final TextView valueText;

  /**
   * Parameter order follows bind's lookup order, including section_six before section_five, not
   * field order. Many neighbours share a type, such as the fourteen metric TextViews, so a swapped
   * argument compiles and silently binds one field to the other's view.
   */
  private ListPageBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout frameContainer,
      @NonNull ImageView arrowImage, @NonNull TextView dateText, @NonNull TextView detailText,
      @NonNull TextView labelText, @NonNull ConstraintLayout cardLayout,
      @NonNull ConstraintLayout footerLayout, @NonNull ConstraintLayout headerLayout,
      @NonNull TextView subtitleText, @NonNull TextView timeText, @NonNull ImageView emptyIcon,
      @NonNull TextView titleText, @NonNull TextView valueText, @NonNull FrameLayout overlayFrame,
      @NonNull ImageView iconComment, @NonNull ImageView iconFav, @NonNull ImageView iconLike,
      @NonNull ImageView iconMore, @NonNull ImageView iconPlay, @NonNull ImageView iconShare,
      @NonNull ImageView iconStar, @NonNull LinearLayout sectionOneLayout,
      @NonNull ConstraintLayout sectionTwoLayout, @NonNull LinearLayout sectionThreeLayout,
      @NonNull ConstraintLayout sectionFourLayout, @NonNull LinearLayout sectionSixLayout,
      @NonNull ConstraintLayout sectionFiveLayout, @NonNull ConstraintLayout sectionSevenLayout,
      @NonNull LinearLayout sectionEightLayout, @NonNull ConstraintLayout sectionNineLayout,
      @NonNull View dividerBottom, @NonNull View dividerTop, @NonNull ImageView imageIcon,
      @NonNull MLoadingView loadingView, @NonNull View spacerBottom, @NonNull View spacerTop,
      @NonNull RecyclerView listView, @NonNull RecyclerView gridView,
      @NonNull NestedScrollView scrollContainer, @NonNull LinearLayout bottomBarLayout,
      @NonNull TextView metricOneText, @NonNull TextView metricTwoText,
      @NonNull TextView metricThreeText, @NonNull TextView metricFourText,
      @NonNull TextView metricFiveText, @NonNull TextView metricSixText,
      @NonNull TextView metricSevenText, @NonNull TextView metricEightText,
      @NonNull TextView metricNineText, @NonNull TextView metricTenText,
      @NonNull TextView metricElevenText, @NonNull TextView metricTwelveText,
      @NonNull TextView metricThirteenText, @NonNull TextView metricFourteenText) {
    this.rootView = rootView;
    this.arrowImage = arrowImage;
    // Field names and IDs diverge from here on. Each assignment below is the only place that ties
    // a field to a looked-up view.
    this.bottomInteractionLayout = cardLayout;
    this.openLine20 = frameContainer;
    this.bottomBarLayout = bottomBarLayout;
    this.btnLayoutCourse = dateText;
    this.lineCourse = dividerBottom;
    this.lineExcerpt = dividerTop;
    this.btnLayoutExcerpt = emptyIcon;
    this.btnLayoutLesson = labelText;
    this.scrollContainer = scrollContainer;
    this.imageIcon = imageIcon;
    this.ivCommentAvatar = iconComment;
    this.btnTopFollow = iconFav;
    this.ivAdImage = iconLike;
    this.btnDoMore = iconMore;
    this.liveImg = iconPlay;
    this.ivTextAvatar = iconShare;
    this.ivTopAvatar = iconStar;
    this.listView = listView;
    this.btnTextFollow = metricElevenText;
    this.metricEightText = metricEightText;
    this.metricFiveText = metricFiveText;
    this.metricFourText = metricFourText;
    this.metricFourteenText = metricFourteenText;
    this.metricNineText = metricNineText;
    this.metricOneText = metricOneText;
    this.metricSevenText = metricSevenText;
    this.metricSixText = metricSixText;
    this.layoutSummaryTips = metricTenText;
    this.btnOpen = metricThirteenText;
    this.tagsText = metricThreeText;
    this.metricTwelveText = metricTwelveText;
    this.metricTwoText = metricTwoText;
    this.overlayFrame = overlayFrame;
    this.contentInteractionLayout = sectionEightLayout;
    this.layoutArticleVote = sectionFiveLayout;
    this.layoutIncluded = sectionFourLayout;
    this.layoutLiving = sectionNineLayout;
    this.layoutOpenContent = sectionOneLayout;
    this.layoutTopName = sectionSevenLayout;
    this.openLine6 = sectionSixLayout;
    this.layoutVote = sectionThreeLayout;
    this.sectionTwoLayout = sectionTwoLayout;
    this.rvSummaryReply = gridView;
    this.spacerBottom = spacerBottom;
    this.spacerTop = spacerTop;
    this.tvTopTitle = subtitleText;
    this.timeText = timeText;
    this.titleText = titleText;
    this.loadingView = loadingView;
    this.footerLayout = footerLayout;
    this.headerLayout = headerLayout;
    this.detailText = detailText;
    this.valueText = valueText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // When built through inflate, returns the list_page root that bind cast.
    return rootView;
  }

  @NonNull
  public static ListPageBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root's layout_ attributes produce no LayoutParams and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets attachToParent false whatever the flag says, so a given parent only
    // supplies LayoutParams. The flag is honoured by the addView below.
    View root = inflater.inflate(R.layout.list_page, parent, false);
    if (attachToParent) {
      // With attachToParent true and a null parent, this addView throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListPageBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in this order and the first null ends them. For a layout missing both
      // frameContainer and list_view, only frameContainer is reported.
      id = R.id.frameContainer;
      // findViewById checks the root and then its children depth first, returning the first match.
      // A duplicated ID therefore binds the earlier view in the tree.
      FrameLayout frameContainer = rootView.findViewById(id);
      if (frameContainer == null) {
        break missingId;
      }

      id = R.id.arrow_image;
      ImageView arrowImage = rootView.findViewById(id);
      if (arrowImage == null) {
        break missingId;
      }

      id = R.id.date_text;
      TextView dateText = rootView.findViewById(id);
      if (dateText == null) {
        break missingId;
      }

      id = R.id.detail_text;
      TextView detailText = rootView.findViewById(id);
      if (detailText == null) {
        break missingId;
      }

      id = R.id.label_text;
      TextView labelText = rootView.findViewById(id);
      if (labelText == null) {
        break missingId;
      }

      id = R.id.card_layout;
      ConstraintLayout cardLayout = rootView.findViewById(id);
      if (cardLayout == null) {
        break missingId;
      }

      id = R.id.footer_layout;
      ConstraintLayout footerLayout = rootView.findViewById(id);
      if (footerLayout == null) {
        break missingId;
      }

      id = R.id.header_layout;
      ConstraintLayout headerLayout = rootView.findViewById(id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.subtitle_text;
      TextView subtitleText = rootView.findViewById(id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.time_text;
      TextView timeText = rootView.findViewById(id);
      if (timeText == null) {
        break missingId;
      }

      id = R.id.empty_icon;
      ImageView emptyIcon = rootView.findViewById(id);
      if (emptyIcon == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.value_text;
      TextView valueText = rootView.findViewById(id);
      if (valueText == null) {
        break missingId;
      }

      id = R.id.overlay_frame;
      FrameLayout overlayFrame = rootView.findViewById(id);
      if (overlayFrame == null) {
        break missingId;
      }

      id = R.id.icon_comment;
      ImageView iconComment = rootView.findViewById(id);
      if (iconComment == null) {
        break missingId;
      }

      id = R.id.icon_fav;
      ImageView iconFav = rootView.findViewById(id);
      if (iconFav == null) {
        break missingId;
      }

      id = R.id.icon_like;
      ImageView iconLike = rootView.findViewById(id);
      if (iconLike == null) {
        break missingId;
      }

      id = R.id.icon_more;
      ImageView iconMore = rootView.findViewById(id);
      if (iconMore == null) {
        break missingId;
      }

      id = R.id.icon_play;
      ImageView iconPlay = rootView.findViewById(id);
      if (iconPlay == null) {
        break missingId;
      }

      id = R.id.icon_share;
      ImageView iconShare = rootView.findViewById(id);
      if (iconShare == null) {
        break missingId;
      }

      id = R.id.icon_star;
      ImageView iconStar = rootView.findViewById(id);
      if (iconStar == null) {
        break missingId;
      }

      // The nine section lookups mix LinearLayout and ConstraintLayout. If the layout changes a
      // section's container type, the local's type, the constructor parameter and the field must
      // change together, or this lookup throws ClassCastException.
      id = R.id.section_one_layout;
      LinearLayout sectionOneLayout = rootView.findViewById(id);
      if (sectionOneLayout == null) {
        break missingId;
      }

      id = R.id.section_two_layout;
      ConstraintLayout sectionTwoLayout = rootView.findViewById(id);
      if (sectionTwoLayout == null) {
        break missingId;
      }

      id = R.id.section_three_layout;
      LinearLayout sectionThreeLayout = rootView.findViewById(id);
      if (sectionThreeLayout == null) {
        break missingId;
      }

      id = R.id.section_four_layout;
      ConstraintLayout sectionFourLayout = rootView.findViewById(id);
      if (sectionFourLayout == null) {
        break missingId;
      }

      // section_six_layout is looked up before section_five_layout, and the constructor takes them
      // in that same order.
      id = R.id.section_six_layout;
      LinearLayout sectionSixLayout = rootView.findViewById(id);
      if (sectionSixLayout == null) {
        break missingId;
      }

      id = R.id.section_five_layout;
      ConstraintLayout sectionFiveLayout = rootView.findViewById(id);
      if (sectionFiveLayout == null) {
        break missingId;
      }

      id = R.id.section_seven_layout;
      ConstraintLayout sectionSevenLayout = rootView.findViewById(id);
      if (sectionSevenLayout == null) {
        break missingId;
      }

      id = R.id.section_eight_layout;
      LinearLayout sectionEightLayout = rootView.findViewById(id);
      if (sectionEightLayout == null) {
        break missingId;
      }

      id = R.id.section_nine_layout;
      ConstraintLayout sectionNineLayout = rootView.findViewById(id);
      if (sectionNineLayout == null) {
        break missingId;
      }

      // divider_bottom and divider_top are typed as plain View, so any view carrying these IDs
      // satisfies the lookup.
      id = R.id.divider_bottom;
      View dividerBottom = rootView.findViewById(id);
      if (dividerBottom == null) {
        break missingId;
      }

      id = R.id.divider_top;
      View dividerTop = rootView.findViewById(id);
      if (dividerTop == null) {
        break missingId;
      }

      id = R.id.image_icon;
      ImageView imageIcon = rootView.findViewById(id);
      if (imageIcon == null) {
        break missingId;
      }

      // IDs such as loadingView, frameContainer and bottomBarLayout are camelCase in the
      // resources, and the R.id names here follow the XML exactly. Renaming one in the layout
      // means changing it here too.
      id = R.id.loadingView;
      MLoadingView loadingView = rootView.findViewById(id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.spacer_bottom;
      View spacerBottom = rootView.findViewById(id);
      if (spacerBottom == null) {
        break missingId;
      }

      id = R.id.spacer_top;
      View spacerTop = rootView.findViewById(id);
      if (spacerTop == null) {
        break missingId;
      }

      id = R.id.list_view;
      RecyclerView listView = rootView.findViewById(id);
      if (listView == null) {
        break missingId;
      }

      // grid_view goes to the rvSummaryReply field; there is no gridView field.
      id = R.id.grid_view;
      RecyclerView gridView = rootView.findViewById(id);
      if (gridView == null) {
        break missingId;
      }

      // The view with ID scroll_container must be a NestedScrollView for this typed lookup to
      // succeed.
      id = R.id.scroll_container;
      NestedScrollView scrollContainer = rootView.findViewById(id);
      if (scrollContainer == null) {
        break missingId;
      }

      id = R.id.bottomBarLayout;
      LinearLayout bottomBarLayout = rootView.findViewById(id);
      if (bottomBarLayout == null) {
        break missingId;
      }

      // The fourteen metric lookups run from one to fourteen. Three, ten, eleven and thirteen end
      // up in tagsText, layoutSummaryTips, btnTextFollow and btnOpen.
      id = R.id.metric_one_text;
      TextView metricOneText = rootView.findViewById(id);
      if (metricOneText == null) {
        break missingId;
      }

      id = R.id.metric_two_text;
      TextView metricTwoText = rootView.findViewById(id);
      if (metricTwoText == null) {
        break missingId;
      }

      id = R.id.metric_three_text;
      TextView metricThreeText = rootView.findViewById(id);
      if (metricThreeText == null) {
        break missingId;
      }

      id = R.id.metric_four_text;
      TextView metricFourText = rootView.findViewById(id);
      if (metricFourText == null) {
        break missingId;
      }

      id = R.id.metric_five_text;
      TextView metricFiveText = rootView.findViewById(id);
      if (metricFiveText == null) {
        break missingId;
      }

      id = R.id.metric_six_text;
      TextView metricSixText = rootView.findViewById(id);
      if (metricSixText == null) {
        break missingId;
      }

      id = R.id.metric_seven_text;
      TextView metricSevenText = rootView.findViewById(id);
      if (metricSevenText == null) {
        break missingId;
      }

      id = R.id.metric_eight_text;
      TextView metricEightText = rootView.findViewById(id);
      if (metricEightText == null) {
        break missingId;
      }

      id = R.id.metric_nine_text;
      TextView metricNineText = rootView.findViewById(id);
      if (metricNineText == null) {
        break missingId;
      }

      id = R.id.metric_ten_text;
      TextView metricTenText = rootView.findViewById(id);
      if (metricTenText == null) {
        break missingId;
      }

      id = R.id.metric_eleven_text;
      TextView metricElevenText = rootView.findViewById(id);
      if (metricElevenText == null) {
        break missingId;
      }

      id = R.id.metric_twelve_text;
      TextView metricTwelveText = rootView.findViewById(id);
      if (metricTwelveText == null) {
        break missingId;
      }

      id = R.id.metric_thirteen_text;
      TextView metricThirteenText = rootView.findViewById(id);
      if (metricThirteenText == null) {
        break missingId;
      }

      id = R.id.metric_fourteen_text;
      TextView metricFourteenText = rootView.findViewById(id);
      if (metricFourteenText == null) {
        break missingId;
      }

      // The cast assumes the inflated root is a ConstraintLayout. Any other root type throws
      // ClassCastException here, after every lookup has succeeded.
      return new ListPageBinding((ConstraintLayout) rootView, frameContainer, arrowImage,
          dateText, detailText, labelText, cardLayout, footerLayout, headerLayout, subtitleText,
          timeText, emptyIcon, titleText, valueText, overlayFrame, iconComment, iconFav, iconLike,
          iconMore, iconPlay, iconShare, iconStar, sectionOneLayout, sectionTwoLayout,
          sectionThreeLayout, sectionFourLayout, sectionSixLayout, sectionFiveLayout,
          sectionSevenLayout, sectionEightLayout, sectionNineLayout, dividerBottom, dividerTop,
          imageIcon, loadingView, spacerBottom, spacerTop, listView, gridView, scrollContainer,
          bottomBarLayout, metricOneText, metricTwoText, metricThreeText, metricFourText,
          metricFiveText, metricSixText, metricSevenText, metricEightText, metricNineText,
          metricTenText, metricElevenText, metricTwelveText, metricThirteenText,
          metricFourteenText);
    }
    // id still holds the ID whose lookup returned null, so the message names exactly that view.
    // getResourceName yields a name of the form package:id/entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
