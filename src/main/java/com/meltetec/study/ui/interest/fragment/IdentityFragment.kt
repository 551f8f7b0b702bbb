/*
 * Shows identity choices as a three-column icon grid and submits the chosen one. initViewBefore
 * turns the CateItem list from the arguments into IdentityBean rows with icon pairs, and initView
 * binds those rows to an InterestIconAdapter. The adapter's tap callback stores the tapped
 * position. Tapping the title text sends that position to saveInterestCollect, and a true result
 * finishes the hosting InterestCollectDialog.
 */
package com.meltetec.study.ui.interest.fragment

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.lorsavan.support.util.ToastHelper
import com.meltetec.study.R
import com.meltetec.study.api.ApiClient2
import com.meltetec.study.api.RequestListener
import com.meltetec.study.base.BaseBindingFragment
import com.meltetec.study.binding.RecyclerTitleBinding2
import com.meltetec.study.entity.ResultBean
import com.meltetec.study.ui.interest.activity.InterestCollectDialog
import com.meltetec.study.ui.interest.adapter.InterestIconAdapter
import com.meltetec.study.ui.interest.bean.CateItem
import com.meltetec.study.ui.interest.bean.IdentityBean
import com.meltetec.study.widget.GridSpacingDecoration
import io.reactivex.rxjava3.disposables.Disposable
import com.lorsavan.support.util.DensityUtils

/**
 * 用户身份
 */
class IdentityFragment : BaseBindingFragment<RecyclerTitleBinding2>(RecyclerTitleBinding2::inflate) {

    /**
     * Filled in initViewBefore and handed to the adapter as the same list instance, with one row
     * per CateItem in the same order.
     */
    private var identityItems = mutableListOf<IdentityBean>()//身份标签列表
    private var identityData = arrayListOf<CateItem>()  //身份数据列表
    /**
     * Position in identityItems of the last tap; -1 means nothing has been chosen yet, and it
     * blocks submission.
     */
    private var selectedIndex = -1  //点击对应标签条目索引

    companion object {
        fun newInstance(identityData: ArrayList<CateItem>): IdentityFragment {
            val args = Bundle()
            args.putSerializable("identityData", identityData)
            val fragment = IdentityFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun initViewBefore() {
        super.initViewBefore()
        // Without arguments the list stays empty and the grid shows no rows.
        arguments?.let { identityData = it.getSerializable("identityData") as ArrayList<CateItem> }

        for (data in identityData) {
            val imageDefault: Int  //默认展示图
            val imageSelected: Int  //选中显示图
            // Ids 1 to 8 each pick a default and a selected icon, for example id 3 gives h2 and
            // h2s; any other id gets 0 for both, so that row has no icon resource.
            when (data.id) {
                1 -> {
                    imageDefault = R.mipmap.mall_img_default_background_h0
                    imageSelected = R.mipmap.mall_img_default_background_h0s
                }
                2 -> {
                    imageDefault = R.mipmap.mall_img_default_background_h1
                    imageSelected = R.mipmap.mall_img_default_background_h1s
                }
                3 -> {
                    imageDefault = R.mipmap.mall_img_default_background_h2
                    imageSelected = R.mipmap.mall_img_default_background_h2s
                }
                4 -> {
                    imageDefault = R.mipmap.mall_img_default_background_h3
                    imageSelected = R.mipmap.mall_img_default_background_h3s
                }
                5 -> {
                    imageDefault = R.mipmap.mall_img_default_background_h4
                    imageSelected = R.mipmap.mall_img_default_background_h4s
                }
                6 -> {
                    imageDefault = R.mipmap.mall_img_default_background_h5
                    imageSelected = R.mipmap.mall_img_default_background_h5s
                }
                7 -> {
                    imageDefault = R.mipmap.mall_img_default_background_h6
                    imageSelected = R.mipmap.mall_img_default_background_h6s
                }
                8 -> {
                    imageDefault = R.mipmap.mall_img_default_background_h7
                    imageSelected = R.mipmap.mall_img_default_background_h7s
                }
                else -> {
                    imageDefault = 0
                    imageSelected = 0
                }
            }

            // Every entry makes a row, duplicates included; a null name becomes empty text and
            // each row starts unselected.
            identityItems.add(
                IdentityBean(
                    imageDefault,
                    imageSelected,
                    data.name ?: "",
                    data.id,
                    false
                )
            )
        }
    }

    override fun initView() {
        super.initView()
        // Three spans, matching the span count given to the spacing decoration; the 10dp gap is
        // converted to pixels for the device density.
        val manager = GridLayoutManager(context, 3)
        binding.recyclerView.layoutManager = manager
        binding.recyclerView.addItemDecoration(
            GridSpacingDecoration(
                3,
                DensityUtils.dip2px(context, 10f),
                false
            )
        )
        val identityAdapter = InterestIconAdapter(
            requireContext(),
            this.childFragmentManager,
            identityItems,
            ::clickListener
        )
        binding.recyclerView.adapter = identityAdapter
        identityAdapter.notifyDataSetChanged()

        binding.titleText.setOnClickListener { onSubmitClick(it) }

    }

    /**
     * 选择标签显示样式
     * @param i Int 选择项索引
     */
    private fun clickListener(i: Int) {
        // Only the latest tap is kept, and the submit background is switched to the highlighted
        // drawable without ever being switched back.
        selectedIndex = i

        binding.titleText.setBackgroundResource(R.drawable.rr_ffe685_18)
    }

    /**
     * 提交处理
     * @param view View
     */
    private fun onSubmitClick(view: View) {
        submitInterest()
    }

    /**
     * 采集
     */
    private fun submitInterest() {
        // With no tap yet, the submit tap does nothing and shows no message.
        if (selectedIndex < 0)
            return
        // The selected position goes as the first argument and an empty string as the second. The
        // screen closes only by finishing the activity on a true result, while a failure just
        // shows the message.
        ApiClient2.instance.saveInterestCollect(
            selectedIndex,
            "",
            object : RequestListener<ResultBean<Any>>() {
                override fun onSuccess(bean: ResultBean<Any>?) {
                    if (bean?.isResult()!!) {
                        (activity as? InterestCollectDialog)?.finish()
                    }
                }

                override fun onDisposable(disposable: Disposable) {
                    // The request's disposable goes into the base class container mDisposable.
                    mDisposable.add(disposable)
                }

                override fun onFailure(s: String?) {
                    ToastHelper.showText(s)
                }
            })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
