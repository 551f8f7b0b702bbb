/*
 * Shows a single-choice set of identity icons, where each bean's select flag picks between its
 * imagesSelect and imagesDefault drawables. A click clears every flag, marks the clicked bean,
 * redraws all rows and reports the bean's id through clickListener. Selection lives in the beans,
 * so it survives view recycling and rebinding.
 */
package com.meltetec.study.ui.interest.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.meltetec.study.binding.ItemBannerBinding
import com.meltetec.study.ui.interest.bean.IdentityBean

class InterestIconAdapter(
    var context: Context,
    var fragmentManager: FragmentManager,
    var data: MutableList<IdentityBean>,
    var clickListener: (id: Int) -> Unit
) : RecyclerView.Adapter<InterestIconAdapter.InterestIconViewHolder>() {

    override fun getItemCount(): Int {
        return if (data.isNullOrEmpty()) {
            0
        } else {
            data.size
        }
    }

    override fun onBindViewHolder(holder: InterestIconViewHolder, position: Int) {
        holder.setData(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InterestIconViewHolder {
        return InterestIconViewHolder(
            ItemBannerBinding.inflate(
                LayoutInflater.from(context), parent, false
            )
        )
    }

    inner class InterestIconViewHolder(val itemBinding: ItemBannerBinding) :
        RecyclerView.ViewHolder(itemBinding.root) {

        init {
            // Single selection: clear every item, then select the clicked one.
            itemBinding.root.setOnClickListener {
                // layoutPosition is NO_POSITION while the view is not laid out, and indexing data
                // with it would fail.
                if (layoutPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                data.forEach {
                    it.select = false
                }
                data[layoutPosition].select = true
                // A full refresh is needed because the previously selected row, wherever it sits,
                // must fall back to its default icon.
                notifyDataSetChanged()
                // Runs after the flags are updated, so a caller reading data sees exactly one
                // selected bean.
                clickListener(data[layoutPosition].id)
            }
        }

        fun setData(position: Int) {
            // For example, a bean with select true shows imagesSelect, and all others show
            // imagesDefault.
            data[position].also {
                itemBinding.iconImage.setImageResource(
                    if (it.select) {
                        it.imagesSelect
                    } else {
                        it.imagesDefault
                    }
                )
                itemBinding.nameText.text = it.text
            }
        }
    }
}
