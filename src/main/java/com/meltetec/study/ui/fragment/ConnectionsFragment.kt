/*
 * Shows a refreshable list of people in two modes chosen by a radio group: a default list
 * (listType 1) and a same-city list (listType 2) that depends on location permission and the
 * device location service. Tab changes, pull-to-refresh, load-more, the permission callback and
 * EventBus events all lead to SameCityViewModel requests keyed by listType. The LiveData observers
 * set up in initView merge each result into sameCityList, which the adapter holds by reference.
 * Paging state is split between the view model (mPage, mIsCityLoadMore) and
 * PrefsStore.cityFromUid. onResume uses loadStarted, hasLoaded and lastPauseTime to decide between
 * a first load, a retry or an hourly refresh.
 */
package com.meltetec.study.ui.fragment

import android.Manifest
import android.view.View
import android.widget.RadioGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.IdRes
import androidx.core.app.ActivityCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.meltetec.study.R
import com.meltetec.study.base.BaseBindingFragment
import com.meltetec.study.binding.TabListBinding
import com.meltetec.study.entity.UserInfo
import com.meltetec.study.entity.index.FollowResultBean
import com.meltetec.study.entity.msgevent.ChangeTabEvent
import com.meltetec.study.entity.msgevent.ConnectionsCityEvent
import com.meltetec.study.entity.msgevent.FollowStatusEvent
import com.meltetec.study.entity.samecity.SameCityEntity
import com.meltetec.study.entity.samecity.SameCityIndexBean
import com.meltetec.study.ui.adapter.SameCityAdapter
import com.meltetec.study.ui.chat.ChatActivity
import com.meltetec.study.util.PermissionUtils
import com.meltetec.study.util.PrefsStore
import com.meltetec.study.util.SystemUtil
import com.meltetec.study.util.gone
import com.meltetec.study.util.visible
import com.meltetec.study.viewmodel.SameCityViewModel
import com.meltetec.study.widget.MLoadingView
import com.meltetec.study.widget.dialog.BaseDialogFragment
import com.meltetec.study.widget.dialog.ConnectionsLocationDialog
import com.scwang.smart.refresh.layout.api.RefreshLayout
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 人脉页面
 */
class ConnectionsFragment : BaseBindingFragment<TabListBinding>(TabListBinding::inflate) {
    private lateinit var connectionsModel: SameCityViewModel
    private lateinit var connectionsAdapter: SameCityAdapter
    /**
     * Handed to SameCityAdapter and only ever cleared and refilled in place, never replaced, so
     * the adapter keeps seeing the same instance; each change is followed by notifyDataSetChanged.
     */
    private var sameCityList: MutableList<SameCityEntity> = mutableListOf()

    /**
     * Passed unchanged to pullDownData and pullUpData, and decides which paging scheme
     * onSameCityLoaded applies.
     */
    private var listType = 1 // 1:默认列表 2:同城列表

    /**
     * Set by loadData even when the user is logged out, and cleared by ChangeTabEvent; while it is
     * false, onResume selects the second tab instead of loading.
     */
    private var loadStarted = false
    /**
     * Time of the last onPause in milliseconds, compared against the clock in onResume.
     */
    private var lastPauseTime: Long = 0
    /**
     * Outcome of the last permission and location-service check made here; onResume retries an
     * empty city list only while it is false.
     */
    private var locationGranted = false

    private var locationPermissionLauncher: ActivityResultLauncher<Array<String>>? = null

