/*
 * Shows an article's first-level comments as a paged list and lets a logged-in user comment on the
 * article or reply to one comment. The article id comes in through the intent, and loadData
 * fetches one page at a time into the adapter. isRefresh, shared with the callbacks, decides
 * whether a result replaces or extends the list. Each submit through a dialog waits 50 ms and then
 * calls refreshPage, which reloads from the first page. Tapping a row opens that comment's reply
 * screen.
 */
package com.meltetec.mobile.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.meltetec.mobile.api.ApiClient;
import com.meltetec.mobile.api.OnApiResultListener;
import com.meltetec.mobile.base.BaseListActivity;
import com.meltetec.mobile.adapter.CommentAdapter;
import com.meltetec.mobile.adapter.base.BaseListAdapter;
import com.meltetec.mobile.util.OnDialogClickListener;
import com.meltetec.mobile.util.ViewFinder;
import com.meltetec.mobile.entity.Comment;
import com.meltetec.mobile.entity.UserInfo;
import com.meltetec.mobile.entity.msgevent.EventComment;
import com.meltetec.study.R;

import java.util.List;

/**
 * 全部评论
 */
public class CommentDetailActivity extends BaseListActivity {

    View noDataView;
    int articleId;

    /**
     * The extra key "articleId" must match the key that init reads back with getIntExtra.
     */
    public static void startCommentDetailActivity(Activity activity, int articleId) {
        Intent intent = new Intent(activity, CommentDetailActivity.class);
        intent.putExtra("articleId", articleId);
        activity.startActivity(intent);
    }

    @Override
    public int getViewRes() {
        // Uses the same layout as Comment2DetailActivity, which supplies tv_write_comment.
        return R.layout.activity_comment2detail;
    }

    @Override
    public void init() {
        setTitle("全部评论");
        // A missing extra gives article id 0.
        articleId = getIntent().getIntExtra("articleId", 0);
    }

    @Override
    public void initView() {
        super.initView();
        $(R.id.tv_write_comment);
        noDataView = $(R.id.tv_collect_nodata);
    }


    @Override
    protected void loadData() {
        // Sends the shared page object with articleId. refreshPage resets this same object before
        // it calls here again.
        ApiClient.getInstance(context).getArticleCommentList(page, articleId, new OnApiResultListener<List<Comment>>() {
                    @Override
                    public void success(String msg, List<Comment> response) {
                        adapter.addData(response, isRefresh);
                        // Full pages keep load-more on, and a short page ends it. isRefresh is
                        // cleared so later pages append.
                        listScrollListener.setLoadmoreEnable(true, response.size() >= ApiClient.PAGE_SIZE);
                        isRefresh = false;
                    }

                    @Override
                    public void fail(String msg) {
                        // Only a failed refresh empties the list. A failed load-more keeps the shown comments.
                        if (isRefresh) {
                            adapter.clear();
                        }
                        toast(msg);
                    }
                }
        );
    }

    @Override
    protected BaseListAdapter createAdapter() {
        return new CommentAdapter(context);
    }

    /**
     * Posted through EventBus when a comment row asks for a reply. Ignored unless the user is
     * logged in.
     */
    public void onEvent(EventComment event) {
        if (UserInfo.isLogin(context)) {
            // The dialog targets the tapped comment's id and is prefilled with "@nickname：", so
            // the reply is addressed to that comment and not to the article.
            final Comment reply = event.getComment();
            ViewFinder.showCommentDialog(context, reply.getId(), "@" + reply.getNickname() + "：", new OnDialogClickListener() {
                @Override
                public void onSubmit(String input) {
                    // After submitting, refreshPage runs 50 ms later on the handler. Without it
                    // the list would not include the new reply.
                    CommentComment(reply, input);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            refreshPage();
                        }
                    }, 50);
                }

                @Override
                public void onCancel(String input) {
                }
            });
            // The keyboard request is posted 50 ms after showCommentDialog returns instead of
            // being made straight away.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ViewFinder.showSoftInput(context);
                }
            }, 50);
        }
    }


    /**
     * Resets paging and sets isRefresh before loading. On success the new page then replaces the
     * list. On failure the list is cleared instead of kept.
     */
    final void refreshPage() {
        page.initPage();
        isRefresh = true;
        loadData();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // This list has no header, so positions map straight to adapter items.
        final Comment item = (Comment) adapter.getItem(position);
        // The whole Comment goes into the intent as a Serializable extra. Comment2DetailActivity
        // reads it back in init and uses it for its header and for every reply request.
        Comment2DetailActivity.startComment2DetailActivity(context, item);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_write_comment:
                if (UserInfo.isLogin(context)) {
                    // Comments on the article itself, with no "@" prefix. The list reloads 50 ms
                    // after submitting.
                    ViewFinder.showCommentDialog(context, articleId, new OnDialogClickListener() {
                        @Override
                        public void onSubmit(String input) {
                            // Only the input text is passed here. articleId goes to the dialog
                            // call above, not to commentArticle.
                            CommentArticleDetails.commentArticle(input);
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    refreshPage();
                                }
                            }, 50);
                        }

                        @Override
                        public void onCancel(String input) {
                        }
                    });
                    // The same 50 ms delayed keyboard request as in onEvent follows the article
                    // comment dialog.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ViewFinder.showSoftInput(context);
                        }
                    }, 50);
                }
                break;
        }

    }
}
