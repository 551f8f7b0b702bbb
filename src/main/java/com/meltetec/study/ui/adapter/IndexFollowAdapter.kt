/*
 * Turns a mutable list of IndexItemBean rows into a mixed RecyclerView feed of recent visitors,
 * interest profiles, question and summary cards, and video cards. Each row's type picks a holder,
 * and onBindViewHolder casts the row's obejct payload to the entity that holder expects, passing
 * null when the cast fails. When tapped, holders find their row again by bindingAdapterPosition or
 * by a view tag set during binding, then open profile, live, chat, summary, browser or connections
 * screens. Video rows start playback on bind, resume only when they match the shared
 * videoPlayPosition, and stop when recycled. The list is held by reference, so the owner must
 * notify the adapter after changing it.
 */
package com.meltetec.study.ui.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.lorsavan.support.img.gilde.GlideImageLoader
import com.lorsavan.support.util.TextFormatter
import de.hdodenhof.circleimageview.CircleImageView
import com.lorsavan.support.widget.DrawableSpan
import com.meltetec.study.R
import com.meltetec.study.binding.ItemIndexVideoBinding
import com.meltetec.study.binding.ItemVideoDetailBinding
import com.meltetec.study.binding.ProfileItemBinding
import com.meltetec.study.entity.UserInfo
import com.meltetec.study.entity.index.FollowHeaderBean
import com.meltetec.study.entity.index.IndexInfoEntity
import com.meltetec.study.entity.index.IndexItemBean
import com.meltetec.study.entity.index.IndexItemStatus
import com.meltetec.study.entity.samecity.SameCityEntity
import com.meltetec.study.listener.FollowListener
import com.meltetec.study.ui.BrowserActivity
import com.meltetec.study.ui.ConnectionsActivity
import com.meltetec.study.ui.SummaryActivity
import com.meltetec.study.ui.chat.ChatActivity
import com.meltetec.study.ui.live.LiveDetailsActivity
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
import com.meltetec.study.widget.EdgeSpacingDecoration
import com.tencent.rtmp.TXPlayInfoParams
import com.meltetec.study.ui.live.controller.SignedPlayInfo
import com.lorsavan.support.util.DensityUtils

/**
 * The context loads the three badge drawables once, when the adapter is built. It is also passed
 * to every screen launch made from the click handlers.
 */
