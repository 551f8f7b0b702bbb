/*
 * Shows a fixed list of courses as rows of cover, name, a lessons-and-buyers line and prices, and
 * opens a course's url in BrowserActivity on a tap. Items are copied into the adapter's own list
 * at construction, and both price texts come from MoneyFormatter.
 */
package com.meltetec.study.ui.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorsavan.support.img.gilde.GlideImageLoader
import com.makeramen.roundedimageview.RoundedImageView
import com.meltetec.study.R
import com.meltetec.study.entity.index.CourseItemEntity
import com.meltetec.study.ui.BrowserActivity
import com.meltetec.study.util.MoneyFormatter

/**
 * 热门课程: cover, name, lessons and buyers, price (and VIP price when there is one). A tap opens
 * the course's page.
 */
class IndexHotCourseItemAdapter(private val context: Context, list: List<CourseItemEntity>) :
    RecyclerView.Adapter<IndexHotCourseItemAdapter.ItemHolder>() {

    /**
     * The adapter's own copy; nothing here changes it after construction.
     */
    private val items: List<CourseItemEntity> = ArrayList(list)

    inner class ItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val coverIv: RoundedImageView = itemView.findViewById(R.id.iv_hot_course_img)
        val nameTv: TextView = itemView.findViewById(R.id.tv_hot_course_name)
        val descTv: TextView = itemView.findViewById(R.id.tv_hot_course_desc)
        val priceTv: TextView = itemView.findViewById(R.id.tv_hot_course_price)
        val vipPriceTv: TextView = itemView.findViewById(R.id.tv_hot_course_vip_price)

        init {
            itemView.setOnClickListener {
                // Ignores taps while the holder has no adapter position, e.g. during its removal
                // animation, rather than reading items[-1].
                if (bindingAdapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                BrowserActivity.startBrowser(items[bindingAdapterPosition].url, context)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemHolder =
        ItemHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_hot_course_item, parent, false))

    override fun getItemCount(): Int = items.size

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: ItemHolder, position: Int) {
        val item = items[position]
        GlideImageLoader.getInstance().loadImage(context, item.img, holder.coverIv)
        holder.nameTv.text = item.name ?: ""
        // e.g. videoNum 12 and payNum 300 give "12节课 · 300人已购".
        holder.descTv.text = "${item.videoNum}节课 · ${item.payNum}人已购"
        // favPrice is shown on every row.
        holder.priceTv.text = MoneyFormatter.getFormatMoney(item.favPrice)
        // The VIP line shows only for a positive vipPrice. Holders are recycled, so the else
        // branch must hide it again, or a row without a VIP price would keep the one from the
        // course bound before.
        if (item.vipPrice > 0) {
            holder.vipPriceTv.visibility = View.VISIBLE
            holder.vipPriceTv.text = "VIP " + MoneyFormatter.getFormatMoney(item.vipPrice)
        } else {
            holder.vipPriceTv.visibility = View.GONE
        }
    }
}
