/*
 * Lists the user's collected articles page by page through BaseListActivity's paging and opens a
 * tapped one in ArticleDetailsActivity. A refresh replaces the data, a page shorter than PAGE_SIZE
 * ends load-more, and a failed refresh clears the list before the message is shown.
 */
package com.meltetec.mobile.ui;

import android.view.View;
import android.widget.AdapterView;

import com.lorsavan.support.util.DisplayUtils;
import com.lorsavan.support.db.config.ConfigUtil;
import com.meltetec.mobile.api.ApiClient;
import com.meltetec.mobile.api.OnApiResultListener;
import com.meltetec.mobile.base.BaseListActivity;
import com.meltetec.mobile.adapter.FavArticleAdapter;
import com.meltetec.mobile.adapter.base.BaseListAdapter;
import com.meltetec.mobile.entity.Article;
import com.meltetec.mobile.entity.msgevent.EventArticle;
import com.meltetec.study.R;

import java.util.List;

/**
 * 我的收藏
 */
public class FavListActivity extends BaseListActivity {

    View noDataView;

    @Override
    public int getViewRes() {
        return R.layout.activity_my_collect;
    }

    @Override
    public void initView() {
        super.initView();
        setTitle("我的收藏");
        noDataView = $(R.id.tv_collect_nodata);
        // Dividers are dropped only on displays wider than 480 pixels.
        if (DisplayUtils.getDisplayManager(context).widthPixels > 480)
            listView.setNoDivider();
    }

    @Override
    protected void loadData() {
        ApiClient.getInstance(context).getFavArticle(page, new OnApiResultListener<List<Article>>() {
            @Override
            public void success(String msg, List<Article> response) {
                adapter.addData(response, isRefresh);
                listScrollListener.setLoadmoreEnable(true, response.size() >= ApiClient.PAGE_SIZE);
                isRefresh = false;
            }

            @Override
            public void fail(String msg) {
                // Only a failed refresh clears the list; a failed load-more keeps the shown items.
                if (isRefresh)
                    adapter.clear();
                toast(msg);
            }
        });
    }

    @Override
    protected BaseListAdapter createAdapter() {
        return new FavArticleAdapter(context);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The entry's own id is saved through ConfigUtil before the id is replaced by refId.
        // ArticleDetailsActivity therefore receives the referenced article's id, and start saves
        // that id as well.
        Article data = (Article) adapter.getItem(position);
        ConfigUtil.save("" + data.getId(), data.getId());
        data.setId(data.getRefId());
        ArticleDetailsActivity.start(context, EventArticle.ARTICLE_TYPE_FAV, data);
    }
}
