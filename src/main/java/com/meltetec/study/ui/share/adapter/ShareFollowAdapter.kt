/*
 * Shows followed accounts as cells with a round avatar, a nickname and a mark for selected
 * entries, followed by one trailing "more" cell. getItemCount adds the footer slot and
 * getItemViewType marks the last position as the footer. onCreateViewHolder builds either holder
 * from the same SelectItemBinding layout, and onBindViewHolder dispatches by holder class. Clicks
 * go to the listener set through setOnItemClickListener: a normal cell reports its layout position
 * and the footer calls onMoreClick.
 */
package com.meltetec.study.ui.share.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lorsavan.support.img.gilde.GlideImageLoader
import com.lorsavan.support.util.TextFormatter
import com.meltetec.study.R
import com.meltetec.study.binding.SelectItemBinding
import com.meltetec.study.entity.share.SubscribeInfo
import com.meltetec.study.util.clickWithTrigger
import com.meltetec.study.util.gone
import com.meltetec.study.util.visible

/**
 * data is read on every bind, so positions 0 to data.size-1 index into it and position data.size
 * is the footer.
 */
class ShareFollowAdapter(var context: Context, var data:List<SubscribeInfo>): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val normalType:Int=1

    private val footType:Int=2

    private val footCount:Int=1

    /**
     * Optional receiver for both click kinds; the safe call in each holder drops clicks while it
     * is null.
     */
    private var itemClickListener: OnFollowActionListener?=null

    override fun getItemCount(): Int {
        var count=0
        // a non-empty list gets one extra "more" item at the end
        if (data.isNotEmpty()){
            count=data.size+footCount
        }
        return count
    }
    override fun getItemViewType(position: Int): Int {
        var type=normalType
        // Compares against itemCount rather than data.size, so with 3 entries itemCount is 4 and
        // only position 3 is the footer; with an empty list no position is ever asked for.
        if (position==itemCount-1){
            type=footType
        }
        return type
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        if (holder is ViewHolder){
            holder.setData(position)
        }
        if (holder is FootViewHolder){
            holder.setData()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder
        // Both view types inflate the same layout and differ only in how their holder binds and
        // handles clicks.
        if (viewType == footType){
            val footBinding=SelectItemBinding.inflate(LayoutInflater.from(context),parent,false)
            holder= FootViewHolder(footBinding)
        }else{
            val binding=SelectItemBinding.inflate(LayoutInflater.from(context),parent,false)
            holder= ViewHolder(binding)
        }
        return holder
    }


    inner class ViewHolder(itemBinding: SelectItemBinding): RecyclerView.ViewHolder(itemBinding.root) {

        var itemBinding:SelectItemBinding

        init {
            this.itemBinding=itemBinding

            itemBinding.root.clickWithTrigger {
                // layoutPosition is read at click time, so it reflects where the cell sits now
                // rather than the position it was first bound at.
                itemClickListener?.onItemClick(layoutPosition)
            }
        }

        fun setData(position: Int){
            val info=data[position]
            // A blank head image clears the view so a recycled cell does not keep the previous
            // account's avatar.
            if (!TextFormatter.isEmpty(info.headImg)){
                GlideImageLoader.getInstance().loadCircleImage(context,data[position].headImg,itemBinding.firstImage)
            }else{
                itemBinding.firstImage.setImageDrawable(null)
            }
            itemBinding.captionText.text=if (!TextFormatter.isEmpty(info.nickName)) info.nickName else ""
            // secondImage is shown only for selected entries and hidden otherwise, which also
            // resets recycled cells.
            if (info.select){
                itemBinding.secondImage.visible()
            }else{
                itemBinding.secondImage.gone()
            }
        }
    }

    inner class FootViewHolder(itemBinding: SelectItemBinding): RecyclerView.ViewHolder(itemBinding.root) {

        var itemBinding:SelectItemBinding

        init {
            this.itemBinding=itemBinding
            itemBinding.root.clickWithTrigger {
                itemClickListener?.onMoreClick()
            }
        }

        fun setData(){
            // Sets all three views because the footer shares its layout with normal cells: a fixed
            // icon, no second image and a fixed caption.
            itemBinding.firstImage.setImageResource(R.drawable.more_nodeal)
            itemBinding.secondImage.gone()
            itemBinding.captionText.text=context.getString(R.string.follow_more)
        }
    }

    fun setOnItemClickListener(listener: OnFollowActionListener){
        this.itemClickListener=listener
    }

    interface OnFollowActionListener{

        fun onMoreClick()

        fun onItemClick(position: Int)
    }

}
