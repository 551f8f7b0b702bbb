/*
 * Shows an article in an embedded web view with a bottom bar for comments, collecting and liking,
 * and reports changes through EventBus when the screen closes. initView takes the article or its
 * id from the intent, loads the page when the article is known, and requests both article info and
 * share info. loadArticle keeps the first fetched article and loads its URL, while later fetches
 * only merge the like and collect flags into the article already held. Bar clicks call ApiClient
 * and update the icons and the article on success; hasChanged makes onDestroy post an
 * EventArticle. GlobalEvent messages are passed into the page's JavaScript, and RefreshEvent code
 * 1 refetches the article.
 */
package com.meltetec.study.ui;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorsavan.support.util.DisplayUtils;
import com.lorsavan.support.util.EventBusHelper;
import com.lorsavan.support.util.JsonUtils;
import com.lorsavan.support.db.config.ConfigUtil;
import com.lorsavan.support.widget.TitleBar;
import com.meltetec.study.R;
import com.meltetec.study.api.ApiClient;
import com.meltetec.study.api.ResultCallback;
import com.meltetec.study.base.BaseNoInitDataActivity;
import com.meltetec.study.entity.Article;
import com.meltetec.study.entity.Result;
import com.meltetec.study.entity.ShareCommons;
import com.meltetec.study.entity.ShareInfo;
import com.meltetec.study.entity.UserInfo;
import com.meltetec.study.entity.msgevent.EventArticle;
import com.meltetec.study.entity.msgevent.GlobalEvent;
import com.meltetec.study.entity.msgevent.RefreshEvent;
import com.meltetec.study.ui.discuss.DiscussActivity;
import com.meltetec.study.util.AppUtil;
import com.lorsavan.support.util.LogUtils;
import com.meltetec.study.util.ToastUtil;
import com.meltetec.study.widget.MWebView;
import com.meltetec.study.widget.OkTipToast;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ArticleDetailsActivity extends BaseNoInitDataActivity {

    ImageView discussButton, collectButton, likeButton;
    TextView replyCountView, commentView, likeCountView;

    /**
     * Read from the intent with -1 as default; decides categoryCode and goes back out in the
     * EventArticle.
     */
    int articleType;
    String categoryCode;
    TitleBar titleBar;
    MWebView webView;
    String shareInfoJson;
    ShareCommons shareCommons;
    Article article;

    /**
     * 是否有更改
     */
    boolean hasChanged=false;
    /**
     * Loaded by updateActionIcons, which has run with a non-null article before a like click can
     * get past the article check in onClick.
     */
    Animation likeAnimation;
    int articleId;

    private void loadArticle(int id) {
        ApiClient.getInstance().getArticleInfo(id, new ResultCallback() {
            @Override
            public void onSuccess(Result result) {
                // A failed check returns without touching the article or the icons.
                if (!ArticleDetailsActivity.this.checkResult(result)) return;
                LogUtils.log("gson_debug.getArticleInfo.result.getData()=" + result.getData());
                Article article = JsonUtils.parseObject(result.getData(), Article.class);
                // The first article fetched is kept and its page loaded; later fetches, from a
                // refresh or when the article came in the intent, copy only the like and collect
                // flags, so the local reply count is kept.
                if (ArticleDetailsActivity.this.article == null) {
                    ArticleDetailsActivity.this.article = article;
                    loadWebPage();
                } else {
                    ArticleDetailsActivity.this.article.setIsLike(article.isLike());
                    ArticleDetailsActivity.this.article.setIsCollect(article.isCollect());
                }
                updateActionIcons(ArticleDetailsActivity.this.article);
                LogUtils.log("fav status:" + ArticleDetailsActivity.this.article.isCollect());
            }
        });
    }

    private void loadShareInfo() {
        ApiClient.getInstance().getArticleShareInfo(articleId, new ResultCallback() {
            @Override
            public void onSuccess(Result result) {
                if (!ArticleDetailsActivity.this.checkResult(result)) return;
                // shareInfoJson stays null until this succeeds, and the share button passes
                // whatever value it holds at tap time.
                shareInfoJson = result.getData();
                shareCommons = ShareInfo.getShareCommons(shareInfoJson);
            }
        });
    }

    private void updateActionIcons(Article article) {
        // Returns on null, so when only an id was given the icons wait until loadArticle succeeds.
        if (article == null) return;
        replyCountView.setText(AppUtil.getTipNum(article.getReplyCount()));
        replyCountView.setVisibility(View.VISIBLE);
        // The _2 drawables mark liked or collected, the _1 drawables the opposite.
        likeButton.setImageResource(article.isLike() ? R.drawable.ic_like_red_2 : R.drawable.ic_like_red_1);
        collectButton.setImageResource(article.isCollect() ? R.drawable.ic_collect_green_2 : R.drawable.ic_collect_green_1);
        likeAnimation = AnimationUtils.loadAnimation(this, R.anim.like_animation);
    }

    public static void start(Context context, int articleType, int id) {
        // Without an article extra, initView fetches the article first and loads the page only
        // once it arrives.
        Intent intent = new Intent(context, ArticleDetailsActivity.class);
        intent.putExtra("article_type", articleType);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    public static void start(Context context, int articleType, Article article) {
        Intent intent = new Intent(context, ArticleDetailsActivity.class);
        intent.putExtra("article_type", articleType);
        intent.putExtra("article", article);
        // Saves under the id as text with the id as value; for id 42 the key is "42" and the value
        // 42.
        ConfigUtil.save("" + article.getId(), article.getId());
        context.startActivity(intent);
    }

    private void loadWebPage() {
        // Needs a non-null article with a URL; every caller sets article first.
        webView.loadUrl(article.getUrl());
    }

    private void callJsGlobalEvent(String globalEventMsg) {
        // The message is inserted as raw JavaScript, so it must be a valid expression; a message
        // {"a":1} becomes javascript:window.appCallback.globalEvent({"a":1}). The result is
        // ignored.
        webView.innerWebView.evaluateJavascript("javascript:window.appCallback.globalEvent(" + globalEventMsg + ")", value -> {

        });
    }

    @Override
    public int getViewRes() {
        return R.layout.activity_article_details;
    }


    @Override
    protected void initView() {
        EventBusHelper.register(this);
        titleBar = getTitleBar();
        // Back steps through the web view's history before closing the screen; onBackPressed does
        // the same.
        titleBar.setLeftButton(v -> {
            if (webView.canGoBack()) {
                webView.goBack();//返回上个页面
            } else {
                finish();
            }
        });
        titleBar.setRightButton(R.drawable.ic_share_2, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtil.doShareCommons(context, shareInfoJson);
            }
        });
        webView = $(R.id.mWebView);
        webView.setTitleBar(titleBar);
        commentView = $(R.id.commentView);
        discussButton = $(R.id.discussButton);
        collectButton = $(R.id.collectButton);
        likeButton = $(R.id.likeButton);
        replyCountView = $T(R.id.replyCountView);
        likeCountView = $(R.id.likeCountView);

        articleType = getIntent().getIntExtra("article_type", -1);
        // Punch articles use category "1" and all others "3"; the value is sent with comments and
        // collection requests.
        categoryCode = articleType == EventArticle.ARTICLE_TYPE_PUNCH ? "1" : "3";

        article = (Article) getIntent().getSerializableExtra("article");
        articleId = getIntent().getIntExtra("id", 0);
        // When an article came in the intent its id replaces the id extra, the page loads at once,
        // and loadArticle only refreshes the flags.
        if (article == null) {
            loadArticle(articleId);
        } else {
            articleId = article.getId();
            loadArticle(articleId);
            loadWebPage();
        }
        // Returns immediately when article is still null.
        updateActionIcons(article);
        loadShareInfo();
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();//返回上个页面
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        // Until the article is known only the discussion button works, since it needs just
        // articleId.
        if (article == null && v.getId() != R.id.discussButton) return;
        switch (v.getId()) {
            case R.id.discussButton:
                DiscussActivity.start(context, "" + articleId, "0", "3", "全部评论");
                break;
            case R.id.commentView:
                // Each action below requires UserInfo.isLogin to return true.
                if (!UserInfo.isLogin(context)) return;
                ToastUtil.showCommentDialog(context, article.getId(), new ToastUtil.CommentListener() {
                    @Override
                    public void sendComment(String comment) {
                        ApiClient.getInstance().sendDiscuss(comment, null, null, "" + article.getId(), categoryCode, new ResultCallback() {
                            @Override
                            public void onSuccess(Result result) {
                                if (ArticleDetailsActivity.this.checkResult(result)) {
                                    // On success the cached comments are dropped and the reply
                                    // count goes up locally by one, for example 9 to 10.
                                    cache.removeCommentsCache(article.getId());
                                    OkTipToast.toastOkTip(context, true, "发送评论成功！");
                                    article.setReplyCount(article.getReplyCount() + 1);
                                    replyCountView.setText(AppUtil.getTipNum(article.getReplyCount()));
                                }
                            }
                        });
                    }
                });
                // The keyboard is posted 50 ms after the dialog is requested rather than shown at
                // once.
                handler.postDelayed(() -> DisplayUtils.showKeybord(context), 50);
                break;
            case R.id.collectButton:
                if (!UserInfo.isLogin(context)) return;
                // Set before the server answers, so even a failed request makes onDestroy send the
                // event.
                hasChanged = true;
                // The branch follows the local flag: collected articles are removed, others added.
                if (article.isCollect()) {
                    ApiClient.getInstance().delCollection("" + article.getId(), categoryCode, new ResultCallback() {
                        @Override
                        public void onSuccess(Result result) {
                            if (ArticleDetailsActivity.this.checkResult(result)) {
                                OkTipToast.toastOkTip(context, true, getString(R.string.del_fav_success));
                                collectButton.setImageResource(R.drawable.ic_collect_green_1);
                                article.setIsCollect(false);
                            }
                        }
                    });
                } else {
                    ApiClient.getInstance().addCollection("" + article.getId(), categoryCode, new ResultCallback() {
                        @Override
                        public void onSuccess(Result result) {
                            // A success shows the toast; a failed result with code "1" still falls
                            // through and marks the article collected, while any other failing
                            // code shows the message and returns.
                            if (result.isResult()) {
                                OkTipToast.toastOkTip(context, true, getString(R.string.add_to_collect_success));
                            } else if (!"1".equals(result.getResultCode())) {
                                showToast(result.getMsg());
                                return;
                            }
                            collectButton.setImageResource(R.drawable.ic_collect_green_2);
                            article.setIsCollect(true);
                        }
                    });
                }
                break;
            case R.id.likeButton:
                if (!UserInfo.isLogin(context)) return;
                hasChanged = true;
                // An article already liked only gets a toast and no request, though hasChanged is
                // already true.
                if (article.isLike()) {
                    showToast(getString(R.string.liked_already));
                } else {
                    ApiClient.getInstance().LikeActive(article.getId(), new ResultCallback() {
                        @Override
                        public void onSuccess(Result result) {
                            if (!ArticleDetailsActivity.this.checkResult(result)) return;
                            article.setIsLike(true);
                            // The count view is shown and animated, then hidden 350 ms later.
                            likeCountView.setVisibility(View.VISIBLE);
                            likeCountView.startAnimation(likeAnimation);
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    likeCountView.setVisibility(View.GONE);
                                }
                            }, 350);
                            likeButton.setImageResource(R.drawable.ic_like_red_2);
                        }
                    });
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // When anything changed, the article is marked read and sent back with its type before the
        // web view is destroyed and the bus released.
        if(hasChanged) {
            article.setHasRead(true);
            EventBusHelper.sendEvent(new EventArticle(articleType, article));
        }
        webView.destroyView();
        EventBusHelper.unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(GlobalEvent globalEvent) {
        // Null events and empty messages are ignored, so no empty call reaches the page.
        if (globalEvent == null) return;
        String msg = globalEvent.getMsg();
        if (TextUtils.isEmpty(msg)) return;
        callJsGlobalEvent(globalEvent.getMsg());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshEvent event) {
        // Only code 1 refetches; since an article is already held, only its flags and icons
        // update.
        if (event.getCode() == 1) {
            // 刷新
            loadArticle(articleId);
        }
    }

}