class IndexFollowAdapter(val context: Context, private val items: MutableList<IndexItemBean>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Stays null until setFollowListener is called. While it is null, tapping the follow button on
     * a profile that is not yet followed does nothing.
     */
    private var followListener: FollowListener? = null
    /**
     * These drawables are shared by every SameCityHolder. Their bounds are set in each holder's
     * init, so they are sized before any span or compound drawable uses them.
     */
    private var vipDrawable: Drawable? = ContextCompat.getDrawable(context, R.mipmap.bg_fill_vip)
    private var idDrawable: Drawable? = ContextCompat.getDrawable(context, R.mipmap.bg_fill_idnum)
    private var newWorksDrawable = ContextCompat.getDrawable(context, R.mipmap.ic_new_work)

    fun setFollowListener(listener: FollowListener) {
        followListener = listener
    }

    /**
     * Both branches give items.size, so an empty list yields zero rows.
     */
    override fun getItemCount(): Int {
        return if (items.isEmpty()) {
            0
        } else {
            items.size
        }
    }

    /**
     * The raw type field of the bean is the view type. onCreateViewHolder and onBindViewHolder
     * must branch on the same IndexItemBean constants.
     */
    override fun getItemViewType(position: Int): Int {
        return items[position].type
    }

    /**
     * The parameter i is the view type returned by getItemViewType, not a position.
     */
    override fun onCreateViewHolder(parent: ViewGroup, i: Int): RecyclerView.ViewHolder {
        return when (i) {
            IndexItemBean.VISIT_TYPE -> {
                // recent visitors header
                val visitView = LayoutInflater.from(parent.context).inflate(R.layout.view_recent_visit_header, parent, false)
                HeaderHolder(visitView)
            }
            IndexItemBean.FOLLOW_NO_DATA_TYPE -> {
                val noDataView = LayoutInflater.from(parent.context).inflate(R.layout.layout_follow_empty, parent, false)
                EmptyHolder(noDataView)
            }
            IndexItemBean.INTEREST_TYPE -> {
                val binding = ProfileItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                SameCityHolder(binding)
            }
            IndexItemBean.INTEREST_HEAD_TYPE -> {
                val interestHeadView = LayoutInflater.from(parent.context).inflate(R.layout.layout_follow_title_interest, parent, false)
                InterestHeadHolder(interestHeadView)
            }
            IndexItemBean.INDEX_FOLLOW_SEE_MORE -> {
                val seeHolder = LayoutInflater.from(parent.context).inflate(R.layout.layout_follow_see_all, parent, false)
                SeeAllHolder(seeHolder)
            }
            IndexItemBean.INDEX_VIDEO_TYPE -> {
                val binding = ItemIndexVideoBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                VideoHolder(binding)
            }
            else -> {
                // Every type not listed above gets this holder, including
                // INDEX_QA_OR_SUMMARY_TYPE. onBindViewHolder fills it only when the type is
                // INDEX_QA_OR_SUMMARY_TYPE.
                val binding = ItemVideoDetailBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                IndexInfoHolder(binding)
            }
        }
    }

    /**
     * The empty, interest-title and see-all rows need no binding here. Their holders are static or
     * set their click handling in init.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, i: Int) {
        val item = items[i]
        when (getItemViewType(i)) {
            IndexItemBean.VISIT_TYPE -> {
                val temps = item.obejct
                // The safe cast checks only that the payload is a MutableList. Element types are
                // erased at runtime, so the elements are not checked to be FollowHeaderBean at
                // this point.
                val list = temps as? MutableList<FollowHeaderBean>
                // A new nested adapter is built on every bind and replaces the previous one. If
                // the payload is not a list, the nested row shows an empty adapter.
                val headAdapter = IndexRecentVisitHeadAdapter()
                val headHolder = holder as HeaderHolder
                list?.let { headAdapter.addData(it) }
                headHolder.headerRv.adapter = headAdapter
                // The listener captures the same list given to addData, so the nested position
                // indexes that list directly.
                headAdapter.setOnItemClickListener { adapter, view, position -> onHeaderItemClick(list, adapter, view, position) }
            }
            IndexItemBean.INTEREST_TYPE -> {
                val sameCityHolder = holder as SameCityHolder
                val temp = item.obejct
                // If the payload is not a SameCityEntity, initData receives null and leaves the
                // recycled views as they were last bound.
                sameCityHolder.initData(if (temp is SameCityEntity) temp else null)
            }
            IndexItemBean.INDEX_QA_OR_SUMMARY_TYPE -> {
                val infoHolder = holder as IndexInfoHolder
                val temp = item.obejct
                infoHolder.initData(if (temp is IndexInfoEntity) temp else null)
            }
            IndexItemBean.INDEX_VIDEO_TYPE -> {
                val videoHolder = holder as VideoHolder
                val temp = item.obejct
                videoHolder.playVideo(if (temp is IndexInfoEntity) temp else null)
            }
            else -> {
            }
        }
    }

    /**
     * Click targets are checked in a fixed order: the connections entry first, then a live room
     * when liveId is positive, then the profile. For example, an entry with liveId 0 opens
     * PersonHomePageActivity with its uid.
     */
    private fun onHeaderItemClick(list: MutableList<FollowHeaderBean>?, adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val itemBean = list?.get(position)
        itemBean?.let {
            // entry that opens the connections list
            if (it.itemType == 1048592) {
                ConnectionsActivity.launchActivity(context)
                return
            }
            if (it.liveId > 0) {
                LiveDetailsActivity.startLiveDetailsActivity(context, it.liveId.toString())
            } else {
                PersonHomePageActivity.startThis(context, it.uid)
            }
        }
    }

    /**
     * The layout manager and the spacing decoration are installed once here, not in
     * onBindViewHolder. addItemDecoration appends on every call, so adding it during binding would
     * stack spacing each time the row is rebound.
     */
    private inner class HeaderHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val context: Context = itemView.context
        val headerRv: RecyclerView = itemView.findViewById(R.id.header_rv)
        val layoutManager: LinearLayoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)

        init {
            headerRv.layoutManager = layoutManager
            // Uses 10dp of edge spacing, converted to pixels for the current screen.
            headerRv.addItemDecoration(EdgeSpacingDecoration(DensityUtils.dip2px(context, 10f)))
        }
    }

    /**
     * The see-all row carries no data. Tapping it always opens the connections screen without
     * arguments.
     */
    private inner class SeeAllHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        init {
            itemView.setOnClickListener { ConnectionsActivity.launchActivity(context) }
        }
    }

    private inner class InterestHeadHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * Click handlers read the bound entity from view tags set at the end of initData, not from the
     * adapter position.
     */
    inner class SameCityHolder(binding: ProfileItemBinding) : RecyclerView.ViewHolder(binding.root) {
        private val binding: ProfileItemBinding = binding

        init {
            // Each drawable is given bounds at its intrinsic size. setCompoundDrawables draws with
            // the bounds already set on a drawable, so skipping this would make the new-works icon
            // draw at zero size.
            vipDrawable?.setBounds(0, 0, vipDrawable!!.intrinsicWidth, vipDrawable!!.intrinsicHeight)
            idDrawable?.setBounds(0, 0, idDrawable!!.intrinsicWidth, idDrawable!!.intrinsicHeight)
            newWorksDrawable?.setBounds(0, 0,
                    newWorksDrawable!!.intrinsicWidth, newWorksDrawable!!.intrinsicHeight)
            // Before the first bind the tag is not a SameCityEntity, so the safe cast yields null
            // and the tap is ignored.
            binding.root.setOnClickListener { onItemClick(it) }
            // nicknameText serves as the follow or chat button. Its label and background are set
            // in initData.
            binding.nicknameText.setOnClickListener { onFollowClick(this, it) }
        }

        private fun onItemClick(view: View) {
            val temp = view.tag as? SameCityEntity
            temp?.let {
                PersonHomePageActivity.startThis(context, it.uid)
            }
        }

        /**
         * An isSubscribe value of 0 sends a follow request through the listener with this holder's
         * current position. Any other value opens a chat with the entity's uid and nickname.
         */
        private fun onFollowClick(holder: RecyclerView.ViewHolder, view: View) {
            val temp = view.tag as? SameCityEntity
            temp?.let {
                if (it.isSubscribe == 0) {
                    // bindingAdapterPosition can be RecyclerView.NO_POSITION while the holder is
                    // not attached to a bound position. The value is passed on unchanged.
                    followListener?.onFollow(holder.bindingAdapterPosition)
                } else {
                    ChatActivity.launcher.launchActivity(context,
                            0, it.uid, it.nickname)
                }
            }
        }

        /**
         * The name is built with text tokens that are then covered by image spans. For example,
         * with nickname "Ann" and both marks set, the text is "Ann [#_vip#] [#_id#]". The VIP span
         * covers 4 to 12 and the ID span covers 13 to 20.
         */
        @SuppressLint("SetTextI18n")
        fun initData(item: SameCityEntity?) {
            item?.let {
                GlideImageLoader.instance.loadImage(context, it.avatarUrl, binding.iconIv)
                binding.titleText.text = it.description
                // The works label shows only for a positive count. A count of zero or less hides
                // it.
                if (it.totalWorksNum > 0) {
                    binding.workFlagTv.visible()
                    binding.workFlagTv.text = "共" + it.totalWorksNum + "作品"
                } else {
                    binding.workFlagTv.gone()
                }
                val name = StringBuilder()
                name.append(it.nickname)
                if (it.vipMark) {
                    name.append(" ")
                            .append("[#_vip#]")
                }
                if (it.idMark) {
                    name.append(" ")
                            .append("[#_id#]")
                }
                val spannable = SpannableString(name.toString())
                // The offsets 8 and 7 are the lengths of the two tokens, so each span covers
                // exactly its token text.
                val vipIndex = spannable.indexOf("[#_vip#]")
                if (vipIndex > -1) {
                    spannable.setSpan(DrawableSpan(vipDrawable!!), vipIndex, vipIndex + 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
                val idIndex = spannable.indexOf("[#_id#]")
                if (idIndex > -1) {
                    spannable.setSpan(DrawableSpan(idDrawable!!), idIndex, idIndex + 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
                binding.tagOneText.text = spannable
                val describe: String
                // Per the inline notes, 0 means not followed. Every other value is treated as
                // followed and shows the chat style.
                if (it.isSubscribe == 0) {
                    //未关注
                    binding.nicknameText.setTextColor(ContextCompat.getColor(context, android.R.color.white))
                    binding.nicknameText.setBackgroundResource(R.drawable.shape_index_follow_btn_bg)
                    describe = "关注"
                } else {
                    //已关注
                    binding.nicknameText.setTextColor(ContextCompat.getColor(context, R.color.color_999999))
                    binding.nicknameText.setBackgroundResource(R.drawable.shape_index_followed_btn_bg)
                    describe = "聊天"
                }
                binding.nicknameText.text = describe
                // The icon is cleared explicitly because holders are reused. Without this, a
                // recycled row would keep the icon from its previous entity.
                if (it.isNewWorks) {
                    binding.workFlagTv.setCompoundDrawables(null, null, newWorksDrawable, null)
                } else {
                    binding.workFlagTv.setCompoundDrawables(null, null, null, null)
                }
                // Both tags are set last, after the views are filled. The two click handlers
                // depend on them.
                binding.nicknameText.tag = it
                binding.root.tag = it
            }
        }
    }

    private inner class EmptyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    }

    /**
     * Each click handler looks up its row with getOrNull(bindingAdapterPosition). A stale index or
     * NO_POSITION gives null, and the tap does nothing.
     */
    private inner class IndexInfoHolder(var itemBinding: ItemVideoDetailBinding) : RecyclerView.ViewHolder(itemBinding.root) {

        init {
            // Tapping the whole card opens either the summary or the question page, depending on
            // the entity type.
            itemBinding.root.setOnClickListener {
                onDiscussClick(this, it)
            }
            itemBinding.iconIv.setOnClickListener {
                onPersonClick(this, it)
            }
            // The avatar, nickname and label handlers all open the same profile screen for the
            // entity's uid.
            itemBinding.nicknameTv.setOnClickListener {
                onAvatarClick(this, it)
            }
            itemBinding.labelNameTv.setOnClickListener {
                onNameClick(this, it)
            }
            itemBinding.oneCityLocation.setOnClickListener {
                onConnectionsClick(this, it)
            }
            itemBinding.sendAnswerTv.setOnClickListener {
                onAskClick(this, it)
            }
        }

        private fun onPersonClick(holder: IndexInfoHolder, view: View) {
            val tempItem = items.getOrNull(holder.bindingAdapterPosition)?.obejct
            val itemEntity = if (tempItem is IndexInfoEntity) tempItem else null
            itemEntity?.let {
                PersonHomePageActivity.startThis(context, it.uid)
            }
        }

        /**
         * Summary types go through LoginWaiter.checkLogin with onLoginRequired and onSummaryClick
         * as its two callbacks. Question types record click exposure first and then open openurl
         * in the browser. Any other type does nothing.
         */
        private fun onDiscussClick(holder: IndexInfoHolder, view: View) {
            val tempItem = items.getOrNull(holder.bindingAdapterPosition)?.obejct
            val itemEntity = if (tempItem is IndexInfoEntity) tempItem else null
            itemEntity?.let {
                when (it.type) {
                    IndexItemStatus.TYPE_SM_DIS.value, IndexItemStatus.TYPE_SM.value -> {
                        LoginWaiter.get().checkLogin({
                            onLoginRequired()
                        }, {
                            onSummaryClick(it)
                        })
                    }
                    IndexItemStatus.TYPE_QA_DIS.value, IndexItemStatus.TYPE_QA.value -> {
                        ExposureUtils.instance.indexClickExposure(it, it.type)
                        BrowserActivity.Launcher.startBrowser(it.openurl, context)
                    }
                }
            }
        }

        /**
         * Delegates to UserInfo.isLogin, the same call onAskClick uses as its login check.
         */
        private fun onLoginRequired() {
            UserInfo.isLogin(context)
        }

        /**
         * The summary screen is opened by entity id before the click exposure is recorded.
         */
        private fun onSummaryClick(it: IndexInfoEntity) {
            SummaryActivity.startSummaryActivity(context, it.id)
            ExposureUtils.instance.indexClickExposure(it, it.type)
        }

        private fun onAvatarClick(holder: IndexInfoHolder, view: View) {
            val tempItem = items.getOrNull(holder.bindingAdapterPosition)?.obejct
            val itemEntity = if (tempItem is IndexInfoEntity) tempItem else null
            itemEntity?.let {
                PersonHomePageActivity.startThis(context, it.uid)
            }
        }

        private fun onNameClick(holder: IndexInfoHolder, view: View) {
            val tempItem = items.getOrNull(holder.bindingAdapterPosition)?.obejct
            val itemEntity = if (tempItem is IndexInfoEntity) tempItem else null
            itemEntity?.let {
                PersonHomePageActivity.startThis(context, it.uid)
            }
        }

        private fun onConnectionsClick(holder: IndexInfoHolder, view: View) {
            val tempItem = items.getOrNull(holder.bindingAdapterPosition)?.obejct
            val itemEntity = if (tempItem is IndexInfoEntity) tempItem else null
            itemEntity?.let {
                // Uses the four-argument launch with the author's uid, unlike the no-argument
                // launch used by the header and see-all rows.
                ConnectionsActivity.launchActivity(context, 1, null, it.uid)
            }
        }

        /**
         * Login is checked before the row lookup. When the user is not logged in, nothing opens
         * here.
         */
        private fun onAskClick(holder: IndexInfoHolder, view: View) {
            if (UserInfo.isLogin(context)) {
                val tempItem = items.getOrNull(holder.bindingAdapterPosition)?.obejct
                val itemEntity = if (tempItem is IndexInfoEntity) tempItem else null
                itemEntity?.let {
                    // The answer-editing page is opened in BrowserActivity through a URL built by
                    // AppLinkUtil from the entity id.
                    BrowserActivity.Launcher.startBrowser(AppLinkUtil.toQaDisEditUrl(it.id), context)
                }
            }
        }

        /**
         * Fills only fields specific to the card, then delegates shared fields to
         * bindCommonFields. Every optional view is set both visible and gone on each bind, because
         * holders are reused.
         */
        @SuppressLint("SetTextI18n")
        fun initData(item: IndexInfoEntity?) {
            item?.let {
                itemBinding.timeText.text = it.subject
                bindCommonFields(it, itemBinding.iconIv, itemBinding.nicknameTv, itemBinding.labelNameTv, itemBinding.labelIv, itemBinding.oneCityLocation, itemBinding.discussLayout, itemBinding.discussDesTv, itemBinding.vipIv, itemBinding.replyOrZanNumTv)
                // A null or empty desc hides the content text entirely instead of leaving a blank
                // line.
                if (TextUtils.isEmpty(it.desc)) {
                    itemBinding.contentTv.gone()
                } else {
                    itemBinding.contentTv.visible()
                    itemBinding.contentTv.text = it.desc
                }
                // The answer button appears only for the two question types.
                if (it.type == IndexItemStatus.TYPE_QA.value || it.type == IndexItemStatus.TYPE_QA_DIS.value) {
                    itemBinding.sendAnswerTv.visible()
                } else {
                    itemBinding.sendAnswerTv.gone()
                }
            }
        }
    }

    /**
     * Shared by IndexInfoHolder and VideoHolder, so both layouts must provide these ten views.
     * Every branch sets visibility in both directions so recycled rows never keep a previous
     * entity's state.
     */
    private fun bindCommonFields(item: IndexInfoEntity, iconIv: CircleImageView, nicknameTv: TextView, labelNameTv: TextView, labelIv: ImageView, locationTv: TextView, discussLayout: ConstraintLayout, discussDesTv: TextView, vipIv: ImageView, replyOrZanNumTv: TextView) {
        GlideImageLoader.instance.loadImage(context, item.avatarUrl, iconIv)
        // A null or empty nickname clears the text, so the previous row's name does not remain.
        if (!TextUtils.isEmpty(item.nickname)) {
            nicknameTv.text = item.nickname
        } else {
            nicknameTv.text = ""
        }
        if (item.smCert != null) {
            labelNameTv.visible()
            labelNameTv.text = item.smCert?.name
            // Certification ids 1 to 3 each pick an icon. Any other id hides the icon but still
            // shows the certification name.
            when (item.smCert!!.id) {
                1 -> {
                    labelIv.setImageResource(R.mipmap.user_whitecollar)
                    labelIv.visible()
                }
                2 -> {
                    labelIv.setImageResource(R.mipmap.user_campaign)
                    labelIv.visible()
                }
                3 -> {
                    labelIv.setImageResource(R.mipmap.user_expert)
                    labelIv.visible()
                }
                else -> {
                    labelIv.gone()
                }
            }
        } else {
            labelIv.gone()
            labelNameTv.gone()
        }
        // Only the exact value 1 shows the location view. Every other value hides it.
        if (item.nearby == 1) {
            locationTv.visible()
        } else {
            locationTv.gone()
        }
        if (item.replyEntity != null) {
            discussLayout.visible()
            // If the reply's nickname is null, Kotlin string concatenation renders it as "null: ".
            // A null reply text becomes an empty string.
            val replyName = item.replyEntity?.nickname + ": "
            discussDesTv.text = TextFormatter.setStartColorSpannable(replyName, item.replyEntity?.text ?: "", context.getColor(R.color.color_333333))
        } else {
            discussLayout.gone()
        }
        // Any nonzero isVip shows the VIP badge.
        if (item.isVip != 0) {
            vipIv.visible()
        } else {
            vipIv.gone()
        }
        // The reply count always appears, while favourites and likes are appended only when
        // positive. For example, repliesnum 12, favnum 0 and agreenum 5 give the formatted 12 with
        // " 回复", followed by " · ", the formatted 5 and " 点赞".
        val spanCount = StringBuilder()
        spanCount.append(TextFormatter.formatThousandNum(item.repliesnum)).append(" 回复")
        if (item.favnum > 0) {
            spanCount.append(" · ").append(TextFormatter.formatThousandNum(item.favnum)).append(" 收藏")
        }
        if (item.agreenum > 0) {
            spanCount.append(" · ").append(TextFormatter.formatThousandNum(item.agreenum)).append(" 点赞")
        }
        replyOrZanNumTv.text = spanCount.toString()
    }

    /**
     * 播放视频
     */
    inner class VideoHolder(binding: ItemIndexVideoBinding) : RecyclerView.ViewHolder(binding.root) {
        /**
         * Held as a var, but it is only read in the shown code.
         */
        var itemBinding = binding

        /**
         * The prepared listener is registered once per holder. A ready player resumes only when
         * videoPlayPosition equals this holder's absoluteAdapterPosition. While videoPlayPosition
         * is -1, no row resumes on its own.
         */
        init {
            itemBinding.videoView.setItemVideoPlayListener(object : IndexItemVideoView.PreparedListener {
                override fun onPrepared() {
                    if (videoPlayPosition == absoluteAdapterPosition) {
                        resume(videoPlayPosition)
                    }
                }
            })
            // A card tap opens the video side screen with the entity id as a string, then records
            // click exposure. This is the reverse of the question-card path, which records
            // exposure first.
            itemBinding.root.clickWithTrigger {
                val tempItem = items.getOrNull(bindingAdapterPosition)?.obejct
                val itemEntity = if (tempItem is IndexInfoEntity) tempItem else null
                itemEntity?.let {
                    VideoSideActivity.startActivity(context, 0, it.id.toString())
                    ExposureUtils.instance.indexClickExposure(it, it.type)
                }
            }
            itemBinding.iconIv.clickWithTrigger {
                val tempItem = items.getOrNull(bindingAdapterPosition)?.obejct
                val itemEntity = if (tempItem is IndexInfoEntity) tempItem else null
                itemEntity?.let {
                    PersonHomePageActivity.startThis(context, it.uid)
                }
            }
            itemBinding.nicknameTv.clickWithTrigger {
                val tempItem = items.getOrNull(bindingAdapterPosition)?.obejct
                val itemEntity = if (tempItem is IndexInfoEntity) tempItem else null
                itemEntity?.let {
                    PersonHomePageActivity.startThis(context, it.uid)
                }
            }
            itemBinding.labelNameTv.clickWithTrigger {
                val tempItem = items.getOrNull(bindingAdapterPosition)?.obejct
                val itemEntity = if (tempItem is IndexInfoEntity) tempItem else null
                itemEntity?.let {
                    PersonHomePageActivity.startThis(context, it.uid)
                }
            }
            // Opens the connections screen with the same arguments as onConnectionsClick in
            // IndexInfoHolder.
            itemBinding.oneCityLocation.clickWithTrigger {
                val tempItem = items.getOrNull(bindingAdapterPosition)?.obejct
                val itemEntity = if (tempItem is IndexInfoEntity) tempItem else null
                itemEntity?.let {
                    ConnectionsActivity.launchActivity(context, 1, null, it.uid)
                }
            }
            // The delete icon is hidden once per holder, so it never shows in this feed.
            itemBinding.itemDeleteIv.gone()
        }

        /**
         * Called from onViewRecycled, so a row that scrolls out of the pool stops its player.
         */
        fun stopPlay() {
            itemBinding.videoView.stopPlay(false)
        }

        /**
         * 播放视频
         */
        fun playVideo(item: IndexInfoEntity?) {
            // Called on every bind, so rebinding a video row starts loading its video again.
            item?.let {
                itemBinding.timeText.text = it.subject
                bindCommonFields(it, itemBinding.iconIv, itemBinding.nicknameTv, itemBinding.labelNameTv, itemBinding.labelIv, itemBinding.oneCityLocation, itemBinding.discussLayout, itemBinding.discussDesTv, itemBinding.vipIv, itemBinding.replyOrZanNumTv)
                // Landscape video means width strictly greater than height, and it spans the full
                // width at 188dp tall. Square, portrait or zero sizes use a box 188dp tall and
                // 0.78 times as wide. For example, if dip2px returns 564, the width is 439.
                if (it.videoWidth > it.videoHeight) {
                    //横向视频
                    itemBinding.videoView.setVideoLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(context, 188f))
                } else {
                    //竖向视频
                    val width = (DensityUtils.dip2px(context, 188f) * 0.78f).toInt()
                    itemBinding.videoView.setVideoLayoutParams(width, DensityUtils.dip2px(context, 188f))
                }
                // The play parameters combine a fixed app id with the row's own file id and
                // signature before being copied into TXPlayInfoParams.
                val params = LivePlayParams()
                params.appId = 1251763412
                params.playInfo = SignedPlayInfo()
                params.playInfo.fileId = it.videoFileId
                params.playInfo.sign = it.videoSign
                val tempInfo = params.playInfo
                val infoParams = TXPlayInfoParams(params.appId, tempInfo.fileId, tempInfo.sign)
                // Playback starts only when the entity has a file id. With a null id, the video
                // view is sized but nothing new is played.
                it.videoFileId?.let { fileId ->
                    itemBinding.videoView.playVideo(fileId, infoParams, it)
                }
            }
        }

        fun pause() {
            itemBinding.videoView.pause()
        }

        /**
         * Records this position as the current video row in the adapter field before resuming.
         * Later onPrepared callbacks compare against this value.
         */
        fun resume(videoPlayPosition: Int) {
            this@IndexFollowAdapter.videoPlayPosition = videoPlayPosition
            itemBinding.videoView.resume()
        }

    }

    /**
     * Set to -1 when no row is current. It is compared with absoluteAdapterPosition in each video
     * holder's onPrepared, and written only through resume or by the owner.
     */
    var videoPlayPosition: Int = -1

    /**
     * Only video holders need cleanup on recycle, and they stop playback here. videoPlayPosition
     * is not reset, so it keeps pointing at that position.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
        when (holder.itemViewType) {
            IndexItemBean.INDEX_VIDEO_TYPE -> {
                val temp = holder as? VideoHolder
                temp?.stopPlay()
            }
        }
    }
}
