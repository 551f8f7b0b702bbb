/*
 * Shows a five-page tab screen whose tab titles carry per-category counts fetched from the server.
 * initView fills the shared tabs and fragments lists in the same order, feeds ViewPager2 scroll
 * events into the indicator, and installs a navigator whose adapter builds title views from tabs.
 * initData checks connectivity, then shows the loading view and requests counts. On success,
 * setTabCount writes each count into the tab at the matching index, refreshes the navigator so
 * titles are rebuilt, and only then moves to the page passed in the launching intent. With no
 * network, the loading view's button reruns initData.
 */
package com.meltetec.study.ui.create

import android.content.Context
import android.content.Intent
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.lorsavan.support.util.ToastHelper
import com.meltetec.study.R
import com.meltetec.study.api.ApiClient2
import com.meltetec.study.api.RequestListener
import com.meltetec.study.base.BaseBindingActivity
import com.meltetec.study.binding.TabPageBinding
import com.meltetec.study.entity.ResultBean
import com.meltetec.study.entity.user.CreateTab
import com.meltetec.study.entity.user.CreateTabCount
import com.meltetec.study.ui.create.adapter.CreateFragmentAdapter
import com.meltetec.study.ui.create.fragment.CreateAnswerFragment
import com.meltetec.study.ui.create.fragment.CreateCommentFragment
import com.meltetec.study.ui.create.fragment.CreateQuestionFragment
import com.meltetec.study.ui.create.fragment.CreateSummaryFragment
import com.meltetec.study.ui.create.fragment.CreateVideoFragment
import com.lorsavan.support.util.NetworkUtils
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator as IndicatorNavigator
import com.meltetec.study.widget.MLoadingView
import com.lorsavan.support.util.DensityUtils
import io.reactivex.rxjava3.disposables.Disposable
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

/**
 *  Description: 创作中心列表页面
 */
class CreateCenterActivity : BaseBindingActivity<TabPageBinding>(TabPageBinding::inflate) {

    /**
     * Index i here pairs with fragments[i] and with the index mapping in setTabCount, so all three
     * must change together.
     */
    private val tabs: MutableList<CreateTab> = mutableListOf()

    /**
     * Pages for the pager, filled in the same order as tabs.
     */
    private val fragments: MutableList<Fragment> = mutableListOf()

    private lateinit var pagerAdapter: CreateFragmentAdapter

    /**
     * Created in initView; before that the safe calls in setTabCount skip the refresh.
     */
    private var navigator: IndicatorNavigator? = null

    private var navigatorAdapter: TabNavigatorAdapter? = null

    companion object Launcher{
        /**
         * A null context returns without launching anything.
         */
        fun startActivity(context: Context?,currentPage: Int) {
            if (context == null) return
            val intent = Intent(context, CreateCenterActivity::class.java)
            // Key must match the one read back in initView.
            intent.putExtra("current_page",currentPage)
            context?.startActivity(intent)
        }
    }

    /**
     * Page to open once counts arrive; stays 0 when the extra is absent.
     */
    private var currentPage = 0

    private fun showLoadingFailure() {
        binding.loadingView.loadingFailure()
    }

    private fun showLoadingSuccess() {
        binding.loadingView.loadingSucced()
    }

    /**
     * The button reruns initData, which checks the network again before requesting.
     */
    private fun showNetworkError() {
        binding.loadingView.setTipsLabel("网络不给力")
        binding.loadingView.setTipsBtnLabel("重新加载")
        binding.loadingView.loadingFailure()
        binding.loadingView.setBtnListener(object : MLoadingView.OnTipsBtnClickListener {
            override fun onClick() {
                initData()
            }
        })
    }


    /**
     * The subscription is added to mDisposable.
     */
    private fun loadData() {
        ApiClient2.getCreateTabCount(object :
            RequestListener<ResultBean<CreateTabCount>>() {
            override fun onDisposable(d: Disposable) {
                mDisposable.add(d)
            }

            override fun onFailure(s: String?) {
                ToastHelper.showText(s)
                showLoadingFailure()
            }

            override fun onSuccess(bean: ResultBean<CreateTabCount>?) {
                // The loader is marked successful before isResult is checked, so with isResult
                // false the counts stay at their current values.
                showLoadingSuccess()
                if (bean?.isResult!!) {
                    setTabCount(bean.data)
                }
            }
        })
    }

