/*
 * Renders a mixed home-feed list: each IndexItemBean's type chooses a holder in
 * onCreateViewHolder, and onBindViewHolder casts that holder back and passes the bean's obejct,
 * narrowed by an is-check, to the holder's initData. Three section holders each host a nested
 * RecyclerView whose child adapter is replaced on every bind. The summary and punch cards wire
 * their click handlers once in init and look the bound data up again when tapped. Tab switches are
 * posted as ChangeTabEvent, like and punch taps go to listeners set through the setters, and a
 * bind payload lets a summary card refresh only its like count.
 */
package com.meltetec.study.ui.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorsavan.support.util.dip2px
import com.lorsavan.support.img.gilde.GlideImageLoader
import com.lorsavan.support.util.EventBusHelper
import com.lorsavan.support.util.TextFormatter
import com.lorsavan.support.util.DisplayUtils
import com.lorsavan.support.util.getPunchTopic
import com.meltetec.study.R
import com.meltetec.study.binding.ProfileCardBinding
import com.meltetec.study.binding.ThreeSectionItemBinding
import com.meltetec.study.binding.CircleAvatarCardBinding
import com.meltetec.study.entity.UserInfo
import com.meltetec.study.entity.index.AudioBookEntity
import com.meltetec.study.entity.index.CourseItemEntity
import com.meltetec.study.entity.index.IndexInfoEntity
import com.meltetec.study.entity.index.IndexItemBean
import com.meltetec.study.entity.index.IndexItemStatus
import com.meltetec.study.entity.index.IndexPunchEntity
import com.meltetec.study.entity.index.LiveItemEntity
import com.meltetec.study.entity.msgevent.ChangeTabEvent
import com.meltetec.study.listener.ItemActionListener
import com.meltetec.study.ui.BrowserActivity
import com.meltetec.study.ui.others.PersonHomePageActivity
import com.meltetec.study.util.DrawableFactory
import com.meltetec.study.util.UrlInterceptRuleUtils
import com.meltetec.study.util.clickWithTrigger
import com.meltetec.study.util.gone
import com.meltetec.study.util.invisible
import com.meltetec.study.util.visible
import com.meltetec.study.widget.GridSpacingDecoration
import org.greenrobot.eventbus.EventBus

/**
 * The adapter reads items but never changes it, so callers must notify it themselves after
 * changing the list. The context is also used to build layout managers, decorations and child
 * adapters inside the holders.
 */
