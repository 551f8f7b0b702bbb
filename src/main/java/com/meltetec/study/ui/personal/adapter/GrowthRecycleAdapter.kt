/*
 * Feeds a RecyclerView from a list of IndexItemBean entries, building either a video row or a text
 * row from each bean's type and filling both from the IndexInfoEntity held in the bean. Both
 * holder kinds share bindEntity for the author header, certification, nearby label, reply preview,
 * VIP tag and counters. Each holder wires its click handlers once in init and looks the entity up
 * again from its current binding position when tapped. Video rows start playback when bound and
 * stop when recycled. After preparing, a video row resumes only when its absolute position equals
 * videoPlayPosition, which resume() sets. Deleting goes through a popup menu that hands the menu's
 * index and the row's position to the caller's deleteMethod.
 */
package com.meltetec.study.ui.personal.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.lorsavan.support.img.gilde.GlideImageLoader
import com.lorsavan.support.util.DisplayUtils
import com.lorsavan.support.util.LogUtils
import com.lorsavan.support.util.TextFormatter
import de.hdodenhof.circleimageview.CircleImageView
import com.meltetec.study.R
import com.meltetec.study.binding.ItemIndexVideoBinding
import com.meltetec.study.binding.ItemVideoDetailBinding
import com.meltetec.study.entity.UserInfo
import com.meltetec.study.entity.index.IndexInfoEntity
import com.meltetec.study.entity.index.IndexItemBean
import com.meltetec.study.entity.index.IndexItemStatus
import com.meltetec.study.ui.BrowserActivity
import com.meltetec.study.ui.ConnectionsActivity
import com.meltetec.study.ui.SummaryActivity
import com.meltetec.study.ui.adapter.IndexRecommendAdapter
import com.meltetec.study.ui.live.controller.LivePlayParams
import com.meltetec.study.ui.others.PersonHomePageActivity
import com.meltetec.study.ui.shortvideo.side.VideoSideActivity
import com.meltetec.study.ui.shortvideo.view.IndexItemVideoView
import com.meltetec.study.util.AppLinkUtil
import com.meltetec.study.util.ExposureUtils
import com.meltetec.study.util.LoginWaiter
import com.meltetec.study.util.clickWithTrigger
import com.meltetec.study.util.gone
import com.meltetec.study.util.visible
import com.meltetec.study.widget.popupwindow.ItemPopupMenu
import com.meltetec.study.widget.popupwindow.OnItemClickListener
import com.tencent.rtmp.TXPlayInfoParams
import com.meltetec.study.ui.live.controller.SignedPlayInfo
import com.lorsavan.support.util.DensityUtils

/**
 * The adapter only reads list and never removes rows itself. deleteMethod receives the index
 * reported by the popup menu and the row's adapter position, so the caller must update the data
 * and notify the adapter.
 */
