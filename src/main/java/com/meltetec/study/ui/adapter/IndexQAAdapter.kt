/*
 * Feeds a RecyclerView with question-and-answer rows, optionally preceded by one header row built
 * from a VIP tab and an invite tab. The header exists whenever either tab entity is set through
 * setTopBanner, and it shifts every list row down by one. Because of that shift, each item lookup
 * subtracts one from the adapter position before indexing itemList. The header holder switches
 * between two sort tabs with a sliding indicator and reports the chosen tab through
 * OnToggleListener. Item holders open browser pages or profiles on click and pass like taps to
 * ItemActionListener, and a partial rebind with a QAItemEntity payload refreshes only the like
 * count and its colour.
 */
package com.meltetec.study.ui.adapter

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Typeface
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.lorsavan.support.img.gilde.GlideImageLoader
import com.lorsavan.support.util.DisplayUtils
import com.lorsavan.support.util.TextFormatter
import com.meltetec.study.R
import com.meltetec.study.binding.CircleAvatarCardBinding
import com.meltetec.study.binding.ItemDetailBinding
import com.meltetec.study.binding.ProfileStripBinding
import com.meltetec.study.binding.ThreeSectionItemBinding
import com.meltetec.study.entity.UserInfo
import com.meltetec.study.entity.index.QAItemEntity
import com.meltetec.study.entity.index.QAItemTabEntity
import com.meltetec.study.listener.ItemActionListener
import com.meltetec.study.ui.BrowserActivity
import com.meltetec.study.ui.others.PersonHomePageActivity
import com.meltetec.study.ui.qa.QuestionAnswersActivity
import com.meltetec.study.util.UrlInterceptRuleUtils
import com.meltetec.study.util.clickWithTrigger
import com.meltetec.study.util.gone
import com.meltetec.study.util.visible

/**
 * context is used for colours, image loading and launching activities; itemList is indexed
 * directly at both bind time and click time, so its contents must match what the adapter was last
 * notified about.
 */
