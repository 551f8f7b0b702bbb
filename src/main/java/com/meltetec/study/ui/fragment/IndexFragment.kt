/*
 * Builds the home tab's title bar and switches between two kinds of content: the first two tabs
 * are pages of a ViewPager, and the last two are child fragments shown in a container laid over
 * it. selectTab is the one path for every tab change (a title click, a page swipe, a deep-link
 * event or the first call in initViews), and it keeps currentTab, the indicator, the pager and the
 * container in step. The fragment also reports the title bar's bottom edge to the shared
 * MainViewModel, asks once for a home pop-up, and passes to-top and refresh requests to whichever
 * content is showing.
 */
package com.meltetec.study.ui.fragment

import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.viewpager.widget.ViewPager
import com.lorsavan.support.db.config.ConfigUtil
import com.meltetec.study.MainActivity
import com.meltetec.study.R
import com.meltetec.study.api.ApiClient2
import com.meltetec.study.api.RequestListener
import com.meltetec.study.appcore.Analytics
import com.meltetec.study.base.BaseBindingFragment
import com.meltetec.study.base.BaseNewFragment
import com.meltetec.study.entity.IndexPromotionEntity
import com.meltetec.study.entity.ResultBean
import com.meltetec.study.entity.index.IndexPopAdBean
import com.meltetec.study.entity.msgevent.ChangeTabEvent
import com.meltetec.study.ui.BrowserActivity
import com.meltetec.study.ui.IndexSearchWebActivity
import com.meltetec.study.ui.adapter.IndexPagerAdapter
import com.meltetec.study.util.PrefsStore
import com.meltetec.study.viewmodel.MainViewModel
import com.meltetec.study.widget.IndexTitlePromotionView
import com.meltetec.study.widget.IndexTitleQAView
import com.meltetec.study.widget.dialog.IndexAdDialog
import io.reactivex.rxjava3.disposables.Disposable
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The home tab. Its title bar holds the tabs 关注 and 推荐 (the two pages of IndexPagerAdapter),
 * 热门 and 问答 (IndexHotFragment and IndexQAFragment, shown over the pager), and the promotion
 * image of the app config when there is one. Deep links pick a tab by name: tab_focus,
 * tab_recom, tab_hot, tab_qa.
 */
class IndexFragment : BaseNewFragment() {

    companion object {
        /**
         * These indices are positions in tabTitles, and the first two are also pager positions, so
         * their order must match both.
         */
        private const val TAB_FOCUS = 0
        private const val TAB_RECOM = 1
        private const val TAB_HOT = 2
        private const val TAB_QA = 3

        fun getInstance(): IndexFragment = IndexFragment()
    }

    private val viewModel: MainViewModel by activityViewModels()
    private val tabTitles = arrayListOf("关注", "推荐", "热门", "问答")
    /**
     * Title views by tab index, filled in getTitleView so later red-dot and flag changes reach
     * views already built; the promotion view is not kept here.
     */
    private val titleViews = HashMap<Int, IndexTitleQAView>()
    private var promotion: IndexPromotionEntity? = null
    private var pagerAdapter: IndexPagerAdapter? = null
    private var hotFragment: Fragment? = null
    private var qaFragment: Fragment? = null
    /**
     * Every `<= TAB_RECOM` test relies on the two pager tabs having the lowest indices.
     */
    private var currentTab = TAB_RECOM
    /**
     * Remembered so that a title view built after the dot was set still shows it.
     */
    private var newMsgDot = false

    private lateinit var indicator: MagicIndicator
    private lateinit var viewPager: ViewPager
    private lateinit var childContainer: FrameLayout
    private lateinit var searchIcon: ImageView

    override fun getViewRes(): Int = R.layout.fragment_index

    override fun useEventBus(): Boolean = true

