/*
 * Shows a one-to-one chat as a RecyclerView list. Each ChatMessageEntity's itemType selects one of
 * ten row layouts, and the matching holder fills it from the shared chatList. Every holder except
 * the recall and empty rows first calls updateCommonMessageHeader for the date line, system tip,
 * avatar and spacers, then fills its own content. Long presses on message bodies open a popup menu
 * whose entries depend on view type, send state and message age. Taps are passed to the
 * ChatItemListener, to the quote/recall/reEdit callbacks, or to other screens such as the browser,
 * share screen and profile page.
 */
package com.meltetec.study.ui.chat.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.text.Html
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.lorsavan.support.img.gilde.GlideImageLoader
import com.lorsavan.support.util.DisplayUtils
import com.lorsavan.support.util.TextFormatter
import com.lorsavan.support.util.ToastHelper
import de.hdodenhof.circleimageview.CircleImageView
import com.meltetec.study.R
import com.meltetec.study.binding.EmptyLayoutBinding
import com.meltetec.study.binding.ItemLiveRoomBinding
import com.meltetec.study.binding.ProfileCardBinding3
import com.meltetec.study.binding.ProfileHeaderBinding2
import com.meltetec.study.binding.ProfileHeaderBinding3
import com.meltetec.study.binding.ProfileItemBinding2
import com.meltetec.study.binding.TextItemBinding
import com.meltetec.study.binding.UserCardBinding
import com.meltetec.study.binding.UserInfoBinding
import com.meltetec.study.binding.UserItemBinding
import com.meltetec.study.entity.chat.ChatMessageEntity
import com.meltetec.study.entity.chat.ChatSocketType
import com.meltetec.study.ui.BrowserActivity
import com.meltetec.study.ui.others.PersonHomePageActivity
import com.meltetec.study.ui.share.ShareActivity
import com.meltetec.study.util.ChatTipsDialogUtils
import com.meltetec.study.util.ClickURLSpan
import com.meltetec.study.util.UrlInterceptRuleUtils
import com.meltetec.study.util.clickWithTrigger
import com.meltetec.study.util.gone
import com.meltetec.study.util.isGone
import com.meltetec.study.util.isVisible
import com.meltetec.study.util.visible
import com.meltetec.study.widget.PopupListWindow

/**
 * The constructor lambdas are called from outside the holders: quote and recall come from the
 * long-press menu, and reEdit comes from the clickable tail of a recalled-message notice.
 */
