/*
 * Wires UnBindQQActivity to its layout: the title bar field is bound by id, and clicks on
 * R.id.fl_qq call onUnBindQQ(), debounced. That view gets no field in the activity and is kept
 * only in viewUnBindQQ so unbind() can detach it. unbind() may run once.
 */
package com.meltetec.study.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorsavan.support.widget.TitleBar;
import com.meltetec.study.R;

public class UnBindQQActivity_ViewBinding implements Unbinder {
  private UnBindQQActivity target;

  private View viewUnBindQQ;

  public UnBindQQActivity_ViewBinding(UnBindQQActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public UnBindQQActivity_ViewBinding(final UnBindQQActivity target, View source) {
    this.target = target;

    View view;
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    // Bound only as a click target; the method takes no View, so the click argument is dropped.
    view = Utils.findRequiredView(source, R.id.fl_qq, "method 'onUnBindQQ'");
    viewUnBindQQ = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUnBindQQ();
      }
    });
  }

  @Override
  public void unbind() {
    UnBindQQActivity target = this.target;
    // A second call throws, since target was set to null the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;

    // Detaching the listener releases the activity reference held by the anonymous listener.
    viewUnBindQQ.setOnClickListener(null);
    viewUnBindQQ = null;
  }
}