class IndexHotAdapter(internal val context: Context, internal val items: List<IndexItemBean>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Receives like taps from summary cards, keyed by adapter position. While it is null, a tap
     * still plays the like animation for a logged-in user but reports nothing.
     */
    private var itemListener: ItemActionListener? = null

    /**
     * Receives punch-card taps, except taps on a card whose status is 1.
     */
    private var punchListener: PunchListener? = null

    /**
     * Read when the audio-book header is tapped, not when the holder is created, so a later
     * setHotBookUrl call still changes where that header leads.
     */
    private var bookUrl: String? = null

    fun setHotBookUrl(url: String?) {
        bookUrl = url
    }

    fun setOnItemListener(listener: ItemActionListener?) {
        itemListener = listener
    }

    fun setOnPunchListener(listener: PunchListener?) {
        punchListener = listener
    }

    /**
     * items is declared non-null, so this returns items.size; an empty list gives 0 rows.
     */
    override fun getItemCount() = if (items.isNullOrEmpty()) 0 else items.size

    /**
     * The id is derived from the position, so an item that moves to a new position also gets a new
     * id.
     */
    override fun getItemId(position: Int) = position.toLong()

    /**
     * The raw type stored on the bean is used directly as the view type. Both onCreateViewHolder
     * and onBindViewHolder branch on the same values, so the two mappings must stay in step or the
     * holder casts below will throw.
     */
    override fun getItemViewType(position: Int): Int {
        return items[position].type
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val itemBean = items[position]
        when (getItemViewType(position)) {
            // For the three list sections, a payload that is not a MutableList becomes null, and
            // the holder then keeps whatever child adapter it already had.
            100121 -> {
                val liveHolder = holder as LiveHolder
                val obejct = itemBean.obejct
                liveHolder.initData(
                    if (obejct is MutableList<*>) obejct as List<LiveItemEntity> else null
                )
            }
            100122 -> {
                val courseHolder = holder as CourseHolder
                val obejct = itemBean.obejct
                courseHolder.initData(
                    if (obejct is MutableList<*>) obejct as List<CourseItemEntity> else null
                )
            }
            100123 -> {
                val audioBookHolder = holder as AudioBookHolder
                val obejct = itemBean.obejct
                audioBookHolder.initData(
                    if (obejct is MutableList<*>) obejct as List<AudioBookEntity> else null
                )
            }
            // The punch and summary payloads are type-checked, so a mismatched object reaches
            // initData as null and the bind changes nothing.
            IndexItemBean.INDEX_PUNCH_TYPE -> {
                val punchHolder = holder as PunchHolder
                val bean = itemBean.obejct
                punchHolder.initData(if (bean is IndexPunchEntity) bean else null)
            }
            IndexItemBean.INDEX_SUMMARY_TYPE -> {
                val itemHolder = holder as SummaryHolder
                val bean = itemBean.obejct
                itemHolder.initData(if (bean is IndexInfoEntity) bean else null)
            }
        }
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // Only summary rows use payloads. An empty payload list or any other row type falls back
        // to a full rebind.
        if (payloads.isNullOrEmpty() || getItemViewType(position) != IndexItemBean.INDEX_SUMMARY_TYPE) {
            onBindViewHolder(holder, position)
        } else {
            // Only the first payload is read. If it is not an IndexInfoEntity, updateZan receives
            // null and the row stays unchanged.
            val itemHolder = holder as SummaryHolder
            val o = payloads[0]
            itemHolder.updateZan(if (o is IndexInfoEntity) o else null)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            // The live, course and audio-book sections inflate the same layout; only the holder
            // class differs, and each holder sets its own title and layout manager.
            100121 -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.content_index_hot_item, parent, false)
                LiveHolder(view)
            }
            100122 -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.content_index_hot_item, parent, false)
                CourseHolder(view)
            }
            100123 -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.content_index_hot_item, parent, false)
                AudioBookHolder(view)
            }
            // Type 100124 gets a static title row. onBindViewHolder has no branch for this type,
            // so nothing is bound to it.
            100124 -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.content_hot_title, parent, false)
                TitleHolder(view)
            }
            IndexItemBean.INDEX_SUMMARY_TYPE -> {
                val itemBinding =
                    ProfileCardBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                SummaryHolder(itemBinding)
            }
            IndexItemBean.INDEX_PUNCH_TYPE -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.content_punch_item_view, parent, false)
                PunchHolder(view)
            }
            else -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.content_no_more_layout, parent, false)
                NoMoreHolder(view)
            }
        }
    }

    // 热门课程
    inner class CourseHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val styleTitleLayout: RelativeLayout = itemView.findViewById(R.id.head_rl)
        val styleRv: RecyclerView = itemView.findViewById(R.id.recycler_view)
        /**
         * Each holder creates its own layout manager, because a RecyclerView cannot share one with
         * another view.
         */
        val styleNameTv: TextView = itemView.findViewById(R.id.track_tv)
        /**
         * The span count of 2 here must match the 2 given to GridSpacingDecoration.
         */
        val layoutManager = GridLayoutManager(context, 2)

        /**
         * The decoration is added here rather than in initData so that it is attached once per
         * holder and does not stack up each time a recycled holder is bound again.
         */
        init {
            styleNameTv.text = "热门课程"
            val dis = context.dip2px(16F)
            styleRv.setPadding(dis, 0, dis, 0)
            styleRv.layoutManager = layoutManager
            styleRv.isNestedScrollingEnabled = false
            styleRv.addItemDecoration(
                GridSpacingDecoration(
                    2,
                    context.dip2px(10f), false
                )
            )
            // Tapping the section header posts an event asking for "tab_shopping_mall" inside
            // "tab_two". The click itself does not switch tabs.
            styleTitleLayout.setOnClickListener { v -> postShoppingTabEvent(v) }
        }

        private fun postShoppingTabEvent(v: View) {
            EventBus.getDefault().post(
                ChangeTabEvent(
                    "tab_two",
                    "tab_shopping_mall"
                )
            )
        }

        /**
         * Each bind creates a new child adapter for the given list. A null list leaves the
         * previous adapter in place, so a recycled holder would keep showing its old rows.
         */
        fun initData(list: List<CourseItemEntity>?) {
            if (list != null) {
                styleRv.adapter = IndexHotCourseItemAdapter(context, list)
            }
        }
    }

    // 热门直播
    inner class LiveHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val styleTitleLayout: RelativeLayout = itemView.findViewById(R.id.head_rl)
        val styleRv: RecyclerView = itemView.findViewById(R.id.recycler_view)
        val styleNameTv: TextView = itemView.findViewById(R.id.track_tv)
        val layoutManager = GridLayoutManager(context, 2)

        /**
         * Uses the same two-column setup as the course section, with 16dp side padding and a 10dp
         * gap passed to GridSpacingDecoration.
         */
        init {
            val dis = context.dip2px(16F)
            styleRv.setPadding(dis, 0, dis, 0)
            styleNameTv.text = "热门直播"
            styleRv.isNestedScrollingEnabled = false
            styleRv.layoutManager = layoutManager
            styleRv.addItemDecoration(
                GridSpacingDecoration(
                    2, context.dip2px(
                        10f
                    ), false
                )
            )
            // Tapping the header posts a "tab_live" request inside "tab_two".
            styleTitleLayout.setOnClickListener { v -> postLiveTabEvent(v) }
        }

        private fun postLiveTabEvent(v: View) {
            EventBus.getDefault().post(
                ChangeTabEvent(
                    "tab_two",
                    "tab_live"
                )
            )
        }

        /**
         * The list is copied into a new MutableList before it is handed to the child adapter, so
         * the adapter never holds the bean's own list.
         */
        fun initData(list: List<LiveItemEntity>?) {
            if (list != null) {
                styleRv.adapter = IndexHotLiveItemAdapter(context, list.toMutableList())
            }
        }
    }

    // 热门听书
    inner class AudioBookHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val styleTitleLayout: RelativeLayout = itemView.findViewById(R.id.head_rl)
        val styleRv: RecyclerView = itemView.findViewById(R.id.recycler_view)
        val styleNameTv: TextView = itemView.findViewById(R.id.track_tv)
        /**
         * Unlike the two grid sections, audio books use a single vertical column and no spacing
         * decoration.
         */
        val layoutManager = LinearLayoutManager(context)

        init {
            styleNameTv.text = "热门听书"
            // Adds 18dp of top padding to the title only in this section.
            styleNameTv.setPadding(0, context.dip2px(18f), 0, 0)
            styleRv.layoutManager = layoutManager
            styleRv.isNestedScrollingEnabled = false
            // Opens the browser with bookUrl as it is at the moment of the tap, which may still be
            // null if setHotBookUrl was never called.
            styleTitleLayout.setOnClickListener { BrowserActivity.startBrowser(bookUrl, context) }
        }

        /**
         * Like the other section holders, a null list leaves the existing child adapter in place.
         */
        fun initData(list: List<AudioBookEntity>?) {
            if (list != null) {
                styleRv.adapter = IndexHotAudioBookItemAdapter(context, (list))
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    inner class SummaryHolder(private val binding: ProfileCardBinding) :
        RecyclerView.ViewHolder(binding.root) {
        /**
         * The span count of 3 must match the 3 given to GridSpacingDecoration below.
         */
        val layoutManager: GridLayoutManager = GridLayoutManager(context, 3)

        /**
         * The bottom bar and header are separate bindings, bound from views found inside the
         * card's root by id, because ProfileCardBinding is used here only for its own direct
         * views.
         */
        internal val bottomBinding: ThreeSectionItemBinding = ThreeSectionItemBinding.bind(binding.root.findViewById(R.id.bottom_layout))

        private val headBinding: CircleAvatarCardBinding = CircleAvatarCardBinding.bind(binding.root.findViewById(R.id.header_layout))

        /**
         * Every listener below finds its bean through bindingAdapterPosition at click time. During
         * layout changes that position is NO_POSITION (-1), getOrNull then returns null, and the
         * click does nothing.
         */
        init {
            layoutManager.orientation = RecyclerView.VERTICAL
            binding.imgRv.layoutManager = layoutManager
            binding.imgRv.addItemDecoration(
                GridSpacingDecoration(
                    3, context.dip2px(
                        5f
                    ), false
                )
            )

            // Touches on the image grid are forwarded to the card view, so tapping an image works
            // like tapping the card and opens the entry's openurl. The listener returns whatever
            // the card's onTouchEvent returns.
            binding.imgRv.setOnTouchListener { _, event -> itemView.onTouchEvent(event) }

            // This card always shows the like frame and hides the collect icon; initData later
            // controls only the visibility of zanLayout.
            bottomBinding.zanFrameLayout.visible()
            bottomBinding.collectIv.gone()

            itemView.setOnClickListener {
                val obejct = items.getOrNull(bindingAdapterPosition)?.obejct
                val bean = obejct as? IndexInfoEntity
                if (bean != null) {
                    BrowserActivity.startBrowser(bean.openurl, context)
                }
            }

            // The avatar and the nickname both open the author's home page using the bean's uid.
            headBinding.iconIv.clickWithTrigger {
                val obejct = items.getOrNull(bindingAdapterPosition)?.obejct
                (obejct as? IndexInfoEntity)?.apply {
                    PersonHomePageActivity.startThis(context, uid)
                }
            }
            headBinding.subtitleText.clickWithTrigger {
                val obejct = items.getOrNull(bindingAdapterPosition)?.obejct
                (obejct as? IndexInfoEntity)?.apply {
                    PersonHomePageActivity.startThis(context, uid)
                }
            }

            // The center panel chooses its URL by type. TYPE_SM goes through getSummaryUrl with
            // comment id 0, TYPE_QA goes through getQaUrl, and any other type opens openurl
            // unchanged.
            bottomBinding.centerPanel.setOnClickListener {
                val obejct = items.getOrNull(bindingAdapterPosition)?.obejct
                val bean = obejct as? IndexInfoEntity
                if (bean != null) {
                    if (bean.type == IndexItemStatus.TYPE_SM.value) {
                        BrowserActivity.startBrowser(
                            UrlInterceptRuleUtils.getInstance().getSummaryUrl(bean.openurl, 0),
                            context
                        )
                    } else if (bean.type == IndexItemStatus.TYPE_QA.value) {
                        BrowserActivity.startBrowser(
                            UrlInterceptRuleUtils.getInstance().getQaUrl(bean.openurl),
                            context
                        )
                    } else {
                        BrowserActivity.startBrowser(bean.openurl, context)
                    }
                }
            }

            // Opens the summary URL scrolled to the best comment. If a bean has no replyEntity the
            // id stays 0, although initData hides this layout in that case anyway.
            binding.discussLayout.setOnClickListener {
                val obejct = items.getOrNull(bindingAdapterPosition)?.obejct
                val bean = obejct as? IndexInfoEntity
                if (bean != null) {
                    val bestcomment = bean.replyEntity
                    var bestcommentid = 0
                    if (bestcomment != null) {
                        bestcommentid = bestcomment.id
                    }
                    BrowserActivity.startBrowser(
                        UrlInterceptRuleUtils.getInstance().getSummaryUrl(bean.openurl, bestcommentid),
                        context
                    )
                }
            }

            // Enlarges the tap areas of the comment block by 10 and of the like button by 20, in
            // the units DisplayUtils.expendTouchArea uses, without changing the layout.
            DisplayUtils.expendTouchArea(binding.discussLayout, 10)
            DisplayUtils.expendTouchArea(bottomBinding.zanFrameLayout, 20)
            // 点赞按钮
            bottomBinding.zanFrameLayout.clickWithTrigger {
                // The listener is told first. The icon then switches to the Lottie animation only
                // for a logged-in user, which gives immediate feedback. The count itself changes
                // only when a payload bind calls updateZan.
                itemListener?.onZan(bindingAdapterPosition)
                if (UserInfo.isLogin()) {
                    bottomBinding.zanIv.gone()
                    bottomBinding.zanLottieIv.visible()
                    bottomBinding.zanLottieIv.playAnimation()
                }
            }
        }

        @SuppressLint("SetTextI18n")
        fun initData(bean: IndexInfoEntity?) {
            if (bean != null) {
                val photos = bean.pics
                // No pictures hides the grid entirely. Otherwise a new ImageStripAdapter is
                // created on every bind.
                if (photos == null || photos.isEmpty()) {
                    binding.imgRv.gone()
                } else {
                    binding.imgRv.visible()
                    binding.imgRv.adapter = ImageStripAdapter(context, photos)
                }

                // Hidden first and then shown only when isVip is 1, so a recycled card never keeps
                // a VIP badge from an earlier bean.
                headBinding.vipIv.gone()
                if (bean.isVip == 1) {
                    headBinding.vipIv.visible()
                }

                // 头像
                GlideImageLoader.getInstance()
                    .loadImage(context, bean.avatarUrl, headBinding.iconIv)
                // 昵称
                if (!TextUtils.isEmpty(bean.nickname)) {
                    headBinding.subtitleText.text = (bean.nickname)
                } else {
                    headBinding.subtitleText.text = ("")
                }
                // 说明信息
                if (!TextUtils.isEmpty(bean.smCert?.name)) {
                    headBinding.fansTv.text = (bean.smCert?.name)
                    headBinding.fansTv.visible()
                } else {
                    headBinding.fansTv.text = ("")
                    headBinding.fansTv.gone()
                }
                // 标题
                if (!TextUtils.isEmpty(bean.subject)) {
                    binding.titleTv.text = (bean.subject)
                    binding.titleTv.visible()
                } else {
                    binding.titleTv.text = ("")
                    binding.titleTv.gone()
                }
                // 内容
                if (!TextUtils.isEmpty(bean.desc)) {
                    binding.contentTv.text = (bean.desc)
                    binding.contentTv.visible()
                } else {
                    binding.contentTv.text = ("")
                    binding.contentTv.gone()
                }
                // 点赞数量、浏览数量、回复数量
                bottomBinding.leftLabel.text = TextFormatter.getNumOrHide(bean.viewnum)
                bottomBinding.centerLabel.text = TextFormatter.getNumOrHide(bean.repliesnum)
                bottomBinding.footerLabel.text = TextFormatter.getNumOrHide(bean.agreenum)

                val bestcomment = bean.replyEntity

                if (bestcomment == null) {
                    binding.discussLayout.gone()
                } else {
                    binding.discussLayout.visible()
                    // The like count is shown with the suffix 赞, for example a zan of 12 shows as
                    // "12赞".
                    binding.countText.text = (bestcomment.zan.toString() + "赞")
                    if (!TextUtils.isEmpty(bestcomment.nickname)) {
                        binding.nameText.text = (bestcomment.nickname)
                    } else {
                        binding.nameText.text = ("")
                    }
                    if (!TextUtils.isEmpty(bestcomment.text)) {
                        binding.timeText.text = (bestcomment.text)
                    } else {
                        binding.timeText.text = ("")
                    }
                }

                // For Q&A entries the like area is made invisible rather than gone, so it keeps
                // its space and the other counts do not shift.
                if (bean.type == IndexItemStatus.TYPE_QA.value) {
                    bottomBinding.zanLayout.invisible()
                } else {
                    bottomBinding.zanLayout.visible()
                }

                // A liked entry shows the Lottie view instead of the static icon. The static
                // icon's image is reset only on the unliked branch.
                if (bean.isUserZan == 1) {
                    bottomBinding.zanIv.gone()
                    bottomBinding.zanLottieIv.visible()
                } else {
                    bottomBinding.zanIv.visible()
                    bottomBinding.zanLottieIv.gone()
                    bottomBinding.zanIv.setImageResource(R.mipmap.icon_like_69x69)
                }
                // The like count uses color_d8d8d8 when the user has liked the entry and
                // color_999999 when not; updateZan applies the same rule.
                bottomBinding.footerLabel.setTextColor(
                    ContextCompat.getColor(
                        context,
                        if (bean.isUserZan == 1) R.color.color_d8d8d8 else R.color.color_999999
                    )
                )
            }
        }

        /**
         * Called only from the payload bind. It refreshes the like count and its color but leaves
         * the icon and Lottie views as the click handler set them.
         */
        fun updateZan(bean: IndexInfoEntity?) {
            if (bean != null) {
                bottomBinding.footerLabel.text = TextFormatter.getNumOrHide(bean.agreenum)
                bottomBinding.footerLabel.setTextColor(
                    ContextCompat.getColor(
                        context,
                        if (bean.isUserZan == 1) R.color.color_d8d8d8 else R.color.color_999999
                    )
                )
            }
        }
    }

    /**
     * Has no fields or bind logic; the row shows only what its layout contains.
     */
    inner class TitleHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    // 数据显示完 显示的提示语
    inner class NoMoreHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val noMoreTv: TextView = itemView.findViewById(R.id.tv)

        init {
            noMoreTv.text = TextFormatter.endColorSpannable(
                "没有更多了，",
                "去推荐区看看吧~",
                ContextCompat.getColor(context, R.color.color_f65050)
            )
            // Tapping anywhere on the end row asks for "tab_recom" inside "tab_index", using
            // EventBusHelper rather than posting to EventBus directly.
            itemView.setOnClickListener { view -> openRecommendTab(view) }
        }

        private fun openRecommendTab(view: View) {
            EventBusHelper.sendEvent(ChangeTabEvent("tab_index", "tab_recom"))
        }
    }

    inner class PunchHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val punchRv: RecyclerView = itemView.findViewById(R.id.punch_person_rv)
        /**
         * The third argument is reverseLayout = true, so position 0 is laid out at the end of the
         * row; initData reverses the avatar list to suit this.
         */
        val layoutManager: LinearLayoutManager =
            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, true)

        val studyNumTv: TextView = itemView.findViewById(R.id.study_num_tv)
        val punchDateTv: TextView = itemView.findViewById(R.id.punch_date_tv)
        val punchTitleTv: TextView = itemView.findViewById(R.id.punch_title_tv)
        val punchContentTv: TextView = itemView.findViewById(R.id.punch_content_tv)
        val punchBtnTv: TextView = itemView.findViewById(R.id.punch_btn_tv)
        val punchShareNumTv: TextView = itemView.findViewById(R.id.punch_share_num)

        init {
            punchRv.layoutManager = layoutManager
            // The listener reads the bean from the view's tag, which initData sets, so it stays
            // correct after the holder is recycled.
            itemView.setOnClickListener { onPunchClick(it) }

        }

        private fun onPunchClick(view: View) {
            // If the card was never bound with a non-null bean, the tag is not an
            // IndexPunchEntity. The status is then null, so the listener is still called, but with
            // null.
            val punchEntity = view.tag as? IndexPunchEntity
            val status = punchEntity?.status
            // Status 1 is the "未开卡" state set in initData, and taps on it never reach
            // punchListener.
            if (status == 1) {
                return
            }
            punchListener?.onPunch(punchEntity)
        }

        fun initData(bean: IndexPunchEntity?) {
            if (bean != null) {
                // Storing the bean on itemView is what lets onPunchClick find the current bean
                // without an index lookup.
                itemView.tag = bean
                val punchIconAdapter = ItemPunchIconAdapter()
                val tempList: ArrayList<String>
                // At most the first five avatars are kept. For example, seven avatars a to g
                // become a to e, which are then reversed to e,d,c,b,a. With the reversed layout,
                // position 0 (e) sits at the end, so a left-to-right screen shows a,b,c,d,e in
                // their original order, anchored to the end of the row.
                tempList = if (bean.avatars.size > 5) {
                    ArrayList(bean.avatars.subList(0, 5))
                } else {
                    ArrayList(bean.avatars)
                }
                tempList.reverse()
                punchIconAdapter.addData(tempList)
                punchRv.adapter = punchIconAdapter
                punchShareNumTv.text = "等 ${bean.count} 位牛人分享 "
                studyNumTv.text = TextFormatter.setStartColorSpannable(
                    TextFormatter.formatPunchStudyNum(bean.signCount),
                    " 人学习",
                    ContextCompat.getColor(context, R.color.color_333333)
                )
                // Both texts are cleared first and then filled only when non-empty, so a recycled
                // card never keeps the previous subject or text.
                punchTitleTv.text = ""
                punchContentTv.text = ""
                if (!TextUtils.isEmpty(bean.text)) {
                    punchContentTv.text = bean.text
                }
                if (!TextUtils.isEmpty(bean.subject)) {
                    punchTitleTv.text = bean.subject
                }
                // The multiplication by 1000L makes the value a Long before getPunchTopic is
                // called, so a value such as 1500 becomes 1500000 without Int overflow.
                punchDateTv.text = (bean.openDate * 1000L).getPunchTopic()
                val status = bean.status

                // The label and background follow status. Status 1 gets "未开卡". Status 2 gets
                // "查看案例" if signStatus is 1, otherwise "立即打卡". Any other status gets "查看案例". The
                // drawable for each case comes from DrawableFactory.
                val punchDrawable: GradientDrawable = when (status) {
                    1 -> {
                        punchBtnTv.text = "未开卡"
                        DrawableFactory.punchTheNoClockDrawable(context)
                    }
                    2 -> {
                        if (bean.signStatus == 1) {
                            punchBtnTv.text = "查看案例"
                            DrawableFactory.punchTheSeeDrawable(context)
                        } else {
                            // 立即打卡
                            punchBtnTv.text = "立即打卡"
                            DrawableFactory.punchTheClockDrawable(context)
                        }
                    }
                    else -> {
                        // 查看案例
                        punchBtnTv.text = "查看案例"
                        DrawableFactory.punchTheSeeDrawable(context)
                    }
                }
                punchBtnTv.background = punchDrawable
            }
        }
    }

    /**
     * Implemented by the screen that owns the adapter, and passed in through setOnPunchListener.
     * The bean may be null.
     */
    interface PunchListener {
        fun onPunch(bean: IndexPunchEntity?)
    }
}
