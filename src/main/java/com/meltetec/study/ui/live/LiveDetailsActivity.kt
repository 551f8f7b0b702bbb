package com.meltetec.study.ui.live

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.google.gson.Gson
import com.lorsavan.support.util.ToastHelper
import com.meltetec.study.R
import com.meltetec.study.api.ApiClient2
import com.meltetec.study.api.RequestListener
import com.meltetec.study.base.BaseBindingActivity
import com.meltetec.study.entity.ResultBean
import com.meltetec.study.entity.UserInfo
import com.meltetec.study.entity.live.LiveDetailsBean
import com.meltetec.study.entity.live.LiveTokenBean
import com.meltetec.study.entity.msgevent.LiveChatEvent
import com.meltetec.study.service.WebSocketService
import com.meltetec.study.ui.live.controller.PlayerManager
import com.lorsavan.support.img.gilde.GlideImageLoader
import com.tencent.rtmp.TXLivePlayer
import com.tencent.rtmp.ui.TXCloudVideoView
import io.reactivex.rxjava3.disposables.Disposable
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The live room: the player on top (the live stream while the live is on, its recording after),
 * and below it the tabs: the chat room over the live socket, the introduction, the guests' page
 * and more lives. Started with the live's id from lists, feeds, pushes, links and the floating
 * player.
 */
