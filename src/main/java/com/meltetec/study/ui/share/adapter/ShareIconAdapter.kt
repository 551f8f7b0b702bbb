/*
 * Lists share targets as icon-and-label cells in a fixed order, ignoring the list passed in. The
 * init block builds its own entries and hands them to BaseQuickAdapter through setNewData, and
 * convert binds each entry's icon and name into share_icon_item.
 */
package com.meltetec.study.ui.share.adapter

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.meltetec.study.R
import com.meltetec.study.entity.share.ShareIconEntity
import com.meltetec.study.entity.share.ShareIcons

/**
 * With isImage true the copy-link entry is left out, giving four targets instead of five.
 */
class ShareIconAdapter(context: Context, data: List<ShareIconEntity>, isImage:Boolean=false):
    BaseQuickAdapter<ShareIconEntity, BaseViewHolder>(R.layout.share_icon_item, data) {
    var context:Context

    private val items:MutableList<ShareIconEntity>

    init {
        this.context=context
        items= ArrayList()
        // copying a link makes no sense when an image is shared
        if (!isImage){
            items.add(ShareIconEntity(ShareIcons.SHARE_TYPE_COPY,R.drawable.ic_share_link,context.getString(R.string.share_copy_text)))
        }
        items.add(ShareIconEntity(ShareIcons.SHARE_TYPE_QQ,R.drawable.ic_share_qq,context.getString(R.string.share_qq_text)))
        items.add(ShareIconEntity(ShareIcons.SHARE_TYPE_PYQ,R.drawable.ic_share_pyq,context.getString(R.string.share_pyq_text)))
        items.add(ShareIconEntity(ShareIcons.SHARE_TYPE_WECHAT,R.drawable.ic_share_wechat,context.getString(R.string.share_wechat_text)))
        items.add(ShareIconEntity(ShareIcons.SHARE_TYPE_CHAT,R.drawable.ic_share_message,context.getString(R.string.share_chat_text)))
        // setNewData replaces the constructor's data with items, so the list the caller passed is
        // never shown.
        setNewData(items)
    }

    override fun convert(helper: BaseViewHolder, entity: ShareIconEntity?) {
        val iconView=helper.getView<ImageView>(R.id.share_icon_view)
        val nameView=helper.getView<TextView>(R.id.share_name_view)
        iconView.setImageResource(entity!!.icon)
        nameView.text=entity.name
    }

}
