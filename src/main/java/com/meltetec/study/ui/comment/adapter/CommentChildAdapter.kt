/*
 * Shows a list of reply comments from a mutable SonData list. Each row binds the avatar, nickname,
 * text, optional image, reply target, author badges and like state. Each ViewHolder sets up its
 * click handlers once in init and reads the row at click time through layoutPosition, so recycled
 * holders act on whatever row they currently show. A like is sent to the listener and then applied
 * to the local item straight away, without waiting for a result. Global flags on MApplication hide
 * the like and reply controls.
 */
package com.meltetec.study.ui.comment.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.lorsavan.support.img.gilde.GlideImageLoader
import com.lorsavan.support.util.DisplayUtils
import com.lorsavan.support.util.TextFormatter
import com.lorsavan.support.util.ToastHelper
import com.meltetec.study.MApplication
import com.meltetec.study.R
import com.meltetec.study.binding.ProfileCardBinding2
import com.meltetec.study.entity.UserInfo
import com.meltetec.study.entity.comment.SonData
import com.meltetec.study.ui.others.PersonHomePageActivity
import com.meltetec.study.util.ImagePreviewHelper
import com.meltetec.study.util.clickWithTrigger
import com.meltetec.study.util.gone
import com.meltetec.study.util.invisible
import com.meltetec.study.util.visible

