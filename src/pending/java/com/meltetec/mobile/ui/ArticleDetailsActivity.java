/*
 * Shows one article in a web view, with a title bar and a bottom bar for commenting, collecting
 * and liking. It starts from either an article id or a whole Article. initView reads the extras
 * and asks the server for the article's info. The success callback stores that info, redraws the
 * buttons through showArticle and loads the article's URL. Share info is fetched separately, and
 * only when it arrives does the share button get a handler that opens the share dialog. Collect,
 * like and share actions set dataChanged, so onDestroy posts an EventArticle with the article type
 * and the current article object.
 */
package com.meltetec.mobile.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorsavan.support.db.config.ConfigUtil;
import com.lorsavan.support.widget.TitleBar;
import com.meltetec.mobile.api.ApiClient;
import com.meltetec.mobile.api.OnApiResultListener;
import com.meltetec.mobile.base.BaseActivity2;
import com.meltetec.mobile.entity.Article;
import com.meltetec.mobile.entity.ShareCommons;
import com.meltetec.mobile.entity.UserInfo;
import com.meltetec.mobile.entity.msgevent.EventArticle;
import com.meltetec.mobile.util.AppInitializer;
import com.meltetec.mobile.util.OnDialogClickListener;
import com.meltetec.mobile.util.ViewFinder;
import com.meltetec.mobile.widget.MWebView;
import com.meltetec.mobile.widget.MWebViewClientListener;
import com.meltetec.mobile.widget.ToastUtil;
import com.meltetec.study.R;

import de.greenrobot.event.EventBus;

/**
 * 文章详情页
 */
public class ArticleDetailsActivity extends BaseActivity2 {

    /**
     * Fetched again in the share-info callback if still unset, because that callback replaces the
     * right button.
     */
    TitleBar titleBar;

    MWebView webView;                    //web

    TextView whiteCommentView;            //评论(白色背景)
    ImageView commentButton;            //评论
    ImageView collectButton;            //收藏
    ImageView likeButton;                //喜欢
    TextView commentNumView;            //评论数量
    TextView likePlusOneView;            //喜欢数+1
    Animation plusOneAnimation;            //+1动画

    /**
     * Stays null until loadArticleShareInfo succeeds; the share dialog reads it from there.
     */
    ShareCommons shareInfo; //分享对象
    Article article;
    int articleId;
    int articleType;
    String articleUrl;
    /**
     * Set by collect, like and share-dialog actions; when true, onDestroy posts the article back
     * through EventBus.
     */
    boolean dataChanged = false;

