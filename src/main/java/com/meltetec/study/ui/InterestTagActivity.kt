/*
 * Loads the available interest tags and the user's current choices from the server, shows the
 * options in a vertical list, and saves the selection back as one comma-joined string.
 * selectedTags is handed to the adapter in initView before loading begins, so the loaded user tags
 * are written into that same list object. Both requests register their subscriptions in
 * mDisposable, which onDestroy clears. The screen closes when the tag data cannot be read, when
 * loading fails, or when a save succeeds. A failed save shows an error and keeps the screen open.
 */
package com.meltetec.study.ui

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.gyf.immersionbar.ImmersionBar
import com.meltetec.study.api.ApiClient2
import com.meltetec.study.api.RequestListener
import com.meltetec.study.base.BaseBindingActivity
import com.meltetec.study.binding.RelativeLayoutBinding
import com.meltetec.study.entity.InterestTagBaseBean
import com.meltetec.study.entity.InterestTagBean
import com.meltetec.study.entity.ResultBean
import com.meltetec.study.ui.adapter.InterestTagAdapter
import com.meltetec.study.util.SystemUtil
import com.lorsavan.support.util.DensityUtils
import io.reactivex.rxjava3.disposables.Disposable

class InterestTagActivity :
    BaseBindingActivity<RelativeLayoutBinding>(RelativeLayoutBinding::inflate) {

    companion object InterestTagLauncher {
        fun startActivity(ctx: Context) {
            ctx.startActivity(Intent(ctx, InterestTagActivity::class.java))
        }
    }

    /**
     * The options currently shown. They are replaced only when the server returns a non-empty
     * list.
     */
    private val optionTags = mutableListOf<InterestTagBean>()
    private var tagAdapter: InterestTagAdapter? = null
    /**
     * The same instance is given to the adapter through setSelectTags. It is refilled with clear
     * and addAll rather than reassigned, so the adapter keeps seeing the current contents.
     */
    private val selectedTags = mutableListOf<String>()

    /**
     * 保存兴趣标签
     */
    private fun onSaveClick(view: View) {
        saveInterestTags()
    }

    /**
     * 点击返回
     */
    private fun onBackClick(view: View) {
        finish()
    }

    /**
     * 加载兴趣标签
     */
    private fun loadInterestTags() {
        ApiClient2
            .getInterestingTags(object : RequestListener<ResultBean<Any>>() {
                // Kept so that onDestroy can dispose the request.
                override fun onDisposable(d: Disposable) {
                    mDisposable.add(d)
                }

                override fun onSuccess(bean: ResultBean<Any>?) {
                    val tagsData = bean?.getData(InterestTagBaseBean::class.java)
                    if (tagsData != null) {
                        // An empty userTags list leaves the previous selection untouched instead
                        // of clearing it.
                        if (!tagsData.userTags.isEmpty()) {
                            selectedTags.clear()
                            selectedTags.addAll(tagsData.userTags)
                        }
                        val tagsList = tagsData.optionsTag
                        // A null or empty options list leaves the adapter with its existing data,
                        // and the screen stays open.
                        if (tagsList != null && tagsList.isNotEmpty()) {
                            optionTags.clear()
                            optionTags.addAll(tagsList)
                            tagAdapter?.setNewData(optionTags)
                        }
                    } else {
                        // Closes the screen when the response data cannot be read as
                        // InterestTagBaseBean.
                        finish()
                    }
                }

                override fun onFailure(message: String) {
                    finish()
                }
            })
    }

    /**
     * 保存设置
     */
    private fun saveInterestTags() {
        // With nothing selected, no request is sent and no message is shown.
        if (selectedTags.isEmpty()) {
            return
        }

        val stringBuilder = StringBuilder()
        // Puts commas only between tags. For example, ["3","7","12"] becomes "3,7,12", and a
        // single "3" stays "3".
        selectedTags.forEachIndexed { tagIndex, tag ->
            stringBuilder.append(tag)
            if (tagIndex < selectedTags.size - 1) {
                stringBuilder.append(",")
            }
        }

        val tagIds = stringBuilder.toString()
        ApiClient2
            .saveInterestingTags(tagIds, object : RequestListener<ResultBean<Any>>() {
                override fun onDisposable(d: Disposable) {
                    mDisposable.add(d)
                }

                override fun onSuccess(bean: ResultBean<Any>?) {
                    // A true isResult closes the screen. Otherwise the server's own bean is passed
                    // to showError.
                    if (bean?.isResult!!) {
                        finish()
                    } else {
                        showError(bean!!)
                    }
                }

                override fun onFailure(message: String) {
                    // Wraps a transport failure in a fresh ResultBean that carries only the
                    // message, so showError handles both kinds of failure the same way.
                    val error = ResultBean<Any>()
                    error.setMsg(message)
                    showError(error)
                }
            })
    }

    /**
     * 标题栏下移到状态栏下方
     */
    private fun adjustTitleBarMargin() {
        // Falls back to 20dp when the reported status bar height is 0.
        var statusBarHeight = SystemUtil.getStatusBarHeight(this)
        if (statusBarHeight == 0) {
            statusBarHeight = DensityUtils.dip2px(this, 20f)
        }
        // The new params are full width and 44dp high, and they replace the title bar's existing
        // params. Any alignment rules set on it earlier are not carried over.
        val layoutParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            DensityUtils.dip2px(this, 44f)
        )
        layoutParams.topMargin = statusBarHeight
        binding.titleBarLayout.layoutParams = layoutParams
    }

    /**
     * The window is not fitted to system windows, so content draws under the status bar.
     * adjustTitleBarMargin offsets the title bar to compensate, and dark status bar icons keep it
     * readable.
     */
    override fun initImmersionBar() {
        ImmersionBar.with(this)
            .reset()
            .statusBarDarkFont(true)
            .fitsLayoutOverlapEnable(false)
            .applySystemFits(false)
            .fitsSystemWindows(false)
            .init()
    }

    override fun initView() {
        super.initView()
        adjustTitleBarMargin()
        tagAdapter = InterestTagAdapter()
        // The adapter gets the list object before the load fills it.
        tagAdapter?.setSelectTags(selectedTags)
        // The cast expects the default animator type. Turning off change animations stops changed
        // rows from cross-fading when they rebind.
        val itemAnimator = binding.recyclerView.itemAnimator as SimpleItemAnimator
        itemAnimator.supportsChangeAnimations = false
        val layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        binding.recyclerView.layoutManager = layoutManager
        binding.recyclerView.adapter = tagAdapter
        // Loading starts after the adapter is attached, so setNewData updates the visible list.
        loadInterestTags()
        binding.saveTextView.setOnClickListener { onSaveClick(it) }
        binding.imageView.setOnClickListener { onBackClick(it) }
    }

    override fun onDestroy() {
        // Disposes pending requests before the activity is torn down, so their callbacks cannot
        // call finish or showError afterwards.
        mDisposable.clear()
        super.onDestroy()
    }
}
