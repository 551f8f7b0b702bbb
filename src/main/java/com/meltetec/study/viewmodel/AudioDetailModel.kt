/*
 * Holds the state behind an audio detail screen: it loads an item's details and its playlist from
 * the API, and falls back to locally downloaded records when the detail request fails. It also
 * mirrors the media service's playback state, current track and position into LiveData for the UI.
 * Observers are attached with observeForever, some in init and the rest once the service reports
 * connected, and onCleared detaches all of them and ends the position loop. Speed and play mode
 * are saved to PrefsStore by their own observers whenever their LiveData changes. Skip and
 * current-track events from the service reload details only after the first explicit load has run.
 */
package com.meltetec.study.viewmodel

import android.app.Application
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.PlaybackStateCompat
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.lorsavan.support.util.EventBusHelper
import com.lorsavan.support.util.TextFormatter
import com.lorsavan.support.util.ToastHelper
import com.meltetec.study.api.ApiClient2
import com.meltetec.study.api.RequestListener
import com.meltetec.study.base.PlaybackState
import com.meltetec.study.entity.AudioBookEntity
import com.meltetec.study.entity.AudioData
import com.meltetec.study.entity.AudioDetail
import com.meltetec.study.entity.AudioDownloadEntity
import com.meltetec.study.entity.AudioListEntity
import com.meltetec.study.entity.DialogItemSelect
import com.meltetec.study.entity.ResultBean
import com.meltetec.study.entity.UserInfo
import com.meltetec.study.entity.msgevent.AudioPlayBridgeEvent
import com.meltetec.study.entity.msgevent.PlayAudioMusicEvent
import com.meltetec.study.ui.audio.common.EMPTY_PLAYBACK_STATE
import com.meltetec.study.ui.audio.common.MusicServiceConnection
import com.meltetec.study.ui.audio.common.NOTHING_PLAYING
import com.meltetec.study.util.AudioDownloadManager2
import com.meltetec.study.util.PrefsStore
import io.reactivex.rxjava3.disposables.Disposable

/**
 * Its constructor needs the MusicServiceConnection as well as the Application, so instances come
 * from AudioDetailModelFactory.
 */
