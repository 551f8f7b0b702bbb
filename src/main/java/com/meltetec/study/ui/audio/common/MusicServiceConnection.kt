/*
 * Keeps one shared MediaBrowserCompat link to the audio service and turns what the session reports
 * into LiveData that screens observe. getInstance builds it on the application context, and
 * connect starts the link. When the link comes up, the connection callback builds a
 * MediaControllerCompat whose callback keeps playbackState and nowPlaying current and bumps a
 * counter for each known session event. Transport commands do nothing before the first connection,
 * custom actions are dropped while the browser is not connected, and destroy unregisters and
 * disconnects so the next getInstance starts over.
 */
package com.meltetec.study.ui.audio.common

import android.content.ComponentName
import android.content.Context
import android.os.Bundle
import android.os.SystemClock
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.PlaybackStateCompat
import androidx.lifecycle.MutableLiveData
import com.meltetec.study.api.ApiClient2
import com.meltetec.study.base.PlaybackState
import com.meltetec.study.entity.AudioPlayMedia

/**
 * The app side of the audio player: a [MediaBrowserCompat] connection to AudioMusicService. It
 * hands out the session's playback state and metadata as LiveData, the service's session events
 * (play next / previous / current, audition end) and the transport controls.
 */
class MusicServiceConnection(context: Context, serviceComponent: ComponentName) {

    /**
     * postValue rather than setValue lets construction run off the main thread; until the main
     * looper runs the post, value reads null.
     */
    val isConnected = MutableLiveData<Boolean>().apply { postValue(false) }

    val playbackState = MutableLiveData<PlaybackStateCompat>().apply { postValue(EMPTY_PLAYBACK_STATE) }

    val nowPlaying = MutableLiveData<MediaMetadataCompat>().apply { postValue(NOTHING_PLAYING) }

    /** Each session event of the service bumps its counter. */
    val playNext = MutableLiveData<Int>()
    val playPrevious = MutableLiveData<Int>()
    val playCurrent = MutableLiveData<Int>()
    val auditionCount = MutableLiveData<Int>()

    /**
     * Built before mediaBrowser because the browser's constructor takes it, and property
     * initializers run in order.
     */
    private val mediaBrowserConnectionCallback = MediaBrowserConnectionCallback(context)

    val mediaBrowser = MediaBrowserCompat(
        context, serviceComponent, mediaBrowserConnectionCallback, null
    )

    private var mediaController: MediaControllerCompat? = null

    private val controllerCallback = MediaControllerCallback()

    /**
     * True from connect until the browser reports connected, suspended or failed; it keeps connect
     * from asking the browser to connect again while an attempt is under way.
     */
    private var connecting = false

    fun connect() {
        if (connecting || mediaBrowser.isConnected) return
        connecting = true
        mediaBrowser.connect()
    }

    /**
     * Null until the first onConnected, so every command below does nothing before then.
     */
    private val transportControls: MediaControllerCompat.TransportControls?
        get() = mediaController?.transportControls

    fun play() {
        transportControls?.play()
    }

    fun pause() {
        transportControls?.pause()
    }

    fun stop() {
        transportControls?.stop()
    }

    fun prepare() {
        transportControls?.prepare()
    }

    fun seekTo(position: Long) {
        transportControls?.seekTo(position)
    }

    fun fastForward() {
        transportControls?.fastForward()
    }

    fun rewind() {
        transportControls?.rewind()
    }

    fun skipToNext() {
        transportControls?.skipToNext()
    }

    fun skipToPrevious() {
        transportControls?.skipToPrevious()
    }

    fun setPlaybackSpeed(speed: Float) {
        transportControls?.setPlaybackSpeed(speed)
    }

    fun setRepeatMode(repeatMode: Int) {
        transportControls?.setRepeatMode(repeatMode)
    }

    fun setShuffleMode(shuffleMode: Int) {
        transportControls?.setShuffleMode(shuffleMode)
    }

    /** The duration of the item playing, from the session's metadata; 0 when none is known. */
    val currentDuration: Long
        get() = (mediaController?.metadata ?: nowPlaying.value)
            ?.getLong(MediaMetadataCompat.METADATA_KEY_DURATION) ?: 0L

    val isPlaying: Boolean
        get() = getPlayState() == PlaybackStateCompat.STATE_PLAYING

    /**
     * Prefers the controller's live state, then the last posted state, then STATE_NONE, e.g.
     * before connecting or before the initial post has run.
     */
    fun getPlayState(): Int =
        (mediaController?.playbackState ?: playbackState.value)?.state ?: PlaybackStateCompat.STATE_NONE

    /** Reports the position of the item playing to the server, in whole seconds. */
    fun saveAudioPosition() {
        val state = mediaController?.playbackState ?: playbackState.value ?: return
        if (state.state == PlaybackStateCompat.STATE_NONE) return
        // While playing, the stored position is stale, so it is moved forward by the real time
        // since its last update times the speed: position 10000 ms, 2500 ms since the update at
        // speed 1.5 gives 13750 ms, sent as 13 s.
        val position = if (state.state == PlaybackStateCompat.STATE_PLAYING) {
            state.position + ((SystemClock.elapsedRealtime() - state.lastPositionUpdateTime) * state.playbackSpeed).toLong()
        } else state.position
        // Only reported when PlaybackState holds an entity; its type, audioId and cId name the
        // audio for the server.
        PlaybackState.musiceEntity?.run {
            ApiClient2.saveAudioPosition(type, audioId, (position / 1000).toInt(), cId)
        }
    }

