/*
 * Base for a full-screen paged list on a pull-to-refresh RecyclerView: initView builds the shared
 * data list and the subclass adapter, then hands both to the list view. The list view calls back
 * with a page number whenever it needs data.
 */
package com.meltetec.study.base;

import androidx.recyclerview.widget.RecyclerView;

import com.lorsavan.support.widget.TitleBar;
import com.meltetec.study.R;
import com.meltetec.study.entity.Page;
import com.meltetec.study.widget.ptrrecyclerview.HeaderFooterAdapter;
import com.meltetec.study.widget.ptrrecyclerview.PtrRecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRListActivity extends BaseNoInitDataActivity implements HeaderFooterAdapter.ItemClickListener {
    @Override
    public int getViewRes() {
        return R.layout.activity_base_list;
    }

    protected PtrRecyclerView listView;
    protected List dataList;
    protected RecyclerView.Adapter adapter;
    protected TitleBar titleBar;
    protected int page;

    protected abstract RecyclerView.Adapter createAdapter();

    protected abstract void loadPage(int page, Page basePage);

    @Override
    public abstract void onItemClick(int i);

    @Override
    protected void initView() {
        titleBar = getTitleBar();
        listView = (PtrRecyclerView) $T(R.id.list);
        // Created before createAdapter so a subclass can build its adapter over dataList, the same
        // list later passed to the view.
        dataList = new ArrayList();
        adapter = createAdapter();
        listView.setGetDataListener(new PtrRecyclerView.GetDataListener() {
            @Override
            public void getData(int page, Page basePage) {
                BaseRListActivity.this.page = page;
                // Only page 0 shows the loading dialog; later pages load without it.
                if (page == 0) {
                    loadingDialog.show();
                }
                loadPage(page, basePage);
            }
        });
        listView.setAdapter(adapter, dataList);
        listView.setOnItemClickListener(this);
        // Runs after the adapter and listeners are set, giving subclasses a hook to adjust the
        // list.
        onViewReady();
    }

    protected void onViewReady() {

    }
}
