/*
 * Wraps another RecyclerView adapter and lays out one list of positions: header views first, then
 * the wrapped adapter's rows shifted by the header count, then footer views. Two modes replace
 * that list with a single row. A loading row is shown from showLoadingView until
 * dismissLoadingView. An empty row is shown when empty display is allowed, the wrapped adapter has
 * no rows and an empty view exists. getItemViewType encodes each header and footer as a base type
 * plus its index, and onCreateViewHolder decodes that back to the view, passing any other type to
 * the wrapped adapter. The header, footer and empty lists are held by reference, so the owner's
 * later edits show up on the next count or type query.
 */
package com.meltetec.study.widget.ptrrecyclerview;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.List;

/**
 * Header/Footer 的适配器
 */
public class HeaderFooterAdapter extends RecyclerView.Adapter {
    /**
     * These types, and the header and footer types offset by the index of each view, must never
     * equal a view type returned by the wrapped adapter. If they did, its rows would be built as
     * header, footer, empty or loading rows.
     */
    private static final int ITEM_VIEW_TYPE_HEADER = 17459216;
    /**
     * Like the header type, footer types take the range from this base up to the base plus the
     * footer count minus one.
     */
    private static final int ITEM_VIEW_TYPE_FOOTER = 6689980;
    private static final int ITEM_VIEW_TYPE_EMPTY = 4121849;
    private static final int ITEM_VIEW_TYPE_LOADING = 9988296;

    /**
     * Source of the rows between headers and footers; its positions are this adapter's positions
     * minus the header count.
     */
    private RecyclerView.Adapter wrappedAdapter;
    private List<View> headerViews;
    private List<View> footerViews;
    private List<View> emptyViews;
    /**
     * Set by showLoadingView and used as the only row while showingLoading is true.
     */
    private View loadingView;
    private ItemClickListener itemClickListener;

    /**
     * Checked before the empty condition everywhere, so loading wins when both apply.
     */
    private boolean showingLoading = false;
    /**
     * Starts false, so the empty row never appears until setCanShowEmpty(true) is called, even
     * with zero rows.
     */
    private boolean canShowEmpty = false;

    public HeaderFooterAdapter(RecyclerView.Adapter wrappedAdapter, List<View> headerViews, List<View> footerViews, List<View> emptyViews) {
        this.wrappedAdapter = wrappedAdapter;
        this.headerViews = headerViews;
        this.footerViews = footerViews;
        this.emptyViews = emptyViews;
    }

    /**
     * Ignores the loading and empty modes. Example: 2 headers, 5 rows, 1 footer gives footer
     * positions from 7 up to but not including 8, so only position 7.
     */
    private boolean isFooterPosition(int position) {
        int headerCount = headerViews.size();
        int footerCount = footerViews.size();
        int adapterItemCount = wrappedAdapter.getItemCount();
        return (position >= headerCount + adapterItemCount) && (position < headerCount + footerCount + adapterItemCount);
    }

    /**
     * Any position below the header count counts as a header, including a negative one.
     */
    private boolean isHeaderPosition(int position) {
        return position < headerViews.size();
    }

    public void dismissLoadingView() {
        showingLoading = false;
    }

    /**
     * Example: 1 header, 0 rows, 2 footers and canShowEmpty false gives 3. With canShowEmpty true
     * and an empty view set, the same state gives 1.
     */
    @Override
    public int getItemCount() {
        if (showingLoading) {
            return 1;
        } else if (canShowEmpty && wrappedAdapter.getItemCount() == 0 && emptyViews.size() > 0) {
            return 1;
        } else {
            return headerViews.size() + wrappedAdapter.getItemCount() + footerViews.size();
        }
    }

