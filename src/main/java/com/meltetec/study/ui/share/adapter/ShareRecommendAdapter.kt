/*
 * Binds recommended accounts into addfriend_item cells: avatar, description, a works-count flag, a
 * nickname followed by VIP and ID badge images, and a subscribe button whose colours and label
 * follow the subscription state. The three badge drawables are loaded once in init and reused for
 * every cell. convert builds the nickname with text tags, then covers each tag with a
 * DrawableSpan.
 */
package com.meltetec.study.ui.share.adapter

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.SpannableString
import android.text.Spanned
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorsavan.support.img.gilde.GlideImageLoader
import de.hdodenhof.circleimageview.CircleImageView
import com.lorsavan.support.widget.DrawableSpan
import com.meltetec.study.R
import com.meltetec.study.entity.chat.MsgRecommendBean
import com.meltetec.study.util.gone
import com.meltetec.study.util.visible

class ShareRecommendAdapter(context: Context, data: List<MsgRecommendBean>):
    BaseQuickAdapter<MsgRecommendBean, BaseViewHolder>(R.layout.addfriend_item, data) {
    var context:Context

    /**
     * Loaded once in init and shared by every bound cell.
     */
    private var vipDrawable: Drawable?

    private var idDrawable: Drawable?

    private var newWorksDrawable: Drawable?

    init {
        this.context=context
        this.vipDrawable=ContextCompat.getDrawable(context,R.drawable.friend_vip)
        this.idDrawable=ContextCompat.getDrawable(context,R.drawable.friend_id)
        this.newWorksDrawable=ContextCompat.getDrawable(context,R.drawable.small_new_icon)
        // setCompoundDrawables draws with a drawable's own bounds, so newWorksDrawable would have
        // zero size without them; the two badges get the same intrinsic bounds.
        vipDrawable?.let { it.setBounds(0,0,it.intrinsicWidth,it.intrinsicHeight) }
        idDrawable?.let { it.setBounds(0,0,it.intrinsicWidth,it.intrinsicHeight) }
        newWorksDrawable?.let { it.setBounds(0,0,it.intrinsicWidth,it.intrinsicHeight) }
    }

    override fun convert(helper: BaseViewHolder, bean: MsgRecommendBean?) {
        val headImage=helper.getView<CircleImageView>(R.id.addfriend_head)
        val nicknameView=helper.getView<TextView>(R.id.addfriend_name)
        val descriptionView=helper.getView<TextView>(R.id.addfriend_introduce)
        val workFlagView=helper.getView<TextView>(R.id.share_big_flag)
        val subscribeView=helper.getView<TextView>(R.id.addfriend_attention)
        if (bean!=null){
            GlideImageLoader.getInstance().loadImage(context,bean.avatarUrl,headImage)
            descriptionView.text=bean.description
            // A count of zero or less hides the flag.
            if (bean.totalWorksNum>0){
                workFlagView.visible()
                workFlagView.text="共${bean.totalWorksNum}作品"
            }else{
                workFlagView.gone()
            }

            // placeholder tags after the nickname are replaced by badge icons below
            val iconBuilder=StringBuilder()
            iconBuilder.append(bean.nickname)

            if (bean.vipMark){
                iconBuilder.also {
                    it.append(" ")
                    it.append("[#_vip#]")
                }
            }
            if (bean.idMark){
                iconBuilder.also {
                    it.append(" ")
                    it.append("[#_id#]")
                }
            }
            val elementString=iconBuilder.toString()
            val icon=SpannableString(elementString)
            var p:Int
            // Example: nickname "Ann" with vipMark builds "Ann [#_vip#]"; indexOf gives 4 and the
            // span covers 4 to 12, the 8 characters of the tag, so the VIP image is drawn in place
            // of the tag text.
            p=icon.indexOf("[#_vip#]")
            if (p>-1){
                icon.setSpan(DrawableSpan(vipDrawable!!), p, p + 8, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            // The ID tag is 7 characters long, hence p + 7; with both marks on "Ann" it starts at
            // 13, after the VIP tag and its space.
            p=icon.indexOf("[#_id#]")
            if (p>-1){
                icon.setSpan(DrawableSpan(idDrawable!!), p, p + 7, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            nicknameView.text=icon

            var flagText=""
            // Only 0 counts as not subscribed and gets white text, bg_shape_000 and the first
            // label; every other value gets the gray text, subscribe_blue and the second label.
            if (bean.isSubscribe==0){
                subscribeView.setTextColor(ContextCompat.getColor(context,android.R.color.white))
                subscribeView.setBackgroundResource(R.drawable.bg_shape_000)
                flagText="关注"
            }else{
                subscribeView.setTextColor(ContextCompat.getColor(context,R.color.light_graylight_gray))
                subscribeView.setBackgroundResource(R.drawable.subscribe_blue)
                flagText="聊天"
            }
            subscribeView.text=flagText

            // The new-works image is set on workFlagView even when the flag was hidden above;
            // clearing with nulls keeps a recycled cell from showing an old image.
            if (bean.isNewWorks){
                workFlagView.setCompoundDrawables(null,null,newWorksDrawable,null)
            }else{
                workFlagView.setCompoundDrawables(null,null,null,null)

            }
        }
        // Runs even for a null bean, so the subscribe view is always registered for the base
        // adapter's child click handling.
        helper.addOnClickListener(R.id.addfriend_attention)
    }
}
