/*
 * Plays audio in a media browser service, using ExoPlayer behind a MediaSession, and keeps a
 * foreground notification while playback is ongoing. A custom action or a skip calls fetchPlayUrl.
 * Its server answer, or a completed local download, reaches playMedia, which stores the item in
 * PlaybackState.musiceEntity and asks the session to prepare. PlaybackPreparer.onPrepare then
 * builds one-item metadata from that entity and hands it to preparePlaylist. When a track ends or
 * repeats and the entity has a tipsAudioUrl, a separate MediaPlayer plays that clip, and its
 * completion decides whether to resume, advance or raise a session event. The PlaybackState flags
 * isAutoPlay and playAd are shared with code outside the service and are reset in onDestroy.
 */
package com.meltetec.study.service

import android.app.Notification
import android.app.PendingIntent
import android.content.Intent
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.os.ResultReceiver
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaDescriptionCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.text.TextUtils

import androidx.core.content.ContextCompat
import androidx.media.MediaBrowserServiceCompat

import com.lorsavan.support.util.LogUtils
import com.lorsavan.support.util.ToastHelper
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.audio.AudioAttributes
import com.google.android.exoplayer2.ext.mediasession.MediaSessionConnector
import com.google.android.exoplayer2.ext.mediasession.TimelineQueueNavigator
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util
import com.meltetec.study.api.ApiClient2
import com.meltetec.study.api.RequestListener
import com.meltetec.study.base.PlaybackState
import com.meltetec.study.entity.AudioListEntity
import com.meltetec.study.entity.AudioPlayMedia
import com.meltetec.study.entity.ResultBean
import com.meltetec.study.entity.UserInfo
import com.meltetec.study.ui.audio.AudioPlayActivity
import com.meltetec.study.ui.audio.notification.PlayerNotification
import com.meltetec.study.ui.audio.player.toMediaSource
import com.meltetec.study.util.AudioDownloadManager2
import com.meltetec.study.util.PrefsStore
import io.reactivex.rxjava3.disposables.Disposable

class AudioMusicService : MediaBrowserServiceCompat() {
    /**
     * Created in onCreate and released in onDestroy. playMedia uses its controller's transport
     * controls, so prepare and play go through the connector and not straight to the player.
     */
    protected lateinit var mediaSession: MediaSessionCompat

    /**
     * Routes session commands to exoPlayer, with PlaybackPreparer for prepare requests and
     * QueueNavigator for skip requests.
     */
    protected lateinit var mediaSessionConnector: MediaSessionConnector

    /**
     * Built in onCreate with a NotificationListener, whose callbacks move the service into and out
     * of the foreground.
     */
    private lateinit var notificationManager: MusicNotificationManager

    /**
     * Guards the foreground promotion in onNotificationPosted so it runs once. It is cleared when
     * the player is ready but paused, which lets the next ongoing notification promote the service
     * again.
     */
    private var isForeground = false

    /**
     * The subscription of the latest fetchPlayUrl request, disposed before each new request so an
     * earlier pending answer is not delivered.
     */
    private var disposable: Disposable? = null

    /**
     * Written by preparePlaylist and read by index in QueueNavigator.getMediaDescription. It is
     * built from the same list as the media source, so window indices line up with list indices.
     */
    private var currentPlaylistItems: List<MediaMetadataCompat> = emptyList()

    /**
     * Held as one instance so onDestroy can remove the same listener it added.
     */
    private val playerListener = PlayerListener()

    /**
     * Created on first use, which is the first preparePlaylist call.
     */
    private val dataSourceFactory: DefaultDataSourceFactory by lazy {
        DefaultDataSourceFactory(
            this, Util.getUserAgent(
                this, "music.next"
            ), null
        )
    }
    /**
     * Passed with handleAudioFocus set to true, so the player takes part in audio focus for music
     * playback.
     */
    private val audioAttributes: AudioAttributes = AudioAttributes.Builder()
        .setContentType(C.CONTENT_TYPE_MUSIC)
        .setUsage(C.USAGE_MEDIA).build()
    /**
     * Built on first access, which is setPlayer in onCreate. Repeat mode and speed are read from
     * PrefsStore only at that moment: audioPlayMode 1 gives REPEAT_MODE_ONE, and any other value
     * gives REPEAT_MODE_OFF.
     */
    private val exoPlayer: ExoPlayer by lazy {
        ExoPlayer.Builder(this@AudioMusicService).build().apply {
            setAudioAttributes(audioAttributes, true)
            setHandleAudioBecomingNoisy(true)
            addListener(playerListener)
            repeatMode =
                if (PrefsStore.audioPlayMode == 1) Player.REPEAT_MODE_ONE else Player.REPEAT_MODE_OFF
            setPlaybackSpeed(PrefsStore.audioPlaySpeed)
        }
    }

