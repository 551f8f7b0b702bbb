/*
 * Shows second-level categories as toggle chips, each a fixed third of the screen width less 48dp.
 * A click flips the bean's select flag, redraws the list and passes the id and new state to the
 * listener registered through setOnItemClickListener. With no listener set, clicks still toggle
 * but report nothing. Unlike the single-choice icon list, any number of chips can be selected at
 * once. setData restyles every chip from its flag: background, text colour, weight and a size
 * chosen by name length.
 */
package com.meltetec.study.ui.interest.adapter

import android.content.Context
import android.graphics.Typeface
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.lorsavan.support.util.DisplayUtils
import com.meltetec.study.R
import com.meltetec.study.binding.SingleTextBinding
import com.meltetec.study.ui.interest.bean.CateItem

class SubCateAdapter(
    var context: Context,
    var fragmentManager: FragmentManager,
    var data: MutableList<CateItem>
) : RecyclerView.Adapter<SubCateAdapter.SubCateViewHolder>() {

    override fun getItemCount(): Int {
        return if (data.isNullOrEmpty()) {
            0
        } else {
            data.size
        }
    }

    override fun onBindViewHolder(holder: SubCateViewHolder, position: Int) {
        holder.setData(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SubCateViewHolder {
        return SubCateViewHolder(
            SingleTextBinding.inflate(
                LayoutInflater.from(context), parent, false
            )
        )
    }

    inner class SubCateViewHolder(val itemBinding: SingleTextBinding) :
        RecyclerView.ViewHolder(itemBinding.root) {

        init {
            // Three items per row across the screen width minus 48dp.
            itemBinding.root.layoutParams.width =
                (DisplayUtils.getScreenWidth(context) - DisplayUtils.dp2px(context, 48f)) / 3
            itemBinding.root.setOnClickListener {
                if (layoutPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                // Only the clicked item changes, so several items can stay selected together.
                data[layoutPosition].select = !data[layoutPosition].select
                notifyDataSetChanged()
                // Reports the state after the toggle: an item going from unselected to selected
                // sends true.
                listener?.itemClick(data[layoutPosition].id, data[layoutPosition].select)
            }
        }

        fun setData(position: Int) {
            val name = data[position].name ?: ""
            itemBinding.messageText.text = name
            // The branch sets background and text colour as side effects and yields the typeface.
            // All three are reapplied on each bind so a recycled view never keeps another item's
            // styling.
            itemBinding.messageText.typeface = if (data[position].select) {
                itemBinding.root.setBackgroundResource(R.drawable.bg_login_button)
                itemBinding.messageText.setTextColor(context.resources.getColor(R.color.white))
                Typeface.DEFAULT_BOLD
            } else {
                itemBinding.messageText.setTextColor(context.resources.getColor(R.color.ui_main_text_color))
                itemBinding.root.setBackgroundResource(R.drawable.single_cate_back)
                Typeface.DEFAULT
            }
            // With COMPLEX_UNIT_PX, applyDimension returns the value unchanged, so this is simply
            // the pixel size of the sp_12 dimension.
            val sp12Px = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_PX,
                context.resources.getDimensionPixelSize(R.dimen.sp_12).toFloat(),
                context.resources.displayMetrics
            )
            val sp14Px = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_PX,
                context.resources.getDimensionPixelSize(R.dimen.sp_14).toFloat(),
                context.resources.displayMetrics
            )
            // Long names get the smaller text size.
            if (name.length > 7) {
                // An 8-character name gets the sp_12 size, while a name of exactly 7 characters
                // stays at sp_14.
                itemBinding.messageText.setTextSize(TypedValue.COMPLEX_UNIT_PX, sp12Px)
            } else {
                itemBinding.messageText.setTextSize(TypedValue.COMPLEX_UNIT_PX, sp14Px)
            }
        }
    }

    /**
     * Null until setOnItemClickListener is called. CateAdapter sets it on every bind.
     */
    private var listener: SubCateClickListener? = null

    fun setOnItemClickListener(listener: SubCateClickListener) {
        this.listener = listener
    }

    /**
     * itemClick receives the item id and its selected state after the toggle has been applied.
     */
    interface SubCateClickListener {
        fun itemClick(id: Int, select: Boolean)
    }
}
