/*
 * Shows a paged list of articles for the category detail passed in through the arguments.
 * `initView` builds one shared `articles` list. The recycler view is given that list with the
 * adapter, its data listener requests each page from `ApiClient` and hands the result to
 * `recyclerView.resultSuccess`, and the click listener indexes the same list to open the tapped
 * article. The adapter binds rows from that list. `newInstance` stores the category detail under
 * the key that `initView` reads back, so instances need to be created through it.
 */
package com.meltetec.study.ui.others;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorsavan.support.img.gilde.GlideImageLoader;
import com.meltetec.study.R;
import com.meltetec.study.base.BaseNoInitDataFragment;
import com.meltetec.study.base.ActivityLayout;
import com.meltetec.study.entity.Article;
import com.meltetec.study.entity.Page;
import com.meltetec.study.entity.Result;
import com.meltetec.study.entity.StudySubCategoryDetail;
import com.meltetec.study.entity.msgevent.EventArticle;
import com.meltetec.study.net.ApiClient;
import com.meltetec.study.net.ResultCallback;
import com.meltetec.study.ui.ArticleDetailsActivity;
import com.meltetec.study.widget.ptrrecyclerview.NoRefreshRecyclerView;
import com.meltetec.study.widget.ptrrecyclerview.PtrItemClickHost;

import java.util.ArrayList;
import java.util.List;

/**
 * 他人界面 - 总结模块.
 */
@ActivityLayout(R.layout.n_other_person_summary_fragment)
public class OtherCollectSummaryFragment extends BaseNoInitDataFragment {
    private LayoutInflater inflater;
    private NoRefreshRecyclerView recyclerView;
    /**
     * Must stay the same instance for the fragment's life: `getItemCount`, `onBindViewHolder` and
     * the click listener read it, and it is the list passed to the recycler view in `setAdapter`.
     */
    private List<Article> articles;
    private ArticleAdapter adapter;
    private StudySubCategoryDetail categoryDetail;

    /**
     * Packs the category detail as a Parcelable under "key"; `initView` calls
     * `getArguments().getParcelable("key")` with no check, so a fragment built any other way has
     * no arguments to read.
     */
    public static OtherCollectSummaryFragment newInstance(StudySubCategoryDetail categoryDetail) {
        Bundle args = new Bundle();
        args.putParcelable("key", categoryDetail);
        OtherCollectSummaryFragment fragment = new OtherCollectSummaryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView(View view) {
        inflater = LayoutInflater.from(getContext());
        categoryDetail = getArguments().getParcelable("key");
        recyclerView = $T(R.id.ptrRecyclerView);
        articles = new ArrayList<>();
        adapter = new ArticleAdapter();
        // Inflated against the recycler view so it gets that parent's layout params, but with
        // attachToRoot false; the recycler view decides when to show it.
        View emptyView = inflater.inflate(R.layout.n_layout_empty_refresh_view, recyclerView, false);
        recyclerView.setEmptyView(emptyView);
        recyclerView.setGetDataListener(new NoRefreshRecyclerView.GetDataListener() {
            @Override
            public void getData(int pageIndex, Page page) {
                // Only the first page (index 0) shows the full loading view, and the success
                // callback dismisses it under the same condition; later pages load without it.
                if (pageIndex == 0) {
                    recyclerView.showLoading();
                }
                // The page object and the category id from the arguments select what the server
                // returns; `pageIndex` is captured so the callback knows which page the result
                // belongs to.
                ApiClient.getInstance().getMySummary(page, categoryDetail.getId(),
                        new ResultCallback() {
                            @Override
                            public void onSuccess(Result result) {
                                if (pageIndex == 0) {
                                    recyclerView.dismissLoadingView();
                                }
                                recyclerView.resultSuccess(pageIndex, Article.class, result);
                            }
                        });
            }
        });
        recyclerView.setAdapter(adapter, articles);
        recyclerView.setOnItemClickListener(new PtrItemClickHost.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The position indexes `articles` directly, so it relies on the recycler view
                // reporting positions in the list's order.
                Article article = articles.get(position);
                ArticleDetailsActivity.start(context, EventArticle.ARTICLE_TYPE_SUMMARY, article);
            }
        });
    }

    /**
     * Has one view type: every row is an `ArticleViewHolder`, which is why `onBindViewHolder` can
     * cast without checking.
     */
    class ArticleAdapter extends RecyclerView.Adapter {
        @Override
        public int getItemCount() {
            return articles.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            Article article = articles.get(position);
            ArticleViewHolder holder1 = (ArticleViewHolder) holder;
            // Falls back to the subject when the title is null or empty, so the title line is
            // filled from one of the two fields.
            if (!TextUtils.isEmpty(article.getTitle())) {
                holder1.titleView.setText(article.getTitle());
            } else {
                holder1.titleView.setText(article.getSubject());
            }
            holder1.descView.setText(article.getDesc());
            GlideImageLoader.Companion.getInstance().loadCircleImage(holder1.avatar.getContext(),
                    article.getAvatarUrl(), holder1.avatar);
            if (!TextUtils.isEmpty(article.getNickname())) {
                holder1.nicknameView.setText(article.getNickname());
            } else {
                // Set explicitly because holders are recycled; without it a row with no nickname
                // would keep the previous row's name.
                holder1.nicknameView.setText("");
            }
            holder1.countView.setText(article.getNumText());
            // Both branches set a colour (red when read, black otherwise), so a recycled row never
            // keeps the colour of the article it showed before.
            boolean b = article.isHasRead();
            holder1.titleView.setTextColor(
                    b ? context.getResources().getColor(R.color.color_red) : context.getResources().getColor(
                            R.color.color_black));
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ArticleViewHolder(
                    inflater.inflate(R.layout.n_layout_article_item, parent, false));
        }
    }

    class ArticleViewHolder extends RecyclerView.ViewHolder {
        TextView descView;
        ImageView avatar;
        TextView nicknameView;
        TextView titleView;
        TextView countView;
        TextView dateView;

        public ArticleViewHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.card_avatar);
            nicknameView = itemView.findViewById(R.id.card_nickname);
            titleView = itemView.findViewById(R.id.card_title);
            descView = itemView.findViewById(R.id.card_desc);
            countView = itemView.findViewById(R.id.card_read_cou);
            dateView = itemView.findViewById(R.id.card_time);
        }
    }
}
