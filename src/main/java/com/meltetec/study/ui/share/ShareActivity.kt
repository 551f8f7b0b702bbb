/*
 * Lets the user pick up to nine subscribed contacts and share one chat item to them, with an
 * optional message. Launch data arrives as intent extras written by the companion startActivity:
 * an optional preloaded first page, the entries already chosen, and the chat's id, type, title,
 * image and seo text. Pages of contacts come from ApiClient2 through loadSubscribeList, and
 * handleSubscribeData appends them to shareList, marking entries whose id is already in
 * selectedList. Two adapters show shareList and selectedList, and toggleSelect and removeSelected
 * keep the select flags and both lists in step by id. submitShare joins the chosen toUid values
 * and posts them with the chat data.
 */
package com.meltetec.study.ui.share

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.lorsavan.support.util.DisplayUtils
import com.lorsavan.support.util.ToastHelper
import com.gyf.immersionbar.ImmersionBar
import com.meltetec.study.R
import com.meltetec.study.api.ApiClient2
import com.meltetec.study.api.RequestListener
import com.meltetec.study.base.BaseBindingActivity
import com.meltetec.study.binding.SearchPageBinding
import com.meltetec.study.entity.ResultBean
import com.meltetec.study.entity.share.SubscribeBean
import com.meltetec.study.entity.share.SubscribeInfo
import com.meltetec.study.ui.share.adapter.ShareListAdapter
import com.meltetec.study.ui.share.adapter.ShareSelectAdapter
import com.meltetec.study.util.clickWithTrigger
import com.meltetec.study.util.gone
import com.meltetec.study.util.visible
import com.scwang.smart.refresh.layout.api.RefreshLayout
import io.reactivex.rxjava3.disposables.Disposable
import java.io.Serializable

/**
 * 分享选择页
 */
