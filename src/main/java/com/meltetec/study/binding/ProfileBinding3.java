/*
 * Gives typed access to the views of the R.layout.fragment_mine layout, whose root is a
 * FrameLayout. inflate inflates that layout, can attach it to a parent, and then calls bind, which
 * can also wrap a view inflated elsewhere. bind looks up thirty-three required ids in a fixed
 * order and throws at the first one missing. For six of them it passes the found view to another
 * binding class's bind, so those parts are stored as nested binding objects rather than plain
 * views. Many public field names differ from the bind-side names that fill them, so the
 * constructor's assignments are the only map between the two.
 */
package com.meltetec.study.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.meltetec.study.R;
import de.hdodenhof.circleimageview.CircleImageView;
import com.meltetec.study.widget.MyReboundScrollView;

/**
 * Implements ViewBinding so generic code can reach the root through getRoot().
 */
public final class ProfileBinding3 implements ViewBinding {
  private final FrameLayout rootView;

  public final ImageView backgroundImage;

  /**
   * Filled from the constructor's headerBinding, the ActivityHeaderBinding that bind builds over
   * the second view it looks up.
   */
  public final ActivityHeaderBinding createCard;

  /**
   * Filled from the constructor's statsBinding parameter, which is a NoticeItemBinding over the
   * view bind calls statsView.
   */
  public final NoticeItemBinding fxItemLayout;

  public final TextView nameText;

  /**
   * Filled from avatarImage, the view found by R.id.icon; that view must be a CircleImageView.
   */
  public final CircleImageView icon;

  /**
   * openVipView holds bind's vipLayout, and logoutTipsLayout below holds bind's followLayout.
   */
  public final ConstraintLayout openVipView;

  public final ConstraintLayout logoutTipsLayout;

  public final TextView followText;

  public final TextView fansText;

  /**
   * Holds the FrameLayout that bind calls giftContainer.
   */
  public final FrameLayout loginSucceedLayout;

  public final ConstraintLayout levelLayout;

  /**
   * Holds the ImageView that bind calls levelIcon.
   */
  public final ImageView mineLotteryIv;

  public final ImageView verifiedIcon;

  public final StatsPanelBinding2 menuBinding;

  /**
   * Holds the CartListItemBinding that bind builds from walletView.
   */
  public final CartListItemBinding mineOrderCard;

  public final MyReboundScrollView scrollView;

  public final ImageView settingsIcon;

  public final TextView settingsText;

  /**
   * nicknameVipIv holds bind's messageIcon, and noLoginLayout below holds bind's messageLayout.
   */
  public final ImageView nicknameVipIv;

  public final ConstraintLayout noLoginLayout;

  public final TextView messageText;

  public final ImageView shopIcon;

  public final StatsRowBinding shopBinding;

  public final ImageView cameraIcon;

  public final ImageView editIcon;

  /**
   * Looked up by R.id.qq_text, yet stored as an ImageView, so the view with that id must be an
   * ImageView.
   */
  public final ImageView qrIcon;

  public final StatsBinding bannerBinding;

  public final FrameLayout bannerContainer;

  public final ImageView bannerImage;

  public final FrameLayout bottomContainer;

  public final TextView versionText;

  public final TextView copyrightText;

  public final ImageView logoImage;

