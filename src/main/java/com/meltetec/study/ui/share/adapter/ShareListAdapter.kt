/*
 * Shows a searchable list of subscribed accounts, each with a round avatar, a nickname with the
 * search keyword highlighted, badge icons and a selection image. The caller supplies the list and
 * keyword in the constructor and swaps both together with setData, which redraws every row. Each
 * bind reads data and keyWord fresh from the adapter. Row taps reach the listener set with
 * setOnItemClickListener as a layout position.
 */
package com.meltetec.study.ui.share.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lorsavan.support.img.gilde.GlideImageLoader
import com.lorsavan.support.util.TextFormatter
import com.meltetec.study.R
import com.meltetec.study.binding.ToolbarIconsBinding
import com.meltetec.study.entity.share.SubscribeInfo
import com.meltetec.study.util.clickWithTrigger
import com.meltetec.study.util.gone
import com.meltetec.study.util.visible

class ShareListAdapter(context: Context, data: List<SubscribeInfo>, keyWord:String):
    RecyclerView.Adapter<ShareListAdapter.ViewHolder>() {

    var context:Context

    var data: List<SubscribeInfo>

    var keyWord:String

    private var itemClickListener: OnSubscribeItemClickListener?=null

    init {
        this.context=context
        this.data=data
        this.keyWord=keyWord
    }

    /**
     * The result is always data.size; the empty check gives the same 0 either way.
     */
    override fun getItemCount(): Int {
        var count=0
        if (data.isNotEmpty()){
            count=data.size
        }
        return count
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.setData(position)
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding= ToolbarIconsBinding.inflate(LayoutInflater.from(context),parent,false)
        return ViewHolder(binding)
    }

    /**
     * Both values are replaced before notifyDataSetChanged, so a redraw never pairs new rows with
     * the old keyword.
     */
    fun setData(data:List<SubscribeInfo>,keyWord:String){
        this.data= data
        this.keyWord= keyWord
        notifyDataSetChanged()
    }

    inner class ViewHolder(var itemBinding: ToolbarIconsBinding): RecyclerView.ViewHolder(itemBinding.root) {

        init {
            itemBinding.root.clickWithTrigger {
                itemClickListener?.onItemClick(layoutPosition)
            }
        }

        fun setData(position: Int){
            val info=data[position]
            // An empty head image clears firstIcon so a recycled row does not show the previous
            // avatar.
            if (!TextFormatter.isEmpty(info.headImg)){

                GlideImageLoader.getInstance().loadCircleImage(context,data[position].headImg,itemBinding.firstIcon)
            }else{
                itemBinding.firstIcon.setImageDrawable(null)
            }

                var nickname:CharSequence?=if (!TextFormatter.isEmpty(info.nickName)) info.nickName else ""

                // highlight the search keyword inside the nickname
                if (!TextUtils.isEmpty(keyWord)){
                    var appColor=context.getColor(R.color.app_color)
                    nickname=TextFormatter.setSearchSpannable(appColor,nickname!!.toString(),keyWord)
                }
                itemBinding.labelText.text=nickname

            // idMark and vipMark each toggle their own badge independently, so a row can show
            // none, one or both.
            if (info.idMark){
                itemBinding.secondIcon.visible()
            }else{
                itemBinding.secondIcon.gone()
            }
            if (info.vipMark){
                itemBinding.fourthIcon.visible()
            }else{
                itemBinding.fourthIcon.gone()
            }

            // Selection swaps the image of thirdIcon instead of hiding it, so the row keeps the
            // same layout either way.
            if (info.select){
                itemBinding.thirdIcon.setImageResource(R.drawable.select_hollow)
            }else{
                itemBinding.thirdIcon.setImageResource(R.drawable.select_hollow_normal)
            }
        }
    }

    fun setOnItemClickListener(listener: OnSubscribeItemClickListener){
        this.itemClickListener=listener
    }

    interface OnSubscribeItemClickListener{
        fun onItemClick(position: Int)
    }
}
