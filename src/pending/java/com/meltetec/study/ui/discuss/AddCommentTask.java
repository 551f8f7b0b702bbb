/*
 * Runs on the activity handler after a post succeeds and puts the new entry, parsed from the
 * result data as a Discuss, at the top of a list. When the callback holds a list, adapter and
 * view, it adds to that nested reply list, raises the parent's reply count, redraws the outer list
 * when needed and scrolls to the parent row. Otherwise it either reloads an empty top-level list
 * or inserts at index 0 of owner.comments.
 */
package com.meltetec.study.ui.discuss;

import com.lorsavan.support.util.JsonUtils;
import com.meltetec.study.entity.Discuss;
import com.meltetec.study.entity.Result;

class AddCommentTask implements Runnable {
    final Result result;
    final AddCommentCallback callback;

    AddCommentTask(AddCommentCallback callback, Result result) {
        this.callback = callback;
        this.result = result;
    }

    @Override
    public void run() {
        // The top-level post path in createCommentCallback passes null for all three, so that path
        // goes to the else branch.
        if (callback.list != null && callback.adapter != null && callback.recyclerView != null) {
            Discuss discuss2 = JsonUtils.parseObject(result.getData(), Discuss.class);
            if (discuss2 != null) {
                // ReplyAdapter keeps this same list object as replies, so this add is what makes
                // notifyItemInserted(0) match the adapter's count.
                callback.list.add(0, discuss2);
                boolean refresh = false;
                // replyParent is the top-level comment set by ReplyClickListener. Its count feeds
                // that row's reply label, so the outer list is redrawn.
                if (callback.owner.replyParent != null) {
                    callback.owner.replyParent.setCommentNum(callback.owner.replyParent.getCommentNum() + 1);
                    // With this flag set, the next bind of the top row keeps its stored showMore
                    // state instead of recomputing it from commentNum.
                    if (callback.adapter instanceof DiscussActivity.ReplyAdapter) {
                        ((DiscussActivity.ReplyAdapter) callback.adapter).topComment.setNotChangeShowMore(true);
                    }
                    refresh = true;
                }
                callback.adapter.notifyItemInserted(0);
                // 二级回复列表第一条回复时刷新整个列表
                if (callback.list.size() == 1 && !(callback.adapter instanceof DiscussActivity.CommentAdapter)) {
                    // The parent row hides its reply container while its list is empty, so only a
                    // rebind of the outer list shows it again.
                    refresh = true;
                }
                if (refresh) {
                    callback.owner.adapter.notifyDataSetChanged();
                }
                // 滚动到所回复的一级评论的位置
                if (callback.adapter instanceof DiscussActivity.ReplyAdapter) {
                    // The top-level row index captured when this ReplyAdapter was first created.
                    int pos = ((DiscussActivity.ReplyAdapter) callback.adapter).position;
                    callback.owner.listView.getRecyclerView().smoothScrollToPosition(pos);
                }
            }
        } else {
            // 从远处刷新评论数据
            if (callback.owner.comments.size() <= 0) {
                // With zero loaded comments the whole list is fetched again instead of inserting
                // the parsed entry.
                callback.owner.listView.refreshList();
            } else {
                // 将返回数据作为新评论插入到顶部
                Discuss newComment = JsonUtils.parseObject(result.getData(), Discuss.class);
                // A null parse result leaves the list and adapter unchanged.
                if (newComment != null) {
                    callback.owner.comments.add(0, newComment);
                    callback.owner.adapter.notifyItemInserted(0);
                    callback.owner.listView.getRecyclerView().smoothScrollToPosition(0);
                }
            }
        }
    }
}
