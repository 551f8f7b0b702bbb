/*
 * A function object that inflates CoordinatorMainBinding from a LayoutInflater, usable wherever an
 * inflater-to-binding factory is expected.
 */
package com.meltetec.study.ui.audio

import android.view.LayoutInflater
import com.meltetec.study.binding.CoordinatorMainBinding

internal object AudioPlayActivityInflater : (LayoutInflater) -> CoordinatorMainBinding {
    override fun invoke(inflater: LayoutInflater): CoordinatorMainBinding {
        return CoordinatorMainBinding.inflate(inflater)
    }
}
