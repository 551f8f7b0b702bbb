/*
 * Shows one short video inside a list of pages and wires its player view to a view model shared by
 * the whole activity. The factory puts the video and its page index into the arguments, onCreate
 * reads them, and initView binds the player, obtains the shared ShortVideoViewModel, starts the
 * orientation listener and hooks up clicks, playback end and full-screen callbacks. Collect, like
 * and follow requests update the player view and the matching item in the shared list, then re-set
 * videoListChange so observers refresh. Other pages share the same view model, so scroll and
 * full-screen updates are filtered by position or by isResumed. Resume and pause drive playback
 * and exposure or watch-time reports, and EventBus delivers follow and loop events.
 */
package com.meltetec.study.ui.shortvideo

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.OrientationEventListener
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.lorsavan.support.util.ToastHelper
import com.meltetec.study.api.ApiClient2
import com.meltetec.study.api.RequestListener
import com.meltetec.study.base.BaseBindingFragment
import com.meltetec.study.binding.ShortVideoBinding
import com.meltetec.study.entity.ResultBean
import com.meltetec.study.entity.UserInfo
import com.meltetec.study.entity.index.FavBean
import com.meltetec.study.entity.index.FollowResultBean
import com.meltetec.study.entity.index.ZanBean
import com.meltetec.study.entity.msgevent.FollowStatusEvent
import com.meltetec.study.entity.msgevent.VideoPlayEvent
import com.meltetec.study.entity.shortvideo.ShortVideo
import com.meltetec.study.entity.shortvideo.ShortVideoScrolled
import com.meltetec.study.listener.PlayerEndListener
import com.meltetec.study.listener.ShortVideoActionListener
import com.meltetec.study.ui.comment.CommentDialog
import com.meltetec.study.ui.share.ShareDialog
import com.meltetec.study.ui.shortvideo.controller.FullScreenListener
import com.meltetec.study.util.ExposureUtils
import com.meltetec.study.viewmodel.ShortVideoViewModel
import io.reactivex.rxjava3.disposables.Disposable
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 视频页
 */
class VideoFragment : BaseBindingFragment<ShortVideoBinding>(ShortVideoBinding::inflate) {

    /**
     * Read from the "bean" argument in onCreate; it stays null if that argument is missing, and
     * the code that uses it then does nothing.
     */
    private var video: ShortVideo? = null

    /**
     * Page index of this fragment; scroll events carrying a different index are ignored.
     */
    private var position = 0

    /**
     * Assigned in initView from the activity's ViewModelProvider, so every VideoFragment in the
     * same activity shares this instance.
     */
    private lateinit var shortVideoModel: ShortVideoViewModel

    /**
     * Created in initView and disabled in onDestroyView, so initView must have run before the view
     * is destroyed.
     */
    private lateinit var mOrientationListener: OrientationEventListener

    private fun onVideoScrolled(scrolled: ShortVideoScrolled) {
        // 做alpha优化
        if (scrolled.position == position) {
            // Every page observes the shared scroll LiveData, so only the page whose index matches
            // applies the offset as alpha.
            binding.videoView.setViewAlpha(scrolled.positionOffset)
        }
    }

    private fun onFullScreenChanged(b1: Boolean) {
        // All pages observe the same isFullScreen value; only the resumed page switches its
        // player, so hidden pages keep their layout.
        if (isResumed) {
            val viewScreenState = binding.videoView
            if (b1) {
                viewScreenState.openFullVideo()
            } else {
                viewScreenState.portraitVideo()
            }
        }
    }

    /**
     * 收藏视频
     *
     * @param video 视频
     */
    private fun collectVideo(video: ShortVideo) {
        // 发起收藏请求
        // status  1收藏 2取消收藏
        val status = if (video.isFav) 2 else 1
        // If the video is already a favourite, status 2 is sent to remove it; otherwise status 1
        // adds it.
        ApiClient2.instance.doFav(video.id, video.type, status, object : RequestListener<ResultBean<FavBean>>() {
            override fun onDisposable(d: Disposable) {
                mDisposable.add(d)
            }

            override fun onFailure(msg: String?) {
                ToastHelper.showText(msg)
            }

            override fun onSuccess(bean: ResultBean<FavBean>?) {
                if (!bean?.isResult!! || bean.data == null) {
                    return
                }
                val data = bean.data
                var collectStatus = false
                var collectCount = 0
                // 收藏动作
                if (data.status == 1) {
                    ToastHelper.showText("收藏成功~")
                    collectStatus = true
                    // The count is a string in the bean; for example "5" becomes 6 after a
                    // successful collect.
                    collectCount = video.collectCount.toInt() + 1
                }
                // 取消收藏动作
                if (data.status == 2) {
                    ToastHelper.showText("取消收藏成功~")
                    collectStatus = false
                    // On removal the shown count is the stored count as is, for example "5" stays
                    // 5.
                    collectCount = video.collectCount.toInt()
                }
                binding.videoView.setCollectStatus(collectStatus, collectCount)

                // 更新视频收藏状态
                val item = shortVideoModel.videoDataList.firstOrNull { it.id == video.id }
                item?.isFav = collectStatus
                // Setting the current value again, or 1 when it is null, makes LiveData notify its
                // observers even though the value is unchanged.
                shortVideoModel.videoListChange().value = shortVideoModel.videoListChange().value ?: 1
            }
        })
    }

