/*
 * Shows a row of membership tabs over a ViewPager2. Tabs come first from the local "vip_tab_nav"
 * config and then from one ad tab fetched over the network on resume. The navigator adapter and
 * the page adapter read the same `tabs` list, so every change to it is followed by notifying both.
 * Pager scroll callbacks drive the indicator, and title clicks drive the pager. `dataLoaded`
 * decides when the ad request runs and whether a tab requested through `ChangeTabEvent` is
 * selected now or stored in `pendingChildTabName` for later.
 */
package com.meltetec.study.ui.fragment

import android.content.Context
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.lorsavan.support.db.config.ConfigUtil
import com.lorsavan.support.util.DisplayUtils
import com.lorsavan.support.util.FragmentIdUtils
import com.lorsavan.support.util.LogUtils
import com.meltetec.study.R
import com.meltetec.study.api.ApiClient2
import com.meltetec.study.api.RequestListener
import com.meltetec.study.base.BaseBindingFragment
import com.meltetec.study.binding.FragmentVipIndexBinding
import com.meltetec.study.entity.ResultBean
import com.meltetec.study.entity.UserInfo
import com.meltetec.study.entity.VipTabNav
import com.meltetec.study.entity.msgevent.ChangeTabEvent
import com.meltetec.study.entity.msgevent.RefreshEvent
import com.meltetec.study.ui.BrowserActivity
import com.meltetec.study.ui.fragment.adapter.VipTabStateAdapter
import com.meltetec.study.util.PrefsStore
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator as IndicatorNavigator
import com.meltetec.study.view.VipAdTitleView
import com.meltetec.study.widget.LivePagerTitleView
import io.reactivex.rxjava3.disposables.Disposable
import java.lang.reflect.Field
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 会员中心
 */
class VipIndexFragment : BaseBindingFragment<FragmentVipIndexBinding>(FragmentVipIndexBinding::inflate) {

    /**
     * Builds a new fragment on each call and passes it no arguments.
     */
    companion object {
        fun getInstance(): VipIndexFragment {
            return VipIndexFragment()
        }
    }

    /**
     * Holds the `markPoint` of a tab asked for before loading finished. `selectPendingTab` clears
     * it once a tab matches.
     */
    private var pendingChildTabName: String? = null
    /**
     * Shared by both adapters. Every insert or removal must be followed by notifying both of them,
     * or titles and pages fall out of step.
     */
    private val tabs: MutableList<VipTabNav> = mutableListOf()

    private lateinit var navigatorAdapter: VipTabNavigatorAdapter
    private lateinit var fragmentAdapter: VipTabStateAdapter

    // 标识数据加载成功
    private var dataLoaded = false
    override fun isPageTrackingEnabled() = true
    override fun useEventBus() = true

    /**
     * 查询顶部导航广告位
     */
    private fun requestVipTopNavAd() {
        ApiClient2.getVipTopNavAd(object : RequestListener<ResultBean<VipTabNav>?>() {
            override fun onDisposable(d: Disposable) {}
            override fun onSuccess(bean: ResultBean<VipTabNav>?) {
                // When the result flag is false, `dataLoaded` stays false, so the next `onResume`
                // tries the request again.
                if (bean?.isResult!!) {
                    bean.data.type = 1
                    bean.data.keyId = FragmentIdUtils.getFragmentIdKey()
                    // Removes the earlier ad tab (any type other than 0) so that a repeated fetch
                    // replaces it and does not duplicate it. Only the first such tab is removed.
                    tabs.firstOrNull { it.type != 0 }
                        ?.let { tabs.remove(it) }
                    // With config tabs [A,B,C,D] the ad goes to index 2, giving [A,B,Ad,C,D]. With
                    // only [A], it is appended at index 1.
                    if (tabs.size >= 2) {
                        tabs.add(2, bean.data)
                    } else {
                        tabs.add(bean.data)
                    }
                    fragmentAdapter.notifyDataSetChanged()
                    navigatorAdapter.notifyDataSetChanged()
                    // Set only after both adapters are notified, so `selectPendingTab` searches
                    // the list that already holds the ad tab.
                    dataLoaded = true
                    selectPendingTab()
                }
            }

            // A failed request still counts as loaded, so a pending selection proceeds with the
            // config tabs alone. There is no retry until a login refresh clears the flag.
            override fun onFailure(message: String?) {
                dataLoaded = true
                selectPendingTab()
            }
        })
    }