    override fun initViews(view: View?) {
        view ?: return
        indicator = view.findViewById(R.id.index_indicator)
        viewPager = view.findViewById(R.id.index_view_pager)
        childContainer = view.findViewById(R.id.index_child_container)
        searchIcon = view.findViewById(R.id.index_search_icon)
        promotion = ConfigUtil.getObjectConfigValue("index_promotion", IndexPromotionEntity::class.java)
        // A promotion without an icon is dropped, so getCount reports four tabs and no image view
        // is made.
        if (promotion?.icon.isNullOrEmpty()) promotion = null

        pagerAdapter = IndexPagerAdapter(childFragmentManager)
        viewPager.adapter = pagerAdapter
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                // The check stops a loop: selectTab sets currentItem, which fires this listener
                // again with position equal to currentTab. While 热门 or 问答 is current (2 or 3),
                // page changes are ignored.
                if (currentTab <= TAB_RECOM && position != currentTab) {
                    selectTab(position)
                }
            }
        })
        initIndicator()

        searchIcon.setOnClickListener { IndexSearchWebActivity.startActivity(activity) }
        val titleBar = view.findViewById<View>(R.id.index_title_bar)
        // Runs after the first layout: getGlobalVisibleRect gives the bar's bottom in screen
        // coordinates for the view model, and the listener then removes itself so later layout
        // passes don't repeat it.
        titleBar.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val rect = Rect()
                titleBar.getGlobalVisibleRect(rect)
                viewModel.MAIN_TITLE_BAR_BOTTOM = rect.bottom
                titleBar.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })
        // Comes after initIndicator so the navigator has its titles; it puts the pager on page 1
        // and tells MainActivity.
        selectTab(TAB_RECOM)
        showAdPopup()
    }

    /** The home pop-up of the back end (guide_popup), asked for when the home page is first shown. */
    private fun showAdPopup() {
        ApiClient2.getIndexAdPopup(object : RequestListener<ResultBean<IndexPopAdBean>>() {
            override fun onSuccess(result: ResultBean<IndexPopAdBean>?) {
                val popup = result?.data?.guidePopup ?: return
                // The dialog is only shown if the fragment is still attached when the answer
                // arrives.
                if (isAdded) IndexAdDialog().apply { setPopAdEntity(popup) }.show(childFragmentManager, "index_ad")
            }

            override fun onFailure(errorMsg: String?) {}

            override fun onDisposable(disposable: Disposable) {
                mDisposable.add(disposable)
            }
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // the search icon shows once the recommend page has scrolled past its own search box
        viewModel.searchMode.observe(viewLifecycleOwner) { searchMode ->
            searchIcon.visibility = if (searchMode == true) View.VISIBLE else View.GONE
        }
    }

    private fun initIndicator() {
        val navigator = CommonNavigator(requireContext())
        navigator.adapter = object : CommonNavigatorAdapter() {
            // With a promotion the count is 4 + 1 = 5, and index 4 becomes the image.
            override fun getCount(): Int = tabTitles.size + if (promotion != null) 1 else 0

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                if (index >= tabTitles.size) {
                    // The promotion image opens its page and leaves the selected tab as it is.
                    val promotionView = IndexTitlePromotionView(context)
                    promotionView.setImageView(promotion?.icon)
                    promotionView.setOnClickListener {
                        BrowserActivity.startBrowser(promotion?.url, context)
                    }
                    return promotionView
                }
                val titleView = IndexTitleQAView(context)
                titleView.setText(tabTitles[index])
                titleView.setTextSize(18)
                titleView.normalColor = ContextCompat.getColor(context, R.color.color_999999)
                titleView.selectedColor = ContextCompat.getColor(context, R.color.color_333333)
                // Reads newMsgDot, so a dot set before this view existed still appears.
                titleView.setRedDotVisible(index == TAB_FOCUS && newMsgDot)
                if (index == TAB_QA) titleView.newFlagVisible()
                titleView.setOnClickListener { selectTab(index) }
                titleViews[index] = titleView
                return titleView
            }

            // No underline indicator; the selected tab shows only by its colour.
            override fun getIndicator(context: Context): IPagerIndicator? = null
        }
        indicator.navigator = navigator
    }

    /**
     * 关注 and 推荐 are the pager's pages; 热门 and 问答 are added to the container over it the
     * first time they are chosen, and kept.
     */
    private fun selectTab(index: Int) {
        currentTab = index
        // The indicator is moved by hand for every tab, including 热门 and 问答, which are not pages
        // of the pager.
        indicator.onPageSelected(index)
        if (index <= TAB_RECOM) {
            childContainer.visibility = View.GONE
            viewPager.visibility = View.VISIBLE
            // Skipped when the pager is already there, as on a swipe, so currentItem is not set
            // twice.
            if (viewPager.currentItem != index) viewPager.currentItem = index
            (activity as? MainActivity)?.onIndexFragmentTabSelect(index)
            return
        }
        if (index == TAB_QA) {
            Analytics.tabQAClick(context)
            PrefsStore.saveIndexTabQaDot()
            titleViews[TAB_QA]?.newFlagVisible()
        }
        val transaction = childFragmentManager.beginTransaction()
        // On the first 热门 tap hotFragment is null, so a new one is made, stored and added in this
        // transaction. Later taps reuse it and only show or hide it.
        val shown = if (index == TAB_HOT) {
            hotFragment ?: IndexHotFragment.getInstance().also {
                hotFragment = it
                transaction.add(R.id.index_child_container, it)
            }
        } else {
            qaFragment ?: IndexQAFragment.getInstance().also {
                qaFragment = it
                transaction.add(R.id.index_child_container, it)
            }
        }
        // Every other child already made is hidden, so at most one shows over the pager.
        listOfNotNull(hotFragment, qaFragment).filter { it !== shown }.forEach { transaction.hide(it) }
        // commitAllowingStateLoss lets a switch that comes after the state was saved, such as a
        // late deep-link event, still go through.
        transaction.show(shown).commitAllowingStateLoss()
        viewPager.visibility = View.GONE
        childContainer.visibility = View.VISIBLE
    }

    /**
     * Null means a pager tab is current.
     */
    private fun currentChild(): Fragment? = when (currentTab) {
        TAB_HOT -> hotFragment
        TAB_QA -> qaFragment
        else -> null
    }

    fun onNewMsgDot(b: Boolean) {
        newMsgDot = b
        titleViews[TAB_FOCUS]?.setRedDotVisible(b)
    }

    fun onToTop() {
        // Only the pager tabs scroll to the top; on 热门 or 问答 this does nothing.
        if (currentTab <= TAB_RECOM) pagerAdapter?.onToTop()
    }

    fun onTabReselected() {
        // Refreshes whatever is showing: the pager adapter for 关注 and 推荐, otherwise the child
        // through either base class. A child of neither type is not refreshed.
        when (val child = currentChild()) {
            null -> pagerAdapter?.onRefreshData()
            is BaseNewFragment -> child.refreshData()
            is BaseBindingFragment<*> -> child.refreshData()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ChangeTabEvent) {
        // Events for other main tabs are ignored, and an unknown child tab name changes nothing.
        if (event.tabName != "tab_index") return
        when (event.childTabName) {
            "tab_focus" -> selectTab(TAB_FOCUS)
            "tab_recom" -> selectTab(TAB_RECOM)
            "tab_hot" -> selectTab(TAB_HOT)
            "tab_qa" -> selectTab(TAB_QA)
        }
    }
}