    /**
     * 点赞视频
     *
     * @param video 视频
     */
    private fun likeVideo(video: ShortVideo) {
        // 发起点赞请求
        // status 1点赞 2取消点赞
        val status = if (video.isLike) 2 else 1
        ApiClient2.instance.doZan(video.id, video.type, status, object : RequestListener<ResultBean<ZanBean>>() {
            override fun onDisposable(d: Disposable) {
                mDisposable.add(d)
            }

            override fun onFailure(msg: String?) {
                ToastHelper.showText(msg)
            }

            override fun onSuccess(bean: ResultBean<ZanBean>?) {
                // If the result flag is false or data is null, the view and the list are left
                // untouched.
                if (!bean?.isResult!! || bean.data == null) return
                var likeStatus = false
                var likeCount = 0
                // The server's status 1 confirms the action, and the requested status decides the
                // direction. For example, a like on a count of "10" shows liked with 11. An undo
                // shows not liked with 10. Any other server status shows not liked with 0.
                if (bean.data.status == 1) {
                    // 确认点赞
                    if (status == 1) {
                        ToastHelper.showText("点赞成功~")
                        likeStatus = true
                        likeCount = video.likeCount.toInt() + 1
                    } else {
                        ToastHelper.showText("取消点赞成功~")
                        likeCount = video.likeCount.toInt()
                    }
                }

                binding.videoView.setZanStatus(likeStatus, likeCount)
                // 更新视频是否点赞
                val item = shortVideoModel.videoDataList.firstOrNull { it.id == video.id }
                // Keeps the shared list in step, so a page built again from it shows the new like
                // state.
                item?.isLike = likeStatus
                shortVideoModel.videoListChange().value = shortVideoModel.videoListChange().value ?: 1
            }
        })
    }

    /**
     * 关注作者
     *
     * @param video 视频
     */
    private fun followAuthor(video: ShortVideo) {
        val fuId = video.uId
        // The action is always sent as 1; there is no unfollow path here.
        ApiClient2.instance.doSubscribeToFollow(fuId, 1, object : RequestListener<ResultBean<FollowResultBean>>() {
            override fun onDisposable(d: Disposable) {
                mDisposable.add(d)
            }

            override fun onFailure(msg: String?) {
                ToastHelper.showText(msg)
            }

            override fun onSuccess(bean: ResultBean<FollowResultBean>?) {
                if (!bean?.isResult!!) return
                binding.videoView.playFollowStatusAnimation()
                val item = shortVideoModel.videoDataList.firstOrNull { item -> item.id == video.id }
                // The list item and this fragment's own video are flagged separately, and the
                // second happens only when the list contains the video.
                item?.let { itItem -> itItem.isFollow = true }
                item?.let {
                    this@VideoFragment.video?.isFollow = true
                }
                // 延迟通知关注状态变化
                Handler(Looper.getMainLooper()).postDelayed({
                    val eventBus = EventBus.getDefault()
                    eventBus.post(FollowStatusEvent(bean.data))
                }, 500)
            }
        })
    }

    private fun initOrientationListener() {
        mOrientationListener = object : OrientationEventListener(activity) {
            override fun onOrientationChanged(orientation: Int) {
                // Acts only on the resumed page, with a known angle and full-screen set to true;
                // in every other state rotation is ignored.
                if (!isResumed) return
                if (orientation == ORIENTATION_UNKNOWN) return
                if (shortVideoModel.isFullScreen().value == null) return
                if (shortVideoModel.isFullScreen().value == false) return
                // Only the two 20-degree bands switch mode; an angle such as 45 or 180 leaves the
                // current mode as it is.
                if (orientation in 80..100) {
                    binding.videoView.setScreenOrientationMode(3)
                } else if (orientation in 260..280) {
                    binding.videoView.setScreenOrientationMode(1)
                }
            }
        }
        // The listener is enabled only when the device can report orientation.
        if (mOrientationListener.canDetectOrientation()) {
            mOrientationListener.enable()
        } else {
            mOrientationListener.disable()
        }
    }

