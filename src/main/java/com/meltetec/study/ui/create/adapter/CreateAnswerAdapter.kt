/*
 * Lists CreateBean items as cards with an avatar header. Each ViewHolder keeps two bindings over
 * the same root: the card binding and a header binding. Click listeners are set once in init and
 * look up the current item through bindingAdapterPosition, so they stay correct after the holder
 * is recycled. The avatar and nickname open the person page for uid, the caption opens openurl,
 * and the arrow opens wdDetailsUrl. setData rewrites every field on each bind.
 */
package com.meltetec.study.ui.create.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lorsavan.support.img.gilde.GlideImageLoader
import com.meltetec.study.binding.CardListItemBinding
import com.meltetec.study.binding.CircleAvatarCardBinding
import com.meltetec.study.entity.user.CreateBean
import com.meltetec.study.ui.BrowserActivity
import com.meltetec.study.ui.others.PersonHomePageActivity
import com.meltetec.study.util.clickWithTrigger
import com.meltetec.study.util.gone
import com.meltetec.study.util.visible

/**
 * mData is read at click time as well as bind time, so replacing the list must be paired with a
 * notify call.
 */
class CreateAnswerAdapter(var context: Context, var mData: List<CreateBean>) :
    RecyclerView.Adapter<CreateAnswerAdapter.ViewHolder>() {

    override fun getItemCount(): Int {
        return mData.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.setData(mData[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = CardListItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }


    inner class ViewHolder(itemBinding: CardListItemBinding) : RecyclerView.ViewHolder(itemBinding.root) {
        /**
         * Binds the header views found inside the card's own root, so the card layout has to
         * contain them.
         */
        private val headBinding: CircleAvatarCardBinding = CircleAvatarCardBinding.bind(itemBinding.root)
        var itemBinding: CardListItemBinding = itemBinding
        init {
            headBinding.iconIv.clickWithTrigger {
                // Between a removal and the next layout the holder can report NO_POSITION, and
                // indexing mData with it would throw.
                if (bindingAdapterPosition == RecyclerView.NO_POSITION) return@clickWithTrigger
                PersonHomePageActivity.startThis(
                    context,
                    mData[bindingAdapterPosition].uid
                )
            }
            headBinding.subtitleText.clickWithTrigger {
                if (bindingAdapterPosition == RecyclerView.NO_POSITION) return@clickWithTrigger
                PersonHomePageActivity.startThis(
                    context,
                    mData[bindingAdapterPosition].uid
                )
            }
            // The caption and the arrow open different URLs from the same item.
            itemBinding.caption.setOnClickListener {
                if (bindingAdapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                BrowserActivity.startBrowser(
                    mData[bindingAdapterPosition].openurl,
                    context
                )
            }

            itemBinding.arrow.setOnClickListener {
                if (bindingAdapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                BrowserActivity.startBrowser(
                    mData[bindingAdapterPosition].wdDetailsUrl,
                    context
                )
            }
        }

        fun setData(bean: CreateBean?) {
            bean?.let {
                // The VIP badge is hidden first and shown only for isVip 1, so a recycled holder
                // never keeps the previous item's badge.
                headBinding.vipIv.gone()
                if (bean.isVip == 1) {
                    headBinding.vipIv.visible()
                }
                val repliesnum = bean.repliesnum
                val viewnum = bean.viewnum
                GlideImageLoader.getInstance().loadImage(context, bean.avatarUrl, headBinding.iconIv)
                // viewnum 12 and repliesnum 3 give "12人看过 · 3条回复".
                itemBinding.detailCaption.text = "$viewnum" + "人看过" + " · " + "${repliesnum}条回复"
                // Empty or null texts are set to "" so a recycled card does not show the previous
                // item's text.
                if (!TextUtils.isEmpty(bean.nickname)) {
                    headBinding.subtitleText.text = bean.nickname
                } else {
                    headBinding.subtitleText.text = ""
                }

                if (!TextUtils.isEmpty(bean.replyText)) {
                    itemBinding.caption.text = bean.replyText
                } else {
                    itemBinding.caption.text = ""
                }

                if (!TextUtils.isEmpty(bean.subject)) {
                    itemBinding.detailLabel.text = bean.subject
                } else {
                    itemBinding.detailLabel.text = ""
                }
                // An empty smCert both clears and hides the label, and the next bind shows it
                // again when present.
                if (!TextUtils.isEmpty(bean.smCert)) {
                    headBinding.fansTv.text = bean.smCert
                    headBinding.fansTv.visible()
                } else {
                    headBinding.fansTv.text = ""
                    headBinding.fansTv.gone()
                }

            }
        }
    }

}
