/*
 * Immutable value with an id, duration text and optional title, album and subtitle.
 */
package com.meltetec.study.viewmodel

data class NowPlayingMetadata(
    val id: String,
    val title: String?,
    val album: String?,
    val subtitle: String?,
    val duration: String
)
