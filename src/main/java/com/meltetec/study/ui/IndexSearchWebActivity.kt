/*
 * Runs a search screen: an edit box offers suggestions as the user types, a locally stored history
 * list shows when the box is empty, and results appear in a web page that is rebuilt on every
 * search. Keystrokes pass through searchTextWatcher, which restarts a 500 ms delayed
 * searchRunnable; that sends a message to searchHandler, which calls applySearchKeyword and then
 * requestAssociation to fill the suggestion list. Submitting a term from the keyboard, a
 * suggestion, the footer, a history row or the page's indexInputSearch call goes through
 * performSearch, which saves history and calls reloadSearchResult. reloadSearchResult builds a new
 * web view, registers the bridge handlers on it and loads a URL built from searchType and the
 * three screen values. EventBus is registered in initView and unregistered in onDestroy, and
 * GlobalEvent messages are passed into the page in between.
 */
package com.meltetec.study.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.View.OnFocusChangeListener
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorsavan.support.db.search.SearchEntity
import com.lorsavan.support.db.search.SearchEntityUtil
import com.lorsavan.support.util.DisplayUtils
import com.lorsavan.support.util.EventBusHelper
import com.lorsavan.support.util.JsonUtils
import com.lorsavan.support.util.TextFormatter
import com.lorsavan.support.util.ToastHelper
import com.meltetec.study.R
import com.meltetec.study.adapter.IndexSearchHistoryAdapter
import com.meltetec.study.adapter.SearchAssociationAdapter
import com.meltetec.study.api.ApiClient2
import com.meltetec.study.api.RequestListener
import com.meltetec.study.appcore.BaseInfoHelper
import com.meltetec.study.base.BaseNewActivity
import com.meltetec.study.entity.Result
import com.meltetec.study.entity.ResultBean
import com.meltetec.study.entity.UserInfo
import com.meltetec.study.entity.WebAudioBean
import com.meltetec.study.entity.index.SearchAssociationEntity
import com.meltetec.study.entity.index.SearchResultTabEntity
import com.meltetec.study.entity.msgevent.GlobalEvent
import com.meltetec.study.entity.msgevent.ResultLoginOut
import com.meltetec.study.floatui.AudioPlayFloatWindow
import com.meltetec.study.ui.audio.AudioPlayActivity
import com.meltetec.study.ui.live.controller.SmallWindowController
import com.meltetec.study.ui.setting.AccountActivity
import com.meltetec.study.ui.user.AccountVerificationActivity
import com.meltetec.study.ui.user.IncAndExpDetailActivity
import com.meltetec.study.ui.user.LoginActivity
import com.meltetec.study.ui.user.MaoDouCashOutActivity
import com.meltetec.study.util.AppLinkUtil
import com.meltetec.study.util.JsCallbackBuilder
import com.meltetec.study.util.gone
import com.meltetec.study.util.visible
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import com.meltetec.study.widget.JsBridgeWebViewClient
import com.meltetec.study.widget.LivePagerTitleView
import com.meltetec.study.widget.MWebView
import com.meltetec.study.widget.TipsAlertDialog
import com.meltetec.study.widget.popupwindow.SearchPopupWindow
import com.meltetec.study.widget.popupwindow.TransparentPopupWindow
import com.meltetec.study.wxapi.WeChatApiHelper
import io.reactivex.rxjava3.disposables.Disposable
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import org.json.JSONObject
import com.lorsavan.support.util.DensityUtils

/**
 * Three panels share one area: searchHistoryLayout, searchWindowRv (suggestions) and
 * searchResultLayout (web results). Each flow below shows one panel and hides the others with gone
 * and visible.
 */
class IndexSearchWebActivity : BaseNewActivity() {
    /**
     * Replaced with a fresh instance by each reloadSearchResult call and null until the first one,
     * so every use goes through a null-safe call.
     */
    private var webView: MWebView? = null
    /**
     * Holds the type of the selected tab from tabList (0 at start, which matches the first tab).
     * It is passed both to the screen popup and to the result URL.
     */
    private var searchType = 0
    /**
     * These three start at 0 and change only through the screen popup callback. They carry over to
     * later searches and tab switches.
     */
    private var screenSort = 0
    private var screenFilter = 0
    private var screenTime = 0

    /**
     * Each view is looked up on first access, so none may be read before the layout from
     * getViewRes is in place.
     */
    private val searchEdit: EditText by lazy { findViewById(R.id.search_edit) }
    private val deleteEditBtn: ImageView by lazy { findViewById(R.id.delete_search_btn) }
    private val cancelBtn: TextView by lazy { findViewById(R.id.cancel_tv) }
    private val screenBtn: TextView by lazy { findViewById(R.id.screen_tv) }
    private val screenLineView: View by lazy { findViewById(R.id.screen_line) }
    private val searchIndicator: MagicIndicator by lazy { findViewById(R.id.switch_tab_indicator) }
    private val searchWebFrame: FrameLayout by lazy { findViewById(R.id.search_web_frame) }

