/*
 * Shows a paged list of summary articles and opens an article's detail screen on tap. loadData
 * picks a cached or plain callback for each page, and createAdapter supplies the ArticleAdapter
 * that the item-click handler casts back to.
 */
package com.meltetec.mobile.ui.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.lorsavan.support.util.DisplayUtils;
import com.meltetec.mobile.adapter.ArticleAdapter;
import com.meltetec.mobile.adapter.base.BaseListAdapter;
import com.meltetec.mobile.api.ApiClient;
import com.meltetec.mobile.base.BaseListFragment;
import com.meltetec.mobile.entity.Article;
import com.meltetec.mobile.entity.msgevent.EventArticle;
import com.meltetec.mobile.ui.ArticleDetailsActivity;

public class SummaryFragment extends BaseListFragment {

	public static SummaryFragment newInstance() {
		return new SummaryFragment();
	}

	@Override
	public void initView(View view) {
		super.initView(view);

		if (DisplayUtils.getDisplayManager(activity).widthPixels > 480) listView.setNoDivider();
	}

	@Override
	protected void loadData() {
		// Only the first page, loaded while the list is empty, uses the cache callback keyed
		// "CACHE_SUMMARY_ARTICLE"; every other load uses the plain callback.
		if (isFirstPage && adapter.getCount() == 0) {
			ApiClient.getInstance(activity).getSummaryArticle(page, new SummaryCacheCallback(this, "CACHE_SUMMARY_ARTICLE"));
		} else {
			ApiClient.getInstance(activity).getSummaryArticle(page, new SummaryCallback(this));
		}
	}

	@Override
	protected BaseListAdapter createAdapter() {
		return new ArticleAdapter(activity);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ArticleAdapter adp = (ArticleAdapter) this.adapter;
		// This list adds no header, so the click position indexes the adapter directly. The item
		// is marked as read before its detail screen opens.
		adp.hasRead(position);
		Article article = (Article) adapter.getItem(position);
		ArticleDetailsActivity.start(activity, EventArticle.ARTICLE_TYPE_SUMMARY,
				article);
	}

}
