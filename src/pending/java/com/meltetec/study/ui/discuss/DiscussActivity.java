/*
 * Shows a topic's discussion as a paged list of top-level comments, each with an embedded list of
 * replies, and lets the user like, reply to, expand, fold and delete entries. The base list
 * activity loads pages through loadData and binds rows with CommentAdapter. On its first bind,
 * each Discuss item gets its own reply list, ReplyAdapter and second-level Page, which stay on the
 * item so later binds and click listeners share them. A reply click records replyTarget and
 * replyParent in activity fields. showReplyDialog reads these to build the send request, and
 * AddCommentTask later reads replyParent to update the reply count.
 */
package com.meltetec.study.ui.discuss;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorsavan.support.img.gilde.GlideImageLoader;
import com.lorsavan.support.util.DisplayUtils;
import de.hdodenhof.circleimageview.CircleImageView;
import com.dd.CircularProgressButton;
import com.meltetec.study.R;
import com.meltetec.study.base.BaseRListActivity;
import com.meltetec.study.base.ActivityLayout;
import com.meltetec.study.commons.AppBridgeUtil;
import com.lorsavan.support.util.TextFormatter;
import com.meltetec.study.entity.Discuss;
import com.meltetec.study.entity.Page;
import com.meltetec.study.entity.Result;
import com.meltetec.study.entity.UserInfo;
import com.meltetec.study.net.ApiClient;
import com.meltetec.study.net.ResultCallback;
import com.meltetec.study.ui.others.OtherPersonPageActivity;
import com.lorsavan.support.util.LogUtils;
import com.meltetec.study.util.ToastUtil;
import com.meltetec.study.widget.TipsAlertDialog;

import java.util.ArrayList;
import java.util.List;

@ActivityLayout(R.layout.activity_discuss)
public class DiscussActivity extends BaseRListActivity {

    @Override
    protected RecyclerView.Adapter createAdapter() {
        return new CommentAdapter();
    }

    @Override
    protected Class<?> getEntityClass() {
        return Discuss.class;
    }

    @Override
    protected void loadData(int page, Page pageReq) {
        // topicId and type are the tid and type extras read in init.
        ApiClient.getInstance().getDiscussList(pageReq, topicId, type, getRequestParams());
    }

    /**
     * Loaded once in initViews and shared by every LikeClickListener.
     */
    Animation likeAnimation;

    /**
     * Kept as a string. showReplyDialog parses it with Integer.parseInt, so a non-numeric tid
     * throws NumberFormatException there.
     */
    String topicId;
    /**
     * Sent with every list, reply-page, like, delete and send request, and used for the fallback
     * title.
     */
    String type;

