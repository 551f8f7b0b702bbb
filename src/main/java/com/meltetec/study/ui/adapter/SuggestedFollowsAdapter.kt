/*
 * Fills each row of a list of suggested accounts with an avatar loaded through the Glide loader,
 * the name and description, a popularity and fans line, and a follow button. The button's label
 * and colour depend on isSubscribe. Tapping the row opens the account's home in BrowserActivity.
 * Tapping the button hands the row's adapter position to the FollowListener, which only receives
 * taps once setFollowListener has been called.
 */
package com.meltetec.study.ui.adapter

import android.text.TextUtils
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorsavan.support.img.gilde.GlideImageLoader
import de.hdodenhof.circleimageview.CircleImageView
import com.meltetec.study.R
import com.meltetec.study.entity.index.SuggestBean
import com.meltetec.study.listener.FollowListener
import com.meltetec.study.ui.BrowserActivity

class SuggestedFollowsAdapter : BaseQuickAdapter<SuggestBean, BaseViewHolder>(R.layout.item_suggested_follow) {
    /**
     * Stays null until setFollowListener is called, and follow taps are silently dropped while it
     * is null.
     */
    private var onFollowListener:FollowListener?=null
    override fun convert(helper: BaseViewHolder, b: SuggestBean?) {
        val instance = GlideImageLoader.getInstance()
        instance.loadImage(mContext, b?.avatarUrl, helper.getView<CircleImageView>(R.id.siv_header))
        // Rows are recycled, so the text is cleared before the check. Without the reset, an item
        // with an empty nickName would keep the previous row's name, and the same holds for
        // tv_desc below.
        helper.getView<TextView>(R.id.tv_name).text = ""
        if (!TextUtils.isEmpty(b?.nickName)) {
            helper.getView<TextView>(R.id.tv_name).text = b?.nickName
        }
        helper.getView<TextView>(R.id.tv_desc).text = ""
        if (!TextUtils.isEmpty(b?.description)) {
            helper.getView<TextView>(R.id.tv_desc).text = b?.description
        }

        // Both numbers are inserted as they are, so a popularity of 12 with 300 fans gives "12 人气
        // · 300 粉丝 ".
        helper.getView<TextView>(R.id.tv_fans).text = "${b?.popularity} 人气 · ${b?.fans} 粉丝 "
        // Only the value 1 counts as followed. Any other value, or a null item, falls to the
        // unfollowed label in the theme colour.
        if (b?.isSubscribe == 1) {
            helper.getView<TextView>(R.id.tv_follow)
                .apply {
                    text = "已关注"
                    setTextColor(ContextCompat.getColor(mContext, R.color.primaryBlueColor))
                }
        } else {
            helper.getView<TextView>(R.id.tv_follow)
                .apply {
                    text = "关注"
                    setTextColor(ContextCompat.getColor(mContext, R.color.primaryBlueColorTheme))
                }
        }

        helper.itemView.setOnClickListener {
            BrowserActivity.startBrowser(b?.home, mContext)
        }

        // The tag carries the adapter position handed to the follow listener
        helper.getView<TextView>(R.id.tv_follow).also { it.tag = helper.adapterPosition }.setOnClickListener { onFollowListener?.onFollow(it.tag as Int) }
    }

    fun setFollowListener(listener: FollowListener){
        this.onFollowListener=listener
    }

}
