/*
 * Runs the audio player screen: it reads an audio id, type and book id from the launching intent,
 * asks AudioDetailModel for the detail and renders header, cover, seek bar, controls and a
 * three-tab pager from the model's LiveData. The model is built around a shared
 * MusicServiceConnection, so playback state, position, metadata, speed, mode, collect flag and
 * audition count all reach the screen through observers. The play URL is requested only once both
 * the detail and the media connection are there, whichever arrives last. Downloads pass through a
 * network check, a VIP or permission step, a batch request and AudioDownloadManager.
 */
package com.meltetec.study.ui.audio

import android.annotation.SuppressLint
import android.app.Application
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.support.v4.media.session.PlaybackStateCompat
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.arialyy.aria.core.task.DownloadTask
import com.lorsavan.support.img.gilde.GlideImageLoader
import com.lorsavan.support.util.DisplayUtils
import com.lorsavan.support.util.TextFormatter
import com.lorsavan.support.util.ToastHelper
import com.lorsavan.support.widget.BubbleSeekBar
import com.google.android.material.appbar.AppBarLayout
import com.gyf.immersionbar.ImmersionBar
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.meltetec.study.MApplication
import com.meltetec.study.R
import com.meltetec.study.api.RequestListener
import com.meltetec.study.appcore.Analytics
import com.meltetec.study.appcore.AppManager
import com.meltetec.study.base.BaseBindingActivity
import com.meltetec.study.base.PlaybackState
import com.meltetec.study.binding.CoordinatorMainBinding
import com.meltetec.study.binding.PlayerItemBinding
import com.meltetec.study.entity.AudioData
import com.meltetec.study.entity.AudioDetail
import com.meltetec.study.entity.AudioDownloadEntity
import com.meltetec.study.entity.ResultBean
import com.meltetec.study.entity.UserInfo
import com.meltetec.study.entity.msgevent.AppAudioPlayChange
import com.meltetec.study.entity.msgevent.VipStatusEvent
import com.meltetec.study.floatui.AudioPlayFloatWindow
import com.meltetec.study.floatui.FloatWindowPermissions
import com.meltetec.study.service.AudioMusicService
import com.meltetec.study.ui.BrowserActivity
import com.meltetec.study.ui.DownloadListActivity
import com.meltetec.study.ui.audio.common.MusicServiceConnection
import com.meltetec.study.ui.audio.tabs.AudioTabPagerAdapter
import com.meltetec.study.ui.live.controller.SmallWindowController
import com.meltetec.study.ui.share.ShareDialog
import com.meltetec.study.util.AudioDownloadManager2
import com.meltetec.study.util.AppLinkUtil
import com.lorsavan.support.util.NetworkUtils
import com.meltetec.study.util.PermissionUtils
import com.meltetec.study.util.PrefsStore
import com.meltetec.study.util.SystemUtil
import com.meltetec.study.util.download.AudioDownloadManager
import com.meltetec.study.util.gone
import com.meltetec.study.util.visible
import com.meltetec.study.viewmodel.AudioDetailModel
import com.meltetec.study.widget.ItemSelectDialog
import com.meltetec.study.widget.LivePagerTitleView
import com.meltetec.study.widget.TipsAlertDialog
import com.meltetec.study.widget.dialog.AudioAuditionDialog
import com.meltetec.study.widget.dialog.AudioDownloadNoVipDialog
import com.meltetec.study.widget.dialog.AudioPlayListDialog
import com.meltetec.study.widget.dialog.OnDismissListener
import com.meltetec.study.widget.dialog.OnItemClickListener
import com.opensource.svgaplayer.SVGACallback
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import io.reactivex.rxjava3.disposables.Disposable
import java.net.URL
import kotlin.math.abs
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.UIUtil
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONArray
import org.json.JSONObject

/**
 * Acts as the click listener for every control bound in bindClickListeners. It is also the
 * download listener, so task updates for the shown audio refresh the download button. It registers
 * with AudioDownloadManager in initView and unregisters in onDestroy.
 */
class AudioPlayActivity : BaseBindingActivity<CoordinatorMainBinding>(CoordinatorMainBinding::inflate), View.OnClickListener, AudioDownloadManager.DownloadListener {
    /**
     * Last formatted time produced by the seek bar progress listener.
     */
    private var playTimeText: String? = null
    private lateinit var coverBinding: PlayerItemBinding
    private lateinit var mTabAdapter: AudioTabPagerAdapter
    /**
     * Book id from the "_bid" extra, 0 when absent. It is copied into the model as mBId and
     * decides whether sharing uses the book (any value above 0) or the audio.
     */
    private var bookId = 0
    private lateinit var audioDetailModel: AudioDetailModel
    /**
     * Back image background used until the header has scrolled past the threshold in
     * offsetListener. It starts as 0, which as a color int is fully transparent.
     */
    private var toolbarColor = 0
    /**
     * Set from the detail response's audioData, not from the intent text. It is compared with
     * PlaybackState.musiceEntity and with download records to tell whether they concern this
     * screen's audio.
     */
    private var audioId = 0
    private var audioType = 0
    /**
     * Non-null only while the playlist dialog is open. Its dismiss listener sets it back to null,
     * so the next click builds a fresh dialog.
     */
    private var playListDialog: AudioPlayListDialog? = null
    /**
     * Created lazily on the first audition-count emission and reused after that.
     */
    private var auditionDialog: AudioAuditionDialog? = null
    /**
     * Passed to AudioTabPagerAdapter and also used by TitleAdapter, so tab labels and pages share
     * one order and one count.
     */
    private val tabTitles = arrayOf("音频文稿", "更多推荐", "会员权益")
    private var userInfo: UserInfo? = null
    /**
     * Written only by updateVipPermissionText. It decides whether a tap on textFour opens the ad
     * URL or the marketing URL.
     */
    private var isVip: Boolean = false//是否为正式会员
    /**
     * Raw intent strings sent to getAudioDetailData. initView turns a missing extra into "0".
     */
    private var audioIdText = ""
    private var audioTypeText = ""

