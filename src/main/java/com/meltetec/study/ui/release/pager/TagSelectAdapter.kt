/*
 * Shows selectable tags in cells sized to a third of the screen width less a fixed margin, and
 * lets the user toggle them with at most five selected at once. Each holder's click handler flips
 * the select flag on the shared data list, rebuilds the list of selected items, redraws every row
 * and passes that list to itemClickListener. setData then styles each cell from the same flag, so
 * the flag on each data item is the single record of what is selected.
 */
package com.meltetec.study.ui.release.pager

import android.content.Context
import android.graphics.Typeface
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.lorsavan.support.util.DisplayUtils
import com.lorsavan.support.util.ToastHelper
import com.meltetec.study.R
import com.meltetec.study.binding.SingleTextBinding
import com.meltetec.study.entity.ReleaseVideoSortBean

class TagSelectAdapter(
    var context: Context,
    var fragmentManager: FragmentManager,
    var data: MutableList<ReleaseVideoSortBean>,
    var itemClickListener: (MutableList<ReleaseVideoSortBean>) -> Unit
) :
    RecyclerView.Adapter<TagSelectAdapter.TagSelectViewHolder>() {

    inner class TagSelectViewHolder(val itemBinding: SingleTextBinding) :
        RecyclerView.ViewHolder(itemBinding.root) {

        init {
            // The cell width is a third of the screen width after removing 58dp of spacing; for
            // example, a 1080px screen where dp2px(58f) returns 174 gives (1080 - 174) / 3 =
            // 302px.
            itemBinding.root.layoutParams.width =
                (DisplayUtils.getScreenWidth(context) - DisplayUtils.dp2px(context, 49f + 9f)) / 3
            itemBinding.root.setOnClickListener {
                // layoutPosition is NO_POSITION while the item is being removed or is not yet laid
                // out, and the tap is ignored then so data is never indexed with -1.
                val position = layoutPosition
                if (position == RecyclerView.NO_POSITION) return@setOnClickListener
                val list = mutableListOf<ReleaseVideoSortBean>()
                // Deselecting is always allowed, and the callback receives the items that remain
                // selected.
                if (data[position].select) {
                    data[position].select = !data[position].select
                    list.addAll(data.filter { it.select })
                    // A full rebind is needed because setData reads the select flag to choose the
                    // background and text colour.
                    notifyDataSetChanged()
                    itemClickListener.invoke(list)

                } else {
                    // The selected items are counted before the flag is set; with five already
                    // selected, a sixth tap only shows a toast and changes nothing.
                    list.addAll(data.filter { it.select })
                    if (list.size < 5) {
                        data[position].select = !data[position].select
                        // The new item is appended after the filter, so it comes last in the list
                        // given to the callback while earlier picks keep their data order.
                        list.add(data[position])
                        notifyDataSetChanged()
                        itemClickListener.invoke(list)
                    } else {
                        ToastHelper.showText("最多选择5个标签~")
                    }
                }

            }
        }

        /**
         * Uses a blue stroke and blue text when the item is selected and grey otherwise; a null
         * name shows as empty text.
         */
        fun setData(position: Int) {
            val name = data[position].name ?: ""
            itemBinding.messageText.text = name
            if (data[position].select) {
                itemBinding.root.setBackgroundResource(R.drawable.shape_4dp_solid_f8f8f8_stroke_2dp_007aff)
                itemBinding.messageText.setTextColor(context.resources.getColor(R.color.text_color_007aff))
            } else {
                itemBinding.root.setBackgroundResource(R.drawable.shape_4dp_solid_stroke)
                itemBinding.messageText.setTextColor(context.resources.getColor(R.color.text_color_666666))
            }
            itemBinding.messageText.typeface = Typeface.DEFAULT
            context.resources.apply {
                // Both sizes are pixel dimensions passed with COMPLEX_UNIT_PX, so applyDimension
                // returns them unchanged.
                val mDimensionValue_14 = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_PX,
                    getDimensionPixelSize(R.dimen.size_14_sp).toFloat(),
                    displayMetrics
                )
                val mDimensionValue_16 = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_PX,
                    getDimensionPixelSize(R.dimen.size_16_sp).toFloat(),
                    displayMetrics
                )
                // Names longer than seven characters use the smaller size so they fit the fixed
                // cell width; an 8-character name gets size_14_sp and a 7-character one gets
                // size_16_sp.
                if (name.length > 7) {
                    itemBinding.messageText.setTextSize(TypedValue.COMPLEX_UNIT_PX, mDimensionValue_14)
                } else {
                    itemBinding.messageText.setTextSize(TypedValue.COMPLEX_UNIT_PX, mDimensionValue_16)
                }
            }
        }
    }

    /**
     * Both branches give data.size, so an empty list yields 0.
     */
    override fun getItemCount(): Int = if (data.isEmpty()) 0 else data.size


    override fun onBindViewHolder(holder: TagSelectViewHolder, position: Int) {
        holder.setData(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TagSelectViewHolder {
        val inflate = SingleTextBinding.inflate(LayoutInflater.from(context), parent, false)
        return TagSelectViewHolder(inflate)
    }
}