    /**
     * Passes only the id. initView then finds no article extra and waits for loadArticleInfo to
     * fetch the whole article before any content loads.
     */
    public static void start(Context context, int article_type, int id) {
        Intent intent = new Intent(context, ArticleDetailsActivity.class);
        intent.putExtra("article_type", article_type);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    /**
     * Passes the whole Article as a serializable extra, which initView reads back with
     * getSerializableExtra.
     */
    public static void start(Context context, int article_type, Article article) {
        Intent intent = new Intent(context, ArticleDetailsActivity.class);
        intent.putExtra("article_type", article_type);
        intent.putExtra("article", article);
        // Saves the id through ConfigUtil under its decimal string as key; for example, article 42
        // is saved under key "42" with value 42.
        ConfigUtil.save("" + article.getId(), article.getId());
        context.startActivity(intent);
    }

    @Override
    public int getViewRes() {
        return R.layout.activity_article_details;
    }

    @Override
    protected void initView() {
        titleBar = getTitleBar();
        titleBar.setLeftButton(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        // The share button starts with an empty handler. loadArticleShareInfo replaces it once
        // share data has arrived.
        titleBar.setRightButton(R.drawable.title_share_click, new OnClickListener() {
            @Override
            public void onClick(View arg0) {
            }
        });

        webView = (MWebView) $(R.id.webview);
        webView.setTitleBar(titleBar);

        whiteCommentView = (TextView) $(R.id.tv_white_comment);
        commentButton = (ImageView) $(R.id.iv_comment);
        collectButton = (ImageView) $(R.id.iv_collect);
        likeButton = (ImageView) $(R.id.iv_like);
        commentNumView = $T(R.id.tv_tip_comment_num);
        likePlusOneView = (TextView) $(R.id.tv_like_plus1);


        // Missing extras fall back to -1 for the type and 0 for the id. The type is used only in
        // the EventArticle posted from onDestroy.
        articleType = getIntent().getIntExtra("article_type", -1);
        article = (Article) getIntent().getSerializableExtra("article");
        articleId = getIntent().getIntExtra("id", 0);


        // Without an article, only its info is requested, and the content loads from the success
        // callback. With one, the id comes from the article and the content loads at once. The
        // info is still refreshed, and that callback loads the content again with the server's
        // copy.
        if (article == null)
            loadArticleInfo(articleId);
        else {
            articleId = article.getId();
            loadArticleInfo(articleId);
            loadArticleContent();
        }

        // showArticle ignores null, so when the screen starts with only an id nothing is drawn
        // here; the info callback draws the buttons instead.
        showArticle(article);
        // Uses articleId as it stands now, either the id extra or the passed article's id, not the
        // server's later answer.
        loadArticleShareInfo();
    }

    /**
     * 加载文章的相关信息
     */
    private void loadArticleInfo(int article_id) {
        // On success the response replaces the article field, so later taps and the onDestroy
        // event use the server's copy. A failure does nothing. If the screen started with an id,
        // article stays null, and the collect and like branches in onClick then ignore taps.
        ApiClient.getInstance(context).getArticleInfo(article_id, new OnApiResultListener<Article>() {
            @Override
            public void success(String msg, Article response) {
                article = response;
                articleId = article.getId();
                showArticle(article);
                loadArticleContent();
            }

            @Override
            public void fail(String msg) {
            }
        });
    }

    /**
     * 显示文章信息
     *
     * @param article
     */
    private void showArticle(Article article) {
        // A null article changes nothing. Otherwise it sets the comment count through
        // AppInitializer.getTipNum and picks the pressed or normal like and collect drawables from
        // the article's flags.
        if (article != null) {
            commentNumView.setText(AppInitializer.getTipNum(article.getReplyCount()));
            commentNumView.setVisibility(View.VISIBLE);

            if (article.isLike())
                likeButton.setImageResource(R.drawable.like_press);
            else
                likeButton.setImageResource(R.drawable.like_normal);

            if (article.isCollect())
                collectButton.setImageResource(R.drawable.collect_press);
            else
                collectButton.setImageResource(R.drawable.collect_normal);

            // The +1 animation is loaded only here, so it exists only after an article has been
            // shown. The like success callback plays it.
            plusOneAnimation = AnimationUtils.loadAnimation(this, R.anim.plus_1);
        }
    }

    /**
     * 加载文章内容
     */
    final void loadArticleContent() {
        // Requires a non-null article with a URL; both callers set the article field before
        // calling this.
        webView.loadUrl(article.getUrl());
        webView.setWebViewClientListener(new MWebViewClientListener() {
            @Override
            public void pageStarted() {
            }

            @Override
            public void pageFailed() {
            }

            @Override
            public void pageFinished() {
            }
        });
    }

    private void loadArticleShareInfo() {
        // On success the response is kept in shareInfo, and the right title button is replaced
        // with one that opens the share dialog for this article. The dialog's click listener sets
        // dataChanged. On failure, a non-null message is shown as a toast.
        ApiClient.getInstance(context).getArticleShareInfo(articleId, new OnApiResultListener<ShareCommons>() {
            @Override
            public void success(String msg, ShareCommons response) {
                shareInfo = response;

                if (titleBar == null)
                    titleBar = getTitleBar();

                titleBar.setRightButton(R.drawable.title_share_click, new OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        ViewFinder.showShareDialog(context, shareInfo, ShareCommons.TYPE_ARTICLE, articleId, new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dataChanged = true;
                            }
                        });
                    }
                });
            }

            @Override
            public void fail(String msg) {
                if (msg != null)
                    ToastUtil.toastNormalTip(msg);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back first steps back through the web view's history and leaves the screen only when
        // there is no page to go back to.
        if (webView.canGoBack()) {
            webView.goBack();
        } else
            super.onBackPressed();
    }

    /**
     * The comment field, collect and like branches do nothing unless UserInfo.isLogin is true.
     * Opening the comment list has no login check.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_white_comment:
                if (UserInfo.isLogin(context)) {
                    // The dialog is keyed by articleId; submitted text goes to commentArticle, and
                    // cancelling does nothing.
                    ViewFinder.showCommentDialog(context, articleId, new OnDialogClickListener() {
                        @Override
                        public void onSubmit(String input) {
                            commentArticle(input);
                        }

                        @Override
                        public void onCancel(String input) {
                        }
                    });
                    // The soft keyboard is requested 50 ms later, so the request comes after the
                    // dialog has been shown.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ViewFinder.showSoftInput(context);
                        }
                    }, 50);
                }
                break;
            case R.id.iv_comment:
                CommentDetailActivity.startCommentDetailActivity(context, articleId);
                break;
            case R.id.iv_collect:
                // dataChanged is set when the request is sent, before the server answers, so
                // onDestroy posts the event whatever the outcome.
                if (UserInfo.isLogin(context) && article != null) {
                    dataChanged = true;
                    // Toggles on the local flag: a collected article gets a cancel request,
                    // otherwise a collect request. The flag and icon change only in the success
                    // callback, and failures show the server's message.
                    if (article.isCollect()) {
                        ApiClient.getInstance(context).CancelCollectActive(article.getId(), new OnApiResultListener<String>() {
                            @Override
                            public void success(String msg, String response) {
                                article.setIsCollect(0);
                                collectButton.setImageResource(R.drawable.collect_normal);
                            }

                            @Override
                            public void fail(String msg) {
                                ToastUtil.toastWarnningTip(context, msg);
                            }
                        });
                    } else {
                        ApiClient.getInstance(context).CollectActive(article.getId(), new OnApiResultListener<String>() {
                            @Override
                            public void success(String msg, String response) {
                                article.setIsCollect(1);
                                collectButton.setImageResource(R.drawable.collect_press);
                            }

                            @Override
                            public void fail(String msg) {
                                ToastUtil.toastWarnningTip(context, msg);
                            }
                        });
                    }
                }
                break;
            case R.id.iv_like:
                if (UserInfo.isLogin(context) && article != null) {
                    dataChanged = true;
                    // Liking only goes one way; an already-liked article just shows the tip15
                    // string. On success the flag is set, the local count rises by one, and the +1
                    // label is made visible and animated.
                    if (!article.isLike()) {
                        ApiClient.getInstance(context).LikeActive(article.getId(), new OnApiResultListener<String>() {
                            @Override
                            public void success(String msg, String response) {
                                article.setIsLike(1);
                                article.setLikeCount(article.getLikeCount() + 1);
                                likeButton.setImageResource(R.drawable.like_press);
                                likePlusOneView.setVisibility(View.VISIBLE);
                                likePlusOneView.startAnimation(plusOneAnimation);
                            }

                            @Override
                            public void fail(String msg) {
                                ToastUtil.toastWarnningTip(context, msg);
                            }
                        });
                    } else {
                        ToastUtil.toastWarnningTip(context, getString(R.string.tip15));
                    }
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // The event carries the type from the start intent and the current article. The article
        // may still be null if only the share dialog set the flag before any info arrived.
        if (dataChanged) {
            EventBus.getDefault().post(new EventArticle(articleType, article));
        }
        super.onDestroy();
    }
}