    private val searchResultLayout: ConstraintLayout by lazy { findViewById(R.id.search_result_layout) }
    private val searchHistoryLayout: ConstraintLayout by lazy { findViewById(R.id.search_history_layout) }
    private val searchHistoryRv: RecyclerView by lazy { findViewById(R.id.search_history_rv) }
    private val historyClearBtn: TextView by lazy { findViewById(R.id.history_clear_all_btn) }
    private val historyOkBtn: TextView by lazy { findViewById(R.id.history_ok_btn) }
    private val historyDiv: View by lazy { findViewById(R.id.history_div) }

    /**
     * Filled once by initTabList. The indicator's index maps straight into this list, and each
     * entry's type becomes searchType when its tab is clicked.
     */
    private val tabList = ArrayList<SearchResultTabEntity>()
    private var screenPopup: SearchPopupWindow? = null
    /**
     * The watcher cuts longer input to this many characters. For example, pasting 45 characters
     * keeps the first 40 and puts the caret at 40.
     */
    private val maxSearchLength = 40
    /**
     * Used only to dismiss the length tip after 3 seconds. onStop clears it.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Assigned only in showSearchTips, and the only other access is the dismiss posted there, so
     * it is never read before assignment.
     */
    private lateinit var searchTipsPop: TransparentPopupWindow
    /**
     * Never reset, so the length tip appears at most once for each activity instance.
     */
    private var tipsShown = false
    /**
     * Backs historyAdapter, so positions reported by adapter callbacks index into it.
     * reloadHistory refills it from storage.
     */
    private val historyList = ArrayList<SearchEntity>()
    /**
     * Deleting a row removes the stored entity at that position and then rebuilds the list from
     * storage. It also reapplies the header, because reloadHistory may have reset editMode to 0
     * when the last row went.
     */
    private val historyAdapter = IndexSearchHistoryAdapter(object : IndexSearchHistoryAdapter.OnDeleteListener {
            override fun onDeleteItem(position: Int) {
                SearchEntityUtil.deleteEntity(historyList[position])
                reloadHistory()
                updateHistoryHeader()
            }
        })

    private val searchWindowRv: RecyclerView by lazy { findViewById(R.id.search_window_rv) }
    private val associationAdapter = SearchAssociationAdapter()

