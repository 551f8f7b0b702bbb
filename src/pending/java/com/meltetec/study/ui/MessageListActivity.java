/*
 * Shows the user's messages as a paged list. The base list activity takes the item class, adapter
 * and title from the overrides here and calls loadData for each page, which hands the page to the
 * API with the base list callback. Each row binds subject, text, avatar, date and nickname from
 * one MyMessage. Tapping a row opens the message's url.
 */
package com.meltetec.study.ui;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorsavan.support.img.gilde.GlideImageLoader;
import de.hdodenhof.circleimageview.CircleImageView;
import com.meltetec.study.R;
import com.meltetec.study.base.BaseRListActivity;
import com.meltetec.study.commons.AudioRepository;
import com.meltetec.study.entity.MyMessage;
import com.meltetec.study.entity.Page;
import com.meltetec.study.network.ApiClient;
import com.meltetec.study.util.AppLinkUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MessageListActivity extends BaseRListActivity {
    /**
     * Starts with no extras and no request code, so nothing is returned to the caller.
     */
    public static void launchActivity(Context context) {
        context.startActivity(new Intent(context, MessageListActivity.class));
    }

    /**
     * No locale is given, so the device default is used.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    @Override
    protected RecyclerView.Adapter createAdapter() {
        // Rows are bound by casting each item to MyMessage, which holds because getItemClass below
        // names that class.
        return new MessageAdapter();
    }

    @Override
    protected Class<?> getItemClass() {
        // The base list holds its items as this class, so the casts of getItem results in this
        // file rely on it.
        return MyMessage.class;
    }

    @Override
    protected void setupTitle() {
        setTitle("消息");
    }

    /**
     * index is not used; paging comes from page alone.
     */
    @Override
    protected void loadData(int index, Page page) {
        ApiClient.getInstance().getMyMessage(page, getListCallback());
    }

    @Override
    public void onItemClick(int position) {
        // The position indexes the same item list the adapter binds from. The url is passed
        // unchanged to AppLinkUtil.
        MyMessage message = (MyMessage) getItem(position);
        AppLinkUtil.goUrl(context, message.getUrl());
    }

    class MessageAdapter extends RListAdapter {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflating against parent with attachToRoot false gives the row the parent's layout
            // params while RecyclerView does the attaching.
            return new MessageViewHolder(LayoutInflater.from(context).inflate(R.layout.my_message_item, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            MessageViewHolder viewHolder = (MessageViewHolder) holder;
            MyMessage message = (MyMessage) getItem(position);
            // Visibility is set in both branches because recycled holders keep the previous row's
            // state.
            if (TextUtils.isEmpty(message.getSubject())) {
                viewHolder.subjectView.setVisibility(View.GONE);
            } else {
                viewHolder.subjectView.setVisibility(View.VISIBLE);
                viewHolder.subjectView.setText(message.getSubject());
            }

            // Content has no empty check and is set on every bind, so a recycled row never keeps
            // old text.
            viewHolder.contentView.setText(message.getText());

            GlideImageLoader.Companion.getInstance().loadImage(context, message.getAvatar(), viewHolder.avatarView);
            // dateline is in seconds. The long multiply avoids int overflow: 1700000000 becomes
            // 1700000000000 ms.
            long time = message.getDateline() * 1000L;
            // The pattern keeps only the date, so two messages from the same day show the same
            // text.
            viewHolder.timeView.setText(dateFormat.format(new Date(time)));
            viewHolder.nicknameView.setText(message.getNickname());
            // Tapping the avatar or the nickname opens that sender by uid.
            AudioRepository.setOtherClickListener(context, viewHolder.avatarView, message.getUid());
            AudioRepository.setOtherClickListener(context, viewHolder.nicknameView, message.getUid());
        }
    }

    /**
     * Looks up the five row views once per inflated row, so each bind only sets values on them.
     */
    class MessageViewHolder extends RecyclerView.ViewHolder {
        CircleImageView avatarView;
        TextView nicknameView;
        TextView contentView;
        TextView timeView;
        TextView subjectView;

        public MessageViewHolder(View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.my_message_user_portrait);
            nicknameView = itemView.findViewById(R.id.my_message_user_name);
            contentView = itemView.findViewById(R.id.my_message_content);
            timeView = itemView.findViewById(R.id.my_message_time);
            subjectView = itemView.findViewById(R.id.my_message_subject);
        }
    }
}