    @Override
    protected void initViews() {
        // An empty or missing title extra falls back to a title built from type.
        if (!TextUtils.isEmpty(getStringExtra("title"))) {
            titleBar.setTitle(getStringExtra("title"));
        } else {
            titleBar.setTitle("回复" + AppBridgeUtil.typeNum2Chinese(type));
        }
        titleBar.setTitleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the title scrolls back to the top. Nothing happens when the list is
                // empty or row 0 is already first visible.
                if (comments.size() > 0) {
                    if (listView.getLayoutManager().findFirstVisibleItemPosition() != 0) {
                        listView.getLayoutManager().smoothScrollToPosition(listView.getRecyclerView(), null, 0);
                    }
                }
            }
        });
        findView(R.id.discussll);
        likeAnimation = AnimationUtils.loadAnimation(context, R.anim.show_like_count);
        listView.setEmptyView(R.drawable.icon_no_comments, "沙发很空虚");
        // The animator lets the insert and remove notifications from the add and delete paths
        // animate.
        listView.getRecyclerView().setItemAnimator(new DefaultItemAnimator());
    }

    @Override
    public void init() {
        topicId = getStringExtra("tid");
        type = getStringExtra("type");
        getStringExtra("pid");
    }

    /**
     * Stores the arguments as the tid, pid, type and title extras. Android needs
     * FLAG_ACTIVITY_NEW_TASK to start an activity from a context that is not an Activity.
     */
    public static void start(Context context, String topicId, String parId, String type, String title) {
        Intent intent = new Intent(context, DiscussActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("tid", topicId);
        intent.putExtra("pid", parId);
        intent.putExtra("type", type);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.discussll:
                // isToParent true makes showReplyDialog clear any earlier reply target and post
                // against the topic itself.
                showReplyDialog(true, null, null, null);
                break;
        }
    }

    @Override
    public void onItemClick(int position) {

    }

    @Override
    public void requestEnd() {
        // 1.5 s after a load ends, logs the line count of each attached row's contentView. Any
        // exception from a missing view or a failed cast is printed and swallowed.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    LogUtils.log("requestEnd--all=" + listView.getRecyclerView().getChildCount());
                    for (int i = 0; i < listView.getRecyclerView().getChildCount(); i++) {
                        LogUtils.log("requestEnd--textView.line=" + ((TextView) listView.getRecyclerView()
                                .getChildAt(i).findViewById(R.id.contentView)).getLineCount());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 1500);
    }

    /**
     * Binds top-level comment rows and, on each item's first bind, creates the nested reply list,
     * ReplyAdapter and second-level Page that stay on the item.
     */
    class CommentAdapter extends BaseAdapter {

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            CommentViewHolder cvh = (CommentViewHolder) holder;

            final Discuss item = (Discuss) getItem(position);
            // Stores the bind position on the item.
            item.setPosition(position);
            GlideImageLoader.Companion.getInstance().loadImage(context, item.getAvatar(), cvh.avatarView);
            cvh.nicknameView.setText(item.getNickname());
            cvh.avatarView.setOnClickListener(new UserProfileClickListener(item.getUid()));
            cvh.nicknameView.setOnClickListener(new UserProfileClickListener(item.getUid()));
            // The 1000L makes the product a long, so a seconds value times 1000 cannot overflow
            // int before it is treated as milliseconds.
            cvh.timeView.setText(DisplayUtils.getInterValTime(item.getDateLine() * 1000L));
            ToastUtil.setNot0Text(cvh.likeView, TextFormatter.INSTANCE.getShowCount(item.getLikeCount()));
            ToastUtil.setNot0Text(cvh.replyView, TextFormatter.INSTANCE.getShowCount(item.getCommentNum()));
            Drawable drawable;
            Drawable likeIcon = item.isLike() ? context.getResources().getDrawable(R.drawable.icon_liked_num)
                    : context.getResources().getDrawable(R.drawable.icon_like_num);
            likeIcon.setBounds(0, 0, likeIcon.getMinimumWidth(), likeIcon.getMinimumHeight());
            cvh.likeView.setCompoundDrawables(likeIcon, null, null, null);
            // 自己的评论显示删除按钮
            if (UserInfo.getUserInfo() != null
                    && (UserInfo.getUserInfo().getUid() + "").equals(item.getUid() + "")) {
                // Uids are compared as strings, so any uid type that prints the same digits
                // matches. A null current user takes the else branch.
                cvh.deleteView.setVisibility(View.VISIBLE);
                // Passing comments and this adapter lets the listener remove the row from the
                // top-level list. The parent is null for top-level rows.
                cvh.deleteView.setOnClickListener(new DeleteCommentClickListener(cvh, item, null, comments, this));
            } else {
                cvh.deleteView.setVisibility(View.GONE);
                cvh.deleteView.setOnClickListener(null);
            }
            cvh.contentView.setText(item.getText());

            //文本超过70个字符时显示展开按钮
            if (item.getText().length() > 70) {
                // The threshold is 70 chars of text, not rendered lines. A 71-char comment gets
                // the button even if it fits in four lines.
                cvh.expandView.setVisibility(View.VISIBLE);
                cvh.expandView.setOnClickListener(new ExpandClickListener(listView.getRecyclerView(), cvh, item, position, -1));
            } else {
                cvh.expandView.setVisibility(View.GONE);
                cvh.expandView.setOnClickListener(null);
            }

            // Fold state lives on the item, so a recycled view shows the state of the item now
            // bound. 9999 lines stands for unfolded and 4 for folded.
            if (item.isAllUnfold()) {
                drawable = context.getResources().getDrawable(R.drawable.icon_expand_up);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                cvh.expandView.setCompoundDrawables(null, null, drawable, null);
                cvh.expandView.setText("收起");
                cvh.contentView.setMaxLines(9999);
            } else {
                drawable = context.getResources().getDrawable(R.drawable.icon_arrow_down);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                cvh.expandView.setCompoundDrawables(null, null, drawable, null);
                cvh.expandView.setText("展开");
                cvh.contentView.setMaxLines(4);
            }

            LogUtils.log("PtrRecyclerView--DiscussAdapter.position=" + position + ", item.isNotMore()=" + item.isNotMore());
            // notMore is set once the reply pages run out, and it also makes
            // MoreRepliesClickListener return early.
            if (item.isNotMore()) {
                cvh.moreRepliesButton.setIdleText("已无更多");
                cvh.moreRepliesButton.setText("已无更多");
            } else {
                cvh.moreRepliesButton.setIdleText("查看更多");
                cvh.moreRepliesButton.setText("查看更多");
            }
            // setLists must run before the ReplyAdapter is built, because the adapter keeps this
            // very list as replies. Loaded replies then survive rebinds.
            if (item.getLists() == null) {
                item.setLists(new ArrayList<>());
            }
            if (item.getDiscuss2Adapter() == null) {
                // Created once per item, so pos is the row index at its first bind and is not
                // updated on later binds.
                item.setDiscuss2Adapter(new ReplyAdapter(cvh.replyRecycler, item, position));
            }
            // 初始化二级分页对象
            if (item.getPage2() == null) {
                // The outer page's sinceTime is a string and is copied as a long. An empty value
                // leaves page2's sinceTime unset, and a non-numeric one throws.
                Page page2 = new Page();
                if (!TextUtils.isEmpty(listView.getPage().getSinceTime())) {
                    page2.setSinceTime(Long.parseLong(listView.getPage().getSinceTime()));
                }
                item.setPage2(page2);
            }
            // Example: two loaded replies with commentNum 5 show the more button and store
            // showMore true. Two replies with commentNum 2 hide it. A single reply hides it unless
            // a locally added reply set notChangeShowMore, which keeps the stored state.
            if (item.getLists().size() > 0) {
                cvh.replyContainer.setVisibility(View.VISIBLE);
                // 本地添加过回复时(isNotChangeShowMore)沿用之前的显示状态
                if (item.getLists().size() == 1) {
                    if (!item.isNotChangeShowMore()) {
                        cvh.moreRepliesButton.setVisibility(View.GONE);
                        cvh.moreRepliesButton.setOnClickListener(null);
                    } else {
                        cvh.moreRepliesButton.setVisibility(item.isShowMore() ? View.VISIBLE : View.GONE);
                        cvh.moreRepliesButton.setOnClickListener(item.isShowMore() ?
                                new MoreRepliesClickListener(cvh, item) : null);
                    }
                } else {
                    // 已排出size==0的情况
                    if (!item.isNotChangeShowMore()) {
                        // 如果回复数量>2, 显示"查看更多"
                        if (item.getCommentNum() > 2) {
                            cvh.moreRepliesButton.setVisibility(View.VISIBLE);
                            cvh.moreRepliesButton.setOnClickListener(new MoreRepliesClickListener(cvh, item));
                            item.setShowMore(true);
                        } else {
                            cvh.moreRepliesButton.setVisibility(View.GONE);
                            cvh.moreRepliesButton.setOnClickListener(null);
                            item.setShowMore(false);
                        }
                    } else {
                        cvh.moreRepliesButton.setVisibility(item.isShowMore() ? View.VISIBLE : View.GONE);
                        cvh.moreRepliesButton.setOnClickListener(item.isShowMore() ?
                                new MoreRepliesClickListener(cvh, item) : null);
                    }
                }
            } else {
                cvh.replyContainer.setVisibility(View.GONE);
            }
            // A new layout manager and animator are attached on every bind. Setting the item's own
            // ReplyAdapter swaps in that item's replies when the holder is reused for another row.
            LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
            cvh.replyRecycler.setLayoutManager(layoutManager);
            cvh.replyRecycler.setAdapter(item.getDiscuss2Adapter());
            cvh.replyRecycler.setItemAnimator(new DefaultItemAnimator());

            cvh.likeView.setOnClickListener(new LikeClickListener(cvh, item));
            // For a top-level row the item is both the reply target and its parent, and the new
            // reply goes into this row's nested list.
            cvh.replyView.setOnClickListener(new ReplyClickListener(cvh, item, item,
                    item.getLists(), item.getDiscuss2Adapter(), cvh.replyRecycler));
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Type 1 makes CommentViewHolder look up the avatar and reply container instead of the
            // divider.
            return new CommentViewHolder(LayoutInflater.from(context).inflate(R.layout.item_discuss, parent, false), 1);
        }

        /**
         * Fetches the next page of replies for one top-level comment and appends the entries not
         * already shown to its nested list.
         */
        private class MoreRepliesClickListener implements View.OnClickListener {
            Discuss comment;
            CommentViewHolder holder;

            public
            MoreRepliesClickListener(CommentViewHolder viewHolder, Discuss item) {
                holder = viewHolder;
                comment = item;
            }

            @Override
            public void onClick(View v) {
                // 已无更多评论, 直接返回
                if ((comment.getPage2() == null) || comment.isNotMore()) {
                    return;
                }

                // Starts the spinner by setting progress 35 only when the button is idle at 0.
                // onSuccess sets it back to 0 whatever the result.
                holder.moreRepliesButton.setIndeterminateProgressMode(true);
                if (holder.moreRepliesButton.getProgress() == 0) {
                    holder.moreRepliesButton.setProgress(35);
                }
                // The last element's id is sent, not the largest. Example: loaded ids 31, 27, 20
                // send "20". No loaded replies send an empty string.
                String maxId = "";
                if (comment.getLists().size() > 0) {
                    Discuss last = (Discuss) comment.getLists().get(comment.getLists().size() - 1);
                    maxId = "" + last.getId();
                }
                ApiClient.getInstance().getDiscuss2List(maxId, "" + comment.getId(), type,
                        new ResultCallback() {
                            @Override
                            public void onSuccess(Result result) {
                                holder.moreRepliesButton.setProgress(0);
                                if (checkResult(result, true)) {
                                    Page page2 = result.getPage(Discuss.class);
                                    if (page2 != null) {
                                        List list = page2.getDataList();
                                        // Copies the page and removes entries the nested list
                                        // already contains, matched through Discuss.equals. This
                                        // keeps an entry inserted at index 0 by AddCommentTask
                                        // from being appended again.
                                        List newLists = new ArrayList();
                                        if (list != null) {
                                            newLists.addAll(list);
                                            if (list.size() > 0) {
                                                for (Object model: list) {
                                                    if (comment.getLists().contains(model)) {
                                                        newLists.remove(model);
                                                    }
                                                }
                                            }
                                        }

                                        ((ReplyAdapter) comment.getDiscuss2Adapter()).replies.addAll(newLists);
                                        comment.getPage2().initPage(page2);
                                        // replies is the same object as comment.getLists(), so the
                                        // append above already grew it. Example: 3 loaded plus 2
                                        // new gives notifyItemRangeInserted(3, 2).
                                        comment.getDiscuss2Adapter().notifyItemRangeInserted(
                                                comment.getLists().size() - newLists.size(), newLists.size());
                                        // Once the page reports no more, the label changes and
                                        // notMore makes later clicks return before any request.
                                        if (!comment.getPage2().hasMore()) {
                                            holder.moreRepliesButton.setIdleText("已无更多");
                                            holder.moreRepliesButton.setText("已无更多");
                                            comment.setNotMore(true);
                                        }
                                    }
                                }
                                // Runs even when checkResult fails. The button is hidden only
                                // while the nested list is empty.
                                if (((ReplyAdapter) comment.getDiscuss2Adapter()).replies.size() <= 0) {
                                    holder.moreRepliesButton.setVisibility(View.GONE);
                                } else {
                                    if (holder.moreRepliesButton.getVisibility() != View.VISIBLE) {
                                        holder.moreRepliesButton.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        });
            }
        }
    }

    /**
     * Adapter for one top-level comment's replies. replies is the top comment's own lists object,
     * so adds and removes through either reference are seen by both. position is that comment's
     * outer row index, used to scroll back to it.
     */
    class ReplyAdapter extends RecyclerView.Adapter {
        List<Discuss> replies;
        RecyclerView recyclerView;
        int position;
        Discuss topComment;

        public ReplyAdapter(RecyclerView rv, Discuss item, int pos) {
            topComment = item;
            recyclerView = rv;
            replies = topComment.getLists();
            position = pos;
        }

        @Override
        public int getItemCount() {
            return replies.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            CommentViewHolder cvh = (CommentViewHolder) holder;

            final Discuss item = replies.get(position);
            // Stores the bind index on the item.
            item.setPosition(position);
            cvh.nicknameView.setText(item.getNickname());
            cvh.nicknameView.setOnClickListener(new UserProfileClickListener(item.getUid()));
            cvh.timeView.setText(DisplayUtils.getInterValTime(item.getDateLine() * 1000L));
            ToastUtil.setNot0Text(cvh.likeView, TextFormatter.INSTANCE.getShowCount(item.getLikeCount()));
            Drawable drawable;
            Drawable likeIcon = item.isLike() ? context.getResources().getDrawable(R.drawable.icon_liked_num)
                    : context.getResources().getDrawable(R.drawable.icon_like_num);
            likeIcon.setBounds(0, 0, likeIcon.getMinimumWidth(), likeIcon.getMinimumHeight());
            cvh.likeView.setCompoundDrawables(likeIcon, null, null, null);
            // 自己的回复显示删除按钮
            if (UserInfo.getUserInfo() != null
                    && (UserInfo.getUserInfo().getUid() + "").equals(item.getUid() + "")) {
                cvh.deleteView.setVisibility(View.VISIBLE);
                // topComment and replies let the listener remove this reply from the nested list
                // and notify this adapter.
                cvh.deleteView.setOnClickListener(new DeleteCommentClickListener(cvh, item, topComment, replies, this));
            } else {
                cvh.deleteView.setVisibility(View.GONE);
                cvh.deleteView.setOnClickListener(null);
            }
            cvh.likeView.setOnClickListener(new LikeClickListener(cvh, item));
            // Replying to a reply keeps topComment as the parent, so the request carries the top
            // comment's id as parent and this reply's id as target.
            cvh.replyView.setOnClickListener(new ReplyClickListener(cvh, item, topComment,
                    replies, this, recyclerView));
            // ASCII colons become the full-width '：' first, so both forms pass the check below.
            // Example: "@name:hi" becomes a blue "@name" followed by "：hi".
            String replyText = item.getText().replace(":", "：");
            // 自定义样式
            if (replyText.startsWith("@") && replyText.contains("：")) {
                // Both parts go through TextUtils.htmlEncode, so characters such as < and & in the
                // text show literally after Html.fromHtml. Only the text before the first '：' is
                // colored.
                replyText = "<font color='#5191d2'>" + TextUtils.htmlEncode(replyText.substring(0, replyText.indexOf("："))) + "</font>"
                        + TextUtils.htmlEncode(replyText.substring(replyText.indexOf("："), replyText.length()));
                cvh.contentView.setText(Html.fromHtml(replyText));
                cvh.divider.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
            } else {
                cvh.contentView.setText(item.getText());
                cvh.divider.setOnClickListener(null);
            }

            //文本超过70个字符时显示展开按钮
            if (item.getText().length() > 70) {
                cvh.expandView.setVisibility(View.VISIBLE);
                cvh.expandView.setOnClickListener(new ExpandClickListener(recyclerView, cvh, item,
                        position, this.position));
            } else {
                cvh.expandView.setVisibility(View.GONE);
                cvh.expandView.setOnClickListener(null);
            }

            if (item.isAllUnfold()) {
                drawable = context.getResources().getDrawable(R.drawable.icon_expand_up);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                cvh.expandView.setCompoundDrawables(null, null, drawable, null);
                cvh.expandView.setText("收起");
                cvh.contentView.setMaxLines(9999);
            } else {
                drawable = context.getResources().getDrawable(R.drawable.icon_arrow_down);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                cvh.expandView.setCompoundDrawables(null, null, drawable, null);
                cvh.expandView.setText("展开");
                cvh.contentView.setMaxLines(4);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Any type other than 1 makes CommentViewHolder look up only the divider besides the
            // shared views.
            return new CommentViewHolder(LayoutInflater.from(context).inflate(R.layout.item_discuss_seconds, parent, false), 2);
        }
    }


    /**
     * Used by both adapters. Fields not looked up for a row's type stay null, so top-level code
     * must not touch divider and reply code must not touch avatarView, replyContainer,
     * replyRecycler or moreRepliesButton.
     */
    class CommentViewHolder extends BaseViewHolder {
        TextView nicknameView;
        TextView likeView;
        TextView likeAnimView;
        TextView replyView;
        TextView deleteView;
        TextView timeView;
        TextView contentView;
        TextView expandView;
        CircleImageView avatarView;
        LinearLayout replyContainer;
        RecyclerView replyRecycler;
        CircularProgressButton moreRepliesButton;
        View divider;

        // type 1: 一级评论, 其他: 二级回复
        public CommentViewHolder(View itemView, int type) {
            super(itemView);

            nicknameView = findView(R.id.nicknameView);
            likeView = findView(R.id.likeView);
            likeAnimView = findView(R.id.likeAnimView);
            replyView = findView(R.id.replyView);
            deleteView = findView(R.id.deleteView);
            timeView = findView(R.id.timeView);
            contentView = findView(R.id.contentView);
            expandView = findView(R.id.expand);
            if (type == 1) {
                avatarView = findView(R.id.avatar_view);
                replyContainer = findView(R.id.reply_container);
                // The casts depend on child order in the layout: index 0 must be the RecyclerView
                // and index 1 the button, or a ClassCastException follows.
                replyRecycler = (RecyclerView) replyContainer.getChildAt(0);
                moreRepliesButton = (CircularProgressButton) replyContainer.getChildAt(1);
            } else {
                divider = findView(R.id.divider);
            }
        }
    }

    private class UserProfileClickListener implements View.OnClickListener {
        int userId;

        public UserProfileClickListener(int uid) {
            userId = uid;
        }

        @Override
        public void onClick(View v) {
            DisplayUtils.delayedClick(v, 500);
            OtherPersonPageActivity.startThis(context, userId);
        }
    }

    /**
     * Stores the target and parent in activity fields before opening the dialog, and these fields
     * are read again only when the text is sent.
     */
    private class ReplyClickListener implements View.OnClickListener {
        Discuss comment;
        List<Discuss> replies;
        RecyclerView.Adapter adapter;
        Discuss parent;
        RecyclerView recycler;

        public ReplyClickListener(CommentViewHolder viewHolder, Discuss item, Discuss topComment,
                                  List<Discuss> itemreps, RecyclerView.Adapter rvAdapter, RecyclerView rvRecycler) {
            comment = item;
            parent = topComment;
            replies = itemreps;
            adapter = rvAdapter;
            recycler = rvRecycler;
        }

        @Override
        public void onClick(View v) {
            replyTarget = comment;
            // A null parent leaves whatever replyParent was set before.
            if (parent != null) {
                replyParent = parent;
            }
            showReplyDialog(false, replies, adapter, recycler);
        }
    }

    /**
     * 收起展开按钮点击
     */
    private class ExpandClickListener implements View.OnClickListener {
        Discuss comment;
        CommentViewHolder holder;
        RecyclerView recycler;
        /**
         * Index of the entry inside the recycler it is shown in.
         */
        int position;
        /**
         * Outer row index of the parent comment for a reply, or -1 for a top-level row, which
         * skips the second scroll step.
         */
        int targetPosition;

        public ExpandClickListener(RecyclerView rv, CommentViewHolder viewHolder, Discuss item, int pos, int tarPos) {
            recycler = rv;
            holder = viewHolder;
            comment = item;
            position = pos;
            targetPosition = tarPos;
        }

        @Override
        public void onClick(View v) {
            // The label decides the toggle: "展开" means folded so the click unfolds, and any other
            // text folds.
            comment.setAllUnfold("展开".equals(holder.expandView.getText().toString()));

            if (comment.isAllUnfold()) {
                Drawable drawable = context.getResources().getDrawable(R.drawable.icon_expand_up);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                holder.expandView.setCompoundDrawables(null, null, drawable, null);
                holder.expandView.setText("收起");
                holder.contentView.setMaxLines(9999);
            } else {
                Drawable drawable = context.getResources().getDrawable(R.drawable.icon_arrow_down);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                holder.expandView.setCompoundDrawables(null, null, drawable, null);
                holder.expandView.setText("展开");
                holder.contentView.setMaxLines(4);
                // Folding shrinks the row, so its own recycler scrolls back to it. For a reply, 50
                // ms later the outer list jumps to the parent row if that row is not first
                // visible, and after another 50 ms the nested list scrolls to the reply again.
                recycler.getLayoutManager().scrollToPosition(position);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (targetPosition >= 0) {
                            if (listView.getLayoutManager().findFirstVisibleItemPosition() != targetPosition) {
                                listView.getLayoutManager().scrollToPosition(targetPosition);
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        recycler.getLayoutManager().scrollToPosition(position);
                                    }
                                }, 50);
                            }
                        }
                    }
                }, 50);
            }
        }

    }

    private class LikeClickListener implements View.OnClickListener {
        Discuss comment;
        CommentViewHolder holder;

        public LikeClickListener(CommentViewHolder viewHolder, Discuss item) {
            holder = viewHolder;
            comment = item;
        }

        @Override
        public void onClick(View v) {
            if (!UserInfo.isLogin(context)) {
                return;
            }
            if (UserInfo.getUserInfo().getUid() == comment.getUid()) {
                showToast("不能给自己点赞~");
                return;
            }
            // An entry already liked is not sent again. Only a new like reaches likeDiscuss.
            if (comment.isLike()) {
                showToast(context.getString(R.string.already_like));
                return;
            }
            ApiClient.getInstance().likeDiscuss(comment.getId() + "", type, new ResultCallback() {
                @Override
                public void onSuccess(Result result) {
                    onLikeSuccess(result);
                }
            });
        }

        /**
         * Updates the item and the holder locally after the server accepts the like: the liked
         * icon, a count one higher, and the overlay animation hidden after 350 ms.
         */
        private void onLikeSuccess(Result result) {
            if (!checkResult(result)) {
                return;
            }
            // 点赞成功
            comment.setIsLike(true);
            holder.likeAnimView.setVisibility(View.VISIBLE);
            holder.likeAnimView.startAnimation(likeAnimation);
            // Example: likeCount 4 becomes 5 and is shown as the plain number, not through
            // getShowCount as in the bind methods.
            comment.setLikeCount(comment.getLikeCount() + 1);
            ToastUtil.setNot0Text(holder.likeView, "" + comment.getLikeCount());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    holder.likeAnimView.clearAnimation();
                    holder.likeAnimView.setVisibility(View.GONE);
                }
            }, 350);

            Drawable drawable = context.getResources().getDrawable(R.drawable.icon_liked_num);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holder.likeView.setCompoundDrawables(drawable, null, null, null);
        }
    }

    /**
     * Deletes a comment or reply by removing it, at its current index, from the given list
     * and adapter.
     */
    class DeleteCommentClickListener implements View.OnClickListener {
        Discuss comment;
        Discuss parent;
        List<Discuss> replies;
        RecyclerView.Adapter adapter;

        public DeleteCommentClickListener(CommentViewHolder viewHolder, Discuss item, Discuss topComment, List<Discuss> list, RecyclerView.Adapter rvAdapter) {
            comment = item;
            parent = topComment;
            replies = list;
            adapter = rvAdapter;

        }

        @Override
        public void onClick(View v) {
            String msg = "确认是否删除当前评论？";
            // The extra line shows whenever getLists() is non-null. CommentAdapter sets it on
            // first bind, so any bound top-level comment shows it, even with zero replies.
            if (comment.getLists()!=null) {
                msg += "\n删除的话子评论也会一并删除";
            }
            TipsAlertDialog dialog = new TipsAlertDialog();
            dialog.setMessage(msg);
            // Deletion happens only after the positive button is pressed and checkResult accepts
            // the server's answer.
            dialog.setPositiveButton("确定删除", v1 -> ApiClient.getInstance().deleteDiscuss("" + comment.getId(), type, new ResultCallback() {
                @Override
                public void onSuccess(Result result) {
                    if (checkResult(result)) {
                        // Looks up the current index, since earlier removals shift the rows
                        // below them.
                        int index = replies.indexOf(comment);
                        // -1 means the entry is already gone, so a second answer for the same item
                        // does nothing.
                        if (index >= 0) {
                            replies.remove(index);
                            adapter.notifyItemRemoved(index);
                        }
                    }
                }
            }));
            dialog.setNegativeButton("取消", null);
            dialog.show(getSupportFragmentManager(), "delete");
        }
    }

    /**
     * Opens the comment input once the user is logged in. A topic-level post clears the reply
     * fields and uses the topic id, and a floor reply uses replyTarget under replyParent. The
     * keyboard is asked for 50 ms later.
     */
    private void showReplyDialog(final boolean isToParent, final List<Discuss> list, final RecyclerView.Adapter adapter, final RecyclerView recyclerView) {
        if (!UserInfo.isLogin(context)) {
            return;
        }
        String hint = "说说你的看法...";
        if (isToParent || replyTarget == null) {
            // A null replyTarget also lands here, so without an earlier reply click the post goes
            // to the topic.
            replyTarget = null;
            replyParent = null;
            // The topic id doubles as the dialog id and as the callback's commentId, whose cache
            // entry is dropped on success. The null list, adapter and view send AddCommentTask to
            // its top-level branch.
            ToastUtil.showCommentDialog(context, Integer.parseInt(topicId), hint, new ToastUtil.CommentCallback() {
                @Override
                public void sendComment(String sendContent) {
                    ApiClient.getInstance().sendDiscuss(sendContent, null, null, topicId, type,
                            createCommentCallback(Integer.parseInt(topicId), null, null, null));
                }
            });
        } else {
            // 楼层回复
            String replyPrefix = "@" + replyTarget.getNickname() + "：";

            // The "@nickname：" prefix is passed in the hint slot and prepended again on send. The
            // stored text then starts with it, which is what ReplyAdapter colors.
            ToastUtil.showCommentDialog(context, replyTarget.getId(), replyPrefix, new ToastUtil.CommentCallback() {
                @Override
                public void sendComment(String sendContent) {
                    // replyTarget and replyParent are read at send time, not when the dialog
                    // opened, so a reply click in between changes where this text goes.
                    sendContent = "@" + replyTarget.getNickname() + "：" + sendContent;
                    //展示评论并且发送评论
                    ApiClient.getInstance().sendDiscuss(sendContent,
                            "" + replyParent.getId(), "" + replyTarget.getId(),
                            topicId, type,
                            createCommentCallback(replyTarget.getId(), list, adapter, recyclerView));
                }
            });
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                DisplayUtils.showKeybord(context);
            }
        }, 50);
    }

    /**
     * Set by ReplyClickListener and cleared by a topic-level post. AddCommentTask reads
     * replyParent to raise its reply count.
     */
    Discuss replyTarget;
    Discuss replyParent;

    /**
     * commentId is the topic id for top-level posts or the replied entry's id otherwise. The last
     * three arguments are null for top-level posts, and AddCommentTask picks its branch from that.
     */
    private ResultCallback createCommentCallback(final int commentId, final List list, final RecyclerView.Adapter adapter, final RecyclerView recyclerView) {
        return new AddCommentCallback(this, commentId, list, adapter, recyclerView);
    }

}
