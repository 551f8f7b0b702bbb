/*
 * Shows blocked users as avatar-and-nickname rows built from UserHeaderBinding, and opens a user's
 * home page on tap. Each bind writes the row's bUid into the item view's tag, and the click
 * listener reads that tag back, so the tag must be written on bind before a tap can open the right
 * page.
 */
package com.meltetec.study.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lorsavan.support.img.gilde.GlideImageLoader
import com.meltetec.study.binding.UserHeaderBinding
import com.meltetec.study.entity.user.BlackBean
import com.meltetec.study.ui.others.PersonHomePageActivity
import com.meltetec.study.util.clickWithTrigger

class BlackListAdapter(var mContext: Context, var list: List<BlackBean>) :
    RecyclerView.Adapter<BlackListAdapter.ViewHolder>() {

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.setData(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        var binding = UserHeaderBinding.inflate(LayoutInflater.from(mContext), parent, false)
        return ViewHolder(binding)
    }

    /**
     * Swaps in the caller's list reference and redraws every row.
     */
    fun setData(data: List<BlackBean>) {
        list = data
        notifyDataSetChanged()
    }

    inner class ViewHolder(val binding: UserHeaderBinding) :
        RecyclerView.ViewHolder(binding.root) {

        /**
         * The listener is attached once per holder, and the user id comes from the tag rather than
         * the position, so a recycled holder opens whichever user it was bound to last.
         */
        init {
            binding.root.clickWithTrigger {
                PersonHomePageActivity.startThis(mContext, it.tag as Int)
            }
        }

        fun setData(position: Int) {
            val bean = list[position]
            GlideImageLoader.getInstance().loadImage(mContext, bean.avatar, binding.ivAvatar)
            binding.nameText.text = bean.nickname
            itemView.tag = bean.bUid
        }
    }
}
