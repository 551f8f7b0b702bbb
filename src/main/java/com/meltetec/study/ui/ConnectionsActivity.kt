/*
 * Shows a paged list of people in two tabs, where tab 1 pages by a page counter in the view model
 * and tab 2 pages by a next-uid cursor kept in PrefsStore. On the first resume, a default tab
 * button is checked, and the tab listener clears the list and either calls loadData or shows the
 * open-location layout. loadData asks the view model for a fresh page, and the LiveData observers
 * clear or append rows in sameCityList, which the adapter reads directly. The flags dataRequested,
 * dataLoaded and needLocationPermission, plus lastResumeTime, decide whether onResume reloads.
 * Follow results from the view model and from EventBus update rows or open a chat.
 */
package com.meltetec.study.ui

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.RadioGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.meltetec.study.R
import com.meltetec.study.base.BaseBindingActivity
import com.meltetec.study.binding.ArticleTabsBinding
import com.meltetec.study.entity.UserInfo
import com.meltetec.study.entity.index.FollowResultBean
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
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 同行人脉
 */
class ConnectionsActivity : BaseBindingActivity<ArticleTabsBinding>(ArticleTabsBinding::inflate) {

    private lateinit var connectionsModel: SameCityViewModel // 我的同行人脉model

    /**
     * Stays null until registerPermissionLauncher runs and is unregistered in onDestroy, so every
     * use goes through a safe call.
     */
    private var locationPermissionLauncher: ActivityResultLauncher<Array<String>>? = null
    /**
     * Set true only when the permission callback sees every permission granted and the location
     * service on; every other path resets it to false.
     */
    private var needLocationPermission = false // 申请定位(逻辑上的意思，判断有没有定位权限来申请定位)

    /**
     * The same list instance is handed to the adapter and never reassigned, so in-place clear and
     * addAll followed by notifyDataSetChanged is how rows change.
     */
    private val sameCityList: MutableList<SameCityEntity> = ArrayList() // 同城数据源

    private lateinit var connectionsAdapter: SameCityAdapter
    private var tabType = 1 // 校友人脉1 同城人脉2

    /**
     * Written in onPause and after the hourly reload; onResume compares against it, so pausing at
     * 10:00 and resuming at 11:05 gives 65 minutes, which passes the one-hour check and reloads.
     */
    private var lastResumeTime: Long = 0
    private var dataRequested: Boolean = false
    /**
     * Becomes true when either the success or the error observer fires, so an in-flight first
     * request still counts as not loaded in onResume.
     */
    private var dataLoaded: Boolean = false
    private var defaultSelect = 0 //0校友人脉1同城人脉
    private var topUid = -1

    /**
     * 开启定位弹窗
     */
    private fun showLocationDialog() {
        val dialog: BaseDialogFragment = ConnectionsLocationDialog()
        dialog.show(supportFragmentManager, "location")
    }

    /**
     * 定位权限获取
     */
    private fun registerPermissionLauncher() {
        // registerForActivityResult has to be called before the activity reaches STARTED, or it
        // throws.
        locationPermissionLauncher = registerForActivityResult(
            ActivityResultContracts.RequestMultiplePermissions()
        ) { permissions ->
            var agreeAll = true
            // Any denied entry stops the scan; an empty result map leaves agreeAll true.
            for (key in permissions.keys) {
                if (!permissions[key]!!) {
                    agreeAll = false
                    needLocationPermission = false
                    break
                }
            }
            if (!agreeAll) {
                // After a denial the user is sent to the app management screen and nothing is
                // loaded.
                startActivity(SystemUtil.toAppManageIntent(this))
                return@registerForActivityResult
            }
            if (!SystemUtil.isLocServiceEnable(this)) {
                needLocationPermission = false
                showLocationDialog()
            } else {
                needLocationPermission = true
                loadData()
            }

        }
    }