class AudioDetailModel(
    private val app: Application,
    val musicServiceConnection: MusicServiceConnection
) : AndroidViewModel(app) {

    //进入详情的专辑ID
    var cId: Int = 0
    /**
     * Only read here: it is passed as mbId on reloads triggered by service events and sent as
     * "_bid" in the play request bundle.
     */
    var mBId: Int = 0

    /**
     * Backing field for audioDetailBean. It is written with value, not postValue, and LiveData's
     * setValue requires the main thread.
     */
    private val audioDetail: MutableLiveData<AudioDetail> = MutableLiveData()

    /**
     * Latest service state, kept apart from mPlayBackState so that play() and the position loop
     * can read it synchronously. It starts as EMPTY_PLAYBACK_STATE, so it is never null.
     */
    private var playbackState: PlaybackStateCompat = EMPTY_PLAYBACK_STATE
    val mPlayBackState = MutableLiveData<PlaybackStateCompat>()

    /**
     * Starts at 0 so observers get a position before the first tick.
     */
    val mediaPosition = MutableLiveData<Long>().apply {
        postValue(0L)
    }

    //当前播放的歌曲
    val mediaMetadata = MutableLiveData<NowPlayingMetadata>()

    /**
     * Set true once the service connects; nothing here sets it back to false.
     */
    val mediaConnected = MutableLiveData<Boolean>()

    //时间更新
    private var updatePositionEnabled = true
    /**
     * Main-looper handler that drives the one-second position loop.
     */
    private val handler = Handler(Looper.getMainLooper())

    //播放速度获取配置文件值
    private val playerSpeed = MutableLiveData<Float>().apply {
        // Because playerSpeedObserver is registered in init and this value is already set,
        // LiveData delivers it straight away. That applies the stored speed, saves it and sets
        // speedLabel.
        value = PrefsStore.audioPlaySpeed
    }

    //播放速度
    val playerSpeeds by lazy {
        // Each type string must equal Float.toString of its speed, because playerSpeedObserver
        // finds items by playerSpeed.value.toString(). For example, 2.0f gives "2.0" and matches;
        // a speed such as 1.75f matches nothing and leaves the selection and label unchanged.
        mutableListOf<DialogItemSelect>().apply {
            add(DialogItemSelect(playerSpeed.value == 0.75f, "0.75", "0.75倍"))
            add(DialogItemSelect(playerSpeed.value == 1.0f, "1.0", "正常倍速"))
            add(DialogItemSelect(playerSpeed.value == 1.25f, "1.25", "1.25倍"))
            add(DialogItemSelect(playerSpeed.value == 1.5f, "1.5", "1.5倍"))
            add(DialogItemSelect(playerSpeed.value == 2.0f, "2.0", "2倍"))
        }
    }
    /**
     * Changed only by playerSpeedObserver.
     */
    val speedLabel = MutableLiveData<String>()

    //播放模式
    val playMode = MutableLiveData<Int>()

    //是否收藏
    val collect = MutableLiveData<Boolean>()

    /**
     * A single list instance whose contents are replaced, either by a successful getAudioList or
     * by the downloaded list when the detail request fails.
     */
    val audioPlayList: MutableList<AudioListEntity> = ArrayList()

    /**
     * Stays true until getAudioDetailData first runs; while true, the next, previous and current
     * observers ignore service events.
     */
    var initLoad = true
    /**
     * True while the playlist is still needed. A successful fetch clears it, so later detail loads
     * skip the list until resetAudioListBoolean or a failed fetch sets it again.
     */
    var getAudioListBoolean = true

    /**
     * The state is stored before updateMediaMetadata runs, so the position loop started there
     * works from the new state.
     */
    private val playbackStateObserver = Observer<PlaybackStateCompat?> { playbackState ->
        val playbackStateCompat = playbackState ?: EMPTY_PLAYBACK_STATE
        this.playbackState = playbackStateCompat
        mPlayBackState.postValue(playbackStateCompat)
        updateMediaMetadata(
            this.playbackState,
            musicServiceConnection.nowPlaying.value ?: NOTHING_PLAYING
        )
    }

    private val nowPlayingObserver = Observer<MediaMetadataCompat> { nowPlaying ->
        updateMediaMetadata(this.playbackState, nowPlaying)
    }

    /**
     * Reloads details for whatever PlaybackState now points at, using that entity's id and type
     * together with this screen's mBId.
     */
    private val playNextObserver = Observer<Int> {
        if (!initLoad) {
            PlaybackState.musiceEntity?.let {
                getAudioDetailData(it.audioId.toString(), it.type.toString(), mBId)
            }
        }
    }

    private val playPreviousObserver = Observer<Int> {
        if (!initLoad) {
            PlaybackState.musiceEntity?.let {
                getAudioDetailData(it.audioId.toString(), it.type.toString(), mBId)
            }
        }
    }

    /**
     * Applies the speed to the service, persists it, then moves the dialog selection to the
     * matching item.
     */
    private val playerSpeedObserver = Observer<Float> { speed ->
        musicServiceConnection.setPlaybackSpeed(speed)
        PrefsStore.saveAudioPlaySpeed(speed)
        playerSpeeds.firstOrNull { it.type == playerSpeed.value.toString() }?.also { data ->
            playerSpeeds.filter { it.isSelect }.forEach { it.isSelect = false }
            data.isSelect = true
            speedLabel.value = data.label
        }
    }

    private val playModeObserver = Observer<Int> {
        PrefsStore.saveAudioPlayMode(it)
    }

    /**
     * Service observers are attached only when the value is true; a false value does nothing.
     */
    private val connectedObserver = Observer<Boolean> { connected ->
        if (connected) {
            musicServiceConnection.apply {
                playbackState.observeForever(playbackStateObserver)
                nowPlaying.observeForever(nowPlayingObserver)
                playNext.observeForever(playNextObserver)
                playPrevious.observeForever(playPreviousObserver)
                playCurrent.observeForever(playCurrentObserver)
            }
            mediaConnected.postValue(true)
            // Reassigning these fires playerSpeedObserver and playModeObserver. The stored speed
            // is pushed to the service that has just connected.
            playerSpeed.value = PrefsStore.audioPlaySpeed
            playMode.value = PrefsStore.audioPlayMode
            scheduleMediaPositionUpdate()
        }
    }

    /**
     * Skips the reload when the book and audio shown already equal the entity's cId and audioId,
     * so the same item is not fetched again.
     */
    private val playCurrentObserver = Observer<Int> {
        if (!initLoad) {
            PlaybackState.musiceEntity?.let {
                val currentBookId = audioDetailBean.value?.bookData?.id
                val currentAudioId = audioDetailBean.value?.audioData?.id
                if (currentBookId == it.cId && currentAudioId == it.audioId) {
                    return@Observer
                }
                getAudioDetailData(it.audioId.toString(), it.type.toString(), mBId)
            }
        }
    }

    /**
     * Property initializers and init run in textual order, and every observer used here is
     * declared above, so none is still null.
     */
    init {
        musicServiceConnection.playCurrent.observeForever(playCurrentObserver)
        // If isConnected already holds true, LiveData runs connectedObserver during this call.
        musicServiceConnection.isConnected.observeForever(connectedObserver)
        playerSpeed.observeForever(playerSpeedObserver)
        playMode.observeForever(playModeObserver)
    }

    /**
     * 广播音频播放时间
     */
    private fun scheduleMediaPositionUpdate() {
        // While playing, the position is extrapolated from the last update. For example, position
        // 10000 ms, updated 1500 ms ago, at speed 1.5 gives 10000 + 1500 × 1.5 = 12250. Other
        // states use the reported position as it is.
        if (updatePositionEnabled) {
            val playbackStateCompat = this.playbackState
            //播放中根据上次更新时间推算当前位置
            val newCurrentPosition =
                if (playbackStateCompat.state == PlaybackStateCompat.STATE_PLAYING) {
                    val delta = SystemClock.elapsedRealtime() - playbackStateCompat.lastPositionUpdateTime
                    (playbackStateCompat.position + delta * playbackStateCompat.playbackSpeed).toLong()
                } else {
                    playbackStateCompat.position
                }
            // Posts only when this screen's book and audio are the ones PlaybackState marks as
            // playing, and only when the value changed.
            if (PlaybackState.isSameAudioBook(cId) && audioDetailBean.value?.audioData?.id == PlaybackState.musiceEntity?.audioId) {
                if (mediaPosition.value == null || mediaPosition.value != newCurrentPosition) {
                    mediaPosition.postValue(newCurrentPosition)
                }

            }
            // Clearing pending callbacks first keeps a single tick queued, even though every
            // service update also calls this method.
            handler.removeCallbacksAndMessages(null)
            handler.postDelayed({ scheduleMediaPositionUpdate() }, 1000)
        } else {
            // Once disabled, the loop stays stopped until something calls this method again, such
            // as the next state or track update; setUpdatePositionDrag(true) alone does not
            // restart it.
            handler.removeCallbacksAndMessages(null)
        }
    }

    /**
     * 更新名称，专辑名，副标题和时长
     */
    private fun updateMediaMetadata(
        playbackState: PlaybackStateCompat,
        metadata: MediaMetadataCompat
    ) {
        scheduleMediaPositionUpdate()
        // A zero duration or a missing media id leaves the previous metadata in place, so a track
        // that is still loading does not blank the display.
        if (metadata.getLong(MediaMetadataCompat.METADATA_KEY_DURATION) != 0L &&
            metadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID) != null
        ) {
            val nowPlayingMetadata = NowPlayingMetadata(
                metadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID)!!,
                metadata.getString(MediaMetadataCompat.METADATA_KEY_TITLE)?.trim()?.toString(),
                metadata.getString(MediaMetadataCompat.METADATA_KEY_ALBUM)?.trim()?.toString(),
                (metadata.getString(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE)?.trim()?.toString()),
                TextFormatter.timestampToMSS(
                    app,
                    metadata.getLong(MediaMetadataCompat.METADATA_KEY_DURATION)
                )
            )
            this.mediaMetadata.postValue(nowPlayingMetadata)
        }
    }

    /**
     * Does nothing when no detail or no ad data is loaded.
     */
    fun adClick() {
        audioDetailBean.value?.let {
            it.adData?.let { ad ->
                val adId = ad.adId
                ApiClient2.adClick(adId, 3, null)
            }
        }

    }

    fun checkSpeedData(itemSelect: DialogItemSelect) {
        // The type is parsed to a Float, and assigning playerSpeed triggers playerSpeedObserver.
        val speed = itemSelect.type
        playerSpeed.value = speed.toFloat()
    }

    fun collectAudio(audioId: Int, type: Int, status: Int) {
        ApiClient2.doAudioCollect(audioId, type, status,
            object : RequestListener<ResultBean<Int>>() {
                override fun onDisposable(d: Disposable) {

                }

                // On a successful result, collect becomes true when data is above 0 and the server
                // message is shown; failures are silently ignored.
                override fun onSuccess(bean: ResultBean<Int>?) {
                    if (bean?.isResult!!) {
                        collect.postValue(bean.data!! > 0)
                        ToastHelper.showText(bean.msg)
                    }
                }

                override fun onFailure(msg: String?) {

                }
            })
    }

    /**
     * Every observeForever registration must be removed here, or the service's LiveData would keep
     * this model alive.
     */
    override fun onCleared() {
        super.onCleared()
        musicServiceConnection.playbackState.removeObserver(playbackStateObserver)
        musicServiceConnection.nowPlaying.removeObserver(nowPlayingObserver)
        playerSpeed.removeObserver(playerSpeedObserver)
        playMode.removeObserver(playModeObserver)
        musicServiceConnection.playNext.removeObserver(playNextObserver)
        musicServiceConnection.playPrevious.removeObserver(playPreviousObserver)
        musicServiceConnection.playCurrent.removeObserver(playCurrentObserver)
        musicServiceConnection.isConnected.removeObserver(connectedObserver)
        // A tick that is already queued still runs once, but it sees the flag and cancels instead
        // of rescheduling.
        updatePositionEnabled = false
    }

    val audioDetailBean: LiveData<AudioDetail>
        get() = this.audioDetail

    /**
     * initLoad is cleared first, so service skip and current events start triggering reloads from
     * this point on.
     */
    fun getAudioDetailData(audioId: String, audioType: String, mbId: Int) {
        initLoad = false
        ApiClient2.getAudioDetail(audioId, audioType,
            object : RequestListener<ResultBean<AudioDetail>>() {
                override fun onDisposable(d: Disposable) {

                }

                override fun onSuccess(bean: ResultBean<AudioDetail>?) {
                    if (bean!!.isResult) {
                        audioDetail.value = bean.data
                        // cId is updated to the loaded book's id before getAudioList receives it.
                        bean.data?.bookData?.let { cId = it.id }

                        collect.postValue(bean.data!!.isAudioCollect > 0)

                        if (getAudioListBoolean) {
                            getAudioList(audioType.toInt(), cId, mbId)
                        }
                    }
                    // The service connection is requested even when the result flag is false.
                    if (musicServiceConnection.isConnected.value != true) {
                        musicServiceConnection.connect()
                    }
                }

                // Builds a minimal detail from the download record for the signed-in user; nothing
                // happens when no user is signed in or the item was not downloaded.
                override fun onFailure(msg: String?) {
                    //我的下载数据拿取
                    val userInfo = UserInfo.getUserInfo()
                    userInfo?.let {
                        val entity = AudioDownloadManager2.getDownloadAudioById(
                            it.uid,
                            audioId.toInt(),
                            audioType.toInt()
                        )
                        entity?.let { data ->
                            val detailBean = AudioDetail()
                            val audioData = AudioData()
                            audioData.id = data.audioId
                            audioData.name = data.audioName
                            audioData.type = data.type
                            detailBean.audioData = audioData
                            val bookData = AudioBookEntity()
                            bookData.id = data.getCId()
                            bookData.name = data.cName
                            detailBean.bookData = bookData
                            audioDetail.value = detailBean
                            if (musicServiceConnection.isConnected.value != true) {
                                musicServiceConnection.connect()
                            }
                            // 设置专辑Id
                            cId = data.getcId()
                            //获取本地数据
                            val audioPlayLists = AudioDownloadManager2.getAudioDetailsList(
                                data.getcId(),
                                data.type,
                                data.bId
                            )
                            // An empty or missing local list keeps the previous playlist.
                            if (audioPlayLists != null && audioPlayLists.isNotEmpty()) {
                                audioPlayList.clear()
                                audioPlayList.addAll(audioPlayLists)
                            }
                        }
                    }
                }
            })
    }

    /**
     * The cId parameter shadows the field; callers pass the id they want.
     */
    fun getAudioList(type: Int, cId: Int, mbId: Int) {
        ApiClient2.getPlayAudioList(type, cId, mbId,
            object : RequestListener<ResultBean<List<AudioListEntity>>>() {

                override fun onDisposable(d: Disposable) {}

                override fun onFailure(msg: String?) {
                    getAudioListBoolean = true
                }

                // On success the list is replaced and cached locally under cId, type and the first
                // item's bid. An empty result clears the list and saves nothing.
                override fun onSuccess(bean: ResultBean<List<AudioListEntity>>?) {
                    val result = bean?.isResult!!
                    if (result) {
                        getAudioListBoolean = false
                        audioPlayList.clear()
                        audioPlayList.addAll(bean.data!!)
                        if (audioPlayList.isNotEmpty() && audioPlayList.size > 0) {
                            AudioDownloadManager2.saveAudioDetailsList(
                                cId,
                                type,
                                audioPlayList[0].bid,
                                audioPlayList
                            )
                        }
                    }

                }
            })
    }

    /**
     * A plain pass-through; the caller's callback receives the result.
     */
    fun getBatchDownload(
        cId: Int,
        bId: Int,
        aids: String,
        type: Int,
        data: String,
        callBack: RequestListener<ResultBean<List<AudioDownloadEntity>>>
    ) {
        ApiClient2.getBatchDownload(cId, bId, aids, type, data, callBack)
    }

    /**
     * Returns null when nothing is playing or there is no media id, and 0 when the id is not
     * numeric (for example "abc").
     */
    fun getCurrentPlayAudioId(): Int? {
        return try {
            musicServiceConnection.nowPlaying.value?.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID)
                ?.toInt()
        } catch (e: Exception) {
            0
        }
    }

    fun getCurrentPlayDuration(): Long {
        return musicServiceConnection.currentDuration
    }

    /**
     * Clicking the audio that is already playing returns early instead of restarting it. The
     * bundle also carries this screen's cId and mBId.
     */
    fun getPlayAudioUrlInfo(audioId: Int, type: Int, status: Int, sort: Int) {
        //防止点击相同歌曲从头播放
        if (PlaybackState.isSameAudio(audioId, type)) return
        //播放音频
        PlaybackState.isAutoPlay = false
        musicServiceConnection.sendGetPlayAudioUrl(Bundle().apply {
            putInt("_audioId", audioId)
            putInt("_type", type)
            putInt("_status", status)
            putInt("_sort", sort)
            putInt("_cid", cId)
            putInt("_bid", mBId)
        })
    }

    /**
     * Stop events are sent before the browser is disconnected, playback is stopped and the shared
     * connection is destroyed.
     */
    fun onExitPlayAndDisconnect(onPlayType: Int) {
        //停止音频播放
        EventBusHelper.sendEvent(PlayAudioMusicEvent(PlayAudioMusicEvent.CHANGE_AUDIO_PLAY_STATUS, 0))
        EventBusHelper.sendEvent(AudioPlayBridgeEvent(AudioPlayBridgeEvent.AUDIO_PLAY_NO))
        musicServiceConnection.mediaBrowser.disconnect()
        musicServiceConnection.stop()
        MusicServiceConnection.destroy()
    }

    fun play() {
        // Acts as a toggle: paused plays and playing pauses. STATE_NONE prepares and then plays,
        // and any other state plays.
        when (playbackState.state) {
            PlaybackStateCompat.STATE_PAUSED -> musicServiceConnection.play()
            PlaybackStateCompat.STATE_PLAYING -> musicServiceConnection.pause()
            PlaybackStateCompat.STATE_NONE -> musicServiceConnection.prepare().also {
                musicServiceConnection.play()
            }
            else -> musicServiceConnection.play()
        }
    }

    fun playFastForward() {
        //音频广告播放的时候禁止快进
        val playAd = PlaybackState.playAd
        // Ignored while PlaybackState.playAd is set.
        if (playAd) return
        musicServiceConnection.fastForward()
    }

    fun playNext() {
        musicServiceConnection.skipToNext()
    }

    fun playRewind() {
        //音频广告播放的时候禁止快退
        val playAd = PlaybackState.playAd
        // Ignored while PlaybackState.playAd is set.
        if (playAd) return
        musicServiceConnection.rewind()
    }

    fun playToPrevious() {
        musicServiceConnection.skipToPrevious()
    }

    fun resetAudioListBoolean() {
        getAudioListBoolean = true
    }

    fun saveAudioPosition() {
        //保存播放位置
        musicServiceConnection.saveAudioPosition()
    }

    fun setPlayMode() {
        // Toggles between 1 (repeat one) and 0 (no repeat), with shuffle off either way. Any value
        // other than 1, including null, becomes 1, and playModeObserver persists the result.
        playMode.value = when (playMode.value) {
            1 -> {
                musicServiceConnection.setRepeatMode(PlaybackStateCompat.REPEAT_MODE_NONE)
                musicServiceConnection.setShuffleMode(PlaybackStateCompat.SHUFFLE_MODE_NONE)
                0
            }
            else -> {
                musicServiceConnection.setRepeatMode(PlaybackStateCompat.REPEAT_MODE_ONE)
                musicServiceConnection.setShuffleMode(PlaybackStateCompat.SHUFFLE_MODE_NONE)
                1
            }
        }
    }

    fun setPlaySeekTo(position: Long) {
        //音频广告播放的时候禁止拖动
        val playAd = PlaybackState.playAd
        // Ignored while PlaybackState.playAd is set.
        if (playAd) return
        musicServiceConnection.seekTo(position)
    }

    fun setUpdatePositionDrag(updatePositionDrag: Boolean) {
        // False makes the next tick cancel the loop; true does not restart it on its own.
        this.updatePositionEnabled = updatePositionDrag
    }

    class AudioDetailModelFactory(
        private val app: Application,
        private val musicServiceConnection: MusicServiceConnection
    ) :
        ViewModelProvider.NewInstanceFactory() {

        /**
         * modelClass is ignored and an AudioDetailModel is always built, so the factory must only
         * be asked for that class.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            @Suppress("UNCHECKED_CAST")
            return (AudioDetailModel(app, musicServiceConnection) as T)
        }
    }
}