class ShareActivity : BaseBindingActivity<SearchPageBinding>(SearchPageBinding::inflate), TextWatcher,
    TextView.OnEditorActionListener {

    /**
     * Shows shareList, the paged contact list, and reports taps by position to toggleSelect.
     */
    private var listAdapter: ShareListAdapter? = null

    /**
     * Shows selectedList in the horizontal strip; a tap on an item removes it through
     * removeSelected.
     */
    private var selectAdapter: ShareSelectAdapter? = null

    /**
     * Kept as a field so toggleSelect can scroll the selected strip to its newest entry.
     */
    private var layoutManager: LinearLayoutManager? = null

    //请求的数据
    private val shareList: MutableList<SubscribeInfo> = ArrayList()

    //选择的数据,最多只可以选择9个
    private val selectedList: MutableList<SubscribeInfo> = ArrayList()

    //默认分页的第一页
    private val firstPage = 1

    /**
     * Next page to request. Starts at firstPage, becomes 2 when the intent carries a preloaded
     * first page, and handleSubscribeData raises it after each page that is not the last.
     */
    private var page = 1

    /**
     * Current search text, sent with every list request and handed to the list adapter together
     * with the data.
     */
    private var keyword = ""

    //分享的chatId
    private var chatId = ""

    //分享的chatType
    private var chatType = ""

    //分享的chat标题
    private var chatTitle = ""

    //分享的封面
    private var chatImage = ""

    /**
     * The seo title and description are only read from the intent and passed on unchanged in
     * shareToChat.
     */
    private var seoTitle = ""
    private var seoDesc = ""

    override fun initView() {
        super.initView()
        // Runs first so chatTitle and the selection state are filled before the views below read
        // them.
        loadIntentData()//加载默认的数据
        binding.titleBar.setLeftButton {
            onBackClick(it)
        }
        binding.titleBar.setTitle(resources.getString(R.string.share_choice))
        layoutManager = LinearLayoutManager(this@ShareActivity, RecyclerView.HORIZONTAL, false)
        binding.maxList.layoutManager = layoutManager
        // Caps the selected strip at two thirds of the screen width plus 20 dp; on a 1080 px wide
        // screen that is 720 px plus the 20 dp.
        val maxWidth = (DisplayUtils.getScreenWidth(this) * 2 / 3) + DisplayUtils.dp2px(this, 20f)//限制最多的宽度
        binding.maxList.setMaxWidth(maxWidth)
        selectAdapter = ShareSelectAdapter(this, selectedList)
        binding.maxList.adapter = selectAdapter
        //二级列表
        binding.secondaryList.layoutManager = LinearLayoutManager(this)
        val itemAnimator: RecyclerView.ItemAnimator? = binding.secondaryList.itemAnimator
        // With no change duration, the notifyItemChanged in toggleSelect redraws the row at once
        // instead of cross-fading it.
        itemAnimator?.changeDuration = 0 //禁用变化动画
        listAdapter =
            ShareListAdapter(this@ShareActivity, shareList, keyword)//二级列表
        binding.secondaryList.adapter = listAdapter
        //二级列表选择关注
        listAdapter?.setOnItemClickListener(object : ShareListAdapter.OnSubscribeItemClickListener {
            override fun onItemClick(pos: Int) {
                toggleSelect(pos)
            }
        })
        selectAdapter?.setOnItemClickListener { adapter, view, position ->
            onSelectItemClick(adapter, view, position)
        }
        binding.titleText.clickWithTrigger {
            submitShare()
        }
        binding.searchInput.addTextChangedListener(this)
        // Only paging is used; pull to refresh stays off, so only load more calls loadNextPage.
        binding.refreshLayout.setEnableRefresh(false)//禁用刷新
        binding.refreshLayout.setOnLoadMoreListener { refreshLayout ->
            onLoadMore(refreshLayout)
        }
        binding.tvShareTitle.text = chatTitle
        if (TextUtils.isEmpty(chatTitle)) {
            binding.tvShareTitle.gone()
        } else {
            binding.tvShareTitle.visible()
        }
        binding.btnSearchCancel.clickWithTrigger {//清空搜索
            // The watcher is detached while the text is cleared, so afterTextChanged does not run
            // its own resetSearch; resetSearch is then called once, explicitly, below.
            binding.searchInput.removeTextChangedListener(this@ShareActivity)
            binding.searchInput.setText("")
            binding.searchInput.addTextChangedListener(this@ShareActivity)
            binding.btnSearchCancel.gone()
            resetSearch()
        }
        binding.searchInput.setOnEditorActionListener(this)//监听搜索
        binding.replyInput.setOnEditorActionListener(this)//监听回复消息
        //根据获得焦点的输入框设置状态栏和软键盘
        binding.replyInput.setOnFocusChangeListener { v, hasFocus ->
            onSearchFocusChanged(v, hasFocus)
        }
        binding.searchInput.setOnFocusChangeListener { v, hasFocus ->
            onSelectFocusChanged(v, hasFocus)
        }
    }

    /**
     * 请求列表数据
     */
    private fun loadSubscribeList() {
        // Requests the page and keyword held at call time. Both callbacks end the loading
        // indicators before anything else, so a failed page still stops the load more spinner.
        ApiClient2.instance.getSubscribeShare(object : RequestListener<ResultBean<SubscribeBean>>() {
            override fun onDisposable(d: Disposable) {
                // Collected in mDisposable so the request can be disposed along with the
                // activity's other subscriptions.
                mDisposable.add(d)
            }

            override fun onFailure(msg: String?) {
                finishLoading()
                ToastHelper.showRemindSmall(msg)
            }

            override fun onSuccess(result: ResultBean<SubscribeBean>?) {
                finishLoading()
                // Only a result flagged as successful reaches handleSubscribeData; otherwise the
                // data is dropped with no message.
                if (result?.isResult!!) {
                    handleSubscribeData(result.data)
                }
            }
        }, page, keyword)
    }

    private fun onBackClick(v: View) {
        //点击直接关闭
        finish()
    }

    private fun onSelectItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        removeSelected(position)
    }


    private fun onLoadMore(refreshLayout: RefreshLayout) {
        //加载下一页数据
        loadNextPage()
    }

    private fun onSearchFocusChanged(v: View, hasFocus: Boolean) {
        if (hasFocus) {
            setStatusBar(true)
        }
    }

    private fun onSelectFocusChanged(v: View, hasFocus: Boolean) {
        if (hasFocus) {
            setStatusBar(false)
        }
    }

    /**
     * Closes both the refresh and the load more states, since one request path serves the first
     * page and later pages.
     */
    private fun finishLoading() {
        binding.refreshLayout.finishRefresh()
        binding.refreshLayout.finishLoadMore()
        binding.loadingView.loadingSucced()
    }

    /**
     * 加载下一页
     */
    private fun loadNextPage() {
        // Reuses the same request; the page number was already advanced by the previous
        // handleSubscribeData.
        loadSubscribeList()
    }

    private fun resetSearch() {
        //重置数据
        keyword = ""
        // Going back to firstPage makes handleSubscribeData clear shareList before the unfiltered
        // list is added again.
        page = firstPage
        loadSubscribeList()
    }

    /**
     * Hides the message and send bar when nothing is selected and shows the search icon in its
     * place.
     */
    private fun showSearchIcon() {
        binding.llLayoutBottomEdit.gone()
        binding.ivSearchIcon.visible()
    }

    private fun showBottomEdit() {
        binding.llLayoutBottomEdit.visible()
        binding.ivSearchIcon.gone()
    }


    /**
     * 分享提交
     */
    private fun submitShare() {
        // A chatType of "0" is sent as isSelfChat 1; every other type, including an empty one, is
        // sent as 0.
        val isSelfChat = if (chatType == "0") 1 else 0
        val message = binding.replyInput.text.toString()
        if (selectedList.isEmpty()) {
            ToastHelper.showRemindSmall(resources.getString(R.string.share_limit_message))
            return
        }
        // A comma goes in front of each id, and the first one is dropped afterwards. Ids 5 and 8
        // build ",5,8", which becomes "5,8". The empty check above means there is always a leading
        // comma to drop.
        val buffer = StringBuffer()
        selectedList.forEach { item ->
            buffer.append(",")
            buffer.append(item.toUid)
        }
        var toUid = buffer.removeRange(0, 1).toString()
        ApiClient2.instance.shareToChat(chatType, chatId, toUid, message, chatImage, isSelfChat, seoTitle, seoDesc,
            object : RequestListener<ResultBean<Any>>() {
                override fun onDisposable(d: Disposable) {
                    mDisposable.add(d)
                }

                override fun onFailure(message: String?) {
                    ToastHelper.showRemindSmall(message)
                }

                override fun onSuccess(result: ResultBean<Any>?) {
                    // On success the keyboard is hidden before finish; a result not flagged as
                    // successful shows the server's message and keeps the page open.
                    if (result?.isResult!!) {//关闭当前
                        ToastHelper.showSuccessSmall(resources.getString(R.string.share_succed))
                        DisplayUtils.hideKb(this@ShareActivity)
                        finish()
                    } else {
                        ToastHelper.showRemindSmall(result.msg)
                    }
                }
            })
    }

    /**
     * 加载一些数据
     */
    private fun loadIntentData() {
        (intent.getSerializableExtra(SHARE_BEAN_KEY) as? MutableList<SubscribeInfo>)?.let { subscribeBeanData ->
            if (subscribeBeanData.isNotEmpty()) {//这里初始化第一页的数据
                // A non-empty preloaded list counts as page 1, so page becomes 2 and the first
                // load more asks for the second page.
                shareList.addAll(subscribeBeanData)
                page++
            } else {
                // A present but empty list triggers a network load of the first page instead.
                loadSubscribeList()
            }
        }
        intent.getStringExtra(SHARE_CHAT_ID)?.let { it ->
            chatId = it
        }
        intent.getStringExtra(SHARE_CHAT_TYPE)?.let { it ->
            chatType = it
        }
        intent.getStringExtra(SHARE_CHAT_TITLE)?.let { it ->
            chatTitle = it
        }
        intent.getStringExtra(SHARE_CHAT_IMAGE)?.let { it ->
            chatImage = it
        }
        intent.getStringExtra(SHARE_CHAT_P_SEO_TITLE)?.let { it ->
            seoTitle = it
        }
        intent.getStringExtra(SHARE_CHAT_P_SEO_DESC)?.let { it ->
            seoDesc = it
        }
        val selectBeanData = intent.getSerializableExtra(SHARE_SELECT_KEY) as? MutableList<SubscribeInfo>
        // The initial selection decides whether the bottom edit bar or the search icon is shown
        // first.
        if (selectBeanData.isNullOrEmpty()) {
            showSearchIcon()
        } else {
            showBottomEdit()
            selectedList.addAll(selectBeanData)
        }
    }

    /**
     * 选择和取消
     */
    private fun toggleSelect(position: Int) {
        // Hides the keyboard first so a tap in the list also ends typing in either input.
        DisplayUtils.hideKb(this)
        val isSelected = shareList[position].select
        // Only a new selection is refused when nine are already chosen; deselecting is always
        // allowed.
        if (!isSelected && selectedList.size >= 9) {//超出选择了
            ToastHelper.showRemindSmall(resources.getString(R.string.share_limit))
            return
        }
        shareList[position].select = !isSelected//赋值反向的
        //通知改变
        listAdapter?.notifyItemChanged(position)
        val currentUserId = shareList[position].id
        // Deselection removes by id, not by object, because selectedList may hold entries from the
        // intent rather than the instances in shareList.
        if (shareList[position].select.not()) {//判断未选中,从选中列表中移除
            selectedList.firstOrNull { it.id == currentUserId }?.let {
                selectedList.remove(it)
            }
        } else {
            selectedList.add(shareList[position])
        }
        selectAdapter?.notifyDataSetChanged()
        if (selectedList.isEmpty()) {
            showSearchIcon()
        } else {
            showBottomEdit()
        }
        //设置选中列表滚动到最后一项
        layoutManager?.scrollToPosition(selectedList.size - 1)
    }

    /**
     * 从已选择的列表中移除
     */
    private fun removeSelected(position: Int) {
        //移除选择的数据,同时更新分享列表
        val currentUserId = selectedList[position].id
        // The entry is removed by position in the strip; the matching shareList row is then found
        // by id below.
        selectedList.removeAt(position)
        selectAdapter?.notifyDataSetChanged()
        // Only the empty case changes the bottom area here, since a non-empty list already shows
        // the edit bar.
        if (selectedList.isEmpty()) {
            showSearchIcon()
        }
        //从数据中取消选择
        shareList.firstOrNull { it.id == currentUserId }?.let {
            it.select = false
            listAdapter?.notifyDataSetChanged()
        }
    }

    //设置状态栏和软键盘模式
    private fun setStatusBar(isKeyBoard: Boolean) {
        // The bar is reset and rebuilt on each focus change; isKeyBoard turns on ImmersionBar's
        // keyboard handling together with the mode from getKeyboardMode.
        ImmersionBar.with(this)
            .reset()
            .fitsSystemWindows(true)
            .keyboardEnable(isKeyBoard)
            .keyboardMode(getKeyboardMode())
            .statusBarColor(android.R.color.white)
            .navigationBarColor(android.R.color.white)
            .autoStatusBarDarkModeEnable(true, 0.2f)
            .autoNavigationBarDarkModeEnable(true, 0.2f)
            .init()
    }

    /**
     * 处理获取列表返回的数据
     */
    private fun handleSubscribeData(subscribeBean: SubscribeBean?) {
        subscribeBean?.let {//如果是第一页则全部更新
            // The first page replaces the list, as after a new search; later pages are appended.
            if (page == firstPage) {
                shareList.clear()
            }
            // An empty first page shows the no data view, laid out full size, centred horizontally
            // and raised by a 250 dp bottom margin.
            if (it.data.isNullOrEmpty() && page == firstPage) {
                val lp = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT
                )
                lp.gravity = Gravity.CENTER_HORIZONTAL
                lp.bottomMargin = DisplayUtils.dp2px(this, 250f)
                binding.loadingView.getLoadingResultView().layoutParams = lp
                binding.loadingView.defaultLoadingNoData(resources.getString(R.string.share_list_empty))
            }
            //先查询列表有多少个选择被选择的,保证列表选中与已选择的列表同步
            if (!it.data.isNullOrEmpty()) {
                val addData = it.data!!
                //如果已选择有的,则从里面选中
                if (selectedList.isNotEmpty()) {
                    // Each selected id marks every matching incoming item, so contacts chosen
                    // earlier or passed in the intent appear selected again when their page loads.
                    selectedList.forEach { child ->
                        addData.filter { item ->
                            item.id == child.id
                        }.forEach { filter ->
                            filter.select = true//赋值选中
                        }
                    }
                }
                shareList.addAll(addData)
            }
            // Not being the last page is the only place page moves forward, so a failed or
            // unflagged response repeats the same page on the next load more.
            if (it.isLastPage) {//没有更多数据
                binding.refreshLayout.setNoMoreData(true)
            } else {
                binding.refreshLayout.setNoMoreData(false)
                page++
            }
            // The keyword goes to the adapter along with the full list each time.
            listAdapter?.setData(shareList, keyword)
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    /**
     * Typing alone never starts a request. Non-empty text only shows the clear button and resets
     * page for the next search; clearing the text reloads the unfiltered first page through
     * resetSearch.
     */
    override fun afterTextChanged(s: Editable?) {
        s?.let {
            keyword = binding.searchInput.text.toString()
            if (!TextUtils.isEmpty(keyword)) {
                binding.btnSearchCancel.visible()
                //重置page
                page = firstPage
            } else {
                binding.btnSearchCancel.gone()
                resetSearch()
            }
        }
    }

    /**
     * Returns true for the search and send actions so the editor consumes them; other actions
     * return false and keep their default handling.
     */
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        var ignore = false
        when (actionId) {
            EditorInfo.IME_ACTION_SEARCH -> {
                // Unlike afterTextChanged, the keyword is trimmed here, and a blank query sends no
                // request.
                keyword = binding.searchInput.text.toString().trim()
                if (!TextUtils.isEmpty(keyword)) {
                    page = firstPage
                    loadSubscribeList()
                }
                ignore = true
            }
            EditorInfo.IME_ACTION_SEND -> {
                submitShare()
                ignore = true
            }
            else -> {
            }
        }
        return ignore
    }

    companion object {

        /**
         * The keys are private, so startActivity is the only writer of these extras and
         * loadIntentData is the only reader.
         */
        private const val SHARE_BEAN_KEY = "share_bean_key"
        private const val SHARE_CHAT_ID = "share_chat_id"
        private const val SHARE_CHAT_TYPE = "share_chat_type"
        private const val SHARE_CHAT_TITLE = "share_chat_title"
        private const val SHARE_CHAT_IMAGE = "share_chat_image"
        private const val SHARE_CHAT_P_SEO_TITLE = "share_chat_p_seo_title"
        private const val SHARE_CHAT_P_SEO_DESC = "share_chat_p_seo_desc"
        private const val SHARE_SELECT_KEY = "share_select_key"

        /**
         * 启动
         */
        @JvmOverloads
        fun startActivity(
            context: Context?,
            list: MutableList<SubscribeInfo>?,
            selectList: MutableList<SubscribeInfo>,
            shareId: String,
            shareType: String,
            shareTitle: String,
            shareImage: String? = "",
            seoTitle: String? = "",
            seoDesc: String? = ""
        ) {
            // A null context starts nothing. A null list leaves out the preloaded page extra,
            // while the selected list is always written.
            context?.let {
                val intent = Intent(context, ShareActivity::class.java)
                if (null != list) {
                    intent.putExtra(SHARE_BEAN_KEY, list as Serializable)
                }
                intent.putExtra(SHARE_CHAT_ID, shareId)
                intent.putExtra(SHARE_CHAT_TYPE, shareType)
                intent.putExtra(SHARE_CHAT_TITLE, shareTitle)
                intent.putExtra(SHARE_SELECT_KEY, selectList as Serializable)
                intent.putExtra(SHARE_CHAT_IMAGE, shareImage)
                intent.putExtra(SHARE_CHAT_P_SEO_TITLE, seoTitle)
                intent.putExtra(SHARE_CHAT_P_SEO_DESC, seoDesc)
                it.startActivity(intent)
            }
        }
    }
}