    /**
     * Browse children returned for the root id. addCurrentMediaItem appends one entry each time
     * playMedia runs, and nothing in this service removes entries.
     */
    private val mediaItems: ArrayList<MediaBrowserCompat.MediaItem> =
        ArrayList<MediaBrowserCompat.MediaItem>()

    /**
     * Replaces the whole player content with metadataList and seeks to the item and start position
     * to play.
     */
    private fun preparePlaylist(
        metadataList: List<MediaMetadataCompat>,
        itemToPlay: MediaMetadataCompat?,
        playWhenReady: Boolean, playbackStartPositionMs: Long
    ) {
        // indexOf returns -1 when itemToPlay is not in the list. The only caller passes null, so
        // the index is 0.
        val initialWindowIndex = if (itemToPlay == null) 0 else metadataList.indexOf(itemToPlay)
        currentPlaylistItems = metadataList

        // playWhenReady is set before the stop. The stop also clears the previous media items,
        // so the new source fully replaces the old playlist.
        exoPlayer.playWhenReady = playWhenReady
        exoPlayer.stop()
        exoPlayer.clearMediaItems()
        // The media source is built from the same list stored in currentPlaylistItems just above.
        val mediaSource = metadataList.toMediaSource(dataSourceFactory)
        exoPlayer.setMediaSource(mediaSource)
        exoPlayer.prepare()
        // Auto-advance (next, previous or end of track) always starts at 0. Other prepares resume
        // at the saved position. The flag is cleared by a custom action (an audio opened on request)
        // and in onDestroy.
        if (PlaybackState.isAutoPlay) {
            // For example, with lastPlayLen 90 the caller passes 90000 ms, but an auto-advanced
            // track still starts at 0.
            exoPlayer.seekTo(initialWindowIndex, 0)
        } else {
            exoPlayer.seekTo(initialWindowIndex, playbackStartPositionMs)
        }
    }

    /**
     * The session must be active and its token published before the connector and notification use
     * it.
     */
    override fun onCreate() {
        super.onCreate()
        val sessionCompat = MediaSessionCompat(this, "MusicService")
        sessionCompat.isActive = true
        mediaSession = sessionCompat
        // Publishing the token here lets browser clients connect to this session.
        sessionToken = mediaSession.sessionToken

        notificationManager = MusicNotificationManager(
            this, mediaSession.sessionToken,
            NotificationListener()
        )

        mediaSessionConnector = MediaSessionConnector(mediaSession)
        mediaSessionConnector.setPlaybackPreparer(PlaybackPreparer())
        mediaSessionConnector.setQueueNavigator(QueueNavigator(mediaSession))
        // Actions the connector does not support are still dispatched to the session callbacks.
        mediaSessionConnector.setDispatchUnsupportedActionsEnabled(true)
        mediaSessionConnector.setPlayer(exoPlayer)

        // The notification is tied to the player from the start, so later state changes only need
        // to re-show it.
        notificationManager.showNotificationForPlayer(exoPlayer)
        notificationManager.setNotificationActionListener { player, action, intent ->
            onNotificationAction(player, action, intent)
        }
    }

    /**
     * Sends the current entity's position to the server in whole seconds, truncated: 125900 ms
     * becomes 125. Nothing is sent when there is no current entity.
     */
    private fun savePosition(position: Long) {
        if (exoPlayer.playbackState != 0) {
            val mediaEntity = PlaybackState.musiceEntity
            mediaEntity?.run {
                ApiClient2.saveAudioPosition(
                    type, audioId, (position / 1000).toInt(), cId
                )
            }
        }
    }

