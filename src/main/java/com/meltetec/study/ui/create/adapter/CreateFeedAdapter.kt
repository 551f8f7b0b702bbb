/*
 * Binds each CreateBean in mData into a row with an author header, the reply text or image, and a
 * quoted block whose look depends on userStatus, status and type. onCreateViewHolder builds a
 * holder. The holder's init sets up the quoted-picture grid and all click listeners once.
 * onBindViewHolder then calls initData, which stores the bean in view tags that those listeners
 * read later. Because holders are recycled, initData sets the text and visibility of every
 * optional view on each bind. UserLinkSpan makes the "@name: " prefix of the quote title tappable,
 * taking the user id from the title's tag.
 */
package com.meltetec.study.ui.create.adapter

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.lorsavan.support.img.gilde.GlideImageLoader
import com.lorsavan.support.util.DisplayUtils
import com.meltetec.study.binding.CircleAvatarCardBinding
import com.meltetec.study.binding.RecyclerLayoutBinding
import com.meltetec.study.entity.UserInfo
import com.meltetec.study.entity.index.IndexItemStatus
import com.meltetec.study.entity.user.CreateBean
import com.meltetec.study.ui.BrowserActivity
import com.meltetec.study.ui.SummaryActivity
import com.meltetec.study.ui.adapter.ImageStripAdapter
import com.meltetec.study.ui.others.PersonHomePageActivity
import com.meltetec.study.ui.shortvideo.side.VideoSideActivity
import com.meltetec.study.util.gone
import com.meltetec.study.util.visible
import com.meltetec.study.widget.GridSpacingDecoration

import com.lorsavan.support.util.DensityUtils

/**
 * 创作动态列表
 */
