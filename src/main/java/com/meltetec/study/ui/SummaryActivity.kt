/*
 * Shows one summary's detail page, taking the id from the intent and loading its detail over the
 * network. bindDetail spreads the detail over the shared list_page layout, the separately inflated
 * interaction bar and a web view, and copies the follow, collect, vote, like and reply-count flags
 * into fields. Click handlers read those flags to choose a request or dialog, and the request
 * callbacks write the flags back. A scroll listener swaps the top bar between title and author,
 * moves the single interaction bar between the bottom and the article, and reports recommendation
 * exposure at most once per 2-second quiet gap. Time from onResume to onPause is sent as a
 * behavior record.
 */
package com.meltetec.study.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.lorsavan.support.img.gilde.GlideImageLoader
import com.lorsavan.support.util.DisplayUtils
import com.lorsavan.support.util.LogUtils
import com.lorsavan.support.util.TextFormatter
import com.lorsavan.support.util.ToastHelper
import com.meltetec.study.MApplication
import com.meltetec.study.R
import com.meltetec.study.adapter.RecommendAdapter
import com.meltetec.study.api.ApiClient2
import com.meltetec.study.api.RequestListener
import com.meltetec.study.base.BaseBindingActivity
import com.meltetec.study.binding.ListPageBinding
import com.meltetec.study.entity.BehaviorBean
import com.meltetec.study.entity.ResultBean
import com.meltetec.study.entity.UserInfo
import com.meltetec.study.entity.comment.CommentData
import com.meltetec.study.entity.index.FollowResultBean
import com.meltetec.study.entity.summary.AdInfo
import com.meltetec.study.entity.summary.Recommend
import com.meltetec.study.entity.summary.SummaryDetailBean
import com.meltetec.study.entity.summary.SummaryFavBean
import com.meltetec.study.entity.summary.SummaryVoteBean
import com.meltetec.study.ui.comment.CommentDialog
import com.meltetec.study.ui.comment.CommentEditDialog
import com.meltetec.study.ui.comment.adapter.CommentAdapter
import com.meltetec.study.ui.live.LiveDetailsActivity
import com.meltetec.study.ui.others.PersonHomePageActivity
import com.meltetec.study.ui.share.ShareDialog
import com.meltetec.study.util.AppUtil
import com.meltetec.study.util.ExposureUtils
import com.meltetec.study.util.ListJoiner
import com.meltetec.study.util.LoginWaiter
import com.lorsavan.support.util.NetworkUtils
import com.meltetec.study.util.UrlInterceptRuleUtils
import com.meltetec.study.util.clickWithTrigger
import com.meltetec.study.util.gone
import com.meltetec.study.util.isGone
import com.meltetec.study.util.isVisible
import com.meltetec.study.util.visible
import com.meltetec.study.widget.MLoadingView
import com.meltetec.study.widget.MWebView
import com.meltetec.study.widget.dialog.RewardSheetDialog
import com.tencent.smtt.sdk.WebView
import io.reactivex.rxjava3.disposables.Disposable

/**
 * Views come through binding, except the interaction bar, which initViews inflates on its own and
 * keeps in the m-prefixed fields so it can move between two containers.
 */
