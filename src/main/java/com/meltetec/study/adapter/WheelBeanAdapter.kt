/*
 * Shows a list of named items that can each be selected, and reports every toggle through the
 * callback given to the constructor. A tap flips the selected flag directly on the bean in
 * wheelBean, passes that bean to the callback, then calls notifyItemChanged with the bean as
 * payload. The payload overload of onBindViewHolder uses that bean to show or hide the check icon
 * through notifySelect. Binds without a payload go through setData, which sets both the label and
 * the icon.
 */
package com.meltetec.study.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.meltetec.study.binding.BadgeItemBinding
import com.meltetec.study.entity.user.SingleWheelBean
import com.meltetec.study.util.gone
import com.meltetec.study.util.visible

class WheelBeanAdapter(
    var mContext: Context,
    var wheelBean: List<SingleWheelBean>,
    var setSelectItemClickListener: (wheelBean: SingleWheelBean) -> Unit
) : RecyclerView.Adapter<WheelBeanAdapter.WheelBeanViewHolder>() {
    override fun getItemCount(): Int {
        return wheelBean.size
    }

    override fun onBindViewHolder(holder: WheelBeanViewHolder, position: Int) {
        holder.setData(position)
    }

    override fun onBindViewHolder(holder: WheelBeanViewHolder, position: Int, payloads: MutableList<Any>) {
        super.onBindViewHolder(holder, position, payloads)
        // An empty payload list means a full bind. Otherwise the first payload is read as the
        // changed bean, and the icon stays as it is if it is not a SingleWheelBean.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
        } else {
            holder.notifySelect(payloads[0] as? SingleWheelBean)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WheelBeanViewHolder {
        val binding = BadgeItemBinding
            .inflate(LayoutInflater.from(mContext), parent, false)
        return WheelBeanViewHolder(binding)
    }

    inner class WheelBeanViewHolder(val binding: BadgeItemBinding) : RecyclerView.ViewHolder(binding.root) {
        init {
            binding.root.setOnClickListener {
                // NO_POSITION is -1 while the holder is not laid out; returning here stops that
                // value being used as an index.
                if (layoutPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                // The flag is changed on the shared list itself, so the caller sees the new state
                // in its own list, as well as in the bean passed to the callback.
                wheelBean[layoutPosition].selected = !wheelBean[layoutPosition].selected
                setSelectItemClickListener(wheelBean[layoutPosition])
                notifyItemChanged(layoutPosition, wheelBean[layoutPosition])
            }
        }

        fun notifySelect(bean: SingleWheelBean?) {
            bean?.run {
                // The icon is driven by the payload bean, not by a fresh lookup in wheelBean.
                if (bean.selected) {
                    binding.ivSelect.visible()
                } else {
                    binding.ivSelect.gone()
                }
            }
        }

        fun setData(i: Int) {
            // Guards against binding when wheelBean is empty; a null name is shown as an empty
            // label.
            if (wheelBean.isNotEmpty()) {
                val bean = wheelBean[i]
                binding.labelText.text = bean.name.orEmpty()
                if (bean.selected) {
                    binding.ivSelect.visible()
                } else {
                    binding.ivSelect.gone()
                }
            }
        }
    }
}
