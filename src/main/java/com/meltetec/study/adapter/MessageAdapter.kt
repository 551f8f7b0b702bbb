package com.meltetec.study.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.lorsavan.support.db.chat.ChatDraftUtil
import com.lorsavan.support.img.gilde.GlideImageLoader
import com.lorsavan.support.util.DisplayUtils
import com.lorsavan.support.util.TextFormatter
import com.lorsavan.support.util.ToastHelper
import com.lorsavan.support.widget.DrawableSpan
import com.meltetec.study.R
import com.meltetec.study.binding.FrameContainerBinding
import com.meltetec.study.binding.MessageEntryBinding
import com.meltetec.study.binding.ProfileItemBinding
import com.meltetec.study.entity.chat.Message
import com.meltetec.study.entity.chat.MessageItemBean
import com.meltetec.study.entity.chat.MsgChat
import com.meltetec.study.entity.chat.MsgRecommendBean
import com.meltetec.study.ui.BrowserActivity
import com.meltetec.study.ui.chat.ChatActivity
import com.meltetec.study.ui.others.PersonHomePageActivity
import com.meltetec.study.util.clickWithTrigger
import com.meltetec.study.util.gone
import com.meltetec.study.util.visible

/**
 * Each row's view is chosen by MessageItemBean.type: 1 shows a Message, 2 a MsgChat, 3 an empty
 * frame, and 4 a MsgRecommendBean. A row's bean must match its type.
 */