    @SuppressLint("NotifyDataSetChanged")
    public override fun initView() {
        super.initView()
        intent.getStringExtra("DEFAULT_TITLE")?.let {
            binding.titleBar.setTitle(it)
        }
        defaultSelect = intent.getIntExtra("DEFAULT_SELECT", 0)
        topUid = intent.getIntExtra("_top_uid", -1)
        bindListeners()

        // ViewModelProvider(this) scopes the model to this activity, so its paging state survives
        // configuration changes.
        connectionsModel = ViewModelProvider(this).get(SameCityViewModel::class.java)
        connectionsModel.mToTopUid = topUid
        registerPermissionLauncher()
        connectionsAdapter = SameCityAdapter(this, sameCityList, this::focusMethod)
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = connectionsAdapter

        connectionsModel.getSameCityData().observe(this) { userResultBean: SameCityIndexBean ->
            binding.connectionsLayout.finishLoadMore()
            binding.connectionsLayout.finishRefresh()
            binding.loadingView.loadingSucced()
            dataLoaded = true
            if (tabType == 2) {
                if (!connectionsModel.mIsCityLoadMore) {
                    sameCityList.clear()
                    connectionsAdapter.selectItemIds.clear()
                }
                connectionsModel.mIsCityLoadMore = false
            } else {
                if (connectionsModel.mPage == 1) {
                    sameCityList.clear()
                    connectionsAdapter.selectItemIds.clear()
                }
            }
            // A null data field adds nothing, so an empty first page falls through to the no-data
            // view.
            userResultBean.data?.let { sameCityList.addAll(it) }
            if (sameCityList.isEmpty()) {
                binding.loadingView.defaultLoadingNoData()
            }
            // The last page disables load-more, and for tab 2 the cursor is reset to 0.
            if (userResultBean.isLastPage) { // 已经是最后一页
                binding.connectionsLayout.setEnableLoadMore(false)
                if (tabType == 2) { // 同城最后一页设置为0 请求时加载报头
                    PrefsStore.cityFromUid = 0
                }
            } else { // 维护下一页的nextUid 同行人脉自增一页
                if (tabType == 2) {
                    // A missing nextUid is stored as 0.
                    PrefsStore.cityFromUid = userResultBean.nextUid ?: 0
                } else {
                    connectionsModel.mPage = connectionsModel.mPage + 1
                }
                binding.connectionsLayout.setEnableLoadMore(true)
            }
            connectionsAdapter.notifyDataSetChanged()
        }

        // The failure page appears only when mPage is 1, so a failed load-more keeps the rows
        // already shown.
        connectionsModel.getRequestError().observe(this) { integer: Int? ->
            dataLoaded = true
            binding.connectionsLayout.finishLoadMore()
            binding.connectionsLayout.finishRefresh()
            if (connectionsModel.mPage == 1) {
                binding.loadingView.loadingFailure()
            }
        }
        //关注
        connectionsModel.followBean.observe(this) { bean ->
            val entity = sameCityList.firstOrNull {
                it.uid == bean.uid
            }
            entity?.let {
                ChatActivity.launchActivity(this, 0, it.uid, it.nickname)
            }
        }
    }

    /**
     * A null bean is ignored; only the first row with a matching uid gets the new type copied into
     * isSubscribe.
     */
    private fun updateFollowStatus(bean: FollowResultBean?) {

        bean?.also { itemBean ->
            val entity = sameCityList.firstOrNull {
                it.uid == itemBean.uid
            }
            if (entity != null) {
                entity.isSubscribe = itemBean.type
                connectionsAdapter.notifyDataSetChanged()
            }

        }

    }


    /***
     * 关注聊天item点击
     * @param position
     */
    fun focusMethod(position: Int) {
        if (UserInfo.isLogin(this)) {
            val entity = sameCityList[position]
            if (entity.isSubscribe == 0) {
                connectionsModel.doSubscribe(entity.uid)
            } else {
                ChatActivity.launchActivity(this, 0, entity.uid, entity.nickname)
            }
        }

    }

    /**
     * 是否需要定位
     *
     * @return Boolean
     */
    private fun locationRequest(): Boolean {
        // Returns true only when checkLocationPermission is false and the location service is
        // enabled; the tab listener and onResume both branch on it.
        return !PermissionUtils.instance.checkLocationPermission(this) && SystemUtil.isLocServiceEnable(
            this
        )
    }

    private fun requestNoLocation() {
        if (PermissionUtils.instance.checkLocationPermission(this)) {
            // Both coarse and fine rationale must be true to count; either false leads to a new
            // permission request for both.
            val isDenyAlways = ActivityCompat.shouldShowRequestPermissionRationale(
                this,
                Manifest.permission.ACCESS_COARSE_LOCATION
            )
                    && ActivityCompat.shouldShowRequestPermissionRationale(
                this, Manifest.permission.ACCESS_FINE_LOCATION
            )
            needLocationPermission = false
            if (isDenyAlways) {
                startActivity(SystemUtil.toAppManageIntent(this))
            } else {
                locationPermissionLauncher?.launch(
                    arrayOf(
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION
                    )
                )
            }
        } else {
            // Kept false so the onResume reload branch can load an empty tab 2 once the service is on.
            needLocationPermission = false
            if (!SystemUtil.isLocServiceEnable(this)) {
                showLocationDialog()
            } else {
                loadData()
            }
        }
    }