    override fun initView() {
        super.initView()
        // Copied to a local so the nullable property can be smart-cast.
        val video = video
        if (video != null) {
            binding.videoView.preVideoInfo(video)
            binding.videoView.shareLayoutVisible(video.doShare)
        }

        // The view model must be assigned before initOrientationListener, because the listener
        // reads it.
        shortVideoModel = ViewModelProvider(requireActivity()).get(ShortVideoViewModel::class.java)
        initOrientationListener()
        // 事件监听
        binding.videoView.setMethodListener(object : ShortVideoActionListener {
            override fun onClickCollect(info: ShortVideo) {
                if (UserInfo.isLogin(activity)) {
                    collectVideo(info)
                }
            }

            override fun onClickComment(info: ShortVideo) {
                if (UserInfo.isLogin(activity)) {
                    // 发起评论
                    CommentDialog.showDialog(childFragmentManager, info.id, 0, 0, info.type, false, "")
                }
            }

            override fun onClickFollow(info: ShortVideo) {
                if (UserInfo.isLogin(activity)) {
                    // 关注作者
                    if (UserInfo.getUserInfo().uid != info.uId) {
                        followAuthor(info)
                    } else ToastHelper.showText("不可以关注自己")
                }
            }

            override fun onClickShare(info: ShortVideo) {
                if (UserInfo.isLogin(activity)) {
                    ShareDialog.showDialog(info.id.toString(), info.shareType, childFragmentManager)
                }
            }

            override fun onClickZan(info: ShortVideo) {
                if (UserInfo.isLogin(activity)) {
                    likeVideo(info)
                }
            }
        })

        // A playback end is forwarded to the shared playerEndEvent only when a video is reported;
        // null ends are dropped.
        binding.videoView.setPlayerEndListener(object : PlayerEndListener {
            /**
             * 映射视频播放结束事件
             *
             * @param video ShortVideo?
             */
            override fun onPlayerEnd(video: ShortVideo?) {
                video?.let {
                    shortVideoModel.playerEndEvent().value = it
                }
            }
        })

        // Scroll offsets come from the shared view model, and onVideoScrolled filters them by
        // position.
        shortVideoModel.videoScrolled().observe(viewLifecycleOwner, Observer(::onVideoScrolled))
        // The player's full-screen start and stop are written to shared state, and the observer
        // below turns that state back into view changes.
        binding.videoView.setViewScreenCallback(object : FullScreenListener {
            override fun onStartFullScreenPlay() {
                shortVideoModel.isFullScreen().value = true
            }

            override fun onStopFullScreenPlay() {
                shortVideoModel.isFullScreen().value = false
            }
        })
        shortVideoModel.isFullScreen().observe(viewLifecycleOwner, Observer(::onFullScreenChanged))
    }

    override fun useEventBus(): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        video = arguments?.getParcelable("bean")
        // Arguments must be present, as getInstance sets them; when arguments is null the !!
        // throws.
        position = arguments?.getInt("position")!!
    }

    override fun onDestroyView() {
        // Playback stops and orientation updates end before the base class tears down the view.
        binding.videoView.stopPlay()
        mOrientationListener.disable()
        super.onDestroyView()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: FollowStatusEvent) {
        // Returns early when the event has no follow data or this page has no video.
        event.followBean ?: return
        val video = video ?: return
        // Type 1 counts as followed and any other type as not followed; only the page whose author
        // uid matches is updated.
        val status = event.followBean?.type == 1
        if (event.followBean?.uid == video.uId) {
            video.isFollow = status
            binding.videoView.updateInfo(video)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: VideoPlayEvent) {
        val id = event.bean.id
        val video = video
        // The video loops only when the event names this page's video id and asks for looping.
        if (video != null && id == video.id && event.isLoop) {
            binding.videoView.loopPlay()
        }
    }

    override fun onPause() {
        super.onPause()
        // Playback is paused, and the view is told it is no longer resumed.
        binding.videoView.pausePlayNoImg()
        binding.videoView.setLifecycleOnResume(false)

        video?.let {
            // Duration is truncated to Int, and nothing is reported when it is zero or negative.
            val playerDuration = binding.videoView.getPlayDuration().toInt()
            if (playerDuration > 0) {
                ExposureUtils.getInstance().videoDetailsReportWatchTime(it, playerDuration)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        binding.videoView.resumePlay()
        binding.videoView.setLifecycleOnResume(true)

        // Exposure is reported on every resume, including returns to a page already shown.
        video?.let { ExposureUtils.getInstance().videoDetailsExposure(it) }
    }

    companion object Factory {
        /**
         * The argument keys "bean" and "position" must match the ones read in onCreate.
         */
        fun getInstance(bean: ShortVideo, position: Int): VideoFragment {
            val fragment = VideoFragment()
            val bundle = Bundle()
            bundle.putParcelable("bean", bean)
            bundle.putInt("position", position)
            fragment.arguments = bundle
            return fragment
        }
    }
}
