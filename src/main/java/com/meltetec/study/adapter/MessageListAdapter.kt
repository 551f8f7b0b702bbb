/*
 * Shows a live room's chat list in a RecyclerView, with one row style per message type. Each
 * message's messageType is used as the view type: 1 is a chat or gift message, 2 is a join notice,
 * 3 is the end-of-history footer and 4 is the welcome banner. onCreateViewHolder inflates the
 * layout and holder for that type, and onBindViewHolder casts the holder back to the same class.
 * Click and long-click listeners are stored on the adapter and attached only when a type-1 holder
 * is created. Each type-1 row's messageLayout is tagged with its message so a shared listener can
 * tell which message was touched.
 */
package com.meltetec.study.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.lorsavan.support.img.gilde.GlideImageLoader
import com.lorsavan.support.util.TextFormatter
import de.hdodenhof.circleimageview.CircleImageView
import com.meltetec.study.R
import com.meltetec.study.entity.live.LiveGiftBean
import com.meltetec.study.entity.live.LiveIMMessageBean
import com.meltetec.study.util.GiftUrlResolver

class MessageListAdapter(
    private val context: Context,
    private val messages: List<LiveIMMessageBean>,
    private val gifts: List<LiveGiftBean>,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Read only in onCreateViewHolder, so it must be set before rows are created; holders that
     * already exist keep whatever listener they had.
     */
    private var itemClickListener: View.OnClickListener? = null
    private var itemLongClickListener: View.OnLongClickListener? = null

    /**
     * Both branches give messages.size; an empty list yields 0 rows.
     */
    override fun getItemCount(): Int = if (messages.isEmpty()) {
        0
    } else {
        messages.size
    }

    /**
     * The message type is the view type, so onCreateViewHolder and onBindViewHolder must agree on
     * the same numbers.
     */
    override fun getItemViewType(position: Int): Int = messages[position].messageType

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            2 -> {    //用户加入提示
                val viewHolder = holder as JoinViewHolder
                val messageBean = messages[position]
                // For others' joins, every name in mJoinArray is followed by a space. With names
                // [A, B] and joinNum 5 this gives "欢迎 A B 等5人加入学习". With joinNum 2 or less the
                // fixed suffix is appended instead.
                if (messageBean.self != 1) {
                    val joinBuilder = StringBuilder()
                    joinBuilder.append("欢迎 ")
                    for (name in messageBean.mJoinArray) {
                        joinBuilder.append(name)
                        joinBuilder.append(" ")
                    }
                    if (messageBean.joinNum > 2) {
                        joinBuilder.append("等" + messageBean.joinNum + "人加入学习")
                    } else {
                        joinBuilder.append(" 加入学习")
                    }
                    viewHolder.addTv?.text = joinBuilder
                } else {
                    // For the user's own join only the first name is shown, so mJoinArray must
                    // hold at least one entry or the index lookup throws.
                    viewHolder.addTv?.text = "欢迎 " + messageBean.mJoinArray[0] + " 加入学习"
                }
            }
            3 -> {    //底部提示语
                val viewHolder = holder as EmptyViewHolder
                viewHolder.tv?.text = "没有更早的数据了"
            }
            4 -> {    //欢迎提示语
                val viewHolder = holder as WelcomeViewHolder
                val messageBean = messages[position]
                if (messageBean.self == 1) {
                    // The nickname is padded with a space on each side, and TextFormatter colours
                    // it between the fixed greeting and the tip text.
                    val welParams = String.format(" %s ", messageBean.nickname)
                    viewHolder.itemTv?.text = TextFormatter.centerColorSpannable(
                        "欢迎", welParams,
                        "来到直播间~\n温馨提示:\n基于本直播，您可以在互动区向老师提问，方便老师解答，喜欢的话也可以给老师打赏礼物，激励老师分享更多干货。在此您还可以与其它学员进行交流，大家一起学习，共同进步~",
                        context.resources.getColor(R.color.text_color_v3_3)
                    )
                } else {
                    // When self is not 1, the same tip is shown as plain text addressed to "你",
                    // with no nickname and no colouring.
                    viewHolder.itemTv?.text = StringBuilder().append("欢迎").append("你").append(
                        "来到直播间~\n温馨提示:\n基于本直播，您可以在互动区向老师提问，方便老师解答，喜欢的话也可以给老师打赏礼物，激励老师分享更多干货。在此您还可以与其它学员进行交流，大家一起学习，共同进步~"
                    )
                        .toString()
                }
            }
            1 -> {    //一般消息
                // Type 1 is bound here as a MessageViewHolder; unknown types are left unbound.
                val viewHolder = holder as MessageViewHolder
                val messageBean = messages[position]

                // Avatar loading is skipped if the layout has no head icon view.
                viewHolder.headIconIv?.let {
                    GlideImageLoader.getInstance().loadImage(context, messageBean.avaurl, it)
                }

                // Visibility is set in both branches because recycled holders keep the state of
                // the message they showed before.
                if (messageBean.type == "gift") {
                    viewHolder.giftIv?.visibility = View.VISIBLE
                    // The gift image URL is looked up from giftId in the gifts list passed to the
                    // constructor. giftIv is asserted non-null here, unlike the other views.
                    GlideImageLoader.getInstance().loadImage(context,
                        GiftUrlResolver.INSTANCE.getGiftSmallUrl(messageBean.giftId, gifts), viewHolder.giftIv!!)
                    viewHolder.messageTv?.text =
                        messageBean.nickname?.let { TextFormatter.liveChatMessage(it, "赠送礼物") }
                } else {
                    viewHolder.giftIv?.visibility = View.GONE
                    // Both nickname and text must be non-null, or the row text is set to null.
                    viewHolder.messageTv?.text = messageBean.nickname?.let { nickname ->
                        messageBean.text?.let { TextFormatter.liveChatMessage(nickname, it) }
                    }
                }
                // The reply block is shown only when ptxt is non-empty; otherwise it is hidden so
                // a recycled row does not show an old reply.
                if (!TextUtils.isEmpty(messageBean.ptxt)) {
                    viewHolder.replayLayout?.visibility = View.VISIBLE
                    viewHolder.replayTv?.text = messageBean.ptxt
                } else {
                    viewHolder.replayLayout?.visibility = View.GONE
                }
                // The tag carries the bound message to the click listeners attached in
                // onCreateViewHolder; it is overwritten on every bind.
                viewHolder.messageLayout?.tag = messageBean
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            // Only type 1 gets the click listeners, and only if they were set before this holder
            // was created.
            1 -> {
                val itemView =
                    LayoutInflater.from(parent.context).inflate(R.layout.item_live_message_list, parent, false)
                val viewHolder = MessageViewHolder(itemView)
                if (null != itemClickListener) {
                    viewHolder.messageLayout?.setOnClickListener(itemClickListener)
                }
                if (null != itemLongClickListener) {
                    viewHolder.messageLayout?.setOnLongClickListener(itemLongClickListener)
                }
                viewHolder
            }
            2 -> {
                val itemView =
                    LayoutInflater.from(parent.context).inflate(R.layout.item_live_top_list, parent, false)
                JoinViewHolder(itemView)
            }
            4 -> {
                val itemView =
                    LayoutInflater.from(parent.context).inflate(R.layout.item_live_welcome_list, parent, false)
                WelcomeViewHolder(itemView)
            }
            // Footer rows reuse the join layout and its msgTv text view.
            3 -> {
                val itemView =
                    LayoutInflater.from(parent.context).inflate(R.layout.item_live_top_list, parent, false)
                EmptyViewHolder(itemView)
            }
            else -> {
                // Unknown types get a JoinViewHolder so creation never fails, but onBindViewHolder
                // has no branch for them and leaves them unbound.
                val itemView =
                    LayoutInflater.from(parent.context).inflate(R.layout.item_live_top_list, parent, false)
                JoinViewHolder(itemView)
            }
        }
    }

    class MessageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Every view is looked up as nullable, so binding code uses safe calls.
         */
        var headIconIv: CircleImageView? = itemView.findViewById(R.id.militaryIconIv)
        var messageTv: TextView? = itemView.findViewById(R.id.messageTv)
        var replayLayout: ConstraintLayout? = itemView.findViewById(R.id.replayLayout)
        var replayTv: TextView? = itemView.findViewById(R.id.replayTv)
        var messageLayout: LinearLayout? = itemView.findViewById(R.id.messageLayout)
        var giftIv: ImageView? = itemView.findViewById(R.id.giftIv)
    }

    class JoinViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var addTv: TextView? = itemView.findViewById(R.id.msgTv)
    }

    class EmptyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tv: TextView? = itemView.findViewById(R.id.msgTv)
    }

    class WelcomeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var itemTv: TextView? = itemView.findViewById(R.id.msgTv)
    }

    fun setOnItemClickListener(listener: View.OnClickListener) {
        itemClickListener = listener
    }

    fun setOnLongItemClickListener(listener: View.OnLongClickListener) {
        itemLongClickListener = listener
    }
}
