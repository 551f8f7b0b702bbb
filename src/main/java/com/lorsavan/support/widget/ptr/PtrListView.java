/*
 * Puts a ListView inside the classic pull-to-refresh frame from the in.srain.cube library. The
 * constructor creates the list filling the frame and adds it as its content, and setRefresh
 * installs a handler that forwards each refresh start to the caller's listener. The remaining
 * methods pass straight through to the inner ListView.
 */
package com.lorsavan.support.widget.ptr;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * A ListView inside a pull-to-refresh frame (classic header). Pulling down at the top of the
 * list calls the refresh listener; refreshComplete() closes the header.
 */
public class PtrListView extends PtrClassicFrameLayout {

    public interface OnRefreshListener {
        void onRefresh();
    }

    private final ListView listView;

    public PtrListView(Context context) {
        this(context, null);
    }

    public PtrListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The ListView is created in code and added as the frame's only content. The classic header's
     * last-update time is tied to this view.
     */
    public PtrListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        listView = new ListView(context);
        listView.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        addView(listView);
        setLastUpdateTimeRelateObject(this);
    }

    public ListView getListView() {
        return listView;
    }

    public void addHeaderView(View view) {
        listView.addHeaderView(view);
    }

    /** No divider lines between the rows. */
    public void setNoDivider() {
        // Both calls are made: a null divider drawable and a zero divider height.
        listView.setDivider(null);
        listView.setDividerHeight(0);
    }

    /**
     * Only onRefreshBegin is overridden; when pulling may start is left to PtrDefaultHandler's
     * default check. A null listener still installs the handler, so a pull begins a refresh but
     * calls nothing.
     */
    public void setRefresh(final OnRefreshListener listener) {
        setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                if (listener != null) {
                    listener.onRefresh();
                }
            }
        });
    }
}