    /**
     * Configures a dark status-bar font, content drawn under the status bar and a white navigation
     * bar that switches to dark icons automatically.
     */
    override fun initImmersionBar() {
        ImmersionBar.with(this)
                .reset()
                .fitsLayoutOverlapEnable(false)
                .statusBarDarkFont(true)
                .fitsSystemWindows(false)
                .navigationBarColor(R.color.color_ffffff)
                .autoNavigationBarDarkModeEnable(true, 0.2f)
                .init()
    }

    /**
     * The order of steps matters here. Pager and seek bar are set up first. The model is then
     * created and given mBId. Observers are attached next, and only after that is the detail
     * requested, so the response goes straight to bindAudioDetail.
     */
    override fun initView() {
        super.initView()
        coverBinding=binding.includedHeader
        // A missing extra becomes "0" rather than null.
        intent.getStringExtra("audioId").also {
            audioIdText = it ?: "0"
        }
        intent.getStringExtra("audioType").also {
            audioTypeText = it ?: "0"
        }
        intent.getIntExtra("_bid", 0).also {
            bookId = it
        }
        // Hides the floating player and all small windows while this full screen shows playback,
        // then posts an AppAudioPlayChange event.
        AudioPlayFloatWindow.instance.dismissWindow()
        SmallWindowController.removeSmallWindowAll(this)
        EventBus.getDefault().post(AppAudioPlayChange(AppLinkUtil.audioPlayChangeMsg()))
        initViewPager()
        initBubbleSeekBar()
        // Shares one MusicServiceConnection to AudioMusicService, which the factory hands to the
        // model.
        val musicServiceConnection = MusicServiceConnection.getInstance(this@AudioPlayActivity,
                ComponentName(this@AudioPlayActivity, AudioMusicService::class.java))
        val factory = AudioDetailModel.AudioDetailModelFactory(applicationContext as Application, musicServiceConnection)
        audioDetailModel = ViewModelProvider(this, factory).get(AudioDetailModel::class.java)
        // Set before requestAudio so the share branch and detail request see this screen's book
        // id.
        audioDetailModel.mBId = bookId
        observeViewModel()
        bindClickListeners()
        userInfo = UserInfo.getUserInfo()

        requestAudio()
        // Paired with removeDownloadListener in onDestroy.
        AudioDownloadManager.getInstance().addDownloadListener(this)
    }

    /**
     * Routes every control to onClick. A view id added here needs a matching branch in onClick, or
     * its taps do nothing.
     */
    private fun bindClickListeners() {
        binding.includedHeader.run {
            imageNine.setOnClickListener(this@AudioPlayActivity)
            textTen.setOnClickListener(this@AudioPlayActivity)//比例
            playPauseView.setOnClickListener(this@AudioPlayActivity)
            imageTwo.setOnClickListener(this@AudioPlayActivity)
            imageSix.setOnClickListener(this@AudioPlayActivity)
            svgaOne.setOnClickListener(this@AudioPlayActivity)
            svgaTwo.setOnClickListener(this@AudioPlayActivity)
            imageEight.setOnClickListener(this@AudioPlayActivity)
            textNine.setOnClickListener(this@AudioPlayActivity)
            imageSeven.setOnClickListener(this@AudioPlayActivity)
            textEight.setOnClickListener(this@AudioPlayActivity)
            imageFive.setOnClickListener(this@AudioPlayActivity)//下载
            textSeven.setOnClickListener(this@AudioPlayActivity)//下载
            textFour.setOnClickListener(this@AudioPlayActivity)
        }
        binding.run {
            shareImage.setOnClickListener(this@AudioPlayActivity)
            avatarImage.setOnClickListener(this@AudioPlayActivity)
            moreImage.setOnClickListener(this@AudioPlayActivity)
            searchImage.setOnClickListener(this@AudioPlayActivity)//收藏
        }
        // Enlarges the tap area around the small textFour prompt by 20, in whatever unit
        // DisplayUtils.expendTouchArea uses.
        DisplayUtils.expendTouchArea(binding.includedHeader.textFour, 20)
    }

    /**
     * verticalOffset grows in magnitude as the app bar collapses, so abs is used. The background
     * turns white once the offset reaches cover root height minus cover layout height minus
     * toolbar height: with 800, 300 and 150 that is 350. Alpha is offset divided by toolbar
     * height, capped at 1, so an offset of 75 over a 150 toolbar gives 0.5.
     */
    private val offsetListener = AppBarLayout.OnOffsetChangedListener { _, verticalOffset ->
        if (isFinishing) {
            return@OnOffsetChangedListener
        }
        val offset = abs(verticalOffset)
        binding.backImage.setBackgroundColor(if (offset >= coverBinding.root.height -
            coverBinding.layout.height - binding.toolbar.height)
            ContextCompat.getColor(this, android.R.color.white) else toolbarColor)
        var alpha = abs(verticalOffset).toFloat() / binding.toolbar.height
        alpha = if (alpha > 1.0f) 1.0f else alpha
        binding.backImage.alpha = alpha
    }

    /**
     * Keeps all three tab pages alive through offscreenPageLimit 3. ViewPagerHelper keeps the
     * indicator in step with swipes. offsetListener is attached here and removed in onDestroy.
     */
    private fun initViewPager() {
        binding.viewPager.let {
            mTabAdapter = AudioTabPagerAdapter(supportFragmentManager, tabTitles)
            it.adapter = mTabAdapter
            // Lets the user switch tabs by swiping.
            binding.viewPager.noScroll=false
            it.offscreenPageLimit = 3
            val mAdapter = TitleAdapter()
            val commonNavigator = CommonNavigator(this).apply {
                adapter = mAdapter
            }
            binding.tabIndicator.navigator = commonNavigator
            ViewPagerHelper.bind(binding.tabIndicator, binding.viewPager)

            binding.appBar.addOnOffsetChangedListener(offsetListener)
        }
    }

