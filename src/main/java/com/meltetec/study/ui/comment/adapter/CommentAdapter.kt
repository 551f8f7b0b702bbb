/*
 * Renders a list of CommentData as RecyclerView rows, one HomeDashboardBinding per row, and each
 * row can hold a nested reply list shown through CommentChildAdapter. Click handlers are attached
 * once per ViewHolder and look up their row through layoutPosition when tapped, then pass the
 * event to the OnCommentActionListener if one is set. setData draws a row from the item's fields
 * and from MApplication flags. handleZan changes the item inside data and asks for a rebind, so
 * the list is state shared between the click handlers and the binding code.
 */
package com.meltetec.study.ui.comment.adapter

import android.content.Context
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorsavan.support.img.gilde.GlideImageLoader
import com.lorsavan.support.util.DisplayUtils
import com.lorsavan.support.util.TextFormatter
import com.lorsavan.support.util.ToastHelper
import com.meltetec.study.MApplication
import com.meltetec.study.R
import com.meltetec.study.binding.HomeDashboardBinding
import com.meltetec.study.entity.UserInfo
import com.meltetec.study.entity.comment.CommentData
import com.meltetec.study.ui.others.PersonHomePageActivity
import com.meltetec.study.util.ImagePreviewHelper
import com.meltetec.study.util.clickWithTrigger
import com.meltetec.study.util.gone
import com.meltetec.study.util.invisible
import com.meltetec.study.util.visible

/**
 * Rows index straight into data, so any change to its contents or to the reference must be
 * followed by a RecyclerView notify call for bound rows to match.
 */
