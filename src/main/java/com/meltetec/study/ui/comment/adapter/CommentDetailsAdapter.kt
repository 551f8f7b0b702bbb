/*
 * Binds a list of comment records to RecyclerView rows, with position 0 shown as the head comment
 * and later positions as replies. Each holder sets its click handlers once in init, and setData
 * refills the views on every bind. A like goes through performZan, which checks the record, tells
 * the listener, switches the row to the liked look and changes the record so later binds keep that
 * state. Until setOnItemClickListener is called, row clicks and like requests are not passed on,
 * though the local like display still changes.
 */
package com.meltetec.study.ui.comment.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.lorsavan.support.img.gilde.GlideImageLoader
import com.lorsavan.support.util.DisplayUtils
import com.lorsavan.support.util.TextFormatter
import com.lorsavan.support.util.ToastHelper
import com.meltetec.study.MApplication
import com.meltetec.study.R
import com.meltetec.study.binding.ProfileHeaderBinding
import com.meltetec.study.entity.UserInfo
import com.meltetec.study.entity.comment.CommentData
import com.meltetec.study.ui.others.PersonHomePageActivity
import com.meltetec.study.util.ImagePreviewHelper
import com.meltetec.study.util.clickWithTrigger
import com.meltetec.study.util.gone
import com.meltetec.study.util.invisible
import com.meltetec.study.util.visible

class CommentDetailsAdapter(var context: Context, var data: List<CommentData>) : RecyclerView.Adapter<CommentDetailsAdapter.ViewHolder>() {

    /**
     * The count is always data.size; the empty branch gives the same 0.
     */
    override fun getItemCount(): Int {
        return if (data.isEmpty()) {
            0
        } else {
            data.size
        }
    }

    /**
     * Only the first row gets type 0, and setData reads this to show the header line on that row.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position == 0) {
            0
        } else {
            1
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.setData(position)
    }

    /**
     * Every view type inflates the same layout; head and reply rows differ only in what setData
     * shows or hides.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(ProfileHeaderBinding.inflate(LayoutInflater.from(context), parent, false))
    }

    /**
     * Null until set; each call site uses ?. so clicks before then are dropped.
     */
    private var listener: ItemActionListener? = null

    fun setOnItemClickListener(listener: ItemActionListener) {
        this.listener = listener
    }

    /**
     * zanClick receives the record's id and type; itemClick receives the adapter position.
     */
    interface ItemActionListener {
        fun zanClick(id: Int, type: Int)
        fun itemClick(position: Int)
    }

