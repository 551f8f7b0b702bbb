/*
 * Binds Article items into rows of a holder-based list adapter. createViewHolder looks up the
 * three text views of item_punch_article once per holder, and bindItem fills them for each
 * position, choosing the title colour from the read flag. hasRead sets that flag on one item and
 * redraws the list, so the title switches to color_999999.
 */
package com.meltetec.study.adapter;

import android.app.Activity;
import android.widget.TextView;

import com.meltetec.study.R;
import com.meltetec.study.adapter.list.BaseHolderAdapter;
import com.meltetec.study.adapter.list.ViewHolder;
import com.meltetec.study.entity.Article;

/**
 * The articles of a lesson (PunchDetailActivity): title, author and counts; an article once opened
 * is shown as read.
 */
public class ArticleAdapter extends BaseHolderAdapter {

    public ArticleAdapter(Activity activity) {
        super(activity);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.item_punch_article;
    }

    @Override
    protected ViewHolder createViewHolder() {
        ArticleHolder holder = new ArticleHolder();
        holder.titleText = $(R.id.article_title);
        holder.authorText = $(R.id.article_author);
        holder.countText = $(R.id.article_count);
        return holder;
    }

    @Override
    protected void bindItem(ViewHolder holder, Object item, int position) {
        // A null item skips binding, so the row keeps whatever its views held before.
        if (item == null) {
            return;
        }
        ArticleHolder articleHolder = (ArticleHolder) holder;
        Article article = (Article) item;
        articleHolder.titleText.setText(article.getTitle());
        // Both branches set a colour, so the title never keeps a colour left over from an earlier
        // bind.
        articleHolder.titleText.setTextColor(activity.getResources().getColor(
                article.isHasRead() ? R.color.color_999999 : R.color.color_333333));
        articleHolder.authorText.setText(article.getNickname());
        // Example: 12 views and 3 replies show as "12阅读 · 3评论".
        articleHolder.countText.setText(article.getViewCount() + "阅读 · " + article.getReplyCount() + "评论");
    }

    /**
     * Positions outside the data are ignored. The item is cast to Article, and
     * notifyDataSetChanged rebinds the rows so the new title colour shows.
     */
    public void hasRead(int position) {
        if (position < 0 || position >= data.size()) {
            return;
        }
        ((Article) data.get(position)).setHasRead(true);
        notifyDataSetChanged();
    }

    /**
     * Its fields are filled once in createViewHolder and reused by every later bind.
     */
    private static class ArticleHolder extends ViewHolder {
        TextView titleText;
        TextView authorText;
        TextView countText;
    }
}
