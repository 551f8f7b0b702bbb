/*
 * Shows the channels of one type as ViewPager2 pages with a matching tab strip, and both are
 * driven by the shared channels list. initView sets up the title bar and the banner and logo
 * clicks, then builds the pager adapter and the CommonNavigator. initData checks the network,
 * shows loading and requests the channel sort groups. Each successful response from
 * loadChannelSorts or setChannelData goes through updateChannels. That method takes the first
 * group's channels, toggles the filter container, refreshes the pager and calls setTabView to
 * reselect the tab named by selectedTab.
 */
package com.meltetec.study.ui.personal

import android.content.Context
import android.content.Intent
import androidx.core.content.ContextCompat
import androidx.viewpager2.widget.ViewPager2
import com.lorsavan.support.util.LogUtils
import com.meltetec.study.R
import com.meltetec.study.api.ApiClient2
import com.meltetec.study.api.RequestListener
import com.meltetec.study.base.BaseBindingActivity
import com.meltetec.study.binding.TabHomeBinding
import com.meltetec.study.entity.ResultBean
import com.meltetec.study.entity.UserInfo
import com.meltetec.study.entity.growth.ChannelBean
import com.meltetec.study.entity.growth.ChannelSortBean
import com.meltetec.study.ui.IndexSearchWebActivity
import com.meltetec.study.ui.personal.adapter.GrowthPagerAdapter
import com.meltetec.study.ui.personal.fragment.ChannelSortFragment
import com.meltetec.study.ui.release.ReleaseActivity
import com.meltetec.study.ui.user.LoginActivity
import com.lorsavan.support.util.NetworkUtils
import com.meltetec.study.util.gone
import com.meltetec.study.util.visible
import com.meltetec.study.widget.MLoadingView
import com.lorsavan.support.util.DensityUtils
import io.reactivex.rxjava3.disposables.Disposable
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

class PersonalGrowthActivity : BaseBindingActivity<TabHomeBinding>(TabHomeBinding::inflate) {

    /**
     * Stays null until initViewPager runs, so updateChannels skips refreshing the pager before
     * then.
     */
    private var pagerAdapter: GrowthPagerAdapter? = null
    private var navigator: CommonNavigator? = null
    private var navigatorAdapter: TabAdapter? = null
    /**
     * Name of the channel to keep selected across reloads. setTabView falls back to the first
     * channel when no channel has this name.
     */
    private var selectedTab = ""
    /**
     * Replaced by the intent extra in init, then sent as the type parameter of both channel
     * requests.
     */
    private var channelType = "knowledge"

    /**
     * Every sort group from the last successful response, handed whole to the sort dialog. Only
     * element 0 feeds channels.
     */
    private var channelSorts = ArrayList<ChannelSortBean>()
    /**
     * Read live by TabAdapter, the pager adapter and the click handlers. A response with no
     * groups, or an empty first list, leaves it unchanged.
     */
    private var channels: List<ChannelBean> = ArrayList()

    companion object Launcher {
        // init reads both extras back. When context is null, nothing is started.
        fun startActivity(context: Context?, title: String = "", type: String = "") {
            val activity = Intent(context, PersonalGrowthActivity::class.java)
            activity.putExtra("", type)
            activity.putExtra("title", title)
            context?.startActivity(activity)
        }
    }

    /**
     * Count and names come straight from channels, so notifyDataSetChanged after channels changes
     * rebuilds the tabs.
     */
    inner class TabAdapter  : CommonNavigatorAdapter() {

        override fun getCount(): Int {
            return channels.size
        }

        override fun getIndicator(context: Context): IPagerIndicator {
            val indicator = LinePagerIndicator(context)
            // Converts dp to pixels, so under MODE_EXACTLY the line stays 16dp wide on any screen
            // density.
            indicator.lineWidth = DensityUtils.dip2px(context, 16F).toFloat()
            indicator.mode = LinePagerIndicator.MODE_EXACTLY
            indicator.yOffset = DensityUtils.dip2px(context, 4F).toFloat()
            indicator.setColors(ContextCompat.getColor(context, R.color.theme_color))
            indicator.roundRadius = DensityUtils.dip2px(context, 5F).toFloat()
            return indicator
        }

        override fun getTitleView(context: Context?, index: Int): IPagerTitleView {
            return GrowthTabTitle(context!!).apply {
                setText(channels[index].name)
                setOnClickListener {
                    // Moving the pager fires onPageSelected, which forwards the position to
                    // tabIndicator.
                    binding.contentPager.currentItem = index
                }
            }
        }
    }

    private fun showLoadingFailure() {
        binding.loadingView.loadingFailure()
    }

    private fun loadChannelSorts() {
        ApiClient2.getChannelSortList(
            channelType,
            object : RequestListener<ResultBean<Any>>() {
                override fun onDisposable(d: Disposable) {
                    // Kept in mDisposable so the request is tracked with the activity's other
                    // subscriptions.
                    mDisposable.add(d)
                }

                override fun onFailure(message: String?) {
                    showLoadingFailure()
                }

                override fun onSuccess(bean: ResultBean<Any>?) {
                    // The loading view is cleared before the result flag is checked, so an
                    // unsuccessful result leaves the current channels on screen.
                    showLoadingSuccess()
                    if (bean?.isResult!!) {
                        updateChannels(
                            bean.getDataList(ChannelSortBean::class.java) as ArrayList<ChannelSortBean>
                        )
                    }
                }
            })
    }

