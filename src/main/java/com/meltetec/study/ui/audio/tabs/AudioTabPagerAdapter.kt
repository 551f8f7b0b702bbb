/*
 * Hosts three fixed audio tab fragments in a view pager: one document fragment and two
 * AudioTabMoreFragment instances built with arguments 0 and 1. The page count comes from the
 * titles array.
 */
package com.meltetec.study.ui.audio.tabs

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.meltetec.study.ui.audio.fragment.AudioTabDocumentFragment
import com.meltetec.study.ui.audio.fragment.AudioTabMoreFragment

/**
 * 有声
 */
class AudioTabPagerAdapter(fm: FragmentManager, val array: Array<String>) :
    FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    /**
     * Each fragment is created once, together with the adapter, and the same instance is returned
     * on every request.
     */
    var documentFragment: AudioTabDocumentFragment = AudioTabDocumentFragment.getInstance()
    val moreFragment: AudioTabMoreFragment = AudioTabMoreFragment.getInstance(0)
    val vipFragment: AudioTabMoreFragment = AudioTabMoreFragment.getInstance(1)


    /**
     * Positions 0 and 1 map to the document and more fragments, and any other position returns
     * vipFragment.
     */
    override fun getItem(position: Int): Fragment {
        return when (position) {
            0 -> documentFragment
            1 -> moreFragment
            else -> vipFragment
        }
    }

    override fun getCount(): Int {
        return array.size
    }

}
