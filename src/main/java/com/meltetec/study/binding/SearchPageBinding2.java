/*
 * Binds two different layouts through one class. inflate and bind handle R.layout.search_page_2
 * and fill five search fields, while inflateReport and bindReport handle R.layout.activity_report
 * and fill five report fields, leaving the other group null. Each bind method looks up its five
 * IDs in order, throws NullPointerException naming the first one missing, and casts the root to
 * ConstraintLayout. Only which group of fields is non-null shows which factory built an instance,
 * so callers must know that before reading fields.
 */
package com.meltetec.study.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.lorsavan.support.widget.TitleBar;
import com.meltetec.study.R;
import com.meltetec.study.widget.DeleteEditText;

/**
 * Holds the views of R.layout.search_page_2. The root must be a ConstraintLayout, or the cast in
 * bind throws ClassCastException.
 */
public final class SearchPageBinding2 implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds the TextView with ID footer_view.
   */
  @NonNull
  public final TextView tvBindTips;

  /**
   * Holds the TextView with ID hint_view.
   */
  @NonNull
  public final TextView hintView;

  @NonNull
  public final TextView nameView;

  /**
   * Holds the DeleteEditText with ID search_input.
   */
  @NonNull
  public final DeleteEditText searchInput;

  /**
   * Holds the TitleBar with ID toolbar.
   */
  @NonNull
  public final TitleBar toolbar;

  /** The report form's views (inflateReport); null in a binding of R.layout.search_page_2. */
  public final EditText editText;

  public final RecyclerView recyclerView;

  public final TitleBar titleBar;

  public final TextView hintText;

  public final TextView statusText;

  /**
   * Parameters follow bind's lookup order: footer_view, search_input, hint_view, toolbar,
   * name_view.
   */
  private SearchPageBinding2(@NonNull ConstraintLayout rootView, @NonNull TextView footerView,
      @NonNull DeleteEditText searchInput, @NonNull TextView hintView,
      @NonNull TitleBar toolbar, @NonNull TextView nameView) {
    this.rootView = rootView;
    this.tvBindTips = footerView;
    this.hintView = hintView;
    this.nameView = nameView;
    this.searchInput = searchInput;
    this.toolbar = toolbar;
    this.editText = null;
    this.recyclerView = null;
    this.titleBar = null;
    this.hintText = null;
    this.statusText = null;
  }

  /** The report form (layout activity_report); the search_page fields stay null. */
  private SearchPageBinding2(ConstraintLayout rootView, EditText editText,
      RecyclerView recyclerView, TitleBar titleBar, TextView hintText, TextView statusText) {
    this.rootView = rootView;
    this.tvBindTips = null;
    this.hintView = null;
    this.nameView = null;
    this.searchInput = null;
    this.toolbar = null;
    this.editText = editText;
    this.recyclerView = recyclerView;
    this.titleBar = titleBar;
    this.hintText = hintText;
    this.statusText = statusText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchPageBinding2 inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchPageBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets attachToParent false, so a given parent only supplies layout params here.
    // If the flag is true and parent is null, addView below throws NullPointerException.
    View root = inflater.inflate(R.layout.search_page_2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchPageBinding2 bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.footer_view;
      TextView footerView = rootView.findViewById(id);
      if (footerView == null) {
        break missingId;
      }

      id = R.id.search_input;
      DeleteEditText searchInput = rootView.findViewById(id);
      if (searchInput == null) {
        break missingId;
      }

      id = R.id.hint_view;
      TextView hintView = rootView.findViewById(id);
      if (hintView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      TitleBar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.name_view;
      TextView nameView = rootView.findViewById(id);
      if (nameView == null) {
        break missingId;
      }

      return new SearchPageBinding2((ConstraintLayout) rootView, footerView, searchInput,
          hintView, toolbar, nameView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * Uses no parent, so the report root is neither attached nor given layout params from a parent.
   */
  public static SearchPageBinding2 inflateReport(LayoutInflater inflater) {
    return inflateReport(inflater, null, false);
  }

  public static SearchPageBinding2 inflateReport(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflates activity_report rather than search_page_2, and then binds with bindReport instead
    // of bind.
    View root = inflater.inflate(R.layout.activity_report, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bindReport(root);
  }

  public static SearchPageBinding2 bindReport(View rootView) {
    int id;
    missingId: {
      // The ID is an integer literal passed to findViewById unchanged. If no view carries it, the
      // break leaves the literal in id. If the resource table has no such ID, getResourceName then
      // throws Resources.NotFoundException instead of the NullPointerException.
      id = 2131362477;
      EditText editText = rootView.findViewById(id);
      if (editText == null) {
        break missingId;
      }

      id = 2131363561;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      // Only title_bar is named through R.id; the other four report IDs are literals.
      id = R.id.title_bar;
      TitleBar titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      id = 2131363939;
      TextView hintText = rootView.findViewById(id);
      if (hintText == null) {
        break missingId;
      }

      id = 2131363985;
      TextView statusText = rootView.findViewById(id);
      if (statusText == null) {
        break missingId;
      }

      // Only the report constructor accepts a RecyclerView as its third argument, so overload
      // resolution picks it. In bind, a plain TextView as the second argument rules this
      // constructor out.
      return new SearchPageBinding2((ConstraintLayout) rootView, editText, recyclerView, titleBar,
          hintText, statusText);
    }
    // Same reporting as in bind: id names the first report view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
