package com.meltetec.study.ui.audio.player

import android.net.Uri
import android.support.v4.media.MediaMetadataCompat
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.source.ConcatenatingMediaSource
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.upstream.DataSource

/**
 * Builds the player's source from a playlist: one progressive source per item, read from its
 * METADATA_KEY_MEDIA_URI (a web address or a downloaded file), tagged with its media id.
 */
fun List<MediaMetadataCompat>.toMediaSource(dataSourceFactory: DataSource.Factory): MediaSource {
    val concatenatingMediaSource = ConcatenatingMediaSource()
    val sourceFactory = ProgressiveMediaSource.Factory(dataSourceFactory)
    forEach { metadata ->
        val uri = Uri.parse(metadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI) ?: "")
        val mediaItem = MediaItem.Builder()
            .setUri(uri)
            .setMediaId(metadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID))
            .build()
        concatenatingMediaSource.addMediaSource(sourceFactory.createMediaSource(mediaItem))
    }
    return concatenatingMediaSource
}
