/*
 * Shows SubscribeInfo entries as list rows with an avatar, a display name, a description, badges
 * and a relationship button in titleText. A full bind runs ViewHolder.setData by position. A
 * notifyItemChanged call that carries a SubscribeInfo payload reaches updateItem, which rewrites
 * only titleText from cType. Tapping a row opens ChatActivity for the entry's toUid, and tapping
 * titleText reports the entry to the ListFollowListener set through setFollowListener. data and
 * keyWord are shared by all holders and are swapped together by setData.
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
import com.meltetec.study.binding.MediaItemBinding
import com.meltetec.study.entity.share.SubscribeInfo
import com.meltetec.study.ui.chat.ChatActivity
import com.meltetec.study.util.clickWithTrigger
import com.meltetec.study.util.gone
import com.meltetec.study.util.visible

/**
 * The constructor takes context first, then data and keyWord. Binds and clicks index data by
 * position, so replace it through setData, which also notifies.
 */
class UserListAdapter(
    var context: Context, var data: List<SubscribeInfo>,
    var keyWord: String
) :
    RecyclerView.Adapter<UserListAdapter.ViewHolder>() {

    /**
     * Stays null until setFollowListener is called, so titleText taps are dropped until then.
     */
    private var followListener: ListFollowListener? = null

    override fun getItemCount(): Int {
        if (data.isEmpty()) {
            return 0
        } else {
            return data.size
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Passes the position rather than the entry, and the holder reads data[position] itself,
        // so data must already hold that index.
        holder.setData(position)
    }

    override fun onBindViewHolder(
        holder: ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        //局部刷新
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
        } else {
            // Only the first payload is read, and it must be a SubscribeInfo or the cast throws.
            val subscribeInfo = payloads[0] as SubscribeInfo
            holder.updateItem(subscribeInfo)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            MediaItemBinding.inflate(
                LayoutInflater.from(
                    context
                ), parent, false
            )
        )
    }

    /**
     * Replacing both fields and calling notifyDataSetChanged rebinds every row. An empty keyWord
     * turns highlighting off.
     */
    fun setData(data: List<SubscribeInfo>, keyWord: String) {
        this.data = data
        this.keyWord = keyWord
        notifyDataSetChanged()
    }

    fun setFollowListener(listener: ListFollowListener) {
        this.followListener = listener
    }

    interface ListFollowListener {
        /**
         * subscribe carries the entry's cType, or 1 when it is null, rather than isSubscribe.
         */
        fun onListFollow(uid: Int, position: Int, subscribe: Int)
    }

    inner class ViewHolder(var itemBinding: MediaItemBinding) :
        RecyclerView.ViewHolder(itemBinding.root) {
        init {
            itemView.clickWithTrigger {
                if (bindingAdapterPosition == RecyclerView.NO_POSITION) return@clickWithTrigger
                // The entry is looked up at tap time after NO_POSITION taps are skipped. The
                // launch runs only when the safe cast gives a SubscribeInfo, and the chat name
                // prefers toRemark, then nickName, then an empty string.
                val subscribeInfo = data[bindingAdapterPosition] as? SubscribeInfo
                subscribeInfo?.let {
                    ChatActivity.launchActivity(
                        context,
                        0,
                        subscribeInfo.toUid ?: 0,
                        if (TextFormatter.isEmpty(subscribeInfo.toRemark)) subscribeInfo.nickName
                            ?: "" else subscribeInfo.toRemark ?: ""
                    )
                }
            }
            // layoutPosition is used both for the lookup and for the reported position, and cType
            // falls back to 1 when it is null.
            itemBinding.titleText.clickWithTrigger {
                followListener?.onListFollow(
                    data[layoutPosition].toUid ?: 0,
                    layoutPosition,
                    data[layoutPosition].cType ?: 1
                )
            }
        }

        fun setData(position: Int) {
            val subscribeInfo = data[position]
            // The avatar is loaded only when headImg is non-empty. Otherwise it is cleared.
            if (!TextFormatter.isEmpty(subscribeInfo.headImg)) {
                GlideImageLoader.getInstance()
                    .loadCircleImage(context, subscribeInfo.headImg, itemBinding.ivAvatar)
            } else {
                itemBinding.ivAvatar.setImageDrawable(null)
            }
                // The shown name is toRemark when it is non-empty, otherwise nickName, otherwise
                // an empty string. For example, a null toRemark with nickName "abc" gives "abc".
                var subRemark: CharSequence? =
                    if (!TextFormatter.isEmpty(subscribeInfo.toRemark)) {
                        subscribeInfo.toRemark
                    } else {
                        subscribeInfo.nickName ?: ""
                    }
                // A non-empty keyWord replaces the name with setSearchSpannable's result in
                // red_f74C31, so the match is marked in search results.
                if (!TextUtils.isEmpty(keyWord)) {
                    subRemark = TextFormatter.setSearchSpannable(
                        context.getColor(R.color.red_f74C31),
                        subRemark!!.toString(), keyWord
                    )
                }

                itemBinding.subValueText.text = subRemark
            // An empty or missing description falls back to the placeholder 暂无描述.
            val des =
                if (!TextFormatter.isEmpty(subscribeInfo.description)) subscribeInfo.description!! else "暂无描述"
            itemBinding.valueText.text = des

            // Each badge is set in both branches, so a recycled row never keeps the previous
            // entry's icon state.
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

            // cType 1 shows 回关 in color_394268, and cType 2 shows 相互关注 in gray. Any other value,
            // including null, leaves titleText as the recycled row last had it.
            when (subscribeInfo.cType) {
                1 -> {
                    itemBinding.titleText.text = "回关"
                    itemBinding.titleText.setTextColor(
                        ContextCompat.getColor(
                            context,
                            R.color.color_394268
                        )
                    )
                }
                2 -> {
                    itemBinding.titleText.text = "相互关注"
                    itemBinding.titleText.setTextColor(
                        ContextCompat.getColor(
                            context,
                            R.color.gray_ff999999
                        )
                    )
                }
            }

        }

        /**
         * Repeats only the button part of setData for payload refreshes, so both mappings must
         * stay the same. For example, a payload with cType 2 turns the button into a gray 相互关注
         * without touching the avatar or text.
         */
        fun updateItem(subscribeInfo: SubscribeInfo) {
            when (subscribeInfo.cType) {
                1 -> {
                    itemBinding.titleText.text = "回关"
                    itemBinding.titleText.setTextColor(
                        ContextCompat.getColor(
                            context,
                            R.color.color_394268
                        )
                    )
                }
                2 -> {
                    itemBinding.titleText.text = "相互关注"
                    itemBinding.titleText.setTextColor(
                        ContextCompat.getColor(
                            context,
                            R.color.gray_ff999999
                        )
                    )
                }
            }
        }
    }
}