    /**
     * Example: 2 headers, 3 rows, 1 footer. Position 1 gives the header base plus 1, position 3
     * gives the wrapped type of row 1, and position 5 gives the footer base plus 0.
     */
    @Override
    public int getItemViewType(int position) {
        int type = 0;
        if (showingLoading) {
            return ITEM_VIEW_TYPE_LOADING;
        } else if (canShowEmpty && emptyViews.size() > 0 && wrappedAdapter.getItemCount() == 0) {
            return ITEM_VIEW_TYPE_EMPTY;
        }
        int headerCount = headerViews.size();
        if (headerCount > position) {
            type = ITEM_VIEW_TYPE_HEADER + position;
        } else if (position >= headerCount) {
            int adapterItemCount = wrappedAdapter.getItemCount();
            int adapterPosition = position - headerCount;
            if (adapterPosition < adapterItemCount) {
                type = wrappedAdapter.getItemViewType(adapterPosition);
            } else {
                type = ITEM_VIEW_TYPE_FOOTER + (adapterPosition - adapterItemCount);
            }
        }
        return type;
    }

    /**
     * The lookup is installed only if a GridLayoutManager is already set when the adapter
     * attaches, and it replaces any earlier lookup. Headers and footers take the full span count;
     * every other position takes one span.
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return isHeaderPosition(position) || isFooterPosition(position) ? gridLayoutManager.getSpanCount() : 1;
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Loading, empty, header and footer rows are prebuilt views, so nothing is bound for them.
        if (showingLoading) {
            return;
        } else if (emptyViews != null && wrappedAdapter.getItemCount() == 0) {
            return;
        }

        int headerCount = headerViews.size();

        // Footer positions pass this test but fail the row-count test below, so they are left
        // unbound.
        if (position >= headerCount) {
            int adapterItemCount = wrappedAdapter.getItemCount();
            final int wrappedPosition = position - headerCount;
            if (wrappedPosition < adapterItemCount) {
                wrappedAdapter.onBindViewHolder(holder, wrappedPosition);
                if (itemClickListener != null) {
                    // A new click handler is attached on every bind, replacing the previous one on
                    // that item view. It reports the wrapped adapter's position, not counting
                    // headers.
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            itemClickListener.onItemClick(wrappedPosition);
                        }
                    });
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        if (viewType >= ITEM_VIEW_TYPE_HEADER && viewType < ITEM_VIEW_TYPE_HEADER + headerViews.size()) {
            return new StaticViewHolder(headerViews.get(viewType - ITEM_VIEW_TYPE_HEADER));
        }
        if (viewType >= ITEM_VIEW_TYPE_FOOTER && viewType < ITEM_VIEW_TYPE_FOOTER + footerViews.size()) {
            return new StaticViewHolder(footerViews.get(viewType - ITEM_VIEW_TYPE_FOOTER));
        }
        switch (viewType) {
            case ITEM_VIEW_TYPE_EMPTY:
                // Only the first empty view is ever shown.
                v = emptyViews.get(0);
                return new StaticViewHolder(v);

            case ITEM_VIEW_TYPE_LOADING:
                v = loadingView;
                return new StaticViewHolder(v);
        }
        return wrappedAdapter.onCreateViewHolder(parent, viewType);
    }

    /**
     * For staggered grids, header and footer rows are made full span when they attach; other rows
     * keep their layout params.
     */
    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        if (lp != null && lp instanceof StaggeredGridLayoutManager.LayoutParams
                && (isFooterPosition(holder.getLayoutPosition()) || isHeaderPosition(holder.getLayoutPosition()))) {
            ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
        }
    }

    /**
     * The observer is registered on the wrapped adapter, not on this one, so it receives the
     * wrapped adapter's positions.
     */
    public void registerDataSetObserver(RecyclerView.AdapterDataObserver observer) {
        if (wrappedAdapter != null) {
            wrappedAdapter.registerAdapterDataObserver(observer);
        }
    }

    public void setCanShowEmpty(boolean canShowEmpty) {
        this.canShowEmpty = canShowEmpty;
    }

    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void showLoadingView(View loadingView) {
        this.loadingView = loadingView;
        showingLoading = true;
    }

    public void unregisterDataSetObserver(RecyclerView.AdapterDataObserver observer) {
        if (wrappedAdapter != null) {
            wrappedAdapter.unregisterAdapterDataObserver(observer);
        }
    }

    public interface ItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Holds a prebuilt view that is never bound.
     */
    class StaticViewHolder extends RecyclerView.ViewHolder {
        public StaticViewHolder(View itemView) {
            super(itemView);
        }
    }
}