    /**
     * playbackStartPositionMs works as a direction and not as a position: 1 means next, -1 means
     * previous and anything else means current. reset additionally sends play after prepare.
     */
    private fun playMedia(
        playMedia: AudioPlayMedia?,
        playbackStartPositionMs: Int, reset: Boolean
    ) {
        playMedia?.run {
            // Set before prepare because PlaybackPreparer.onPrepare reads the playlist item from
            // PlaybackState.musiceEntity.
            PlaybackState.musiceEntity = this
            addCurrentMediaItem()
            mediaSession.controller.transportControls.prepare()
            if (reset) {
                mediaSession.controller.transportControls.play()
            }
            // For example, playNext passes 1, which sends "play.next", while a custom action
            // passes 0, which sends "play.current".
            val action = when (playbackStartPositionMs) {
                1 -> {
                    "android.media.browse.play.next"
                }
                -1 -> {
                    "android.media.browse.play.previous"
                }
                else -> {
                    "android.media.browse.play.current"
                }
            }
            mediaSession.sendSessionEvent(action, null)
            val startAudioPlayIntent = Intent(
                this@AudioMusicService,
                AudioPlayActivity::class.java
            )
            // This is the entity stored a few lines above, so the extras describe the audio now
            // being played.
            val musicEntity = PlaybackState.musiceEntity
            musicEntity?.apply {
                startAudioPlayIntent.putExtra(
                    "audioId",
                    this.audioId.toString()
                )
                startAudioPlayIntent.putExtra(
                    "audioType",
                    this.type.toString()
                )
                startAudioPlayIntent.putExtra(
                    "_bid",
                    this.bid
                )
            }
            // Request code 0 with FLAG_UPDATE_CURRENT makes every call reuse one pending intent
            // and overwrite its extras. FLAG_IMMUTABLE is added on API 23 and above.
            val pendingActivity = PendingIntent.getActivity(
                this@AudioMusicService, 0, startAudioPlayIntent,
                if (Util.SDK_INT >= 23) PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT else PendingIntent.FLAG_UPDATE_CURRENT
            )
            // Tapping the session, for example from the notification, opens the player screen for
            // this audio.
            mediaSession.setSessionActivity(pendingActivity)
        }
    }

    /**
     * Resets the shared flags, so a later service instance starts with no clip playing and with
     * saved-position resume. Both players are released.
     */
    override fun onDestroy() {
        super.onDestroy()
        mediaSession.run {
            isActive = false
            release()
        }
        PlaybackState.playAd = false
        PlaybackState.isAutoPlay = false
        exoPlayer.removeListener(playerListener)
        exoPlayer.release()
        tipsPlayer.run {
            stop()
            release()
        }
    }

    /**
     * Every client gets the same root with no extras, whatever its package or uid.
     */
    override fun onGetRoot(
        clientPackageName: String,
        clientUid: Int,
        rootHints: Bundle?
    ): MediaBrowserServiceCompat.BrowserRoot {
        return MediaBrowserServiceCompat.BrowserRoot(
            "sm_music_root_id",
            null
        )
    }

    /**
     * The result is sent right away. Any parent other than the root gets null.
     */
    override fun onLoadChildren(
        parentId: String,
        result: MediaBrowserServiceCompat.Result<List<MediaBrowserCompat.MediaItem>>
    ) {
        result.detach()
        result.sendResult(if ("sm_music_root_id" == parentId) mediaItems else null)
    }

    /**
     * 通知发布时将服务切到前台，通知被取消时停止服务
     */
    private inner class NotificationListener : PlayerNotification.NotificationListener {
        /**
         * stopForeground(true) also removes the notification before the service stops itself.
         */
        override fun onNotificationCancelled(
            notificationId: Int,
            dismissedByUser: Boolean
        ) {
            stopForeground(true)
            stopSelf()
        }

        override fun onNotificationPosted(
            notificationId: Int, notification: Notification,
            ongoing: Boolean
        ) {
            // Only an ongoing notification promotes the service. Starting the service on itself
            // keeps it running after clients unbind, and startForeground must follow that start.
            if (ongoing && !isForeground) {
                ContextCompat.startForegroundService(
                    applicationContext,
                    Intent(applicationContext, this@AudioMusicService.javaClass)
                )
                this@AudioMusicService.startForeground(notificationId, notification)
                isForeground = true
            }
        }
    }

