/*
 * Lists tag names, each row with a delete button whose tap passes the row's adapter position to
 * deleteClick. setList swaps in a new list and redraws every row.
 */
package com.meltetec.study.ui.release.pager

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.meltetec.study.binding.TagItemBinding
import com.meltetec.study.entity.ReleaseVideoSortBean

class TagSortAdapter(
    var context: Context,
    var data: List<ReleaseVideoSortBean>,
    var deleteClick: (Int) -> Unit
) :
    RecyclerView.Adapter<TagSortAdapter.TagSortViewHolder>() {

    inner class TagSortViewHolder(val itemBinding: TagItemBinding) :
        RecyclerView.ViewHolder(itemBinding.root) {

        init {
            itemBinding.deleteBtn.setOnClickListener {
                // The position is checked so that a tap during removal or rebinding never reports
                // NO_POSITION to deleteClick.
                if (bindingAdapterPosition != RecyclerView.NO_POSITION) deleteClick(bindingAdapterPosition)
            }
        }

        fun setData(position: Int) {

            itemBinding.nameText.text = data[position].name
        }
    }

    override fun getItemCount(): Int = if (data.isEmpty()) 0 else data.size


    override fun onBindViewHolder(holder: TagSortViewHolder, position: Int) {
        holder.setData(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TagSortViewHolder {
        val inflate = TagItemBinding.inflate(LayoutInflater.from(context), parent, false)
        return TagSortViewHolder(inflate)
    }

    /**
     * Stores the given list reference without copying it, so later changes to selectList show up
     * on the next bind.
     */
    fun setList(selectList: List<ReleaseVideoSortBean>) {
        data = selectList
        notifyDataSetChanged()
    }
}
