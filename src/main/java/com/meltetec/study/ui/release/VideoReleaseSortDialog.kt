/*
 * Shows a bottom sheet where the user picks video sorts from a three-column grid. showDialog
 * passes the earlier selection as a Serializable argument. prepareView reads that selection back
 * and builds the adapter around allSortList, and setupView then requests the full list from
 * ApiClient2. The response is appended to allSortList in place, entries matching the earlier
 * selection by name are marked, and the adapter is refreshed. Adapter callbacks replace
 * selectedSortList, and tapping the title sends that selection to a ReleaseVideoActivity host.
 */
package com.meltetec.study.ui.release

import android.os.Bundle
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.GridLayoutManager
import com.lorsavan.support.util.ToastHelper
import com.meltetec.study.R
import com.meltetec.study.api.ApiClient2
import com.meltetec.study.api.RequestListener
import com.meltetec.study.binding.ListPanelBinding2
import com.meltetec.study.entity.ReleaseVideoSortBean
import com.meltetec.study.entity.ResultBean
import com.meltetec.study.ui.release.pager.TagSelectAdapter
import com.meltetec.study.widget.GridSpacingDecoration
import com.meltetec.study.widget.dialog.BaseBottomSheetDialog
import com.lorsavan.support.util.DensityUtils
import io.reactivex.rxjava3.disposables.Disposable
import java.io.Serializable

class VideoReleaseSortDialog : BaseBottomSheetDialog<ListPanelBinding2>(ListPanelBinding2::inflate) {

    companion object {
        fun showDialog(fragmentManager: FragmentManager, selectList: MutableList<ReleaseVideoSortBean>) {
            val dialog = VideoReleaseSortDialog()
            val bundle = Bundle()
            // The cast fails at runtime unless the passed list implementation is Serializable.
            bundle.putSerializable("sort_select_list", selectList as Serializable)
            dialog.arguments = bundle
            dialog.show(fragmentManager, "video_release")
        }
    }

    /**
     * Stays null until prepareView creates it, hence the safe call when the response arrives.
     */
    private var sortAdapter: TagSelectAdapter? = null
    /**
     * The adapter receives this same list object, so it is filled in place rather than reassigned.
     */
    private var allSortList = mutableListOf<ReleaseVideoSortBean>()
    private var selectedSortList: MutableList<ReleaseVideoSortBean> = mutableListOf()

    private fun updateSortTextColor() {
        // The yellow title marks that a tap will confirm, since the title listener ignores taps
        // while the selection is empty.
        if (selectedSortList.isNotEmpty()) binding.titleText.setTextColor(
            resources.getColor(R.color.color_yellow)
        )
        else binding.titleText.setTextColor(resources.getColor(R.color.color_text_main))
    }

    private fun loadSortList() {
        ApiClient2.instance.getVideoSortList(object : RequestListener<ResultBean<Any?>>() {
            override fun onDisposable(d: Disposable) {
                mDisposable.add(d)
            }

            override fun onFailure(errorMsg: String?) {
                ToastHelper.showText(errorMsg)
            }

            override fun onSuccess(bean: ResultBean<Any?>?) {
                // When isResult is false, the response is dropped silently, with no toast and no
                // refresh.
                if (bean?.isResult()!!) {
                    val list = bean.getDataList(ReleaseVideoSortBean::class.java)
                    allSortList.addAll(list)

                    // Mark the sorts that were already selected before the dialog opened
                    if (selectedSortList.isNotEmpty()) {
                        // Matching is by name, not by instance, so a preselected bean only needs
                        // the same name. For example, a response of A, B, C with B preselected
                        // marks only B. Entries are only ever set to true here, never cleared.
                        allSortList.forEachIndexed { index, source ->
                            selectedSortList.forEach { target ->
                                if (source.name == target.name) allSortList[index].select = true
                            }
                        }
                    }
                    // The adapter sees the new items because it shares allSortList.
                    sortAdapter?.notifyDataSetChanged()
                }
            }
        })
    }

    /**
     * Replaces the selection with the adapter's list instead of merging, then recolors the title.
     */
    fun itemClickListener(selectList: MutableList<ReleaseVideoSortBean>) {
        selectedSortList = selectList
        updateSortTextColor()
    }

    override fun setupView() {
        super.setupView()
        loadSortList()
    }


    override fun prepareView() {
        super.prepareView()
        // A missing or non-list argument leaves selectedSortList as its empty default.
        val obj = arguments?.getSerializable("sort_select_list")
        (obj as? MutableList<ReleaseVideoSortBean>)?.let { selectedSortList = it }

        binding.iconImage.setOnClickListener { dismiss() }
        updateSortTextColor()
        binding.titleText.setOnClickListener {
            if (selectedSortList.isNotEmpty()) {
                // Only a ReleaseVideoActivity host receives the selection; any other host just
                // dismisses.
                if (activity is ReleaseVideoActivity)
                    (activity as ReleaseVideoActivity).changeVideoSorts(selectedSortList)
                dismiss()
            }
        }
        binding.itemList.layoutManager = GridLayoutManager(context, 3)
        // 12dp is converted to pixels for the grid spacing.
        val spacing = DensityUtils.dip2px(context, 12f)
        binding.itemList.addItemDecoration(GridSpacingDecoration(3, spacing, false))
        sortAdapter = TagSelectAdapter(requireContext(), childFragmentManager, allSortList) {
            itemClickListener(it)
        }
        binding.itemList.adapter = sortAdapter
    }
}