  /**
   * Parameter names follow bind's local names, and the assignments store several of them under
   * other field names, e.g. giftContainer becomes loginSucceedLayout and messageIcon becomes
   * nicknameVipIv.
   */
  private ProfileBinding3(FrameLayout rootView, ImageView backgroundImage,
      ActivityHeaderBinding headerBinding, NoticeItemBinding statsBinding, TextView nameText,
      CircleImageView avatarImage, ConstraintLayout vipLayout, ConstraintLayout followLayout,
      TextView followText, TextView fansText, FrameLayout giftContainer,
      ConstraintLayout levelLayout, ImageView levelIcon, ImageView verifiedIcon,
      StatsPanelBinding2 menuBinding, CartListItemBinding walletBinding,
      MyReboundScrollView scrollView, ImageView settingsIcon, TextView settingsText,
      ImageView messageIcon, ConstraintLayout messageLayout, TextView messageText,
      ImageView shopIcon, StatsRowBinding shopBinding, ImageView cameraIcon, ImageView editIcon,
      ImageView qrIcon, StatsBinding bannerBinding, FrameLayout bannerContainer,
      ImageView bannerImage, FrameLayout bottomContainer, TextView versionText,
      TextView copyrightText, ImageView logoImage) {
    this.rootView = rootView;
    this.backgroundImage = backgroundImage;
    this.createCard = headerBinding;
    this.fxItemLayout = statsBinding;
    this.nameText = nameText;
    this.icon = avatarImage;
    this.openVipView = vipLayout;
    this.logoutTipsLayout = followLayout;
    this.followText = followText;
    this.fansText = fansText;
    this.loginSucceedLayout = giftContainer;
    this.levelLayout = levelLayout;
    this.mineLotteryIv = levelIcon;
    this.verifiedIcon = verifiedIcon;
    this.menuBinding = menuBinding;
    this.mineOrderCard = walletBinding;
    this.scrollView = scrollView;
    this.settingsIcon = settingsIcon;
    this.settingsText = settingsText;
    this.nicknameVipIv = messageIcon;
    this.noLoginLayout = messageLayout;
    this.messageText = messageText;
    this.shopIcon = shopIcon;
    this.shopBinding = shopBinding;
    this.cameraIcon = cameraIcon;
    this.editIcon = editIcon;
    this.qrIcon = qrIcon;
    this.bannerBinding = bannerBinding;
    this.bannerContainer = bannerContainer;
    this.bannerImage = bannerImage;
    this.bottomContainer = bottomContainer;
    this.versionText = versionText;
    this.copyrightText = copyrightText;
    this.logoImage = logoImage;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching, so the caller must add getRoot() to a hierarchy
   * itself.
   */
  public static ProfileBinding3 inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false, or addView throws NullPointerException.
   */
  public static ProfileBinding3 inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Passes the parent but not attachToRoot, so LayoutInflater returns the new layout rather than
    // the parent; that is the view bind needs.
    View root = inflater.inflate(R.layout.fragment_mine, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first missing id. The root must be a FrameLayout, but
   * that cast happens only after all lookups succeed.
   */
  public static ProfileBinding3 bind(View rootView) {
    // The id of the last lookup is kept so a missing view can be reported by name.
    int id;
    // A failed lookup breaks out of this labeled block with id still set to the failed id, so the
    // code after the block can report it.
    missingId: {
      id = 2131362004;
      ImageView backgroundImage = rootView.findViewById(id);
      if (backgroundImage == null) {
        break missingId;
      }

      id = 2131362367;
      // Fetched as a plain View because only its presence is checked here; the view itself is not
      // kept, only the binding built from it.
      View headerView = rootView.findViewById(id);
      if (headerView == null) {
        break missingId;
      }
      // Runs only after the null check, so ActivityHeaderBinding.bind never gets null from this
      // method.
      ActivityHeaderBinding headerBinding = ActivityHeaderBinding.bind(headerView);

      id = 2131362634;
      View statsView = rootView.findViewById(id);
      if (statsView == null) {
        break missingId;
      }
      NoticeItemBinding statsBinding = NoticeItemBinding.bind(statsView);

      id = 2131362695;
      TextView nameText = rootView.findViewById(id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.icon;
      // findViewById is generic, so a view of the wrong class under this id fails with
      // ClassCastException at this assignment instead of counting as missing.
      CircleImageView avatarImage = rootView.findViewById(id);
      if (avatarImage == null) {
        break missingId;
      }

      id = 2131363086;
      ConstraintLayout vipLayout = rootView.findViewById(id);
      if (vipLayout == null) {
        break missingId;
      }

      id = 2131363089;
      ConstraintLayout followLayout = rootView.findViewById(id);
      if (followLayout == null) {
        break missingId;
      }

      id = 2131363093;
      TextView followText = rootView.findViewById(id);
      if (followText == null) {
        break missingId;
      }

      id = 2131363097;
      TextView fansText = rootView.findViewById(id);
      if (fansText == null) {
        break missingId;
      }

      id = 2131363098;
      FrameLayout giftContainer = rootView.findViewById(id);
      if (giftContainer == null) {
        break missingId;
      }

      id = 2131363172;
      ConstraintLayout levelLayout = rootView.findViewById(id);
      if (levelLayout == null) {
        break missingId;
      }

      id = 2131363173;
      ImageView levelIcon = rootView.findViewById(id);
      if (levelIcon == null) {
        break missingId;
      }

      id = 2131363174;
      ImageView verifiedIcon = rootView.findViewById(id);
      if (verifiedIcon == null) {
        break missingId;
      }

      id = 2131363175;
      View menuView = rootView.findViewById(id);
      if (menuView == null) {
        break missingId;
      }
      // Like the other nested bindings, this one is built right after its view's null check,
      // before the next lookup changes id.
      StatsPanelBinding2 menuBinding = StatsPanelBinding2.bind(menuView);

      id = 2131363176;
      View walletView = rootView.findViewById(id);
      if (walletView == null) {
        break missingId;
      }
      CartListItemBinding walletBinding = CartListItemBinding.bind(walletView);

      id = 2131363177;
      // The view must be a MyReboundScrollView; the generic return value is cast to that type on
      // assignment.
      MyReboundScrollView scrollView = rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }

      id = 2131363240;
      ImageView settingsIcon = rootView.findViewById(id);
      if (settingsIcon == null) {
        break missingId;
      }

      id = 2131363241;
      TextView settingsText = rootView.findViewById(id);
      if (settingsText == null) {
        break missingId;
      }

      id = 2131363242;
      ImageView messageIcon = rootView.findViewById(id);
      if (messageIcon == null) {
        break missingId;
      }

      id = 2131363245;
      ConstraintLayout messageLayout = rootView.findViewById(id);
      if (messageLayout == null) {
        break missingId;
      }

      id = 2131363253;
      TextView messageText = rootView.findViewById(id);
      if (messageText == null) {
        break missingId;
      }

      id = 2131363265;
      ImageView shopIcon = rootView.findViewById(id);
      if (shopIcon == null) {
        break missingId;
      }

      id = 2131363273;
      View shopView = rootView.findViewById(id);
      if (shopView == null) {
        break missingId;
      }
      StatsRowBinding shopBinding = StatsRowBinding.bind(shopView);

      id = 2131363290;
      ImageView cameraIcon = rootView.findViewById(id);
      if (cameraIcon == null) {
        break missingId;
      }

      id = 2131363313;
      ImageView editIcon = rootView.findViewById(id);
      if (editIcon == null) {
        break missingId;
      }

      // The id constant's name and the variable's name differ; only the id decides which view is
      // found.
      id = R.id.qq_text;
      ImageView qrIcon = rootView.findViewById(id);
      if (qrIcon == null) {
        break missingId;
      }

      id = 2131363752;
      View bannerView = rootView.findViewById(id);
      if (bannerView == null) {
        break missingId;
      }
      StatsBinding bannerBinding = StatsBinding.bind(bannerView);

      id = 2131363865;
      FrameLayout bannerContainer = rootView.findViewById(id);
      if (bannerContainer == null) {
        break missingId;
      }

      id = 2131363866;
      ImageView bannerImage = rootView.findViewById(id);
      if (bannerImage == null) {
        break missingId;
      }

      id = 2131363867;
      FrameLayout bottomContainer = rootView.findViewById(id);
      if (bottomContainer == null) {
        break missingId;
      }

      id = 2131363868;
      TextView versionText = rootView.findViewById(id);
      if (versionText == null) {
        break missingId;
      }

      id = 2131364158;
      TextView copyrightText = rootView.findViewById(id);
      if (copyrightText == null) {
        break missingId;
      }

      id = 2131364337;
      ImageView logoImage = rootView.findViewById(id);
      if (logoImage == null) {
        break missingId;
      }

      // Reached only after all thirty-three lookups succeed; the cast of the root to FrameLayout
      // is the last check, and it throws ClassCastException for any other root type.
      return new ProfileBinding3((FrameLayout) rootView, backgroundImage, headerBinding, statsBinding,
          nameText, avatarImage, vipLayout, followLayout, followText, fansText, giftContainer,
          levelLayout, levelIcon, verifiedIcon, menuBinding, walletBinding, scrollView, settingsIcon,
          settingsText, messageIcon, messageLayout, messageText, shopIcon, shopBinding, cameraIcon,
          editIcon, qrIcon, bannerBinding, bannerContainer, bannerImage, bottomContainer, versionText,
          copyrightText, logoImage);
    }
    // id still holds the lookup that returned null; getResourceName turns it into a readable
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // bind throws instead of returning null, so callers never see an instance with null fields.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
