/*
 * Shows a vertical list of first-level categories, each row holding its own three-column grid of
 * second-level items. A row's title comes from its firstCate name. Its grid is backed by a new
 * SubCateAdapter built over that row's secondCate list. Grid clicks travel through
 * SubCateAdapter's listener into clickListener as an id and the new selected state. Toggles write
 * into the CateItem objects of that same list, so a row rebuilt on rebind still shows earlier
 * selections.
 */
package com.meltetec.study.ui.interest.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.meltetec.study.binding.ListScreenBinding
import com.meltetec.study.ui.interest.bean.CateData
import com.meltetec.study.widget.GridSpacingDecoration
import com.lorsavan.support.util.DensityUtils

class CateAdapter(
    var context: Context,
    var fragmentManager: FragmentManager,
    var data: MutableList<CateData>,
    var clickListener: (id: Int, select: Boolean) -> Unit
) : RecyclerView.Adapter<CateAdapter.CateViewHolder>() {

    /**
     * An empty list yields 0 rows, otherwise one row per CateData.
     */
    override fun getItemCount(): Int {
        return if (data.isNullOrEmpty()) {
            0
        } else {
            data.size
        }
    }

    override fun onBindViewHolder(holder: CateViewHolder, position: Int) {
        holder.setData(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CateViewHolder {
        return CateViewHolder(
            ListScreenBinding.inflate(
                LayoutInflater.from(context), parent, false
            )
        )
    }

    inner class CateViewHolder(val itemBinding: ListScreenBinding) :
        RecyclerView.ViewHolder(itemBinding.root) {

        /**
         * Layout manager and spacing decoration are set once per holder rather than in setData,
         * because addItemDecoration appends and would stack extra spacing on every rebind.
         */
        init {
            itemBinding.listView.layoutManager = GridLayoutManager(context, 3)
            itemBinding.listView.addItemDecoration(
                GridSpacingDecoration(
                    3,
                    DensityUtils.dip2px(context, 8f),
                    false
                )
            )
        }

        fun setData(position: Int) {
            itemBinding.emptyText.text = data[position].firstCate?.name ?: ""
            // Cleared first so a recycled row whose secondCate is null shows no grid instead of
            // the previous row's items.
            itemBinding.listView.adapter = null
            data[position].secondCate
                ?.let {
                    SubCateAdapter(
                        context,
                        fragmentManager,
                        it
                    )
                }
                ?.also {
                    itemBinding.listView.adapter = it
                    // Each rebind creates a fresh SubCateAdapter, so the listener must be attached
                    // again here every time.
                    it.setOnItemClickListener(object : SubCateAdapter.SubCateClickListener {
                        override fun itemClick(id: Int, select: Boolean) {
                            clickListener(id, select)
                        }
                    })
                }
        }
    }
}
