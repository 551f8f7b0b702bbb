/*
 * Binds saved search entries into list rows showing the search text and a delete icon. The icon's
 * visibility follows the shared status flag, and a tap on it hands the row's position to the
 * optional listener, which does the removal.
 */
package com.meltetec.study.adapter

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorsavan.support.db.search.SearchEntity
import com.meltetec.study.R
import com.meltetec.study.util.invisible
import com.meltetec.study.util.visible

class IndexSearchHistoryAdapter(var onDeleteListener: OnDeleteListener?) :
    BaseQuickAdapter<SearchEntity, BaseViewHolder>(
        R.layout.adapter_index_search_history, null
    ) {

    // 0 hides the delete button, any other value shows it
    var status = 0

    interface OnDeleteListener {
        fun onDeleteItem(position: Int)
    }

    override fun convert(helper: BaseViewHolder, entity: SearchEntity?) {
        entity?.let {
            helper.setText(R.id.tv_search, it.search)
        }
        helper.getView<ImageView>(R.id.delete_iv).setOnClickListener {
            // The position is read at click time, so it reflects moves since binding; a row that
            // is being removed reports NO_POSITION and is ignored.
            if (helper.adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
            onDeleteListener?.onDeleteItem(helper.adapterPosition)
        }
        val view: View = helper.getView<ImageView>(R.id.delete_iv)
        // The status flag is only applied while a row is bound, so rows already on screen keep
        // their old icon state until they are rebound.
        when (status) {
            0 -> {
                view.invisible()
            }
            else -> {
                view.visible()
            }
        }
    }
}
