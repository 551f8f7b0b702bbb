/*
 * Wraps a HeaderRecyclerView in a FrameLayout and adds paged loading, with a default empty view
 * and load-more triggered by scrolling. setAdapter stores the adapter and the list it shows, then
 * asks GetDataListener for the first page. Scrolling to the last adapter item sets the loading
 * flag and either calls LoadingMoreListener or shows a footer and requests a type-2 load. The
 * caller reports the response through resultSuccess, which appends the page's items to the shared
 * list, replaces the paging state and stops further loads once the page has no more data.
 * setAdapter must run before resultSuccess, because resultSuccess uses the stored list and adapter
 * without a null check.
 */
package com.meltetec.study.widget.ptrrecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.meltetec.study.R;
import com.meltetec.study.commons.AudioRepository;
import com.meltetec.study.entity.Page;
import com.meltetec.study.entity.Result;
import com.meltetec.study.util.ToastUtil;

import java.util.List;

public class NoRefreshRecyclerView extends FrameLayout {

    private Context context;
    private LayoutInflater layoutInflater;
    private HeaderRecyclerView recyclerView;
    private Page page;              // 分页
    /**
     * Set on reaching the end of the list and cleared only by loadingMoreComplete, so one
     * load-more is in flight at a time.
     */
    private boolean loading;            // 是否正在加载
    private boolean canLoadingMore = true;  //是否可以加载更多(默认可以)
    /**
     * Only ever changed to 2, on the first scroll-triggered load through GetDataListener, and it
     * is never set back to 0.
     */
    private int loadType = 0;     // 0正常 2加载更多
    private RecyclerView.Adapter adapter;
    private List dataList;          // 数据源
    private View footerView;
    private LinearLayoutManager layoutManager;
    private GetDataListener getDataListener;
    private View emptyView;
    private LoadingMoreListener loadingMoreListener;

    public NoRefreshRecyclerView(Context context) {
        this(context, null);
    }

    public NoRefreshRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NoRefreshRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
        page = new Page();
        page.initPage();