class GrowthRecycleAdapter(
    private val context: Context,
    private val list: List<IndexItemBean>,
    var deleteMethod: (Int, Int) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Holds the position last passed to VideoHolder.resume. Each holder's onPrepared compares it
     * with its absoluteAdapterPosition to decide whether to resume once prepared. It starts at -1.
     */
    var videoPlayPosition: Int = -1

    /**
     * An empty list gives 0; otherwise this equals list.size.
     */
    override fun getItemCount(): Int = if (list.isEmpty()) 0 else list.size

    /**
     * The bean's raw type is the view type, so onCreateViewHolder and onViewRecycled compare
     * against IndexItemBean's constants directly.
     */
    override fun getItemViewType(position: Int): Int {
        return list[position].type
    }

    /**
     * The holder casts rely on onCreateViewHolder building a VideoHolder for the video type and a
     * PubHolder for every other type. The entity cast is a safe cast, so a bean whose obejct is
     * not an IndexInfoEntity binds as null.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = list[position]
        // 100132 is the video item type, every other type uses the text layout
        if (getItemViewType(position) == IndexItemBean.INDEX_VIDEO_TYPE) {
            (holder as VideoHolder).playVideo(item.obejct as? IndexInfoEntity)
        } else {
            (holder as PubHolder).initData(list[position].obejct as? IndexInfoEntity)
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // This uses the same split as onBindViewHolder: the video type gets the video layout, and
        // any other view type falls through to the text layout.
        return if (viewType == IndexItemBean.INDEX_VIDEO_TYPE) {
            VideoHolder(
                ItemIndexVideoBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            )
        } else {
            PubHolder(ItemVideoDetailBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        }
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
        // stop any video that is still playing in a recycled holder
        if (holder.itemViewType == IndexItemBean.INDEX_AD_TYPE) {
            (holder as? IndexRecommendAdapter.InfoViewHolder)?.stopPlay()
        }
        // Passes false to the video view's stopPlay when a video row leaves the screen.
        if (holder.itemViewType == IndexItemBean.INDEX_VIDEO_TYPE) {
            (holder as? VideoHolder)?.stopPlay()
        }
    }

    /**
     * Fills the header and footer views shared by both row layouts. Each condition sets visibility
     * in both directions because holders are reused, so a view hidden for one bean must be shown
     * again for the next.
     */
    private fun bindEntity(
        bean: IndexInfoEntity,
        headIcon: CircleImageView,
        nameTv: TextView,
        certTv: TextView,
        certIcon: ImageView,
        nearbyTv: TextView,
        replyLayout: ConstraintLayout,
        replyContentTv: TextView,
        vipTag: ImageView,
        replyCountTv: TextView
    ) {
        GlideImageLoader.getInstance().loadImage(context, bean.avatarUrl, headIcon)
        if (!TextUtils.isEmpty(bean.nickname)) {
            nameTv.text = bean.nickname
        } else {
            // Clearing the text explicitly stops a recycled row from keeping the previous author's
            // name.
            nameTv.text = ""
        }
        if (bean.smCert != null) {
            certTv.visible()
            certTv.text = bean.smCert?.name
            // Ids 1, 2 and 3 select the enterprise, organisation and teacher icons. Any other id
            // hides the icon while the certification name stays visible.
            when (bean.smCert!!.id) {
                1 -> {
                    certIcon.setImageResource(R.mipmap.index_tag_enterprise)
                    certIcon.visible()
                }
                2 -> {
                    certIcon.setImageResource(R.mipmap.index_tag_org)
                    certIcon.visible()
                }
                3 -> {
                    certIcon.setImageResource(R.mipmap.index_tag_teacher)
                    certIcon.visible()
                }
                else -> certIcon.gone()
            }
        } else {
            certIcon.gone()
            certTv.gone()
        }
        // Only a value of exactly 1 shows the nearby label, while the VIP tag below shows for any
        // nonzero isVip.
        if (bean.nearby == 1) {
            nearbyTv.visible()
        } else {
            nearbyTv.gone()
        }
        if (bean.replyEntity != null) {
            replyLayout.visible()
            // The preview reads "nickname: text". The prefix is passed separately so
            // setStartColorSpannable can style it with color_333, and a null reply text becomes
            // empty.
            val replyName = "${bean.replyEntity?.nickname}: "
            val replyContent = bean.replyEntity?.text ?: ""
            replyContentTv.text = TextFormatter.setStartColorSpannable(
                replyName,
                replyContent,
                context.getColor(R.color.color_333)
            )
        } else {
            replyLayout.gone()
        }
        if (bean.isVip != 0) {
            vipTag.visible()
        } else {
            vipTag.gone()
        }
        // 评论数 收藏数 点赞数
        val builder = StringBuilder()
        // The reply count is always shown, and the favourite and like parts are added with " · "
        // only when above zero. For example, repliesnum 5, favnum 0 and agreenum 2 give the
        // formatted 5 with " 回复", then " · ", the formatted 2 and " 点赞".
        builder.append(TextFormatter.formatThousandNum(bean.repliesnum))
        builder.append(" 回复")
        if (bean.favnum > 0) {
            builder.append(" · ")
            builder.append(TextFormatter.formatThousandNum(bean.favnum))
            builder.append(" 收藏")
        }
        if (bean.agreenum > 0) {
            builder.append(" · ")
            builder.append(TextFormatter.formatThousandNum(bean.agreenum))
            builder.append(" 点赞")
        }
        replyCountTv.text = builder.toString()
    }


    /**
     * Public, so code outside the adapter can drive playback through resume, pause and stopPlay.
     */
    inner class VideoHolder(var itemBinding: ItemIndexVideoBinding) :
        RecyclerView.ViewHolder(itemBinding.root) {

        /**
         * A null entity leaves every view as it was last bound; only the log line runs.
         */
        fun playVideo(entity: IndexInfoEntity?) {
            var bean = entity
            bean?.apply {
                itemBinding.timeText.text = this.subject
                bindEntity(
                    this,
                    itemBinding.iconIv,
                    itemBinding.nicknameTv,
                    itemBinding.labelNameTv,
                    itemBinding.labelIv,
                    itemBinding.oneCityLocation,
                    itemBinding.discussLayout,
                    itemBinding.discussDesTv,
                    itemBinding.vipIv,
                    itemBinding.replyOrZanNumTv,
                )
                // A landscape video fills the width at 188 dp tall. A square or portrait video
                // keeps the 188 dp height with a width of 0.78 of it. For example, if dip2px
                // returns 564, the width is (564 × 0.78f).toInt() = 439.
                if (this.videoWidth > this.videoHeight) {
                    itemBinding.videoView.setVideoLayoutParams(
                        ConstraintLayout.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(
                            context, 188f
                        )
                    )
                } else {
                    val height = DensityUtils.dip2px(context, 188f)
                    val width = (height * 0.78f).toInt()
                    itemBinding.videoView.setVideoLayoutParams(
                        width, DensityUtils.dip2px(
                            context, 188f
                        )
                    )
                }
                // The play request combines the fixed app id with this entity's file id and
                // signature. TXPlayInfoParams is built from the same three values.
                val livePlayParams = LivePlayParams()
                livePlayParams.appId = 1251763412
                livePlayParams.playInfo = SignedPlayInfo()
                livePlayParams.playInfo.fileId = this.videoFileId
                livePlayParams.playInfo.sign = this.videoSign
                val playInfo = TXPlayInfoParams(
                    livePlayParams.appId, livePlayParams.playInfo.fileId, livePlayParams.playInfo.sign
                )

                // Playback is requested only when the entity has a file id; otherwise the video
                // view is not asked to play.
                this.videoFileId?.let { itemBinding.videoView.playVideo(it, playInfo, this) }
            }
            LogUtils.i("bean.videoId: " + bean?.videoFileId)
        }

        /**
         * Recording the position lets the PreparedListener set up in init match it when
         * preparation finishes.
         */
        fun resume(position: Int) {
            videoPlayPosition = position
            itemBinding.videoView.resume()
        }

        fun pause() {
            itemBinding.videoView.pause()
        }

        /**
         * Called from onViewRecycled so a row scrolled away does not keep playing.
         */
        fun stopPlay() {
            itemBinding.videoView.stopPlay(false)
        }

        init {
            itemBinding.videoView.setItemVideoPlayListener(object :
                IndexItemVideoView.PreparedListener {
                override fun onPrepared() {
                    // Preparation can finish after the list has moved, so only the holder whose
                    // absolute position still equals videoPlayPosition resumes.
                    if (videoPlayPosition == absoluteAdapterPosition) {
                        resume(videoPlayPosition)
                    }
                }


            })
            // Handlers are set once per holder, not per bind, so each one reads the bean from
            // bindingAdapterPosition at tap time. getOrNull returns null for NO_POSITION (-1), so
            // taps on a row being removed are ignored.
            itemBinding.root.clickWithTrigger {
                // Opens the side video screen with this entity's id and records a click exposure
                // for it.
                val item = list.getOrNull(bindingAdapterPosition)?.obejct as? IndexInfoEntity
                item?.apply {
                    VideoSideActivity.startActivity(context, 0, "${item.id}")
                    ExposureUtils.getInstance().indexClickExposure(item, this.type)
                }
            }

            // The avatar, nickname and certification label all open the author's home page by uid.
            itemBinding.iconIv.clickWithTrigger {
                val item = list.getOrNull(bindingAdapterPosition)?.obejct as? IndexInfoEntity
                item?.apply {
                    PersonHomePageActivity.startThis(context, this.uid)
                }

            }

            itemBinding.nicknameTv.clickWithTrigger {
                val item = list.getOrNull(bindingAdapterPosition)?.obejct as? IndexInfoEntity
                item?.apply {
                    PersonHomePageActivity.startThis(context, this.uid)
                }
            }

            itemBinding.labelNameTv.clickWithTrigger {
                val item = list.getOrNull(bindingAdapterPosition)?.obejct as? IndexInfoEntity
                item?.apply {
                    PersonHomePageActivity.startThis(context, this.uid)
                }
            }

            // The nearby label opens ConnectionsActivity for the author's uid instead of the home
            // page.
            itemBinding.oneCityLocation.clickWithTrigger {
                val item = list.getOrNull(bindingAdapterPosition)?.obejct as? IndexInfoEntity
                item?.apply {
                    ConnectionsActivity.launchActivity(context, 1, null, this.uid)
                }
            }

            // The delete icon is made visible for every video row, and its touch area is widened
            // by 20 dp so taps just outside the icon still register.
            itemBinding.itemDeleteIv.visible()
            DisplayUtils.expendTouchArea(
                itemBinding.itemDeleteIv,
                DensityUtils.dip2px(context, 20f)
            )
            itemBinding.itemDeleteIv.clickWithTrigger {
                val entity = list.getOrNull(bindingAdapterPosition)?.obejct as? IndexInfoEntity
                entity?.let { bean ->
                    val popupWindow = ItemPopupMenu(context, bindingAdapterPosition, bean.nickname)
                    // The menu is anchored to the tapped delete icon, and its listener is attached
                    // right after show.
                    popupWindow.show(it)
                    popupWindow.itemListener = object : OnItemClickListener {
                        override fun onItemClick(position: Int) {
                            // The position is read again when a menu item is chosen, so rows that
                            // shifted while the menu was open pass their current position.
                            // NO_POSITION skips the call.
                            if (bindingAdapterPosition != RecyclerView.NO_POSITION) deleteMethod(position, bindingAdapterPosition)
                        }
                    }
                }
            }
        }
    }

    /**
     * Used for every non-video view type; its click and delete wiring mirrors VideoHolder's.
     */
    private inner class PubHolder(var itemBinding: ItemVideoDetailBinding) :
        RecyclerView.ViewHolder(itemBinding.root) {
        init {
            itemBinding.root.clickWithTrigger {
                val entity = list.getOrNull(bindingAdapterPosition)?.obejct as? IndexInfoEntity
                entity?.apply {
                    // Summary types open SummaryActivity and record the exposure only inside the
                    // login check. Q&A types record the exposure first, then open openurl in the
                    // browser without a login check. Any other type ignores the tap.
                    if (this.type == IndexItemStatus.TYPE_SM_DIS.value
                        || this.type == IndexItemStatus.TYPE_SM.value
                    ) {
                        LoginWaiter.get().checkLogin({ UserInfo.isLogin(context) }, {
                            SummaryActivity.startSummaryActivity(context, entity.id)
                            ExposureUtils.getInstance().indexClickExposure(entity, entity.type)
                        })

                    } else if (this.type == IndexItemStatus.TYPE_QA_DIS.value
                        || this.type == IndexItemStatus.TYPE_QA.value
                    ) {
                        ExposureUtils.getInstance().indexClickExposure(this, this.type)
                        BrowserActivity.startBrowser(this.openurl, context)
                    }
                }
            }

            itemBinding.iconIv.clickWithTrigger {
                val item = list.getOrNull(bindingAdapterPosition)?.obejct as? IndexInfoEntity
                item?.apply {
                    PersonHomePageActivity.startThis(context, this.uid)
                }
            }

            itemBinding.nicknameTv.clickWithTrigger {
                val item = list.getOrNull(bindingAdapterPosition)?.obejct as? IndexInfoEntity
                item?.apply {
                    PersonHomePageActivity.startThis(context, this.uid)
                }
            }

            itemBinding.labelNameTv.clickWithTrigger {
                val item = list.getOrNull(bindingAdapterPosition)?.obejct as? IndexInfoEntity
                item?.apply {
                    PersonHomePageActivity.startThis(context, this.uid)
                }
            }

            itemBinding.oneCityLocation.clickWithTrigger {
                val item = list.getOrNull(bindingAdapterPosition)?.obejct as? IndexInfoEntity
                item?.apply {
                    ConnectionsActivity.launchActivity(context, 1, null, this.uid)
                }
            }

            // The position is read inside the login callback, so it reflects the row at the moment
            // the callback runs.
            itemBinding.sendAnswerTv.clickWithTrigger {
                LoginWaiter.get().checkLogin({ UserInfo.isLogin(context) }, {
                    val item = list.getOrNull(bindingAdapterPosition)?.obejct as? IndexInfoEntity
                    item?.apply {
                        BrowserActivity.startBrowser(
                            AppLinkUtil.toQaDisEditUrl(this.id),
                            context
                        )
                    }
                })
            }

            // The delete icon follows the same rules as in VideoHolder: always visible, touch area
            // widened by 20 dp, and the position re-checked on selection.
            itemBinding.itemDeleteIv.visible()

            DisplayUtils.expendTouchArea(
                itemBinding.itemDeleteIv,
                DensityUtils.dip2px(context, 20f)
            )

            itemBinding.itemDeleteIv.clickWithTrigger {
                val entity = list.getOrNull(bindingAdapterPosition)?.obejct as? IndexInfoEntity
                entity?.let { bean ->
                    val popupWindow = ItemPopupMenu(context, bindingAdapterPosition, bean.nickname)
                    popupWindow.show(it)
                    popupWindow.itemListener = object : OnItemClickListener {
                        override fun onItemClick(position: Int) {
                            if (bindingAdapterPosition != RecyclerView.NO_POSITION) deleteMethod(position, bindingAdapterPosition)
                        }
                    }
                }
            }
        }

        /**
         * A null bean leaves the row exactly as it was last bound.
         */
        @SuppressLint("SetTextI18n")
        fun initData(bean: IndexInfoEntity?) {
            bean?.apply {
                itemBinding.timeText.text = this.subject
                bindEntity(
                    this,
                    itemBinding.iconIv,
                    itemBinding.nicknameTv,
                    itemBinding.labelNameTv,
                    itemBinding.labelIv,
                    itemBinding.oneCityLocation,
                    itemBinding.discussLayout,
                    itemBinding.discussDesTv,
                    itemBinding.vipIv,
                    itemBinding.replyOrZanNumTv
                )

                // An empty description hides the content view, so the row has no blank gap.
                if (TextUtils.isEmpty(bean.desc)) {
                    itemBinding.contentTv.gone()
                } else {
                    itemBinding.contentTv.visible()
                    itemBinding.contentTv.text = bean.desc
                }

                // The answer button appears only for the two Q&A types, matching what its click
                // handler opens.
                if (bean.type == IndexItemStatus.TYPE_QA.value || bean.type == IndexItemStatus.TYPE_QA_DIS.value) {
                    itemBinding.sendAnswerTv.visible()
                } else {
                    itemBinding.sendAnswerTv.gone()
                }
            }
        }
    }
}
