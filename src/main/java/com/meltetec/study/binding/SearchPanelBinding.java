/*
 * Binds layout_search_panel, a LinearLayout with a title, an input field, a divider, a panel, two
 * RecyclerViews and a hint. inflate creates the tree and routes it to bind, which finds the seven
 * children by ID in order and throws naming the first missing one. Several fields have names that
 * differ from the IDs they come from, and the constructor's positional arguments set that mapping.
 */
package com.meltetec.study.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.meltetec.study.R;

public final class SearchPanelBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final TextView title;

  /**
   * editShare holds the EditText found under R.id.input.
   */
  public final EditText editShare;

  /**
   * lineTop holds the view found under R.id.divider.
   */
  public final View lineTop;

  /**
   * llLayoutShare holds the LinearLayout found under R.id.panel.
   */
  public final LinearLayout llLayoutShare;

  /**
   * rvShareFollow holds the RecyclerView found under R.id.list; secondList comes from
   * R.id.second_list.
   */
  public final RecyclerView rvShareFollow;

  public final RecyclerView secondList;

  public final TextView hint;

  private SearchPanelBinding(LinearLayout rootView, TextView title, EditText input, View divider,
      LinearLayout panel, RecyclerView list, RecyclerView secondList, TextView hint) {
    this.rootView = rootView;
    this.title = title;
    this.editShare = input;
    this.lineTop = divider;
    this.llLayoutShare = panel;
    this.rvShareFollow = list;
    this.secondList = secondList;
    this.hint = hint;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static SearchPanelBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static SearchPanelBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // parent only supplies layout params; the root is added below when attachToParent is true,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_search_panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static SearchPanelBinding bind(View rootView) {
    // id holds the last looked-up ID so a missing view can be named in the error.
    int id;
    // Each null lookup breaks with id naming it; for example, a missing panel reports R.id.panel,
    // and list, second_list and hint are not checked.
    missingId: {
      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.input;
      EditText input = rootView.findViewById(id);
      if (input == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.panel;
      LinearLayout panel = rootView.findViewById(id);
      if (panel == null) {
        break missingId;
      }

      id = R.id.list;
      RecyclerView list = rootView.findViewById(id);
      if (list == null) {
        break missingId;
      }

      id = R.id.second_list;
      RecyclerView secondList = rootView.findViewById(id);
      if (secondList == null) {
        break missingId;
      }

      id = R.id.hint;
      TextView hint = rootView.findViewById(id);
      if (hint == null) {
        break missingId;
      }

      return new SearchPanelBinding((LinearLayout) rootView, title, input, divider, panel, list,
          secondList, hint);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