    /**
     * Message code for the debounced suggestion request. searchRunnable sends it and searchHandler
     * acts on it.
     */
    private val searchMsgWhat = 1
    /**
     * This handler both delays searchRunnable and receives the message it sends. The request is
     * therefore made in two hops on the main looper, and the text is read when the message
     * arrives, not when the key was typed.
     */
    private val searchHandler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == searchMsgWhat) {
                // With no argument, applySearchKeyword reads the edit box as it is at this moment.
                applySearchKeyword()
            }
        }
    }

    /**
     * 历史记录编辑状态：0为普通，1为编辑
     */
    private var editMode = 0

    override fun getViewRes(): Int {
        return R.layout.activity_index_search_web
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun initView() {
        super.initView()
        // A keyword passed by startActivity becomes the hint, not the text, and suggestions are
        // fetched for it at once. Because the text stays empty, performSearch later falls back to
        // this hint.
        intent?.getStringExtra(SEARCH_KEY)?.let {
            searchEdit.hint = it
            applySearchKeyword(it)
        }
        cancelBtn.setOnClickListener { finishActivity() }
        initSearchTabs()
        initHistoryViews()
        // Picking a suggestion writes its data into the box and searches it. A suggestion whose
        // data is null does nothing.
        associationAdapter.setOnItemClickListener { adapter, view, position ->
            associationAdapter.data[position].data?.let {
                performSearch(
                    it,
                    true
                )
            }
        }
        searchWindowRv.layoutManager = LinearLayoutManager(this)
        searchWindowRv.adapter = associationAdapter
        // Touching the suggestion list hides the keyboard. Returning false lets the list still
        // scroll and take the click.
        searchWindowRv.setOnTouchListener { _,_->
            DisplayUtils.hideKb(this)
            false
        }
        registerListener()
        // Paired with the unregister in onDestroy. This lets onEvent receive GlobalEvent messages
        // while the activity exists.
        EventBus.getDefault().register(this)
    }

    /**
     * Sets up the tab strip with a CommonNavigator and TabNavigatorAdapter. Nothing drives it but
     * the title clicks handled in TabNavigatorAdapter.
     */
    private fun initSearchTabs() {
        initTabList()
        val commonNavigator = CommonNavigator(this)
        commonNavigator.adapter = TabNavigatorAdapter()
        commonNavigator.setLeftPadding(DensityUtils.dip2px(this,4f))
        searchIndicator.setNavigator(commonNavigator)
    }

    /**
     * Builds the nine tabs in display order. The type values are 0, 1, 2, 3, 5, 6, 7, 8 and 9, and
     * they reach the result URL as searchType. The method adds to tabList without clearing it, so
     * it is meant to run once.
     */
    private fun initTabList() {
        var tabEntity = SearchResultTabEntity()
        tabEntity.name = "综合"
        tabEntity.type = 0
        tabList.add(tabEntity)

        tabEntity = SearchResultTabEntity()
        tabEntity.name = "用户"
        tabEntity.type = 1
        tabList.add(tabEntity)

        tabEntity = SearchResultTabEntity()
        tabEntity.name = "直播"
        tabEntity.type = 2
        tabList.add(tabEntity)

        tabEntity = SearchResultTabEntity()
        tabEntity.name = "文章"
        tabEntity.type = 3
        tabList.add(tabEntity)

        tabEntity = SearchResultTabEntity()
        tabEntity.name = "打卡"
        tabEntity.type = 5
        tabList.add(tabEntity)

        tabEntity = SearchResultTabEntity()
        tabEntity.name = "问答"
        tabEntity.type = 6
        tabList.add(tabEntity)

        tabEntity = SearchResultTabEntity()
        tabEntity.name = "系列课"
        tabEntity.type = 7
        tabList.add(tabEntity)

        tabEntity = SearchResultTabEntity()
        tabEntity.name = "微课"
        tabEntity.type = 8
        tabList.add(tabEntity)

        tabEntity = SearchResultTabEntity()
        tabEntity.name = "其他"
        tabEntity.type = 9
        tabList.add(tabEntity)
    }

    private fun registerListener() {
        // Focus is requested before the focus listener below is set, so this first focus gain does
        // not trigger a suggestion request.
        searchEdit.requestFocus()
        searchEdit.addTextChangedListener(searchTextWatcher)
        searchEdit.setOnEditorActionListener(object: TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // The keyboard's search action submits whatever the box holds. Passing an empty
                // string with setText false leaves the text as it is.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    performSearch("", false)
                    return true
                }
                return false
            }

        })
        // Regaining focus with non-blank text fetches suggestions again. Losing focus, including
        // the clearFocus in performSearch, hides the suggestion list.
        searchEdit.onFocusChangeListener = OnFocusChangeListener { v, hasFocus ->
            if (hasFocus && !TextFormatter.isEmpty(searchEdit.text.toString().trim())) {
                applySearchKeyword()
            } else {
                gone(searchWindowRv)
            }
        }
        deleteEditBtn.setOnClickListener {
            // Clearing the text makes the watcher switch back to the history panel.
            searchEdit.text.clear()
            // Resetting the hint to the default makes a later empty submit stop at the first guard
            // in performSearch instead of searching an old hint.
            searchEdit.hint = getString(R.string.search_hint)
            cancelPendingSearch()
        }
        screenBtn.setOnClickListener { showScreenPopup(it) }
    }

    /**
     * Marks the screen button active and builds a popup seeded with the current type and screen
     * values. On confirm, the new values are stored and the results reload with the same keyword
     * and tab.
     */
    private fun showScreenPopup(it: View) {
        updateScreenButton(true)
        screenPopup = SearchPopupWindow(this, searchType, screenSort, screenFilter, screenTime,
            object : SearchPopupWindow.OnScreenListener {
                override fun onScreen(sort: Int, filter: Int, time: Int) {
                    screenSort = sort
                    screenFilter = filter
                    screenTime = time
                    reloadSearchResult()
                }
            })
        // The popup is shown only once a web view exists, that is after a search has loaded. It
        // takes the web view's height, and its dismiss restores the button's normal style.
        webView?.let {
            screenPopup?.height = it.height
            screenPopup?.showAsDropDown(screenLineView)
            screenPopup?.setOnDismissListener {
                updateScreenButton(false)
            }
        }
    }

    /**
     * 保存搜索历史
     */
    private fun saveSearchHistory() {
        // Saves the edit box text as it stands. performSearch calls this only after copying the
        // hint into an empty box.
        val entity = SearchEntity()
        entity.search = searchEdit.text.toString()
        SearchEntityUtil.save(entity)
    }

    /**
     * Bridge handler for startLoading. It shows the web view's loading state, decodes the payload
     * from base64 to JSON and parses it as a Result. It shows a toast only when the result is
     * false. A payload that fails to parse shows the loading state with no message.
     */
    private fun handleStartLoading(
        data: Any?,
        callback: JsBridgeWebViewClient.ResponseCallback?
    ) {
        webView?.loadingView()
        val result = JsonUtils.parseObject(
            BaseInfoHelper.base64Str2Json(
                JsonUtils.toJSONString(data)
            ), Result::class.java
        )
        if (result != null) {
            if (!result.isResult) {
                ToastHelper.showRemindSmall(result.msg)
            }
        }
    }

    /**
     * Bridge handler for stopLoading. It switches the web view to its loaded state whatever the
     * payload is.
     */
    private fun handleStopLoading(
        data: Any?,
        callback: JsBridgeWebViewClient.ResponseCallback?
    ) {
        webView?.loadSuccessView()
    }

    /**
     * 输入内容为空时取编辑框文字，仍为空则显示搜索历史，否则请求搜索联想
     */
    private fun applySearchKeyword(keyword: String = "") {
        // An explicit keyword wins over the box. For example, applySearchKeyword("abc") asks for
        // suggestions for "abc" even while the box is empty. With "" and an empty box, the history
        // panel is shown instead.
        var searchKey = keyword
        val editText = searchEdit.text.toString()
        if (TextUtils.isEmpty(searchKey)) {
            searchKey = editText
        }
        if (TextUtils.isEmpty(searchKey)) {
            gone(searchResultLayout)
            gone(searchWindowRv)
            visible(searchHistoryLayout)
        } else {
            requestAssociation(searchKey)
        }
    }

    /**
     * 搜索联想
     *
     */
    private fun requestAssociation(key: String) {
        // The request's disposable is added to mDisposable, so cancelPendingSearch and onDestroy
        // can drop a reply that is no longer wanted. On failure or a false result the list is
        // emptied, but the footer is still added and the list shown, so the user can always search
        // the full term.
        ApiClient2.searchAssociation(key, object : RequestListener<ResultBean<MutableList<SearchAssociationEntity>?>>() {
                override fun onDisposable(d: Disposable) {
                    mDisposable.add(d)
                }

                override fun onFailure(errMsg: String?) {
                    associationAdapter.setNewData(null)
                    addAssociationFooter(key)
                    visible(searchWindowRv)
                }

                override fun onSuccess(bean: ResultBean<MutableList<SearchAssociationEntity>?>?) {
                    if (bean?.isResult!!) {
                        associationAdapter.setNewData(bean.data)
                    } else {
                        associationAdapter.setNewData(null)
                    }
                    addAssociationFooter(key)
                    visible(searchWindowRv)
                }
            })
    }


    /**
     * Bridge handler for openurl. It decodes the payload, finds the action inside its data object
     * and acts only on the three known actions. The contains checks test the whole decoded string
     * for the key text. Any missing piece or unknown action ends the handler without doing
     * anything.
     */
    private fun handleOpenUrl(
        data: Any?,
        callback: JsBridgeWebViewClient.ResponseCallback?
    ) {
        val dataJson = BaseInfoHelper.base64Str2Json(JsonUtils.toJSONString(data))
        if (!TextUtils.isEmpty(dataJson)) {
            if (dataJson.contains("data")) {
                val valuesJson = JsonUtils.getDataStr(dataJson, "data")
                if (!TextUtils.isEmpty(valuesJson)) {
                    if (dataJson.contains("action")) {
                        val dataAction =
                            JsonUtils.getDataStr(valuesJson, "action")
                        if (TextUtils.isEmpty(dataAction)) {
                            return
                        }
                        when (dataAction) {
                            "meltetec://app/login" -> {
                                LoginActivity.startActivity(this)
                            }
                            "meltetec://audio/play" -> {
                                // The audio action needs data.info.item to parse as a
                                // WebAudioBean. Its id and type are passed on as strings and its
                                // bid as it is.
                                if (!dataJson.contains("info")) {
                                    return
                                }
                                val infoWebJson = JsonUtils.getDataStr(valuesJson, "info")
                                if (!TextUtils.isEmpty(infoWebJson)) {
                                    if (infoWebJson.contains("item")) {
                                        val audioItemJson = JsonUtils.getDataStr(infoWebJson, "item")
                                        if (!TextUtils.isEmpty(audioItemJson)) {
                                            val webAudioBean = JsonUtils.parseObject(audioItemJson, WebAudioBean::class.java)
                                            if (null != webAudioBean) {
                                                AudioPlayActivity.launchAudioNewPlayActivity(
                                                    this,
                                                    "${webAudioBean.id}",
                                                    "${webAudioBean.type}",
                                                    webAudioBean.bid
                                                )
                                            }
                                        }
                                    }
                                }
                            }
                            "meltetec://back/member/center" -> {
                                finish()
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Runs for every edit, including the programmatic setText calls that happen while it is
     * attached.
     */
    private val searchTextWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
        // An empty box shows the history panel, cancels any scheduled or running suggestion
        // request and reloads history. A non-empty box only shows the delete button.
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            if (s.isNotEmpty()) {
                visible(deleteEditBtn)
            } else {
                gone(deleteEditBtn)
                gone(searchResultLayout)
                gone(searchWindowRv)
                visible(searchHistoryLayout)
                cancelPendingSearch()
                reloadHistory()
            }
            // Calling setText from inside this callback enters the watcher again with the
            // 40-character text. That inner pass schedules the debounce, the outer pass schedules
            // it again, and removeCallbacks keeps a single pending run.
            if (s.length > maxSearchLength) {
                searchEdit.setText(s.toString().substring(0, maxSearchLength))
                searchEdit.setSelection(maxSearchLength)
                showSearchTips()
            }
            // This restarts the 500 ms timer on every keystroke, so only the last change in a
            // burst asks for suggestions. For example, typing three letters 200 ms apart sends one
            // request, 500 ms after the third.
            if (s.isNotEmpty()) {
                searchHandler.removeCallbacks(searchRunnable)
                searchHandler.postDelayed(searchRunnable, 500)
            }
        }

        override fun afterTextChanged(s: Editable) {}
    }

    /**
     * Delivered to searchHandler, which turns it into applySearchKeyword on the main looper.
     */
    private fun postSearchMessage() {
        searchHandler.sendEmptyMessage(searchMsgWhat)
    }

    private val searchRunnable = Runnable { postSearchMessage() }

    /**
     * Every submit path ends here. It first drops any pending debounce and any request tracked by
     * mDisposable, so a late suggestion reply cannot reopen the list over the results.
     */
    private fun performSearch(content: String, setText: Boolean) {
        cancelPendingSearch()
        if (setText) {
            // The watcher is detached while the text is set, so writing the picked term does not
            // schedule suggestions or switch panels. The delete button and caret are then updated
            // by hand before the watcher is reattached.
            searchEdit.removeTextChangedListener(searchTextWatcher)
            searchEdit.setText(content)
            val newEditText = searchEdit.text.toString()
            if (newEditText.isNotEmpty()) {
                visible(deleteEditBtn)
            } else {
                gone(deleteEditBtn)
            }
            searchEdit.setSelection(newEditText.length)
            searchEdit.addTextChangedListener(searchTextWatcher)
        }
        // A blank box with the default hint means there is nothing to search, so the method
        // returns with the current panels unchanged.
        if (TextFormatter.isEmpty(searchEdit.text.toString().trim()) && searchEdit.hint.toString() == getString(R.string.search_hint)) {
            return
        }
        // A blank box with a custom hint searches the hint. The watcher is attached at this point,
        // so setText schedules a suggestion run, which the next line cancels.
        if (TextFormatter.isEmpty(searchEdit.text.toString().trim())) {
            searchEdit.setText(searchEdit.hint)
            searchHandler.removeCallbacks(searchRunnable)
        }
        // Clearing focus also triggers the focus listener, which hides the suggestion list.
        hideKeyboardAndClearFocus()
        saveSearchHistory()
        visible(searchResultLayout)
        gone(searchHistoryLayout)
        gone(searchWindowRv)
        reloadSearchResult()
    }

    /**
     * Hides the keyboard and clears focus from the box. Callers rely on the focus change to hide
     * the suggestion list.
     */
    private fun hideKeyboardAndClearFocus() {
        DisplayUtils.hideKb(this)
        searchEdit.clearFocus()
    }

    /**
     * Stops suggestions at both stages: the timer that has not fired yet, and any request already
     * running through mDisposable.
     */
    private fun cancelPendingSearch() {
        searchHandler.removeCallbacks(searchRunnable)
        mDisposable.clear()
    }

    /**
     * All three panels start hidden. The reloadHistory call at the end shows history only when
     * stored entries exist, and a suggestion reply started from an intent keyword may show its
     * list later.
     */
    private fun initHistoryViews() {
        gone(searchHistoryLayout)
        gone(searchResultLayout)
        gone(searchWindowRv)
        historyOkBtn.setOnClickListener {
            // The button toggles editMode between 0 and 1, and updateHistoryHeader applies the
            // matching labels and row state.
            editMode = if (editMode == 0) {
                1
            } else {
                0
            }
            updateHistoryHeader()
        }
        historyClearBtn.setOnClickListener {
            showClearHistoryDialog()
        }
        searchHistoryRv.layoutManager = LinearLayoutManager(this)
        searchHistoryRv.adapter = historyAdapter
        historyAdapter.setOnItemClickListener { adapter, view, position ->
            val entity = historyList[position]
            val search = entity.search
            performSearch(search, true)
        }
        reloadHistory()
    }

    /**
     * Steps back through the web view's history first and closes the screen only when there is no
     * page to go back to.
     */
    private fun handleBackPress() {
        if (webView != null && webView!!.canGoBack()) {
            webView?.goBack()
        } else {
            finishActivity()
        }
    }

    /**
     * Hides the keyboard before finishing so it does not stay open over the previous screen.
     */
    private fun finishActivity() {
        DisplayUtils.hideKb(this)
        finish()
    }

    /**
     * Handles named calls from the page. Calls that start a search or load a URL are posted
     * through the web view, so they run from its message queue and not inside this callback. The
     * two account calls do nothing when UserInfo reports no login.
     */
    private val searchHandlerCallBack: JsBridgeWebViewClient.WebHandlerCallback =
        JsBridgeWebViewClient.WebHandlerCallback { handle, data ->
            when (handle) {
                "appDialog" -> {
                    if (data == null) {
                        return@WebHandlerCallback
                    }
                    showWebDialog(data)
                }
                "appAccountAuth" -> {
                    if (!UserInfo.isLogin(this)) {
                        return@WebHandlerCallback
                    }
                    AccountVerificationActivity.startActivity(this)
                }
                "appAccountSecurity" -> {
                    if (!UserInfo.isLogin(this)) {
                        return@WebHandlerCallback
                    }
                    AccountActivity.startThis(this)
                }
                "incomeHistory" -> {
                    // The same detail screen opens with argument 0 for incomeHistory and 1 for
                    // cashOutHistory.
                    IncAndExpDetailActivity.startActivity(this, 0)
                }
                "cashOutHistory" -> {
                    IncAndExpDetailActivity.startActivity(this, 1)
                }
                "cashOut" -> {
                    MaoDouCashOutActivity.startActivity(this)
                }
                "indexInputSearch" -> {
                    // Takes the page's search field and runs it as a submitted term. That writes
                    // it into the box, saves history and rebuilds the results.
                    val search = JSONObject(data).optString("search")
                    webView?.post(Runnable {
                        performSearch(
                            search,
                            true
                        )
                    })
                }
                "startCustomerService" -> {
                    WeChatApiHelper.wxKefu(this)
                }
                "closeWebPage" -> {
                    finishActivity()
                }
                "replaceUrl" -> {
                    // Loads the given URL into the current web view. An empty url or malformed
                    // JSON changes nothing. Any later reloadSearchResult replaces this page with a
                    // new search page.
                    try {
                        val url = JSONObject(data).optString("url")
                        if (TextUtils.isEmpty(url)) {
                            return@WebHandlerCallback
                        }
                        webView?.post(Runnable {
                            loadUrlInWeb(
                                url
                            )
                        })
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
                "appAudioPlayChange" -> {
                    webView?.post(Runnable { handleAudioPlayChange() })
                }
                "appBack" -> {
                    handleBackPress()
                }
            }
        }

    /**
     * Loads the URL only when a web view exists.
     */
    private fun loadUrlInWeb(url: String) {
        if (webView != null) {
            webView?.loadUrl(url)
        }
    }

    /**
     * Closes every small window and the floating audio player if it is alive.
     */
    private fun handleAudioPlayChange() {
        SmallWindowController.removeSmallWindowAll(this)
        if (AudioPlayFloatWindow.instance.windowAlive()) {
            AudioPlayFloatWindow.instance.dismissWindow()
        }
    }

    /**
     * Tells the page which dialog button was pressed, by running script from JsCallbackBuilder.
     * The script's return value is ignored.
     */
    private fun sendDialogCancel(view: View?) {
        webView?.webView?.evaluateJavascript(
            JsCallbackBuilder.appDialogCancelFn()
        ) { s: String? -> }
    }

    private fun sendDialogSure(view: View?) {
        webView?.webView?.evaluateJavascript(
            JsCallbackBuilder.appDialogSureFn()
        ) { s: String? -> }
    }

    /**
     * Finishes with no transition animation, matching the zero animation used by startActivity.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(0, 0)
    }

    /**
     * 清空全部历史记录
     */
    private fun showClearHistoryDialog() {
        // Builds a dialog that cannot be cancelled, so only its two buttons close it. The cancel
        // button does nothing beyond closing it.
        val dialog = TipsAlertDialog()
        dialog.setTitle("")
        dialog.message = "确认删除全部历史记录"
        dialog.isCanceled = false
        dialog.setNegativeButtonColor(ContextCompat.getColor(this, R.color.color_4E4D53))
        dialog.setNegativeButton("取消") {

        }
        dialog.setPositiveButton("确认") {
            // Deletes every stored entry and empties the in-memory list. It then leaves edit mode
            // and hides the panel, so the next time history appears it shows the normal header.
            SearchEntityUtil.deleteAll()
            historyList.clear()
            historyAdapter.setNewData(historyList)
            editMode = 0
            gone(searchHistoryLayout)
            updateHistoryHeader()
        }
        dialog.show(supportFragmentManager, "tips")
    }

    /**
     * Rebuilds historyList from storage in the order queryAllDataOrderDesc returns. The panel is
     * shown only when there are entries, and an empty result also leaves edit mode.
     */
    private fun reloadHistory() {
        val historyDataList = SearchEntityUtil.queryAllDataOrderDesc()
        historyList.clear()
        if (historyDataList.isNotEmpty()) {
            historyList.addAll(historyDataList)
            visible(searchHistoryLayout)
        } else {
            gone(searchHistoryLayout)
            editMode = 0
        }
        historyAdapter.setNewData(historyList)
    }

    /**
     * Answers the page's getBaseInfo request by passing BaseInfoHelper.getBaseInfo() to its
     * callback.
     */
    private var getBaseInfoHandler = JsBridgeWebViewClient.RequestHandler { data, callback -> callback.callback(BaseInfoHelper.getBaseInfo()) }



    /**
     * Each call throws away the old web view and page, builds a new MWebView and registers every
     * bridge handler on it again. It is called on submit, on a tab click and on screen confirm.
     * The keyword is the box text, or the hint when the box is empty.
     */
    private fun reloadSearchResult() {
        searchWebFrame.removeAllViews()
        webView = MWebView(this)
        searchWebFrame.addView(webView)
        webView?.wvjbWebViewClient?.registerHandler("getBaseInfo", getBaseInfoHandler)
        webView?.wvjbWebViewClient?.registerHandler("getNRList", getNRListHandler)
        webView?.wvjbWebViewClient?.registerHandler("showMsgToUser", showMsgToUserHandler)
        // Shared by clickRelatedQos and clickRelatedNew. A true result opens the url from its data
        // through AppLinkUtil, and a false result shows its message as a toast.
        val clickRelatedQosHandler = JsBridgeWebViewClient.RequestHandler { data, callback ->
            val result = JsonUtils.parseObject(BaseInfoHelper.base64Str2Json(JsonUtils.toJSONString(data)), Result::class.java)
            if (result != null) {
                if (result.isResult) {
                    AppLinkUtil.goUrl(this, result.getDataStr("url"))
                } else {
                    ToastHelper.showRemindSmall(result.msg)
                }
            }
        }
        webView?.wvjbWebViewClient?.registerHandler("clickRelatedQos", clickRelatedQosHandler)
        webView?.wvjbWebViewClient?.registerHandler("clickRelatedNew", clickRelatedQosHandler)
        webView?.wvjbWebViewClient?.registerHandler("startLoading", startLoadingHandler)
        webView?.wvjbWebViewClient?.registerHandler("stopLoading", stopLoadingHandler)
        webView?.wvjbWebViewClient?.registerHandler("openurl", openUrlInWebView)
        webView?.wvjbWebViewClient?.setWebHandlerCallBack(searchHandlerCallBack)
        var actualKeyword = searchEdit.text.toString()
        if (TextUtils.isEmpty(actualKeyword)) {
            actualKeyword = searchEdit.hint.toString()
        }
        // For example, with the second tab (type 1) selected, sort 0 and keyword "abc", the URL is
        // built from sort 0, type 1, keyword "abc", filter 0 and time 0.
        webView?.loadUrl(
            AppLinkUtil.getSearchReusltWebUrl(
                screenSort,
                searchType,
                actualKeyword,
                screenFilter,
                screenTime
            )
        )
    }

    /**
     * Opens PunchBeforeActivity whatever the payload is.
     */
    private var getNRListHandler = JsBridgeWebViewClient.RequestHandler { data, callback ->
        PunchBeforeActivity.startThis(this)
    }

    /**
     * Shows any message from the page as a toast. A resultCode of "100" also posts ResultLoginOut
     * through EventBusHelper.
     */
    private var showMsgToUserHandler = JsBridgeWebViewClient.RequestHandler { data, callback ->
        val result = JsonUtils.parseObject(BaseInfoHelper.base64Str2Json(JsonUtils.toJSONString(data)), Result::class.java)
        if (result != null) {
            if (!TextUtils.isEmpty(result.msg)) {
                ToastHelper.showRemindSmall(result.msg)
            }
            if (null != result.resultCode && "100" == result.resultCode) {
                EventBusHelper.sendEvent(ResultLoginOut())
            }
        }
    }

    /**
     * Kept as fields, so each new web view gets the same handler instances.
     */
    private val startLoadingHandler = JsBridgeWebViewClient.RequestHandler { data, callback -> handleStartLoading(data, callback) }

    private val stopLoadingHandler = JsBridgeWebViewClient.RequestHandler { data, callback -> handleStopLoading(data, callback) }

    private val openUrlInWebView = JsBridgeWebViewClient.RequestHandler { data, callback -> handleOpenUrl(data, callback) }

    private inner class TabNavigatorAdapter : CommonNavigatorAdapter() {
        override fun getIndicator(context: Context?): IPagerIndicator {
            val varIndicator = LinePagerIndicator(context)
            varIndicator.mode = LinePagerIndicator.MODE_EXACTLY
            varIndicator.setColors(if (context == null) null else ContextCompat.getColor(context, R.color.color_2D80F6))
            varIndicator.lineWidth = DisplayUtils.dp2px(context, 20f).toFloat()
            varIndicator.lineHeight = DisplayUtils.dp2px(context, 1.5f).toFloat()
            varIndicator.roundRadius = DisplayUtils.dp2px(context, 6f).toFloat()
            return varIndicator
        }

        override fun getTitleView(context: Context?, index: Int): IPagerTitleView {
            val varTitle = LivePagerTitleView(context!!)
            if (context != null) {
                varTitle.normalColor = ContextCompat.getColor(context, R.color.color_9F9FA3)
                varTitle.selectedColor = ContextCompat.getColor(context, R.color.color_2D2D2F)
            }
            varTitle.textSize = 14f
            varTitle.text = tabList[index].name
            val padding = DensityUtils.dip2px(context, 12f)
            varTitle.setPadding(padding, 0, padding, 0)
            varTitle.setOnClickListener { onTabClick(index) }
            return varTitle
        }

        /**
         * Nothing else tells the indicator about a selection, so the click must move it itself
         * before switching type and reloading the results.
         */
        private fun onTabClick(index: Int) {
            searchIndicator.onPageSelected(index)
            searchType = tabList[index].type
            reloadSearchResult()
        }

        override fun getCount(): Int {
            return tabList.size
        }
    }

    private fun addAssociationFooter(key: String) {
        // Removes the previous footer first, so each suggestion reply leaves exactly one footer.
        associationAdapter.removeAllFooterView()
        val footerView =
            LayoutInflater.from(this).inflate(R.layout.item_search_more_footer_layout, null)
        // The footer searches whatever the box holds when it is tapped, not the key its label was
        // built from.
        footerView.setOnClickListener {
            performSearch("", false)
        }
        val tvSearch = footerView.findViewById<TextView>(R.id.tv_search)
        tvSearch.text = TextFormatter.formatSearchMore(key)
        associationAdapter.addFooterView(footerView)
    }

    /**
     * Mode 0 shows the toggle button with the trash icon and hides clear-all and the divider. Mode
     * 1 changes the toggle's label, drops the icon and shows both. The adapter's status mirrors
     * editMode, and rows are redrawn only when there are any.
     */
    private fun updateHistoryHeader() {
        if (editMode == 0) {
            gone(historyClearBtn)
            gone(historyDiv)
            historyOkBtn.text = "清空"
            val drawable = ContextCompat.getDrawable(
                this,
                R.mipmap.ic_trash
            )
            // setCompoundDrawables draws a drawable using its bounds, so they are set to its
            // intrinsic size first.
            drawable?.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
            historyOkBtn.setCompoundDrawables(drawable, null, null, null)
        } else {
            historyOkBtn.text = "完成"
            historyOkBtn.setCompoundDrawables(null, null, null, null)
            visible(historyClearBtn)
            visible(historyDiv)
        }
        historyAdapter.status = editMode
        if (historyList.isNotEmpty()) {
            historyAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Switches the screen button between its active look (dark text and the selected icon) and its
     * normal look. The same bounds step is needed for setCompoundDrawables.
     */
    private fun updateScreenButton(screen: Boolean) {
        val drawable: Drawable?
        if (screen) {
            screenBtn.setTextColor(ContextCompat.getColor(this, R.color.color_000000))
            drawable =
                ContextCompat.getDrawable(this, R.drawable.ic_screen_select)
            drawable?.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
        } else {
            screenBtn.setTextColor(ContextCompat.getColor(this, R.color.color_8C8C8C))
            drawable =
                ContextCompat.getDrawable(this, R.drawable.ic_screen_normal)
            drawable?.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
        }
        screenBtn.setCompoundDrawables(drawable, null, null, null)
    }

    /**
     * 输入超长时在删除按钮下方提示一次，3秒后关闭
     */
    private fun showSearchTips() {
        // Returns at once after the first display, so only the first cut of over-long input shows
        // the tip.
        if (tipsShown) {
            return
        }
        tipsShown = true
        searchTipsPop = TransparentPopupWindow(this)
        val contentView = searchTipsPop.contentView
        // The content is measured by hand because it has no size until it is shown, and the offset
        // below needs its width.
        contentView.measure(
            DisplayUtils.makeDropDownMeasureSpec(searchTipsPop.width),
            DisplayUtils.makeDropDownMeasureSpec(searchTipsPop.height)
        )
        // Centres the tip under the delete button and then moves it 10 dp further left. For
        // example, a 200 px tip over a 40 px button gives |200 - 40| / 2 = 80 px plus 10 dp,
        // applied as a leftward shift.
        val offsetX = Math.abs(searchTipsPop.contentView.measuredWidth - deleteEditBtn.width) / 2 +
                DensityUtils.dip2px(this, 10f)
        searchTipsPop.showAsDropDown(deleteEditBtn, -offsetX, DensityUtils.dip2px(this, 10f), Gravity.BOTTOM)
        // onStop removes this pending dismiss together with any other mainHandler callbacks.
        mainHandler.postDelayed({ searchTipsPop.dismiss() }, 3000)
    }

    companion object {
        /**
         * Intent extra key read by initView as the hint and the first keyword.
         */
        private const val SEARCH_KEY = "index_search_keyword"

        /**
         * The keyword is attached only when it is non-empty, so a plain start opens the screen
         * with the default hint. A null activity starts nothing.
         */
        fun startActivity(activity: Activity?, keyword: String = "") {
            val intent = Intent(activity, IndexSearchWebActivity::class.java)
            if (!TextFormatter.isEmpty(keyword)) {
                intent.putExtra(SEARCH_KEY, keyword)
            }
            activity?.startActivity(intent)
            activity?.overridePendingTransition(0, 0)
        }
    }

    /**
     * Delivered on the main thread. A null event or an empty msg is dropped, and any other message
     * is passed to the current page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(globalEvent: GlobalEvent?) {
        if (globalEvent == null) {
            return
        }
        if (TextUtils.isEmpty(globalEvent.msg)) {
            return
        }
        sendGlobalEventToWeb(globalEvent.msg)
    }

    /**
     * Has no effect until a first search has created a web view.
     */
    private fun sendGlobalEventToWeb(msg: String) {
        webView?.webView?.evaluateJavascript(
            JsCallbackBuilder.globalEvent(msg)
        ) { s: String? -> }
    }

    /**
     * Drops any request still tracked by mDisposable and undoes the registration made in initView.
     */
    override fun onDestroy() {
        super.onDestroy()
        mDisposable.clear()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Lets the current page know the screen came back from the background.
     */
    override fun onRestart() {
        super.onRestart()
        webView?.webView?.evaluateJavascript(
            JsCallbackBuilder.onRestart()
        ) { s: String? -> }
    }

    /**
     * Cancels the debounced suggestion run and the tip dismissal, so neither fires while the
     * screen is stopped.
     */
    override fun onStop() {
        super.onStop()
        mainHandler.removeCallbacksAndMessages(null)
        searchHandler.removeCallbacksAndMessages(null)
    }

    private fun showWebDialog(data: String) {
        if (TextUtils.isEmpty(data)) {
            return
        }
        // Empty data is dropped here, and the dialog is built on the UI thread.
        runOnUiThread { showWebDialogFromJson(data) }
    }

    private fun showWebDialogFromJson(data: String) {
        // No dialog is shown once the activity is finishing.
        if (isFinishing) {
            return
        }
        try {
            val obj = JSONObject(data)
            val text = obj.optString("text")
            val sure = obj.optString("sure")
            val cancel = obj.optString("cancel")
            // The page supplies text, sure and cancel. Without text no dialog appears, and each
            // button reports back to the page through sendDialogSure or sendDialogCancel.
            // Malformed JSON only prints its stack trace.
            if (TextFormatter.isEmpty(text)) {
                return
            }
            val dialog = TipsAlertDialog()
            dialog.message = text
            dialog.setNegativeButtonColor(ContextCompat.getColor(this, R.color.color_4E4D53))
            dialog.setNegativeButton(
                cancel
            ) {
                sendDialogCancel(it)
            }
            dialog.setPositiveButton(sure) {
                sendDialogSure(it)
            }
            dialog.show(supportFragmentManager, "webGoBack")
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }
}
