/*
 * Binds layout_main_tabs, a LinearLayout holding three tab containers, five icons, three labels
 * and a ViewPager2. inflate creates the tree and passes it to bind, which resolves all twelve
 * children by ID in order and throws on the first one that is missing, naming its resource. The
 * constructor maps some lookups onto differently named fields, so the ID behind each field is
 * fixed by the argument order in bind and in the constructor.
 */
package com.meltetec.study.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.meltetec.study.R;

public final class MainTabsBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final LinearLayout tabHome;

  public final LinearLayout tabFind;

  public final LinearLayout tabMine;

  public final ImageView homeIcon;

  public final ImageView findIcon;

  /**
   * ivSelectQuestion holds the view found under R.id.mine_icon.
   */
  public final ImageView ivSelectQuestion;

  /**
   * ivSelectSummary holds the view found under R.id.message_icon.
   */
  public final ImageView ivSelectSummary;

  public final ImageView profileIcon;

  public final TextView homeLabel;

  public final TextView findLabel;

  public final TextView mineLabel;

  public final ViewPager2 viewPager;

  /**
   * Arguments are positional: mineIcon and messageIcon land in ivSelectQuestion and
   * ivSelectSummary, so reordering parameters here or in the call in bind swaps which icon each
   * field holds without any error.
   */
  private MainTabsBinding(LinearLayout rootView, LinearLayout tabHome, LinearLayout tabFind,
      LinearLayout tabMine, ImageView homeIcon, ImageView findIcon, ImageView mineIcon,
      ImageView messageIcon, ImageView profileIcon, TextView homeLabel, TextView findLabel,
      TextView mineLabel, ViewPager2 viewPager) {
    this.rootView = rootView;
    this.tabHome = tabHome;
    this.tabFind = tabFind;
    this.tabMine = tabMine;
    this.homeIcon = homeIcon;
    this.findIcon = findIcon;
    this.ivSelectQuestion = mineIcon;
    this.ivSelectSummary = messageIcon;
    this.profileIcon = profileIcon;
    this.homeLabel = homeLabel;
    this.findLabel = findLabel;
    this.mineLabel = mineLabel;
    this.viewPager = viewPager;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static MainTabsBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static MainTabsBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // parent supplies layout params only; the root joins parent below only when attachToParent is
    // true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_main_tabs, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static MainTabsBinding bind(View rootView) {
    // id holds the last looked-up ID so a missing view can be named in the error.
    int id;
    // On the first null lookup, break exits with id set to that view; for example, a missing
    // message_icon reports R.id.message_icon and skips profile_icon and the lookups after it.
    missingId: {
      id = R.id.tab_home;
      LinearLayout tabHome = rootView.findViewById(id);
      if (tabHome == null) {
        break missingId;
      }

      id = R.id.tab_find;
      LinearLayout tabFind = rootView.findViewById(id);
      if (tabFind == null) {
        break missingId;
      }

      id = R.id.tab_mine;
      LinearLayout tabMine = rootView.findViewById(id);
      if (tabMine == null) {
        break missingId;
      }

      id = R.id.home_icon;
      ImageView homeIcon = rootView.findViewById(id);
      if (homeIcon == null) {
        break missingId;
      }

      id = R.id.find_icon;
      ImageView findIcon = rootView.findViewById(id);
      if (findIcon == null) {
        break missingId;
      }

      id = R.id.mine_icon;
      ImageView mineIcon = rootView.findViewById(id);
      if (mineIcon == null) {
        break missingId;
      }

      id = R.id.message_icon;
      ImageView messageIcon = rootView.findViewById(id);
      if (messageIcon == null) {
        break missingId;
      }

      id = R.id.profile_icon;
      ImageView profileIcon = rootView.findViewById(id);
      if (profileIcon == null) {
        break missingId;
      }

      id = R.id.home_label;
      TextView homeLabel = rootView.findViewById(id);
      if (homeLabel == null) {
        break missingId;
      }

      id = R.id.find_label;
      TextView findLabel = rootView.findViewById(id);
      if (findLabel == null) {
        break missingId;
      }

      id = R.id.mine_label;
      TextView mineLabel = rootView.findViewById(id);
      if (mineLabel == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager2 viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      // Runs only after all twelve lookups succeed, so no field can be null; the root must be a
      // LinearLayout for the cast.
      return new MainTabsBinding((LinearLayout) rootView, tabHome, tabFind, tabMine, homeIcon,
          findIcon, mineIcon, messageIcon, profileIcon, homeLabel, findLabel, mineLabel, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
