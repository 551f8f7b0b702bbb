/*
 * Builds and drives a media-style PlayerNotification for one media session. A
 * MediaControllerCompat made from the session token feeds the notification its title, subtitle,
 * content intent and large icon through DescriptionAdapter, and artwork is loaded in a coroutine
 * with a blocking Glide request on the IO dispatcher. Callers attach a Player to show the
 * notification and pass null to hide it. The notification's transport actions and session token
 * are fixed once in init.
 */
package com.meltetec.study.service

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.MediaSessionCompat
import com.bumptech.glide.Glide
import com.google.android.exoplayer2.Player
import com.meltetec.study.ui.audio.notification.PlayerNotification
import com.meltetec.study.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MusicNotificationManager(
    private val context: Context,
    sessionToken: MediaSessionCompat.Token,
    notificationListener: PlayerNotification.NotificationListener
) {

    /**
     * Built once in init; every public method only delegates to it.
     */
    private val notificationManager: PlayerNotification
    private val job = SupervisorJob()
    /**
     * Coroutine bodies resume on the main thread, so the URI check and bitmap write in
     * getCurrentLargeIcon run there. The SupervisorJob keeps one failed child from cancelling the
     * scope.
     */
    private val scope = CoroutineScope(Dispatchers.Main + job)

    inner class DescriptionAdapter(
        private val controller: MediaControllerCompat
    ) : PlayerNotification.MediaDescriptionAdapter {

        // Tracks which artwork URI the cached bitmap, or the load in flight, belongs to.
        var currentIconUri: Uri? = null
        var currentBitmap: Bitmap? = null

        override fun createCurrentContentIntent(player: Player): PendingIntent? {
            return controller.sessionActivity
        }

        override fun getCurrentContentText(player: Player) =
            "${controller.metadata.description.subtitle}"

        override fun getCurrentContentTitle(player: Player) =
            "${controller.metadata.description.title}"

        override fun getCurrentLargeIcon(
            player: Player,
            callback: PlayerNotification.BitmapCallback
        ): Bitmap? {
            val iconUri = controller.metadata.description.iconUri
            // For example, the first call for track A finds currentIconUri != A, starts a load and
            // returns null. Later calls for A return the cached bitmap. If A's load yields null,
            // currentBitmap stays null, so the next call starts the load again.
            return if (currentIconUri != iconUri || currentBitmap == null) {

                // Cache the bitmap for the current song so that successive calls to
                // `getCurrentLargeIcon` don't cause the bitmap to be recreated.
                currentIconUri = iconUri
                // Cleared so the previous track's artwork is not returned while the new one loads.
                currentBitmap = null
                scope.launch {
                    val bitmap = iconUri?.let {
                        resolveUriAsBitmap(it)
                    }
                    // Drops the result if the track changed during the load. If A finishes after
                    // the switch to B, currentIconUri is B and A's bitmap is discarded.
                    if (iconUri == currentIconUri) {
                        currentBitmap = bitmap
                        bitmap?.let { callback.onBitmap(it) }
                    }
                }
                null
            } else {
                currentBitmap
            }
        }

        private suspend fun resolveUriAsBitmap(uri: Uri): Bitmap? {
            // submit(144, 144).get() blocks until the image is decoded, so it runs on
            // Dispatchers.IO. Any exception yields null, which means no icon.
            return withContext(Dispatchers.IO) {
                // Block on downloading artwork.
                try {
                    Glide.with(context).applyDefaultRequestOptions(GlideOptions.options).asBitmap()
                        .load(uri).submit(144, 144).get()
                } catch (e: Exception) {
                    null
                }
            }
        }

    }

    fun showNotificationForPlayer(player: Player) {
        notificationManager.setPlayer(player)
    }

    fun hideNotification() {
        notificationManager.setPlayer(null)
    }

    fun setNotificationActionListener(listener: PlayerNotification.NotificationActionListener) {
        notificationManager.setNotificationActionListener(listener)
    }

    init {
        // Uses the same token that is later passed to setMediaSessionToken, so the text and the
        // session stay in step.
        val controller = MediaControllerCompat(context, sessionToken)
        notificationManager = PlayerNotification.Builder(
            context, 45881,
            "com.meltetec.study.media.AUDIO_PLAYING"
        )
            .setMediaDescriptionAdapter(DescriptionAdapter(controller))
            .setChannelImportance(NotificationManager.IMPORTANCE_DEFAULT)
            .setChannelNameResourceId(2131886400)
            .setChannelDescriptionResourceId(2131886399)
            .setNotificationListener(notificationListener)
            .build().apply {
                setMediaSessionToken(sessionToken)
                setUseNextAction(true)
                setUseNextActionInCompactView(true)
                setUseFastForwardAction(true)
                setUsePlayPauseActions(true)
                setUsePreviousAction(true)
                setUsePreviousActionInCompactView(true)
                setUseRewindAction(true)
                setSmallIcon(R.mipmap.app_icon)
            }
    }
}