class SummaryActivity :
    BaseBindingActivity<ListPageBinding>(ListPageBinding::inflate) {
    // ------------------------------------------------------------------
    // 属性：控件引用 & 运行时状态
    // ------------------------------------------------------------------
    // ---------------- 底部栏相关 ----------------
    var mBtnZan: TextView? = null
    /**
     * Its icon is swapped between the filled and empty favourite images by updateCollectState.
     */
    var mBtnCollect: ImageView? = null
    /**
     * Shows the favourite count from the detail, or the count returned by a collect request.
     */
    var mBtnCollectNum: TextView? = null
    /**
     * Opens the comment editor or the comment list, by replyCount, through handleCommentEntry.
     */
    var mBtnComment: ImageView? = null
    /**
     * Holds replyCount as text and opens the same editor or list as the comment icon.
     */
    var mBtnCommentNum: TextView? = null
    /**
     * Divider inside the interaction bar, shown only while the bar sits in the bottom container.
     */
    var mLineIneraction: View? = null
    /**
     * One view instance that is re-parented between bottomInteractionLayout and
     * contentInteractionLayout.
     */
    var mInteractionView: View? = null
    /**
     * Set to 44 dp converted to pixels in initScrollListener.
     */
    var topHeight = 0f

    // WebView容器
    private var webView: MWebView? = null

    // ---------------- 页面数据 ----------------
    private var summaryDetail: SummaryDetailBean? = null
    /**
     * Read from the "summary_id_key" extra; 0 when the extra is missing.
     */
    private var summaryId = 0
    /**
     * Stays 0 until a detail loads, so profile, reward and follow actions before that use uid 0.
     */
    private var authUid = 0
    /**
     * Timestamp for isClickIntervalPassed, which throttles recommendation exposure reports rather
     * than clicks.
     */
    private var lastClickTime: Long = 0
    /**
     * Once set true by updateZanState nothing here sets it back, so later taps on the like button
     * only toast.
     */
    private var zanDone = false
    /**
     * Picks collect (1) or uncollect (0) in onCollectClick and is flipped after each successful
     * request.
     */
    private var collected = false
    /**
     * Blocks further vote requests once true.
     */
    private var voted = false
    /**
     * Hides both follow buttons while true and keeps the scroll listener from showing the top one.
     */
    private var followed = false
    /**
     * True when the author is the logged-in user, so no follow button is ever shown for this page.
     */
    private var followedSelf = false
    /**
     * 0 sends the comment icon straight to the editor; any other value opens the comment list
     * dialog.
     */
    private var replyCount = 0

    // ---------------- 特殊链接 ----------------
    private var liveUrl = ""
    /**
     * Each of these is filled from the matching info in setBottomTipsLayout and stays empty when
     * that info is absent, in which case its click handler returns at once.
     */
    private var courseUrl = ""
    private var excerptUrl = ""
    private var zwUrl = ""

    // 派发统计
    private val behaviorList: MutableList<BehaviorBean> = mutableListOf()
    /**
     * Every entry gets one exposure record each time reportRecommendExposure passes its throttle.
     */
    private var recommendList: List<Recommend> = ArrayList()
    /**
     * Attached to every behavior record, share, comment and like call; empty when the scene config
     * has none.
     */
    private var sceneId = ""

    // 页面停留时长
    private var pageStartTime: Long = 0

    // ---------------- 顶部栏动画 ----------------
    private val titleInAnimation = TranslateAnimation(
        Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
        Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f
    )
    /**
     * Shared by both top-bar transitions; moves a view from its place down by its own height.
     */
    private val slideOutAnimation = TranslateAnimation(
        Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
        Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f
    )
    /**
     * Used only by showTopTitleAnimation; showTopNameAnimation builds a fresh fade each time.
     */
    private val fadeOutAnimation = AlphaAnimation(1f, 0f)
    /**
     * Slides a view in from one of its own heights above its place.
     */
    private val nameInAnimation = TranslateAnimation(
        Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
        Animation.RELATIVE_TO_SELF, -1f, Animation.RELATIVE_TO_SELF, 0f
    )

    // ------------------------------------------------------------------
    // 生命周期
    // ------------------------------------------------------------------
    override fun initData() {
        super.initData()
        val intent = intent
        // A missing intent or extra leaves summaryId at 0, which is still sent to the detail
        // request.
        summaryId = intent?.getIntExtra("summary_id_key", 0) ?: 0
        // Offline starts in the error state whose retry button runs initData again, so the check
        // repeats on each retry.
        if (!NetworkUtils.isNetworkConnected(this)) {
            showNetworkError()
        } else {
            binding.loadingView.loading()
            loadData()
        }
    }

    override fun initView() {
        super.initView()
        // The scroll listener and click listeners are set first; initViews then builds the
        // interaction bar and moves listView, which bindDetail later needs.
        initScrollListener()
        initListeners()
        initViews()
        // Read here rather than in a field initializer, so it reflects the config at the time the
        // view is set up.
        sceneId = MApplication.sceneConfig?.zjxq?.sceneId ?: ""
    }

    override fun onResume() {
        super.onResume()
        // The same field holds the start time while resumed and is turned into the elapsed time in
        // onPause.
        pageStartTime = System.currentTimeMillis()
    }

    override fun onPause() {
        super.onPause()
        // Resumed at 10 000 ms and paused at 12 500 ms gives 2 500 ms, so duration is 2; a visit
        // under one second gives 0 and nothing is reported.
        pageStartTime = System.currentTimeMillis() - pageStartTime
        val duration = (pageStartTime / 1000).toInt()
        if (duration > 0) {
            val behaviorBean = BehaviorBean()
            behaviorBean.itemId = summaryId.toString()
            // Item type 3 is the same type this page passes for the summary to share, comment and
            // like calls.
            behaviorBean.itemType = 3
            behaviorBean.bhvType = 7
            behaviorBean.duration = duration
            behaviorBean.sceneId = sceneId
            // Seconds since the epoch, as a string.
            behaviorBean.bhvTime = (System.currentTimeMillis() / 1000).toString()
            ExposureUtils.getInstance().exposureBehavior(mutableListOf(behaviorBean))
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The web view exists only when the detail had a content URL; the reference is cleared so
        // it is not reused.
        if (webView != null) {
            webView!!.destroyView()
        }
        webView = null
    }

    /**
     * 初始化各类事件监听
     */
    private fun initListeners() {
        binding.imageIcon.setOnClickListener { v: View ->
            this.onBackClick(
                v
            )
        }
        // 分享
        binding.arrowImage.clickWithTrigger {
            // Shares by summary id with type "3" and the scene id.
            ShareDialog.showDialog(
                this.summaryId.toString(),
                "3",
                supportFragmentManager,
                sceneId = sceneId
            )
        }
        // 点击作者头像 / 昵称
        binding.metricTwelveText.setOnClickListener { v: View ->
            this.onAvatarClick(
                v
            )
        }
        // Both the top avatar and the author name open the same author profile through authUid.
        binding.ivTopAvatar.setOnClickListener { v: View ->
            this.onNameClick(
                v
            )
        }

        // 关注操作 (顶部"关注" / 作者栏 / 正文"关注")
        binding.btnTopFollow.setOnClickListener { v: View ->
            this.onFollowTopClick(
                v
            )
        }
        // Uses authUid at click time, so it is 0 before the detail has loaded.
        binding.sectionTwoLayout.clickWithTrigger {
            PersonHomePageActivity.startThis(
                this@SummaryActivity,
                this.authUid
            )
        }
        // Opens the full comment list dialog for this summary.
        binding.btnDoMore.setOnClickListener { v: View ->
            this.onCommentBarClick(
                v
            )
        }
        // Follows the author only when not already followed.
        binding.btnTextFollow.setOnClickListener { v: View ->
            this.onFollowBtnClick(
                v
            )
        }
        // A view holds one click listener, so this replaces the one set just above; both handlers
        // follow only when not yet followed.
        binding.btnTextFollow.setOnClickListener { v: View ->
            this.onFollowTextClick(
                v
            )
        }
        // Goes through the login check before opening the reward sheet.
        binding.valueText.setOnClickListener { v: View ->
            this.onRewardClick(
                v
            )
        }
        // Opens the comment editor, but only when AppUtil.isAuthenticationPhone allows it.
        binding.titleText.setOnClickListener { v: View ->
            this.onCommentEntryClick(
                v
            )
        }

        // 打卡话题/课程笔记/摘要/投票 跳转
        binding.btnLayoutLesson.setOnClickListener { v: View ->
            this.onLessonClick(
                v
            )
        }
        // Course links go through the URL intercept rules rather than straight to the in-app
        // browser.
        binding.btnLayoutCourse.setOnClickListener { v: View ->
            this.onCourseClick(
                v
            )
        }
        binding.btnLayoutExcerpt.setOnClickListener { v: View ->
            this.onExcerptClick(
                v
            )
        }
        // Opens the zwInfo URL; the vote itself is cast from detailText below.
        binding.layoutArticleVote.setOnClickListener { v: View ->
            this.onZwClick(
                v
            )
        }
        // Sends a vote only when not yet voted and the detail carries a zwInfo id.
        binding.detailText.setOnClickListener { v: View ->
            this.onVoteClick(
                v
            )
        }

        // 评论栏当前用户头像
        GlideImageLoader.getInstance().loadCircleImage(
            this, UserInfo.getUserInfo()?.avatar_url ?: "", binding.ivCommentAvatar
        )
    }

    private fun initViews() {
        // Inflated without a parent so it can be attached to either interaction container later.
        val interactionView =
            LayoutInflater.from(this).inflate(R.layout.layout_summary_interaction, null, false)
        mInteractionView = interactionView
        mLineIneraction = interactionView.findViewById(R.id.lineInteraction)
        mBtnZan = interactionView.findViewById(R.id.btnZan)
        mBtnCollect = interactionView.findViewById(R.id.btnCollect)
        mBtnCollectNum = interactionView.findViewById(R.id.btnCollectNum)
        mBtnComment = interactionView.findViewById(R.id.btnComment)
        mBtnCommentNum = interactionView.findViewById(R.id.btnCommentNum)
        // The bar starts in the bottom container; the scroll listener may move it into the
        // article.
        binding.bottomInteractionLayout.addView(mInteractionView)
        binding.bottomInteractionLayout.visible()
        // list_page holds its list in a refresh layout above the scroll, as the questions page reads it;
        // here the recommendations follow the article in the scroll, above its comments
        (binding.listView.parent as ViewGroup).run { removeView(binding.listView); gone() }
        // The article column is the parent of the comment header metricFiveText.
        val article = binding.metricFiveText.parent as ViewGroup
        // Inserting at the header's old index puts listView there and pushes the header one place
        // down.
        article.addView(binding.listView, article.indexOfChild(binding.metricFiveText),
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        // The comment count and comment icon share handleCommentEntry, so both behave the same.
        mBtnCommentNum?.setOnClickListener {
            this.onCommentCountClick(it)
        }

        mBtnComment?.setOnClickListener {
            this.onCommentIconClick(it)
        }

        // Collect state is read from the collected field when tapped.
        mBtnCollect?.setOnClickListener {
            this.onCollectClick(it)
        }

        // Tapping like sends the summary's own like only while zanDone is false.
        mBtnZan?.setOnClickListener {
            this.onZanClick(it)
        }
    }

    /**
     * 异步加载详情数据
     */
    fun loadData() {
        // The detail request is keyed by summaryId; its result goes through bindDetail.
        ApiClient2.instance
            .summaryDetail(summaryId, object : RequestListener<ResultBean<SummaryDetailBean>>() {
                override fun onDisposable(disposable: Disposable) {
                    // Adding the disposable to the base class's mDisposable ties the request to
                    // this activity.
                    mDisposable.add(disposable)
                }

                override fun onFailure(msg: String?) {
                    // Failure switches the loading view to its failed state and shows the server
                    // message.
                    showLoadFailed()
                    ToastHelper.showText(msg)
                }

                override fun onSuccess(response: ResultBean<SummaryDetailBean>?) {
                    // The loading view is marked done before the result flag is checked, so a
                    // false result leaves an empty page with no error state.
                    showLoadSucceeded()
                    // Only a result flagged true is rendered.
                    if (response?.isResult!!) {
                        bindDetail(response.data)
                    }
                }
            })
    }

    /**
     * 将详情数据渲染到界面
     */
    private fun bindDetail(detail: SummaryDetailBean?) {
        // A null detail leaves the page as it is and summaryDetail stays null.
        if (detail == null) return
        summaryDetail = detail
        // Stored before the follow and profile logic below, which all read authUid.
        authUid = detail.authUid

        binding.metricEightText.text = detail.subject ?: ""
        binding.tvTopTitle.text = detail.subject ?: ""
        binding.metricTwelveText.text = detail.nickname ?: ""
        binding.metricSevenText.text = detail.nickname ?: ""
        GlideImageLoader.getInstance().loadCircleImage(
            this, detail.avatarver ?: "", binding.ivTopAvatar
        )
        GlideImageLoader.getInstance().loadCircleImage(
            this, detail.avatarver ?: "", binding.ivTextAvatar
        )
        // Renders as "<views> 人看过".
        binding.metricSixText.text = "${detail.viewnum} 人看过"
        // Runs before the recommendations and web view are added, since it decides which tip rows
        // are visible.
        setBottomTipsLayout(detail)
        bindRecommendList(detail.recommendList)
        initWebView(detail.contentUrl)
        // A nonzero isGuanzhu counts as followed; the uid check inside handles the author viewing
        // their own page.
        updateFollowState(detail.authUid, detail.isGuanzhu != 0)
        updateCollectState(
            detail.isCollect != 0, detail.favCount
        )
        // Sets the like state, like count and replyCount, which handleCommentEntry reads later.
        bindCountInfo(detail)
        showAdInfo(detail.adInfo)
        // Uses the same replyList that replyToComment indexes, so adapter positions line up with
        // it.
        bindReplyList(detail)
        // The header shows the raw replyCount, which may read "null" when the count is missing.
        binding.metricFiveText.text = "评论  " + detail.replyCount
    }

    /**
     * 打卡话题/课程笔记/摘要和点评/投票 提示区域
     */
    private fun setBottomTipsLayout(detail: SummaryDetailBean) {
        // With none of the four infos the whole tips area is hidden and no URL field is set.
        if (detail.lessonInfo == null && detail.courseInfo == null && detail.excerptInfo == null && detail.zwInfo == null) {
            binding.layoutSummaryTips.gone()
            return
        }
        // At least one info is present, so at least one of the two layers below is shown.
        binding.layoutSummaryTips.visible()

        // — 第一层：打卡话题 / 课程笔记 / 摘要和点评 —
        if (detail.lessonInfo == null && detail.courseInfo == null && detail.excerptInfo == null) {
            // Only the vote info exists, so the first layer is hidden.
            binding.layoutIncluded.gone()
        } else {
            binding.layoutIncluded.visible()
            // Collects the label of each present row, in the order lesson, course, excerpt.
            val tags: MutableList<String> = ArrayList()

            // 打卡话题
            if (detail.lessonInfo != null) {
                // The lesson row's URL goes to the liveUrl field that onLessonClick opens.
                binding.btnLayoutLesson.visible()
                binding.metricFourText.text = detail.lessonInfo?.subject ?: ""
                liveUrl = detail.lessonInfo?.url ?: ""
                tags.add("打卡话题")
            } else binding.btnLayoutLesson.gone()

            // 课程笔记
            if (detail.courseInfo != null) {
                binding.btnLayoutCourse.visible()
                // The course separator is shown only when the lesson row sits above it.
                if (binding.btnLayoutLesson.isVisible()) binding.lineCourse.visible()
                binding.metricOneText.text = detail.courseInfo?.subject ?: ""
                courseUrl = detail.courseInfo?.url ?: ""
                tags.add("课程笔记")
            } else {
                binding.btnLayoutCourse.gone()
                binding.lineCourse.gone()
            }

            // 摘要和点评
            if (detail.excerptInfo != null) {
                binding.btnLayoutExcerpt.visible()
                // The excerpt separator appears when either row above is shown, so a lone excerpt
                // row has none.
                if (binding.btnLayoutLesson.isVisible() || binding.btnLayoutCourse.isVisible()) {
                    binding.lineExcerpt.visible()
                }
                binding.metricTwoText.text = detail.excerptInfo?.subject ?: ""
                excerptUrl = detail.excerptInfo?.url ?: ""
                tags.add("摘要和点评")
            } else {
                binding.btnLayoutExcerpt.gone()
                binding.lineExcerpt.gone()
            }
            // Joins the labels of the present rows with " 、" as separator.
            binding.tagsText.text = ListJoiner.getStringSpliceData(tags, " 、")
        }

        // — 第二层：投票 —
        if (detail.zwInfo == null) {
            binding.layoutVote.gone()
            binding.layoutVote.gone()
        } else {
            binding.layoutVote.visible()
            binding.layoutVote.visible()
            // A nonzero isVote counts as already voted, which also blocks new vote requests.
            val isVoted = detail.isVote != 0
            // A missing vote count shows as 0.
            val voteNum = detail.zwInfo?.votes ?: 0
            updateVoteState(isVoted, voteNum)
            binding.metricFourteenText.text = detail.zwInfo?.subject ?: ""
            // Kept for onZwClick, which opens it in the in-app browser.
            zwUrl = detail.zwInfo?.url ?: ""
        }
        // 直播链接处理
        detail.lessonInfo?.let { lessonInfo ->
            val liveUrl = lessonInfo.liveUrl
            // This local liveUrl is the lesson's live link, apart from the field liveUrl that
            // onLessonClick uses; the live badge appears only when it is non-empty.
            if (liveUrl != null && !DisplayUtils.isEmpty(liveUrl)) {
                binding.layoutLiving.visible()
                GlideImageLoader.getInstance()
                    .loadGif(this, R.drawable.ic_live_start, binding.liveImg)
                // Opens the live detail page with the lesson's live link.
                binding.layoutLiving.setOnClickListener {
                    this.onLiveClick(
                        liveUrl, it
                    )
                }
            }
        }

        // 底部"展开内容"分割线控制
        val isShowLine = BooleanArray(1)
        // isShowLine is a one-slot array captured by the btnOpen lambda, so onOpenContentClick
        // knows this divider was shown; with both layers visible it is true and openLine6 appears,
        // later swapped for openLine20.
        if (binding.layoutVote.isVisible() && binding.layoutIncluded.isVisible()) {
            isShowLine[0] = true
            binding.openLine6.visible()
        }
        // The listener is set even when no divider was shown; the handler then only reveals the
        // hidden layers.
        binding.btnOpen.setOnClickListener {
            this.onOpenContentClick(
                isShowLine, it
            )
        }
    }

    /**
     * 将推荐列表渲染到界面
     */
    private fun bindRecommendList(recommends: List<Recommend>?) {
        // A null or empty list leaves listView without an adapter and recommendList empty, so
        // exposure reports add no records.
        if (recommends.isNullOrEmpty()) return
        recommendList = recommends
        // The adapter gets its own mutable copy of the list.
        val adapter = RecommendAdapter(this, recommendList.toMutableList())
        binding.listView.layoutManager = LinearLayoutManager(this)
        binding.listView.adapter = adapter
        adapter.setOnItemClickListener(object : RecommendAdapter.OnItemClickListener {
            override fun onItemClick(id: Int) {
                // Opens another summary page on top of this one, then reports the click with
                // behavior type 2.
                startSummaryActivity(this@SummaryActivity, id)
                reportSummaryExposure(id)
            }

            override fun onUserClick(uid: Int) {
                PersonHomePageActivity.startThis(this@SummaryActivity, uid)
            }
        })
    }

    /**
     * 加载 WebView 富文本
     */
    @SuppressLint("ClickableViewAccessibility")
    fun initWebView(url: String?) {
        // No URL means no web view is made, and webView stays null for onDestroy.
        if (TextFormatter.isEmpty(url)) return
        webView = MWebView(this)
        // Clears the container first so a second call does not stack web views.
        binding.bottomBarLayout.removeAllViews()
        binding.bottomBarLayout.addView(webView)
        // 加载内容
        if (!TextFormatter.isEmpty(url)) webView?.loadUrl(
            url
        )
        // The inner web view stays hidden until onPageFinished makes it visible.
        webView?.webView?.gone()
        webView?.setWebViewClientListener(object : MWebView.WebClientListener {
            // Each finished page load, including later navigations, makes the inner web view
            // visible.
            override fun onPageFinished(view: WebView?, url: String?) {
                if (webView?.webView != null) {
                    webView?.webView?.visible()
                }
            }

            override fun shouldOverrideUrlLoading(view: WebView?, url: String?) {
            }
        })
        // Vertical scrolling is left to scrollContainer, so the web view's scroll bar is turned
        // off.
        webView?.webView?.isVerticalScrollBarEnabled = false
    }

    /**
     * 绑定评论列表
     */
    private fun bindReplyList(detail: SummaryDetailBean) {
        val replys = detail.replyList
        replys?.let {
            // An empty or null list leaves the reply list and btnDoMore in their layout state.
            if (it.isNotEmpty()) {
                showReplies(it)
            }
        }
    }

    /**
     * 将评论列表渲染到界面
     */
    private fun showReplies(list: List<CommentData>) {
        // The list and its "more" button are shown only when at least one reply exists.
        binding.rvSummaryReply.visible()
        binding.btnDoMore.visible()
        val adapter = CommentAdapter(this, supportFragmentManager, list)
        // isReply picks the reply editor, checked by phone authentication; otherwise the full
        // comment list opens.
        adapter.setOnItemClickListener(object : CommentAdapter.OnCommentActionListener {
            override fun itemChildClick(pos: Int, subPos: Int, isReply: Boolean) {
                if (isReply) {
                    if (AppUtil.isAuthenticationPhone(this@SummaryActivity)) {
                        // pos picks the top comment and subPos the child reply inside its sonData.
                        replyToSon(pos, subPos)
                    }
                } else {
                    showCommentDialog()
                }
            }

            override fun itemClick(pos: Int, isReply: Boolean) {
                if (isReply) {
                    if (AppUtil.isAuthenticationPhone(this@SummaryActivity)) {
                        // Replies to a top-level comment at this adapter position.
                        replyToComment(pos)
                    }
                } else {
                    showCommentDialog()
                }
            }

            override fun moreClick(position: Int) {
                showCommentDialog()
            }

            // isSummary stays false here, so ZanCallback gets type 0 and the summary's like button
            // is not touched.
            override fun zanClick(commentId: Int, position: Int) {
                zanComment(commentId, position)
            }

            override fun zanChildClick(commentId: Int, position: Int) {
                zanComment(commentId, position)
            }
        })
        binding.rvSummaryReply.layoutManager = LinearLayoutManager(this)
        binding.rvSummaryReply.adapter = adapter
    }

    // 滚动监听相关
    private fun initScrollListener() {
        // 44 dp in pixels.
        topHeight = DisplayUtils.dp2px(this, 44f).toFloat()
        // The rectangles are allocated once and refilled on each scroll event by getHitRect.
        val scrollBounds = Rect()
        val rvBounds = Rect()
        val rewardBounds = Rect()
        // Every scroll event goes through onScrollChanged with the shared rectangles.
        binding.scrollContainer.setOnScrollChangeListener(
            View.OnScrollChangeListener { view, scrollX, y, oldScrollX, oldY ->
                this.onScrollChanged(
                    scrollBounds, rvBounds, rewardBounds, view, scrollX, y, oldScrollX, oldY
                )
            })
    }

    /**
     * 根据滚动位置切换顶部栏与互动栏，并上报推荐曝光
     */
    private fun onScrollChanged(
        scrollBounds: Rect, rvBounds: Rect, rewardBounds: Rect, view: View, scrollX: Int, y: Int, oldScrollX: Int,
        oldY: Int,
    ) {
        // 300 px of scroll is the point at which the top bar shows the title or author instead of
        // nothing.
        if (y > 300) {           // 超过头部阈值
            // y larger than oldY means the content moved up, that is the user scrolled down.
            if (y > oldY) {      // 向下滑
                // The top follow button shows only while the author is neither followed nor the
                // current user.
                if (!followedSelf && !followed) binding.btnTopFollow.visible()
                // Starting the animation only when the row is hidden keeps each scroll event from
                // restarting it.
                if (binding.layoutTopName.isGone()) showTopNameAnimation()
            } else {             // 向上滑
                // Scrolling back up swaps the author row for the title.
                if (binding.tvTopTitle.isGone()) showTopTitleAnimation()
            }
        } else {
            // Near the top both rows are hidden and their fillAfter states cleared.
            binding.layoutTopName.gone()
            binding.tvTopTitle.gone()
            binding.layoutTopName.clearAnimation()
            binding.tvTopTitle.clearAnimation()
        }

        // 控制互动栏显示在正文中还是底部
        binding.scrollContainer.getHitRect(scrollBounds)
        binding.valueText.getHitRect(rewardBounds)
        // With the reward button's bottom at 1500 px, a density of 3 (93 dp = 279 px, 30 dp = 90
        // px) and the scroll bottom at 1800 px, threshold is 1500 + 279 + 90 - 1800 = 69, so the
        // bar moves into the article once y passes 69.
        val threshold = rewardBounds.bottom + DisplayUtils.dp2px(
            this, 93f
        ) + DisplayUtils.dp2px(this, 30f) - scrollBounds.bottom
        // Runs on every scroll event, so the bar is detached and re-added each time.
        if (y > threshold) {
            showContentInteraction()
        } else {
            showBottomInteraction()
        }

        binding.listView.getHitRect(rvBounds)
        // With listView's bottom at 2400 px and the scroll bottom at 1800 px, extra is 600, so
        // reports start once y passes 600, subject to the 2-second throttle.
        val extra = rvBounds.bottom - scrollBounds.bottom
        if (y > extra) reportRecommendExposure()
        LogUtils.d(
            "summary ", "rvView:$extra  $rvBounds  y:$y  rectReward:" + rewardBounds.bottom + "   rectScroll:" + scrollBounds.bottom
        )
    }

    /**
     * 评论对话框
     */
    private fun showCommentDialog() {
        // Opens the comment list for this summary with parent and reply ids 0 and type 3.
        CommentDialog.showDialog(
            supportFragmentManager, summaryId, 0, 0, 3, touser = "", sceneId = sceneId
        )
    }

    private fun showBottomInteraction() {
        // The divider shows only while the bar sits at the bottom.
        mLineIneraction?.visible()
        // Both containers are emptied before addView, because a view with a parent cannot be added
        // again and addView would throw.
        binding.contentInteractionLayout.removeAllViews()
        binding.contentInteractionLayout.gone()
        binding.bottomInteractionLayout.visible()
        binding.bottomInteractionLayout.removeAllViews()
        binding.bottomInteractionLayout.addView(mInteractionView)
    }

    private fun showContentInteraction() {
        mLineIneraction?.gone()
        binding.bottomInteractionLayout.removeAllViews()
        binding.bottomInteractionLayout.gone()
        binding.contentInteractionLayout.visible()
        binding.contentInteractionLayout.removeAllViews()
        binding.contentInteractionLayout.addView(mInteractionView)
    }

    /**
     * 顶部作者信息动画
     */
    private fun showTopNameAnimation() {
        // The author row is made visible before its slide-in starts; the title is hidden while its
        // slide-out plays.
        binding.layoutTopName.visible()
        binding.tvTopTitle.gone()
        nameInAnimation.duration = 300
        // fillAfter keeps the animated views at their end position once the 300 ms run finishes.
        nameInAnimation.fillAfter = true
        binding.layoutTopName.startAnimation(nameInAnimation)
        slideOutAnimation.fillAfter = true
        // A fresh fade for each call; showTopTitleAnimation uses the shared fadeOutAnimation
        // instead.
        val alphaAnimation = AlphaAnimation(1f, 0f)
        // false lets each child keep its own interpolator.
        val set = AnimationSet(false)
        set.addAnimation(alphaAnimation)
        set.addAnimation(slideOutAnimation)
        // A duration set on the set applies to both children.
        set.duration = 300
        binding.tvTopTitle.startAnimation(set)
    }

    /**
     * 顶部标题动画
     */
    private fun showTopTitleAnimation() {
        // Mirror of showTopNameAnimation: the title slides up from below while the author row
        // fades and slides down.
        binding.tvTopTitle.visible()
        binding.layoutTopName.gone()
        titleInAnimation.fillAfter = true
        titleInAnimation.duration = 300
        binding.tvTopTitle.startAnimation(titleInAnimation)
        slideOutAnimation.fillAfter = true
        val set = AnimationSet(false)
        set.addAnimation(fadeOutAnimation)
        set.addAnimation(slideOutAnimation)
        set.duration = 300
        binding.layoutTopName.startAnimation(set)
    }

    // ------------------------------------------------------------------
    // 点击、交互相关
    // ------------------------------------------------------------------
    private fun onBackClick(v: View) {
        finish()
    }

    private fun onVoteClick(v: View) {
        // A vote needs a loaded detail with a zwInfo id; otherwise the tap does nothing.
        if (!voted) {
            summaryDetail?.let {
                it.zwInfo?.let { it1 ->
                    it1.id?.let { it2 ->
                        voteSummary(it2.toInt())
                    }
                }
            }
        }
    }

    /**
     * 更新“投票”状态
     */
    private fun updateVoteState(isVoted: Boolean, voteNum: Int) {
        // Stores the flag that onVoteClick checks before any new vote.
        voted = isVoted
        if (isVoted) {
            binding.detailText.text = "已投票"
            binding.detailText.setTextColor(
                getColor(R.color.color_15A9FF)
            )
        } else {
            binding.detailText.text = "投TA一票"
            binding.detailText.setTextColor(
                getColor(R.color.color_525762)
            )
        }
        // Renders as "(票数：<n>)".
        binding.metricNineText.text = "(票数：$voteNum)"
    }

    private fun onLiveClick(url: String, v: View) {
        // Receives the lesson's live link captured in setBottomTipsLayout.
        LiveDetailsActivity.startLiveDetailsActivity(this, url)
    }

    private fun onLessonClick(v: View) {
        // Empty when the detail had no lessonInfo or its URL was missing.
        if (TextFormatter.isEmpty(liveUrl)) return
        BrowserActivity.startBrowser(liveUrl, this)
    }

    private fun onOpenContentClick(isShowLine: BooleanArray, v: View) {
        // The expand button is hidden, then the layers setBottomTipsLayout made visible are
        // revealed; openLine6 is swapped for openLine20 only when isShowLine says it was shown.
        binding.btnOpen.gone()
        if (binding.layoutIncluded.visibility == View.VISIBLE) binding.layoutOpenContent.visible()
        if (binding.layoutVote.visibility == View.VISIBLE) binding.layoutArticleVote.visible()
        if (isShowLine[0]) {
            binding.openLine6.gone()
            binding.openLine20.visible()
        }
    }

    private fun onCourseClick(v: View) {
        if (TextFormatter.isEmpty(courseUrl)) return
        // Course links go through the URL intercept rules instead of the in-app browser.
        UrlInterceptRuleUtils.getInstance().interceptIntent(this, courseUrl)
    }

    private fun onExcerptClick(v: View) {
        if (TextFormatter.isEmpty(excerptUrl)) return
        // Empty when the detail had no excerptInfo URL.
        BrowserActivity.startBrowser(excerptUrl, this)
    }

    private fun onZwClick(v: View) {
        if (TextFormatter.isEmpty(zwUrl)) return
        // Empty when the detail had no zwInfo URL.
        BrowserActivity.startBrowser(zwUrl, this)
    }

    // ---------------- 评论相关 ----------------
    private fun onCommentEntryClick(v: View) {
        // The editor opens only when phone authentication passes.
        if (AppUtil.isAuthenticationPhone(this)) {
            // A new top-level comment on this summary: parent and reply ids 0, type 3, no
            // prefilled content or hint.
            showCommentEditDialog(summaryId, 0, 0, 3, false, "", "")
        }
    }

    private fun onCommentBarClick(v: View) {
        // Always the list dialog, even when there are no replies.
        showCommentDialog()
    }

    private fun onCommentIconClick(v: View) {
        handleCommentEntry()
    }

    private fun onCommentCountClick(v: View) {
        handleCommentEntry()
    }

    private fun handleCommentEntry() {
        // With no replies there is no list to show, so the user goes straight to the editor.
        if (replyCount == 0) {
            if (AppUtil.isAuthenticationPhone(this)) {
                showCommentEditDialog(summaryId, 0, 0, 3, false, "", "")
            }
        } else {
            showCommentDialog()
        }
    }

    private fun replyToComment(pos: Int) {
        // pos indexes the same replyList the adapter was built from; nothing happens before the
        // detail loads.
        summaryDetail?.replyList?.let {
            val tid = it[pos].tid
            val pid = it[pos].pid
            val uid = it[pos].id
            val nickname = it[pos].nickname
            // The comment's tid, pid and id go in as thread, parent and reply target, with "回复
            // @nickname" as the hint.
            showCommentEditDialog(
                tid, pid, uid, 3, false, "", "回复 @" + (nickname ?: "")
            )
        }
    }

    private fun replyToSon(pos: Int, subPos: Int) {
        // subPos is checked against sonData's size, so a missing or short child list does nothing.
        summaryDetail?.replyList?.let { list ->
            val son = list[pos].sonData
            if (son != null && son.size > subPos) {
                val uid = son[subPos].id
                val pid = son[subPos].pid
                val nickname = son[subPos].nickname
                val contentText = "回复 @" + (nickname ?: "")
                // Unlike replyToComment, the thread id is this summary's id, and the child's pid
                // and id are the parent and reply target.
                showCommentEditDialog(summaryId, pid, uid, 3, false, "", contentText)
            }
        }
    }

    private fun showCommentEditDialog(
        tid: Int,
        pid: Int,
        rid: Int,
        type: Int,
        isEssay: Boolean,
        content: String,
        contentText: String,
    ) {
        // Tag "comment_edit"; scene id passed through; final flag false.
        CommentEditDialog.newInstance(tid, pid, rid, type, isEssay, content, contentText, sceneId, false)
            .show(supportFragmentManager, "comment_edit")
    }

    // ---------------- 收藏 / 点赞 ----------------
    private fun onCollectClick(v: View) {
        // Sends 0 to remove the favourite when collected, 1 to add it otherwise.
        collectSummary(if (collected) 0 else 1)
    }

    private fun onZanClick(v: View) {
        // Blocks a second like locally; the server's own "already liked" status arrives through
        // ZanCallback as status 2.
        if (!zanDone) {
            // Likes the summary itself with type 3; isSummary true lets ZanCallback update the
            // like button.
            zanComment(summaryId, 3, true)
        } else {
            ToastHelper.showText("你已表过态")
        }
    }

    // ---------------- 关注 / 打赏 ----------------
    /**
     * 正文作者栏的"关注"
     */
    private fun onFollowBtnClick(v: View) {
        // The three follow handlers share one guard, so a tap after following does nothing.
        if (!followed) followAuthor()
    }

    /**
     * 正文作者栏的"关注"
     */
    private fun onFollowTextClick(v: View) {
        if (!followed) followAuthor()
    }

    /**
     * 顶部栏的"关注"
     */
    private fun onFollowTopClick(v: View) {
        if (!followed) followAuthor()
    }

    private fun onRewardClick(v: View) {
        // LoginWaiter chooses between the login route and the reward sheet.
        LoginWaiter.get().checkLogin({ this.goLogin() }, { this.showRewardDialog() })
    }

    private fun showRewardDialog() {
        // The sheet gets the current user's maodou and the author's uid.
        val rewardDialog = RewardSheetDialog(UserInfo.getUserInfo().maodou, authUid)
        // Shown under the tag "person_home_page".
        rewardDialog.show(supportFragmentManager, "person_home_page")
    }

    private fun onAvatarClick(v: View) {
        // Same target as onNameClick: the author's profile by authUid.
        PersonHomePageActivity.startThis(this, authUid)
    }

    private fun onNameClick(v: View) {
        PersonHomePageActivity.startThis(this, authUid)
    }

    /**
     * 关注作者
     */
    private fun followAuthor() {
        // 1 asks to follow; nothing in this class sends an unfollow.
        ApiClient2.instance.doSubscribeToFollow(
            authUid, 1, object : RequestListener<ResultBean<FollowResultBean>>() {
                override fun onDisposable(disposable: Disposable) {
                    // Kept in mDisposable like the other requests on this page.
                    mDisposable.add(disposable)
                }

                override fun onFailure(msg: String?) {
                    ToastHelper.showText(msg)
                }

                override fun onSuccess(response: ResultBean<FollowResultBean>?) {
                    if (response?.isResult!!) {
                        // Hides both follow buttons and sets followed, which also stops the scroll
                        // listener from showing the top one.
                        updateFollowState(authUid, true)
                        ToastHelper.showText("关注成功")
                    }
                }
            })
    }

    private fun updateFollowState(uid: Int, isFollow: Boolean) {
        // The comparison uses the logged-in user's uid; with no user the uid is null and never
        // equals the author's.
        val userInfo = UserInfo.getUserInfo()
        if (userInfo?.uid != uid) {
            // Following hides both buttons; not following shows only btnTextFollow, while
            // btnTopFollow is left to the scroll listener.
            if (isFollow) {
                followed = true
                binding.btnTextFollow.gone()
                binding.btnTopFollow.gone()
            } else {
                followed = false
                binding.btnTextFollow.visible()
                binding.btnTextFollow.text = "关注"
                binding.btnTextFollow.setTextColor(
                    ContextCompat.getColor(
                        this, R.color.color_text_blue
                    )
                )
            }
        } else {
            // The author is the current user, so followedSelf is set and both follow buttons are
            // hidden.
            followedSelf = true
            binding.btnTextFollow.gone()
            binding.btnTopFollow.gone()
        }
    }

    // ---------------- 其他通用方法 ----------------
    internal fun updateZanState(isZan: Boolean, zanNum: Int) {
        // Only the true branch touches zanDone, so a false state keeps whatever flag is already
        // set.
        if (isZan) {
            zanDone = true
            setZanSelectedStyle()
        } else {
            setZanNormalStyle()
        }
        // The count shown comes from the caller: the detail's zanCount, or the count a successful
        // like returns.
        mBtnZan?.text = zanNum.toString()
    }

    private fun updateCollectState(isFav: Boolean, favCount: Int) {
        // collected and the icon are set together so the next tap sends the opposite request.
        collected = isFav
        mBtnCollectNum?.text = favCount.toString()
        mBtnCollect?.setImageResource(if (isFav) R.mipmap.ic_black_fav else R.mipmap.ic_black_unfav)
    }

    private fun bindCountInfo(detail: SummaryDetailBean) {
        updateZanState(
            detail.isStar != 0, detail.zanCount
        )
        // A missing replyCount counts as 0, which makes the comment icon open the editor.
        replyCount = detail.replyCount ?: 0
        mBtnCommentNum?.text = replyCount.toString()
    }

    private fun showAdInfo(ad: AdInfo?) {
        // An ad is shown and made clickable only when it has an image; the early return skips the
        // hide below.
        ad?.let {
            val img = it.img
            if (img != null) {
                binding.ivAdImage.visible()
                GlideImageLoader.getInstance().loadRoundCenterCropImage(
                    this, img, DisplayUtils.dp2px(this, 7f), binding.ivAdImage,
                    placeholder = R.mipmap.rect_425a68_icon
                )
                binding.ivAdImage.setOnClickListener { v: View -> onAdClick(it, v) }
                return
            }
        }
        // Reached when the ad or its image is null.
        binding.ivAdImage.gone()
    }

    private fun goLogin() {
        // UserInfo.isLogin is called with this activity as the way to reach login.
        UserInfo.isLogin(this)
    }

    private fun onAdClick(ad: AdInfo?, v: View) {
        // A missing link passes an empty string to the browser.
        BrowserActivity.startBrowser(ad?.link ?: "", this)
    }

    private fun setZanSelectedStyle() {
        // setCompoundDrawables does not measure the drawable, so its bounds are set from its
        // minimum size first.
        val drawable = resources.getDrawable(R.mipmap.ic_zan_like)
        drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
        mBtnZan?.setCompoundDrawables(drawable, null, null, null)
        mBtnZan?.setBackgroundResource(R.drawable.summary_zan_bg)
        // Liked style: liked icon, liked background and a red text color.
        mBtnZan?.setTextColor(resources.getColor(R.color.color_E93210))
    }

    private fun setZanNormalStyle() {
        // Unliked style: plain icon, plain background and the grey text color used for an unvoted
        // button.
        val drawable = resources.getDrawable(R.mipmap.ic_zan)
        drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
        mBtnZan?.setCompoundDrawables(drawable, null, null, null)
        mBtnZan?.setBackgroundResource(R.drawable.summary_not_zan_bg)
        mBtnZan?.setTextColor(resources.getColor(R.color.color_525762))
    }

    /**
     * 上报推荐区域曝光
     */
    private fun reportRecommendExposure() {
        // Each call resets the timer even when throttled, so scroll events every 500 ms report
        // only the first time and again only after a 2-second pause.
        if (!isClickIntervalPassed()) return
        // One record per recommendation, behavior type 1, all sharing the same timestamp second.
        for (recommend in recommendList) {
            val behaviorBean = BehaviorBean()
            behaviorBean.itemId = recommend.id.toString()
            behaviorBean.itemType = 3
            behaviorBean.bhvType = 1
            behaviorBean.sceneId = sceneId
            behaviorBean.bhvTime = (System.currentTimeMillis() / 1000).toString()
            behaviorList.add(behaviorBean)
        }
        // The list is cleared right after the call, so the next report starts empty.
        ExposureUtils.getInstance().exposureBehavior(behaviorList)
        behaviorList.clear()
    }

    /**
     * 点击推荐区域上报
     */
    private fun reportSummaryExposure(summaryId: Int) {
        // One click record, behavior type 2, for the opened summary's id.
        val behaviorBean = BehaviorBean()
        behaviorBean.itemId = summaryId.toString()
        behaviorBean.itemType = 3
        behaviorBean.bhvType = 2
        behaviorBean.sceneId = sceneId
        behaviorBean.bhvTime = (System.currentTimeMillis() / 1000).toString()
        ExposureUtils.getInstance().exposureBehavior(mutableListOf(behaviorBean))
    }

    private fun collectSummary(type: Int) {
        // type 1 adds the favourite and 0 removes it.
        ApiClient2.instance
            .summaryCollect(
                summaryId, type, object : RequestListener<ResultBean<SummaryFavBean>>() {
                    override fun onDisposable(disposable: Disposable) {
                        mDisposable.add(disposable)
                    }

                    override fun onFailure(msg: String?) {
                        ToastHelper.showText(msg)
                    }

                    override fun onSuccess(response: ResultBean<SummaryFavBean>?) {
                        if (response?.isResult!!) {
                            // The local flag is flipped and the count taken from the response, 0
                            // when missing.
                            updateCollectState(
                                !collected, response.data?.favCount ?: 0
                            )
                        }
                    }
                }, sceneId
            )
    }

    /**
     * commentType is the type sent with the like; isSummary only decides what type ZanCallback is
     * told.
     */
    private fun zanComment(commentId: Int, commentType: Int, isSummary: Boolean = false) {
        ApiClient2.instance.doZan(
            commentId, commentType,
            // The summary's comments carry its type 3 too, so only the summary's own like hands its
            // type to ZanCallback, which updates the like button for type 3.
            ZanCallback(if (isSummary) commentType else 0, this), sceneId
        )
    }

    private fun voteSummary(zwId: Int) {
        // The vote goes to this summary with the zwInfo id.
        ApiClient2.instance
            .summaryVote(
                summaryId, zwId, object : RequestListener<ResultBean<SummaryVoteBean>>() {
                    override fun onDisposable(disposable: Disposable) {
                        mDisposable.add(disposable)
                    }

                    override fun onFailure(msg: String?) {
                        ToastHelper.showText(msg)
                    }

                    override fun onSuccess(response: ResultBean<SummaryVoteBean>?) {
                        if (response?.isResult!!) {
                            ToastHelper.showText("投票成功")
                            // Marks voted so further taps do nothing, and shows the count from the
                            // response, 0 when missing.
                            updateVoteState(true, response.data?.voteCount ?: 0)
                        } else ToastHelper.showText(response.msg)
                    }
                })
    }

    /**
     * 距上次调用是否已超过 2 秒
     */
    private fun isClickIntervalPassed(): Boolean {
        // A first call passes because lastClickTime starts at 0.
        val passed = System.currentTimeMillis() - lastClickTime > 2000
        lastClickTime = System.currentTimeMillis()
        return passed
    }

    // ---------------- 状态切换 ----------------
    private fun showLoadSucceeded() {
        // Dismisses the loading view's loading state.
        binding.loadingView.loadingSucced()
    }

    private fun showLoadFailed() {
        // Shows the loading view's failed state.
        binding.loadingView.loadingFailure()
    }

    private fun showNetworkError() {
        // Sets the tip text and retry label before switching to the failed state.
        binding.loadingView.setTipsLabel("网络不给力")
        binding.loadingView.setTipsBtnLabel("重新加载")
        binding.loadingView.loadingFailure()
        binding.loadingView.setBtnListener(object : MLoadingView.OnTipsBtnClickListener {
            override fun onClick() {
                // Retry runs initData again, which checks the network before loading.
                initData()
            }
        })
    }

    companion object {
        // 打开总结详情页
        fun startSummaryActivity(context: Context, summaryId: Int) {
            val intent = Intent(context, SummaryActivity::class.java)
            // Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK.
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // The key must match the one initData reads.
            intent.putExtra("summary_id_key", summaryId)
            context.startActivity(intent)
        }
    }
}