    private inner class PlaybackPreparer : MediaSessionConnector.PlaybackPreparer {
        override fun getSupportedPrepareActions(): Long {
            // The connector checks this mask before dispatching prepare and play requests to this
            // preparer.
            return (PlaybackStateCompat.ACTION_STOP or
                    PlaybackStateCompat.ACTION_PLAY or
                    PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS or
                    PlaybackStateCompat.ACTION_SKIP_TO_NEXT or
                    PlaybackStateCompat.ACTION_SEEK_TO or
                    PlaybackStateCompat.ACTION_PLAY_PAUSE or
                    PlaybackStateCompat.ACTION_PLAY_FROM_MEDIA_ID or
                    PlaybackStateCompat.ACTION_PLAY_FROM_SEARCH)
        }

        /**
         * Builds a one-item playlist from the current entity. buildMetadata never returns null, so
         * the playlist is prepared whenever an entity exists.
         */
        override fun onPrepare(playWhenReady: Boolean) {
            val metadataList = ArrayList<MediaMetadataCompat>()
            val mediaEntity = PlaybackState.musiceEntity
            mediaEntity?.let {
                val metadata = buildMetadata(it)
                metadata?.run {
                    metadataList.add(metadata)
                    // lastPlayLen is multiplied by 1000 to get milliseconds: 42 becomes 42000.
                    // preparePlaylist ignores it when isAutoPlay is set.
                    val playbackStartPositionMs = it.lastPlayLen * 1000L
                    preparePlaylist(
                        metadataList,
                        null,
                        playWhenReady,
                        playbackStartPositionMs
                    )
                }
            }
        }

        override fun onPrepareFromMediaId(
            mediaId: String,
            playWhenReady: Boolean,
            extras: Bundle?
        ) {
        }

        override fun onPrepareFromSearch(
            query: String,
            playWhenReady: Boolean,
            extras: Bundle?
        ) {
        }

        override fun onPrepareFromUri(
            uri: Uri,
            playWhenReady: Boolean,
            extras: Bundle?
        ) {
        }

        override fun onCommand(
            playerCallback: Player,
            command: String,
            extras: Bundle?,
            cb: ResultReceiver?
        ): Boolean {
            // Returning false tells the connector the command was not handled here.
            return false
        }
    }

