/*
 * List fragment base that connects a PtrRecyclerView to a subclass's adapter and paged loading
 * once the view is built and the fragment is visible. When the list asks for a page, the listener
 * records requestPage, shows loading for page 0 and calls loadData. A subclass builds its request
 * with getDataCallback, whose success passes the result, that page and getEntityClass to
 * listView.resultSuccess. ListAdapter counts dataList, the same list handed to the
 * PtrRecyclerView.
 */
package com.meltetec.study.base;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.meltetec.study.R;
import com.meltetec.study.entity.Page;
import com.meltetec.study.entity.Result;
import com.meltetec.study.net.ResultCallback;
import com.meltetec.study.widget.ptrrecyclerview.PtrItemClickHost;
import com.meltetec.study.widget.ptrrecyclerview.PtrRecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRListFragment extends BaseNoInitDataFragment implements PtrItemClickHost.OnItemClickListener {

    protected PtrRecyclerView listView;
    protected RecyclerView.Adapter adapter;
    protected List dataList;
    /**
     * Set by each getData call and read by getDataCallback, so get the callback from within
     * loadData.
     */
    protected int requestPage;

    @Override
    protected void loadOnVisible() {
        // Runs at most once per view. initView and setUserVisibleHint both call it, and
        // whichever comes second starts loading.
        if (dataRequested) return;
        if (visibleToUser && viewReady) {
            dataRequested = true;
            adapter = createAdapter();
            listView.setGetDataListener(new PtrRecyclerView.GetDataListener() {
                @Override
                public void getData(int pageIndex, Page page) {
                    requestPage = pageIndex;
                    if (pageIndex == 0) listView.showLoading();
                    loadData(pageIndex, page);
                }
            });
            listView.setAdapter(adapter, dataList);
            listView.setOnItemClickListener(this);
        }
    }

    protected abstract RecyclerView.Adapter createAdapter();

    /**
     * Unchecked cast to whatever type the caller expects.
     */
    protected <T> T getItem(int position) {
        return (T) dataList.get(position);
    }

    protected abstract Class<?> getEntityClass();

    protected abstract void loadData(int requestPage, Page page);

    @Override
    public int getViewRes() {
        return R.layout.fragment_list;
    }

    @Override
    public abstract void onItemClick(int position);

    public abstract class ListAdapter extends RecyclerView.Adapter {
        protected ListAdapter() {
        }

        @Override
        public int getItemCount() {
            return dataList.size();
        }
    }

    public abstract class ItemHolder extends RecyclerView.ViewHolder {
        public ItemHolder(View v) {
            super(v);
        }
    }

    private ResultCallback dataCallback;

    protected ResultCallback getDataCallback() {
        // Created for each request. It keeps the page that was requested when it was created, so
        // the response is applied to that page.
        final int page = requestPage;
        dataCallback = new ResultCallback() {
            @Override
            public void onSuccess(Result result) {
                if (page == 0) {
                    // Only page 0 showed the full loading view, so only its response dismisses it.
                    listView.dismissLoadingView();
                }
                listView.resultSuccess(page, getEntityClass(), result);
            }
        };
        return dataCallback;
    }

    private boolean viewReady;
    private boolean dataRequested;

    @Override
    protected void initView(View v) {
        listView = $T(R.id.list);
        dataList = new ArrayList();
        viewReady = true;
        // Reset for each new view, so a recreated view loads its list again.
        dataRequested = false;
        loadOnVisible();
    }
}