    /**
     * Resolves colors and padding once, when the adapter is built, instead of for each title view.
     */
    private inner class TitleAdapter : CommonNavigatorAdapter() {
        private val selectedColor = ContextCompat.getColor(this@AudioPlayActivity, R.color.textColorTitle)
        private val normalColor = ContextCompat.getColor(this@AudioPlayActivity, R.color.color_34394d)
        private val padding = UIUtil.dip2px(this@AudioPlayActivity, 10.0)
        override fun getCount(): Int {
            return tabTitles.size
        }

        /**
         * Titles grow from 13 to 16 when selected. A tap sets the pager's current item, and
         * ViewPagerHelper then moves the indicator.
         */
        override fun getTitleView(context: Context, index: Int) = LivePagerTitleView(context).apply {
            normalColor = this@TitleAdapter.normalColor
            selectedColor = this@TitleAdapter.selectedColor
            setPadding(padding, 0, padding, padding)
            selectTextSize = 16
            normalTextSize = 13
            gravity = Gravity.BOTTOM
            text = tabTitles[index]
            setOnClickListener {
                binding.viewPager.currentItem = index
            }
        }

        /**
         * Draws the selected-tab line in the primary color, 2.5dp high with 6dp rounded ends and a
         * 20dp x offset.
         */
        override fun getIndicator(context: Context): IPagerIndicator {
            val indicator = LinePagerIndicator(context)
            indicator.mode = LinePagerIndicator.MODE_WRAP_CONTENT
            indicator.setColors(ContextCompat.getColor(context, R.color.colorPrimary))
            indicator.xOffset = DisplayUtils.dp2px(context, 20.0f).toFloat()
            indicator.lineHeight = DisplayUtils.dp2px(context, 2.5f).toFloat()
            indicator.roundRadius = DisplayUtils.dp2px(context, 6.0f).toFloat()
            return indicator
        }


    }

    /**
     * Every observer is tied to this activity's lifecycle, so updates stop when it is destroyed.
     */
    private fun observeViewModel() {
        audioDetailModel.run {
            // Each detail emission takes audioId and audioType from the response and marks it as
            // current in an open playlist. If media is already connected, the play URL is
            // requested here. Otherwise the mediaConnected observer does it once the connection
            // arrives.
            audioDetailBean.observe(this@AudioPlayActivity, { audioDetailEntity: AudioDetail ->
                //音频详情返回才允许播放详情页的音频
                audioDetailEntity.audioData?.let {
                    audioId = it.id
                    audioType = it.type
                    playListDialog?.setCurrentPlayId(audioId)
                }
                // Uses the same argument pattern as the playlist dialog's item click.
                if (mediaConnected.value == true) audioDetailModel.getPlayAudioUrlInfo(audioId, audioType, 2, 0)
                audioDetailEntity.run {
                    bindAudioDetail(this)
                }
            })
            // Fires on every connection emission and asks for the URL only when a detail has
            // already arrived.
            mediaConnected.observe(this@AudioPlayActivity, {
                if (audioDetailModel.audioDetailBean.value != null) {
                    audioDetailModel.getPlayAudioUrlInfo(audioId, audioType, 2, 0)
                }
            })
            // Buffering shows the loading spinner. Playing and paused switch the view only when it
            // is not already in that state. Stopped always pauses. Any other state leaves the view
            // as it is.
            mPlayBackState.observe(this@AudioPlayActivity, Observer { playbackStateCompat: PlaybackStateCompat? ->
                when (playbackStateCompat!!.state) {
                    PlaybackStateCompat.STATE_BUFFERING -> coverBinding.playPauseView.setLoading(true)
                    PlaybackStateCompat.STATE_ERROR -> coverBinding.playPauseView.setLoading(false)
                    PlaybackStateCompat.STATE_PLAYING -> {
                        coverBinding.playPauseView.setLoading(false)
                        if (!coverBinding.playPauseView.isPlaying) {
                            coverBinding.playPauseView.play()
                        }
                    }
                    PlaybackStateCompat.STATE_PAUSED -> {
                        coverBinding.playPauseView.setLoading(false)
                        if (coverBinding.playPauseView.isPlaying) {
                            coverBinding.playPauseView.pause()
                        }
                    }
                    PlaybackStateCompat.STATE_STOPPED -> {
                        coverBinding.playPauseView.setLoading(false)
                        coverBinding.playPauseView.pause()
                    }
                }
            })
            // Progress is set to the raw position. When the entity's lenght is 0, the max comes
            // from the model's current duration. Otherwise lenght is multiplied by 1000: lenght
            // 180 gives a max of 180000, matching positions in the same unit. The thumb text is
            // formatted from that length and the position.
            mediaPosition.observe(this@AudioPlayActivity, Observer { position: Long? ->
                coverBinding.seekBar.progress = position!!.toFloat()
                val musicEntity = PlaybackState.musiceEntity
                if (musicEntity != null) {
                    if (musicEntity.lenght == 0L) {
                        val length = audioDetailModel.getCurrentPlayDuration()
                        if (coverBinding.seekBar.getMax() != length.toFloat()) {
                            coverBinding.seekBar.max = length.toFloat()
                        }
                        val time = TextFormatter.audioPlayTimeFormat(this@AudioPlayActivity, length, position)
                        coverBinding.seekBar.updateThumbText(time)
                    } else {
                        coverBinding.seekBar.setMax(musicEntity.lenght * 1000f)
                        val time = TextFormatter.audioPlayTimeFormat(this@AudioPlayActivity,
                                musicEntity.lenght * 1000L, position)
                        coverBinding.seekBar.updateThumbText(time)
                    }
                }
            })
            // A new track can change whether it is a preview track and how long it is, so this
            // refreshes the VIP prompt and the seek bar max the same way the position observer
            // does.
            mediaMetadata.observe(this@AudioPlayActivity, {
                val musicEntity = PlaybackState.musiceEntity
                if (musicEntity != null) {
                    updateVipPermissionText()
                    if (musicEntity.lenght == 0L) {
                        val length = audioDetailModel.getCurrentPlayDuration()
                        if (coverBinding.seekBar.getMax() != length.toFloat()) {
                            coverBinding.seekBar.max = length.toFloat()
                        }
                    } else {
                        coverBinding.seekBar.setMax(musicEntity.lenght * 1000f)
                    }
                }
            })
            speedLabel.observe(this@AudioPlayActivity, {
                coverBinding.textTen.text = it
            })
            // Mode 1 shows the single-loop icon and label. Every other value shows the
            // alternative.
            playMode.observe(this@AudioPlayActivity, {
                if (it == 1) {
                    binding.includedHeader.imageEight.setImageResource(R.drawable.ic_audio_move)
                    binding.includedHeader.textNine.text = getString(R.string.audio_single_loop)
                } else {
                    binding.includedHeader.imageEight.setImageResource(R.drawable.ic_audio_single)
                    binding.includedHeader.textNine.text = getString(R.string.audio_all_close)
                }
            })
            collect.observe(this@AudioPlayActivity, {
                binding.searchImage.setImageResource(if (it) R.mipmap.ic_audio_collect else R.mipmap.ic_audio_no_collect)
            })

            // Each audition-count emission refreshes the jump URL from marketingUrl. It shows the
            // dialog only if the dialog is not already visible and the playing entity is this
            // screen's audio.
            musicServiceConnection.auditionCount.observe(this@AudioPlayActivity, {
                if (auditionDialog == null) {
                    auditionDialog = AudioAuditionDialog()
                }
                audioDetailBean.value?.audioData?.let { jumpUrl ->
                    auditionDialog?.setJumpUrl(jumpUrl.marketingUrl)
                }
                if (auditionDialog?.isVisible == false) {
                    val musicEntity = PlaybackState.musiceEntity
                    if (musicEntity != null && audioId == musicEntity.audioId) {
                        auditionDialog?.show(supportFragmentManager, "AudioAuditionDialog")
                    }
                }
            })
        }

        coverBinding.run {
            DisplayUtils.expendTouchArea(imageSeven, 20)
            DisplayUtils.expendTouchArea(textEight, 20)
        }

    }

