/*
 * Binds CreateBean items to rows that show a review-state banner, a rounded cover image and a
 * subject, and passes taps to three callbacks from the caller. Rows are bound from mData by
 * position. Click listeners are set once per holder in init and look the bean up again at tap time
 * through layoutPosition, so a recycled holder reports the row it currently shows.
 */
package com.meltetec.study.ui.create.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lorsavan.support.img.gilde.GlideImageLoader
import com.lorsavan.support.util.DisplayUtils
import com.meltetec.study.binding.ItemCreateAnswerBinding
import com.meltetec.study.entity.user.CreateBean
import com.meltetec.study.util.gone
import com.meltetec.study.util.visible

class CreateAnswerAdapter2(
    var context: Context,
    var mData: List<CreateBean>,
    var mClickMenu: (CreateBean, Int) -> Unit,
    var mClickItem: (CreateBean) -> Unit,
    var mClickViewReason: (CreateBean) -> Unit
) : RecyclerView.Adapter<CreateAnswerAdapter2.ItemViewHolder>() {

    override fun getItemCount(): Int {
        return mData.size
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        holder.setData(mData[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        return ItemViewHolder(
            ItemCreateAnswerBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    /**
     * Inner, so its listeners can read mData and the three callbacks of the enclosing adapter.
     */
    inner class ItemViewHolder(var itemBinding: ItemCreateAnswerBinding) :
        RecyclerView.ViewHolder(itemBinding.root) {

        init {
            // getOrNull returns null when layoutPosition is RecyclerView.NO_POSITION (-1) or past
            // the end of mData, and the tap is then dropped instead of throwing.
            itemBinding.tvViewReason.setOnClickListener {
                mClickViewReason(mData.getOrNull(layoutPosition) ?: return@setOnClickListener)
            }
            // Row taps open the item only when checkedStatus is 2; rows in any other state ignore
            // the tap, though their reason link and menu still respond.
            itemBinding.root.setOnClickListener {
                if (mData.getOrNull(layoutPosition)?.checkedStatus == 2){
                    mClickItem(mData[layoutPosition])
                }
            }
            // The subject text gets its own listener with the same status check, so a tap on it
            // acts like a tap on the row.
            itemBinding.tvSubject.setOnClickListener {
                if (mData.getOrNull(layoutPosition)?.checkedStatus == 2){
                    mClickItem(mData[layoutPosition])
                }
            }
            itemBinding.ivMenu.setOnClickListener {
                // The menu callback also receives the tapped position along with the bean.
                mClickMenu(mData.getOrNull(layoutPosition) ?: return@setOnClickListener, layoutPosition)
            }
        }

        /**
         * Any checkedStatus other than 1 or 2 falls to the last branch and shows the failure
         * layout; a null bean leaves every view as it was, including whatever a recycled holder
         * showed before.
         */
        fun setData(bean: CreateBean?) {
            bean?.let {
                if (bean.checkedStatus == 1) {
                    //审核中
                    itemBinding.layoutReviewing.visible()
                    itemBinding.layoutReviewFail.gone()
                } else if (bean.checkedStatus == 2) {
                    //已通过
                    itemBinding.layoutReviewing.gone()
                    itemBinding.layoutReviewFail.gone()
                }else{
                    //未通过
                    itemBinding.layoutReviewing.gone()
                    itemBinding.layoutReviewFail.visible()
                }
                // The corner radius is 8dp converted to pixels for the current screen.
                GlideImageLoader.getInstance().loadRoundCenterCropImage(
                    context,
                    bean.videoCover,
                    DisplayUtils.dp2px(context, 8f),
                    itemBinding.ivCover
                )
                // A null subject is written as an empty string so a recycled row does not keep the
                // previous item's text.
                itemBinding.tvSubject.text = bean.subject ?: ""
            }
        }

    }
}