class LiveDetailsActivity :
    BaseBindingActivity<LiveDetailsActivity.Views>({ Views.inflate(it) }) {

    /** The views of activity_live_details. */
    class Views(
        private val root: View,
        val videoView: TXCloudVideoView,
        val coverIv: ImageView,
        val statusTv: TextView,
        val backIv: ImageView,
        val titleTv: TextView,
        val onlineTv: TextView,
        val tabLayout: TabLayout,
        val viewPager: ViewPager2
    ) : ViewBinding {
        override fun getRoot(): View = root

        companion object {
            fun inflate(inflater: LayoutInflater): Views {
                val root = inflater.inflate(R.layout.activity_live_details, null, false)
                return Views(
                    root,
                    root.findViewById(R.id.live_video_view),
                    root.findViewById(R.id.live_cover_iv),
                    root.findViewById(R.id.live_status_tv),
                    root.findViewById(R.id.live_back_iv),
                    root.findViewById(R.id.live_title_tv),
                    root.findViewById(R.id.live_online_tv),
                    root.findViewById(R.id.live_tab_layout),
                    root.findViewById(R.id.live_view_pager)
                )
            }
        }
    }

    private var liveId: String? = null
    private var playTime = 0L
    private var details: LiveDetailsBean? = null
    private var onlineNum = 0
    private var socketBinder: WebSocketService.SocketBinder? = null

    /** Whether the live socket is open; null until it first opens or fails. */
    var isSocketConnect: Boolean? = null
        private set

    private val socketConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            socketBinder = service as? WebSocketService.SocketBinder
            connectSocket()
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            socketBinder = null
            isSocketConnect = false
        }
    }

    override fun useEventBus(): Boolean = true

    override fun initView() {
        liveId = intent.getStringExtra(LIVE_ID)
        playTime = intent.getLongExtra(PLAY_TIME, 0L)
        binding.backIv.setOnClickListener { finish() }
    }

    override fun initData() {
        ApiClient2.getLiveDetails(liveId, object : RequestListener<ResultBean<Any>>() {
            override fun onDisposable(d: Disposable) {
                mDisposable.add(d)
            }

            override fun onSuccess(bean: ResultBean<Any>?) {
                if (bean == null || !bean.isResult || bean.data == null) {
                    ToastHelper.showText(bean?.msg ?: getString(R.string.live_details_load_failed))
                    return
                }
                val gson = Gson()
                val liveDetails = gson.fromJson(gson.toJson(bean.data), LiveDetailsBean::class.java)
                if (liveDetails?.liveDetails == null) {
                    ToastHelper.showText(getString(R.string.live_details_load_failed))
                    return
                }
                showDetails(liveDetails)
            }

            override fun onFailure(msg: String?) {
                ToastHelper.showText(msg ?: getString(R.string.live_details_load_failed))
            }
        })
    }

    private fun showDetails(bean: LiveDetailsBean) {
        details = bean
        val live = bean.liveDetails!!
        binding.titleTv.text = live.name
        updateOnlineNum(live.onlineNum - onlineNum)
        GlideImageLoader.instance.loadImage(this, live.cover, binding.coverIv)
        initTabs(bean)
        startPlay(bean)
        // The chat room goes over the live socket, which the service keeps.
        bindService(Intent(this, WebSocketService::class.java), socketConnection, Context.BIND_AUTO_CREATE)
    }

    private fun initTabs(bean: LiveDetailsBean) {
        val live = bean.liveDetails!!
        val titles = mutableListOf<String>()
        val pages = mutableListOf<() -> Fragment>()
        titles.add(getString(R.string.live_tab_chat))
        pages.add { LiveDetailsChatFragment.getInstance(bean, bean.authStatus == 1) }
        titles.add(getString(R.string.live_tab_introduction))
        pages.add { LiveDetailsIntroductionFragment.getInstance(live.detail) }
        if (!bean.guestsUrl.isNullOrEmpty()) {
            titles.add(getString(R.string.live_tab_guest))
            pages.add { LiveGuestFragment.getInstance(bean.guestsUrl) }
        }
        titles.add(getString(R.string.live_tab_more))
        pages.add { LiveDetailsMoreFragment.getInstance(live.id, live.name) }
        binding.viewPager.offscreenPageLimit = pages.size
        binding.viewPager.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount(): Int = pages.size
            override fun createFragment(position: Int): Fragment = pages[position]()
        }
        TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
            tab.text = titles[position]
        }.attach()
    }

    /** The stream while the live is on (status 2 or 3), the recording once it has one, else the cover. */
    private fun startPlay(bean: LiveDetailsBean) {
        val playerManager = PlayerManager.getInstance()
        playerManager.stopPlay(true)
        when {
            (bean.liveStatus == 2 || bean.liveStatus == 3) && bean.playUrl.isNotEmpty() -> {
                binding.coverIv.visibility = View.GONE
                binding.statusTv.text = ""
                playerManager.setLivePlayerView(binding.videoView)
                playerManager.obtainLivePlayer(this)
                    .startLivePlay(bean.playUrl, TXLivePlayer.PLAY_TYPE_LIVE_FLV)
            }
            bean.liveDetails?.replay == 1 && bean.playUrl.isNotEmpty() -> {
                binding.coverIv.visibility = View.GONE
                binding.statusTv.text = ""
                playerManager.setVodPlayerView(binding.videoView)
                val vodPlayer = playerManager.obtainVodPlayer(this)
                vodPlayer.startVodPlay(bean.playUrl)
                if (playTime > 0) vodPlayer.seek(playTime.toInt())
            }
            else -> {
                binding.coverIv.visibility = View.VISIBLE
                binding.statusTv.setText(
                    if (bean.liveStatus == 4 || bean.liveStatus == 5) R.string.live_ended else R.string.live_not_started
                )
            }
        }
    }

    /** Opens the live socket (again, after a failure); the room is entered once it is open. */
    fun connectSocket() {
        val binder = socketBinder
        if (binder == null) {
            bindService(Intent(this, WebSocketService::class.java), socketConnection, Context.BIND_AUTO_CREATE)
            return
        }
        binder.closeSocket()
        binder.startSocket()
    }

    fun getSocketAlive(): Boolean = socketBinder?.getSocketAlive() ?: false

    fun sendChatMessage(liveId: Int, text: String, messageId: Int, quote: String) {
        socketBinder?.sendMessage(liveId, text, messageId, quote)
    }

    /** Adds the change to the room's online count (a join adds, a leave takes away). */
    fun updateOnlineNum(change: Int) {
        onlineNum = maxOf(0, onlineNum + change)
        binding.onlineTv.text = getString(R.string.live_online_num, onlineNum)
    }

    /** Enters the room on the open socket with a fresh token, as the signed-in user or a guest. */
    private fun enterRoom() {
        val bean = details ?: return
        val live = bean.liveDetails ?: return
        ApiClient2.getLiveScoketToken(object : RequestListener<ResultBean<LiveTokenBean>>() {
            override fun onDisposable(d: Disposable) {
                mDisposable.add(d)
            }

            override fun onSuccess(result: ResultBean<LiveTokenBean>?) {
                val token = result?.data?.token
                if (result?.isResult != true || token == null) return
                val user = UserInfo.getUserInfo()
                socketBinder?.login(
                    user?.uid ?: 0, live.id, user?.nickname ?: "", user?.avatar_url ?: "", token,
                    if (bean.liveStatus == 2 || bean.liveStatus == 3) 1 else 0
                )
            }

            override fun onFailure(msg: String?) {
            }
        })
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLiveChatEvent(event: LiveChatEvent) {
        when (event.socketType) {
            6 -> {
                isSocketConnect = true
                // 6 comes when the socket opens (no payload) and again when the room is entered
                // (with its login answer): only the first enters the room, and only in the room
                // the user is in (a room opened from another's 更多 shares the one socket).
                if (event.obj == null && current === this) enterRoom()
            }
            5, 18 -> isSocketConnect = false
            // The service asks for a new connection after a drop; the room the user is in makes it.
            8 -> if (current === this) connectSocket()
        }
    }

    override fun onPause() {
        super.onPause()
        PlayerManager.getInstance().livePause()
        PlayerManager.getInstance().vodPause()
    }

    override fun onResume() {
        super.onResume()
        current = this
        PlayerManager.getInstance().liveResume()
        PlayerManager.getInstance().vodResume()
    }

    override fun onDestroy() {
        if (current === this) current = null
        PlayerManager.getInstance().stopPlay(true)
        if (socketBinder != null || details != null) {
            socketBinder?.closeSocket()
            try {
                unbindService(socketConnection)
            } catch (e: IllegalArgumentException) {
                // never bound
            }
        }
        socketBinder = null
        super.onDestroy()
    }

    companion object {
        private const val LIVE_ID = "live_id"
        private const val FROM_FLOAT = "from_float"
        private const val IS_AUDIO = "is_audio"
        private const val PLAY_TIME = "play_time"

        /** The room the user is in: the one last resumed. All rooms share the one live socket. */
        private var current: LiveDetailsActivity? = null

        fun startLiveDetailsActivity(context: Context?, liveId: String?) {
            if (context == null || liveId.isNullOrEmpty()) return
            val intent = Intent(context, LiveDetailsActivity::class.java)
            intent.putExtra(LIVE_ID, liveId)
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }

        /** From the floating player: the room opens again and goes on from where the window was. */
        fun startLiveDetailsActivity(
            activity: Activity, liveId: String, fromFloat: Boolean, isAudio: Boolean, playTime: Long
        ) {
            val intent = Intent(activity, LiveDetailsActivity::class.java)
            intent.putExtra(LIVE_ID, liveId)
            intent.putExtra(FROM_FLOAT, fromFloat)
            intent.putExtra(IS_AUDIO, isAudio)
            intent.putExtra(PLAY_TIME, playTime)
            activity.startActivity(intent)
        }
    }
}
