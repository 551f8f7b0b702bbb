/*
 * Shows a paged list of interaction posts for one category passed in as an argument. It supplies
 * BaseRListFragment with an adapter, an entity class and a loadData request. The category type
 * picks the request: 2 and 4 query posts by category id with the flag "0" or "1", 3 queries the
 * user's followed items, and any other type sends nothing. Items whose id is stored in ConfigUtil
 * are flagged as read before each data change, and clicking an item stores its id so it stays
 * read. For type 3, each row gets a button that unfollows or refollows through the API.
 */
package com.meltetec.study.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorsavan.support.db.config.ConfigUtil;
import com.lorsavan.support.img.gilde.GlideImageLoader;
import com.meltetec.study.R;
import com.meltetec.study.base.BaseRListFragment;
import com.meltetec.study.commons.AudioRepository;
import com.meltetec.study.entity.InteractionSub;
import com.meltetec.study.entity.Page;
import com.meltetec.study.entity.Result;
import com.meltetec.study.entity.StudySubCategoryDetail;
import com.meltetec.study.net.ApiClient;
import com.meltetec.study.net.ResultCallback;
import com.meltetec.study.ui.BrowserActivity;
import com.meltetec.study.widget.ptrrecyclerview.PtrRecyclerView;

import java.util.List;

/**
 * 互动子栏目
 */
public class InteractionSubFragment extends BaseRListFragment {
    /**
     * 当前类目
     */
    private StudySubCategoryDetail categoryDetail;

    /**
     * 读取参数
     *
     * @param argument 参数
     */
    @Override
    protected void readArguments(Bundle argument) {
        // Reads the first parameter, matching the single category passed to
        // BaseFragment.newInstance by InteractionFragment.
        this.categoryDetail = argument.getParcelable(paramKeyPrefix + "0");
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        return new InteractionAdapter();
    }

    @Override
    protected Class<?> getEntityClass() {
        return InteractionSub.class;
    }

    @Override
    protected void loadData(int page, Page pagination) {
        // For example, type 4 sends "1" and type 2 sends "0".
        if (categoryDetail.getType() == 2 || categoryDetail.getType() == 4) {
            String type = categoryDetail.getType() == 4 ? "1" : "0";
            ApiClient.getInstance()
                    .getInteractionSub(pagination, categoryDetail.getId(), type, getDataCallback());
        } else if (categoryDetail.getType() == 3) {
            // Type 3 lists followed items with the value "2", the same value toggleCollection
            // passes to addCollection and delCollection.
            ApiClient.getInstance().getMyAttention(pagination, "2", getDataCallback());
        }
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);