        layoutInflater.inflate(R.layout.layout_no_refresh_recyclerview, this, true);
        recyclerView = findViewById(R.id.recycler_view);
        layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        // 设置空布局
        emptyView = layoutInflater.inflate(R.layout.default_empty_view, this, false);
        AudioRepository.setEmptyViewTextAndImg(emptyView, 0, "神马都没有");
        // Later String and int setEmptyView overloads edit this default view, not one passed to
        // setEmptyView(View).
        setEmptyView(emptyView);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (canLoadingMore && !loading) {
                    if (adapter == null) {
                        return;
                    }
                    int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();//最后一个可见条目位置
                    // Fires only when the last visible position is the final adapter item. With 10
                    // items, position 9 triggers a load and position 8 does not; an empty adapter
                    // never triggers one.
                    if (adapter.getItemCount() > 0 && lastVisibleItemPosition == adapter.getItemCount() - 1) {
                        loading = true;
                        // With a LoadingMoreListener the caller loads the data itself, so loadType
                        // is left unchanged and GetDataListener is not called.
                        if(loadingMoreListener != null) {   // 设置了addFootView的方式
                            loadingMoreListener.loadingMore();
                        }else {     // 底部默认添加一格footView
                            if (footerView == null) {
                                // Inflated and added once, then reused by later load-mores.
                                footerView = layoutInflater.inflate(R.layout.press_loading, null);
                                addFooterView(footerView);
                            }
                            loadType = 2;
                            if (getDataListener != null) {
                                getDataListener.getData(loadType, page);
                            }
                        }
                        // Both paths show the footer if one exists; loadingMoreComplete hides it
                        // again.
                        if (footerView != null) {
                            footerView.setVisibility(VISIBLE);
                        }
                    }
                }
            }
        });
    }

    public void addFooterView(View view){
        recyclerView.addFooterView(view);
    }

    public void addHeaderView(View view) {
        recyclerView.addHeaderView(view);
    }

    /**
     * 关闭加载对话框
     */
    public void dismissLoadingView() {
        // Without an adapter, no loading view has been shown, so there is nothing to close.
        if (adapter == null) {
            return;
        }
        recyclerView.dismissLoadingView();
    }

    /**
     * 关闭加载更多
     */
    public void loadingMoreComplete() {
        loading = false;
        if(footerView != null) {
            // INVISIBLE keeps the footer's space in the list.
            footerView.setVisibility(INVISIBLE);
        }
    }

    /**
     * @param view
     */
    public void removeFooterView(View view) {
        recyclerView.removeFooterView(view);
    }

    /**
     * @param view
     */
    public void removeHeaderView(View view) {
        recyclerView.removeHeaderView(view);
    }

    /**
     * 通知适配器更新
     * @param type
     * @param clazz
     * @param result
     */
    public void resultSuccess(int type, Class clazz, Result result) {
        if (result.isResult()) {
            // A result is appended only if its type matches the current loadType. Once loadType is
            // 2, a late type-0 result is dropped, but the checks below still run for it.
            if (loadType == type) {
                Page pag = result.getPage(clazz);
                if (pag != null) {
                    dataList.addAll(pag.getDataList());
                    adapter.notifyDataSetChanged();//通知数据源改变
                    page.initPage(pag);
                }
            }
        }
        // hasMore reads the stored page, which changes only when a result is appended.
        if (!page.hasMore()) {
            setCanLoadingMore(false);   // 没有更多数据，不可继续上拉加载
        }
        // Only a type-2 result clears the loading flag; a type-0 result leaves it as it is.
        if (type == 2) {
            loadingMoreComplete();
        }
        // The empty view can appear only after a response has come back, even a failed one, so an
        // empty list is not shown as empty while the first load runs.
        recyclerView.setCanShowEmptyView(true);
    }

    /**
     * 1.适配器
     * 2.数据源
     * @param adapter
     * @param dataList
     */
    public void setAdapter(RecyclerView.Adapter adapter, List dataList) {
        this.adapter = adapter;
        this.dataList = dataList;
        // The first load uses the current loadType, which is 2 if a scroll load has already
        // happened.
        recyclerView.setAdapter(adapter);
        // 加载数据
        if(getDataListener != null) {
            getDataListener.getData(loadType, page);
        }
    }

    /**
     * 设置是否可以上拉加载更多
     * @param b
     */
    public void setCanLoadingMore(Boolean b) {
        // Unboxes the Boolean, so passing null throws a NullPointerException.
        this.canLoadingMore = b;
    }

    /**
     * 默认空布局中的特殊界面
     * @param resId
     */
    public void setEmptyView(int resId) {
        AudioRepository.setEmptyViewTextAndImg(emptyView, resId, "神马都没有");
    }

    /**
     * 默认空布局中的特殊界面
     * @param resId
     * @param msg
     */
    public void setEmptyView(int resId, String msg) {
        AudioRepository.setEmptyViewTextAndImg(emptyView, resId, msg);
    }

    /**
     * 包含特殊界面
     * @param emptyView
     */
    public void setEmptyView(View emptyView) {
        recyclerView.setEmptyView(emptyView);
    }

    /**
     * 默认空布局中的特殊界面
     * @param msg
     */
    public void setEmptyView(String msg) {
        AudioRepository.setEmptyViewTextAndImg(emptyView, 0, msg);
    }

    public void setGetDataListener(GetDataListener listener){
        getDataListener = listener;
    }

    public void setLoadingMoreData(LoadingMoreListener loadingMoreListener) {
        // Each call inflates and adds a new footer and replaces the stored reference, so only the
        // latest footer is shown and hidden.
        footerView = layoutInflater.inflate(R.layout.press_loading, null);
        addFooterView(footerView);
        this.loadingMoreListener = loadingMoreListener;
    }

    /**
     * 添加子item点击事件监听
     * @param listener
     */
    public void setOnItemClickListener(PtrItemClickHost.OnItemClickListener listener) {
        recyclerView.setOnItemClickListener(listener);
    }

    /**
     * 使用默认加载样式
     */
    public void showLoading() {
        showLoading(null);
    }

    /**
     * 使用自定义加载样式
     * @param loadingView
     */
    public void showLoading(View loadingView) {
        // Needs an adapter, as dismissLoadingView does; before setAdapter the call does nothing.
        if (adapter == null) {
            return;
        }
        recyclerView.showLoadingView(loadingView);
    }

    /**
     * 封装toast
     * @param message
     */
    public void showToast(String message) {
        ToastUtil.showToast(context, message);
    }

    /**
     * type is 0 for the first load and 2 for a load-more; page carries the paging state passed to
     * the request.
     */
    public interface GetDataListener{
        void getData(int type,Page page);
    }

    public interface LoadingMoreListener{
        void loadingMore();
    }
}
