/*
 * Shows a list of SubscribeInfo entries as cards, each with an avatar, a display name, a
 * description, two badge icons and a follow-state button in title. A full bind goes through
 * setData. A partial refresh that carries a SubscribeInfo payload goes through updateItem, which
 * rewrites only the follow button. Tapping a card opens ChatActivity for that entry's toUid, and
 * tapping the button reports the entry to the FollowListener registered with setFollowListener.
 * data and keyWord are shared by every holder and are replaced together in setNewData, which
 * redraws the whole list.
 */
package com.meltetec.study.ui.user.message.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.lorsavan.support.img.gilde.GlideImageLoader
import com.lorsavan.support.util.TextFormatter
import com.meltetec.study.R
import com.meltetec.study.binding.CardBinding
import com.meltetec.study.entity.share.SubscribeInfo
import com.meltetec.study.ui.chat.ChatActivity
import com.meltetec.study.util.clickWithTrigger
import com.meltetec.study.util.gone
import com.meltetec.study.util.visible

/**
 * Bind and click positions index data directly. Replacing data without a notify call can leave
 * positions pointing at wrong or missing entries, and setNewData does both steps together.
 */
class UserFollowAdapter(
    var data: List<SubscribeInfo>, var context: Context,
    var keyWord: String
) : RecyclerView.Adapter<UserFollowAdapter.FollowViewHolder>() {

    /**
     * Stays null until setFollowListener is called, so the safe call drops follow taps made before
     * then.
     */
    private var followListener: FollowListener? = null

    interface FollowListener {
        /**
         * uid is toUid, or 0 when it is absent. position is the adapter position at tap time.
         * subscribe is the entry's current isSubscribe value, so the listener sees the state from
         * before any change.
         */
        fun onFollow(uid: Int, position: Int, subscribe: Int)
    }

    /**
     * keyWord defaults to empty, which turns off name highlighting in setData.
     * notifyDataSetChanged rebinds every row instead of diffing.
     */
    fun setNewData(list: List<SubscribeInfo>, keyWord: String = "") {
        data = list
        this.keyWord = keyWord
        notifyDataSetChanged()
    }


    override fun getItemCount(): Int {
        if (data.isEmpty()) {
            return 0
        } else {
            return data.size
        }
    }

    override fun onBindViewHolder(holder: FollowViewHolder, position: Int) {
        holder.setData(data[position])
    }

    override fun onBindViewHolder(
        holder: FollowViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        //局部刷新
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
        } else {
            // Only the first payload is used, and it must be a SubscribeInfo because the cast
            // throws for any other type. Callers of notifyItemChanged must therefore pass the
            // updated entry.
            val subscribeInfo = payloads[0] as SubscribeInfo
            holder.updateItem(subscribeInfo)
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FollowViewHolder {
        return FollowViewHolder(
            CardBinding.inflate(
                LayoutInflater.from(
                    context
                ), parent, false
            )
        )
    }

    fun setFollowListener(listener: FollowListener) {
        this.followListener = listener
    }

    /**
     * Declared inner so it can read the adapter's data, context, keyWord and followListener
     * directly.
     */
    inner class FollowViewHolder(val itemBinding: CardBinding) :
        RecyclerView.ViewHolder(itemBinding.root) {

        init {
            // Listeners are attached once per holder rather than on each bind, so they look up the
            // entry by bindingAdapterPosition at tap time. The NO_POSITION check skips taps on a
            // row that is being removed. The holder is created before the view has a parent, so
            // rootView here is itemView itself.
            itemView.rootView.clickWithTrigger {
                if (bindingAdapterPosition == RecyclerView.NO_POSITION) return@clickWithTrigger
                val subscribeInfo = data[bindingAdapterPosition]
                // The chat name uses the same priority as the shown name: toRemark if it is
                // non-empty, otherwise nickName, otherwise an empty string.
                ChatActivity.launchActivity(
                    context,
                    0,
                    subscribeInfo.toUid ?: 0,
                    if (TextFormatter.isEmpty(subscribeInfo.toRemark)) subscribeInfo.nickName
                        ?: "" else subscribeInfo.toRemark ?: ""
                )
            }

            itemBinding.title.clickWithTrigger {
                if (bindingAdapterPosition == RecyclerView.NO_POSITION) return@clickWithTrigger
                val subscribeInfo = data[bindingAdapterPosition]
                followListener?.onFollow(
                    subscribeInfo.toUid ?: 0,
                    bindingAdapterPosition,
                    subscribeInfo.isSubscribe
                )
            }
        }

        fun setData(subscribeInfo: SubscribeInfo) {
            // The avatar is loaded only when headImg is non-empty; otherwise it is cleared.
            if (!TextFormatter.isEmpty(subscribeInfo.headImg)) {
                GlideImageLoader.getInstance()
                    .loadCircleImage(context, subscribeInfo.headImg, itemBinding.ivAvatar)
            } else {
                itemBinding.ivAvatar.setImageDrawable(null)
            }

                // The shown name prefers toRemark. For example, an empty toRemark with nickName
                // "abc" gives "abc", and if both are absent the result is an empty string.
                var subRemark: CharSequence? =
                    if (!TextFormatter.isEmpty(subscribeInfo.toRemark)) {
                        subscribeInfo.toRemark
                    } else {
                        subscribeInfo.nickName ?: ""
                    }
                // With a non-empty keyWord, the plain name is replaced by setSearchSpannable's
                // result using red_f74C31, so search results mark the match. An empty keyWord
                // keeps the plain text.
                if (!TextUtils.isEmpty(keyWord)) {
                    subRemark = TextFormatter.setSearchSpannable(
                        context.getColor(R.color.red_f74C31),
                        subRemark!!.toString(), keyWord
                    )
                }

                itemBinding.detail.text = subRemark
            // A missing or empty description shows the placeholder 暂无描述, so the subtitle is never
            // blank.
            val des =
                if (!TextFormatter.isEmpty(subscribeInfo.description)) subscribeInfo.description!! else "暂无描述"
            itemBinding.subtitle.text = des
            // Each badge is set in both branches because holders are recycled. Dropping a branch
            // would let a previous row's badge state remain.
            if (subscribeInfo.idMark) {
                itemBinding.ivOfficialIcon.visible()
            } else {
                itemBinding.ivOfficialIcon.gone()
            }

            if (subscribeInfo.vipMark) {
                itemBinding.ivVipIcon.visible()
            } else {
                itemBinding.ivVipIcon.gone()
            }

            // When isSubscribe is 1, cType 1 shows 已关注 and cType 2 shows 相互关注, both in gray. Any
            // other isSubscribe value shows 关注 in color_394268. For example, isSubscribe 1 with
            // cType 2 gives a gray 相互关注.
            if (subscribeInfo.isSubscribe == 1) {
                val resultColor: Int
                val resultText: String
                // Any cType other than 1 or 2 returns early, leaving title with the text and color
                // from its previous bind.
                when (subscribeInfo.cType) {
                    1 -> {
                        resultColor = ContextCompat.getColor(context, R.color.gray_ff999999)
                        resultText = "已关注"
                    }
                    2 -> {
                        resultColor = ContextCompat.getColor(context, R.color.gray_ff999999)
                        resultText = "相互关注"
                    }
                    else -> return
                }
                itemBinding.title.text = resultText
                itemBinding.title.setTextColor(resultColor)
            } else {
                val resultColor = ContextCompat.getColor(context, R.color.color_394268)
                val resultText = "关注"
                itemBinding.title.text = resultText
                itemBinding.title.setTextColor(resultColor)
            }
        }

        /**
         * Applies only the button mapping from the end of setData, so payload refreshes skip the
         * avatar and text work. Both copies of the mapping need to stay identical.
         */
        fun updateItem(subscribeInfo: SubscribeInfo) {
            if (subscribeInfo.isSubscribe == 1) {
                val resultColor: Int
                val resultText: String
                when (subscribeInfo.cType) {
                    1 -> {
                        resultColor = ContextCompat.getColor(context, R.color.gray_ff999999)
                        resultText = "已关注"
                    }
                    2 -> {
                        resultColor = ContextCompat.getColor(context, R.color.gray_ff999999)
                        resultText = "相互关注"
                    }
                    else -> return
                }
                itemBinding.title.text = resultText
                itemBinding.title.setTextColor(resultColor)
            } else {
                val resultColor = ContextCompat.getColor(context, R.color.color_394268)
                val resultText = "关注"
                itemBinding.title.text = resultText
                itemBinding.title.setTextColor(resultColor)
            }
        }
    }
}
