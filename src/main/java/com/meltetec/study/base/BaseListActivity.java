package com.meltetec.study.base;

import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.lorsavan.support.widget.ptr.PtrListView;
import com.meltetec.study.R;
import com.meltetec.study.adapter.list.BaseHolderAdapter;
import com.meltetec.study.entity.Page;
import com.meltetec.study.entity.Result;

/**
 * A screen with a title bar over a pull-to-refresh list that loads page by page (Page): the first
 * page on start, the next one when the list is scrolled to its end, the first again on refresh.
 * Subclasses give the adapter and the request of the current page, and hand its answer to
 * requestSuccess with the class of the items.
 */
public abstract class BaseListActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    protected PtrListView listView;
    protected BaseHolderAdapter adapter;
    protected Page page = new Page();
    protected boolean refreshing;
    private boolean loading;

    protected abstract BaseHolderAdapter createAdapter();

    protected abstract void requestData();

    @Override
    public int getViewRes() {
        return R.layout.activity_base_ptr_list;
    }

    @Override
    protected void initView() {
        listView = $T(R.id.ptr_list_view);
        adapter = createAdapter();
        listView.getListView().setAdapter(adapter);
        listView.getListView().setOnItemClickListener(this);
        listView.getListView().setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                if (total > 0 && first + visible >= total && !loading && page.hasMore()) {
                    request();
                }
            }
        });
    }

    @Override
    public void request() {
        loading = true;
        requestData();
    }

    /**
     * Toasts a refused answer; true when the answer is a success.
     */
    protected boolean checkResult(Result result) {
        return handleResult(result);
    }

    @Override
    public void requestSuccess(Result result, Class... recall) {
        if (checkResult(result) && recall.length > 0) {
            Page newPage = result.getPage(recall[0]);
            if (newPage != null) {
                boolean first = page.getCurrentPage() == 0;
                page.initPage(newPage);
                if (first) {
                    adapter.refresh(newPage.getDataList());
                } else {
                    adapter.loadMore(newPage.getDataList());
                }
            }
        }
        requestEnd();
    }

    @Override
    public void requestEnd() {
        loading = false;
        refreshing = false;
        listView.refreshComplete();
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }
}
