package com.meltetec.study.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.lorsavan.support.widget.TitleBar;

/**
 * Holds the root of one inflated layout and its required child views. Every field is non-null once
 * an instance exists, because bind is the only path to the private constructor.
 */
public final class SearchPageBinding4 implements ViewBinding {
  private final ConstraintLayout rootView;

  public final EditText editText;

  public final LinearLayout searchInput;

  public final RecyclerView recyclerView;

  public final TitleBar titleBar;

  public final TextView hintText;

  public final TextView statusText;

  public final View dividerView;

  private SearchPageBinding4(ConstraintLayout rootView, EditText nameView,
      LinearLayout searchInput, RecyclerView hintView, TitleBar toolbar, TextView footerView,
      TextView statusView, View dividerView) {
    this.rootView = rootView;
    this.editText = nameView;
    this.searchInput = searchInput;
    this.recyclerView = hintView;
    this.titleBar = toolbar;
    this.hintText = footerView;
    this.statusText = statusView;
    this.dividerView = dividerView;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static SearchPageBinding4 inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is passed to inflate only so the root's layout parameters are generated from it.
   * Attaching is a separate step, and attachToParent true with a null parent fails at addView.
   */
  public static SearchPageBinding4 inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(2131558496, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static SearchPageBinding4 bind(View rootView) {
    // The id of the last lookup is kept so a missing view can be reported by name.
    int id;
    missingId: {
      id = 2131362477;
      EditText nameView = rootView.findViewById(id);
      if (nameView == null) {
        break missingId;
      }

      id = 2131363056;
      LinearLayout searchInput = rootView.findViewById(id);
      if (searchInput == null) {
        break missingId;
      }

      id = 2131363561;
      RecyclerView hintView = rootView.findViewById(id);
      if (hintView == null) {
        break missingId;
      }

      id = 2131363848;
      TitleBar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = 2131363939;
      TextView footerView = rootView.findViewById(id);
      if (footerView == null) {
        break missingId;
      }

      id = 2131363985;
      TextView statusView = rootView.findViewById(id);
      if (statusView == null) {
        break missingId;
      }

      id = 2131364160;
      View dividerView = rootView.findViewById(id);
      if (dividerView == null) {
        break missingId;
      }

      // The root is cast only after every lookup has succeeded. A missing child is therefore
      // reported before a root of the wrong type can throw ClassCastException.
      return new SearchPageBinding4((ConstraintLayout) rootView, nameView, searchInput, hintView,
          toolbar, footerView, statusView, dividerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