        // Marking items as read before the list changes means rows are first bound with the read
        // colour, so no extra redraw is needed.
        listView.addInterpolatorDataChange(new PtrRecyclerView.DataChangeInterceptor() {
            @Override
            public <E> List<E> beforeChangeData(List<E> dataList) {
                // The list holds InteractionSub items, matching getEntityClass. An id saved by
                // onItemClick marks the item as read on every later load.
                for (InteractionSub interactionSub : (List<InteractionSub>) dataList) {
                    if (ConfigUtil.exist(interactionSub.getId()))
                        interactionSub.setHasRead(true);
                }
                return dataList;
            }
        });
    }

    class InteractionAdapter extends ListAdapter {
        InteractionAdapter() {
            super();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new InteractionViewHolder(LayoutInflater.from(hostActivity)
                    .inflate(R.layout.item_interaction_sub, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holders, int position) {
            final InteractionSub interactionSub = (InteractionSub) dataList.get(position);
            InteractionViewHolder holder = (InteractionViewHolder) holders;

            holder.subjectView.setText(interactionSub.getSubject());
            // Read rows use color_2D3445 and unread rows use text_black.
            holder.subjectView
                    .setTextColor(interactionSub.isHasRead() ? hostActivity.getResources()
                            .getColor(R.color.color_2D3445) : hostActivity.getResources()
                            .getColor(R.color.text_black));

            holder.contentView.setText(interactionSub.getText());
            GlideImageLoader.Companion.getInstance().loadCircleImage(getContext(),
                    interactionSub.getAvatarver(), holder.avatarView);
            // An empty nickname is set explicitly so a recycled row does not keep the previous
            // item's name.
            if (!TextUtils.isEmpty(interactionSub.getNickname())) {
                holder.nicknameView.setText(interactionSub.getNickname());
            } else {
                holder.nicknameView.setText("");
            }

            // Empty counts become 0. For example, viewCount "" and postCount "12" call
            // getReadAndComment(0, 12). Non-empty counts must be integer text for parseInt.
            holder.countView.setText(AudioRepository.getReadAndComment(
                    TextUtils.isEmpty(interactionSub.getViewCount()) ? 0
                            : Integer.parseInt(interactionSub.getViewCount()),
                    TextUtils.isEmpty(interactionSub.getPostCount()) ? 0
                            : Integer.parseInt(interactionSub.getPostCount())));

            // Only the followed-items list (type 3) shows the follow action.
            if (categoryDetail.getType() == 3) {
                holder.actionView.setVisibility(View.VISIBLE);
                // isCancel true means the item is currently unfollowed, so the button offers to
                // follow it again.
                holder.actionView
                        .setText(interactionSub.isCancel() ? "重新关注" : "取消关注");
                holder.actionView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toggleCollection(interactionSub, position);
                    }
                });
            }

            // Tapping either the avatar or the nickname acts on the post author's uid.
            AudioRepository
                    .setOtherClickListener(hostActivity, holder.avatarView, interactionSub.getUid());
            AudioRepository
                    .setOtherClickListener(hostActivity, holder.nicknameView, interactionSub.getUid());
        }
    }

    /**
     * 关注或取消
     *
     * @param interactionSub 互动条目
     * @param position       条目位置
     */
    private void toggleCollection(final InteractionSub interactionSub, final int position) {
        // Each request callback dismisses the dialog whether or not the result is accepted.
        loadingDialog.show();
        // A cancelled item is re-added and its cancel flag cleared. Otherwise it is deleted and
        // the flag set. The flag changes, and the row is redrawn, only when handleResult accepts
        // the result.
        if (interactionSub.isCancel()) {
            ApiClient.getInstance()
                    .addCollection(interactionSub.getId(), "2", new ResultCallback() {
                        @Override
                        public void onSuccess(Result result) {
                            if (handleResult(result)) {
                                interactionSub.setCancel(false);
                                // Rebinding the row updates the button label from the new cancel
                                // flag.
                                adapter.notifyItemChanged(position);
                            }

                            loadingDialog.dismiss();
                        }
                    });
        } else {
            ApiClient.getInstance()
                    .delCollection(interactionSub.getId(), "2", new ResultCallback() {
                        @Override
                        public void onSuccess(Result result) {
                            if (handleResult(result)) {
                                interactionSub.setCancel(true);
                                adapter.notifyItemChanged(position);
                            }

                            loadingDialog.dismiss();
                        }
                    });
        }
    }

    @Override
    public void onItemClick(int position) {
        // Saves the id through ConfigUtil so the data interceptor marks the item as read on later
        // loads. The row is redrawn in the read colour before the browser opens the item's URL.
        final InteractionSub interactionSub = (InteractionSub) getItem(position);
        interactionSub.setHasRead(true);
        ConfigUtil.save(interactionSub.getId(), interactionSub.getId());
        adapter.notifyItemChanged(position);
        BrowserActivity.startBrowser(interactionSub.getOpenurl(), hostActivity);
    }

    /**
     * Looks up each row's child views once, so onBindViewHolder only sets their contents.
     */
    class InteractionViewHolder extends ItemHolder {
        ImageView avatarView;
        TextView nicknameView;
        TextView subjectView;
        TextView contentView;
        TextView countView;
        TextView actionView;

        public InteractionViewHolder(View itemView) {
            super(itemView);
            this.avatarView = (ImageView) itemView.findViewById(R.id.avatar_view);
            this.nicknameView = (TextView) itemView.findViewById(R.id.nickname_view);
            this.subjectView = (TextView) itemView.findViewById(R.id.subject_view);
            this.contentView = (TextView) itemView.findViewById(R.id.content_view);
            this.countView = (TextView) itemView.findViewById(R.id.count_view);
            this.actionView = (TextView) itemView.findViewById(R.id.action_view);
        }
    }
}