class CreateFeedAdapter(var mContext: Context, var mData: List<CreateBean>) :
        RecyclerView.Adapter<CreateFeedAdapter.CreateItemViewHolder>() {
    override fun getItemCount(): Int {
        return mData.size
    }

    /**
     * Position indexes mData directly, so mData must not change without the adapter being told, or
     * this can go past the end of the list.
     */
    override fun onBindViewHolder(holder: CreateItemViewHolder, position: Int) {
        holder.initData(mData[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CreateItemViewHolder {
        val _binding = RecyclerLayoutBinding.inflate(LayoutInflater.from(parent.context),
                parent, false)
        return CreateItemViewHolder(_binding)
    }

    inner class CreateItemViewHolder(itemBinding: RecyclerLayoutBinding) :
            RecyclerView.ViewHolder(itemBinding.root) {
        var itemBinding: RecyclerLayoutBinding = itemBinding
        /**
         * The avatar/nickname header block, cached once so initData and the listeners share the
         * same views.
         */
        private val mIncludeHeader: CircleAvatarCardBinding

        init {
            mIncludeHeader = itemBinding.includeHeader
            // A three-column grid with 5dp gaps for the quoted pictures, set once per holder so
            // that rebinding only swaps the grid's adapter.
            val layoutManager = GridLayoutManager(mContext, 3)
            this.itemBinding.quoteImgRv.layoutManager = layoutManager
            this.itemBinding.quoteImgRv.addItemDecoration(
                    GridSpacingDecoration(3,
                            DensityUtils.dip2px(mContext, 5f), false))
            // Forwards touches on the picture grid to the row itself, so tapping an image can
            // reach the row click listener. The listener returns whatever itemView.onTouchEvent
            // returns.
            this.itemBinding.quoteImgRv.setOnTouchListener { v, event -> itemView.onTouchEvent(event) }
            // The avatar and the nickname both open the author's profile from the bean that
            // initData put in their tag. The cast needs initData to have run first.
            mIncludeHeader.iconIv.setOnClickListener { v ->
                val currentData = v.tag as CreateBean
                PersonHomePageActivity.startThis(mContext, currentData.uid)
            }
            mIncludeHeader.subtitleText.setOnClickListener { v ->
                val currentData = v.tag as CreateBean
                PersonHomePageActivity.startThis(mContext, currentData.uid)
            }
            // Row taps branch on type. Question items open openurl in the browser. TYPE_SM_DIS
            // items open the summary screen, but only for a logged-in user; otherwise the tap is
            // ignored. Every other type does nothing.
            itemView.setOnClickListener { v ->
                val currentData = v.tag as CreateBean
                val type = currentData.type
                if (type == IndexItemStatus.TYPE_QA_DIS.value) {
                    BrowserActivity.startBrowser(currentData.openurl, mContext)
                } else if (type == IndexItemStatus.TYPE_SM_DIS.value) {
                    if (!UserInfo.isLogin(mContext)) {
                        return@setOnClickListener
                    }
                    SummaryActivity.startSummaryActivity(mContext, currentData.mainId)
                }
            }

            // Unlike the other listeners, this one reads the bean from mData at layoutPosition
            // instead of from a tag, and passes mainId as a string with 0 as the second argument.
            this.itemBinding.ivVideoCover.setOnClickListener {
                VideoSideActivity.startActivity(mContext, 0, mData[layoutPosition].mainId.toString())
            }
        }

        /**
         * A null bean leaves the row as it was last bound. Each optional view below is explicitly
         * shown or hidden because the holder may still carry another item's state.
         */
        fun initData(bean: CreateBean?) {
            bean?.let {
                // These tags are what the click listeners wired in init read back.
                itemView.tag = it
                mIncludeHeader.iconIv.tag = it
                mIncludeHeader.subtitleText.tag = it
                // The badge is hidden first and shown only when isVip is exactly 1, so any other
                // value leaves it hidden.
                mIncludeHeader.vipIv.gone()
                if (it.isVip == 1) {
                    mIncludeHeader.vipIv.visible()
                }
                GlideImageLoader.getInstance().loadImage(mContext, it.avatarUrl,
                        mIncludeHeader.iconIv)
                if (!TextUtils.isEmpty(it.nickname)) {
                    mIncludeHeader.subtitleText.text = it.nickname
                } else {
                    mIncludeHeader.subtitleText.text = ""
                }
                if (!TextUtils.isEmpty(it.smCert)) {
                    mIncludeHeader.fansTv.text = it.smCert
                    mIncludeHeader.fansTv.visible()
                } else {
                    mIncludeHeader.fansTv.text = ""
                    mIncludeHeader.fansTv.gone()
                }
                if (!TextUtils.isEmpty(it.replyText)) {
                    itemBinding.contentTv.text = it.replyText
                    itemBinding.contentTv.visible()
                } else {
                    itemBinding.contentTv.text = ""
                    itemBinding.contentTv.gone()
                }
                if (!TextUtils.isEmpty(it.replayImg)) {
                    itemBinding.contentImage.visible()
                    GlideImageLoader.getInstance().loadRoundCenterCropImage(mContext,
                            it.replayImg, DisplayUtils.dp2px(mContext, 3f), itemBinding.contentImage)
                } else {
                    itemBinding.contentImage.gone()
                }
                // When userStatus is 0, the quote shows only a fixed notice, and the counts, video
                // and quote body are hidden. Otherwise, status 0 shows a removed-or-private
                // message. Any other status shows the quoted subject and description, plus the
                // cover for video items.
                if (it.userStatus == 0) {
                    itemBinding.hotDiscussNumTv.gone()
                    itemBinding.layoutVideo.gone()
                    itemBinding.quoteTitleTv.visible()
                    itemBinding.quoteContentTv.gone()
                    val delInfo = "@该用户已被删除: 该内容已被删除~"
                    val delSpan = SpannableString(delInfo)
                    // Offsets 0 to 10 cover the leading "@…: " prefix through its trailing space
                    // (ten characters). That range carries a UserLinkSpan and a lighter grey than
                    // the rest of the notice.
                    delSpan.setSpan(UserLinkSpan(), 0, 10, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                    delSpan.setSpan(ForegroundColorSpan(Color.parseColor("#BBBBBB")), 0, 10,
                            Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                    delSpan.setSpan(ForegroundColorSpan(Color.parseColor("#666666")), 10,
                            delInfo.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                    itemBinding.quoteTitleTv.text = delSpan
                    // A null tag makes UserLinkSpan.onClick return without navigating, so this
                    // prefix stays inert.
                    itemBinding.quoteTitleTv.tag = null
                } else {
                    itemBinding.hotDiscussNumTv.visible()
                    itemBinding.quoteContentTv.visible()
                    itemBinding.layoutVideo.gone()
                    if (it.status == 0) {
                        itemBinding.quoteContentTv.text = "该内容已被作者删除或设为私密~"
                        itemBinding.hotDiscussNumTv.gone()
                        itemBinding.quoteTitleTv.gone()
                    } else {
                        // The description line was made visible just above; it is hidden again
                        // when desc is null or empty.
                        if (!TextUtils.isEmpty(it.desc)) {
                            itemBinding.quoteContentTv.text = it.desc
                        } else {
                            itemBinding.quoteContentTv.text = ""
                            itemBinding.quoteContentTv.gone()
                        }
                        if (it.type == IndexItemStatus.TYPE_VIDEO_DIS.value) {
                            itemBinding.layoutVideo.visible()
                            GlideImageLoader.getInstance().loadRoundCenterCropImage(mContext,
                                    it.videoCover, DisplayUtils.dp2px(mContext, 8f),
                                    itemBinding.ivVideoCover, 2131689677)

                            // Fresh params replace whatever an earlier bind left on this recycled
                            // cover, which is why both branches set width and height.
                            val params = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT,
                                    ConstraintLayout.LayoutParams.WRAP_CONTENT)
                            // Landscape only when width exceeds height. For example, 1920x1080
                            // gives full width by 179dp. Equal or taller sizes, such as 720x1280,
                            // get a fixed 125x160dp box.
                            if (it.videoWidth > it.videoHeight) {
                                //横版
                                val width = ConstraintLayout.LayoutParams.MATCH_PARENT
                                params.width = width
                                val height = DisplayUtils.dp2px(mContext, 179f)
                                params.height = height
                            } else {//竖版
                                val width = DisplayUtils.dp2px(mContext, 125f)
                                params.width = width
                                val height = DisplayUtils.dp2px(mContext, 160f)
                                params.height = height
                            }

                            itemBinding.ivVideoCover.layoutParams = params
                        } else {
                            itemBinding.layoutVideo.gone()
                        }
                        itemBinding.quoteTitleTv.visible()
                        // The length of the prefix sets the span bounds. For example, mainNickName
                        // "Ann" gives "@Ann: ", six characters, so the link and the blue colour
                        // cover indices 0 to 6 and the subject starts at 6.
                        val nickName = "@" + it.mainNickName + ": "
                        val info = if (it.status != 0) it.subject else ""
                        val sourceInfo = nickName + info
                        val contentSpan = SpannableString(sourceInfo)
                        contentSpan.setSpan(UserLinkSpan(), 0, nickName.length,
                                Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                        contentSpan.setSpan(ForegroundColorSpan(Color.parseColor("#1D5699")), 0
                                , nickName.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                        // Bold applies only to the subject after the prefix, and only when there
                        // is a subject.
                        if (!TextUtils.isEmpty(info)) {
                            contentSpan.setSpan(StyleSpan(Typeface.BOLD), nickName.length
                                    , sourceInfo.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                        }
                        itemBinding.quoteTitleTv.text = contentSpan
                        // Without LinkMovementMethod, the ClickableSpan in the title would not
                        // receive taps.
                        itemBinding.quoteTitleTv.movementMethod = LinkMovementMethod.getInstance()
                        // UserLinkSpan reads this tag as the uid to open; a value that is not an
                        // Int makes the tap do nothing.
                        itemBinding.quoteTitleTv.tag = it.mainUid
                    }
                    // The counter line is built from values formatted by dataConversion. Questions
                    // show views and comments. Videos show replies, collects and likes. Other
                    // types show views, comments and likes. When status is 0 it is still filled in
                    // but stays hidden.
                    val describe = StringBuilder()
                    if (it.type == IndexItemStatus.TYPE_QA_DIS.value) {
                        describe.append(DisplayUtils.dataConversion(it.viewnum))
                                .append("人气 · ").append(DisplayUtils.dataConversion(it.repliesnum))
                                .append("评论")
                    } else if (it.type == IndexItemStatus.TYPE_VIDEO_DIS.value) {
                        describe.append(DisplayUtils.dataConversion(it.repliesnum))
                                .append("回复 · ").append(DisplayUtils.dataConversion(it.collectNum))
                                .append("收藏 · ")
                        describe.append(DisplayUtils.dataConversion(it.agreenum)).append("点赞")
                    } else {
                        describe.append(DisplayUtils.dataConversion(it.viewnum))
                                .append("人气 · ").append(DisplayUtils.dataConversion(it.repliesnum))
                                .append("评论 · ")
                        describe.append(DisplayUtils.dataConversion(it.agreenum)).append("点赞")
                    }
                    itemBinding.hotDiscussNumTv.text = describe.toString()
                }

                // The picture strip does not depend on the status branches above. When pics are
                // present, a new ImageStripAdapter is attached on every bind.
                if (it.pics.isNullOrEmpty()) {
                    itemBinding.quoteImgRv.gone()
                } else {
                    itemBinding.quoteImgRv.visible()
                    val adapter = ImageStripAdapter(mContext, it.pics)
                    itemBinding.quoteImgRv.adapter = adapter
                }
            }
        }

        //用户链接跳转
        inner class UserLinkSpan : ClickableSpan() {
            override fun onClick(widget: View) {
                // The widget tag holds an Int uid; anything else leaves the tap without effect.
                val uid = widget.tag as? Int ?: return
                PersonHomePageActivity.startThis(mContext, uid)
            }

            /**
             * Keeps the default link drawing but turns off the underline, so the prefix looks like
             * plain coloured text.
             */
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = false
            }
        }
    }
}
