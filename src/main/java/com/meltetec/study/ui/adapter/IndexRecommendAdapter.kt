/*
 * Renders a home recommendation feed in a RecyclerView, where each IndexItemBean's type selects
 * one of six holders: a punch banner with avatars, a tab notice grid, rotating search tags, an ad
 * card with an optional inline video, a short-video post, and a default post card. The adapter
 * holds the caller's list by reference. setNewPunch changes that list in place and sends the
 * matching notify call. Holders read their entity from the list by bindingAdapterPosition when a
 * click happens, so clicks follow the current list contents. User actions leave through the three
 * constructor lambdas. videoPlayPosition is shared by both video holders: resume records it, and a
 * player that finishes preparing resumes only when its holder sits at that position.
 */
package com.meltetec.study.ui.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorsavan.support.img.gilde.GlideImageLoader
import com.lorsavan.support.util.DisplayUtils
import com.lorsavan.support.util.LogUtils
import com.lorsavan.support.util.TextFormatter
import de.hdodenhof.circleimageview.CircleImageView
import com.meltetec.study.R
import com.meltetec.study.binding.FrameSectionBinding
import com.meltetec.study.binding.GridViewBinding
import com.meltetec.study.binding.ImageFlipperBinding
import com.meltetec.study.binding.ItemIndexVideoBinding
import com.meltetec.study.binding.ItemVideoDetailBinding
import com.meltetec.study.binding.TitledListBinding
import com.meltetec.study.entity.UserInfo
import com.meltetec.study.entity.index.IndexInfoEntity
import com.meltetec.study.entity.index.IndexItemBean
import com.meltetec.study.entity.index.IndexItemStatus
import com.meltetec.study.entity.index.IndexPunchEntity
import com.meltetec.study.entity.index.IndexRecommendTabNotice
import com.meltetec.study.ui.BrowserActivity
import com.meltetec.study.ui.ConnectionsActivity
import com.meltetec.study.ui.SummaryActivity
import com.meltetec.study.ui.live.controller.LivePlayParams
import com.meltetec.study.ui.others.PersonHomePageActivity
import com.meltetec.study.ui.shortvideo.side.VideoSideActivity
import com.meltetec.study.ui.shortvideo.view.IndexItemVideoView
import com.meltetec.study.util.AppLinkUtil
import com.meltetec.study.util.ExposureUtils
import com.meltetec.study.util.LoginWaiter
import com.meltetec.study.util.UrlInterceptRuleUtils
import com.meltetec.study.util.clickWithTrigger
import com.meltetec.study.util.gone
import com.meltetec.study.util.visible
import com.meltetec.study.widget.popupwindow.ItemPopupMenu
import com.meltetec.study.widget.popupwindow.OnItemClickListener
import com.tencent.rtmp.TXPlayInfoParams
import com.meltetec.study.ui.live.controller.SignedPlayInfo
import com.lorsavan.support.util.DensityUtils

/**
 * The list is shared with the caller, so both sides see every insert or removal. onPunch receives
 * the punch entity and the holder's layoutPosition. recommendSearch receives the tapped tag text.
 * deleteMethod receives the chosen popup index and the item's adapter position; the adapter
 * removes nothing itself on delete.
 */
