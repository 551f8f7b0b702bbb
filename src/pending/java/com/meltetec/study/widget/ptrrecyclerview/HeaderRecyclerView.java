/*
 * A RecyclerView that owns the header, footer and empty view lists and wraps whatever adapter is
 * set in a HeaderFooterAdapter sharing those lists. Change notices from the wrapped adapter are
 * relayed through an observer to the wrapper, shifted by the current header count.
 * dismissLoadingView, setOnItemClickListener and showLoadingView call the wrapper directly, so
 * setAdapter must run first; setCanShowEmptyView does nothing before then. Adding headers or
 * footers sends no notification, while removing them does.
 */
package com.meltetec.study.widget.ptrrecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.meltetec.study.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 加入了头部和底部view的列表
 */
public class HeaderRecyclerView extends RecyclerView {
    private HeaderFooterAdapter adapter;

    private List<View> headerViews = new ArrayList<>();
    private List<View> footerViews = new ArrayList<>();
    private List<View> emptyViews = new ArrayList<>();
    private Context context;

    /**
     * Translates wrapped positions into wrapper positions. Example: with 2 headers, an insert of 3
     * rows at 0 becomes an insert at positions 2 to 4. A full change is passed through unshifted.
     */
    private RecyclerView.AdapterDataObserver dataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            adapter.notifyItemRangeChanged(positionStart + headerViews.size(), itemCount);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            adapter.notifyItemRangeChanged(positionStart + headerViews.size(), itemCount, payload);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            adapter.notifyItemRangeInserted(positionStart + headerViews.size(), itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            adapter.notifyItemRangeRemoved(positionStart + headerViews.size(), itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            adapter.notifyItemMoved(fromPosition + headerViews.size(), toPosition + headerViews.size());
        }
    };

    public HeaderRecyclerView(Context context) {
        super(context);
    }

    public HeaderRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public HeaderRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * A view already in the list is ignored. The adapter is not notified, so adding a view after
     * setAdapter shows only on the next refresh of the list.
     */
    public void addFooterView(View view) {
        if (!footerViews.contains(view)) {
            footerViews.add(view);
        }
    }

    public void addHeaderView(View view) {
        if (!headerViews.contains(view)) {
            headerViews.add(view);
        }
    }

    public void dismissLoadingView() {
        adapter.dismissLoadingView();
    }

    /**
     * Notifies a full change even when the view was not in the list.
     */
    public void removeFooterView(View view) {
        if (footerViews.contains(view)) {
            footerViews.remove(view);
        }

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void removeHeaderView(View view) {
        if (headerViews.contains(view)) {
            headerViews.remove(view);
        }

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Unregisters from the previous wrapped adapter first, so it stops driving this list. The new
     * wrapper starts with empty display off and no click listener, so both must be set again after
     * each call.
     */
    @Override
    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(dataObserver);
        }

        this.adapter = new HeaderFooterAdapter(adapter, headerViews, footerViews, emptyViews);
        this.adapter.registerDataSetObserver(dataObserver);

        super.setAdapter(this.adapter);
    }

    public void setCanShowEmptyView(boolean canShowEmptyView) {
        if (adapter != null) {
            adapter.setCanShowEmpty(canShowEmptyView);
        }
    }

    /**
     * Keeps at most one empty view. Passing the current view again changes nothing.
     */
    public void setEmptyView(View emptyView) {
        if (!emptyViews.contains(emptyView)) {
            emptyViews.clear();
            emptyViews.add(emptyView);
        }
    }

    public void setOnItemClickListener(HeaderFooterAdapter.ItemClickListener itemClickListener) {
        this.adapter.setOnItemClickListener(itemClickListener);
    }

    /**
     * A null view is replaced by the default loading layout, inflated with this view's context.
     */
    public void showLoadingView(View view) {
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.view_loading, this, false);
        }
        adapter.showLoadingView(view);
    }
}