    /**
     * Requests the detail with the current id text, type text and book id. The response arrives
     * through the audioDetailBean observer.
     */
    fun requestAudio() {
        audioDetailModel.run {
            getAudioDetailData(audioIdText, audioTypeText, bookId)
        }
    }


    @SuppressLint("SetTextI18n")
    private fun bindAudioDetail(detailBean: AudioDetail) {
        val dp2px = DisplayUtils.dp2px(this, 3f)
        val audioData = detailBean.audioData
        val bookData = detailBean.bookData
        val turnUrl = bookData?.turnUrl
        val name = bookData?.name
        val audioName = audioData?.name
        val id = audioData?.id.toString()
        Analytics.vipAudioPlayDetails(this, name, audioName, id, audioTypeText,
                PrefsStore.currentIsVip())
        GlideImageLoader.getInstance().loadRoundImage(this, bookData?.img, dp2px, coverBinding.imageOne,
                R.drawable.ic_cover, R.drawable.ic_cover, R.drawable.ic_cover)
        coverBinding.textSix.text = bookData?.totalChapter.toString() + "节"//书籍章节目录
        coverBinding.textOne.text = bookData?.totalPlayCountNum.toString()//播放量
        coverBinding.textFive.text = bookData?.name
        coverBinding.textThree.text = audioData?.name
        coverBinding.textTwo.text = audioData?.playNum.toString()
        coverBinding.textEleven.setOnClickListener {
            BrowserActivity.startBrowser(turnUrl, this)
        }

        // The egg shows only when isShowEgg is true, both eggImg and eggUrl are non-empty and the
        // user has not closed it before. Decoding runs asynchronously, so both callbacks check
        // isFinishing before touching views.
        if (audioData?.isShowEgg == true && !TextUtils.isEmpty(audioData.eggImg) && !TextUtils.isEmpty(audioData.eggUrl) && !PrefsStore.audioCloseEgg) {
            val parser = SVGAParser(this)
            parser.decodeFromURL(URL(audioData.eggImg), object : SVGAParser.ParseCompletion {
                override fun onComplete(videoItem: SVGAVideoEntity) {
                    if (!this@AudioPlayActivity.isFinishing) {
                        binding.animationView.setVideoItem(videoItem)
                        binding.animationView.stepToFrame(0, true)
                        binding.footerLayout.visible()
                    }
                }

                override fun onError() {
                    if (!this@AudioPlayActivity.isFinishing) {
                        binding.footerLayout.gone()
                    }
                }
            })
            // Tapping the animation opens eggUrl. Tapping the background image saves the close
            // flag, so later details skip the egg entirely.
            binding.animationView.setOnClickListener {
                BrowserActivity.startBrowser(audioData.eggUrl, this)
            }
            binding.backgroundImage.setOnClickListener {
                PrefsStore.saveAudioCloseEgg()
                binding.footerLayout.gone()
            }
        } else {
            // Hides the footer and stops an animation that an earlier detail may have started, for
            // example after onNewIntent.
            binding.footerLayout.gone()
            binding.animationView.stopAnimation()
        }

        audioData?.run {
            loadCover(this)
        }
        updateDownloadButton()
        updateVipPermissionText()
    }

