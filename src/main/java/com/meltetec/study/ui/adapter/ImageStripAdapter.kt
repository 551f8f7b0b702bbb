/*
 * Shows up to three image URLs in a RecyclerView, loading each through GlideImageLoader. When the
 * list holds three or more URLs, the total count is shown over the third cell. The constructor
 * copies the given list into a private list, which nothing in this class changes afterwards.
 */
package com.meltetec.study.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorsavan.support.img.gilde.GlideImageLoader
import com.meltetec.study.R
import com.meltetec.study.util.gone
import com.meltetec.study.util.visible

/**
 * 自定义的显示三个图片的适配器
 */
class ImageStripAdapter(private val context: Context, list: List<String>) :
    RecyclerView.Adapter<ImageStripAdapter.ImageViewHolder>() {
    private val images: MutableList<String> = ArrayList()
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(2131558704, parent, false)
        return ImageViewHolder(view)
    }

    override fun onBindViewHolder(holder: ImageViewHolder, position: Int) {
        // The label is hidden first so that a recycled holder that showed a count does not carry
        // it into another cell.
        holder.mTv.gone()
        // Only position 2 can pass here because getItemCount caps the strip at three cells. With 5
        // URLs the third cell reads "5", with 3 URLs it reads "3", and with 2 URLs the label stays
        // hidden.
        if (images.size > 2 && position >= 2) {
            holder.mTv.visible()
            holder.mTv.text = images.size.toString()
        }
        GlideImageLoader.getInstance()
            .loadImage(context, images[position], holder.image, 2131689731, 2131689731)
    }

    /**
     * However many URLs are given, only the first three are bound; for 7 URLs, positions 0 to 2
     * load.
     */
    override fun getItemCount(): Int = if (images.size <= 3) images.size else 3

    init {
        images.clear()
        if (list.isNotEmpty()) {
            images.addAll(list)
        }
    }

    inner class ImageViewHolder(itemView: View) : RecyclerView.ViewHolder(
        itemView
    ) {
        val image: ImageView = itemView.findViewById(R.id.imageView)
        val mTv: TextView = itemView.findViewById(R.id.textCount)
    }
}