    /** Asks the service to fetch the audio's play address and play it. */
    fun sendGetPlayAudioUrl(extras: Bundle) {
        sendCustomAction("android.media.browse.play.music.data.get.audio.url", extras)
    }

    /** Hands the service an audio to show (and prepare) without playing it. */
    fun sendShowNoPlayAudio(media: AudioPlayMedia?) {
        sendCustomAction("android.media.browse.show.no.play.data", Bundle().apply {
            putParcelable("_show_media", media)
        })
    }

    private fun sendCustomAction(action: String, extras: Bundle) {
        if (mediaBrowser.isConnected) {
            mediaBrowser.sendCustomAction(action, extras, null)
        }
    }

    private inner class MediaBrowserConnectionCallback(private val context: Context) :
        MediaBrowserCompat.ConnectionCallback() {

        override fun onConnected() {
            connecting = false
            // Unregisters from any earlier controller first, so a reconnect does not leave two
            // controllers posting into the same LiveData.
            mediaController?.unregisterCallback(controllerCallback)
            mediaController = MediaControllerCompat(context, mediaBrowser.sessionToken).apply {
                registerCallback(controllerCallback)
                // The controller callback fires only on a change, so the current state and
                // metadata are posted once here to seed observers.
                playbackState?.let { this@MusicServiceConnection.playbackState.postValue(it) }
                metadata?.let { nowPlaying.postValue(it) }
            }
            isConnected.postValue(true)
        }

        override fun onConnectionSuspended() {
            connecting = false
            isConnected.postValue(false)
        }

        override fun onConnectionFailed() {
            connecting = false
            isConnected.postValue(false)
        }
    }

    private inner class MediaControllerCallback : MediaControllerCompat.Callback() {

        override fun onPlaybackStateChanged(state: PlaybackStateCompat?) {
            playbackState.postValue(state ?: EMPTY_PLAYBACK_STATE)
        }

        override fun onMetadataChanged(metadata: MediaMetadataCompat?) {
            // A metadata without a media id means nothing is loaded.
            nowPlaying.postValue(
                if (metadata?.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID) == null) NOTHING_PLAYING
                else metadata
            )
        }

        /**
         * Unknown events are ignored, and extras are not read.
         */
        override fun onSessionEvent(event: String?, extras: Bundle?) {
            when (event) {
                "android.media.browse.play.next" -> playNext.bump()
                "android.media.browse.play.previous" -> playPrevious.bump()
                "android.media.browse.play.current" -> playCurrent.bump()
                "android.media.open.audition.view" -> auditionCount.bump()
            }
        }

        override fun onSessionDestroyed() {
            // A destroyed session is handled like a suspended link: connecting is cleared and
            // isConnected goes false.
            mediaBrowserConnectionCallback.onConnectionSuspended()
        }

        /**
         * The last number handed out for each LiveData, kept because value lags behind postValue.
         */
        private val counts = HashMap<MutableLiveData<Int>, Int>()

        private fun MutableLiveData<Int>.bump() {
            // Two bumps before the main thread runs still give 1 and then 2, because the second
            // reads 1 from counts where value would still be null; the lock keeps calls from
            // several threads from handing out the same number.
            val next = synchronized(counts) {
                ((counts[this] ?: value ?: 0) + 1).also { counts[this] = it }
            }
            postValue(next)
        }
    }

    companion object {
        @Volatile
        @JvmField
        var connectionInstance: MusicServiceConnection? = null

        @JvmStatic
        fun getConnectionInstance(): MusicServiceConnection? = connectionInstance

        /**
         * Double-checked: the volatile field is read without the lock and again inside it, so two
         * threads cannot both build a connection.
         */
        @JvmStatic
        fun getInstance(context: Context, serviceComponent: ComponentName): MusicServiceConnection =
            connectionInstance ?: synchronized(this) {
                connectionInstance ?: MusicServiceConnection(
                    context.applicationContext, serviceComponent
                ).also { connectionInstance = it }
            }

        /** Drops the shared connection; the next getInstance builds a new one. */
        @JvmStatic
        fun destroy() {
            connectionInstance?.run {
                mediaController?.unregisterCallback(controllerCallback)
                // Disconnects only when a link exists or is being made.
                if (mediaBrowser.isConnected || connecting) mediaBrowser.disconnect()
            }
            connectionInstance = null
        }
    }
}

/**
 * Initial and fallback playback state: STATE_NONE at position 0 and speed 0.
 */
@Suppress("PropertyName")
val EMPTY_PLAYBACK_STATE: PlaybackStateCompat = PlaybackStateCompat.Builder()
    .setState(PlaybackStateCompat.STATE_NONE, 0, 0f)
    .build()

/**
 * Placeholder for no item: an empty media id and a duration of 0, so currentDuration reads 0.
 */
@Suppress("PropertyName")
val NOTHING_PLAYING: MediaMetadataCompat = MediaMetadataCompat.Builder()
    .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, "")
    .putLong(MediaMetadataCompat.METADATA_KEY_DURATION, 0)
    .build()