    private inner class PlayerListener : Player.Listener {


        override fun onPositionDiscontinuity(
            oldPosition: Player.PositionInfo,
            newPosition: Player.PositionInfo,
            reason: Int
        ) {
            super.onPositionDiscontinuity(oldPosition, newPosition, reason)
        }


        /**
         * isPlaying also turns false on pause, end and buffering, so the position is saved at each
         * of those moments.
         */
        override fun onIsPlayingChanged(isPlaying: Boolean) {
            super.onIsPlayingChanged(isPlaying)
            if (!isPlaying) {
                savePosition(exoPlayer.contentPosition)
            }
        }

        override fun onAvailableCommandsChanged(availableCommands: Player.Commands) {
        }

        override fun onPlaybackStateChanged(@Player.State state: Int) {
            LogUtils.i(
                "onPlaybackStateChanged",
                "onPlaybackStateChanged: $state"
            )
            // Re-showing on both buffering and ready keeps the notification in step with the
            // player state.
            when (state) {
                Player.STATE_BUFFERING, Player.STATE_READY -> {
                    notificationManager.showNotificationForPlayer(exoPlayer)
                    if (state == Player.STATE_READY) {
                        if (!exoPlayer.playWhenReady) {
                            // false keeps the notification but lets the service leave the
                            // foreground while paused. Clearing isForeground allows promotion
                            // again when playback resumes.
                            stopForeground(false)
                            isForeground = false
                        }
                    }
                }
                // Reached only when repeat is off. If the entity has a clip, the clip plays and
                // the service returns without advancing, and onMainCompletion then decides what
                // follows.
                Player.STATE_ENDED -> {
                    val mediaEntity = PlaybackState.musiceEntity
                    mediaEntity?.run {
                        if (!TextUtils.isEmpty(tipsAudioUrl)) {
                            tipsPlayer.apply {
                                reset()
                                setDataSource(tipsAudioUrl)
                                prepareAsync()
                            }
                            return
                        }
                    }
                    // Marking auto-play makes the next track start at 0 rather than at its saved
                    // position.
                    PlaybackState.isAutoPlay = true
                    playNext()
                }
            }
        }

        override fun onMediaItemTransition(
            mediaItem: MediaItem?,
            @Player.MediaItemTransitionReason reason: Int
        ) {
            super.onMediaItemTransition(mediaItem, reason)
            when (reason) {
                // With REPEAT_MODE_ONE the track restarts instead of ending. The main player is
                // paused here, and onMainCompletion resumes it after the clip.
                Player.MEDIA_ITEM_TRANSITION_REASON_REPEAT -> {
                    val mediaEntity = PlaybackState.musiceEntity
                    mediaEntity?.apply {
                        if (!TextUtils.isEmpty(tipsAudioUrl)) {
                            exoPlayer.pause()
                            tipsPlayer.apply {
                                reset()
                                setDataSource(tipsAudioUrl)
                                prepareAsync()
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Asks the server for the audio to play. playbackStartPositionMs is the direction passed on to
     * playMedia, and status is 3 from playNext, 1 from playPrevious, or taken from the extras of a
     * custom action.
     */
    private fun fetchPlayUrl(
        id: Int,
        type: Int,
        status: Int,
        sort: Int,
        cId: Int,
        playbackStartPositionMs: Int,
        bid: Int
    ) {
        disposable?.run {
            this.dispose()
        }
        // A newly requested audio starts with no clip marked as playing.
        PlaybackState.playAd = false
        ApiClient2.getPlayAudio(
            id, type, status, sort, cId, bid,
            object : RequestListener<ResultBean<AudioPlayMedia>?>() {
                override fun onDisposable(d: Disposable) {
                    disposable = d
                }

                override fun onSuccess(result: ResultBean<AudioPlayMedia>?) {
                    stopTipsAudio()
                    // Saves the outgoing track's position before playMedia replaces the entity.
                    savePosition(exoPlayer.currentPosition)
                    if (result?.isResult!!) {
                        UserInfo.getUserInfo()?.apply {
                            val downloadAudio = AudioDownloadManager2.getDownloadAudioById(
                                this.uid, id, type
                            )
                            downloadAudio?.run {
                                // A completed download for a VIP user replaces the streamed URL
                                // with the local file path.
                                if (downloadAudio.isComplete() && PrefsStore.currentIsVip()) {
                                    result.data.playUrl = this.downloadPath
                                }
                            }
                        }
                        playMedia(result.data, playbackStartPositionMs, true) // 播放
                    } else {
                        ToastHelper.showText("音频资源错误!")
                    }
                }

                override fun onFailure(errorMsg: String?) {
                    stopTipsAudio()
                    savePosition(exoPlayer.contentPosition)
                    // With no server answer, a completed download of the requested id plays
                    // directly if the user is VIP.
                    UserInfo.getUserInfo()?.apply {
                        val downloadAudio = AudioDownloadManager2.getDownloadAudioById(
                            this.uid, id, type
                        )
                        downloadAudio?.run {
                            if (downloadAudio.isComplete() && PrefsStore.currentIsVip()) {
                                val playMedia = AudioPlayMedia()
                                playMedia.audioId = this.audioId
                                playMedia.cId = this.cId
                                playMedia.playUrl = downloadAudio.downloadPath
                                playMedia.bid = this.bId
                                playMedia.type = this.type
                                playMedia.cName = this.cName
                                playMedia(
                                    playMedia,
                                    playbackStartPositionMs,
                                    true
                                )
                            }
                        }
                    }
                    // Also finds the requested id in the stored details list and steps by
                    // direction. For example, with direction 1 and a match at index 2 of 5, index
                    // 3 is played; at the last index the same entry stays. If both paths run, the
                    // later playMedia call sets the entity.
                    val audioDetailsList = AudioDownloadManager2.getAudioDetailsList(
                        cId, type, bid
                    )
                    audioDetailsList?.apply {
                        for (i in audioDetailsList.indices) {
                            if (audioDetailsList[i].id == id && audioDetailsList[i].type == type) {
                                var audioListEntity = audioDetailsList[i]
                                when (playbackStartPositionMs) {
                                    -1 -> {
                                        if (i > 0) {
                                            audioListEntity = audioDetailsList[i - 1]
                                        }
                                    }
                                    1 -> {
                                        if (i < audioDetailsList.size - 1) {
                                            audioListEntity = audioDetailsList[i + 1]
                                        }
                                    }
                                    else -> {
                                        audioListEntity = audioDetailsList[i]
                                    }
                                }
                                audioListEntity.apply {
                                    playDownloadedEntity(playbackStartPositionMs, this)
                                }
                            }
                        }
                    }
                }
            })
    }

    /**
     * status 3 with direction 1. Nothing happens when no entity is current.
     */
    private fun playNext() {
        val mediaEntity = PlaybackState.musiceEntity
        mediaEntity?.run {
            fetchPlayUrl(
                audioId, type, 3, PlaybackState.sort, cId, 1, bid
            )
        }
    }

    /**
     * status 1 with direction -1, mirroring playNext.
     */
    private fun playPrevious() {
        val mediaEntity = PlaybackState.musiceEntity
        mediaEntity?.run {
            fetchPlayUrl(
                audioId, type, 1, PlaybackState.sort, cId, -1, bid
            )
        }
    }

    /**
     * Plays the download record of listEntity as a new entity, with title and path taken from the
     * record. No completeness or VIP check is made here, and nothing plays without a user or a
     * record.
     */
    private fun playDownloadedEntity(
        playbackStartPositionMs: Int,
        listEntity: AudioListEntity?
    ) {
        UserInfo.getUserInfo()?.apply {
            val downloadAudio = AudioDownloadManager2.getDownloadAudioById(
                this.uid, listEntity!!.id, listEntity.type
            )
            downloadAudio?.run {
                val playMedia = AudioPlayMedia()
                playMedia.audioId = this.audioId
                playMedia.cId = this.cId
                playMedia.title = this.audioName
                playMedia.cName = this.cName
                playMedia.type = this.type
                playMedia.playUrl = downloadAudio.downloadPath
                playMedia.bid = this.bId
                playMedia(
                    playMedia,
                    playbackStartPositionMs,
                    true
                )
            }
        }
    }

    /**
     * 试听
     */
    private val tipsPlayer = MediaPlayer().apply {
        // The prepared callback starts the clip, completion hands control back through
        // onMainCompletion, and errors only clear the clip flag.
        setOnPreparedListener { onTipsPrepared(it) }
        setOnCompletionListener { onMainCompletion(it) }
        setOnErrorListener { mp, what, extra -> onTipsError(mp, what, extra) }
    }

    /**
     * Stops the clip only while it is playing. A clip still preparing is left alone and may start
     * later.
     */
    private fun stopTipsAudio() {
        if (tipsPlayer.isPlaying) {
            tipsPlayer.stop()
        }
    }

    /**
     * Appends the current entity to the browse list as a browsable item.
     */
    private fun addCurrentMediaItem() {
        PlaybackState.musiceEntity?.run {
            val metadata = buildMetadata(this)
            metadata?.run {
                mediaItems.add(
                    MediaBrowserCompat.MediaItem(
                        metadata.description,
                        MediaBrowserCompat.MediaItem.FLAG_BROWSABLE
                    )
                )
            }
        }
    }

    /**
     * The media id is the audioId as text, and the URI is playUrl, which may be a local download
     * path.
     */
    private fun buildMetadata(media: AudioPlayMedia): MediaMetadataCompat {
        return MediaMetadataCompat.Builder()
            .putString(
                MediaMetadataCompat.METADATA_KEY_MEDIA_ID,
                media.audioId.toString()
            )
            .putString(
                MediaMetadataCompat.METADATA_KEY_MEDIA_URI,
                media.playUrl
            )
            .putString(MediaMetadataCompat.METADATA_KEY_ALBUM, media.cName)
            .putString(
                MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI,
                media.coverImg
            )
            .putString(MediaMetadataCompat.METADATA_KEY_TITLE, media.title)
            .build()
    }

    override fun onCustomAction(
        action: String, extras: Bundle?,
        result: MediaBrowserServiceCompat.Result<Bundle>
    ) {
        super.onCustomAction(action, extras, result)
        // Cleared so audio opened on request resumes at its saved position.
        PlaybackState.isAutoPlay = false
        when (action) {
            "android.media.browse.play.music.data.get.audio.url" -> {
                extras?.apply {
                    // Missing keys read as 0. Direction 0 marks the request as the current track.
                    fetchPlayUrl(
                        this.getInt("_audioId", 0),
                        this.getInt("_type", 0),
                        this.getInt("_status", 0),
                        this.getInt("_sort", 0),
                        this.getInt("_cid"),
                        0,
                        this.getInt("_bid", 0)
                    )
                }
            }
            "android.media.browse.show.no.play.data" -> {
                // Plays a media object passed in the extras directly, with no server request,
                // using the local file when a completed download exists and the user is VIP.
                extras?.apply {
                    val playMedia =
                        extras.getParcelable<AudioPlayMedia>("_show_media")
                    playMedia?.run {
                        UserInfo.getUserInfo()?.apply {
                            val downloadAudio =
                                AudioDownloadManager2.getDownloadAudioById(
                                    this.uid,
                                    this@run.audioId,
                                    this@run.type
                                )
                            downloadAudio?.let {
                                if (it.isComplete() && PrefsStore.currentIsVip()) {
                                    this@run.playUrl = it.downloadPath
                                }
                            }
                            // reset is false, so no play command is sent after prepare. This runs
                            // only when user info exists.
                            playMedia(this@run, 0, false)
                        }
                    }
                }
            }
        }
    }

    private inner class QueueNavigator(mediaSession: MediaSessionCompat) :
        TimelineQueueNavigator(mediaSession) {
        /**
         * Skip buttons go through the server lookup instead of moving within the one-item
         * timeline. isAutoPlay makes the new track start at 0.
         */
        override fun onSkipToPrevious(player: Player) {
            PlaybackState.isAutoPlay = true
            playPrevious()
        }

        override fun onSkipToNext(player: Player) {
            PlaybackState.isAutoPlay = true
            playNext()
        }

        override fun getMediaDescription(
            player: Player,
            windowIndex: Int
        ): MediaDescriptionCompat {
            // windowIndex comes from the player timeline, which has the same length as
            // currentPlaylistItems.
            return currentPlaylistItems[windowIndex].description
        }

    }


    private fun onTipsPrepared(mp: MediaPlayer) {
        // playAd stays true from clip start until onMainCompletion or onTipsError clears it.
        PlaybackState.playAd = true
        mp.start()
    }

    private fun onMainCompletion(mp: MediaPlayer) {
        // In repeat-one mode the paused main track always resumes, after an optional audition-view
        // event when actionAfterTipsAudio is 1.
        if (PrefsStore.audioPlayMode == 1) {
            val mediaEntity = PlaybackState.musiceEntity
            mediaEntity?.run {
                if (this.actionAfterTipsAudio == 1) {
                    mediaSession.sendSessionEvent(
                        "android.media.open.audition.view",
                        null
                    )
                }
                exoPlayer.play()
            }
        } else {
            val mediaEntity = PlaybackState.musiceEntity
            mediaEntity?.run {
                // Otherwise 1 only raises the audition-view event, 2 advances to the next track
                // from position 0, and any other value leaves playback stopped.
                when (this.actionAfterTipsAudio) {
                    1 -> {
                        mediaSession.sendSessionEvent(
                            "android.media.open.audition.view",
                            null
                        )
                    }
                    2 -> {
                        PlaybackState.isAutoPlay = true
                        playNext()
                    }
                }
            }
        }
        PlaybackState.playAd = false
    }


    private fun onTipsError(
        player: MediaPlayer,
        what: Int, extra: Int
    ): Boolean {
        PlaybackState.playAd = false
        // Returning true marks the error as handled, so MediaPlayer does not call the completion
        // listener. onMainCompletion does not run, and nothing resumes or advances.
        return true
    }

    private fun onNotificationAction(
        player: Player,
        action: String?,
        intent: Intent?
    ) {
        // Pause only saves the position. Next and previous use the same server lookup as the
        // session skip buttons.
        when {
            "com.google.android.exoplayer.pause" == action -> {
                savePosition(exoPlayer.contentPosition)
            }
            "com.google.android.exoplayer.next" == action -> {
                PlaybackState.isAutoPlay = true
                playNext()
            }
            "com.google.android.exoplayer.prev" == action -> {
                PlaybackState.isAutoPlay = true
                playPrevious()
            }
        }
    }

}
