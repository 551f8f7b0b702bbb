package com.meltetec.study.ui.audio

import android.view.LayoutInflater
import com.meltetec.study.databinding.ActivityAudioNewPlayBinding

/**
 * Function object that inflates the audio play screen binding without a parent.
 */
internal object AudioPlayActivityInflater : (LayoutInflater) -> ActivityAudioNewPlayBinding {
    override fun invoke(inflater: LayoutInflater): ActivityAudioNewPlayBinding {
        return ActivityAudioNewPlayBinding.inflate(inflater)
    }
}