class IndexQAAdapter(private var context: Context, private val itemList: List<QAItemEntity>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val viewTypeItem = 0
    private val viewTypeBanner = 1
    /**
     * When both tab entities are null there is no header row; setTopBanner is the only place
     * either one changes.
     */
    private var vipTabEntity: QAItemTabEntity? = null
    private var inviteTabEntity: QAItemTabEntity? = null

    fun getVipTabEntity() = vipTabEntity
    fun getInviteTabEntity() = inviteTabEntity

    private var onItemListener: ItemActionListener? = null
    private var onToggleListener: OnToggleListener? = null

    fun setOnItemListener(listener: ItemActionListener?) {
        onItemListener = listener
    }

    fun setOnToggleListener(listener: OnToggleListener) {
        onToggleListener = listener
    }

    /**
     * 是否有顶部 banner
     * [vipTabEntity]，[inviteTabEntity]二者有一个或全部都有
     */
    fun hasTopBanner(): Boolean =
        vipTabEntity != null || inviteTabEntity != null

    /**
     * Example: 5 items with only the invite tab set give 6 rows, with the header at 0 and the
     * items at positions 1 to 5.
     */
    override fun getItemCount(): Int {
        return if (vipTabEntity == null && inviteTabEntity == null) {
            itemList.size
        } else {
            itemList.size + 1
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Only position 0 can be the header, and only while at least one tab entity is set.
        if (position == 0 && hasTopBanner()) {
            return viewTypeBanner
        }
        return viewTypeItem
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewType = getItemViewType(position)
        if (viewType == viewTypeBanner) {
            val mTopHolder = holder as TopBannerHolder
            mTopHolder.setData()
        } else if (viewType == viewTypeItem) {
            val mItemHolder = holder as QAHolder
            mItemHolder.setData(position)
        }
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // Empty payloads and the header row get a full rebind. Otherwise only the first payload is
        // read, and a payload that is not a QAItemEntity becomes null, which updateZan ignores.
        if (payloads.isEmpty() || getItemViewType(position) != viewTypeItem) {
            onBindViewHolder(holder, position)
        } else {
            val qaHolder = holder as QAHolder
            qaHolder.updateZan(payloads[0] as? QAItemEntity)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == viewTypeBanner) {
            val binding = ItemDetailBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            TopBannerHolder(binding)
        } else {
            val binding = ProfileStripBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            QAHolder(binding)
        }
    }

    inner class TopBannerHolder(private val binding: ItemDetailBinding) : RecyclerView.ViewHolder(binding.root) {
        /**
         * 1 stands for btnBestNew and 2 for btnBestHot; these are also the values handed to
         * onToggle.
         */
        private var selectedTab = 1 // 默认选中 btnBestNew
        /**
         * Each animator is built on the first slide in its direction and then reused for every
         * later slide.
         */
        private var inAnimator: ObjectAnimator? = null
        private var outAnimator: ObjectAnimator? = null

        init {
            binding.btnBestNew.setOnClickListener {
                onBestNewClick()
            }

            binding.btnBestHot.setOnClickListener {
                onBestHotClick()
            }

            binding.layoutBody.setOnClickListener {
                onQaEntryClick()
            }
        }

        private fun onQaEntryClick() {
            QuestionAnswersActivity.launchActivity(context)
        }

        private fun onBestNewClick() {
            switchTab(binding.btnBestNew, binding.btnBestHot, binding.viewBg, 1)
        }

        private fun onBestHotClick() {
            switchTab(binding.btnBestNew, binding.btnBestHot, binding.viewBg, 2)
        }

        /**
         * prevTv is always btnBestNew and currentTv is always btnBestHot, whichever button was
         * tapped; the old selectedTab decides which one turns bold 333333 and which turns plain
         * 666666. Tapping the tab that is already selected returns before any animation or
         * callback.
         */
        private fun switchTab(
            prevTv: TextView,
            currentTv: TextView,
            divider: View,
            newTab: Int
        ) {
            if (selectedTab == newTab) return

            // Leaving tab 2 means returning to tab 1, so the indicator slides back to translation
            // 0 and btnBestNew becomes bold.
            if (selectedTab == 2) {
                slideIn(divider)
                prevTv.setTextColor(ContextCompat.getColor(context, R.color.color_333333))
                prevTv.typeface = Typeface.DEFAULT_BOLD
                currentTv.setTextColor(ContextCompat.getColor(context, R.color.color_666666))
                currentTv.typeface = Typeface.DEFAULT
            } else {
                slideOut(divider)
                currentTv.setTextColor(ContextCompat.getColor(context, R.color.color_333333))
                currentTv.typeface = Typeface.DEFAULT_BOLD
                prevTv.setTextColor(ContextCompat.getColor(context, R.color.color_666666))
                prevTv.typeface = Typeface.DEFAULT
            }
            selectedTab = newTab
            onToggleListener?.onToggle(selectedTab)
        }

        private fun slideOut(divider: View) {
            // The slide distance is the divider width at the first call; the cached animator keeps
            // that distance even if the width changes later.
            val width = divider.width.toFloat()
            if (outAnimator == null) {
                outAnimator = ObjectAnimator.ofFloat(divider, "translationX", 0f, width)
            }
            outAnimator?.start()
        }

        private fun slideIn(divider: View) {
            val width = divider.width.toFloat()
            if (inAnimator == null) {
                inAnimator = ObjectAnimator.ofFloat(divider, "translationX", width, 0f)
            }
            inAnimator?.start()
        }

        @SuppressLint("SetTextI18n")
        fun setData() {
            // The VIP block is hidden when vipTabEntity is null. The invite fields are filled only
            // when inviteTabEntity is set; otherwise they keep whatever text they already had.
            vipTabEntity?.let {
                visible(binding.qaVipTab)
                visible(binding.qaVipLine)
                if (it.topTitle.isNotEmpty()) {
                    binding.statusView.setText(it.topTitle)
                } else {
                    binding.statusView.setText("")
                }

                if (it.title.isNotEmpty()) {
                    binding.priceView.setText(it.title)
                } else {
                    binding.priceView.setText("")
                }

                if (it.bottom.isNotEmpty()) {
                    binding.dateView.setText(it.bottom)
                } else {
                    binding.dateView.setText("")
                }
                // The click listener is attached again on each bind. onVipTabClick reads
                // vipTabEntity when the click happens, so its url is taken from the latest
                // setTopBanner value and does nothing when that value is null.
                binding.qaVipTab.setOnClickListener {
                    onVipTabClick()
                }
            } ?: run {
                gone(binding.qaVipTab)
                gone(binding.qaVipLine)
            }

            inviteTabEntity?.let {
                if (it.topTitle.isNotEmpty()) {
                    binding.countView.setText(it.topTitle)
                } else {
                    binding.countView.setText("")
                }

                if (it.title.isNotEmpty()) {
                    binding.valueView.setText(it.title)
                } else {
                    binding.valueView.setText("")
                }

                if (it.bottom.isNotEmpty()) {
                    binding.labelView.setText(it.bottom)
                } else {
                    binding.labelView.setText("")
                }
            }
        }

        private fun onVipTabClick() {
            vipTabEntity?.url?.let {
                BrowserActivity.Launcher.startBrowser(it, context)
            }
        }
    }

    private inner class QAHolder(private val binding: ProfileStripBinding) :
        RecyclerView.ViewHolder(binding.root) {
        /**
         * Both extra bindings look up their views under the same root as binding, so all three
         * share one row view.
         */
        private val headBinding = CircleAvatarCardBinding.bind(binding.root)
        val bottomBinding = ThreeSectionItemBinding.bind(binding.root)

        /**
         * The like area and the comment area get larger touch targets, by 15 and 20 in the units
         * DisplayUtils uses.
         */
        init {
            //设置触摸事件
            DisplayUtils.expendTouchArea(bottomBinding.zanFrameLayout, 15)
            DisplayUtils.expendTouchArea(bottomBinding.centerPanel, 20)

            // 设置item
            binding.container.setOnClickListener(View.OnClickListener { view ->
                openDetails(this@IndexQAAdapter, this, view)
            })
            // 设置item
            binding.root.setOnClickListener { view ->
                openReplyDetails(this@IndexQAAdapter, this, view)
            }

            // The listener is told about the tap first, with the list index. The Lottie animation
            // then plays only for a logged-in user who is not the item's author; otherwise the
            // icon is left unchanged here.
            bottomBinding.zanFrameLayout.clickWithTrigger {
                val index = getItemRealPosition()
                val userInfo = UserInfo.getUserInfo()
                val onItemListener = onItemListener
                onItemListener?.onZan(index)
                val entity = itemList[index]
                if (null != userInfo) {
                    if (userInfo.uid != entity.uid) {
                        gone(bottomBinding.zanIv)
                        visible(bottomBinding.zanLottieIv)
                        bottomBinding.zanLottieIv.playAnimation()
                    }
                }
            }

            // The comment area passes replyDetailsUrl through toWdDetailsUrl, while the row-root
            // click opens replyDetailsUrl unchanged.
            bottomBinding.centerPanel.clickWithTrigger {
                val entity = itemList[getItemRealPosition()]
                BrowserActivity.Launcher.startBrowser(
                    UrlInterceptRuleUtils.instance.toWdDetailsUrl(entity.replyDetailsUrl),
                    context
                )
            }

            // The avatar, the nickname and the identity label all open the poster's home page
            // using entity.uid.
            headBinding.iconIv.clickWithTrigger {
                val entity = itemList[getItemRealPosition()]
                PersonHomePageActivity.startThis(context, entity.uid)
            }

            headBinding.subtitleText.clickWithTrigger {
                val entity = itemList[getItemRealPosition()]

                PersonHomePageActivity.startThis(context, entity.uid)
            }

            headBinding.fansTv.clickWithTrigger {
                val entity = itemList[getItemRealPosition()]

                PersonHomePageActivity.startThis(context, entity.uid)
            }
        }

        private fun openReplyDetails(
            adapter: IndexQAAdapter,
            holder: QAHolder,
            view: View
        ) {
            val entity = adapter.itemList[holder.getItemRealPosition()]
            BrowserActivity.Launcher.startBrowser(entity.replyDetailsUrl, adapter.context)
        }

        private fun openDetails(
            adapter: IndexQAAdapter,
            holder: QAHolder,
            view: View
        ) {
            val entity = adapter.itemList[holder.getItemRealPosition()]
            BrowserActivity.Launcher.startBrowser(entity.detailsUrl, adapter.context)
        }

        /**
         * Uses bindingAdapterPosition when the click happens, so the index follows moves made
         * after binding; it is a valid index only while the holder is bound. Example: with a
         * header, position 4 maps to itemList[3].
         */
        fun getItemRealPosition(): Int = if (hasTopBanner()) {
            bindingAdapterPosition - 1
        } else {
            bindingAdapterPosition
        }

        /**
         * The bind-time variant converts the position given to onBindViewHolder in the same way.
         */
        fun getItemRealPosition(itemPosition: Int): Int = if (hasTopBanner()) {
            itemPosition - 1
        } else {
            itemPosition
        }

        fun setData(itemPosition: Int) {
            val entity = itemList[getItemRealPosition(itemPosition)]
            // The badge is hidden first, so a recycled holder does not keep the previous row's
            // badge unless isVip is 1.
            gone(headBinding.vipIv)
            if (entity.isVip == 1) {
                visible(headBinding.vipIv)
            }
            GlideImageLoader.getInstance().loadImage(
                context, entity.uIdHead, headBinding.iconIv
            )
            // Null counts show as 0; for example, viewCount null and postCount 7 display "0人看过 ·
            // 7条回复".
            binding.textThree.setText(
                "${entity.viewCount ?: 0}人看过 · ${entity.postCount ?: 0}条回复"
            )
            if (!TextUtils.isEmpty(entity.nickName)) {
                headBinding.subtitleText.setText(entity.nickName)
            } else {
                headBinding.subtitleText.setText("")
            }
            if (!TextUtils.isEmpty(entity.text)) {
                binding.textOne.setText(entity.text)
            } else {
                binding.textOne.setText("")
            }
            if (!TextUtils.isEmpty(entity.wdTitle)) {
                binding.textTwo.setText(entity.wdTitle)
            } else {
                binding.textTwo.setText("")
            }
            // The identity label is hidden whenever the text is empty, and its text is cleared as
            // well.
            if (!TextUtils.isEmpty(entity.identityStatus)) {
                headBinding.fansTv.setText(entity.identityStatus)
                visible(headBinding.fansTv)
            } else {
                headBinding.fansTv.setText("")
                gone(headBinding.fansTv)
            }
            bottomBinding.leftLabel.text =
                TextFormatter.getNumOrHide(entity.hotCountOne)
            bottomBinding.centerLabel.text =
                TextFormatter.getNumOrHide(entity.plCount)
            bottomBinding.footerLabel.text =
                TextFormatter.getNumOrHide(entity.zanCount)
            // isZan equal to 1 shows the Lottie view and a blue count; any other value shows the
            // static icon with a grey count.
            if (entity.isZan == 1) {
                gone(bottomBinding.zanIv)
                visible(bottomBinding.zanLottieIv)
                bottomBinding.footerLabel.setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.color_6495ED
                    )
                )
            } else {
                visible(bottomBinding.zanIv)
                gone(bottomBinding.zanLottieIv)
                bottomBinding.zanIv.setImageResource(R.drawable.ic_icon_zan)
                bottomBinding.footerLabel.setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.color_999999
                    )
                )
            }
        }

        /**
         * Reached only through the payload overload of onBindViewHolder; the entity comes from the
         * payload, not from itemList, and a null entity changes nothing.
         */
        fun updateZan(entity: QAItemEntity?) {
            entity?.run {
                // As in setData, the count is written with TextFormatter.getNumOrHide. The icon
                // visibility is left unchanged; only the text and its colour are updated.
                bottomBinding.footerLabel.setText(TextFormatter.getNumOrHide(entity.zanCount))
                val color = if (entity.isZan == 1) R.color.color_6495ED else R.color.color_999999
                bottomBinding.footerLabel.setTextColor(
                    ContextCompat.getColor(
                        context,
                        color
                    )
                )
            }
        }
    }

    /**
     * Receives 1 when btnBestNew becomes selected and 2 when btnBestHot does.
     */
    interface OnToggleListener {
        fun onToggle(position: Int)
    }

    /**
     * No change notification is sent from here. Adding or removing a tab changes getItemCount and
     * shifts every item row, so the RecyclerView needs to be refreshed afterwards.
     */
    fun setTopBanner(vip: QAItemTabEntity?, invite: QAItemTabEntity?) {
        this.vipTabEntity = vip
        this.inviteTabEntity = invite
    }
}
