/*
 * Shows a recommended-users list in a RecyclerView: position 0 is always a header row, and each
 * later position p shows data[p - itemOffset]. The header shows a no-follows notice, a login
 * button when logged out, and two views that hand the refresh image to the
 * ChangeRecommendListener. Each recommendation row shows avatar, description, works count and a
 * name with optional VIP/ID icons, plus a button that either reports a follow through
 * OnFollowListener or opens chat. A bind with a payload only restyles that button, while
 * setNewData swaps the list and rebinds every row. Listeners set to nothing make the related
 * clicks do nothing.
 */
package com.meltetec.study.ui.user.message.adapter

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.SpannableString
import android.text.Spanned
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.lorsavan.support.img.gilde.GlideImageLoader
import com.lorsavan.support.widget.DrawableSpan
import com.meltetec.study.R
import com.meltetec.study.binding.ItemProfileBinding
import com.meltetec.study.binding.ProfileItemBinding
import com.meltetec.study.entity.UserInfo
import com.meltetec.study.entity.chat.MsgRecommendBean
import com.meltetec.study.ui.chat.ChatActivity
import com.meltetec.study.ui.others.PersonHomePageActivity
import com.meltetec.study.ui.user.LoginActivity
import com.meltetec.study.util.clickWithTrigger
import com.meltetec.study.util.gone
import com.meltetec.study.util.visible

/**
 * 关注推荐列表
 */
