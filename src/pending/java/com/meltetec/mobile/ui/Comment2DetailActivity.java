/*
 * Shows one comment as a list header, with its replies paged below through BaseListActivity's
 * page, adapter and scroll listener. The comment arrives as a serializable extra and is read in
 * init; initHeaderView dereferences it, so it must be set before initView runs. Replies are
 * fetched by the comment's bgid and id. A tapped reply, the header's like or comment count, the
 * write field, or an EventComment2 each open a reply dialog with an @nickname prefix. Submitting
 * sends the reply and reloads the first page shortly after.
 */
package com.meltetec.mobile.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.TextView;

import com.lorsavan.support.img.gilde.GlideImageLoader;
import com.lorsavan.support.util.DisplayUtils;
import de.hdodenhof.circleimageview.CircleImageView;
import com.meltetec.mobile.base.BaseListActivity;
import com.meltetec.mobile.adapter.Comment2Adapter;
import com.meltetec.mobile.adapter.base.BaseListAdapter;
import com.meltetec.mobile.api.ApiClient;
import com.meltetec.mobile.api.OnApiResultListener;
import com.meltetec.mobile.util.OnDialogClickListener;
import com.meltetec.mobile.util.ViewFinder;
import com.meltetec.mobile.entity.Comment;
import com.meltetec.mobile.entity.UserInfo;
import com.meltetec.mobile.entity.msgevent.EventComment2;
import com.meltetec.study.R;

import java.util.List;

/**
 * 二级评论详情
 */
public class Comment2DetailActivity extends BaseListActivity {

    View writeCommentView;
    View headerView;
    Comment comment;

    /**
     * The Comment is sent as a serializable extra, because init reads it back with
     * getSerializableExtra.
     */
    public static void startComment2DetailActivity(Activity activity, Comment comment) {
        Intent intent = new Intent(activity, Comment2DetailActivity.class);
        intent.putExtra("comment", comment);
        activity.startActivity(intent);
    }

    @Override
    public int getViewRes() {
        return R.layout.activity_comment2detail;
    }

    @Override
    public void init() {
        setTitle("评论详情");
        comment = (Comment) getIntent().getSerializableExtra("comment");
    }

    @Override
    public void initView() {
        super.initView();
        initHeaderView();
        // The header takes list position 0, which is why onItemClick shifts positions by one.
        listView.addHeaderView(headerView);
        listView.setNoDivider();
        writeCommentView = $(R.id.tv_write_comment);
    }