    /**
     * Loads the cover into roundedImage and a blurred copy into imageFour, using the parameters 20
     * and 120. The back image gets a crop of imageThree's current bitmap: full width, backImage's
     * height, taken from the top-left. The crop is skipped while backImage has not been measured
     * and its height is still 0.
     */
    private fun loadCover(it: AudioData) {
        GlideImageLoader.getInstance().loadImage(this, it.coverImg, coverBinding.roundedImage)
        val bitmap = (coverBinding.imageThree.drawable as BitmapDrawable).bitmap

        bitmap?.let { bg ->
            if (binding.backImage.height > 0) {
                binding.backImage.setImageBitmap(Bitmap.createBitmap(bg, 0, 0, bitmap.width, binding.backImage.height))
            }
        }
        GlideImageLoader.getInstance().loadBlurImage(this, it.coverImg, coverBinding.imageFour, 20, 120)
    }


    /**
     * Does nothing until a playing entity exists. Status 1 marks the user as VIP and shows the ad
     * title without an arrow, or hides the prompt when there is no ad. Status 5 and every other
     * status clear isVip and show a prompt with an arrow. For those other statuses the text
     * depends on whether shiting is 1.
     */
    private fun updateVipPermissionText() {
        PlaybackState.musiceEntity?.run {
            when (PrefsStore.vipStatus) {
                1 -> {
                    isVip = true
                    if (audioDetailModel.audioDetailBean.value?.adData != null) {
                        coverBinding.textFour.visible()
                        coverBinding.textFour.setCompoundDrawables(null, null, null, null)
                        coverBinding.textFour.text = audioDetailModel.audioDetailBean.value?.adData?.title
                    } else {
                        coverBinding.textFour.gone()
                    }
                }
                5 -> {
                    coverBinding.textFour.visible()
                    coverBinding.textFour.text = "你当前为体验会员，开通VIP享更多权益"
                    updateCoverDrawable()
                    isVip = false
                }
                else -> {
                    coverBinding.textFour.visible()
                    if (shiting == 1) {
                        coverBinding.textFour.text = "当前音频可试听，开通VIP享全部权益"
                    } else {
                        coverBinding.textFour.text = "当前可试听60秒，开通VIP可畅通完整版"
                    }
                    updateCoverDrawable()
                    isVip = false
                }
            }
        }
    }


    /**
     * setCompoundDrawables draws a drawable at its own bounds, so the bounds are set to the
     * intrinsic size first, or the icon would not appear.
     */
    private fun updateCoverDrawable() {
        val drawable = getDrawable(R.mipmap.audio_icon_right)
        drawable?.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
        coverBinding.textFour.setCompoundDrawables(null, null, drawable, null)
    }

    /**
     * Builds a TextView used as the seek bar bubble. The progress listener writes the formatted
     * time to both the thumb and the bubble.
     */
    private fun initBubbleSeekBar() {
        //设置进度监听器
        TextView(this).let {
            it.layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            it.setTextColor(getColor(R.color.text_color_general_fff))
            it.textSize = DisplayUtils.px2sp(it.context, DisplayUtils.dp2px(it.context, 13f)).toFloat()
            it.gravity = Gravity.CENTER
            it.setBackgroundResource(R.drawable.bg_seek_bar)
            coverBinding.seekBar.addBubbleFL(it)
            coverBinding.seekBar.setOnProgressChangedListener(object : BubbleSeekBar.OnProgressChangedListener {
                override fun onProgressChanged(bubbleSeekBar: BubbleSeekBar?, progress: Float, fromUser: Boolean) {
                    bubbleSeekBar?.run {
                        val time = TextFormatter.audioPlayTimeFormat(this@AudioPlayActivity, max.toLong(), progress.toLong())
                        playTimeText = time
                        bubbleSeekBar.updateThumbText(time)
                        it.text = time
                    }
                }

                // Passes the negation of getTouchDrag to the model while a drag is under way.
                override fun onStartTrackingTouch(bubbleSeekBar: BubbleSeekBar?) {
                    audioDetailModel.setUpdatePositionDrag(!coverBinding.seekBar.getTouchDrag())
                }

                // For tracks that are not preview tracks (shiting not 1) and users who are not
                // VIP, a drag past the preview limit is pulled back 3 seconds before it. With
                // shitingAudioLength 60, releasing at 90000 sets progress to 57000. The seek is
                // then sent, and position updates resume through the same drag flag.
                override fun onStopTrackingTouch(bubbleSeekBar: BubbleSeekBar?) {
                    bubbleSeekBar?.let { sb ->
                        PlaybackState.musiceEntity?.run {
                            if (shiting != 1) {//不是试听歌曲
                                if (!PrefsStore.currentIsVip() && sb.progress.toLong() > this.shitingAudioLength * 1000L) {
                                    sb.progress = ((this.shitingAudioLength - 3) * 1000).toFloat()//提前三秒滚动进度条
                                }
                            }
                        }
                        audioDetailModel.setPlaySeekTo(sb.progress.toLong())
                    }
                    audioDetailModel.setUpdatePositionDrag(!coverBinding.seekBar.getTouchDrag())
                }
            })
            coverBinding.seekBar.progress = 0f
        }
    }

    /**
     * Saves the closed flag, lets the model stop and disconnect for this audio, clears the
     * ViewModelStore and finishes through AppManager.
     */
    private fun exitPlay() {
        PrefsStore.saveAudioClose(true)
        audioDetailModel.onExitPlayAndDisconnect(audioId)
        viewModelStore.clear()
        AppManager.getAppManager().finishActivity(this)
    }

    /**
     * When the player is busy with this screen's audio, leaving requires the floating-window
     * permission. Without it the permission dialog appears and the screen stays open. With it the
     * floating window is shown if it is not already alive. Any other audio closes the screen
     * directly.
     */
    private fun handleBack() {
        val currentPlayAudioId = audioDetailModel.getCurrentPlayAudioId()
        if (currentPlayAudioId != null && currentPlayAudioId == audioId) {
            val canByFloat = FloatWindowPermissions.checkFloatWindowPermission(MApplication.instance)
            if (!canByFloat) {
                showFloatPermissionDialog()
                return
            }
            //如果正在播放该音频
            if (!AudioPlayFloatWindow.instance.windowAlive()) {
                AudioPlayFloatWindow.instance.showPlayWindow()
            }
        }
        viewModelStore.clear()
        AppManager.getAppManager().finishActivity(this)
    }