class ChatAdapter(
    val mContext: Context, val fragmentManager: FragmentManager,
    var quote: (ChatMessageEntity) -> Unit, var recall: (ChatMessageEntity) -> Unit, var reEdit: (ChatMessageEntity) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * The profile uid opened from avatars in TextMessageViewHolder, LeftImageViewHolder,
     * SeoCardViewHolder and LeftOutWebSiteHolder.
     */
    private var personUid = 0
    /**
     * The profile uid opened from avatars in the remaining holders. RecallViewHolder also compares
     * it with fromUid to pick which recall notice to show.
     */
    private var partnerUid = 0
    /**
     * Stays null until setChatClickListener runs. Every use goes through ?., so taps made before
     * then are silently dropped.
     */
    private var chatListener: ChatItemListener? = null
    /**
     * Written by the touch listener in bindLongPressMenu and read when the popup opens, so the
     * menu appears where the finger went down. These fields are shared by all rows.
     */
    private var touchRawX = 0f
    private var touchRawY = 0f
    /**
     * Holders index this list directly by position. It is replaced wholesale by setChatList, never
     * mutated here.
     */
    private var chatList: List<ChatMessageEntity> = arrayListOf()

    companion object {}

    override fun getItemCount(): Int = chatList.size

    /**
     * The view type is taken straight from the entity. onCreateViewHolder and both
     * onBindViewHolder overloads must agree on the same numbers 0 to 9.
     */
    override fun getItemViewType(position: Int): Int = chatList[position].itemType

    /**
     * Casts the holder to the class onCreateViewHolder built for the same type number and lets
     * that holder read chatList[position] itself.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            1 -> {
                val leftImageViewHolder = holder as LeftImageViewHolder
                leftImageViewHolder.setData(position)
            }
            2 -> {
                val seoCardViewHolder = holder as SeoCardViewHolder
                seoCardViewHolder.setData(position)
            }
            3 -> {
                val textSendViewHolder = holder as TextSendViewHolder
                textSendViewHolder.setData(position)
            }
            4 -> {
                val linkCardViewHolder = holder as LinkCardViewHolder
                linkCardViewHolder.setData(position)
            }
            5 -> {
                val holderView = holder as LeftOutWebSiteHolder
                holderView.setData(position)
            }
            6 -> {
                val rightOutWebSiteHolder = holder as RightOutWebSiteHolder
                rightOutWebSiteHolder.setData(position)
            }
            7 -> {
                val rightImageViewHolder = holder as RightImageViewHolder
                rightImageViewHolder.setData(position)
            }
            // Type 8 is an EmptyViewHolder, which has no data to bind.
            8 -> {
            }
            9 -> {
                val recallViewHolder = holder as RecallViewHolder
                recallViewHolder.setData(position)
            }
            else -> {
                val textMessageViewHolder = holder as TextMessageViewHolder
                textMessageViewHolder.setData(position)
            }
        }
    }

    /**
     * Partial rebind. When notify carries a payload, only the send-state or upload-state views of
     * types 3 and 7 are refreshed, which avoids reloading text and images. Every other case falls
     * back to the full bind.
     */
    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int, payloads: MutableList<Any>
    ) {
        if (payloads.isNotEmpty()) {
            when (getItemViewType(position)) {
                3 -> {
                    val textSendViewHolder = holder as TextSendViewHolder
                    // Only the first payload is used, and it is expected to be a
                    // ChatMessageEntity. Its state field alone drives the refresh.
                    textSendViewHolder.notifyChatMsg(payloads[0] as ChatMessageEntity?)
                }
                7 -> {
                    val rightImageViewHolder = holder as RightImageViewHolder
                    rightImageViewHolder.notifyImageState(payloads[0] as ChatMessageEntity?)
                }
                else -> {
                    onBindViewHolder(holder, position)
                }
            }
        } else {
            onBindViewHolder(holder, position)
        }
    }

    /**
     * Inflates the binding that matches the view type. Both type 8 and any number outside 0 to 9
     * get an EmptyViewHolder.
     */
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        return when (viewType) {
            0 -> TextMessageViewHolder(
                ProfileCardBinding3.inflate(
                    LayoutInflater.from(
                        parent.context
                    ), parent, false
                )
            )
            1 -> LeftImageViewHolder(
                ProfileHeaderBinding2.inflate(
                    LayoutInflater.from(
                        parent.context
                    ), parent, false
                )
            )
            2 -> SeoCardViewHolder(
                UserInfoBinding.inflate(
                    LayoutInflater.from(
                        parent.context
                    ), parent, false
                )
            )
            3 -> TextSendViewHolder(
                ProfileItemBinding2.inflate(
                    LayoutInflater.from(
                        parent.context
                    ), parent, false
                )
            )
            4 -> LinkCardViewHolder(
                UserItemBinding.inflate(
                    LayoutInflater.from(
                        parent.context
                    ), parent, false
                )
            )
            5 -> LeftOutWebSiteHolder(
                UserCardBinding.inflate(
                    LayoutInflater.from(
                        parent.context
                    ), parent, false
                )
            )
            6 -> RightOutWebSiteHolder(
                ItemLiveRoomBinding.inflate(
                    LayoutInflater.from(
                        parent.context
                    ), parent, false
                )
            )
            7 -> RightImageViewHolder(
                ProfileHeaderBinding3.inflate(
                    LayoutInflater.from(
                        parent.context
                    ), parent, false
                )
            )
            8 -> EmptyViewHolder(
                EmptyLayoutBinding.inflate(
                    LayoutInflater.from(
                        parent.context
                    ), parent, false
                )
            )
            9 -> RecallViewHolder(
                TextItemBinding.inflate(
                    LayoutInflater.from(
                        parent.context
                    ), parent, false
                )
            )
            else -> EmptyViewHolder(
                EmptyLayoutBinding.inflate(
                    LayoutInflater.from(
                        parent.context
                    ), parent, false
                )
            )
        }
    }

    /**
     * Stores the single listener used by every holder. A later call replaces the earlier one.
     */
    fun setChatClickListener(listener: ChatItemListener) {
        chatListener = listener
    }

    /**
     * Only swaps the list reference. Nothing here notifies the RecyclerView, so rows are redrawn
     * only when a notify call follows.
     */
    fun setChatList(list: List<ChatMessageEntity>) {
        chatList = list
    }

    /**
     * Sets both profile uids at once. They are read at click and bind time, not copied into
     * holders.
     */
    fun setPersonUId(person: Int, partner: Int) {
        personUid = person
        partnerUid = partner
    }

    /**
     * Callbacks raised by the rows. Per FollowClickSpan, type 3 tips call doFollowClick, type 8
     * tips call onPersonBlackClick and type 10 tips call onCustomerClick. Failed-send icons call
     * restartClick, and image and quote taps call imageClick.
     */
    interface ChatItemListener {
        fun onBrowserTxt(content: String)
        fun onPersonBlackClick(msg: ChatMessageEntity)
        fun restartClick(msg: ChatMessageEntity)
        fun doFollowClick(msg: ChatMessageEntity)
        fun imageClick(msg: ChatMessageEntity, position: Int, isQuote: Boolean)
        fun onCustomerClick()
    }

    /**
     * Row for view type 0. It shows HTML text with clickable links and an optional quoted reply,
     * which can be text, a recalled notice or an image.
     */
    private inner class TextMessageViewHolder(private val binding: ProfileCardBinding3) :
        RecyclerView.ViewHolder(binding.root) {

        /**
         * Listeners are attached once per holder and find the current message at click time.
         * getOrNull turns an invalid bindingAdapterPosition, such as -1 during removal, into a
         * silent return.
         */
        init {
            binding.chatIconIv.setOnClickListener { openPersonHome(this@ChatAdapter, it) }
            bindLongPressMenu(binding.chatMessageTv)
            binding.chatReplyQuoteLayout.setOnClickListener {
                val msg = chatList.getOrNull(bindingAdapterPosition) ?: return@setOnClickListener
                // A replyTextType of 1 marks an image quote. It is sent to imageClick with isQuote
                // true. Other quotes are passed as text with anchor markup stripped.
                if (msg.replyTextType == 1) {
                    chatListener?.imageClick(msg, layoutPosition, true)
                } else {
                    if (msg.replyIsRecall == 1) {
                        chatListener?.onBrowserTxt("回复内容已撤回")
                        return@setOnClickListener
                    }
                    chatListener?.onBrowserTxt(DisplayUtils.getUrlATagContent(msg.replyContent))
                }
            }
        }

        @SuppressLint("SetTextI18n")
        fun setData(position: Int) {
            // The position is stored for bindLongPressMenu, which reads this tag to find the
            // message. The tag is set on every bind so recycled views never keep an old index.
            binding.chatMessageTv.setTag(R.id.item_position, position)
            val entity = chatList[position]
            updateCommonMessageHeader(
                entity, binding.chatDateTv, binding.chatTipsTv,
                binding.chatIconIv, binding.chatContentLayout, binding.chatSpace1,
                binding.chatSpace2, binding.chatSpace3
            )
            // Clearing the text keeps a recycled view from showing the previous message's content.
            if (TextUtils.isEmpty(entity.content)) {
                binding.chatMessageTv.text = ""
            } else {
                // Html.fromHtml produces URL spans, which linkifyText then restyles and routes
                // through the link handler.
                binding.chatMessageTv.text = Html.fromHtml(entity.content)
                linkifyText(binding.chatMessageTv, R.color.text_high_color)
            }
            // A quote is shown only when both a reply id and a nickname exist. Otherwise the whole
            // quote block is hidden.
            if (entity.replyId > 0 && !TextUtils.isEmpty(entity.replyNickName)) {
                binding.chatReplyQuoteLayout.visible()
                if (entity.replyIsRecall == 1) {
                    binding.titleText.text = "回复内容已撤回"
                } else {
                    if (entity.replyTextType == 1) {
                        binding.titleText.text = "${entity.replyNickName}: "
                        GlideImageLoader.instance.loadImage(mContext, entity.replyContent, binding.chatReplyQuoteImg)
                        binding.chatReplyQuoteImg.visible()
                        // The early return skips the chatReplyQuoteImg.gone() call below, which
                        // keeps the image visible. Nothing else follows in setData, so no other
                        // state is left unset.
                        return
                    }
                    // For replyLinkType 1 or 2 the reply content carries an anchor tag, so only
                    // its text is shown after the nickname.
                    binding.titleText.text = if (entity.replyLinkType == 1 || entity.replyLinkType == 2)
                        "${entity.replyNickName}: ${DisplayUtils.getUrlATagContent(entity.replyContent)}"
                    else "${entity.replyNickName}: ${entity.replyContent}"
                }
                binding.chatReplyQuoteImg.gone()
            } else {
                binding.chatReplyQuoteLayout.gone()
            }
        }
    }

    /**
     * Row for view type 3. Besides the same text and quote handling as type 0, it shows send
     * progress or a retry icon.
     */
    private inner class TextSendViewHolder(private val binding: ProfileItemBinding2) :
        RecyclerView.ViewHolder(binding.root) {

        init {
            binding.chatIconIv.setOnClickListener { openPartnerHome(this@ChatAdapter, it) }
            // The tag holds the entity stored in setData, so a tap retries exactly the message
            // bound last. Without an entity tag the tap does nothing.
            binding.failTipsRed.setOnClickListener {
                if (it.tag is ChatMessageEntity) {
                    val entity = it.tag as ChatMessageEntity
                    chatListener?.restartClick(entity)
                }
            }
            binding.chatReplyQuoteLayout.setOnClickListener {
                val msg = chatList.getOrNull(bindingAdapterPosition) ?: return@setOnClickListener
                if (msg.replyTextType == 1) {
                    chatListener?.imageClick(msg, layoutPosition, true)
                } else {
                    if (msg.replyIsRecall == 1) {
                        chatListener?.onBrowserTxt("回复内容已撤回")
                        return@setOnClickListener
                    }
                    chatListener?.onBrowserTxt(DisplayUtils.getUrlATagContent(msg.replyContent))
                }
            }
            bindLongPressMenu(binding.chatMessageTv)
        }

        /**
         * The payload path calls this, so only the progress and failure views change. A null
         * payload is ignored.
         */
        fun notifyChatMsg(msg: ChatMessageEntity?) {
            if (null != msg) {
                updateSendState(msg.state, binding.failTipsRed, binding.progressBar)
            }
        }

        @SuppressLint("SetTextI18n")
        fun setData(position: Int) {
            binding.chatMessageTv.setTag(R.id.item_position, position)
            val entity = chatList[position]
            updateCommonMessageHeader(
                entity, binding.chatDateTv, binding.chatTipsTv,
                binding.chatIconIv, binding.chatContentLayout, binding.chatSpace1,
                binding.chatSpace2, binding.chatSpace3
            )
            if (TextUtils.isEmpty(entity.content)) {
                binding.chatMessageTv.text = ""
            } else {
                binding.chatMessageTv.text = Html.fromHtml(entity.content)
                linkifyText(binding.chatMessageTv, R.color.text_high_color)
            }
            // The tag is set before updateSendState so the retry icon already knows its message if
            // it becomes visible.
            binding.failTipsRed.tag = entity
            updateSendState(entity.state, binding.failTipsRed, binding.progressBar)
            if (entity.replyId > 0 && !TextUtils.isEmpty(entity.replyNickName)) {
                binding.chatReplyQuoteLayout.visible()
                if (entity.replyIsRecall == 1) {
                    binding.descText.text = "回复内容已撤回"
                } else {
                    if (entity.replyTextType == 1) {
                        binding.descText.text = "${entity.replyNickName}: "
                        GlideImageLoader.instance.loadImage(mContext, entity.replyContent, binding.chatReplyQuoteImg)
                        binding.chatReplyQuoteImg.visible()
                        return
                    }
                    binding.descText.text = if (entity.replyLinkType == 1 || entity.replyLinkType == 2)
                        "${entity.replyNickName}: ${DisplayUtils.getUrlATagContent(entity.replyContent)}"
                    else "${entity.replyNickName}: ${entity.replyContent}"
                }
                binding.chatReplyQuoteImg.gone()
            } else {
                binding.chatReplyQuoteLayout.gone()
            }
        }
    }

    /**
     * Row for view type 7. It shows a sent image with upload overlays and a retry icon.
     */
    private inner class RightImageViewHolder(private val binding: ProfileHeaderBinding3) :
        RecyclerView.ViewHolder(binding.root) {

        init {
            binding.chatIconIv.setOnClickListener { openPartnerHome(this@ChatAdapter, it) }
            binding.chatMessageImgIv.setOnClickListener {
                // The position comes from the tag written in setData, not from the adapter, so it
                // reflects the last bind.
                val position = it.getTag(R.id.item_position) as Int
                chatListener?.imageClick(chatList[position], layoutPosition, false)
            }
            binding.failTipsRed.setOnClickListener {
                if (it.tag is ChatMessageEntity) {
                    val entity = it.tag as ChatMessageEntity
                    chatListener?.restartClick(entity)
                }
            }
            bindLongPressMenu(binding.chatMessageImgIv)
        }

        /**
         * Resets all overlays first and then shows the set that matches msg.state, so a recycled
         * row never keeps the overlays of its previous state.
         */
        fun notifyImageState(msg: ChatMessageEntity?) {
            if (null != msg) {
                binding.flLayoutLoading.gone()
                binding.progressBar.gone()
                binding.tvImageUploadFail.gone()
                // States 0 to 2 are handled by updateSendState. For 3 and 4 it falls into its
                // empty else branch, so the when below alone decides those overlays.
                updateSendState(msg.state, binding.failTipsRed, binding.progressBar)
                when (msg.state) {
                    // State 3 shows the dimming layer with the progress animation.
                    3 -> {
                        binding.flLayoutLoading.visible()
                        binding.progressBar.visible()
                    }
                    // State 4 shows the dimming layer with the failure text and also shows the red
                    // retry icon, which updateSendState leaves alone for this state.
                    4 -> {
                        binding.flLayoutLoading.visible()
                        binding.progressBar.gone()
                        binding.tvImageUploadFail.visible()
                        binding.failTipsRed.visible()
                    }
                }
            }
        }

        fun setData(position: Int) {
            val entity = chatList[position]
            updateCommonMessageHeader(
                entity, binding.chatDateTv, binding.chatTipsTv,
                binding.chatIconIv, binding.chatContentLayout, binding.chatSpace1,
                binding.chatSpace2, binding.chatSpace3
            )
            // Prefers the small image, then the full content, then an empty string, so the loader
            // always gets a non-null value and shows the default mipmap when nothing loads.
            val value = entity.contentSmall ?: entity.content ?: ""
            GlideImageLoader.instance.loadRoundCenterCropImage(
                mContext, value,
                7,
                binding.chatMessageImgIv,
                R.mipmap.ic_rim_img_default,
                R.mipmap.ic_rim_img_default,
                R.mipmap.ic_rim_img_default
            )
            binding.failTipsRed.tag = entity
            binding.chatMessageImgIv.setTag(R.id.item_position, position)
            // Runs the same overlay logic as the payload path, so full and partial binds end in
            // the same visible state.
            notifyImageState(entity)
        }
    }

    /**
     * Row for view type 1. It is an image message with the same loading as type 7 but no upload
     * state or retry.
     */
    private inner class LeftImageViewHolder(private val binding: ProfileHeaderBinding2) :
        RecyclerView.ViewHolder(binding.root) {

        init {
            binding.chatIconIv.setOnClickListener { openPersonHome(this@ChatAdapter, it) }
            binding.chatMessageImgIv.setOnClickListener {
                val position = it.getTag(R.id.item_position) as Int
                chatListener?.imageClick(chatList[position], layoutPosition, false)
            }
            bindLongPressMenu(binding.chatMessageImgIv)
        }

        /**
         * Stores the position tag after starting the image load. Both the click handler and
         * bindLongPressMenu read that tag.
         */
        fun setData(position: Int) {
            val entity = chatList[position]
            updateCommonMessageHeader(
                entity, binding.chatDateTv, binding.chatTipsTv,
                binding.chatIconIv, binding.chatContentLayout, binding.chatSpace1,
                binding.chatSpace2, binding.chatSpace3
            )
            val value = entity.contentSmall ?: entity.content ?: ""
            GlideImageLoader.instance.loadRoundCenterCropImage(
                mContext, value,
                7,
                binding.chatMessageImgIv,
                R.mipmap.ic_rim_img_default,
                R.mipmap.ic_rim_img_default,
                R.mipmap.ic_rim_img_default
            )
            binding.chatMessageImgIv.setTag(R.id.item_position, position)
        }
    }

    /**
     * Row for view type 4. It is a link card with SEO title and description, a share button and a
     * retry icon.
     */
    private inner class LinkCardViewHolder(private val binding: UserItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        init {
            binding.chatIconIv.setOnClickListener { openPartnerHome(this@ChatAdapter, it) }
            // onUrlTagClick reads the URL string setData stores in this view's tag. It is only
            // reachable after a bind.
            binding.chatFrameLayout.setOnClickListener { onUrlTagClick(this@ChatAdapter, it) }
            binding.arrowIcon.setOnClickListener {
                if (it.tag is ChatMessageEntity) {
                    val entity = it.tag as ChatMessageEntity
                    chatListener?.restartClick(entity)
                }
            }
            // Opens the share screen with the raw content, title and description of the message at
            // the current adapter position.
            binding.badgeText.setOnClickListener {
                val msg = chatList.getOrNull(bindingAdapterPosition) ?: return@setOnClickListener
                ShareActivity.startActivity(
                    mContext, arrayListOf(), arrayListOf(),
                    "0", "23", "", msg.content, msg.seoTitle, msg.seoDesc
                )
            }
            bindLongPressMenu(binding.chatFrameLayout)
        }

        fun setData(position: Int) {
            binding.chatFrameLayout.setTag(R.id.item_position, position)
            val entity = chatList[position]
            updateCommonMessageHeader(
                entity, binding.chatDateTv, binding.chatTipsTv,
                binding.chatIconIv, binding.chatContentLayout, binding.chatSpace1,
                binding.chatSpace2, binding.chatSpace3
            )
            // Blank title or description fields are written as "" so recycled rows do not keep
            // stale text.
            if (TextFormatter.isEmpty(entity.seoTitle)) {
                binding.valueText.text = ""
            } else {
                binding.valueText.text = entity.seoTitle
            }
            if (TextFormatter.isEmpty(entity.seoDesc)) {
                binding.subtitleText.text = ""
            } else {
                binding.subtitleText.text = entity.seoDesc
            }
            // Removing the <br/> markup leaves the plain URL that onUrlTagClick passes to
            // UrlInterceptRuleUtils. A null content leaves the tag null, which makes taps do
            // nothing.
            binding.chatFrameLayout.tag = entity.content?.replace("<br/>", "")
            binding.arrowIcon.tag = entity
        }
    }

    /**
     * Row for view type 2. It is the same card as type 4 but without the retry icon, and it opens
     * personUid's profile from the avatar.
     */
    private inner class SeoCardViewHolder(private val binding: UserInfoBinding) :
        RecyclerView.ViewHolder(binding.root) {

        init {
            binding.chatIconIv.setOnClickListener { openPersonHome(this@ChatAdapter, it) }
            binding.chatFrameLayout.setOnClickListener { onUrlTagClick(this@ChatAdapter, it) }
            binding.likesText.setOnClickListener {
                val msg = chatList.getOrNull(bindingAdapterPosition) ?: return@setOnClickListener
                ShareActivity.startActivity(
                    mContext, arrayListOf(), arrayListOf(),
                    "0", "23", "", msg.content, msg.seoTitle, msg.seoDesc
                )
            }
            bindLongPressMenu(binding.chatFrameLayout)
        }

        fun setData(position: Int) {
            binding.chatFrameLayout.setTag(R.id.item_position, position)
            val entity = chatList[position]
            updateCommonMessageHeader(
                entity, binding.chatDateTv, binding.chatTipsTv,
                binding.chatIconIv, binding.chatContentLayout, binding.chatSpace1,
                binding.chatSpace2, binding.chatSpace3
            )
            if (TextFormatter.isEmpty(entity.seoTitle)) {
                binding.fansText.text = ""
            } else {
                binding.fansText.text = entity.seoTitle
            }
            if (TextFormatter.isEmpty(entity.seoDesc)) {
                binding.followText.text = ""
            } else {
                binding.followText.text = entity.seoDesc
            }
            // Same URL tag as the type 4 card. Because of this tag, tapping the card routes
            // through transferUrlIntent.
            binding.chatFrameLayout.tag = entity.content?.replace("<br/>", "")
        }
    }

    /**
     * Row for view type 9. It shows a one-line recall notice and is not wired to the long-press
     * menu.
     */
    inner class RecallViewHolder(private val binding: TextItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        @SuppressLint("SetTextI18n")
        fun setData(position: Int) {
            val entity = chatList[position]
            // When the sender matches partnerUid, a recall younger than five minutes gets the
            // notice with a re-edit link. Older ones get plain text.
            if (partnerUid == entity.fromUid) {
                if (isWithinFiveMinutes(entity.updateTime)) {
                    showRecalledText(binding.recallMessageTv, entity)
                } else {
                    binding.recallMessageTv.text = "你撤回了一条消息"
                }
            } else {
                // For other senders the notice quotes remarkNickName, falling back to nickName
                // when the remark is empty.
                binding.recallMessageTv.text = "\"" + (if (!TextUtils.isEmpty(entity.remarkNickName)) {
                    entity.remarkNickName
                } else entity.nickName) + "\"撤回了一条消息"
            }
        }

        /**
         * updateTime is in seconds and is scaled to milliseconds before comparing. Example: with
         * updateTime 1000 and now 1,200,000 ms, the difference is 200,000, which is at most
         * 300,000, so this returns true.
         */
        private fun isWithinFiveMinutes(time: Long): Boolean {
            val currentTime = System.currentTimeMillis()
            val timeDiff = currentTime - time * 1000
            return timeDiff <= 5 * 60 * 1000
        }
    }

    /**
     * Row for view type 5. It shows an external link as plain text and asks for confirmation
     * before opening the browser.
     */
    private inner class LeftOutWebSiteHolder(private val binding: UserCardBinding) :
        RecyclerView.ViewHolder(binding.root) {

        init {
            binding.chatIconIv.setOnClickListener { openPersonHome(this@ChatAdapter, it) }
            // The tag holds the displayed plain text. Only a String tag triggers the confirmation
            // dialog, and the browser starts only from the dialog callback.
            binding.chatFrameLayout.clickWithTrigger {
                val urlText = it.tag as? String
                if (null != urlText) {
                    ChatTipsDialogUtils.instance.webTipsDialog(mContext, urlText, fragmentManager) {
                        BrowserActivity.startBrowser(urlText, mContext)
                    }
                }
            }
            bindLongPressMenu(binding.chatFrameLayout)
        }

        fun setData(position: Int) {
            binding.chatFrameLayout.setTag(R.id.item_position, position)
            val entity = chatList[position]
            updateCommonMessageHeader(
                entity, binding.chatDateTv, binding.chatTipsTv,
                binding.chatIconIv, binding.chatContentLayout, binding.chatSpace1,
                binding.chatSpace2, binding.chatSpace3
            )
            // An empty content clears both the text and the tag, which turns the click into a
            // no-op.
            if (TextFormatter.isEmpty(entity.content)) {
                binding.countText.text = ""
                binding.chatFrameLayout.tag = null
            } else {
                entity.content?.let {
                    binding.countText.text = DisplayUtils.getUrlATagContent(it)
                }
                // The tag is copied from the TextView after getUrlATagContent, so the URL opened
                // equals the text the user sees.
                binding.chatFrameLayout.tag = binding.countText.text.toString() // 获取纯文本内容
            }
        }
    }

    /**
     * Row for view type 6. It is the same link text and confirmation as type 5, plus a retry icon
     * holding the entity.
     */
    private inner class RightOutWebSiteHolder(private val binding: ItemLiveRoomBinding) :
        RecyclerView.ViewHolder(binding.root) {

        init {
            binding.chatIconIv.setOnClickListener { openPartnerHome(this@ChatAdapter, it) }
            binding.chatFrameLayout.clickWithTrigger {
                val urlText = it.tag as? String
                if (null != urlText) {
                    ChatTipsDialogUtils.instance.webTipsDialog(mContext, urlText, fragmentManager) {
                        BrowserActivity.startBrowser(urlText, mContext)
                    }
                }
            }
            binding.icon.setOnClickListener {
                if (it.tag is ChatMessageEntity) {
                    val entity = it.tag as ChatMessageEntity
                    chatListener?.restartClick(entity)
                }
            }
            bindLongPressMenu(binding.chatFrameLayout)
        }

        fun setData(position: Int) {
            binding.chatFrameLayout.setTag(R.id.item_position, position)
            val entity = chatList[position]
            updateCommonMessageHeader(
                entity, binding.chatDateTv, binding.chatTipsTv,
                binding.chatIconIv, binding.chatContentLayout, binding.chatSpace1,
                binding.chatSpace2, binding.chatSpace3
            )

            if (TextFormatter.isEmpty(entity.content)) {
                binding.time.text = ""
                binding.chatFrameLayout.tag = null
            } else {
                entity.content?.let {
                    binding.time.text = DisplayUtils.getUrlATagContent(it)
                }
                binding.chatFrameLayout.tag = binding.time.text.toString() // 获取纯文本内容
            }
            // The entity is stored on the icon for restartClick. It is reset on every bind, so
            // recycled rows retry the right message.
            binding.icon.tag = entity
        }
    }

    /**
     * A span on system tips that maps the tip type to one listener call. Types other than 3, 8 and
     * 10 do nothing when clicked.
     */
    private class FollowClickSpan(
        private val type: Int,
        private val adapter: ChatAdapter,
        private val entity: ChatMessageEntity
    ) :
        ClickableSpan() {
        override fun onClick(view: View) {
            if (type == 3) {
                adapter.chatListener?.doFollowClick(entity)
            }
            if (type == 8) {
                adapter.chatListener?.onPersonBlackClick(entity)
            }
            if (type == 10) {
                adapter.chatListener?.onCustomerClick()
            }
        }

        /**
         * Removes the underline and paints the span in R.color.color_5B61FF.
         */
        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.isUnderlineText = false
            ds.color = ContextCompat.getColor(adapter.mContext, R.color.color_5B61FF)
        }
    }

    /**
     * Holder for view type 8 and unknown types. It binds nothing.
     */
    inner class EmptyViewHolder(private val binding: EmptyLayoutBinding) :
        RecyclerView.ViewHolder(binding.root)

    /**
     * Wires the shared popup menu onto a message view. It relies on setData having stored
     * R.id.item_position on the same view before any long press.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun bindLongPressMenu(target: View) {
        /**
         * Records the raw touch point. Returning false lets the event continue, so the long-click
         * listener still fires.
         */
        target.setOnTouchListener { view, event ->
            touchRawX = event.rawX
            touchRawY = event.rawY
            false
        }
        /**
         * Builds the menu per press from the current chatList entry, so entries reflect its state
         * and age at that moment.
         */
        target.setOnLongClickListener { v ->
            val position = v.getTag(R.id.item_position) as Int
            val popupListWindow = PopupListWindow(v.context)
            popupListWindow.setShowTouchLocation(false)
            val list = arrayListOf("复制", "转发", "回复")
            // "回复" (reply) is offered only for messages with state 0.
            if (chatList[position].state != 0) {
                list.remove("回复")
            }
            val type = getItemViewType(position)
            // Image rows, types 1 and 7, have no text to copy, so the copy entry is dropped.
            if (type == 1 || type == 7) {
                list.remove("复制")
            }
            // Only types 3, 4, 6 and 7 can get "撤回" (recall), and only with state 0 and age under
            // 120 s. Example: if updateTime×1000 is 90,000 ms before now, 90,000 < 120,000 and the
            // entry is added.
            if (type == 3 || type == 4 || type == 6 || type == 7) {
                if (chatList[position].state == 0) {
                    if (System.currentTimeMillis() - chatList[position].updateTime * 1000 < 1000 * 120) {
                        list.add("撤回")
                    }
                }
            }
            // The menu anchors at the stored touch coordinates. The same position is handed back
            // as contextPosition in the click callback.
            popupListWindow.showPopupListWindow(v, position, touchRawX, touchRawY,
                list, object : PopupListWindow.PopupListListener {
                    override fun showPopupList(
                        adapterView: View,
                        contextView: View,
                        contextPosition: Int
                    ): Boolean {
                        return true
                    }

                    override fun onPopupListClick(
                        contextView: View,
                        contextPosition: Int,
                        position: Int
                    ) {
                        // position indexes the local list built above, after removals and
                        // additions, so the chosen label always matches what was shown.
                        val msg = chatList[contextPosition]
                        val type = getItemViewType(contextPosition)
                        when (list[position]) {
                            "复制" -> {
                                val extra = DisplayUtils.getUrlATagContent(msg.content)
                                DisplayUtils.copy(mContext, extra)
                                ToastHelper.showText("复制成功")
                            }
                            "转发" -> {
                                val title = msg.seoTitle
                                val desc = msg.seoDesc
                                var content = msg.content
                                // Image types 1 and 7 share with link type "0". Types 4 and 6
                                // strip the anchor tag from the content first and use "23", as do
                                // all other types.
                                val linkType = when (type) {
                                    1 -> "0"
                                    4, 6 -> {
                                        content = DisplayUtils.getUrlATagContent(msg.content)
                                        "23"
                                    }
                                    7 -> "0"
                                    else -> "23"
                                }
                                ShareActivity.startActivity(
                                    mContext, arrayListOf(), arrayListOf(),
                                    "0", linkType, "", content, title, desc
                                )
                            }
                            "回复" -> {
                                // Hands the message to the constructor callbacks. The adapter
                                // itself does not change chatList here.
                                quote(msg)
                            }
                            "撤回" -> {
                                recall(msg)
                            }
                        }
                    }
                })
            // Returning true consumes the long press.
            return@setOnLongClickListener true
        }
    }

    /**
     * Passes the view's String tag to UrlInterceptRuleUtils. Views whose tag is null or not a
     * String are ignored.
     */
    private fun onUrlTagClick(adapter: ChatAdapter, view: View) {
        val urlText = view.tag as? String
        if (null != urlText) {
            UrlInterceptRuleUtils.instance.transferUrlIntent(adapter.mContext, urlText)
        }
    }

    /**
     * The view argument is not read. The uid comes from the adapter at click time, so a later
     * setPersonUId call takes effect without rebinding.
     */
    private fun openPersonHome(adapter: ChatAdapter, view: View) {
        PersonHomePageActivity.startThis(adapter.mContext, adapter.personUid)
    }

    private fun openPartnerHome(adapter: ChatAdapter, view: View) {
        PersonHomePageActivity.startThis(adapter.mContext, adapter.partnerUid)
    }

    /**
     * Shared header logic. It hides date and tip, shows them as the entity needs, decides whether
     * the message bubble is visible, sets the three spacers from that result, and finally loads
     * the avatar.
     */
    private fun updateCommonMessageHeader(
        entity: ChatMessageEntity, dateText: TextView,
        topText: TextView, avatarImage: CircleImageView,
        mainContainer: ConstraintLayout, topDivider: View,
        middleDivider: View, bottomDivider: View
    ) {
        // Starting from hidden means each branch only has to show what applies, which keeps
        // recycled rows clean.
        dateText.gone()
        topText.gone()
        // Entities with type > 0 carry a system tip. Types 3, 8 and 10 get a clickable tip whose
        // last characters are the link text; other types get plain text.
        if (entity.type > 0) {
            val message = ChatSocketType.getInTypeToMessage(entity.type)
            if (entity.type == 3) {
                setClickableTip(entity, message, topText, entity.type, "关注")
            }
            if (entity.type == 8) {
                setClickableTip(entity, message, topText, entity.type, "解除")
            }
            if (entity.type == 10) {
                setClickableTip(entity, message, topText, entity.type, "咨询客服")
            }
            // Types 3, 8 and 10 were already shown by setClickableTip, so they are excluded here
            // to avoid overwriting the span.
            if (!TextUtils.isEmpty(message) && entity.type != 3
                && entity.type != 8 && entity.type != 10
            ) {
                topText.visible()
                topText.text = message
            }
            // System rows prefer sysDateLine and fall back to dateLine. Normal rows use dateLine
            // only.
            if (TextFormatter.isEmpty(entity.sysDateLine).not()) {
                dateText.visible()
                dateText.text = entity.sysDateLine
            } else if (TextFormatter.isEmpty(entity.dateLine).not()) {
                dateText.visible()
                dateText.text = entity.dateLine
            }
        } else {
            if (TextFormatter.isEmpty(entity.dateLine).not()) {
                dateText.visible()
                dateText.text = entity.dateLine
            }
        }
        // For system rows the bubble depends only on content. Normal rows keep it when either
        // content or nickName is non-empty.
        if (entity.type > 0) {
            if (TextFormatter.isEmpty(entity.content)) {
                mainContainer.gone()
            } else {
                mainContainer.visible()
            }
        } else {
            if (TextFormatter.isEmpty(entity.content).not()
                || TextFormatter.isEmpty(entity.nickName).not()
            ) {
                mainContainer.visible()
            } else {
                mainContainer.gone()
            }
        }
        // Spacers depend on the visibility just set. Example: with date visible, tip hidden and
        // bubble visible, only topDivider shows. bottomDivider needs both date and tip shown with
        // the bubble gone.
        if (dateText.isVisible() && mainContainer.isVisible())
            topDivider.visible() else topDivider.gone()
        if (topText.isVisible() && mainContainer.isVisible())
            middleDivider.visible() else middleDivider.gone()
        if (dateText.isVisible() && topText.isVisible() && mainContainer.isGone())
            bottomDivider.visible() else bottomDivider.gone()
        GlideImageLoader.instance.loadImage(mContext, entity.headImg, avatarImage)
    }

    /**
     * textType 1 gets a plain notice. Other recalls get the notice plus a clickable re-edit tail
     * that calls reEdit with this entity.
     */
    private fun showRecalledText(tipsText: TextView, c: ChatMessageEntity) {
        if (c.textType == 1) {
            tipsText.text = "你撤回了一条消息"
        } else {
            val spannableString = SpannableStringBuilder()
            spannableString.append("你撤回了一条消息" + " 重新编辑")
            // The span covers the last five characters, which is the space plus the four-character
            // re-edit label. For the full 13-character text that is indexes 8 to 13.
            spannableString.setSpan(object : ClickableSpan() {
                override fun onClick(view: View) {
                    reEdit(c)
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.isUnderlineText = false
                    ds.color = ContextCompat.getColor(mContext, R.color.color_5B61FF)
                }
            }, spannableString.length - 5,
                spannableString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            // LinkMovementMethod is what makes the ClickableSpan respond to taps.
            tipsText.movementMethod = LinkMovementMethod.getInstance()
            tipsText.visible()
            tipsText.text = spannableString
        }
    }

    /**
     * Makes the trailing linkText part of text clickable. It assumes text ends with linkText.
     * Example: for a tip ending in "关注" (length 2), the span covers the last two characters.
     */
    private fun setClickableTip(
        entity: ChatMessageEntity,
        text: String, topText: TextView, type: Int, linkText: String
    ) {
        val spannableString = SpannableStringBuilder()
        spannableString.append(text)
        spannableString.setSpan(
            FollowClickSpan(type, this, entity), spannableString.length - linkText.length,
            spannableString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        topText.movementMethod = LinkMovementMethod.getInstance()
        topText.visible()
        topText.text = spannableString
    }

    /**
     * Restyles the URL spans already in the TextView with colorRes and routes every click through
     * the handler below.
     */
    private fun linkifyText(textView: TextView, colorRes: Int) {
        ClickURLSpan.stripUnderline(
            textView, colorRes,
            object : ClickURLSpan.LinkClickListener {
                override fun onClick(url: String) {
                    // URLs that TextFormatter.isInsideNetwork accepts go straight to
                    // UrlInterceptRuleUtils. Others must pass the web confirmation dialog before
                    // the browser opens.
                    if (TextFormatter.isInsideNetwork(url)) {
                        UrlInterceptRuleUtils.instance.transferUrlIntent(mContext, url)
                    } else {
                        ChatTipsDialogUtils.instance.webTipsDialog(mContext, url, fragmentManager) {
                            BrowserActivity.startBrowser(url, mContext)
                        }
                    }
                }
            }
        )
    }

    /**
     * State 0 hides both views, 1 shows the progress animation, and 2 shows the failure icon. Any
     * other state leaves both untouched, which notifyImageState relies on for states 3 and 4.
     */
    private fun updateSendState(state: Int, imgView: ImageView, sendPb: LottieAnimationView) {
        when (state) {
            0 -> {
                imgView.gone()
                sendPb.gone()
            }
            1 -> {
                imgView.gone()
                sendPb.visible()
            }
            2 -> {
                imgView.visible()
                sendPb.gone()
            }
            else -> {
            }
        }
    }
}