    /**
     * 菜单点击事件
     */
    private fun onMenuClick(view: View) {
        BrowserActivity.startBrowser(
            PrefsStore.vipTabNavMenu,
            requireContext()
        )
    }

    override fun initView() {
        super.initView()
        // tab数据加载
        val listConfigData = ConfigUtil.getListConfigData("vip_tab_nav", VipTabNav::class.java)
        // When the config yields null, `tabs` stays empty and both adapters show nothing until the
        // ad tab arrives.
        listConfigData?.let { tabs.addAll(it) }
        // Each key is its index plus the current millis. If millis is 5000, three tabs get 5000,
        // 5001 and 5002.
        tabs.forEachIndexed { index, tabNav -> tabNav.keyId = index + System.currentTimeMillis() }
        // binding
        val indicatorNavigator = IndicatorNavigator(context)
        navigatorAdapter = VipTabNavigatorAdapter()
        indicatorNavigator.adapter = navigatorAdapter
        binding.magicIndicator.navigator = indicatorNavigator
        // Forwards swipe progress and selection to the indicator, so the title row follows the
        // pager.
        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)
                binding.magicIndicator.onPageScrollStateChanged(state)
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels)
                binding.magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels)
            }

            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                binding.magicIndicator.onPageSelected(position)
            }
        })
        fragmentAdapter = VipTabStateAdapter(this, tabs)
        binding.viewPager.adapter = fragmentAdapter
        // Reads private fields of ViewPager2 and RecyclerView by reflection. If either field is
        // not found or does not match, the exception is logged and the default slop is kept.
        try {
            // 获得ViewPager2中的RecyclerView
            val field: Field = ViewPager2::class.java.getDeclaredField("mRecyclerView")
            field.isAccessible = true
            val recyclerView = field.get(binding.viewPager) as RecyclerView
            // 获得touchSlop值
            val touchSlop = RecyclerView::class.java.getDeclaredField("mTouchSlop")
            touchSlop.isAccessible = true
            val mTouchSlop = touchSlop.get(recyclerView) as Int
            // 放大touchSlop值（此处为放大6倍），降低滑动灵敏度
            touchSlop.set(recyclerView, mTouchSlop * 6)
        } catch (e: Exception) {
            LogUtils.i("反射修改viewpager2的灵敏度错误")
        }
        binding.menuView.setOnClickListener { onMenuClick(it) }
        // There is no break, so when several tabs have `isDef == 1`, the last one is selected.
        for (index in tabs.indices) {
            if (tabs[index].isDef == 1) {
                binding.viewPager.setCurrentItem(index)
            }
        }
    }

    /**
     * 切换子tab事件处理
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ChangeTabEvent) {
        // Handles only events for "tab_vip". It stops at the first tab whose `markPoint` matches.
        if ("tab_vip" == event.tabName) {
            for (index in tabs.indices) {
                if (tabs[index].markPoint == event.childTabName) {
                    // Before loading, the ad tab may still be inserted at index 2 and shift later
                    // indexes. For that reason the name is stored and not the index.
                    if (dataLoaded) {
                        binding.viewPager.setCurrentItem(index)
                    } else {
                        pendingChildTabName = event.childTabName
                    }
                    return
                }
            }
        }
    }

    /**
     * 登录成功后，重新加载数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: RefreshEvent) {
        // Nothing is requested here. Clearing the flag makes the next `onResume` fetch the ad tab
        // again, and that fetch replaces the old one.
        if (event.code == RefreshEvent.REFRESH_LOGIN_UI && UserInfo.isLogin()) {
            dataLoaded = false
        }
    }

    override fun onResume() {
        super.onResume()
        // The ad request runs on the first resume, and afterwards only after a failed result flag
        // or a login refresh.
        if (!dataLoaded) {
            requestVipTopNavAd()
        }
    }

    /**
     * 选中tab
     */
    private fun selectPendingTab() {
        for ((index, tabNav) in tabs.withIndex()) {
            // A null or empty pending name never matches, even when a tab has an empty
            // `markPoint`.
            if (tabNav.markPoint == pendingChildTabName && !pendingChildTabName.isNullOrEmpty()) {
                binding.viewPager.currentItem = index
                pendingChildTabName = null
                break
            }
        }
    }

    /**
     * TabNavigation
     */
    private inner class VipTabNavigatorAdapter : CommonNavigatorAdapter() {
        override fun getCount(): Int {
            return tabs.size
        }

        /**
         * A tab of type 1 gets an image title. All others get text titles coloured from resources.
         */
        override fun getTitleView(context: Context?, index: Int): IPagerTitleView {
            val tab = tabs[index]
            if (tab.type == 1) {
                val vipAdTitleView = VipAdTitleView(context!!)
                vipAdTitleView.setImageView(tab.wapImg)
                vipAdTitleView.setOnClickListener { v ->
                    onAdTabClick(
                        this@VipIndexFragment,
                        index,
                        v
                    )
                }
                return vipAdTitleView
            }
            val simplePagerTitleView: LivePagerTitleView = LivePagerTitleView(context)
            val color = context?.let { ContextCompat.getColor(it, R.color.color_artist_index_un_select) }
            simplePagerTitleView.normalColor = color!!
            simplePagerTitleView.selectedColor =
                ContextCompat.getColor(context, R.color.color_selected)
            simplePagerTitleView.text = tabs[index].title
            // Only the first title gets 15dp left and 10dp right padding, which sets the row's
            // leading margin.
            if (index == 0) {
                simplePagerTitleView.setPadding(
                    DisplayUtils.dp2px(context, 15.0f),
                    0,
                    DisplayUtils.dp2px(context, 10.0f),
                    0
                )
            }
            simplePagerTitleView.normalTextSize = 13
            simplePagerTitleView.selectTextSize = 17
            simplePagerTitleView.setOnClickListener { v ->
                onTabClick(
                    this@VipIndexFragment,
                    index, v
                )
            }
            return simplePagerTitleView
        }

        /**
         * MODE_EXACTLY keeps the underline at a fixed 15dp width under any title length. It is 3dp
         * tall with 6dp rounded corners.
         */
        override fun getIndicator(context: Context?): IPagerIndicator {
            val linePagerIndicator = LinePagerIndicator(context)
            linePagerIndicator.mode = LinePagerIndicator.MODE_EXACTLY
            linePagerIndicator.setColors(context?.let { ContextCompat.getColor(it, R.color.color_selected) })
            linePagerIndicator.lineWidth = (DisplayUtils.dp2px(context, 15.0f)).toFloat()
            linePagerIndicator.lineHeight = (DisplayUtils.dp2px(context, 3.0f)).toFloat()
            linePagerIndicator.roundRadius = (DisplayUtils.dp2px(context, 6.0f)).toFloat()
            return linePagerIndicator
        }
    }

    /**
     * tab点击事件，切换到对应页面
     */
    private fun onTabClick(fragment: VipIndexFragment, index: Int, view: View) {
        // Passing false jumps straight to the page without smooth scrolling, so no intermediate
        // pages are drawn.
        fragment.binding.viewPager.setCurrentItem(index, false)
    }

    /**
     * 广告位点击事件
     */
    private fun onAdTabClick(fragment: VipIndexFragment, index: Int, view: View) {
        // Ad titles switch pages the same way as text titles.
        fragment.binding.viewPager.setCurrentItem(index, false)
    }
}