    companion object {
        fun getInstance(): ConnectionsFragment {
            return ConnectionsFragment()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the launcher registered in initView; a later initView registers a new one.
        locationPermissionLauncher?.unregister()
    }

    private fun bindListeners() {
        // Every tab switch, footer tap, pull and load-more is routed through the handler methods
        // below.
        binding.tabGroup.setOnCheckedChangeListener(this::onLocationTypeChecked)
        binding.footerText.setOnClickListener(this::onOpenLocationClick)
        binding.connectionsLayout.setOnRefreshListener(this::onRefresh)
        binding.connectionsLayout.setOnLoadMoreListener(this::onLoadMore)
    }

    override fun initView() {
        bindListeners()
        registerPermissionLauncher()

        // Scoped to this fragment, so the paging fields read below persist across view callbacks
        // for as long as the fragment lives.
        connectionsModel = ViewModelProvider(this)[SameCityViewModel::class.java]

        connectionsAdapter = SameCityAdapter(requireContext(), sameCityList, ::focusMethod)

        // 初始化列表
        binding.listView.run {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = connectionsAdapter
        }

        // 监听数据刷新
        connectionsModel.run {
            getSameCityData().observe(viewLifecycleOwner, ::onSameCityLoaded)

            getRequestError().observe(viewLifecycleOwner, ::onRequestError)

            followBean.observe(viewLifecycleOwner, ::onFollowResult)
        }
    }

    /**
     * The list is cleared before any request so rows from the other mode never appear under the
     * new tab; an id other than the two tabs returns without loading.
     */
    private fun onLocationTypeChecked(radioGroup: RadioGroup, @IdRes id: Int) {
        if (id == R.id.first_tab) {
            listType = 1
            sameCityList.clear()
            connectionsAdapter.notifyDataSetChanged()
        } else if (id == R.id.second_tab) {
            listType = 2
            sameCityList.clear()
            connectionsAdapter.notifyDataSetChanged()

            // Example: choosing second_tab while needsLocationPermission() is false shows
            // openLocationLayout, hides the list and returns before loadData runs, so loadStarted
            // stays unchanged.
            if (!needsLocationPermission()) {
                // 显示开启定位提示
                visible(binding.openLocationLayout)
                binding.loadingView.loadingSucced()
                gone(binding.connectionsLayout)
                return
            }
        } else {
            return
        }

        loadData()
    }

    private fun onOpenLocationClick(view: View) = requestLocationPermission()

    private fun onRefresh(refreshLayout: RefreshLayout) {
        // Both refresh and load-more pass the current listType; results come back through
        // onSameCityLoaded or onRequestError.
        connectionsModel.pullDownData(listType)
    }

    private fun onLoadMore(refreshLayout: RefreshLayout) {
        connectionsModel.pullUpData(listType)
    }

    /**
     * Ends both refresh indicators first so that no result leaves a spinner running, then merges
     * the data according to the mode.
     */
    private fun onSameCityLoaded(sameCityResult: SameCityIndexBean) {
        binding.run {
            connectionsLayout.finishLoadMore()
            connectionsLayout.finishRefresh()
            loadingView.loadingSucced()
        }
        hasLoaded = true
        // City mode appends only when the view model flagged a load-more, and the flag is reset
        // here so the next result replaces the list unless it is flagged again; the default list
        // is replaced only when mPage is 1.
        if (listType == 2) {
            if (!connectionsModel.mIsCityLoadMore) {
                sameCityList.clear()
                connectionsAdapter.selectItemIds.clear()
            }
            connectionsModel.mIsCityLoadMore = false
        } else {
            // 下拉刷新清空数据
            if (connectionsModel.mPage == 1) {
                sameCityList.clear()
                connectionsAdapter.selectItemIds.clear()
            }
        }
        sameCityResult.data?.let { sameCityList.addAll(it) }
        // An empty list after merging shows the no-data view; a load-more that returns nothing
        // keeps the existing rows.
        if (sameCityList.isEmpty()) {
            binding.loadingView.defaultLoadingNoData()
        }
        // Only an explicit true ends paging, so a null isLastPage keeps load-more on. City mode
        // pages by cursor, storing nextUid (0 when absent or on the last page). The default list
        // pages by number: a non-final page 1 moves mPage to 2 for the next load-more.
        if (sameCityResult.isLastPage == true) {
            binding.connectionsLayout.setEnableLoadMore(false)
            if (listType == 2) {
                PrefsStore.cityFromUid = 0
            }
        } else {
            if (listType == 2) {
                PrefsStore.cityFromUid = sameCityResult.nextUid ?: 0
            } else {
                connectionsModel.mPage++
            }
            binding.connectionsLayout.setEnableLoadMore(true)
        }
        connectionsAdapter.notifyDataSetChanged()
    }

    /**
     * The failure view appears only when mPage is 1, so a failed load-more keeps the rows already
     * shown; the integer argument is not read.
     */
    private fun onRequestError(integer: Int?) {
        hasLoaded = true
        binding.run {
            connectionsLayout.finishLoadMore()
            connectionsLayout.finishRefresh()
            if (connectionsModel.mPage == 1) {
                loadingView.loadingFailure()
            }
        }
    }

    /**
     * Opens a chat with the person whose uid matches the follow result, and does nothing if that
     * person is no longer in sameCityList; the follow flag itself changes only through
     * updateFollowStatus.
     */
    private fun onFollowResult(followBean: FollowResultBean) {
        val bean = sameCityList.find { it.uid == followBean.uid }
        bean?.run {
            ChatActivity.launchActivity(
                requireContext(),
                0,
                uid,
                nickname
            )
        }
    }

    /**
     * 注册权限请求回调
     */
    private fun registerPermissionLauncher() {
        locationPermissionLauncher = registerForActivityResult(
            ActivityResultContracts.RequestMultiplePermissions(),
            this::onPermissionResult
        )
    }

    /**
     * A single denial sends the user to the app management screen and stops. An empty map skips
     * the loop and goes straight to the service check. Only when every permission is granted and
     * the service is on does locationGranted become true and the list load.
     */
    private fun onPermissionResult(results: Map<String, Boolean>) {
        for ((_, value) in results) {
            if (!value) {
                // 权限没开
                locationGranted = false
                startActivity(SystemUtil.toAppManageIntent(requireContext()))
                return
            }
        }
        // 判断定位服务是否开启
        if (!SystemUtil.isLocServiceEnable(requireContext())) {
            locationGranted = false
            showLocationDialog()
        } else {
            locationGranted = true
            loadData()
        }
    }

    /**
     * 请求定位权限
     */
    private fun requestLocationPermission() {
        // A true result from checkLocationPermission takes the request branch. When rationale is
        // due for both coarse and fine location, the user is sent to the app management screen;
        // otherwise the launcher asks for both and onPermissionResult continues.
        if (PermissionUtils.instance.checkLocationPermission(requireContext())) {
            // 没定位
            val rationale1 = ActivityCompat.shouldShowRequestPermissionRationale(
                requireActivity(),
                Manifest.permission.ACCESS_COARSE_LOCATION
            )
            val rationale2 = ActivityCompat.shouldShowRequestPermissionRationale(
                requireActivity(),
                Manifest.permission.ACCESS_FINE_LOCATION
            )
            locationGranted = false
            if (rationale1 && rationale2) {
                // 权限全禁止
                startActivity(SystemUtil.toAppManageIntent(requireContext()))
            } else {
                locationPermissionLauncher?.launch(
                    arrayOf(
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION
                    )
                )
            }
        } else {
            // 已授权
            locationGranted = true
            // In this branch locationGranted is already true; the list loads once the location
            // service is on, and otherwise the location dialog is shown instead.
            if (!SystemUtil.isLocServiceEnable(requireContext())) {
                showLocationDialog()
            } else {
                loadData()
            }
        }
    }

    private fun showLocationDialog() {
        val dialog: BaseDialogFragment = ConnectionsLocationDialog()
        dialog.show(childFragmentManager, "location")
    }

    /**
     * Hides the list and turns the loading view into a login prompt whose button calls
     * UserInfo.isLogin with a context.
     */
    private fun showLoginPrompt() {
        gone(binding.connectionsLayout)
        binding.loadingView.setTipsLabel("登录后才可查看人脉~")
        binding.loadingView.setTipsBtnLabel("立即登录")
        binding.loadingView.loadingNoData()
        binding.loadingView.setBtnListener(object : MLoadingView.OnTipsBtnClickListener {
            // 登录
            override fun onClick() {
                UserInfo.isLogin(requireContext())
            }
        })
    }

    /**
     * Shared entry point for first loads and refreshes. It marks loadStarted before the login
     * check, so a logged-out user still counts as started and sees the login prompt instead of a
     * request.
     */
    private fun loadData() {
        gone(binding.openLocationLayout)
        visible(binding.connectionsLayout)
        loadStarted = true
        if (UserInfo.isLogin()) {
            binding.loadingView.loading()
            connectionsModel.pullDownData(listType)
        } else {
            showLoginPrompt()
        }
    }

    /**
     * True only when checkLocationPermission returns false and the location service is on, the
     * same pair of conditions under which requestLocationPermission loads directly.
     */
    private fun needsLocationPermission(): Boolean {
        return !PermissionUtils.instance.checkLocationPermission(requireContext()) &&
                SystemUtil.isLocServiceEnable(requireContext())
    }

    private fun updateFollowStatus(bean: FollowResultBean?) {
        // A null bean is ignored; otherwise only the first entity with a matching uid takes
        // bean.type as its isSubscribe value.
        bean ?: return

        sameCityList.find { it.uid == bean.uid }?.let {
            it.isSubscribe = bean.type
            connectionsAdapter.notifyDataSetChanged()
        }
    }

    override fun isPageTrackingEnabled() = true

    override fun useEventBus() = true

    /**
     * 关注或交流
     */
    fun focusMethod(position: Int) {
        // position indexes sameCityList directly. An isSubscribe of 0 sends a subscribe request;
        // any other value opens the chat immediately.
        if (UserInfo.isLogin(requireActivity())) {
            val bean = sameCityList[position]
            if (bean.isSubscribe == 0) {
                connectionsModel.doSubscribe(bean.uid)
            } else {
                ChatActivity.launchActivity(
                    requireContext(),
                    0,
                    bean.uid,
                    bean.nickname
                )
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ChangeTabEvent) {
        // Only a switch to this child tab matters. Clearing loadStarted while the second tab is
        // unchecked makes the next onResume check it.
        if (event.tabName != "tab_index" || event.childTabName != "tab_connections") {
            return
        }
        if (!binding.secondTab.isChecked) {
            hasLoaded = false
            loadStarted = false
        }
    }

    /**
     * 定位切换城市
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ConnectionsCityEvent) {
        binding.run {
            // check() fires the change listener, so the city list reloads through
            // onLocationTypeChecked. An already-checked tab calls it directly.
            if (secondTab.isChecked) {
                onLocationTypeChecked(tabGroup, R.id.second_tab)
            } else {
                tabGroup.check(R.id.second_tab)
            }
        }
    }

    /**
     * 关注状态改变时刷新列表
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: FollowStatusEvent) {
        updateFollowStatus(event.followBean)
    }

    override fun onPause() {
        super.onPause()
        lastPauseTime = System.currentTimeMillis()
    }

    /**
     * Three cases, in order. Nothing started yet: the second tab is checked, which fires
     * onLocationTypeChecked only if it was not already checked. No result yet, or an empty city
     * list while locationGranted is false and needsLocationPermission() holds: the list reloads
     * (&& binds tighter than ||). Otherwise a reload happens only after at least 3,600,000 ms, one
     * hour, since the last pause.
     */
    override fun onResume() {
        super.onResume()
        if (!loadStarted) {
            binding.secondTab.isChecked = true
        } else if (!hasLoaded || listType == 2 && sameCityList.size == 0 && !locationGranted
            && needsLocationPermission()) {
            loadData()
        } else {
            // 上次请求之间超过1小时 刷新
            if (System.currentTimeMillis() - lastPauseTime >= 1000 * 60 * 60) {
                loadData()
                lastPauseTime = System.currentTimeMillis()
            }
        }
    }
}