class CommentAdapter(
    var context: Context,
    var fragmentManager: FragmentManager,
    var data: List<CommentData>
) : RecyclerView.Adapter<CommentAdapter.ViewHolder>() {
    val ssb = SpannableStringBuilder()
    /**
     * Stays null until setOnItemClickListener is called, and every forward uses a safe call, so
     * until then clicks that would go to it are dropped.
     */
    private var listener: OnCommentActionListener? = null
    override fun getItemCount(): Int {
        // An empty list gives 0, which is the same as data.size.
        return if (data.isNotEmpty()) data.size else 0
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // All drawing is done by setData with the adapter position.
        holder.setData(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // attachToRoot is false because RecyclerView adds the row view itself.
        val binding = HomeDashboardBinding.inflate(LayoutInflater.from(context), parent, false)
        return ViewHolder(binding)
    }

    /**
     * itemClick gets isLabel true when the comment's plCount is 0; itemChildClick gets the parent
     * row's position with the reply's index; zanChildClick gets the id and type passed by the
     * child adapter's zanClick.
     */
    interface OnCommentActionListener {
        fun itemClick(position: Int, isLabel: Boolean)
        fun itemChildClick(parentPosition: Int, childPosition: Int, it: Boolean)
        fun zanClick(id: Int, type: Int)
        fun zanChildClick(plId: Int, toPLId: Int)
        fun moreClick(position: Int)
    }

    /**
     * Only one listener is kept, and a second call replaces the first.
     */
    fun setOnItemClickListener(listener: OnCommentActionListener) {
        this.listener = listener
    }

    inner class ViewHolder(val itemBinding: HomeDashboardBinding) :
        RecyclerView.ViewHolder(itemBinding.root) {
        /**
         * The handlers are set once per holder and read layoutPosition at tap time, so they stay
         * correct when the holder is recycled for another row.
         */
        init {
            itemBinding.root.clickWithTrigger {
                // The row tap is forwarded only when checked is 2. For example, checked 2 and
                // plCount 0 gives itemClick(position, true).
                if (layoutPosition != RecyclerView.NO_POSITION && data[layoutPosition].checked == 2) {
                    val isLabel = data[layoutPosition].plCount == 0
                    listener?.itemClick(layoutPosition, isLabel)
                }
            }
            itemBinding.countText.setOnClickListener {
                listener?.moreClick(layoutPosition)
            }
            itemBinding.ivAvatar.setOnClickListener {
                // Both the avatar and the nickname open the profile of the comment's uid.
                if (layoutPosition != RecyclerView.NO_POSITION) PersonHomePageActivity.startThis(context, data[layoutPosition].uid)
            }
            itemBinding.statusText.setOnClickListener {
                if (layoutPosition != RecyclerView.NO_POSITION) PersonHomePageActivity.startThis(context, data[layoutPosition].uid)
            }
            // This widens the tap area of the icon and the count by 30, so small targets are
            // easier to hit. Both lead to handleZan.
            DisplayUtils.expendTouchArea(itemBinding.ivFollowIcon, 30)
            DisplayUtils.expendTouchArea(itemBinding.tvFollowNum, 30)
            itemBinding.ivFollowIcon.setOnClickListener {
                handleZan()
            }
            itemBinding.tvFollowNum.setOnClickListener {
                handleZan()
            }
            itemBinding.imageComment.setOnClickListener {
                // A preview opens only when the item has an image. The single URL is wrapped in a
                // one-item list.
                if (layoutPosition != RecyclerView.NO_POSITION && data[layoutPosition].img != null)
                    ImagePreviewHelper.showImages(context, mutableListOf(data[layoutPosition].img!!), 0, 1, true)
            }
        }

        /** Likes the comment at this position unless already liked or written by the current user. */
        private fun handleZan() {
            // Clicks can arrive after the list shrank or while the row is removed, so a position
            // at or past the end, or none, is ignored.
            if (layoutPosition == RecyclerView.NO_POSITION || data.size <= layoutPosition) return
            if (data[layoutPosition].isZan == 1) {
                ToastHelper.showText("您已表态")
                return
            }
            if (UserInfo.getUserInfo()?.uid == data[layoutPosition].uid) {
                ToastHelper.showText("不能给自己表态")
                return
            }
            // The listener is told first. The row then shows the new state at once, and nothing
            // here waits for or undoes the result of that call.
            listener?.zanClick(data[layoutPosition].id, data[layoutPosition].type)
            invisible(itemBinding.ivFollowIcon)
            visible(itemBinding.zanLottieIv)
            itemBinding.zanLottieIv.playAnimation()
            itemBinding.tvFollowNum.setTextColor(ContextCompat.getColor(context, R.color.apk))
            data[layoutPosition].isZan = 1
            // For example, zanCount 4 becomes 5 with isZan 1. The item is passed as a payload, but
            // this adapter only overrides the two-argument onBindViewHolder, so setData redraws
            // the whole row.
            data[layoutPosition].zanCount = data[layoutPosition].zanCount + 1
            notifyItemChanged(layoutPosition, data[layoutPosition])
        }

        fun setData(position: Int) {
            // A position past the end draws nothing, and the row keeps whatever a recycled view
            // showed before.
            if (data.size > position) {
                val item = data[position]
                GlideImageLoader.instance.loadImage(
                    context,
                    item.avatar ?: "",
                    itemBinding.ivAvatar
                )
                itemBinding.statusText.text =
                    if (!TextFormatter.isEmpty(item.nickname)) item.nickname else ""
                if (!DisplayUtils.isEmpty(item.text)) {
                    visible(itemBinding.tvComment)
                    itemBinding.tvComment.text = item.text
                } else {
                    gone(itemBinding.tvComment)
                }

                // A "0" is shown when dataConversion gives an empty result for plCount.
                itemBinding.commentCountText.text = if (DisplayUtils.isEmpty(
                        DisplayUtils.dataConversion(
                            item.plCount
                        )
                    )
                ) "0" else DisplayUtils.dataConversion(item.plCount)
                itemBinding.priceText.text = item.dataStr ?: ""
                itemBinding.tvFollowNum.text = DisplayUtils.dataConversion(item.zanCount)
                // The image is shown only when img is not empty, with rounded corners of 3dp
                // converted to pixels.
                if (!DisplayUtils.isEmpty(item.img)) {
                    visible(itemBinding.imageComment)
                    GlideImageLoader.instance.loadRoundCenterCropImage(
                        context,
                        item.img,
                        DisplayUtils.dp2px(context, 3f),
                        itemBinding.imageComment
                    )
                } else {
                    gone(itemBinding.imageComment)
                }
                if (item.isAuthor == 1) {
                    visible(itemBinding.ivAuthor)
                } else {
                    gone(itemBinding.ivAuthor)
                }

                // While likes are disabled, the like icon and count are hidden. Otherwise the icon or its
                // animation follows isZan.
                if (MApplication.disableLike) {
                    gone(itemBinding.ivFollowIcon)
                    gone(itemBinding.tvFollowNum)
                } else {
                    // isZan 0 shows the plain icon in grey. Any other value keeps the icon's space
                    // and shows the animation view with the highlighted count color.
                    if (item.isZan == 0) {
                        visible(itemBinding.ivFollowIcon)
                        gone(itemBinding.zanLottieIv)
                        itemBinding.tvFollowNum.setTextColor(
                            ContextCompat.getColor(
                                context,
                                R.color.C_B5B5B5_B5B5B5
                            )
                        )
                    } else {
                        invisible(itemBinding.ivFollowIcon)
                        visible(itemBinding.zanLottieIv)
                        itemBinding.tvFollowNum.setTextColor(ContextCompat.getColor(context, R.color.apk))
                    }
                }
                // The more-replies bar appears only above 2 replies. For example, sonPlCont 3
                // formats the label with 3, while 2 or fewer hides it.
                if (item.sonPlCont > 2) {
                    itemBinding.countText.text =
                        context.getString(R.string.text_show_meg_muber, item.sonPlCont)
                    visible(itemBinding.layoutMoreReply)
                } else {
                    gone(itemBinding.layoutMoreReply)
                }

                // checked 1 hides the icon bar but keeps its space, and any other value shows it.
                if (item.checked == 1) {
                    invisible(itemBinding.layoutCommentIcons)
                } else {
                    visible(itemBinding.layoutCommentIcons)
                }

                itemBinding.recycler.layoutManager = LinearLayoutManager(context)
                if (item.sonData != null) {
                    // A new child adapter is made on each bind. Its callbacks read the parent's
                    // layoutPosition when tapped, not the position used at bind time.
                    val childAdapter = CommentChildAdapter(context, item.sonData!!)
                    itemBinding.recycler.adapter = childAdapter
                    childAdapter.setOnItemClickListener(object : CommentChildAdapter.OnItemClickListener{
                        override fun itemClick(position: Int, it: Boolean) {
                            listener?.itemChildClick(layoutPosition, position, it)
                        }

                        override fun zanClick(id: Int, type: Int) {
                            listener?.zanChildClick(id, type)
                        }
                    })
                } else {
                    // The adapter is cleared so a recycled row does not show the previous item's
                    // replies.
                    itemBinding.recycler.adapter = null
                }
                // This global flag hides the comment icon on every row.
                if (MApplication.hideCommentIcon) {
                    gone(itemBinding.ivCommentIcon)
                } else {
                    visible(itemBinding.ivCommentIcon)
                }
            }
        }
    }
}