    override fun initData() {
        super.initData()
        if (!NetworkUtils.isNetworkConnected(this)) {
            showNetworkError()
        } else {
            binding.loadingView.loading()
            loadData()
        }
    }


    override fun initView() {
        super.initView()
        binding.titleBar.setTitle("创作中心")
        // A missing extra gives 0, the first tab.
        currentPage = intent?.getIntExtra("current_page",0) ?: 0
        // Every count starts at 0, so titles show 0 until setTabCount runs.
        tabs.add(CreateTab("回答", 0))
        tabs.add(CreateTab("提问", 0))
        tabs.add(CreateTab("文章", 0))
        tabs.add(CreateTab("视频", 0))
        tabs.add(CreateTab("评论", 0))
        fragments.add(CreateAnswerFragment.getInstance())
        fragments.add(CreateQuestionFragment.getInstance())
        fragments.add(CreateSummaryFragment.getInstance())
        fragments.add(CreateVideoFragment.getInstance())
        fragments.add(CreateCommentFragment.getInstance())
        pagerAdapter = CreateFragmentAdapter(this, fragments)
        binding.pager.adapter = pagerAdapter
        // These forwards are the indicator's only link to the pager; without them it would not
        // follow swipes.
        binding.pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)
                binding.indicator.onPageScrollStateChanged(state)
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels)
                binding.indicator.onPageScrolled(position, positionOffset, positionOffsetPixels)
            }

            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                binding.indicator.onPageSelected(position)
            }
        })

        navigator = IndicatorNavigator(this)
        navigatorAdapter = TabNavigatorAdapter()
        navigator?.adapter = navigatorAdapter
        binding.indicator.navigator = navigator
    }

    /**
     * Copies counts by tab index: with answer 3 and comment 7, tab 0 shows 3 and tab 4 shows 7. A
     * null count changes nothing and keeps the current page.
     */
    fun setTabCount(count: CreateTabCount?) {
        count?.let {
            tabs.forEachIndexed { index, createTab ->
                when (index) {
                    0 -> createTab.count = count.answer
                    1 -> createTab.count = count.question
                    2 -> createTab.count = count.summary
                    3 -> createTab.count = count.video
                    4 -> createTab.count = count.comment
                    else -> {}
                }
            }
            // Title views read counts only when built in getTitleView, so without this refresh
            // they would keep showing 0.
            navigatorAdapter?.notifyDataSetChanged()
            // The jump happens only here, after counts load; if the request fails, the pager stays
            // where it is.
            binding.pager.setCurrentItem(currentPage,false)
        }
    }


    /**
     * Reads the activity's tabs list directly, so its size and order follow initView.
     */
    inner class TabNavigatorAdapter : CommonNavigatorAdapter() {
        override fun getCount(): Int = tabs.size
        override fun getTitleView(
            context: Context?,
            index: Int
        ): IPagerTitleView {
            // A new view is built on each call, with the title and count read at that moment.
            val titleView = CreateTabTitleView(context!!)
            titleView.setText(tabs[index].title)
            titleView.setCount(tabs[index].count)
            // Selecting the page fires the pager callback, which in turn moves the indicator.
            titleView.setOnClickListener { binding.pager.setCurrentItem(index) }
            return titleView
        }

        /**
         * Draws a 20dp line of fixed width (MODE_EXACTLY) with 1dp rounded ends in the primary
         * color.
         */
        override fun getIndicator(context: Context): IPagerIndicator {
            val indicator = LinePagerIndicator(context)
            indicator.lineWidth = DensityUtils.dip2px(context, 20f).toFloat()
            indicator.mode = LinePagerIndicator.MODE_EXACTLY
            indicator.setColors(
                ContextCompat.getColor(
                    context,
                    R.color.colorPrimary
                )
            )
            indicator.roundRadius = DensityUtils.dip2px(context, 1f).toFloat()
            return indicator
        }

    }
}
