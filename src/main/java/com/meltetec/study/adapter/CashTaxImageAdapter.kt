/*
 * Shows each list entry as one row: an entry with flag 1 is the add cell with a placeholder image,
 * and any other entry shows its imgUrl picture with a delete button. Clicks are only reported to
 * the listener, and the adapter never changes the list itself.
 */
package com.meltetec.study.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.lorsavan.support.img.gilde.GlideImageLoader
import com.meltetec.study.R
import com.meltetec.study.entity.user.CashTaxImgEntity

/**
 * The tax screenshots of a cash-out application: a picked image with its delete button, or the
 * "add" cell (flag 1) that opens the picker.
 */
class CashTaxImageAdapter(
    private val context: Context,
    private val list: List<CashTaxImgEntity>,
    private val listener: OnCashTaxImageListener
) : RecyclerView.Adapter<CashTaxImageAdapter.ImageHolder>() {

    interface OnCashTaxImageListener {
        fun onAdd()
        fun onDelete(position: Int)
    }

    class ImageHolder(view: View) : RecyclerView.ViewHolder(view) {
        val image: ImageView = view.findViewById(R.id.tax_image)
        val delete: ImageView = view.findViewById(R.id.tax_image_delete)
    }

    override fun getItemCount(): Int = list.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageHolder {
        return ImageHolder(LayoutInflater.from(context).inflate(R.layout.item_cash_tax_image, parent, false))
    }

    override fun onBindViewHolder(holder: ImageHolder, position: Int) {
        val item = list[position]
        // Holders are reused for both kinds of entry, so each branch sets the delete button's
        // visibility and the image click listener. Without the clear below, a picture row would
        // still open the picker.
        if (item.flag == 1) {
            holder.image.setImageResource(R.mipmap.bg_upload_image)
            holder.delete.visibility = View.GONE
            holder.image.setOnClickListener { listener.onAdd() }
        } else {
            GlideImageLoader.instance.loadImage(context, item.imgUrl, holder.image)
            holder.delete.visibility = View.VISIBLE
            holder.image.setOnClickListener(null)
            // The position is read at click time, so after earlier rows are removed and notified,
            // it reports the row's current index. Clicks at NO_POSITION are dropped.
            holder.delete.setOnClickListener { if (holder.bindingAdapterPosition != RecyclerView.NO_POSITION) listener.onDelete(holder.bindingAdapterPosition) }
        }
    }
}
