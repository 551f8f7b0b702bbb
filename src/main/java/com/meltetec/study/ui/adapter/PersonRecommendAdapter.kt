/*
 * Shows recommended users in a RecyclerView, each row with an avatar, nickname, description and a
 * follow button whose look follows isSubscribe. Rows are inflated from UserInfoBinding2. Click
 * handlers are attached once per ViewHolder and pass the row position to the listener registered
 * through setOnItemClickListener; whole-row clicks also pass the user's uid. setData replaces the
 * whole list and redraws every row.
 */
package com.meltetec.study.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lorsavan.support.img.gilde.GlideImageLoader
import com.lorsavan.support.util.TextFormatter
import com.meltetec.study.R
import com.meltetec.study.binding.UserInfoBinding2
import com.meltetec.study.entity.user.PersonHomeRecommendUerBean
import com.meltetec.study.util.clickWithTrigger

class PersonRecommendAdapter(
    var context: Context,
    var list: List<PersonHomeRecommendUerBean>
) : RecyclerView.Adapter<PersonRecommendAdapter.ViewHolder>() {
    /**
     * Stays null until setOnItemClickListener is called; clicks before that are ignored.
     */
    private var listener: OnRecommendClickListener? = null

    override fun getItemCount(): Int {
        return if (list.isNullOrEmpty()) 0 else list.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.initData(list, position)
    }

    /**
     * Uses the position as the id, so an id follows the slot, not the user in it.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(UserInfoBinding2.inflate(LayoutInflater.from(context), parent, false))
    }

    inner class ViewHolder(var binding: UserInfoBinding2) :
        RecyclerView.ViewHolder(binding.root) {
        init {
            // Listeners are set once per holder, so they read layoutPosition at click time rather
            // than a bound position; a click on a row that is no longer laid out is dropped.
            binding.nameText.clickWithTrigger {
                if (layoutPosition == RecyclerView.NO_POSITION) return@clickWithTrigger
                if (null != listener) {
                    listener?.onClick(layoutPosition)
                }
            }
            binding.root.clickWithTrigger {
                if (null != listener) {
                    // getOrNull returns null for a stale or out-of-range position, including
                    // NO_POSITION, and the click then ends without calling onItemClick.
                    listener?.onItemClick(layoutPosition, list.getOrNull(layoutPosition)?.uid ?: return@clickWithTrigger)
                }
            }
        }

        fun initData(list: List<PersonHomeRecommendUerBean>, position: Int) {
            val entity = list[position]
            GlideImageLoader.getInstance().loadImage(
                context,
                entity.avatarUrl,
                binding.imgRecommend
            )
            binding.descText.text = entity.nickname
            binding.levelText.text =
                if (TextFormatter.isEmpty(entity.description)) "" else entity.description
            // isSubscribe 0 shows the pink 关注 style and 1 shows the grey 已关注 style; only these two
            // values update the button.
            if (entity.isSubscribe == 0) {
                binding.nameText.text = "关注"
                binding.nameText.setBackgroundResource(R.drawable.shape_f25678_7)
                binding.nameText.setTextColor(context.getColor(R.color.color_FF5678))
            } else if (entity.isSubscribe == 1) {
                binding.nameText.text = "已关注"
                binding.nameText.setBackgroundResource(R.drawable.shape_f0f0f0_7)
                binding.nameText.setTextColor(context.getColor(R.color.color_999999))
            }
        }
    }

    fun setData(data: List<PersonHomeRecommendUerBean>) {
        list = data
        notifyDataSetChanged()
    }

    fun setOnItemClickListener(listener: OnRecommendClickListener) {
        this.listener = listener
    }

    interface OnRecommendClickListener {
        fun onClick(position: Int)
        fun onItemClick(
            position: Int,
            uid: Int
        )
    }
}
