/*
 * Shows a pull-to-refresh list of articles, either for one category (detail type 0) or for the
 * user's followed list (any other type). Loaded items go through an interceptor that marks as read
 * the articles whose id is saved in ConfigUtil. Tapping a row saves its id, rebinds the row and
 * opens ArticleDetailsActivity. Each row shows title or subject, description, a round avatar,
 * nickname and count. When the detail type is 1, the row's action button toggles the collection
 * state through toggleCollect.
 */
package com.meltetec.study.ui.fragment.study;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorsavan.support.db.config.ConfigUtil;
import com.lorsavan.support.img.gilde.GlideImageLoader;
import com.meltetec.study.R;
import com.meltetec.study.base.BaseRListFragment;
import com.meltetec.study.commons.AudioRepository;
import com.meltetec.study.entity.Article;
import com.meltetec.study.entity.Page;
import com.meltetec.study.entity.Result;
import com.meltetec.study.entity.StudySubCategoryDetail;
import com.meltetec.study.entity.msgevent.EventArticle;
import com.meltetec.study.network.ApiClient;
import com.meltetec.study.network.ResultCallback;
import com.meltetec.study.ui.ArticleDetailsActivity;
import com.meltetec.study.widget.ptrrecyclerview.PtrRecyclerView;

import java.util.List;

/**
 * 文章列表
 * <p>
 * 说明：复用于分类文章列表和我的关注列表
 */
public class SummaryNewDetailFragment extends BaseRListFragment {
    /**
     * Its type picks the source in loadData (0 means a category) and shows the action button when
     * it is 1.
     */
    private StudySubCategoryDetail subCategoryDetail;
    private LayoutInflater inflater;

    @Override
    protected void onArgumentsReady(Bundle arguments) {
        subCategoryDetail = arguments.getParcelable(paramKeyPrefix + "0");
        inflater = LayoutInflater.from(getContext());
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        return new ArticleAdapter();
    }

    @Override
    protected Class<?> getEntityClass() {
        return Article.class;
    }

    @Override
    protected void loadData(int next, Page page) {
        // Type 0 loads the category's articles by id. Every other type loads the followed list
        // with "3" and no category id.
        if (subCategoryDetail.getType() == 0) {
            ApiClient.getInstance().getNewSummaryArticle(page, subCategoryDetail.getId(), getDataCallback());
        } else {
            ApiClient.getInstance().
                    getMyAttention(page, "3", getDataCallback());
        }
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // Article ids are numbers, so they are turned into strings to match the keys saved in
        // onItemClick. For example, id 42 is looked up under "42".
        listView.addInterpolatorDataChange(new PtrRecyclerView.DataChangeInterceptor() {
            @Override
            public <E> List<E> beforeChangeData(List<E> list) {
                List<Article> articleList = (List<Article>) list;
                for (Article article : articleList) {
                    String id = article.getId() + "";
                    if (ConfigUtil.exist(id)) {
                        article.setHasRead(true);
                    }
                }
                return list;
            }
        });
    }

    @Override
    public void onItemClick(int position) {
        // Saves the id string as key with the numeric id as value, then rebinds the row so its
        // read color shows before the details screen opens with the summary article type.
        Article article = (Article) getItem(position);
        article.setHasRead(true);
        ConfigUtil.save(article.getId() + "", article.getId());
        adapter.notifyItemChanged(position);
        ArticleDetailsActivity.start(hostActivity, EventArticle.ARTICLE_TYPE_SUMMARY, article);
    }

    class ArticleAdapter extends RecyclerView.Adapter {

        @Override
        public int getItemCount() {
            return dataList.size();
        }

