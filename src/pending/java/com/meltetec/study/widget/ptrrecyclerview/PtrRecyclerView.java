/*
 * A FrameLayout that inflates a pull-to-refresh container around a HeaderRecyclerView and drives
 * paged loading. Requests go out through GetDataListener with a request type and the shared Page.
 * Results come back through resultSuccess, which appends to the caller's data list, updates the
 * Page and ends the refresh or load-more state. Refresh can be handed to a RefreshListener and
 * paging to a LoadMoreListener instead. Scrolling to the last row requests the next page while
 * paging is allowed and no page load is running. Only the two-argument constructor builds the
 * layout and listeners.
 */
package com.meltetec.study.widget.ptrrecyclerview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorsavan.support.util.ToastHelper;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import com.meltetec.study.R;
import com.meltetec.study.entity.Page;
import com.meltetec.study.entity.Result;

import java.util.List;

/**
 * 下拉刷新＋分页＋重写添加头部和底部视图＋添加空视图
 */
public class PtrRecyclerView extends FrameLayout {
    private RecyclerView.Adapter adapter;
    private Context context;
    private LayoutInflater layoutInflater;

    private DataInterceptor dataInterceptor;
    private GetDataListener getDataListener;

    private HeaderRecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private PtrClassicFrameLayout ptrLayout;
    private View footerLoadingView;
    private View emptyView;
    private RefreshListener refreshListener;
    private LoadMoreListener loadMoreListener;
    /**
     * Paging state sent with each request. initPage() resets it, and initPage(pageData) loads it
     * from a result.
     */
    private Page page;

    /**
     * The caller's list, expected to be the one the adapter reads; results are added to it in
     * place.
     */
    private List dataList;
    //是否可以进行分页
    private boolean canLoadingMore = true;
    //是否正在分页
    private boolean loadingMore;
    //请求类型 0是初始化 1是下拉刷新 2是分页
    private int requestType = 0;
    private boolean pendingFlag = false;

    public PtrRecyclerView(Context context) {
        super(context);
    }

    /**
     * The layout must be inflated before the two findViewById calls, or they would find nothing.
     */
    public PtrRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
        page = new Page();
        page.initPage();

        layoutInflater.inflate(R.layout.view_ptr_recyclerview, this, true);
        recyclerView = findViewById(R.id.ptr_ryv_recycler_view);
        ptrLayout = findViewById(R.id.ptr_ryv_layout);

        layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        layoutManager.setSmoothScrollbarEnabled(true);
        recyclerView.setLayoutManager(layoutManager);
        //初始化空视图
        emptyView = layoutInflater.inflate(R.layout.view_empty, this, false);
        bindEmptyView(emptyView, 0, "神马都没有");
        setEmptyView(emptyView);
        //1.初始化下拉刷新
        ptrLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                requestType = 1;
                if (refreshListener != null) {
                    refreshListener.onRefresh();
                } else {
                    page.initPage();
                    loadingMoreComplete();
                    setCanLoadingMore(true);
                    if (getDataListener != null) {
                        getDataListener.getData(requestType, page);
                    }
                }
            }
        });
        //2.分页
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (!canLoadingMore) {
                    return;
                }
                if (loadingMore || adapter == null) {
                    return;
                }
                int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                if (adapter.getItemCount() > 0 && lastVisibleItemPosition == adapter.getItemCount() - 1) {
                    loadingMore = true;
                    if (loadMoreListener != null) {
                        requestType = 2;
                        loadMoreListener.loadingMore();
                    } else {
                        // The footer is created lazily on the first automatic page load.
                        // getDataListener must be set on this path.
                        if (footerLoadingView == null) {
                            footerLoadingView = layoutInflater.inflate(R.layout.view_loading_footer, null);
                            addFooterView(footerLoadingView);
                        }
                        requestType = 2;
                        getDataListener.getData(requestType, page);
                    }
                    if (footerLoadingView != null) {
                        footerLoadingView.setVisibility(VISIBLE);
                    }

                }
            }
        });
    }

    public PtrRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * An image resource of 0 or empty text leaves the view's current image or text.
     */
    private void bindEmptyView(View view, int imageRes, String text) {
        ImageView imageView = view.findViewById(R.id.empty_imgv_image);
        TextView textView = view.findViewById(R.id.empty_tv_text);
        if (imageRes != 0) {
            imageView.setImageResource(imageRes);
        }
        if (!TextUtils.isEmpty(text)) {
            textView.setText(text);
        }
    }

    public void addFooterView(View view) {
        recyclerView.addFooterView(view);
    }

    public void addHeaderView(View view) {
        recyclerView.addHeaderView(view);
    }

    public void addInterpolatorDataChange(DataInterceptor dataInterceptor) {
        this.dataInterceptor = dataInterceptor;
    }

    public void dismissLoadingView() {
        if (adapter == null) {
            return;
        }
        recyclerView.dismissLoadingView();
    }

    public LinearLayoutManager getLayoutManager() {
        return layoutManager;
    }

    public Page getPage() {
        return page;
    }

    public HeaderRecyclerView getRecyclerView() {
        return recyclerView;
    }

    /**
     * INVISIBLE hides the footer but keeps its space in the list.
     */
    public void loadingMoreComplete() {
        loadingMore = false;
        if (footerLoadingView != null) {
            footerLoadingView.setVisibility(INVISIBLE);

        }

    }

    public void onRefreshComplete() {
        ptrLayout.refreshComplete();
    }

    /**
     * Does the same reset as a pull-to-refresh without a listener. getDataListener must be set.
     */
    public void refreshList() {
        requestType = 1;
        page.initPage();
        loadingMoreComplete();
        setCanLoadingMore(true);
        getDataListener.getData(requestType, page);
    }

    public void removeFooterView(View view) {
        recyclerView.removeFooterView(view);
    }

    public void removeHeaderView(View view) {
        recyclerView.removeHeaderView(view);
    }

    @SuppressWarnings("unchecked")
    public void resultSuccess(int requestType, Class entryClass, Result result) {
        if (result.isResult() && this.requestType == requestType) {

            Page pageData = result.getPage(entryClass);
            if (requestType == 1) {
                if (dataList != null) {
                    dataList.clear();
                }
            }
            if (pageData != null) {
                if (dataInterceptor != null) {
                    // The interceptor's list replaces the page's list unless it returns null.
                    pageData.setDataList(dataInterceptor.beforeChangeData(pageData.getDataList()) == null ? pageData.getDataList() : dataInterceptor.beforeChangeData(pageData.getDataList()));
                }
                if (pageData.getDataList() != null) {
                    if (dataList != null) {
                        dataList.addAll(pageData.getDataList());
                    }
                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                // The shared page is updated only after a result is applied, so hasMore below
                // reflects the last applied page.
                page.initPage(pageData);

            }
        }
        if (!page.hasMore()) {
            setCanLoadingMore(false);
        }
        if (requestType == 1) {
            onRefreshComplete();
        }
        if (requestType == 2) {
            loadingMoreComplete();
        }

        recyclerView.setCanShowEmptyView(true);
    }

    /**
     * Setting the adapter sends a request with the current request type, which is 0 on first use.
     */
    public void setAdapter(RecyclerView.Adapter adapter, List dataList) {
        this.adapter = adapter;
        this.dataList = dataList;
        recyclerView.setAdapter(adapter);
        if (getDataListener != null) {
            getDataListener.getData(this.requestType, this.page);
        }

    }

    public void setCanLoadingMore(Boolean canLoadingMore) {
        this.canLoadingMore = canLoadingMore;

    }

    public void setEmptyView(int imageRes, String text) {
        bindEmptyView(emptyView, imageRes, text);
    }

    public void setEmptyView(View view) {
        recyclerView.setEmptyView(view);
    }

    public void setGetDataListener(GetDataListener getDataListener) {
        this.getDataListener = getDataListener;
    }

    /**
     * Creates and adds the footer up front, so the lazy creation in the scroll listener is
     * skipped; later page loads go to this listener.
     */
    public void setLoadingMoreData(LoadMoreListener loadMoreListener) {
        footerLoadingView = layoutInflater.inflate(R.layout.view_loading_footer, null);
        addFooterView(footerLoadingView);
        this.loadMoreListener = loadMoreListener;
    }

    public void setOnItemClickListener(HeaderFooterAdapter.ItemClickListener itemClickListener) {
        recyclerView.setOnItemClickListener(itemClickListener);
    }

    public void setPtrRefresh(RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    public void showLoading() {
        showLoading(null);
    }

    /**
     * Does nothing before setAdapter. A null view gets the default loading layout.
     */
    public void showLoading(View view) {
        if (adapter == null) {
            return;
        }
        recyclerView.showLoadingView(view);
    }

    public void showToast(String text) {
        ToastHelper.INSTANCE.showText(text);
    }

    /**
     * Returning null keeps the page's original list.
     */
    public interface DataInterceptor {
        <E> List<E> beforeChangeData(List<E> dataList);

    }

    public interface GetDataListener {
        void getData(int requestType, Page page);
    }

    public interface LoadMoreListener {
        void loadingMore();
    }

    public interface RefreshListener {
        void onRefresh();
    }
}