class FollowRecommendAdapter(
    var context: Context,
    var data: List<MsgRecommendBean>
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * The value 0 serves both as the header's view type and as the header's position, since
     * getItemViewType compares the position against it.
     */
    private var topViewType = 0
    private var followListener: OnFollowListener? = null
    private var changeRecommendListener: ChangeRecommendListener? = null

    private val recommendViewType = 1

    //顶部视图占用的位置偏移
    internal val itemOffset = 1

    /**
     * For example, 3 beans give 4 items; an empty list still gives 1 item, the header alone.
     */
    override fun getItemCount(): Int {
        //对topview的处理
        return data.size + itemOffset
    }

    override fun getItemViewType(position: Int): Int {
        // Position 0 maps to type 0 (header) and every other position to type 1.
        return if (position == topViewType) topViewType else recommendViewType

    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (getItemViewType(position) == topViewType) {
            if (holder is TopNoDataViewHolder) {
                holder.setData()
            }

        } else {
            // Position 2 binds data[1]; the size check skips binding if the list is shorter than
            // the item count implies.
            if (holder is RecommendViewHolder && data.size > position - itemOffset) {
                holder.setData(data[position - itemOffset])
            }
        }
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // With no payload the row is fully rebound. Otherwise only the first payload is read, and
        // it must be a MsgRecommendBean or the cast throws; header rows ignore payloads.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
        } else {
            if (getItemViewType(position) == recommendViewType) {
                if (holder is RecommendViewHolder) {
                    val recommendBean = payloads[0] as MsgRecommendBean
                    holder.updateItem(recommendBean)
                }
            }

        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        lateinit var viewHolder: RecyclerView.ViewHolder
        if (viewType == topViewType) {
            viewHolder = TopNoDataViewHolder(
                ItemProfileBinding.inflate(
                    LayoutInflater.from(
                        context
                    ), parent, false
                )
            )

        } else {
            viewHolder = RecommendViewHolder(
                ProfileItemBinding.inflate(
                    LayoutInflater.from(parent.context)
                    , parent, false
                )
            )
        }

        return viewHolder
    }

    fun setChangeRecommend(listener: ChangeRecommendListener) {
        changeRecommendListener = listener
    }

    fun setFollowListener(listener: OnFollowListener) {
        followListener = listener
    }


    inner class RecommendViewHolder(var itemBinding: ProfileItemBinding) :
        RecyclerView.ViewHolder(itemBinding.root) {
        /**
         * Each row holder loads its own copy of the three icons.
         */
        private var vipDrawable: Drawable? =
            ContextCompat.getDrawable(context, R.mipmap.ic_vip)
        private var idDrawable: Drawable? =
            ContextCompat.getDrawable(context, R.mipmap.ic_id)
        private var newWorksDrawable: Drawable? =
            ContextCompat.getDrawable(context, R.mipmap.ic_profile_update)

        init {
            // Bounds are set once here because setCompoundDrawables draws a drawable at its
            // existing bounds, and one with no bounds set would not show.
            vipDrawable?.setBounds(0, 0, vipDrawable!!.intrinsicWidth, vipDrawable!!.intrinsicHeight)
            idDrawable?.setBounds(0, 0, idDrawable!!.intrinsicWidth, idDrawable!!.intrinsicHeight)
            newWorksDrawable?.setBounds(
                0,
                0,
                newWorksDrawable!!.intrinsicWidth,
                newWorksDrawable!!.intrinsicHeight
            )

            // Tapping the whole row opens the user's profile page for the bean at this row.
            itemBinding.root.clickWithTrigger {
                if (data.size > layoutPosition - itemOffset) {
                    val recommendBean = data[layoutPosition - itemOffset]
                    PersonHomePageActivity.startThis(context, recommendBean.uid)
                }
            }

            // This view is the follow/chat button. With isSubscribe == 0 it reports uid, adapter
            // position and the current state (0) to the listener; otherwise it opens chat with
            // that user. The adapter never changes isSubscribe itself, so the button only changes
            // after a new bind or a payload bind.
            itemBinding.nicknameText.clickWithTrigger {
                if (bindingAdapterPosition - itemOffset in data.indices) {
                    val recommendBean = data[bindingAdapterPosition - itemOffset]
                    if (recommendBean.isSubscribe == 0) {
                        followListener?.onFollow(
                            recommendBean.uid,
                            bindingAdapterPosition,
                            recommendBean.isSubscribe
                        )
                    } else {
                        ChatActivity.launchActivity(
                            context,
                            0,
                            recommendBean.uid,
                            recommendBean.nickname
                        )
                    }
                }
            }
        }

        /**
         * 设置数据
         */
        fun setData(recommend: MsgRecommendBean) {
            GlideImageLoader.getInstance()
                .loadImage(context, recommend.avatarUrl, itemBinding.iconIv)
            itemBinding.titleText.text = recommend.description
            if (recommend.totalWorksNum > 0) {
                itemBinding.workFlagTv.visible()
                itemBinding.workFlagTv.text = "共${recommend.totalWorksNum}作品"
            } else {
                itemBinding.workFlagTv.gone()
            }
            // Builds the name text with placeholder tokens, for example nickname "abc" with both
            // marks gives "abc [#_vip#] [#_id#]".
            val sb = StringBuilder()
            sb.append(recommend.nickname)
            if (recommend.vipMark) {
                sb.append(" ")
                sb.append("[#_vip#]")
            }
            if (recommend.idMark) {
                sb.append(" ")
                sb.append("[#_id#]")
            }

            val spannableString = SpannableString(sb.toString())
            // For "abc [#_vip#] [#_id#]", vipIndex is 4 and the span covers 4 to 12, the 8
            // characters of the token. indexOf finds the first match, so a nickname that itself
            // contains a token would get the icon there.
            val vipIndex = spannableString.indexOf("[#_vip#]")
            if (vipIndex > -1) {
                spannableString.setSpan(
                    DrawableSpan(vipDrawable!!),
                    vipIndex,
                    vipIndex + 8,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            // The ID token is 7 characters long, so its span ends at idIndex + 7.
            val idIndex = spannableString.indexOf("[#_id#]")
            if (idIndex > -1) {
                spannableString.setSpan(
                    DrawableSpan(idDrawable!!),
                    idIndex,
                    idIndex + 7,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            itemBinding.tagOneText.text = spannableString
            // This button styling is repeated in updateItem; both copies must stay the same, or a
            // full bind and a payload bind would look different.
            if (recommend.isSubscribe == 0) {
                itemBinding.nicknameText.setTextColor(ContextCompat.getColor(context, android.R.color.white))
                itemBinding.nicknameText.setBackgroundResource(R.drawable.ic_btn_follow)
                itemBinding.nicknameText.text = "关注"
            } else {
                itemBinding.nicknameText.setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.main_color
                    )
                )
                itemBinding.nicknameText.setBackgroundResource(R.drawable.ic_btn_chat)
                itemBinding.nicknameText.text = "聊天"
            }
            // The icon is cleared in the else branch because holders are reused, and otherwise a
            // row could keep the icon from a previous user.
            if (recommend.isNewWorks) {
                itemBinding.workFlagTv.setCompoundDrawables(null, null, newWorksDrawable, null)
            } else {
                itemBinding.workFlagTv.setCompoundDrawables(null, null, null, null)
            }
        }

        /**
         * Payload path: restyles only the follow/chat button, so avatar, name and works count keep
         * what setData last set.
         */
        fun updateItem(recommend: MsgRecommendBean) {
            if (recommend.isSubscribe == 0) {
                itemBinding.nicknameText.setTextColor(ContextCompat.getColor(context, android.R.color.white))
                itemBinding.nicknameText.setBackgroundResource(R.drawable.ic_btn_follow)
                itemBinding.nicknameText.text = "关注"
            } else {
                itemBinding.nicknameText.setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.main_color
                    )
                )
                itemBinding.nicknameText.setBackgroundResource(R.drawable.ic_btn_chat)
                itemBinding.nicknameText.text = "聊天"
            }
        }

    }

    /**
     * Header row. Its title and click handlers are set once when created, and only the login part
     * changes on bind.
     */
    inner class TopNoDataViewHolder(var itemBinding: ItemProfileBinding) :
        RecyclerView.ViewHolder(itemBinding.root) {
        init {
            itemBinding.nameText.text = context.getString(R.string.im_atten_say)
            // Both the image and the time text trigger the same refresh callback, and each passes
            // the image view.
            itemBinding.ivChangeRecommend.clickWithTrigger {
                startLoad(itemBinding.ivChangeRecommend)
            }
            itemBinding.timeText.clickWithTrigger {
                startLoad(itemBinding.ivChangeRecommend)
            }

            // The method reference fits OnClickListener because startLogin takes the clicked View.
            itemBinding.btnText.setOnClickListener(this::startLogin)
        }

        private fun startLogin(view: View) {
            LoginActivity.startActivity(context)
        }

        /**
         * Login state is read on every bind, so rebinding the header shows or hides the login
         * button to match.
         */
        fun setData() {
            itemBinding.countText.text = "暂无关注~"
            if (UserInfo.isLogin()) {
                itemBinding.btnText.gone()
            } else {
                itemBinding.btnText.visible()
                itemBinding.btnText.text = "立即登录"
            }
        }

        /**
         * Does nothing if no ChangeRecommendListener has been set.
         */
        fun startLoad(ivChange: ImageView) {
            changeRecommendListener?.onChange(ivChange)

        }
    }

    /**
     * position is the adapter position, which includes the header offset, and subscribe is the
     * bean's state at click time.
     */
    interface OnFollowListener {
        fun onFollow(userId: Int, position: Int, subscribe: Int)
    }

    interface ChangeRecommendListener {
        fun onChange(imageView: ImageView)
    }

    /**
     * Replaces the list reference and redraws every row with a full bind. Updates that change only
     * the button go through the payload bind instead.
     */
    fun setNewData(list: List<MsgRecommendBean>) {
        data = list
        notifyDataSetChanged()
    }
}