    inner class ViewHolder(val itemBinding: ProfileHeaderBinding) : RecyclerView.ViewHolder(itemBinding.root) {

        /**
         * These handlers are attached once per holder and look up data[layoutPosition] at click
         * time, so a recycled holder acts on the record it currently shows.
         */
        init {
            itemBinding.root.setOnClickListener {
                // Only records whose checked value is 2 forward row clicks.
                if (data[layoutPosition].checked == 2) {
                    listener?.itemClick(layoutPosition)
                }
            }
            itemBinding.ivAvatar.clickWithTrigger {
                PersonHomePageActivity.startThis(context, data[layoutPosition].uid)
            }
            itemBinding.likeCountText.setOnClickListener {
                PersonHomePageActivity.startThis(context, data[layoutPosition].uid)
            }
            itemBinding.ivFollowIcon.setOnClickListener { performZan() }
            itemBinding.tvFollowNum.setOnClickListener { performZan() }
            itemBinding.imageCommentBig.setOnClickListener {
                // The single image URL is wrapped in a one-item list and opened at index 0.
                var list = data[layoutPosition].img
                if (list != null) {
                    ImagePreviewHelper.showImages(context, mutableListOf(list), 0, 1, true)
                }
            }
            itemBinding.imageCommentSmall.setOnClickListener {
                // Same preview flow as above, using the parent comment's image.
                var list = data[layoutPosition].parentData?.img
                if (list != null) {
                    ImagePreviewHelper.showImages(context, mutableListOf(list), 0, 1, true)
                }
            }
        }

        private fun performZan() {
            // Stops a click on a stale row, e.g. a list of 3 with layoutPosition 3.
            if (data.size <= layoutPosition) {
                return
            }
            // isZan 1 means this record is already liked, so a second like is refused with a
            // toast.
            if (data[layoutPosition].isZan == 1) {
                ToastHelper.showText("您已表态")
                return
            }
            val uid = UserInfo.getUserInfo()?.uid
            // Users may not like their own comment.
            if (uid == data[layoutPosition].uid) {
                ToastHelper.showText("不能给自己表态")
                return
            }
            // The host is told first, then the row switches to the liked look at once without
            // waiting for any result.
            listener?.zanClick(data[layoutPosition].id, data[layoutPosition].type)
            itemBinding.ivFollowIcon.invisible()
            itemBinding.zanLottieIv.visible()
            itemBinding.zanLottieIv.playAnimation()
            itemBinding.tvFollowNum.setTextColor(ContextCompat.getColor(context, R.color.color_ef8b40))
            // The record itself is changed so the next bind keeps the state: zanCount 4 becomes 5
            // and is shown through dataConversion(5). onBindViewHolder ignores the payload and
            // reruns setData.
            var commentData = data[layoutPosition]
            commentData.isZan = 1
            commentData.zanCount += 1
            notifyItemChanged(layoutPosition, commentData)
        }

        fun setData(position: Int) {
            // Positions beyond the list leave the holder's views as they were.
            if (data.size > position) {
                var commentBean = data[position]
                GlideImageLoader.getInstance().loadImage(context, commentBean.avatar
                        ?: "", itemBinding.ivAvatar)
                itemBinding.likeCountText.text = if (!TextFormatter.isEmpty(commentBean.nickname)) commentBean.nickname else ""
                if (!DisplayUtils.isEmpty(commentBean.text)) {
                    itemBinding.tvComment.text = commentBean.text
                    itemBinding.tvComment.visible()
                } else {
                    itemBinding.tvComment.gone()
                }
                itemBinding.followCountText.text = commentBean.dataStr ?: ""
                itemBinding.tvFollowNum.text = DisplayUtils.dataConversion(commentBean.zanCount)
                if (!DisplayUtils.isEmpty(commentBean.img)) {
                    itemBinding.imageCommentBig.visibility = View.VISIBLE
                    GlideImageLoader.getInstance().loadRoundCenterCropImage(context, commentBean.img, DisplayUtils.dp2px(context, 3f), itemBinding.imageCommentBig)
                } else {
                    itemBinding.imageCommentBig.visibility = View.GONE
                }

                // The next block sets ivAuthor again in both branches, so isAuthor decides what is
                // finally shown.
                if (!DisplayUtils.isEmpty(commentBean.replyNickName) && commentBean.replyIsAuthor == 1) {
                    itemBinding.ivAuthor.visible()
                } else {
                    itemBinding.ivAuthor.gone()
                }
                if (commentBean.isAuthor == 1) {
                    itemBinding.ivAuthor.visible()
                } else {
                    itemBinding.ivAuthor.gone()
                }
                // The parent-text check further down sets rvCommentDetailsChild again, so that
                // check decides its final visibility on every row.
                if (getItemViewType(position) == 0) {
                    itemBinding.rvCommentDetailsChild.gone()
                    itemBinding.lineHead.visible()
                } else {
                    itemBinding.lineHead.gone()
                }
                // The global disableLike flag hides both like controls whatever the record's
                // state.
                if (MApplication.disableLike) {
                    itemBinding.ivFollowIcon.gone()
                    itemBinding.tvFollowNum.gone()
                } else {
                    // isZan 0 shows the static icon in grey; any other value shows the animation
                    // view and orange count, matching what performZan sets.
                    if (commentBean.isZan == 0) {
                        itemBinding.ivFollowIcon.visible()
                        itemBinding.zanLottieIv.gone()
                        itemBinding.tvFollowNum.setTextColor(ContextCompat.getColor(context, R.color.color_c0c0c0))
                    } else {
                        itemBinding.ivFollowIcon.invisible()
                        itemBinding.zanLottieIv.visible()
                        itemBinding.tvFollowNum.setTextColor(ContextCompat.getColor(context, R.color.color_ef8b40))
                    }
                }
                // The parent comment's text and image are shown only when present, each checked on
                // its own.
                if (TextFormatter.isEmpty(commentBean.parentData?.text)) {
                    itemBinding.rvCommentDetailsChild.gone()
                } else {
                    itemBinding.rvCommentDetailsChild.visible()
                    itemBinding.rvCommentDetailsChild.text = commentBean.parentData?.text
                }
                if (TextFormatter.isEmpty(commentBean.parentData?.img)) {
                    itemBinding.imageCommentSmall.gone()
                } else {
                    GlideImageLoader.getInstance().loadRoundCenterCropImage(context, commentBean.parentData?.img, DisplayUtils.dp2px(context, 3f), itemBinding.imageCommentSmall)
                    itemBinding.imageCommentSmall.visible()
                }
                // checked 1 hides the icon row with invisible, so its space stays in the layout.
                if (commentBean.checked == 1) {
                    itemBinding.layoutCommentIcons.invisible()
                } else {
                    itemBinding.layoutCommentIcons.visible()
                }
                // The global disableReply flag hides the reply icon on every row.
                if (MApplication.disableReply) {
                    itemBinding.ivCommentIcon.gone()
                } else {
                    itemBinding.ivCommentIcon.visible()
                }
            }
        }
    }

}