class IndexRecommendAdapter(
    private val context: Context,
    private val list: MutableList<IndexItemBean>,
    var onPunch: (IndexPunchEntity?, Int) -> Unit,
    var recommendSearch: (String) -> Unit,
    var deleteMethod: (Int, Int) -> Unit
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var hasNav = false
    /**
     * Written by resume in either video holder. A player that finishes preparing resumes on its
     * own only when its holder's absoluteAdapterPosition equals this value.
     */
    var videoPlayPosition = -1

    fun setHasNav(hasNav: Boolean) {
        this.hasNav = hasNav
    }

    override fun getItemCount(): Int {
        return if (list.isEmpty()) {
            0
        } else {
            list.size
        }
    }

    /**
     * The bean's type field is used directly as the view type, so onCreateViewHolder and
     * onBindViewHolder must map the same values. Any value they don't list goes to PubHolder in
     * both.
     */
    override fun getItemViewType(position: Int): Int {
        return list[position].type
    }

    /**
     * The hard holder casts rely on onCreateViewHolder having built the holder for the same type
     * value. Payloads use as?, so a payload of the wrong class reaches the holder as null. In that
     * case the holder binds nothing, except the tags holder, which still clears its flipper.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val bean = list[position]
        when (getItemViewType(position)) {
            IndexItemBean.INDEX_PUNCH_TYPE -> {
                val punchHolder = holder as PunchViewHolder
                punchHolder.initData(bean.obejct as? IndexPunchEntity)
            }
            IndexItemBean.INDEX_NAVIGATION_TYPE -> {
                val noticeHolder = holder as NoticeViewHolder
                noticeHolder.initData(bean.obejct as? IndexRecommendTabNotice)
            }
            IndexItemBean.INDEX_MAKE_SEARCH_TYPE -> {
                val tagsHolder = holder as TagsViewHolder
                tagsHolder.initData(bean.obejct as? MutableList<String>)
            }
            IndexItemBean.INDEX_AD_TYPE -> {
                val infoHolder = holder as InfoViewHolder
                infoHolder.initData(bean.obejct as? IndexInfoEntity)
            }
            IndexItemBean.INDEX_VIDEO_TYPE -> {
                val videoHolder = holder as VideoHolder
                // For video items, binding and starting playback happen in the same call.
                videoHolder.playVideo(bean.obejct as? IndexInfoEntity)
            }
            else -> {
                val pubHolder = holder as PubHolder
                pubHolder.initData(bean.obejct as? IndexInfoEntity)
            }
        }
    }

    /**
     * Each type inflates its own binding without attaching it, because RecyclerView attaches the
     * item view itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            IndexItemBean.INDEX_PUNCH_TYPE -> PunchViewHolder(
                TitledListBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
            IndexItemBean.INDEX_NAVIGATION_TYPE -> NoticeViewHolder(
                GridViewBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
            IndexItemBean.INDEX_MAKE_SEARCH_TYPE -> TagsViewHolder(
                ImageFlipperBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
            IndexItemBean.INDEX_AD_TYPE -> InfoViewHolder(
                FrameSectionBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
            IndexItemBean.INDEX_VIDEO_TYPE -> VideoHolder(
                ItemIndexVideoBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
            else -> PubHolder(
                ItemVideoDetailBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
        }
    }

    /**
     * Stops the player of a recycled ad or video holder before that holder is rebound to another
     * item. The type checks keep the other holders out of this path.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
        if (holder.itemViewType == IndexItemBean.INDEX_AD_TYPE) {
            val viewHolder = holder as? InfoViewHolder
            viewHolder?.stopPlay()
        }
        if (holder.itemViewType == IndexItemBean.INDEX_VIDEO_TYPE) {
            val viewHolder = holder as? VideoHolder
            viewHolder?.stopPlay()
        }
    }

    // 已有打卡条目时更新或移除它，否则插入到推荐标签条目之后
    fun setNewPunch(entity: IndexPunchEntity?) {
        // Only the first punch item is handled, because the loop returns after it. That return
        // also stops the iteration right after removeAt. A null entity returns with nothing
        // changed. Example: in [notice, punch, post], an entity with signStatus 1 removes index 1
        // and notifies removal at 1.
        for ((index, bean) in list.withIndex()) {
            if (bean.type == IndexItemBean.INDEX_PUNCH_TYPE) {
                if (entity != null) {
                    if (entity.signStatus == 0) {
                        bean.obejct = entity
                        notifyItemChanged(index)
                    } else {
                        list.removeAt(index)
                        notifyItemRemoved(index)
                    }
                }
                return
            }
        }
        // When no punch item exists, a new one is inserted only for signStatus 0. Any other status
        // leaves the list as it is.
        if (entity != null && entity.signStatus == 0) {
            val bean = IndexItemBean()
            bean.type = IndexItemBean.INDEX_PUNCH_TYPE
            bean.obejct = entity
            var tabIndex = -1
            // The loop does not break, so tabIndex ends at the last notice item. With the notice
            // at index 0, the punch goes in at index 1.
            list.forEachIndexed { index, item ->
                if (item.type == IndexItemBean.INDEX_NAVIGATION_TYPE) {
                    tabIndex = index
                }
            }
            if (tabIndex != -1) {
                list.add(tabIndex + 1, bean)
                notifyItemInserted(tabIndex + 1)
            } else {
                // Without a notice item the punch goes in at index 1, or at index 0 when the list
                // is empty.
                val insertIndex = minOf(1, list.size)
                list.add(insertIndex, bean)
                notifyItemInserted(insertIndex)
            }
        }
    }

    /**
     * Fills the header and footer views shared by PubHolder and VideoHolder. Every view is shown
     * or hidden, or has its text set, on each call, so a recycled row does not keep the previous
     * item's badge, reply line or counts.
     */
    private fun bindInfo(
        infoEntity: IndexInfoEntity,
        ivIcon: CircleImageView,
        nicknameText: TextView,
        tvSmName: TextView,
        ivSmIcon: ImageView,
        nearbyText: TextView,
        commentLayout: ConstraintLayout,
        commentText: TextView,
        vipImage: ImageView,
        countText: TextView
    ) {
        GlideImageLoader.getInstance().loadImage(
            context,
            infoEntity.avatarUrl,
            ivIcon
        )
        // An empty or null nickname writes an empty string, which clears the text left from an
        // earlier binding.
        if (!TextUtils.isEmpty(infoEntity.nickname)) {
            nicknameText.text = infoEntity.nickname
        } else {
            nicknameText.text = ""
        }
        if (infoEntity.smCert != null) {
            visible(tvSmName)
            tvSmName.text = infoEntity.smCert?.name
            // The certificate id chooses the icon: 1, 2 and 3 each map to their own mipmap. Any
            // other id hides the icon while the certificate name stays visible.
            when (infoEntity.smCert!!.id) {
                1 -> {
                    ivSmIcon.setImageResource(R.mipmap.ic_user_authentication_v)
                    visible(ivSmIcon)
                }
                2 -> {
                    ivSmIcon.setImageResource(R.mipmap.ic_user_authentication_org)
                    visible(ivSmIcon)
                }
                3 -> {
                    ivSmIcon.setImageResource(R.mipmap.ic_user_authentication_advance)
                    visible(ivSmIcon)
                }
                else -> gone(ivSmIcon)
            }
        } else {
            gone(ivSmIcon)
            gone(tvSmName)
        }
        // Only the value 1 shows the nearby label; every other value hides it.
        if (infoEntity.nearby == 1) {
            visible(nearbyText)
        } else {
            gone(nearbyText)
        }
        // The reply line passes "nickname: " as the prefix, together with the reply text and the
        // brand-star color, to TextFormatter.setStartColorSpannable. A null reply text becomes an
        // empty string.
        if (infoEntity.replyEntity != null) {
            visible(commentLayout)
            val index =
                infoEntity.replyEntity?.nickname + ": "
            val str = infoEntity.replyEntity?.text ?: ""
            commentText.text = TextFormatter.setStartColorSpannable(
                index,
                str,
                this.context.getColor(R.color.color_brand_star)
            )
        } else {
            gone(commentLayout)
        }
        // Any nonzero isVip shows the badge.
        if (infoEntity.isVip != 0) {
            visible(vipImage)
        } else {
            gone(vipImage)
        }
        // The reply count always appears. Favorite and like counts are appended, joined by " · ",
        // only when they are above zero. Example: with favnum 0 and agreenum 12, the text is the
        // formatted reply count, " 回复 · ", the formatted 12 and " 点赞".
        val sb = StringBuilder()
        sb.append(
            TextFormatter.formatThousandNum(infoEntity.repliesnum)
        )
        sb.append(" 回复")
        if (infoEntity.favnum > 0) {
            sb.append(" · ")
            sb.append(
                TextFormatter.formatThousandNum(infoEntity.favnum)
            )
            sb.append(" 收藏")
        }
        if (infoEntity.agreenum > 0) {
            sb.append(" · ")
            sb.append(
                TextFormatter.formatThousandNum(infoEntity.agreenum)
            )
            sb.append(" 点赞")
        }
        countText.text = sb.toString()
    }

    /**
     * Default card for every view type not matched above. It shows subject, description and header
     * info, plus an answer button for question types.
     */
    private inner class PubHolder internal constructor(var itemBinding: ItemVideoDetailBinding) :
        RecyclerView.ViewHolder(itemBinding.root) {

        @SuppressLint("SetTextI18n")
        fun initData(bean: IndexInfoEntity?) {
            // A null entity leaves the views exactly as the previous binding set them.
            bean?.let { infoEntity ->
                itemBinding.timeText.text = infoEntity.subject

                bindInfo(
                    infoEntity, itemBinding.iconIv, itemBinding.nicknameTv, itemBinding.labelNameTv,
                    itemBinding.labelIv, itemBinding.oneCityLocation, itemBinding.discussLayout,
                    itemBinding.discussDesTv, itemBinding.vipIv, itemBinding.replyOrZanNumTv
                )
                // An empty or null description hides the content text instead of showing a blank
                // line.
                if (TextUtils.isEmpty(infoEntity.desc)) {
                    gone(itemBinding.contentTv)
                } else {
                    visible(itemBinding.contentTv)
                    itemBinding.contentTv.text = infoEntity.desc
                }
                // The answer button is shown only for the two question types and hidden for all
                // others.
                if (infoEntity.type == IndexItemStatus.TYPE_QA.value || infoEntity.type == IndexItemStatus.TYPE_QA_DIS.value) {
                    visible(itemBinding.sendAnswerTv)
                } else {
                    gone(itemBinding.sendAnswerTv)
                }
            }
        }

        /**
         * Listeners are set once per holder. Each one looks up the entity at click time through
         * bindingAdapterPosition. getOrNull returns null for an out-of-range position such as -1,
         * so a click on a holder that has left the list does nothing.
         */
        init {
            itemBinding.root.clickWithTrigger {
                (list.getOrNull(bindingAdapterPosition)?.obejct as? IndexInfoEntity)?.let {
                    when (it.type) {
                        IndexItemStatus.TYPE_SM_DIS.value, IndexItemStatus.TYPE_SM.value -> {
                            // Summary types open only after the LoginWaiter check passes, and the
                            // click exposure is recorded after the launch. Question types record
                            // exposure first, then open openurl in the in-app browser. All other
                            // types ignore the click.
                            LoginWaiter.get().checkLogin(Runnable { UserInfo.isLogin(context) }, Runnable {
                                SummaryActivity.startSummaryActivity(context, it.id)
                                ExposureUtils.getInstance().indexClickExposure(it, it.type)
                            })
                        }
                        IndexItemStatus.TYPE_QA_DIS.value, IndexItemStatus.TYPE_QA.value -> {
                            ExposureUtils.getInstance().indexClickExposure(it, it.type)
                            BrowserActivity.startBrowser(
                                it.openurl,
                                context
                            )
                        }
                        else -> {
                        }
                    }
                }
            }
            // Avatar, nickname and certificate label all open the poster's home page by uid.
            itemBinding.iconIv.clickWithTrigger {
                (list.getOrNull(bindingAdapterPosition)?.obejct as? IndexInfoEntity)?.let {
                    PersonHomePageActivity.startThis(context, it.uid)
                }
            }
            itemBinding.nicknameTv.clickWithTrigger {
                (list.getOrNull(bindingAdapterPosition)?.obejct as? IndexInfoEntity)?.let {
                    PersonHomePageActivity.startThis(context, it.uid)
                }
            }
            itemBinding.labelNameTv.clickWithTrigger {
                (list.getOrNull(bindingAdapterPosition)?.obejct as? IndexInfoEntity)?.let {
                    PersonHomePageActivity.startThis(context, it.uid)
                }
            }
            // The location label opens ConnectionsActivity for the poster's uid.
            itemBinding.oneCityLocation.clickWithTrigger {
                val uiEntity = list.getOrNull(bindingAdapterPosition)?.obejct as? IndexInfoEntity
                uiEntity?.let { ConnectionsActivity.launchActivity(context, 1, null, it.uid) }
            }
            // The login gate runs first. The entity is looked up inside the runnable, so it
            // reflects the list at the moment the runnable runs.
            itemBinding.sendAnswerTv.clickWithTrigger {
                LoginWaiter.get().checkLogin(Runnable { UserInfo.isLogin(context) }, Runnable {
                    val info = list.getOrNull(bindingAdapterPosition)?.obejct as? IndexInfoEntity
                    info?.let {
                        BrowserActivity.startBrowser(
                            AppLinkUtil.toQaDisEditUrl(it.id),
                            context
                        )
                    }
                })
            }
            // The delete icon is shown for every post in this holder. Its touch area is widened by
            // 20dp, converted to pixels.
            visible(itemBinding.itemDeleteIv)
            DisplayUtils.expendTouchArea(
                itemBinding.itemDeleteIv,
                DensityUtils.dip2px(context, 20f)
            )
            // The popup gets the position and nickname. On a choice, the popup index and the
            // holder's position at that moment go to deleteMethod.
            itemBinding.itemDeleteIv.clickWithTrigger { view ->
                (list.getOrNull(bindingAdapterPosition)?.obejct as? IndexInfoEntity)?.let {
                    val popupMenu =
                        ItemPopupMenu(context, bindingAdapterPosition, it.nickname)
                    popupMenu.show(view)
                    popupMenu.setItemListener(object : OnItemClickListener {
                        override fun onItemClick(pos: Int) {
                            deleteMethod.invoke(pos, bindingAdapterPosition)
                        }
                    })
                }
            }
        }
    }

    /**
     * Shows the punch banner: a horizontal strip of avatars, a subject, and a count line.
     */
    private inner class PunchViewHolder(var itemBinding: TitledListBinding) :
        RecyclerView.ViewHolder(itemBinding.root) {
        init {
            val linearLayoutManager = LinearLayoutManager(
                context, LinearLayoutManager.HORIZONTAL, false
            )
            itemBinding.listView.layoutManager = linearLayoutManager
            // The entity comes from the title's tag, which initData sets. Before the first bind
            // the tag is empty, so onPunch receives null.
            itemBinding.titleText.setOnClickListener { v: View ->
                val punch = v.tag as? IndexPunchEntity
                onPunch.invoke(punch, layoutPosition)
            }
        }

        fun initData(punch: IndexPunchEntity?) {
            punch?.let {
                visible(itemBinding.root)
                // A new AvatarAdapter is created on each bind, so the strip always matches the
                // current entity's avatars.
                itemBinding.listView.adapter = AvatarAdapter(it.avatars)
                itemBinding.titleText.tag = it
                itemBinding.rightText.text = it.subject
                // A count of 0 hides the line; otherwise it reads "等 N 位牛人分享".
                if (it.count == 0) {
                    gone(itemBinding.tvCount)
                } else {
                    visible(itemBinding.tvCount)
                    itemBinding.tvCount.text = "等 " + it.count + " 位牛人分享"
                }
            }
        }
    }

    /**
     * Draws each avatar as a 16dp circle. Every item except the last gets a negative 4dp end
     * margin, so neighbors overlap. Example: with three avatars, the first two have margin -4dp
     * and the third has 0, so the strip's end is not pulled in.
     */
    private inner class AvatarAdapter(data: List<String>?) :
        BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_circle, data) {
        override fun convert(helper: BaseViewHolder, item: String?) {
            if (item != null) {
                val ivAvatar = helper.getView<CircleImageView>(R.id.iv_avatar)
                val lp = FrameLayout.LayoutParams(
                    DensityUtils.dip2px(
                        mContext,
                        16f
                    ),
                    DensityUtils.dip2px(
                        mContext,
                        16f
                    )
                )
                lp.marginEnd =
                    if (helper.adapterPosition == data.size - 1) 0 else -DensityUtils.dip2px(
                        mContext,
                        4f
                    )
                ivAvatar.layoutParams = lp
                GlideImageLoader.getInstance().loadImage(
                    mContext,
                    item,
                    ivAvatar
                )
            }
        }
    }

    private inner class NoticeViewHolder(var binding: GridViewBinding) :
        RecyclerView.ViewHolder(binding.root) {
        /**
         * One tab adapter per holder, reused across binds. Each bind reattaches it and replaces
         * its tab list.
         */
        private val tabAdapter: RecommendTabAdapter = RecommendTabAdapter(context)
        fun initData(notice: IndexRecommendTabNotice?) {
            notice?.let {
                binding.gridView.adapter = tabAdapter
                tabAdapter.setTabList(it.tabList)
            }
        }
    }

    private inner class TagsViewHolder(var itemBinding: ImageFlipperBinding) :
        RecyclerView.ViewHolder(itemBinding.root) {
        /**
         * The flipper's children are rebuilt on every bind, so no tags from a recycled item
         * remain. The list is kept in the flipper's tag, and a click maps displayedChild to the
         * same string. Example: child 2 on screen sends tags[2] to recommendSearch.
         */
        fun initData(tags: MutableList<String>?) {
            itemBinding.flipper.removeAllViews()
            itemBinding.flipper.clearAnimation()
            if (tags != null) {
                for (tag in tags) {
                    val textView = LayoutInflater.from(context).inflate(
                        R.layout.layout_index_ads_tip,
                        itemBinding.flipper,
                        false
                    ) as TextView
                    textView.text = tag
                    itemBinding.flipper.addView(textView)
                }
                itemBinding.flipper.tag = tags
            }
        }

        private fun handleTagClick() {
            (itemBinding.flipper.tag as? MutableList<String>)?.let {
                recommendSearch.invoke(it[itemBinding.flipper.displayedChild])
            }
        }

        init {
            itemBinding.root.setOnClickListener {
                handleTagClick()
            }
        }
    }

    /**
     * Ad card whose entity is kept in the root view's tag for the click handler. Video ads get an
     * IndexItemVideoView that this holder creates and replaces on each bind.
     */
    inner class InfoViewHolder(var itemBinding: FrameSectionBinding) :
        RecyclerView.ViewHolder(itemBinding.root) {
        private var videoView: IndexItemVideoView? = null
        private fun handleItemClick(view: View) {
            val it = view.tag as? IndexInfoEntity
            it?.let {
                // jumpWay 1 sends openurl as an ACTION_VIEW intent. FLAG_ACTIVITY_NEW_TASK lets
                // startActivity work when context is not an Activity. jumpWay 2 opens openurl in
                // the in-app browser.
                when (it.jumpWay) {
                    1 -> {
                        val action = Intent()
                        action.action = Intent.ACTION_VIEW
                        action.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        action.data = Uri.parse(it.openurl ?: "")
                        context.startActivity(action)
                    }
                    2 -> BrowserActivity.startBrowser(it.openurl ?: "", context)
                    else -> {
                        // Any other jumpWay opens a video ad that has a file id in
                        // VideoSideActivity and returns there. Every other case hands openurl to
                        // UrlInterceptRuleUtils, and nothing happens if openurl is null.
                        if (it.adType == 2) {
                            if (!it.videoFileId.isNullOrEmpty()) {
                                VideoSideActivity.startActivity(
                                    context,
                                    0,
                                    it.id.toString()
                                )
                                return
                            }
                        }
                        it.openurl?.let { url ->
                            UrlInterceptRuleUtils.getInstance().interceptIntent(context, url)
                        }
                    }
                }
            }
        }

        init {
            itemView.setOnClickListener { handleItemClick(it) }
        }

        fun initData(bean: IndexInfoEntity?) {
            bean?.let {
                itemBinding.subtitleText.text = it.subject
                itemBinding.titleText.text = it.desc
                itemBinding.root.tag = it
                // Video ads stop any earlier player, clear the frame container and add a new
                // IndexItemVideoView to it. Other items clear the container.
                if (bean.adType == 2) {
                    videoView?.stopPlay(false)
                    itemBinding.frameContainer.removeAllViews()
                    videoView = IndexItemVideoView(context)
                    // Landscape video (width greater than height) fills the width at 188dp tall.
                    // Otherwise the width is 0.78 of 188dp. Example: if dip2px returns 376 px, the
                    // width is 293 px.
                    if (bean.videoWidth > bean.videoHeight) {
                        videoView?.setVideoLayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            DensityUtils.dip2px(context, 188f)
                        )

                    } else {
                        val videoWidth =
                            (DensityUtils.dip2px(context, 188f) * 0.78f).toInt()
                        videoView?.setVideoLayoutParams(
                            videoWidth,
                            DensityUtils.dip2px(context, 188f)
                        )
                    }
                    itemBinding.frameContainer.addView(videoView)
                    // Play parameters carry the entity's file id and signature. Playback starts
                    // only when the file id is non-null.
                    val playParams = LivePlayParams().apply {
                        // 云点播应用 appId
                        appId = 0
                        playInfo = SignedPlayInfo()
                        playInfo.fileId = bean.videoFileId
                        playInfo.sign = bean.videoSign
                    }
                    val playInfoParams = TXPlayInfoParams(
                        playParams.appId,
                        playParams.playInfo.fileId,
                        playParams.playInfo.sign
                    )
                    bean.videoFileId?.let { it1 ->
                        videoView?.playVideo(it1, playInfoParams, it)
                    }
                    videoView?.setExpose(false)
                    // After preparing, the player resumes only if this holder is the one recorded
                    // in videoPlayPosition; otherwise it stays unstarted.
                    videoView?.setItemVideoPlayListener(object :
                        IndexItemVideoView.PreparedListener {
                        override fun onPrepared() {
                            if (videoPlayPosition == absoluteAdapterPosition) {
                                resume(videoPlayPosition)
                            }
                        }
                    })
                } else {
                    itemBinding.frameContainer.removeAllViews()
                }
            }
        }

        /**
         * pause, resume and stopPlay do nothing to the player when no video ad has been bound to
         * this holder. resume still records the position.
         */
        fun pause() {
            if (videoView != null) {
                videoView?.pause()
            }
        }

        /**
         * The position is recorded first, so a player that is still preparing resumes on its own
         * once it becomes ready.
         */
        fun resume(position: Int) {
            videoPlayPosition = position
            if (videoView != null) {
                videoView?.resume()
            }
        }

        fun stopPlay() {
            if (videoView != null) {
                videoView?.stopPlay(false)
            }
        }
    }

    /**
     * Short-video post. Its video view comes from the layout, so one player is reused for every
     * item bound to this holder. playVideo binds the text and starts playback together.
     */
    inner class VideoHolder(var itemBinding: ItemIndexVideoBinding) :
        RecyclerView.ViewHolder(itemBinding.root) {

        fun playVideo(bean: IndexInfoEntity?) {
            bean?.let { infoEntity ->
                itemBinding.timeText.text = infoEntity.subject
                bindInfo(
                    infoEntity,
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
                // Sized the same way as the ad video: full width for landscape, 0.78 of the 188dp
                // height otherwise.
                if (infoEntity.videoWidth > infoEntity.videoHeight) {
                    itemBinding.videoView.setVideoLayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        DensityUtils.dip2px(context, 188f)
                    )
                } else {
                    val videoWidth =
                        (DensityUtils.dip2px(context, 188f) * 0.78f).toInt()
                    itemBinding.videoView.setVideoLayoutParams(
                        videoWidth,
                        DensityUtils.dip2px(context, 188f)
                    )
                }
                val playParams = LivePlayParams().apply {
                    // 云点播应用 appId
                    appId = 0
                    playInfo = SignedPlayInfo()
                    playInfo.fileId = infoEntity.videoFileId
                    playInfo.sign = infoEntity.videoSign
                }
                val playInfoParams = TXPlayInfoParams(
                    playParams.appId,
                    playParams.playInfo.fileId,
                    playParams.playInfo.sign
                )
                infoEntity.videoFileId?.let {
                    itemBinding.videoView.playVideo(
                        it,
                        playInfoParams,
                        infoEntity
                    )
                }
            }
            // Logs the file id even when the entity is null.
            LogUtils.i("bean.videoId: " + bean?.videoFileId)
        }

        fun pause() {
            itemBinding.videoView.pause()
        }

        fun resume(position: Int) {
            videoPlayPosition = position
            itemBinding.videoView.resume()
        }

        fun stopPlay() {
            itemBinding.videoView.stopPlay(false)
        }

        init {
            // Registered once because the video view lasts as long as the holder. It resumes only
            // when this holder is the one recorded in videoPlayPosition.
            itemBinding.videoView.setItemVideoPlayListener(object : IndexItemVideoView.PreparedListener {
                override fun onPrepared() {
                    if (videoPlayPosition == absoluteAdapterPosition) {
                        resume(videoPlayPosition)
                    }
                }
            })
            // Tapping the card opens VideoSideActivity for the entity's id, then records the click
            // exposure.
            itemBinding.root.clickWithTrigger {
                (list.getOrNull(bindingAdapterPosition)?.obejct as? IndexInfoEntity)?.let {
                    VideoSideActivity.startActivity(context, 0, it.id.toString())
                    ExposureUtils.getInstance().indexClickExposure(it, it.type)
                }
            }
            itemBinding.iconIv.clickWithTrigger {
                (list.getOrNull(bindingAdapterPosition)?.obejct as? IndexInfoEntity)?.let {
                    PersonHomePageActivity.startThis(context, it.uid)
                }
            }
            itemBinding.nicknameTv.clickWithTrigger {
                (list.getOrNull(bindingAdapterPosition)?.obejct as? IndexInfoEntity)?.let {
                    PersonHomePageActivity.startThis(context, it.uid)
                }
            }
            itemBinding.labelNameTv.clickWithTrigger {
                (list.getOrNull(bindingAdapterPosition)?.obejct as? IndexInfoEntity)?.let {
                    PersonHomePageActivity.startThis(context, it.uid)
                }
            }
            itemBinding.oneCityLocation.clickWithTrigger {
                (list.getOrNull(bindingAdapterPosition)?.obejct as? IndexInfoEntity)?.let {
                    ConnectionsActivity.launchActivity(context, 1, null, it.uid)
                }
            }
            // The delete icon and popup work as in PubHolder: the popup index and the current
            // position go to deleteMethod.
            visible(itemBinding.itemDeleteIv)
            DisplayUtils.expendTouchArea(
                itemBinding.itemDeleteIv,
                DensityUtils.dip2px(context, 20f)
            )
            itemBinding.itemDeleteIv.clickWithTrigger { view ->
                (list.getOrNull(bindingAdapterPosition)?.obejct as? IndexInfoEntity)?.let {
                    val popupMenu =
                        ItemPopupMenu(context, bindingAdapterPosition, it.nickname)
                    popupMenu.show(view)
                    popupMenu.setItemListener(object : OnItemClickListener {
                        override fun onItemClick(pos: Int) {
                            deleteMethod.invoke(pos, bindingAdapterPosition)
                        }
                    })
                }
            }
        }
    }
}
