/*
 * Event pairing a non-null ShortVideo with an isLoop flag for playback.
 */
package com.meltetec.study.entity.msgevent

import com.meltetec.study.entity.shortvideo.ShortVideo

class VideoPlayEvent(var bean: ShortVideo, var isLoop: Boolean)