    private fun bindListeners() {
        // 顶部标题
        binding.tabGroup.setOnCheckedChangeListener { _: RadioGroup?, checkedId: Int ->
            when (checkedId) {
                // The list is emptied before the new tab loads so the previous tab's rows are not
                // shown during the request; an unknown id returns without loading.
                R.id.first_tab -> {
                    tabType = 1
                    sameCityList.clear()
                    connectionsAdapter.notifyDataSetChanged()
                }
                R.id.second_tab -> {
                    tabType = 2
                    sameCityList.clear()
                    connectionsAdapter.notifyDataSetChanged()
                }
                else -> return@setOnCheckedChangeListener
            }
            // Tab 1 always loads; tab 2 loads only when locationRequest() is true, and otherwise
            // shows the open-location layout and hides the list.
            if (!(tabType == 2 && !locationRequest())) {
                loadData()
            } else {
                visible(binding.openLocationLayout)
                binding.loadingView.loadingSucced()
                gone(binding.connectionsLayout)
            }
        }
        // 底部脚布局
        binding.footerText.setOnClickListener { v: View? -> requestNoLocation() }
        // Refresh and load-more pass the current tabType and keep no paging state here; the page
        // counter and cursor are handled by the view model and the success observer.
        binding.connectionsLayout.setOnRefreshListener {
            // 下拉刷新
            connectionsModel.pullDownData(
                tabType
            )
        }
        binding.connectionsLayout.setOnLoadMoreListener {
            // 加载更多
            connectionsModel.pullUpData(tabType)
        }
    }

    /**
     * Hides the open-location prompt and marks the data as requested; a logged-out user gets the
     * login prompt instead of a request.
     */
    private fun loadData() {
        gone(binding.openLocationLayout)
        visible(binding.connectionsLayout)
        dataRequested = true
        if (UserInfo.isLogin()) {
            binding.loadingView.loading()
            connectionsModel.pullDownData(tabType)
        } else {
            showNotLoggedIn()
        }
    }

    private fun showNotLoggedIn() {
        gone(binding.connectionsLayout)
        binding.loadingView.setTipsLabel("登录后才可查看人脉~")
        binding.loadingView.setTipsBtnLabel("立即登录")
        binding.loadingView.loadingNoData()
        binding.loadingView.setBtnListener(object : MLoadingView.OnTipsBtnClickListener {
            override fun onClick() {
                UserInfo.isLogin(this@ConnectionsActivity)
            }
        })
    }

    /**
     * Delivered on the main thread because updateFollowStatus touches the adapter; events arrive
     * only while useEventBus returns true.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: FollowStatusEvent) {
        updateFollowStatus(event.followBean)
    }

    override fun useEventBus(): Boolean {
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        locationPermissionLauncher?.unregister()
    }

    override fun onPause() {
        super.onPause()
        // Holds the pause time, which the next onResume measures the hour against.
        lastResumeTime = System.currentTimeMillis()
    }

    override fun onResume() {
        super.onResume()
        // Checking a radio button fires the tab listener, which performs the first load;
        // defaultSelect 1 picks the second tab and any other value picks the first.
        if (!dataRequested) {
            //1、通过选中默认tab触发数据初始化
            if (defaultSelect == 1) {
                binding.secondTab.isChecked = true
            } else {
                binding.firstTab.isChecked = true
            }
        } else if (!dataLoaded || tabType == 2 && sameCityList.size == 0 && !needLocationPermission && locationRequest()) {
            //2、没加载过数据 || 1）加载了同城路由 && 2）没有数据 && 3）当前未处于 requestNoLocation 流程中 && 4）已有定位权限且定位服务开启
            loadData()
        } else if (System.currentTimeMillis() - lastResumeTime >= 60L * 60 * 1000) { //超过1小时才更新
            // The timestamp is refreshed so the next hourly reload counts from this one.
            loadData()
            lastResumeTime = System.currentTimeMillis()
        }
    }

    companion object {
        /**
         * A null context starts nothing, and a null title falls back to the default label.
         */
        fun launchActivity(
            context: Context?,
            defaultSelect: Int = 0, //默认选择
            defaultTitle: String? = "同行人脉",
            toTopUid: Int = -1,
        ) {
            val intent = Intent(context, ConnectionsActivity::class.java)
            intent.putExtra("DEFAULT_SELECT", defaultSelect)
            intent.putExtra("DEFAULT_TITLE", defaultTitle ?: "同行人脉") //设置标题，校友人脉 或者 同行人脉
            intent.putExtra("_top_uid", toTopUid)
            context?.startActivity(intent)
        }
    }
}
