/*
 * Shows one short video as a page in a scrolling host. getInstance packs the video bean and page
 * index into the arguments, and initView reads them back and hands the bean to the live view.
 * Fragments of the same activity share one ShortVideoViewModel: scroll events arrive from it and
 * fade only the matching page, and player-end events are pushed into it. Resume, pause and view
 * destruction start, pause and stop the player.
 */
package com.meltetec.study.ui.shortvideo

import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import com.meltetec.study.base.BaseBindingFragment
import com.meltetec.study.binding.LiveVideoBinding
import com.meltetec.study.entity.shortvideo.ShortVideo
import com.meltetec.study.entity.shortvideo.ShortVideoScrolled
import com.meltetec.study.listener.PlayerEndListener
import com.meltetec.study.viewmodel.ShortVideoViewModel

class VideoLiveFragment : BaseBindingFragment<LiveVideoBinding>(LiveVideoBinding::inflate) {

    private var bean: ShortVideo? = null
    private var position = 0
    private lateinit var shortVideoModel: ShortVideoViewModel

    /**
     * Setting this replaces only the stored bean; the live view keeps whatever preVideoInfo
     * received in initView.
     */
    var mBean: ShortVideo?
        get() = bean
        set(value) {
            bean = value
        }

    companion object {
        fun getInstance(bean: ShortVideo, position: Int) =
            VideoLiveFragment().apply {
                arguments = bundleOf(
                    "bean" to bean,
                    "position" to position
                )
            }
    }

    override fun initView() {
        super.initView()
        bean = arguments?.getParcelable("bean")
        bean?.run {
            binding.liveView.preVideoInfo(this)
        }
        // The double-bang throws if the fragment has no arguments bundle; a bundle without the key
        // yields 0.
        position = arguments?.getInt("position")!!
        // Scoped to requireActivity so this page and its host read and write the same model
        // instance.
        shortVideoModel = ViewModelProvider(requireActivity()).get(ShortVideoViewModel::class.java)
        binding.liveView.setPlayerEndListener(object : PlayerEndListener {
            override fun onPlayerEnd(video: ShortVideo?) {
                video?.let { shortVideoModel.playerEndEvent().value = it }
            }
        })
        shortVideoModel.videoScrolled().observe(viewLifecycleOwner) { onVideoScrolled(it) }
    }

    private fun onVideoScrolled(scrolled: ShortVideoScrolled) {
        // Every page gets each scroll update, but only the page whose index matches applies
        // positionOffset as alpha: position 2 at offset 0.4 sets alpha 0.4 on page 2 and leaves
        // other pages unchanged.
        if (scrolled.position == position) {
            binding.liveView.setViewAlpha(scrolled.positionOffset)
        }
    }

    override fun onDestroyView() {
        binding.liveView.stopPlayer()
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        binding.liveView.setLifecycleOnResume(false)
        binding.liveView.pausePlayer()
    }

    override fun onResume() {
        super.onResume()
        binding.liveView.setLifecycleOnResume(true)
        binding.liveView.startPlay()
    }
}
