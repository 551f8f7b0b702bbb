/*
 * Renders recent-visit header entries as an avatar with a username, plus one special entry that
 * shows a fixed image and fixed caption. Users with a positive liveId get the animated
 * WaverImageView and the live label instead of the plain circular avatar.
 */
package com.meltetec.study.ui.adapter

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorsavan.support.img.gilde.GlideImageLoader
import de.hdodenhof.circleimageview.CircleImageView
import com.meltetec.study.R
import com.meltetec.study.entity.index.FollowHeaderBean
import com.meltetec.study.util.gone
import com.meltetec.study.util.visible
import com.meltetec.study.view.WaverImageView

class IndexRecentVisitHeadAdapter :
    BaseQuickAdapter<FollowHeaderBean, BaseViewHolder>(R.layout.item_recent_visit_head, null) {
    override fun convert(helper: BaseViewHolder, item: FollowHeaderBean?) {
        val liveIcon = helper.getView<WaverImageView>(R.id.iv_live_tag)//正在直播图标
        val headIcon = helper.getView<CircleImageView>(R.id.iv_header)//头像
        val liveStatus = helper.getView<TextView>(R.id.tv_live_start)//"直播中"文字
        // All three views are hidden first because holders are recycled; each branch then reveals
        // only what it needs, so a row that was live earlier does not keep its live icon.
        liveIcon.gone()
        headIcon.gone()
        liveStatus.gone()
        var name: String?
        // item type 1048592 is the "follow more" entry
        if (item?.itemType == 1048592) {
            headIcon.visibility = View.VISIBLE
            headIcon.setImageResource(R.mipmap.qb_px_68)
            name = "关注更多"
        } else {
            // Example: liveId 12 shows liveIcon, starts play() and loads the avatar into it;
            // liveId 0 shows only headIcon with the avatar.
            if (item?.liveId!! > 0) {
                liveIcon.visible()
                liveStatus.visible()//"直播中"
                liveIcon.play()//动画
                GlideImageLoader.getInstance().loadImage(mContext, item.avatarUrl, liveIcon)
            } else {
                headIcon.visible()
                GlideImageLoader.getInstance().loadImage(mContext, item.avatarUrl, headIcon)
            }
            name = item.nickname
        }
        // Both branches assign name, so every row's username text is rewritten on bind.
        helper.setText(R.id.tv_username, name)
    }
}