    //显示申请浮窗权限的对话框
    private fun showFloatPermissionDialog() {
        // After the permission screen returns, the check runs again 500 ms later. If the
        // permission is still missing, the dialog reappears, so it repeats until the permission is
        // granted or the user dismisses it.
        val dialog = TipsAlertDialog()
        dialog.run {
            setTitle("悬浮窗权限")
            setMessage("您的手机没有授予悬浮窗权限，可能会影响您的体验")
            setPositiveButton("现在去开启") {
                FloatWindowPermissions.applyPermission(this@AudioPlayActivity) {
                    Handler(Looper.getMainLooper()).postDelayed({
                        val canByFloat = FloatWindowPermissions.checkFloatWindowPermission(this@AudioPlayActivity)
                        if (!canByFloat) {
                            showFloatPermissionDialog()
                        }
                    }, 500L)
                }
            }
            show(supportFragmentManager, "float")
        }
    }


    /**
     *点击事件处理
     */
    override fun onClick(v: View) {
        // Dispatches every bound control by view id.
        when (v.id) {
            R.id.subTitle_back_imageView -> exitPlay()//退出播放
            R.id.text_nine -> {
                audioDetailModel.setPlayMode()//播放模式
            }
            R.id.image_eight -> {
                audioDetailModel.setPlayMode()//播放模式
            }
            // VIP users open the ad URL and the tap is reported through adClick. Everyone else
            // opens the audio's marketingUrl. In both cases the URL may be null and is passed on
            // unchanged.
            R.id.text_four->{
                if (isVip){
                    audioDetailModel.audioDetailBean.value?.adData?.url.also {url->
                        BrowserActivity.startBrowser(url, this)
                    }
                    audioDetailModel.adClick()
                }else{
                    audioDetailModel.audioDetailBean.value?.audioData?.marketingUrl.also {url->
                        BrowserActivity.startBrowser(url, this)
                    }
                }

            }

            R.id.main_top_search->{
                handleBack()
            }
            // Collects using the playing entity's type, cId and audioId rather than the screen's
            // own fields.
            R.id.search_image -> {
                PlaybackState.musiceEntity?.run {
                    audioDetailModel.collectAudio(type, cId, audioId)
                }
            }
            R.id.image_nine -> {
                audioDetailModel.playToPrevious()//上一条
            }
            // Requires a network connection and a logged-in user. Status 1 requests the storage
            // permissions: a full grant downloads, while a partial grant or denial shows the
            // settings dialog. Other statuses show the VIP dialog, filled with bookShow and
            // marketingUrl when the detail is known.
            R.id.image_five, R.id.text_seven -> { //下载
                //检查网络连接状况
                if (!NetworkUtils.isNetworkConnected(this)) {
                    ToastHelper.showText(getString(R.string.network_not_connected))
                    return
                }
                if (userInfo == null) return
                if (PrefsStore.vipStatus == 1) {
                    //是会员的走以下权限申请流程
                    XXPermissions.with(this)
                            .permission(PermissionUtils.instance.audioDownloadReadWritePermissionArray)
                            .unchecked()
                            .request(object : OnPermissionCallback {
                                override fun onGranted( permissions: List<String>, allGranted: Boolean) {
                                    if (!allGranted) {
                                        showPermissionDialog()
                                        return
                                    }
                                    downloadAudio()
                                }

                                override fun onDenied(permissions: List<String>, doNotAskAgain: Boolean) {
                                    showPermissionDialog()
                                }
                            })

                } else {
                    //不是会员的弹出会员看板
                    val audioDownloadNoVipDialog = AudioDownloadNoVipDialog()
                    audioDetailModel.audioDetailBean.value?.audioData?.let {
                        audioDownloadNoVipDialog.setSource(it.bookShow)
                        audioDownloadNoVipDialog.setUrl(it.marketingUrl)
                    }
                    audioDownloadNoVipDialog.show(supportFragmentManager, "vipBottom")
                }
            }
            R.id.image_two -> {//下一首
                audioDetailModel.playNext()
            }
            // Each tap decodes the asset and plays it once. The finish callback is set again on
            // every tap and swaps in a static image. The model is asked to fast-forward
            // immediately, without waiting for the animation.
            R.id.svga_two -> {//快进
                val parser = SVGAParser(this)
                parser.decodeFromAssets("audio/audio_fast_forward.svga", object : SVGAParser.ParseCompletion {

                    override fun onError() {

                    }

                    override fun onComplete(videoItem: SVGAVideoEntity) {
                        if (!this@AudioPlayActivity.isFinishing) {
                            coverBinding.svgaTwo.run {
                                setVideoItem(videoItem)
                                loops = 1
                                stepToFrame(0, true)
                            }
                        }
                    }
                })
                coverBinding.svgaTwo.setCallback(object : SVGACallback {
                    override fun onRepeat() {

                    }

                    override fun onPause() {

                    }

                    override fun onFinished() {
                        if (!this@AudioPlayActivity.isFinishing) {
                            coverBinding.svgaTwo.setImageResource(R.drawable.svga_audio_last)
                        }
                    }

                    override fun onStep(frame: Int, percentage: Double) {

                    }

                })

                audioDetailModel.playFastForward()
            }
            // Same single-play asset animation as fast-forward, with its own static image on
            // finish, followed by the rewind request.
            R.id.svga_one -> {
                val parser = SVGAParser(this)
                parser.decodeFromAssets("audio/audio_rewind.svga", object : SVGAParser.ParseCompletion {

                    override fun onError() {

                    }

                    override fun onComplete(videoItem: SVGAVideoEntity) {
                        if (!this@AudioPlayActivity.isFinishing) {
                            coverBinding.svgaOne.run {
                                setVideoItem(videoItem)
                                loops = 1
                                stepToFrame(0, true)
                            }
                        }
                    }
                })
                coverBinding.svgaOne.setCallback(object : SVGACallback {
                    override fun onRepeat() {

                    }

                    override fun onPause() {

                    }

                    override fun onFinished() {
                        if (!this@AudioPlayActivity.isFinishing) {
                            coverBinding.svgaOne.setImageResource(R.drawable.svga_audio_next)
                        }
                    }

                    override fun onStep(frame: Int, percentage: Double) {

                    }

                })
                //快退
                audioDetailModel.playRewind()
            }
            R.id.play_pause_view -> {
                audioDetailModel.play()//开始播放
            }
            // Opens only when no playlist dialog is showing. Choosing an item requests that item's
            // play URL with the same arguments the detail observer uses.
            R.id.image_seven, R.id.text_eight -> {//播放列表
                if (playListDialog == null) {
                    playListDialog = AudioPlayListDialog()
                    playListDialog?.run {
                        setCurrentPlayId(audioId)
                        setDatas(audioDetailModel.audioPlayList)
                        setOnItemClickListener(object : OnItemClickListener {
                            override fun onItemClick(audioId: Int, audioType: Int, position: Int) {
                                audioDetailModel.getPlayAudioUrlInfo(audioId, audioType, 2, 0)
                            }
                        })
                        setOnDismissListener(object : OnDismissListener {
                            override fun onDismiss() {
                                playListDialog = null
                            }
                        })
                        show(supportFragmentManager, "list")
                    }

                }
            }
            // The chosen speed goes to checkSpeedData. The speedLabel observer then updates
            // textTen.
            R.id.text_ten, R.id.image_ten -> {//播放比例
                val itemSelectDialog = ItemSelectDialog()
                itemSelectDialog.show(fragmentManager, "选择播放倍速",
                        { itemSelect ->
                            itemSelectDialog.dismiss()
                            audioDetailModel.checkSpeedData(itemSelect)
                        }, audioDetailModel.playerSpeeds)
            }
            // A positive book id shares the book with code "25". Otherwise the audio id text is
            // shared with "18" when audioType is 1 and "19" otherwise.
            R.id.share_image -> {
                if (audioDetailModel.mBId > 0) {
                    ShareDialog.showDialog("${audioDetailModel.mBId}", "25", supportFragmentManager)
                } else {
                    ShareDialog.showDialog(audioIdText, if (audioType == 1) "18" else "19", supportFragmentManager)
                }
            }
        }
    }

