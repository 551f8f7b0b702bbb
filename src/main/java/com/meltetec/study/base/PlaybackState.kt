/*
 * Process-wide holder of the current audio item and the playback flags. The two checks compare an
 * id against the stored item and return false when no item is set.
 */
package com.meltetec.study.base

import com.meltetec.study.entity.AudioPlayMedia

object PlaybackState {

  var musiceEntity: AudioPlayMedia? = null

  var sort = 0
  var playAd = false

  var isAutoPlay = false

  fun isSameAudio(audioId: Int, type: Int): Boolean {
    musiceEntity?.run {
      // Matches only when both audioId and type equal those of the stored item.
      if (this.audioId == audioId && type == this.type) return true
    }
    return false
  }

  fun isSameAudioBook(bookId: Int): Boolean {
    musiceEntity?.run { if (bookId == cId) return true }
    return false
  }
}
