/*
 * Lists interest categories through a CateAdapter and collects the ids the user ticks, then moves
 * to the identity step. initView unpacks the InterestBean from the arguments into the category
 * list and the identity list. The adapter reports each tick or untick to clickListener, and the
 * title text acts as the submit button. Submitting with at least one id saves the ids and asks the
 * hosting InterestCollectDialog to add the identity fragment with the identity list.
 */
package com.meltetec.study.ui.interest.fragment

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.lorsavan.support.util.ToastHelper
import com.meltetec.study.R
import com.meltetec.study.api.ApiClient2
import com.meltetec.study.api.RequestListener
import com.meltetec.study.base.BaseBindingFragment
import com.meltetec.study.binding.RecyclerListBinding3
import com.meltetec.study.entity.ResultBean
import com.meltetec.study.ui.interest.activity.InterestCollectDialog
import com.meltetec.study.ui.interest.adapter.CateAdapter
import com.meltetec.study.ui.interest.bean.CateData
import com.meltetec.study.ui.interest.bean.CateItem
import com.meltetec.study.ui.interest.bean.InterestBean
import com.meltetec.study.widget.BottomSpacingDecoration
import io.reactivex.rxjava3.disposables.Disposable
import com.lorsavan.support.util.DensityUtils

/**
 * 兴趣标签
 */
class InterestTagFragment : BaseBindingFragment<RecyclerListBinding3>(RecyclerListBinding3::inflate) {
    private lateinit var adapter: CateAdapter
    private var cateList = mutableListOf<CateData>()  //兴趣数据列表
    /**
     * Only passed on to the identity step; empty when the bean has no identityTypeData.
     */
    private var identityData = arrayListOf<CateItem>()  //身份数据列表
    private var selectedIds = mutableListOf<Int>()  //点击对应标签id列表

    companion object {
        fun newInstance(interestTag: InterestBean): InterestTagFragment {
            val args = Bundle()
            args.putSerializable("key_interest", interestTag)
            val fragment = InterestTagFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun initView() {
        super.initView()
        (arguments?.getSerializable("key_interest") as? InterestBean)?.let {
            it.cateData?.let { cates -> cateList.addAll(cates) }
            it.identityTypeData?.let { idens -> identityData.addAll(idens) }
        }

        binding.titleText.setOnClickListener { onSubmitClick(it) }

        binding.list.layoutManager =
            LinearLayoutManager(requireContext())
        adapter = CateAdapter(
            requireContext(),
            this.childFragmentManager,
            cateList,
            ::clickListener
        )

        val marginTop = DensityUtils.dip2px(context, 70f)
        binding.list.addItemDecoration(BottomSpacingDecoration(marginTop, cateList.size))

        binding.list.adapter = adapter
    }

    /**
     * 选择标签显示样式
     * @param id Int 兴趣类型id
     * @param attach Boolean 是否选中
     */
    private fun clickListener(id: Int, attach: Boolean) {
        // Ticking adds the id and unticking removes its first occurrence. For example, ticking 4,
        // ticking 7, then unticking 4 leaves [7] and the button stays highlighted, while unticking
        // every id turns it back to the white drawable.
        if (attach) {
            selectedIds.add(id)
        } else {
            selectedIds.remove(id)
        }
        val tagsList = selectedIds
        binding.titleText.setBackgroundResource(if (tagsList.size > 0) R.drawable.rr_ffe685_18 else R.drawable.rr_ffffff_18)

    }

    /**
     * 提交处理
     * @param view View
     */
    private fun onSubmitClick(view: View) {
        proceedToIdentity()
    }

    /**
     * 跳转到身份
     */
    private fun proceedToIdentity() {
        // The identity fragment is added right after the save request is started, without waiting
        // for its result.
        if (selectedIds.size > 0) {
            saveInterestTags()

            (activity as? InterestCollectDialog)?.addIdentityFragment(identityData)
        }
    }

    /**
     * 保存兴趣标签
     */
    private fun saveInterestTags() {
        // Sends 0 as the first argument and the ids joined with the default comma-and-space
        // separator, so ids 4 and 7 go as "4, 7"; a failure only shows the message.
        ApiClient2.instance.saveInterestCollect(
            0,
            selectedIds.joinToString(),
            object : RequestListener<ResultBean<Any>>() {
                override fun onSuccess(bean: ResultBean<Any>?) {
                    if (bean?.isResult()!!) {
                    }
                }

                override fun onDisposable(disposable: Disposable) {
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