class MessageAdapter(var data: List<MessageItemBean>, var context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var followListener: OnFollowListener? = null
    private var messageListener: OnMessageClickListener? = null

    fun setFollowListener(listener: OnFollowListener) {
        followListener = listener
    }

    fun setMessageListener(listener: OnMessageClickListener) {
        messageListener = listener
    }

    override fun getItemCount() = if (!data.isNullOrEmpty()) data.size else 0

    override fun getItemViewType(position: Int) = data[position].type

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // These casts are unchecked, so a bean that does not match its row type throws
        // ClassCastException. Type 3 rows have no data to bind.
        if (holder is MsgViewHolder) holder.setData(data[position].bean as Message)
        if (holder is ChatViewHolder) holder.setData(data[position].bean as MsgChat)
        if (holder is PlainViewHolder) { }
        if (holder is RecommendViewHolder) holder.initData(data[position].bean as MsgRecommendBean)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder? = when (viewType) {
            1 -> MsgViewHolder(MessageEntryBinding.inflate(LayoutInflater.from(context), parent, false))
            2 -> ChatViewHolder(MessageEntryBinding.inflate(LayoutInflater.from(context), parent, false))
            3 -> PlainViewHolder(FrameContainerBinding.inflate(LayoutInflater.from(context), parent, false))
            4 -> RecommendViewHolder(ProfileItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            else -> null
        }
        // Any view type outside 1..4 leaves holder null, and this throws.
        return holder!!
    }

    interface OnFollowListener {
        fun onFollow(uid: Int, position: Int, subscribe: Int)
    }

    /**
     * The whole list is replaced, and every row is rebound.
     */
    fun setNewData(list: List<MessageItemBean>) {
        data = list
        notifyDataSetChanged()
    }

    inner class MsgViewHolder(val binding: MessageEntryBinding) : RecyclerView.ViewHolder(binding.root) {
        init {
            binding.root.clickWithTrigger {
                // The position is read when the click happens, not when the row was bound, so the
                // row's current item is used.
                val msg = (data.getOrNull(bindingAdapterPosition)?.bean as? Message) ?: return@clickWithTrigger
                // The listener is given the unread count before it is cleared below.
                messageListener?.onMessageClick(msg.unReadNum)
                if (TextFormatter.isEmpty(msg.url)) {
                    ToastHelper.showText("暂无内容")
                } else {
                    BrowserActivity.Launcher.startBrowser(msg.url, context)
                    // Clearing the count and rebinding the row makes the badge show zero after the
                    // page opens. A row with no url keeps its count.
                    msg.unReadNum = 0
                    notifyItemChanged(bindingAdapterPosition)
                }
            }
        }

        fun setData(msg: Message) {
            // Holders are recycled, so the official icon is hidden first. Only types 2 and 3 show
            // it again.
            binding.ivOfficialIcon.gone()
            when (msg.type) {
                1 -> binding.imageIcon.setImageResource(R.drawable.qushenbao_icon)
                2 -> {
                    binding.ivOfficialIcon.visible()
                    binding.ivOfficialIcon.setImageResource(R.drawable.xitong_icon)
                    binding.imageIcon.setImageResource(R.drawable.tongzhi_icon)
                }
                3 -> {
                    binding.ivOfficialIcon.visible()
                    binding.ivOfficialIcon.setImageResource(R.drawable.xitong_icon)
                    binding.imageIcon.setImageResource(R.drawable.huodong_icon)
                }
            }

            if (!TextFormatter.isEmpty(msg.title)) {
                binding.countText.text = msg.title
            } else {
                binding.countText.text = ""
            }

            if (!TextFormatter.isEmpty(msg.content)) {
                binding.titleText.text = msg.content
            } else {
                binding.titleText.text = ""
            }
            binding.subtitleText.text = if (TextFormatter.isEmpty(msg.dateline)) "" else msg.dateline
            binding.msgDotNum.visible()
            binding.msgDotNum.setBadgeCount(TextFormatter.getShowCount(msg.unReadNum))
        }
    }

    interface OnMessageClickListener {
        fun onMessageClick(unReadNum: Int)
    }

    inner class ChatViewHolder(val binding: MessageEntryBinding) : RecyclerView.ViewHolder(binding.root) {
        init {
            itemView.rootView.clickWithTrigger {
                val chat = data.getOrNull(bindingAdapterPosition)?.bean as? MsgChat ?: return@clickWithTrigger
                // The title is the remark if it is non-empty, otherwise the nickname, otherwise
                // "".
                ChatActivity.launcher.launchActivity(context, chat.gid, chat.toUid, (if (TextFormatter.isEmpty(chat.remark)) chat.nickname ?: "" else chat.remark) ?: "")
                messageListener?.onMessageClick(chat.unReadNum)
                // The row is only rebound when there was an unread count to clear.
                if (chat.unReadNum > 0) {
                    chat.unReadNum = 0
                    notifyItemChanged(bindingAdapterPosition)
                }
            }
        }

        fun setData(chat: MsgChat) {
            GlideImageLoader.instance.loadCircleImage(context, chat.headImg, binding.imageIcon)
            binding.countText.text = if (TextFormatter.isEmpty(chat.remark)) chat.nickname ?: "" else chat.remark ?: ""
            if (chat.textType == 1) {//图片文字
                binding.titleText.text = "【图片】"
            } else {
                // A saved draft replaces the last message preview. Image messages skip this check
                // and always show the image label.
                val draft = ChatDraftUtil.queryForUserId(chat.toUid)
                if (draft != null && !TextFormatter.isEmpty(draft.draftMsg)) {
                    binding.titleText.text = buildDraftText(draft.draftMsg)
                } else if (TextFormatter.isEmpty(chat.content)) {
                    binding.titleText.text = ""
                } else {
                    // Anchor tags are removed before the HTML is parsed, so links in the preview
                    // appear as plain text.
                    binding.titleText.text = Html.fromHtml(DisplayUtils.removeUrlATag(chat.content))
                }
            }

            if (chat.disturb == 1) { //免打扰
                binding.disturbIv.visible()
            } else {
                binding.disturbIv.gone()
            }
            binding.subtitleText.text = if (TextFormatter.isEmpty(chat.dateLine)) "" else chat.dateLine

            if (chat.idMark) {
                binding.ivOfficialIcon.visible()
            } else binding.ivOfficialIcon.gone()

            if (chat.vipMark) {
                binding.ivVipIcon.visible()
            } else binding.ivVipIcon.gone()

            // Muted chats hide the numeric badge and show only a red dot when there are unread
            // messages.
            if (chat.disturb == 1) { //免打扰小红点
                binding.msgDotNum.setBadgeCount(0)
                if (chat.unReadNum > 0) { //有未读消息
                    binding.redDotIv.visible()
                } else binding.redDotIv.gone()
            } else {
                // Both indicators are set in each branch because recycled rows may still show the
                // other state.
                binding.redDotIv.gone()
                binding.msgDotNum.setBadgeCount(TextFormatter.getShowCount(chat.unReadNum))
            }
        }
    }

    private fun buildDraftText(draft: String): SpannableStringBuilder {
        val draftText = "[草稿] $draft"
        val builder = SpannableStringBuilder()
        builder.append(draftText)
        val colorSpan = ForegroundColorSpan(ContextCompat.getColor(context, R.color.red_ff3f3f))
        // The range 0..4 covers exactly the four characters of "[草稿]". Only the label is coloured
        // red, not the space or the draft text.
        builder.setSpan(colorSpan, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return builder
    }

    inner class PlainViewHolder(val binding: FrameContainerBinding) : RecyclerView.ViewHolder(binding.root)


    inner class RecommendViewHolder(val binding: ProfileItemBinding) : RecyclerView.ViewHolder(binding.root) {
        /**
         * The drawables are loaded once per holder and reused on every bind.
         */
        private var vipDrawable = ContextCompat.getDrawable(context, R.drawable.vip_icon)
        private var idDrawable = ContextCompat.getDrawable(context, R.drawable.id_icon)
        private var newWorksDrawable = ContextCompat.getDrawable(context, R.drawable.gengduo_icon)

        @SuppressLint("SetTextI18n")
        fun initData(entity: MsgRecommendBean) {
            GlideImageLoader.instance.loadImage(context, entity.avatarUrl, binding.iconIv)
            binding.titleText.text = entity.description
            if (entity.totalWorksNum > 0) {
                binding.workFlagTv.visible()
                // For example, 12 works gives "共12作品". A count of 0 or less hides the label.
                binding.workFlagTv.text = "共" + entity.totalWorksNum + "作品"
            } else {
                binding.workFlagTv.gone()
            }
            val builder = StringBuilder()
            builder.append(entity.nickname)
            // Placeholder tokens are appended only when the matching flag is set. A missing token
            // gives indexOf -1, and the span step is skipped.
            if (entity.vipMark) builder.append(" ").append("[#_vip#]")

            if (entity.idMark) {
                builder.append(" ")
                builder.append("[#_id#]")
            }

            val s = builder.toString()
            val string = SpannableString(s)
            val vipIndex = string.indexOf("[#_vip#]")

            if (vipIndex > -1) {
                // The span covers exactly the token, so the icon takes the place of the
                // placeholder text.
                string.setSpan(DrawableSpan(vipDrawable!!), vipIndex, vipIndex + "[#_vip#]".length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }

            val index = string.indexOf("[#_id#]")

            if (index > -1) {
                string.setSpan(DrawableSpan(idDrawable!!), index, index + "[#_id#]".length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            binding.tagOneText.text = string
            // When isSubscribe is 0 the button shows Follow. Any other value shows Chat.
            if (entity.isSubscribe == 0) {
                binding.nicknameText.setTextColor(ContextCompat.getColor(context, android.R.color.white))
                binding.nicknameText.setBackgroundResource(R.drawable.follow_red_btn)
                binding.nicknameText.text = "关注"
            } else {
                binding.nicknameText.setTextColor(ContextCompat.getColor(context, R.color.black))
                binding.nicknameText.setBackgroundResource(R.drawable.follow_left_online_white_btn)
                binding.nicknameText.text = "聊天"
            }
            if (entity.isNewWorks) {
                binding.workFlagTv.setCompoundDrawables(null, null, newWorksDrawable, null)
            } else {
                // The end drawable is cleared explicitly so a recycled row does not keep the
                // previous icon.
                binding.workFlagTv.setCompoundDrawables(null, null, null, null)
            }
        }

        init {
            newWorksDrawable?.setBounds(0, 0, newWorksDrawable!!.intrinsicWidth, newWorksDrawable!!.intrinsicHeight)
            binding.root.setOnClickListener {
                val item = data.getOrNull(bindingAdapterPosition)?.bean as? MsgRecommendBean
                if (item != null) PersonHomePageActivity.startThis(context, item.uid)
            }
            binding.nicknameText.setOnClickListener {
                if (bindingAdapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                val item = data[bindingAdapterPosition]
                val followItem = data[bindingAdapterPosition].bean as? MsgRecommendBean
                if (followItem != null) {
                    if (followItem.isSubscribe == 0) {
                        // The position and current state are passed so the listener can update
                        // this row after following.
                        followListener?.onFollow(followItem.uid, bindingAdapterPosition, followItem.isSubscribe)
                    } else {
                        ChatActivity.launcher.launchActivity(context, 0, followItem.uid, followItem.nickname)
                    }
                }
            }
        }
    }
}
