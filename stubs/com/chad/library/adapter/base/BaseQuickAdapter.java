// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library.adapter.base.BaseQuickAdapter): the library
// is not served by the registry. Only the members the app calls: rows bound through convert, item and child
// clicks, a header and a footer strip, an empty view, and expandable rows (IExpandable) opened and closed in place.
package com.chad.library.adapter.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.entity.IExpandable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {
    public static final int HEADER_VIEW = 0x00000111;
    public static final int FOOTER_VIEW = 0x00000333;
    public static final int EMPTY_VIEW = 0x00000555;

    protected Context mContext;
    protected int mLayoutResId;
    protected LayoutInflater mLayoutInflater;
    protected List<T> mData;

    private LinearLayout mHeaderLayout;
    private LinearLayout mFooterLayout;
    private FrameLayout mEmptyLayout;
    private RecyclerView mRecyclerView;
    private OnItemClickListener mOnItemClickListener;
    private OnItemChildClickListener mOnItemChildClickListener;

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
    }

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        this.mData = data == null ? new ArrayList<>() : data;
        if (layoutResId != 0) {
            this.mLayoutResId = layoutResId;
        }
    }

    public BaseQuickAdapter(List<T> data) {
        this(0, data);
    }

    public BaseQuickAdapter(int layoutResId) {
        this(layoutResId, null);
    }

    /** Fills one data row. */
    protected abstract void convert(@NonNull K helper, T item);

    public List<T> getData() {
        return mData;
    }

    public T getItem(int position) {
        return position >= 0 && position < mData.size() ? mData.get(position) : null;
    }

    public void setNewData(List<T> data) {
        this.mData = data == null ? new ArrayList<>() : data;
        notifyDataSetChanged();
    }

    public void addData(Collection<? extends T> newData) {
        boolean wasEmpty = isEmptyViewShown();
        mData.addAll(newData);
        if (wasEmpty) {
            notifyDataSetChanged();
        } else {
            notifyItemRangeInserted(mData.size() - newData.size() + getHeaderLayoutCount(), newData.size());
        }
    }

    public void bindToRecyclerView(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
        recyclerView.setAdapter(this);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public OnItemClickListener getOnItemClickListener() {
        return mOnItemClickListener;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        mOnItemChildClickListener = listener;
    }

    public OnItemChildClickListener getOnItemChildClickListener() {
        return mOnItemChildClickListener;
    }

    // ---- header, footer, empty view ----

    public int getHeaderLayoutCount() {
        return mHeaderLayout == null || mHeaderLayout.getChildCount() == 0 ? 0 : 1;
    }

    private int getFooterLayoutCount() {
        return mFooterLayout == null || mFooterLayout.getChildCount() == 0 ? 0 : 1;
    }

    public int addHeaderView(View header) {
        if (mHeaderLayout == null) {
            mHeaderLayout = newStrip(header.getContext());
        }
        mHeaderLayout.addView(header);
        notifyDataSetChanged();
        return mHeaderLayout.getChildCount() - 1;
    }

    public int addFooterView(View footer) {
        if (mFooterLayout == null) {
            mFooterLayout = newStrip(footer.getContext());
        }
        mFooterLayout.addView(footer);
        notifyDataSetChanged();
        return mFooterLayout.getChildCount() - 1;
    }

    public void removeAllFooterView() {
        if (getFooterLayoutCount() == 0) {
            return;
        }
        mFooterLayout.removeAllViews();
        notifyDataSetChanged();
    }

    public void setEmptyView(View emptyView) {
        if (mEmptyLayout == null) {
            mEmptyLayout = new FrameLayout(emptyView.getContext());
            mEmptyLayout.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        mEmptyLayout.removeAllViews();
        mEmptyLayout.addView(emptyView);
        notifyDataSetChanged();
    }

    public View getEmptyView() {
        return mEmptyLayout;
    }

    private boolean isEmptyViewShown() {
        return mEmptyLayout != null && mEmptyLayout.getChildCount() > 0 && mData.isEmpty();
    }

    private static LinearLayout newStrip(Context context) {
        LinearLayout strip = new LinearLayout(context);
        strip.setOrientation(LinearLayout.VERTICAL);
        strip.setLayoutParams(new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return strip;
    }

    // ---- RecyclerView.Adapter ----

    @Override
    public int getItemCount() {
        if (isEmptyViewShown()) {
            return 1;
        }
        return getHeaderLayoutCount() + mData.size() + getFooterLayoutCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (isEmptyViewShown()) {
            return EMPTY_VIEW;
        }
        int headers = getHeaderLayoutCount();
        if (position < headers) {
            return HEADER_VIEW;
        }
        int index = position - headers;
        if (index < mData.size()) {
            return getDefItemViewType(index);
        }
        return FOOTER_VIEW;
    }

    /** View type of the data row at index (in getData()). */
    protected int getDefItemViewType(int index) {
        return 0;
    }

    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        mLayoutInflater = LayoutInflater.from(mContext);
        switch (viewType) {
            case HEADER_VIEW:
                return createBaseViewHolder(detach(mHeaderLayout));
            case FOOTER_VIEW:
                return createBaseViewHolder(detach(mFooterLayout));
            case EMPTY_VIEW:
                return createBaseViewHolder(detach(mEmptyLayout));
            default:
                K holder = onCreateDefViewHolder(parent, viewType);
                if (mOnItemClickListener != null) {
                    holder.itemView.setOnClickListener(v -> {
                        int position = holder.getAdapterPosition();
                        if (position != RecyclerView.NO_POSITION && mOnItemClickListener != null) {
                            mOnItemClickListener.onItemClick(this, v, position - getHeaderLayoutCount());
                        }
                    });
                }
                return holder;
        }
    }

    private static View detach(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return view;
    }

    protected K onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return createBaseViewHolder(parent, mLayoutResId);
    }

    protected K createBaseViewHolder(ViewGroup parent, int layoutResId) {
        return createBaseViewHolder(mLayoutInflater.inflate(layoutResId, parent, false));
    }

    @SuppressWarnings("unchecked")
    protected K createBaseViewHolder(View view) {
        BaseViewHolder holder = new BaseViewHolder(view);
        holder.setAdapter(this);
        return (K) holder;
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        switch (holder.getItemViewType()) {
            case HEADER_VIEW:
            case FOOTER_VIEW:
            case EMPTY_VIEW:
                break;
            default:
                holder.setAdapter(this);
                convert(holder, getItem(position - getHeaderLayoutCount()));
        }
    }

    /** Header, footer and empty rows take the whole width of a grid. */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mRecyclerView = recyclerView;
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            GridLayoutManager grid = (GridLayoutManager) manager;
            GridLayoutManager.SpanSizeLookup rows = grid.getSpanSizeLookup();
            // In this stub, data rows keep the span given by the grid's earlier lookup. The
            // library instead gives each data row a span of 1 unless the adapter's own
            // setSpanSizeLookup was used.
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int type = getItemViewType(position);
                    if (type == HEADER_VIEW || type == FOOTER_VIEW || type == EMPTY_VIEW) {
                        return grid.getSpanCount();
                    }
                    return rows.getSpanSize(position);
                }
            });
        }
    }

    void dispatchChildClick(BaseViewHolder holder, View view) {
        int position = holder.getAdapterPosition();
        if (position != RecyclerView.NO_POSITION && mOnItemChildClickListener != null) {
            mOnItemChildClickListener.onItemChildClick(this, view, position - getHeaderLayoutCount());
        }
    }

    // ---- expandable rows ----

    private IExpandable<?> expandableAt(int index) {
        T item = getItem(index);
        return item instanceof IExpandable ? (IExpandable<?>) item : null;
    }

    /** Inserts items at index, each followed by the rows of its own open children. */
    @SuppressWarnings("unchecked")
    private int insertVisible(int index, List<?> items) {
        int count = 0;
        for (Object item : items) {
            mData.add(index + count, (T) item);
            count++;
            if (item instanceof IExpandable) {
                IExpandable<?> child = (IExpandable<?>) item;
                if (child.isExpanded() && child.getSubItems() != null) {
                    count += insertVisible(index + count, child.getSubItems());
                }
            }
        }
        return count;
    }

    /** Number of rows an open item shows below itself. */
    private static int visibleBelow(IExpandable<?> expandable) {
        if (!expandable.isExpanded() || expandable.getSubItems() == null) {
            return 0;
        }
        int count = 0;
        for (Object child : expandable.getSubItems()) {
            count++;
            if (child instanceof IExpandable) {
                count += visibleBelow((IExpandable<?>) child);
            }
        }
        return count;
    }

    private static void openTree(IExpandable<?> expandable) {
        expandable.setExpanded(true);
        if (expandable.getSubItems() != null) {
            for (Object child : expandable.getSubItems()) {
                if (child instanceof IExpandable) {
                    openTree((IExpandable<?>) child);
                }
            }
        }
    }

    private void notifyExpanded(int position, int inserted, boolean animate) {
        if (animate) {
            notifyItemChanged(position);
            notifyItemRangeInserted(position + 1, inserted);
        } else {
            notifyDataSetChanged();
        }
    }

    /** Opens the row at adapter position: its children (and their open children) appear below it. */
    public int expand(int position, boolean animate) {
        IExpandable<?> expandable = expandableAt(position - getHeaderLayoutCount());
        if (expandable == null) {
            return 0;
        }
        int inserted = 0;
        if (!expandable.isExpanded()) {
            expandable.setExpanded(true);
            if (expandable.getSubItems() != null) {
                inserted = insertVisible(position - getHeaderLayoutCount() + 1, expandable.getSubItems());
            }
        }
        notifyExpanded(position, inserted, animate);
        return inserted;
    }

    /** Closes the row at adapter position: every row shown below it through it is removed. */
    public int collapse(int position, boolean animate) {
        int index = position - getHeaderLayoutCount();
        IExpandable<?> expandable = expandableAt(index);
        if (expandable == null) {
            return 0;
        }
        int removed = visibleBelow(expandable);
        mData.subList(index + 1, index + 1 + removed).clear();
        expandable.setExpanded(false);
        if (animate) {
            notifyItemChanged(position);
            notifyItemRangeRemoved(position + 1, removed);
        } else {
            notifyDataSetChanged();
        }
        return removed;
    }

    /** Opens the row at adapter position and every row under it, at all levels. */
    public int expandAll(int position, boolean animate) {
        int index = position - getHeaderLayoutCount();
        IExpandable<?> expandable = expandableAt(index);
        if (expandable == null) {
            return 0;
        }
        mData.subList(index + 1, index + 1 + visibleBelow(expandable)).clear();
        openTree(expandable);
        int inserted = expandable.getSubItems() == null ? 0 : insertVisible(index + 1, expandable.getSubItems());
        // Rows may have been both removed and added under it, so the whole list is redrawn.
        notifyDataSetChanged();
        return inserted;
    }

    /** Opens every row of the list, at all levels. */
    public void expandAll() {
        for (int index = mData.size() - 1; index >= 0; index--) {
            IExpandable<?> expandable = expandableAt(index);
            if (expandable == null) {
                continue;
            }
            mData.subList(index + 1, index + 1 + visibleBelow(expandable)).clear();
            openTree(expandable);
            if (expandable.getSubItems() != null) {
                insertVisible(index + 1, expandable.getSubItems());
            }
        }
        notifyDataSetChanged();
    }
}