    /**
     * 初始化页头部分
     */
    private void initHeaderView() {
        // Inflated with no parent, because the list attaches it as a header view.
        headerView = LayoutInflater.from(context).inflate(R.layout.comment2_detail_header, null);

        CircleImageView avatarView = (CircleImageView) headerView.findViewById(R.id.civ_avatar);
        TextView nameView = (TextView) headerView.findViewById(R.id.tv_name);
        TextView likeView = (TextView) headerView.findViewById(R.id.tv_like);
        final TextView likePlusOneView = (TextView) headerView.findViewById(R.id.tv_like_plus1);
        TextView commentView = (TextView) headerView.findViewById(R.id.tv_comment);
        TextView contentView = (TextView) headerView.findViewById(R.id.tv_content);
        TextView timeView = (TextView) headerView.findViewById(R.id.tv_time);

        // The icon to the right of the like count is pressed or normal by the comment's flag.
        // setBounds gives each drawable its minimum size, which setCompoundDrawables needs because
        // it does not size drawables itself.
        if (comment.isLike()) {
            Drawable likePressDrawable = getResources().getDrawable(R.drawable.like_num_press);
            likePressDrawable.setBounds(0, 0, likePressDrawable.getMinimumWidth(), likePressDrawable.getMinimumHeight());
            likeView.setCompoundDrawables(null, null, likePressDrawable, null);
        } else {
            Drawable likeNormalDrawable = getResources().getDrawable(R.drawable.like_num_normal);
            likeNormalDrawable.setBounds(0, 0, likeNormalDrawable.getMinimumWidth(), likeNormalDrawable.getMinimumHeight());
            likeView.setCompoundDrawables(null, null, likeNormalDrawable, null);
        }

        GlideImageLoader.Companion.getInstance().loadCircleImage(avatarView.getContext(), comment.getAvatarUrl(), avatarView);
        nameView.setText(comment.getNickname());
        ViewFinder.setNot0Text(likeView, "" + comment.getLikeCount());
        ViewFinder.setNot0Text(commentView, "" + comment.getCommentNum());
        contentView.setText(comment.getText());
        // dateLine is in seconds. Multiplying by 1000L turns it into milliseconds in long
        // arithmetic, so 1500000000 becomes 1500000000000 without int overflow.
        timeView.setText(DisplayUtils.getInterValTime(comment.getDateLine() * 1000L, ""));

        final Animation plusOneAnimation = AnimationUtils.loadAnimation(context, R.anim.plus_1);

        // For a logged-in user, tapping the like count opens the reply dialog for this comment.
        likeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (UserInfo.isLogin(context)) {
                    replyToComment(comment);
                }
            }
        });


        commentView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                replyToComment(comment);
            }
        });

    }

    @Override
    protected void loadData() {
        // Requests the current page of replies for this comment under its bgid. On success the
        // page is added, replacing the list when isRefresh is set. Load-more stays enabled only
        // when the page held at least PAGE_SIZE items, so a shorter page ends paging.
        ApiClient.getInstance(context).getArticleComment2List(page, comment.getBgid(), comment.getId(), new OnApiResultListener<List<Comment>>() {
                    @Override
                    public void success(String msg, List<Comment> response) {
                        adapter.addData(response, isRefresh);
                        listScrollListener.setLoadmoreEnable(true, response.size() >= ApiClient.PAGE_SIZE);
                        // Cleared after the first successful load, so later pages are appended.
                        isRefresh = false;
                    }

                    @Override
                    public void fail(String msg) {
                        // Only a failed refresh empties the list. A failed load-more keeps the shown replies.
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
        return new Comment2Adapter(context);
    }

    /**
     * Named onEvent so that greenrobot EventBus delivers EventComment2 posts here once the
     * activity is registered. It replies to the comment the event carries.
     */
    public void onEvent(EventComment2 event) {
        Comment comment = event.getComment();
        replyToComment(comment);
    }

    /**
     * @param reply 二级评论
     */
    private void replyToComment(final Comment reply) {
        // Does nothing for a logged-out user. The dialog is keyed by the reply's id and given
        // "@nickname：" as its prefix. On submit, the text and the reply go to CommentComment and
        // the list reloads 50 ms later. The keyboard is requested 50 ms after the dialog opens.
        if (UserInfo.isLogin(context)) {
            ViewFinder.showCommentDialog(context, reply.getId(), "@" + reply.getNickname() + "：", new OnDialogClickListener() {
                @Override
                public void onSubmit(String input) {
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
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ViewFinder.showSoftInput(context);
                }
            }, 50);
        }
    }


    /**
     * Resets page to the first page and sets isRefresh, so the next successful load replaces the
     * adapter's data instead of appending.
     */
    final void refreshPage() {
        page.initPage();
        isRefresh = true;
        loadData();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Position 0 is the header, so list position n maps to adapter item n-1; for example,
        // tapping position 3 replies to item 2.
        if (position != 0) {
            Comment reply = (Comment) adapter.getItem(position - 1);
            replyToComment(reply);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Same flow as replyToComment, but aimed at the top comment of this screen.
            case R.id.tv_write_comment:
                if (UserInfo.isLogin(context)) {
                    ViewFinder.showCommentDialog(context, comment.getId(), "@" + comment.getNickname() + "：", new OnDialogClickListener() {
                        @Override
                        public void onSubmit(String input) {
                            CommentComment(comment, input);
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
