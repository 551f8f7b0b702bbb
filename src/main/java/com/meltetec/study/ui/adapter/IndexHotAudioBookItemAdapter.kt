/*
 * Shows a fixed list of audio books as rows of cover, name, description and a count line, and
 * opens a book's jumpUrl in BrowserActivity on a tap. The list is copied once at construction, so
 * later changes to the caller's list do not reach the adapter.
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
import com.meltetec.study.entity.index.AudioBookEntity
import com.meltetec.study.ui.BrowserActivity

/**
 * 热门听书: cover, name, description, episodes and listeners. A tap opens the book's page.
 */
class IndexHotAudioBookItemAdapter(private val context: Context, list: List<AudioBookEntity>) :
    RecyclerView.Adapter<IndexHotAudioBookItemAdapter.ItemHolder>() {

    private val items: List<AudioBookEntity> = ArrayList(list)

    inner class ItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val coverIv: RoundedImageView = itemView.findViewById(R.id.iv_hot_book_img)
        val nameTv: TextView = itemView.findViewById(R.id.tv_hot_book_name)
        val descTv: TextView = itemView.findViewById(R.id.tv_hot_book_desc)
        val countTv: TextView = itemView.findViewById(R.id.tv_hot_book_count)

        init {
            itemView.setOnClickListener {
                // bindingAdapterPosition is NO_POSITION while the row is being removed or is not
                // yet laid out; a tap then is ignored instead of indexing items with -1.
                if (bindingAdapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                BrowserActivity.startBrowser(items[bindingAdapterPosition].jumpUrl, context)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemHolder =
        ItemHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_hot_audio_book_item, parent, false))

    override fun getItemCount(): Int = items.size

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: ItemHolder, position: Int) {
        val item = items[position]
        GlideImageLoader.getInstance().loadImage(context, item.img, holder.coverIv)
        holder.nameTv.text = item.name ?: ""
        holder.descTv.text = item.desc ?: ""
        // Count line, e.g. audioTotal 30 and payNum 1200 give "共30集 · 1200人在听"; the literal
        // Chinese text is why SetTextI18n is suppressed.
        holder.countTv.text = "共${item.audioTotal}集 · ${item.payNum}人在听"
    }
}