    /**
     * A complete record for this audio shows the downloaded state. A record with dowanState 0 or 1
     * shows the plain download label. Any other state changes only the label, to the in-progress
     * text, and leaves the icon as it is.
     */
    private fun updateDownloadButton() {
        // With no user there is no record, so the plain download label is shown.
        userInfo?.let { user -> AudioDownloadManager2.getDownloadAudioById(user.uid, audioId, audioType) }?.let {
            if (it.audioId == audioId && it.type == audioType && it.isComplete()) {
                coverBinding.imageFive.setImageResource(R.drawable.ic_audio_downloaded)
                coverBinding.textSeven.text = "已下载"
                return
            }
            if (it.dowanState == 1 || it.dowanState == 0) {
                coverBinding.imageFive.setImageResource(R.drawable.ic_audio_download)
                coverBinding.textSeven.text = "下载"
            } else {
                coverBinding.textSeven.text = "下载中"
            }
            return
        }
        coverBinding.imageFive.setImageResource(R.drawable.ic_audio_download)
        coverBinding.textSeven.text = "下载"
    }

    /**
     * 下载音频
     */
    private fun downloadAudio() {
        // Relies on the null check of userInfo in onClick. Acts on the playing entity, and an
        // existing record ends the method without a toast. Both buttons are disabled until the
        // request returns, so repeated taps cannot send duplicates. The payload is a one-element
        // JSON array holding aid, cid and type.
        PlaybackState.musiceEntity?.run {
            //已添加到下载队列
            AudioDownloadManager2.getDownloadAudioById(userInfo!!.uid, audioId, type)?.let {
                return
            }
            ToastHelper.showRemindSmall("已添加到下载队列")
            coverBinding.imageFive.isEnabled = false
            coverBinding.textSeven.isEnabled = false
            val download = JSONArray()
            try {
                val jsonObject = JSONObject()
                jsonObject.put("aid", audioId)
                jsonObject.put("cid", cId)
                jsonObject.put("type", type)
                download.put(jsonObject)
            } catch (ignored: Exception) {

            }
            audioDetailModel.getBatchDownload(cId, type, audioId.toString(), bookId, download.toString(), object : RequestListener<ResultBean<List<AudioDownloadEntity>>>() {
                override fun onDisposable(d: Disposable) {

                }

                override fun onFailure(msg: String?) {
                    msg?.let { ToastHelper.showText(it) }
                    coverBinding.imageFive.isEnabled = true
                    coverBinding.textSeven.isEnabled = true
                }

                override fun onSuccess(bean: ResultBean<List<AudioDownloadEntity>>?) {
                    coverBinding.imageFive.isEnabled = true
                    coverBinding.textSeven.isEnabled = true
                    // A successful call whose result flag is false shows the server message
                    // instead of starting downloads.
                    if (bean!!.isResult) {
                        bean.data.forEach {
                            addDownloadEntity(it)
                        }
                    } else {
                        ToastHelper.showText(bean.msg)
                    }
                }
            })
        }
    }