        /**
         * Every row uses the same layout, so viewType is not consulted.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = inflater.inflate(R.layout.item_summary_new, parent, false);
            return new ArticleHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
            final Article article = (Article) getItem(position);
            ArticleHolder articleHolder = (ArticleHolder) holder;

            //有标题时显示标题，否则显示主题
            if (!TextUtils.isEmpty(article.getTitle())) {
                articleHolder.title.setText(article.getTitle());
            } else {
                articleHolder.title.setText(article.getSubject());
            }

            //根据阅读状态决定标题颜色
            articleHolder.title.setTextColor(article.isHasRead()
                    ? hostActivity.getResources().getColor(R.color.colorDesc)
                    : hostActivity.getResources().getColor(R.color.deep_desc));

            articleHolder.desc.setText(article.getDesc());
            GlideImageLoader.Companion.getInstance()
                    .loadCircleImage(hostActivity, article.getAvatarUrl(), articleHolder.avatar);

            // The nickname and the avatar both get a listener tied to the article's uid, so
            // tapping either acts on the same user id.
            AudioRepository.setOtherClickListener(hostActivity, articleHolder.nickname, article.getUid());
            AudioRepository.setOtherClickListener(hostActivity, articleHolder.avatar, article.getUid());
            // A null or empty nickname is set to an empty string, so a recycled row does not keep
            // the previous article's name.
            if (!TextUtils.isEmpty(article.getNickname())){
                articleHolder.nickname.setText(article.getNickname());
            } else {
                articleHolder.nickname.setText("");
            }

            articleHolder.numText.setText(article.getNumText());

            //根据阅读状态再次设置标题颜色
            articleHolder.title.setTextColor(article.isHasRead()
                    ? hostActivity.getResources().getColor(R.color.colorAccent)
                    : hostActivity.getResources().getColor(R.color.dark_text));

            //如果是我的关注显示取消收藏的开关
            if (subCategoryDetail.getType() == 1){
                // The label reads "收藏" once the item has been removed and "取消收藏" while it is still
                // collected. The listener is set again on each bind, with the current article and
                // position.
                articleHolder.actionView.setVisibility(View.VISIBLE);
                articleHolder.actionView.setText(article.isCancel() ? "收藏" : "取消收藏");
                articleHolder.actionView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //执行收藏或取消收藏操作
                        toggleCollect(article, position);
                    }
                });
            }
        }
    }

    /**
     * Finds the row's six views once per holder, so binding does no lookups.
     */
    class ArticleHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView desc;
        TextView numText;
        TextView actionView;
        ImageView avatar;
        TextView nickname;

        public ArticleHolder(@NonNull View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.item_summary_new_avatar);
            nickname = itemView.findViewById(R.id.item_summary_new_nickname);
            title = itemView.findViewById(R.id.item_summary_new_title);
            desc = itemView.findViewById(R.id.item_summary_new_desc);
            numText = itemView.findViewById(R.id.item_summary_new_num_text);
            actionView = itemView.findViewById(R.id.item_summary_new_action);
            //如果类型为我的关注则显示取消收藏开关，否则隐藏（但依旧占位，绑定时再决定是否显示）
            actionView.setVisibility(
                    subCategoryDetail.getType() == 1
                            ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * 收藏或取消收藏当前项
     *
     * @param article 被操作的项
     */
    private void toggleCollect(final Article article, final int position) {
        // The dialog is dismissed in onSuccess whether or not handleResult accepts the result.
        // isCancel true adds the article back with "3" and clears the flag, and false deletes it
        // and sets the flag. Only an accepted result flips the flag and rebinds the row at the
        // position captured when it was bound.
        loadingDialog.show();
        if (article.isCancel()) {
            ApiClient.getInstance().addCollection(article.getId() + ""
                    , "3"
                    , new ResultCallback() {
                        @Override
                        public void onSuccess(Result result) {
                            if (handleResult(result)) {
                                article.setCancel(false);
                                adapter.notifyItemChanged(position);
                            }
                            loadingDialog.dismiss();
                        }
                    });
        } else {
            ApiClient.getInstance().delCollection(article.getId() + ""
                    , "3"
                    , new ResultCallback() {
                        @Override
                        public void onSuccess(Result result) {
                            if (handleResult(result)) {
                                article.setCancel(true);
                                adapter.notifyItemChanged(position);
                            }
                            loadingDialog.dismiss();
                        }
                    });
        }
    }
}
