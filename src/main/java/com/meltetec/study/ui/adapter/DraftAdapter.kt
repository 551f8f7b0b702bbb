/*
 * Shows drafts as cards with two modes: in normal mode app drafts show edit and release buttons,
 * and in manage mode a tap toggles the draft's isSelected flag. The adapter and its holders share
 * the list and isManageMode, and holders read both when binding and on taps. A selection tap
 * notifies with the item as payload, which takes the light updateDate path instead of a full
 * rebind. Read the selected ids with getDeleteItem before calling deleteItem, because deleteItem
 * drops those entries.
 */
package com.meltetec.study.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lorsavan.support.util.TextFormatter
import com.meltetec.study.R
import com.meltetec.study.binding.CardDetailBinding
import com.meltetec.study.entity.summary.DraftBean
import com.meltetec.study.util.gone
import com.meltetec.study.util.visible

class DraftAdapter(
    var context: Context, var list: MutableList<DraftBean>,
    var selectItemListener: (isAll: Boolean) -> Unit,
    var clickReleaseListener: (data: DraftBean) -> Unit,
    var clickEditListener: (data: DraftBean) -> Unit
) : RecyclerView.Adapter<DraftAdapter.DraftViewHolder>() {

    private var isManageMode: Boolean = false

    override fun getItemId(position: Int): Long = position.toLong()

    fun setData(data: MutableList<DraftBean>) {
        // The passed list is stored as is, so later changes the caller makes to it appear on the
        // next bind.
        this.list = data
        notifyDataSetChanged()
    }

    fun startManage(isStart: Boolean) {
        isManageMode = isStart
        notifyDataSetChanged()
    }

    /**
     * Keeps unselected drafts in their order and refills the same list object, so a caller holding
     * that list sees the removal too. Returns how many remain: 5 drafts with 2 selected gives 3.
     */
    fun deleteItem(): Int {
        val newList = mutableListOf<DraftBean>()
        list.forEach {
            if (!it.isSelected) {
                newList.add(it)
            }
        }
        list.clear()
        list.addAll(newList)
        notifyDataSetChanged()
        return newList.size
    }

    /**
     * Collects selected drafts in list order and joins their ids with joinToString's default comma
     * and space, so ids 4 and 9 give "4, 9".
     */
    fun getDeleteItem(): String {
        val selectIds = mutableListOf<DraftBean>()
        list.forEach {
            if (it.isSelected) {
                selectIds.add(it)
            }
        }
        return selectIds.map { it.id }.joinToString()
    }

    /**
     * @Description : RecycleView的item的数量
     */
    override fun getItemCount(): Int = list.size

    override fun onBindViewHolder(holder: DraftViewHolder, position: Int) {
        holder.initData(list, position)
    }

    override fun onBindViewHolder(holder: DraftViewHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.isNullOrEmpty()) {
            onBindViewHolder(holder, position)
        } else {
            // A payload that is not a DraftBean casts to null, and updateDate then leaves the row
            // untouched.
            holder.updateDate(payloads[0] as? DraftBean)
        }
    }

    /**
     * @Description :创建ViewHolder
     * @param parent : ViewGroup
     * @param viewType : item类型（这里不会用到）
     * @Return : ViewHolder
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DraftViewHolder {
        return DraftViewHolder(CardDetailBinding.inflate(LayoutInflater.from(context), parent, false))
    }

    inner class DraftViewHolder(var bindingItem: CardDetailBinding) : RecyclerView.ViewHolder(
        bindingItem.root
    ) {
        init {
            bindingItem.root.setOnClickListener {
                // getOrNull ignores taps while the holder has no valid position in the list.
                val itemBean = list.getOrNull(layoutPosition) ?: return@setOnClickListener
                if (isManageMode) {
                    // The value passed to selectItemListener is the item's new isSelected state:
                    // true when this tap selected it.
                    val isAllSelect = if (itemBean.isSelected) {
                        itemBean.isSelected = false
                        false
                    } else {
                        itemBean.isSelected = true
                        true
                    }
                    selectItemListener(isAllSelect)
                    // Passing the item as payload sends the rebind to updateDate, so only the
                    // checkbox image changes.
                    notifyItemChanged(layoutPosition, list[layoutPosition])
                } else {
                    // Outside manage mode, only drafts whose type is "app" respond to a card tap,
                    // through the edit callback.
                    if (itemBean.type == "app") {
                        clickEditListener(list[layoutPosition])
                    }
                }
            }
            bindingItem.btnEdit.setOnClickListener {
                clickEditListener(list.getOrNull(layoutPosition) ?: return@setOnClickListener)
            }
            bindingItem.btnRelease.setOnClickListener {
                clickReleaseListener(list.getOrNull(layoutPosition) ?: return@setOnClickListener)
            }
        }

        fun changeItemSelect(isSelect: Boolean) {
            bindingItem.btnSelectImage.setImageResource(if (isSelect) R.mipmap.icon_checkbox_on else R.mipmap.icon_checkbox_off)
        }

        fun initData(list: List<DraftBean>, position: Int) {
            val itemBean = list[position]
            bindingItem.actionView.text =
                if (!TextFormatter.isEmpty(itemBean.subject)) itemBean.subject else "无标题"
            bindingItem.priceView.text = itemBean.text ?: ""
            bindingItem.dateView.text = itemBean.lastedit ?: ""
            bindingItem.countView.text = "  ·  ${itemBean.textNum} 字"
            if (isManageMode) {
                bindingItem.btnSelectImage.visible()
                changeItemSelect(itemBean.isSelected)
            } else {
                bindingItem.btnSelectImage.gone()
                if (itemBean.type == "app") {
                    bindingItem.btnEdit.visible()
                    bindingItem.btnRelease.visible()
                    bindingItem.tvPcText.gone()
                    // Returning here keeps the buttons visible for app drafts; every other path
                    // falls through and hides them.
                    return
                } else {
                    bindingItem.tvPcText.visible()
                }
            }
            bindingItem.btnEdit.gone()
            bindingItem.btnRelease.gone()
        }

        /**
         * Refreshes only the checkbox icon; texts and button visibility keep what the last
         * initData set.
         */
        fun updateDate(itemBean: DraftBean?) {
            itemBean?.let {
                changeItemSelect(it.isSelected)
            }
        }
    }
}