    /**
     * The quota comes from PrefsStore.downloadNum. When the stored list has reached it and this
     * audio is new, a cleanup dialog is shown instead, so quota 50 with 50 stored blocks a new
     * item. Audio that already exists is never started again.
     */
    private fun addDownloadEntity(entity: AudioDownloadEntity) {
        userInfo?.let { userInfo ->
            val downloadAudioList = AudioDownloadManager2.getDownloadAudioList()
            val downloadNum = PrefsStore.downloadNum
            val isExistAudio = AudioDownloadManager2.isExistAudio(entity.id, entity.type, userInfo.uid)
            if (downloadAudioList.size >= downloadNum && !isExistAudio) {
                val tipsAlertDialog = TipsAlertDialog()
                tipsAlertDialog.setMessage("您的离线音频存储空间不足，请清理离线音频后再下载。删除的离线音频仍然可以在线收听")
                tipsAlertDialog.setPositiveButton("清理离线音频") { DownloadListActivity.start(this, true) }
                tipsAlertDialog.setNegativeButtonColor(Color.parseColor("#000000"))
                tipsAlertDialog.setNegativeButton("再看看", null)
                tipsAlertDialog.show(supportFragmentManager, "file")
            } else {
                if (!isExistAudio) {
                    AudioDownloadManager.getInstance().start(entity)
                }
            }
        }
    }

    private fun showPermissionDialog() {
        val dialog = TipsAlertDialog().apply {
            setTitle(this@AudioPlayActivity.getString(R.string.reminder))
            setMessage("下载内容需要获取存储权限,您已拒绝该权限。为了不影响您的正常使用,请先开启相对应的权限")
            setPositiveButton("去设置") { SystemUtil.toSystemSetting(this@AudioPlayActivity) }
            setNegativeButton("暂不用", null)
        }
        dialog.show(supportFragmentManager, "tips")
    }

    /**
     * Every download callback funnels into onDownloadTaskChanged.
     */
    override fun downCancel(task: DownloadTask?) {
        onDownloadTaskChanged(task)
    }

    override fun downLoadCompleted(task: DownloadTask?) {
        onDownloadTaskChanged(task)
    }

    override fun downLoadError(task: DownloadTask?) {
        onDownloadTaskChanged(task)
    }

    override fun downLoadProgress(task: DownloadTask?) {
        onDownloadTaskChanged(task)
    }

    override fun downLoadStarted(task: DownloadTask?) {
        onDownloadTaskChanged(task)
    }

    override fun downLoadStop(task: DownloadTask?) {
        onDownloadTaskChanged(task)
    }

    override fun downLoadWait(task: DownloadTask?) {
        onDownloadTaskChanged(task)
    }

    /**
     * Maps the task to its stored record by download id. The button refreshes only when that
     * record is this screen's audio and type.
     */
    private fun onDownloadTaskChanged(task: DownloadTask?) {
        task?.let {
            AudioDownloadManager2.getDownloadByDownloadId(it.entity.id)?.let { entity ->
                if (entity.type == audioType && entity.audioId == audioId) {
                    updateDownloadButton()
                }
            }
        }
    }


    /**
     * Plays the exit animation after finishing.
     */
    override fun finish() {
        super.finish()
        this.overridePendingTransition(0, R.anim.anim_activty_close_exit)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The enter transition is set before super.onCreate.
        this.overridePendingTransition(R.anim.anim_activity_open_enter, R.anim.anim_activty_close_enter)
        super.onCreate(savedInstanceState)
    }

    /**
     * Removes the listeners added in initViewPager and initView, so the shared download manager no
     * longer calls into a destroyed screen.
     */
    override fun onDestroy() {
        binding.appBar.removeOnOffsetChangedListener(offsetListener)
        AudioDownloadManager.getInstance().removeDownloadListener(this)
        super.onDestroy()
    }


    override fun useEventBus(): Boolean {
        return true
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(vipStatusEvent: VipStatusEvent?) {
        vipStatusEvent?.run {
            val vipEntity = vipStatusEvent.vipEntity
            vipEntity?.run vip@{
                if (this.vipStatus != PrefsStore.vipStatus) {
                    PrefsStore.run {
                        saveVipStatus(this@vip.vipStatus)
                        saveDownloadNum(this@vip.downloadNum)
                        if (currentIsVip()) {
                            if (auditionDialog?.isAdded == true) auditionDialog?.dismiss()
                            playListDialog?.dismiss()
                        }
                    }

                    PlaybackState.musiceEntity?.run {
                        //处于播放状态，就刷新状态
                        audioDetailModel.resetAudioListBoolean()
                        audioDetailModel.getAudioDetailData(audioId.toString(), type.toString(), bookId)
                        PlaybackState.musiceEntity = null
                    }
                }
            }
        }
    }

    /**
     * Back follows the same float-window rules as the top button.
     */
    override fun onBackPressed() {
        handleBack()
    }

    /**
     * Reuses this screen for a new launch. Here a missing audioId becomes an empty string, while
     * in initView it becomes "0". The float window is hidden, the user reloaded, the list flag
     * reset and the detail re-requested for the new extras.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        audioIdText = intent?.getStringExtra("audioId") ?: ""
        audioTypeText = intent?.getStringExtra("audioType") ?: "0"
        bookId = intent?.getIntExtra("_bid", 0) ?: 0
        audioDetailModel.mBId = bookId
        AudioPlayFloatWindow.instance.dismissWindow()
        userInfo = UserInfo.getUserInfo()
        audioDetailModel.apply {
            resetAudioListBoolean()
            getAudioDetailData(audioIdText, audioTypeText, bookId)
        }
    }

    /**
     * Both launchers end in the four-argument form, and the short one passes book id 0.
     * FLAG_ACTIVITY_NEW_TASK lets a context that is not an activity start the screen. A null
     * context starts nothing.
     */
    companion object {
        /**
         *  启动音频播放界面
         */
        fun launchAudioNewPlayActivity(context: Context?, audioId: String, audioType: String) {
            launchAudioNewPlayActivity(context, audioId, audioType, 0)
        }

        fun launchAudioNewPlayActivity(context: Context?, audioId: String, audioType: String, bookId: Int) {
            context?.let {
                val intent = Intent(context, AudioPlayActivity::class.java)
                intent.putExtra("audioId", audioId)
                intent.putExtra("audioType", audioType)
                intent.putExtra("_bid", bookId)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                it.startActivity(intent)
            }
        }
    }

}