class CommentChildAdapter(var context: Context, var data: MutableList<SonData>) :
    RecyclerView.Adapter<CommentChildAdapter.ViewHolder>() {
    /**
     * Inner class so handlers can reach the adapter's data, context and listener. Positions are
     * read when a click happens, never captured at bind time.
     */
    inner class ViewHolder(val itemBinding: ProfileCardBinding2) : RecyclerView.ViewHolder(itemBinding.root) {
        init {
            itemBinding.root.clickWithTrigger {
                // A row click is forwarded only when checked equals 2; the second argument is true
                // exactly when the item's plCount is 0.
                if (data[layoutPosition].checked != null && data[layoutPosition].checked == 2) {
                    itemClickListener?.itemClick(
                        layoutPosition,
                        data[layoutPosition].plCount == 0
                    )
                }
            }
            itemBinding.ivAvatar.setOnClickListener {
                // The avatar and the nickname both open the poster's home page by the item's uid.
                PersonHomePageActivity.startThis(context, data[layoutPosition].uid)
            }
            itemBinding.countText.setOnClickListener {
                PersonHomePageActivity.startThis(context, data[layoutPosition].uid)
            }
            itemBinding.tvReplyNickName.setOnClickListener {
                // replyUid is held as a string; a null or non-numeric value such as "abc" makes
                // the click do nothing.
                val replyUid = data[layoutPosition].replyUid
                if (replyUid != null) {
                    val uid = replyUid.toIntOrNull()
                    if (uid != null) {
                        PersonHomePageActivity.startThis(context, uid)
                    }
                }
            }
            // Enlarges the hit area of the small like icon and count by 30 so they are easier to
            // tap; both go through the same giveZan path.
            DisplayUtils.expendTouchArea(itemBinding.ivFollowIcon, 30)
            DisplayUtils.expendTouchArea(itemBinding.tvFollowNum, 30)
            itemBinding.ivFollowIcon.setOnClickListener {
                giveZan()
            }
            itemBinding.tvFollowNum.setOnClickListener {
                giveZan()
            }
            itemBinding.imageComment.setOnClickListener {
                // Opens the preview with a one-element list starting at index 0; rows without an
                // image do nothing.
                data[layoutPosition].img?.let { pic ->
                    ImagePreviewHelper.showImages(context, mutableListOf(pic), 0, 1, true)
                }
            }
        }

        /**
         * Guards against a stale position, then refuses with a toast if the item is already liked
         * or was posted by the signed-in user.
         */
        private fun giveZan() {
            if (data.size <= layoutPosition) {
                return
            }
            if (data[layoutPosition].isZan == 1) {
                ToastHelper.showText("您已表态")
                return
            }
            val userInfo = UserInfo.getUserInfo()
            if (userInfo != null && userInfo.uid == data[layoutPosition].uid) {
                ToastHelper.showText("不能给自己表态")
                return
            }
            // The listener is told first, and the local state changes whether or not a listener is
            // set. For example, zanCount 4 with isZan 0 becomes 5 with isZan 1, and the view
            // switches to the animated icon in the highlight colour.
            itemClickListener?.zanClick(data[layoutPosition].id, data[layoutPosition].type)
            itemBinding.ivFollowIcon.invisible()
            itemBinding.zanLottieIv.visible()
            itemBinding.zanLottieIv.playAnimation()
            itemBinding.tvFollowNum.setTextColor(ContextCompat.getColor(context, R.color.col_1A49CB))
            data[layoutPosition].apply {
                isZan = 1
                zanCount += 1
                // Passes the item as payload, but onBindViewHolder has no payload overload, so the
                // row is fully rebound through setData. That shows the new count and keeps the
                // animation view visible.
                notifyItemChanged(layoutPosition, this)
            }
        }

        /**
         * Binds every view from the item at position; an out-of-range position leaves the holder's
         * views unchanged.
         */
        fun setData(position: Int) {
            if (data.size > position) {
                val sonDataBean = data[position]
                GlideImageLoader.getInstance().loadImage(
                    context, sonDataBean.avatar.orEmpty(), itemBinding.ivAvatar
                )
                itemBinding.countText.text =
                    if (TextFormatter.isEmpty(sonDataBean.nickname)) "" else sonDataBean.nickname
                if (DisplayUtils.isEmpty(sonDataBean.text)) {
                    itemBinding.tvComment.gone()
                } else {
                    itemBinding.tvComment.visible()
                    itemBinding.tvComment.text = sonDataBean.text
                }
                // dataConversion formats the reply count; if it yields an empty string, "0" is
                // shown instead.
                itemBinding.titleText.text =
                    if (DisplayUtils.isEmpty(DisplayUtils.dataConversion(sonDataBean.plCount))) {
                        "0"
                    } else {
                        DisplayUtils.dataConversion(sonDataBean.plCount)
                    }
                itemBinding.descText.text = sonDataBean.dataStr.orEmpty()
                itemBinding.tvFollowNum.text = DisplayUtils.dataConversion(sonDataBean.zanCount)
                if (!DisplayUtils.isEmpty(sonDataBean.img)) {
                    itemBinding.imageComment.visible()
                    GlideImageLoader.getInstance().loadRoundCenterCropImage(
                        context,
                        sonDataBean.img,
                        DisplayUtils.dp2px(context, 3F),
                        itemBinding.imageComment
                    )
                } else {
                    itemBinding.imageComment.gone()
                }
                // The reply arrow, target name and target author badge are shown only when
                // replyNickName is non-empty, and are hidden together otherwise.
                if (!DisplayUtils.isEmpty(sonDataBean.replyNickName)) {
                    itemBinding.ivReplyIcon.visible()
                    itemBinding.tvReplyNickName.visible()
                    itemBinding.tvReplyNickName.text = sonDataBean.replyNickName
                    if (sonDataBean.replyIsAuthor == 1) {
                        itemBinding.ivReplyAuthor.visible()
                    } else {
                        itemBinding.ivReplyAuthor.gone()
                    }
                } else {
                    itemBinding.ivReplyIcon.gone()
                    itemBinding.tvReplyNickName.gone()
                    itemBinding.ivReplyAuthor.gone()
                }
                if (sonDataBean.isAuthor == 1) {
                    itemBinding.ivAuthor.visible()
                } else {
                    itemBinding.ivAuthor.gone()
                }
                if (MApplication.disableLike) {
                    itemBinding.ivFollowIcon.gone()
                    itemBinding.tvFollowNum.gone()
                } else {
                    // isZan 0 shows the static icon in grey; any other value hides it (keeping its
                    // space) and shows the animation view in the highlight colour.
                    if (sonDataBean.isZan == 0) {
                        itemBinding.ivFollowIcon.visible()
                        itemBinding.zanLottieIv.gone()
                        itemBinding.tvFollowNum.setTextColor(ContextCompat.getColor(context, R.color.col_ffb1b1b1))
                    } else {
                        itemBinding.ivFollowIcon.invisible()
                        itemBinding.zanLottieIv.visible()
                        itemBinding.tvFollowNum.setTextColor(ContextCompat.getColor(context, R.color.col_1A49CB))
                    }
                }
                // checked equal to 1 makes the icon row invisible while keeping its space in the
                // layout.
                if (sonDataBean.checked != null && sonDataBean.checked == 1) {
                    itemBinding.layoutCommentIcons.invisible()
                } else {
                    itemBinding.layoutCommentIcons.visible()
                }
                if(MApplication.disableReply){
                    itemBinding.ivCommentIcon.gone()
                }else{
                    itemBinding.ivCommentIcon.visible()
                }
            }
        }
    }

    /**
     * Single listener shared by all holders; a new call to setOnItemClickListener replaces it.
     */
    private var itemClickListener: OnItemClickListener? = null

    /**
     * itemClick gets the row position and whether it has no replies; zanClick gets the item's id
     * and type for the like request.
     */
    interface OnItemClickListener {
        fun itemClick(position: Int, hasNoComments: Boolean)
        fun zanClick(id: Int, type: Int)
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.itemClickListener = listener
    }

    override fun getItemCount(): Int {
        return if (data.isNullOrEmpty()) 0 else data.size
    }

    /**
     * Binding is delegated entirely to the holder, which reads from the same shared list.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.setData(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(ProfileCardBinding2.inflate(LayoutInflater.from(context), parent, false))
    }
}