    private fun init() {
        intent?.getStringExtra("")?.let { channelType = it }
        intent?.getStringExtra("title")?.let { binding.titleBar.setTitle(it) }
        binding.titleBar.setRightButton(R.mipmap.search_icon) {
            IndexSearchWebActivity.startActivity(this)
        }

        binding.bannerImage.setOnClickListener {
            // When the user is not logged in, the click does nothing. getOrNull returns null while
            // channels is empty, so no dialog opens before data loads.
            if (UserInfo.isLogin(this)) {
                val currentChannel = channels.getOrNull(binding.contentPager.currentItem)
                    ?: return@setOnClickListener
                ChannelSortFragment.showDialog(
                    supportFragmentManager, channelSorts,
                    currentChannel.name
                )
            }
        }

        binding.logoImage.setOnClickListener {
            // A logged-in user triggers an analytics event with their uid and then opens the
            // release page. Otherwise the login page opens.
            UserInfo.getUserInfo()?.let {
                com.meltetec.study.appcore.Analytics.questionEditPage(this, "${it.uid}") //发帖
                ReleaseActivity.startActivity(this)
            } ?: LoginActivity.startActivity(this)
        }
    }

    private fun showLoadingSuccess() {
        binding.loadingView.loadingSucced()
    }

    private fun showNetworkError() {
        binding.loadingView.setTipsLabel("网络不给力")
        binding.loadingView.setTipsBtnLabel("重新加载")
        binding.loadingView.loadingFailure()
        // The retry button reruns initData, which checks the network again before requesting.
        binding.loadingView.setBtnListener(object : MLoadingView.OnTipsBtnClickListener {
            override fun onClick() {
                initData()
            }
        })
    }

    private fun initViewPager() {
        pagerAdapter = GrowthPagerAdapter(this, channels)
        binding.contentPager.adapter = pagerAdapter
        // Forwards the pager callbacks to tabIndicator, so the indicator line and the titles'
        // onEnter and onLeave follow swipes.
        binding.contentPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)
                binding.tabIndicator.onPageScrollStateChanged(state)
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels)
                binding.tabIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels)
            }

            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                binding.tabIndicator.onPageSelected(position)
            }
        })

        // The navigator's tab count starts from whatever channels holds at this moment.
        navigator = CommonNavigator(this)
        navigatorAdapter = TabAdapter()
        navigator?.setAdapter(navigatorAdapter)
        binding.tabIndicator.setNavigator(navigator)
    }

    private fun updateChannels(sorts: ArrayList<ChannelSortBean>) {
        channelSorts = sorts
        // When sorts is empty or its first list is empty, channels and frameContainer are left as
        // they were. The pager and tabs are still refreshed below.
        if (sorts.isNotEmpty()) {
            sorts[0].list?.takeIf { it.isNotEmpty() }?.let {
                this.channels = it
                // An isShowFilter value of 1 shows frameContainer, and any other value hides it.
                val showSort = sorts[0].isShowFilter == 1
                if (showSort)
                    binding.frameContainer.visible()
                else
                    binding.frameContainer.gone()
            }
        }
        pagerAdapter?.setNewData(channels)
        setTabView()
    }

    fun changeSelectTab(name: String) {
        // Only records the name. It takes effect on the next setTabView, which runs after a
        // channel reload.
        selectedTab = name
    }

    override fun initData() {
        super.initData()
        // When offline, no request is made and the loading view offers a retry instead.
        if (!NetworkUtils.isNetworkConnected(this)) {
            showNetworkError()
            return
        }
        binding.loadingView.loading()
        loadChannelSorts()
    }

    override fun initView() {
        super.initView()
        init()
        initViewPager()
    }

    fun selectCurrentTab(position: Int, name: String) {
        LogUtils.d("current_tab: position:$position  name:$name")
        this.selectedTab = name
        // Bounds check, for example with 3 channels and position 3 the pager does not move, yet
        // selectedTab is still updated.
        if (channels.size > position)
            binding.contentPager.setCurrentItem(position, false)
    }

    fun setChannelData(cate: String) {
        // Sends the chosen cate with channelType. A successful result reuses updateChannels, so
        // the tabs refresh and the selection is restored by name.
        ApiClient2.setChannelTab(channelType, cate, object : RequestListener<ResultBean<Any>>() {
            override fun onDisposable(d: Disposable) {
                mDisposable.add(d)
            }

            override fun onSuccess(bean: ResultBean<Any>?) {
                if (bean?.isResult!!) {
                    updateChannels(
                        bean.getDataList(ChannelSortBean::class.java) as ArrayList<ChannelSortBean>
                    )
                }
            }

            override fun onFailure(message: String?) {

            }
        })
    }

    fun setTabView(){
        navigatorAdapter?.notifyDataSetChanged()
        // nothing to select while there are no channels
        if (channels.isEmpty()) return
        // Example: with channels A, B, C and selectedTab "B", the index is 1. With selectedTab
        // "X", the lookup gives -1, then 0, and selectedTab becomes "A".
        var index = channels.find { it.name == selectedTab }
            ?.let { channels.indexOf(it) } ?: -1
        if (index < 0) index = 0
        selectedTab = channels[index].name

        // Passing false jumps straight to the page with no scroll animation.
        binding.contentPager.setCurrentItem(index, false)
    }
}
