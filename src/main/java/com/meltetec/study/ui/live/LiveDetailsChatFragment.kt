/*
 * Runs the chat panel of a live room. It loads paged history through ApiClient2.getReplyListCall
 * into messageList, which MessageListAdapter renders in a RecyclerView, and it appends real-time
 * socket events that arrive as LiveChatEvent on the main thread. There are two list modes: mode 1
 * starts at the newest messages and pages older ones in by pull-to-refresh, while mode 2 starts at
 * the oldest and pages newer ones in by load-more. fromId, page and hasMoreHistory carry the
 * paging state from one request to the next. Sending goes through LiveDetailsActivity after
 * handleSendClick and a three-second throttle allow it, and join notices are batched by a Handler
 * runnable.
 */
package com.meltetec.study.ui.live

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.text.Html
import android.text.TextUtils
import android.text.method.ScrollingMovementMethod
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.lorsavan.support.img.gilde.GlideImageLoader
import com.lorsavan.support.util.DisplayUtils
import com.lorsavan.support.util.TextFormatter
import com.lorsavan.support.util.ToastHelper
import com.scwang.smart.refresh.header.ClassicsHeader
import com.meltetec.study.R
import com.meltetec.study.adapter.MessageListAdapter
import com.meltetec.study.api.ApiClient2
import com.meltetec.study.api.RequestListener
import com.meltetec.study.base.BaseNewFragment
import com.meltetec.study.entity.ResultBean
import com.meltetec.study.entity.UserInfo
import com.meltetec.study.entity.live.LiveDetailsBean
import com.meltetec.study.entity.live.LiveForbidBean
import com.meltetec.study.entity.live.LiveHistoryIMMessage
import com.meltetec.study.entity.live.LiveHistoryMessageBean
import com.meltetec.study.entity.live.LiveIMMessageBean
import com.meltetec.study.entity.live.LiveIMMessageResultBean
import com.meltetec.study.entity.live.LiveLoginBean
import com.meltetec.study.entity.msgevent.LiveChatEvent
import com.meltetec.study.ui.chat.ChatReportListActivity
import com.meltetec.study.util.ToastManager
import com.meltetec.study.view.GiftRootLayout
import com.meltetec.study.view.LiveSVGALayout
import com.meltetec.study.widget.UniformSpaceItemDecoration
import com.meltetec.study.widget.dialog.BottomCancelDialog
import com.meltetec.study.widget.dialog.LiveGiftDialog
import com.meltetec.study.widget.dialog.LiveRecomProductsDialog
import com.meltetec.study.widget.dialog.LiveRoomMoreDialog
import com.meltetec.study.widget.dialog.MaoDouRechargeBottom
import com.meltetec.study.widget.popupwindow.LiveQuickReplyWindow
import com.meltetec.study.widget.popupwindow.ReplyPopupWindow
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.lorsavan.support.util.DensityUtils
import io.reactivex.rxjava3.disposables.Disposable
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Built through getInstance so the room details and the chat permission arrive in arguments, which
 * initViews reads. The clickable views route their taps to onClick.
 */
class LiveDetailsChatFragment : BaseNewFragment() ,  View.OnClickListener{

    private lateinit var mView: View
    /**
     * Room data from arguments, supplying liveId, reply status, sort order, gift list, quick
     * replies, notice and products URL. Mute events overwrite its replyStatus with 4 (muted) or 3
     * (unmuted).
     */
    private var details: LiveDetailsBean? = null
    /**
     * Taken from details.liveDetails.id and sent with every history request and every chat
     * message.
     */
    private var liveId: Int = 0
    private var recyclerView: RecyclerView? = null
    private var messageAdapter: MessageListAdapter? = null
    /**
     * Counts loaded pages in the current mode. A value of 1 marks the first load, which decides
     * whether to jump to the bottom (mode 1) or add the head placeholder (mode 2). reloadLatest
     * and reloadFromTop reset it to 1.
     */
    private var page = 1 //页码
    /**
     * Cursor returned by each history response and passed back on the next request. 0 starts from
     * the end that listMode selects.
     */
    private var fromId = 0 //历史消息分页参数
    private var loggedIn = false //是否已登录
    /**
     * Set by showConnectFailed and cleared only by the connection-success event. While it is true,
     * a tap on the input or the send button goes to the reconnect branch of handleSendClick.
     */
    private var connectFailed = false //连接失败 或者 断开
    private var replyForbidden = false //禁言
    private var liveEnded = false //直播已结束
    /**
     * False when details.replyStatus is 1 at start. In that case handleSendClick consumes every
     * tap silently and the gift button is hidden.
     */
    private var replyAllowed = true
    private var hasPermission = true
    /**
     * Epoch milliseconds of the last accepted send. sendMessage refuses anything within 3000 ms of
     * it.
     */
    private var lastSendTime: Long = 0
    /**
     * 1 means newest-first: history is prepended and older pages come by pull-to-refresh. 2 means
     * oldest-first: history is appended and newer pages come by load-more. The mode comes from
     * details.replySort and is switched by reloadLatest and reloadFromTop.
     */
    private var listMode = 1
    private var replyWindow: ReplyPopupWindow? = null //编辑回复
    private var selectedMessage: LiveIMMessageBean? = null //选中要回复的信息
    private var quoteLayout: RelativeLayout? = null
    private var quoteText: TextView? = null
    private var clearQuoteBtn: ImageView? = null
    private lateinit var replySubmitBtn: TextView
    private lateinit var replayEdit: TextView
    private var moreBtn: ImageView? = null
    /**
     * Set to true by the quick-reply path and to false by the popup editor path, each right before
     * sendMessage. sendMessage skips the quote while it is true.
     */
    private var quickReplying = false //是否快捷回复
    private lateinit var manager: LinearLayoutManager
    private lateinit var announLayout: LinearLayout
    private lateinit var announMessageTv: TextView
    private lateinit var announCloseIv: ImageView
    private lateinit var messageSwipeLayout: SmartRefreshLayout
    private lateinit var newMessageTv: FrameLayout
    private lateinit var mToTopBtn: FrameLayout
    private lateinit var mToNewPositionBtn: FrameLayout
    private var hasMoreHistory = false //是否还有更多历史记录
    /**
     * Sum of dy since the list was last idle. Its sign picks which jump button shows, and it is
     * then reset to 0.
     */
    private var scrollDistance = 0
    private var userInfo : UserInfo ? = null
    private var giftEffectsOn = true

    /*礼物*/
    private var giftBtn: ImageView? = null
    private var productBtn:ImageView?=null
    private var giftLayout: GiftRootLayout? =null
    private var svgaLayout: LiveSVGALayout? =null
    /**
     * Used for messages from other users. If the list cannot scroll further down (it is at the
     * bottom), it jumps to the last item and hides the new-message hint. Otherwise it keeps the
     * position and shows the hint in place of the jump-to-newest button.
     */
    private fun scrollToBottomOrShowHint(){
        if (!recyclerView?.canScrollVertically(1)!!) {
            newMessageTv.visibility= View.GONE
            messageAdapter?.let { manager.scrollToPositionWithOffset(it.itemCount - 1, Int.MIN_VALUE) }
        } else {
            newMessageTv.visibility= View.VISIBLE
            mToNewPositionBtn.visibility = View.GONE
        }
    }

    /**
     * Called after a downward scroll. It hides jump-to-top and shows jump-to-newest, unless the
     * new-message hint is already visible.
     */
    private  fun hideTopShowNewPosition(){
        mToTopBtn.visibility=View.GONE
        if (newMessageTv.visibility != View.VISIBLE) {
            mToNewPositionBtn.visibility= View.VISIBLE
        }
    }

    private fun showTopHideNewPosition(){
        mToTopBtn.visibility=View.VISIBLE
        mToNewPositionBtn.visibility= View.GONE
    }

    private fun showRecomProducts(){
        // productsUrl is passed through as it is, including null.
        LiveRecomProductsDialog.getInstance(details?.productsUrl).show(childFragmentManager,"recomProduct")
    }

    @SuppressLint("SetTextI18n")
    private fun showQuote() {
        if (selectedMessage != null) {
            quoteLayout?.visibility=View.VISIBLE
            quoteText?.text = selectedMessage?.nickname + ": " + selectedMessage?.text
        } else {
            quoteLayout?.visibility=View.GONE
        }
    }

    private fun sendMessage(text:String) {
        // The throttle is checked before the socket, so a refused send leaves lastSendTime
        // unchanged. Example: with a last send at t=10000 ms, a send at 12500 ms gives a
        // difference of 2500 < 3000 and is refused, while a send at 13000 ms passes.
        if (System.currentTimeMillis() - lastSendTime < 3000) {
            ToastManager.showChatToast("发送太频繁")
            return
        }
        if (!(activity as LiveDetailsActivity)?.getSocketAlive()!!) {
            ToastHelper.showText("聊天室已断开,请检查网络设置!")
            return
        }
        // Recorded only after both checks pass.
        lastSendTime = System.currentTimeMillis()
        var messageId = 0
        var quoteText = ""
        // A quote is attached only when a message is selected and the send is not a quick reply.
        // Its id becomes messageId, where 0 means no quote. The id is asserted non-null here.
        if (selectedMessage != null && !quickReplying) {
            messageId = selectedMessage!!.id!!
            quoteText =
                    selectedMessage!!.nickname.toString() + ": " + selectedMessage!!.text
        }

        ToastManager.showChatToast("发送成功")

        (activity as LiveDetailsActivity)?.sendChatMessage(liveId, text, messageId, quoteText)
        // Every send clears the quote, quick or not, so a selection is attached to at most one
        // message.
        clearQuote()
    }

    /**
     * The bar starts hidden and hasNotice starts false. Only non-empty notice content, rendered as
     * HTML, makes the bar visible and sets hasNotice, which is later passed to LiveRoomMoreDialog.
     */
    private fun initAnnouncement() {
        announLayout = mView.findViewById(R.id.live_des_announ_layout)
        announMessageTv = mView.findViewById(R.id.live_message_announ_tv)
        announCloseIv = mView.findViewById(R.id.announ_close_iv)
        announCloseIv.setOnClickListener(this)
        // Lets a long notice scroll inside its TextView.
        announMessageTv.movementMethod = ScrollingMovementMethod.getInstance()
        announLayout.visibility=View.GONE
        hasNotice = false
        details?.let { d->
            val notice = d.notice
            val content = notice?.content
            if (!TextFormatter.isEmpty(content)) {
                announLayout.visibility=View.VISIBLE
                announMessageTv.text = Html.fromHtml(content)
                hasNotice = true
            }
        }
    }

    /**
     * Both gestures call loadMessages. Which end gets fetched depends on listMode and fromId, not
     * on the gesture. Whether each gesture is available is controlled by setEnableRefresh and
     * setEnableLoadMore elsewhere.
     */
    private fun initRefreshLayout() {
        val header = ClassicsHeader(context)
        //将下拉刷新组件中的文字大小改为12dp
        val refreshFooter = ClassicsFooter(context)
        refreshFooter.setTextSizeTitle(DensityUtils.px2sp(context,DensityUtils.dip2px(context, 12f)))
        messageSwipeLayout.setHeaderHeight(80F)
        messageSwipeLayout.setRefreshHeader(header)
        messageSwipeLayout.setRefreshFooter(refreshFooter)
        messageSwipeLayout.setEnablePureScrollMode(false)
        messageSwipeLayout.setDisableContentWhenRefresh(false)
        messageSwipeLayout.setDisableContentWhenLoading(false)
        messageSwipeLayout.setEnableNestedScroll(false)
        //下拉刷新监听
        messageSwipeLayout.setOnRefreshListener { refreshLayout: RefreshLayout ->
           onRefresh(refreshLayout)
        }
        //上拉加载监听
        messageSwipeLayout.setOnLoadMoreListener { refreshLayout: RefreshLayout ->
         onLoadMore(refreshLayout)
        }
    }

    private fun onRefresh(it: RefreshLayout){
        loadMessages()
    }

    private fun onLoadMore(it: RefreshLayout){
        loadMessages()
    }

    /**
     * The input background and the send button colour show whether all three conditions allow
     * replying. Only a missing permission also replaces the input text, so this must run after any
     * code that sets that text; updateReplyStatus calls it last for that reason.
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    private fun updateReplyButton() {
        //发送按钮显示
        if (replyAllowed && !replyForbidden && hasPermission) {
            replayEdit.background = context?.getDrawable(R.drawable.shape_mask4)
            context?.resources?.getColor(R.color.white)?.let { replySubmitBtn.setTextColor(it) }
        } else {
            replayEdit.background = context?.getDrawable(R.drawable.shape_mask3)
            context?.resources?.getColor(R.color.textColor_7)?.let { replySubmitBtn.setTextColor(it) }
        }
        //输入框显示内容
        if (!hasPermission) {
            replayEdit.text = "您暂无权限发表评论"
        }
    }

    private fun showQuickReply(view: View) {
        // Does nothing until details is known. The window is placed at the send button's on-screen
        // position, shifted 20 dp to the left.
        details ?:return
        val location = IntArray(2)
        replySubmitBtn.getLocationOnScreen(location)
        LiveQuickReplyWindow(context, details?.quickReplyArray) { s ->
            // 快捷回复不关联引用消息
            quickReplying = true
            sendMessage(s.toString())
        }.showLocation(
            view,
            0,
            location[0] - DensityUtils.dip2px(
                context,
                20f
            ),
            location[1]
        )
    }

    /**
     * Offers one action, which opens ChatReportListActivity with the author's uid and the message
     * text.
     */
    private fun showReportDialog(bean : LiveIMMessageBean){
        activity?.let {
            val bottomDialog = BottomCancelDialog()
            bottomDialog.setTitleText("${bean.nickname}: ${bean.text}")
            bottomDialog.setConfirmBtn1("举报"){
                ChatReportListActivity.startActivity(bottomDialog.requireContext(),bean.uid,bean.text,22)
            }
            bottomDialog.show(it.supportFragmentManager,"live_detail")
        }
    }

    /**
     * Puts a coloured reconnect span into the input and sets connectFailed. The next tap on the
     * input or the send button then asks the activity to reconnect instead of opening an editor.
     */
    private fun showConnectFailed() {
        replayEdit.text = TextFormatter.endColorSpannable(
            "连接失败,",
            "重新连接",
            ContextCompat.getColor(
                requireContext(),
                R.color.textColor_2
            )
        )
        connectFailed = true
    }

    /**
     * Switches to mode 1 and restarts paging from the newest end. It clears the list, resets
     * fromId, page and scroll tracking, then requests the first page. Callers enable refresh and
     * disable load-more before calling, to match mode 1's paging direction.
     */
    private fun reloadLatest(show: Boolean) {
        messageList.clear()
        messageAdapter?.notifyDataSetChanged()
        listMode = 1
        fromId = 0
        page = 1
        scrollDistance = 0
        mToNewPositionBtn.visibility = View.GONE
        loadMessages()
        if (show) {
            ToastManager.showChatToast("已回到最新位置")
        }
    }

    private fun updateOnlineCount(i: Int) {
        (activity as LiveDetailsActivity)?.updateOnlineNum(i)
    }

    /** 添加消息列表头部占位元素  */
    private fun addHeadPlaceholder() {
        // A type-3 item at index 0 marks the start of history. Nothing older can be pulled after
        // that, so refresh is turned off. Inserting at index 0 shifts every item by one, so
        // callers must notify the adapter of the insertion.
        val bean = LiveIMMessageBean()
        bean.messageType = 3
        messageList.add(0, bean)
        messageSwipeLayout.setEnableRefresh(false)
    }

    /**
     * Adds up dy during a gesture and decides button visibility only once scrolling stops.
     * Example: a fling that moves up 300 px leaves scrollDistance at -300, so jump-to-top shows.
     * If the list then rests at the bottom, both jump buttons are hidden again.
     */
    private fun addScrollListener(){
        recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                scrollDistance += dy
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (scrollDistance < 0) {
                        showTopHideNewPosition()
                    } else if (scrollDistance > 0) {
                        hideTopShowNewPosition()
                    }
                    scrollDistance = 0
                    // At the bottom edge: in mode 2 with newer pages still unloaded,
                    // jump-to-newest stays offered unless the new-message hint is visible. When
                    // nothing newer is left, the hint is hidden.
                    if (!recyclerView.canScrollVertically(1)) {
                        mToTopBtn.visibility = View.GONE
                        mToNewPositionBtn.visibility = View.GONE
                        if (listMode == 2 && hasMoreHistory) {
                            if (newMessageTv.visibility != View.VISIBLE) {
                                mToNewPositionBtn.visibility = View.VISIBLE
                            }
                        }
                        if (listMode == 2 && !hasMoreHistory) {
                            newMessageTv.visibility = View.GONE
                        }
                        if (listMode == 1) {
                            newMessageTv.visibility =View.GONE
                        }
                    } else if (!recyclerView.canScrollVertically(-1)) {
                        mToTopBtn.visibility = View.GONE
                        if (listMode == 1 && hasMoreHistory) {
                            mToTopBtn.visibility= View.VISIBLE
                        }
                    }
                }
            }
        })
    }

    /**
     * Keeps the type-4 footer tip to one append for the fragment's lifetime. Reloads that clear
     * messageList do not reset it.
     */
    private var tipSent = false
    private fun addFooterTip() {
        // Skipped when the live has ended. When a user is logged in, the tip is marked as self and
        // carries their nickname.
        if(!liveEnded){
            if(!tipSent){
                tipSent = true
                val bean = LiveIMMessageBean()
                bean.messageType = 4
                if(userInfo!=null) {
                    bean.self=1
                    bean.nickname = userInfo?.nickname
                }
                messageList.add(bean)
            }
        }
    }

    private fun clearQuote() {
        quoteLayout?.visibility = View.GONE
        selectedMessage = null
    }

    /**
     * Copies the shared fields of each history record into a new LiveIMMessageBean, keeping the
     * order. A null list yields an empty list. Fields that are not copied, such as messageType and
     * self, keep the bean's defaults.
     */
    private fun convertHistory(list: List<LiveHistoryIMMessage>?):List<LiveIMMessageBean>{
        val messages = ArrayList<LiveIMMessageBean>()
        list?.let {
            for (message in list) {
                val bean = LiveIMMessageBean()
                bean.id = message.id
                bean.text = message.text
                bean.uid = message.uid
                bean.avaurl = message.avaurl
                bean.nickname = message.nickname
                bean.ptxt = message.ptxt
                bean.giftId = message.giftId
                bean.type = message.type
                messages.add(bean)
            }
        }
        return messages
    }

    /**
     * Sum of the inc values from join events since the last batch, shown as joinNum.
     */
    private var joinCount = 0
    private val joinNames: MutableList<String> = ArrayList()
    private val messageList: MutableList<LiveIMMessageBean> = ArrayList()
    /**
     * Every batching post goes through this handler, so removeCallbacksAndMessages(null) on it
     * stops the batching loop.
     */
    private val handler = Handler()

    /**
     * Turns queued join events into one type-2 item, then reposts itself every 60 s. It keeps
     * reposting even when nothing is queued, until cancelBatch or onDestroyView removes it. Only
     * the two most recent names are kept: for joinNames [a, b, c] the loop takes c then b, stops
     * at size 2, and reverse gives [b, c]. joinNum still counts every join.
     */
    private val batchRunnable: Runnable = object : Runnable {
        override fun run() {
            if (joinNames.size != 0) {
                batchScheduled = true
                val list: MutableList<String> = ArrayList()
                var i = joinNames.size - 1
                while (i >= 0) {
                    list.add(joinNames[i--])
                    if (list.size >= 2) {
                        break
                    }
                }
                list.reverse()
                val bean = LiveIMMessageBean()
                bean.mJoinArray = list
                bean.self = 0
                bean.joinNum = joinCount
                bean.messageType = 2
                messageList.add(bean)
                messageAdapter?.notifyDataSetChanged()
                scrollToBottom()
                joinCount = 0
                joinNames.clear()
            }
            handler.postDelayed(this, 60000)
        }
    }

    /**
     * Resets the input to the normal hint and clears replyForbidden, then applies
     * details.replyStatus. Status 1 shows the ended text only when the live has ended, and status
     * 4 sets the muted text and replyForbidden. Any other value keeps the hint. updateReplyButton
     * runs last and may still replace the text when permission is missing.
     */
    private fun updateReplyStatus() {
        replayEdit.text = context?.resources?.getText(R.string.c_reply_hint)
        replyForbidden = false
        when (details?.replyStatus) {
            1 -> if (liveEnded) {
                replayEdit.text = context?.resources?.getText(R.string.mc_reply_edit_ended)
            }
            4 -> {
                replayEdit.text = "管理员已设置禁言"
                replyForbidden = true
            }
        }
        updateReplyButton()
    }
    /**
     * True while batchRunnable is posted. The join handler posts it only when this is false, so
     * two 60 s loops never run at once.
     */
    private var batchScheduled: Boolean = false

    private fun loadMessages() {
       // Sends one request per call with liveId, fromId and listMode, and stores the response
       // cursor back into fromId. Its disposables go into mDisposable, which onDestroyView clears.
       ApiClient2.getReplyListCall(liveId, fromId, listMode,
           object : RequestListener<ResultBean<Any>>() {
               override fun onDisposable(d: Disposable) {
                   mDisposable.add(d)
               }

               override fun onSuccess(bean: ResultBean<Any>?) {
                   messageSwipeLayout.finishRefresh()
                   messageSwipeLayout.finishLoadMore()
                   // Reset before parsing. Only a response with more == 1 sets it again.
                   hasMoreHistory = false
                   if (bean?.isResult!!) {
                       val messageBean = bean.getData(LiveHistoryMessageBean::class.java)
                       if (messageBean != null && messageBean.list.size > 0) {
                           // Mode 1 prepends the older page at index 0 and notifies a range
                           // insert, so the items already shown stay in place. Example: 20 rows
                           // with more == 0 give insertLength 21 once the placeholder is added,
                           // and the item at index 21, formerly the first, is refreshed as well.
                           if (listMode == 1) {
                               messageList.addAll(0, convertHistory(messageBean.list))
                               addFooterTip()
                               var insertLength = messageBean.list.size
                               if (messageBean.more == 0) {
                                   addHeadPlaceholder()
                                   insertLength += 1
                               }
                               messageAdapter?.apply {
                                   notifyItemRangeInserted(
                                       0,
                                       insertLength
                                   )
                                   //刷新插入内容之后的第一条
                                   if (messageList.size > insertLength) {
                                       messageAdapter!!.notifyItemChanged(insertLength)
                                   }
                               }
                               // Only the first page jumps to the bottom; later pages keep the
                               // reader's position.
                               if (page == 1) {
                                   messageAdapter?.let {manager.scrollToPositionWithOffset(it.itemCount - 1, Int.MIN_VALUE) }
                               }
                           } else {
                               // Mode 2 appends at the end. The first page also gets the
                               // placeholder at the top, because it begins at the oldest message.
                               messageList.addAll(convertHistory(messageBean.list))
                               addFooterTip()
                               if (page == 1) {
                                   addHeadPlaceholder()
                               }
                               messageAdapter?.notifyDataSetChanged()
                           }
                           fromId = messageBean.fromId
                           if (messageBean.more == 1) {
                               page++
                               hasMoreHistory = true
                           }
                       } else if (messageList.size > 0) {
                           if (listMode == 1) {
                               addHeadPlaceholder()
                               messageAdapter?.notifyItemRangeInserted(0, 1)
                           }
                       }
                   } 
                   // When the first load yields nothing at all, including a negative result, the
                   // list shows only the placeholder and the footer tip.
                   if (page == 1 && messageList.size==0) {
                       addHeadPlaceholder()
                       addFooterTip()
                       messageAdapter?.notifyDataSetChanged()
                       messageSwipeLayout.setEnableRefresh(false)
                   }
                   // With no more pages, the gesture that pages in this mode's direction is turned
                   // off.
                   if (!hasMoreHistory) {
                       if (listMode == 1) {
                           messageSwipeLayout.setEnableRefresh(false)
                       }
                       if (listMode == 2) {
                           messageSwipeLayout.setEnableLoadMore(false)
                       }
                   }
               }

               // A failure is handled like the last page: paging stops in the current direction,
               // and an empty first load still gets its placeholder and tip.
               override fun onFailure(msg: String?) {
                   messageSwipeLayout.finishRefresh()
                   messageSwipeLayout.finishLoadMore()
                   hasMoreHistory = false
                   if (page == 1 && messageList.size==0) {
                       addHeadPlaceholder()
                       addFooterTip()
                       messageAdapter?.notifyDataSetChanged()
                       messageSwipeLayout.setEnableRefresh(false)
                   }
                   if (!hasMoreHistory) {
                       if (listMode == 1) {
                           messageSwipeLayout.setEnableRefresh(false)
                       }
                       if (listMode == 2) {
                           messageSwipeLayout.setEnableLoadMore(false)
                       }
                   }
               }
           })
    }

    /**
     * The dialog receives the room gift list, or an empty list, together with connectFailed. Its
     * recharge callback opens the recharge sheet with the amount it reports.
     */
    private fun showGiftDialog() {
        if (!UserInfo.isLogin(activity)) {
            return
        }
        val dialog: LiveGiftDialog = LiveGiftDialog.getInstance(liveId,details?.giftList ?: mutableListOf(), connectFailed)
        val bundle = dialog.arguments
        dialog.show(childFragmentManager, "giftDialog")
        dialog.setGiftClickListener(object : LiveGiftDialog.GiftClickListener {
            override fun onRechargeClick(m : Double) {
                showRecharge(m)
            }

        })
    }


    private fun onClearQuoteClick(view: View){
        clearQuote()
    }

    /**
     * A tap selects a non-gift message for quoting. The user's own messages are refused and
     * deselected. The quote bar then shows the selection, which the next send attaches.
     */
    private fun onItemClick(view: View){
        if (view?.tag is LiveIMMessageBean) {
            if ((view?.tag as LiveIMMessageBean).type == "gift") return
            selectedMessage = view?.tag as LiveIMMessageBean
            if (selectedMessage ==null || selectedMessage!!.type == "gift") return
            if (userInfo!=null) {
                if (selectedMessage?.uid == userInfo?.uid) {
                    ToastManager.showChatToast("不能回复自己哦")
                    selectedMessage = null
                    return
                }
            }

            showQuote()
        }
    }

    /**
     * Always consumes the long press. It replaces selectedMessage, refuses the user's own messages
     * with a toast, and otherwise opens the report dialog.
     */
    private fun onItemLongClick(view: View):Boolean{
        if (view?.tag is LiveIMMessageBean) {
            selectedMessage = view?.tag as LiveIMMessageBean
            if (selectedMessage == null) {
                return true
            }
            if (userInfo!=null){
                if (selectedMessage?.uid == userInfo?.uid) {
                    ToastManager.showChatToast("不能举报自己哦")
                    return true
                }
            }
            showReportDialog(selectedMessage!!)
        }
        return true
    }

    /**
     * In mode 2 with newer pages unloaded, live messages are not appended to the list either. In
     * that state this drops the queued joins, stops the batching loop and returns true, so the
     * caller skips queuing. In every other state it changes nothing and returns false.
     */
    private fun cancelBatch():Boolean{
        if (listMode == 2 && hasMoreHistory) {
            joinNames.clear() //清空 集合
            handler.removeCallbacksAndMessages(null)
            joinCount = 0
            batchScheduled = false
            return true
        }
        return false
    }

    /**
     * Used after a join batch. It jumps to the end only when the list is already at the bottom.
     * Otherwise it hides jump-to-newest and keeps the position, without showing the new-message
     * hint.
     */
    private fun scrollToBottom(){
        if (!recyclerView?.canScrollVertically(1)!!) {
            newMessageTv.visibility = View.GONE
            messageAdapter?.let { manager.scrollToPositionWithOffset(it.itemCount - 1, Int.MIN_VALUE) }
        } else {
            mToNewPositionBtn.visibility = View.GONE
        }
    }

    /**
     * Returns true when a blocking state consumes the tap and the caller must stop. The order is a
     * failed-connection retry first, then the socket, the reply switch, login, permission and
     * mute. While connectFailed is set, the first tap shows the connecting text and asks for a
     * reconnect. A tap while that text is still showing falls through to the socket check.
     */
    private fun handleSendClick():Boolean{
        val string = context?.resources?.getString(R.string.live_chat_connecting)
        if (connectFailed) {
            if (replayEdit.text != string) {
                replayEdit.text = string
                (activity as LiveDetailsActivity).connectSocket()
                return true
            }
        }
        if ((activity as LiveDetailsActivity).isSocketConnect==false) {
            showConnectFailed()
            return true
        }
        if (!replyAllowed) {
            return true
        }
       // loggedIn is taken in initViews and refreshed here while it is still false. If the user is
       // still logged out, isLogin prompts for login and the tap is consumed.
       if (!loggedIn){
           userInfo = UserInfo.getUserInfo()
           loggedIn = userInfo != null
           if (!loggedIn) {
               UserInfo.isLogin(activity)
               return true
           }
           // After a fresh login, the reply text and the button are recomputed for that user.
           updateReplyStatus()
       }
      if (!hasPermission) {
           return true
       }
        if (replyForbidden) {
            return true
        }
        return false
    }


    /**
     * Mirror of reloadLatest for mode 2: it restarts paging from the oldest end. The caller turns
     * load-more on and refresh off before calling.
     */
    private fun reloadFromTop() {
        messageList.clear()
        messageAdapter?.notifyDataSetChanged()
        listMode = 2
        fromId = 0
        page = 1
        scrollDistance = 0
        mToTopBtn!!.visibility=View.GONE
        loadMessages()
        ToastManager.showChatToast("已到达顶部")
    }

    /**
     * The amount goes straight into the sheet. The more dialog passes 0.0.
     */
    private fun showRecharge(m:Double){
        val dialog = MaoDouRechargeBottom()
        dialog.rechargeMoney=m
        dialog.show(childFragmentManager, "maoDouRecharge")
    }

    private var hasNotice = false

    /**
     * Receives hasNotice and the current effects state. The bulletin action flips the announcement
     * bar on each call, and effect changes go through specialEffectsOpen with the toast enabled.
     */
    private fun showMoreDialog(){
        val dialog: LiveRoomMoreDialog = LiveRoomMoreDialog.getInstance(hasNotice,giftEffectsOn)
       dialog.show(childFragmentManager, "moreDialog")
        dialog.setMoreClickListener(object : LiveRoomMoreDialog.MoreActionListener{
            override fun onMaoDouClick() {
                if(UserInfo.isLogin(activity)) {
                    showRecharge(0.0)
                }
            }

            override fun onBulletinClick() {
                if (announLayout.visibility==View.VISIBLE){
                    announLayout.visibility= View.GONE
                    ToastHelper.showText("已屏蔽直播公告")
                }else{
                    announLayout.visibility= View.VISIBLE
                    ToastHelper.showText("已显示直播公告")
                }
            }

            override fun onSpecialEffectsClick(giftEffectsOn: Boolean) {
                specialEffectsOpen(giftEffectsOn,true)
            }

            // Only shows a toast. No request is made here.
            override fun onReportClick() {
                ToastHelper.showText("举报成功,等待管理员处理")
            }
        })
    }

    override fun getViewRes(): Int {
        return R.layout.fragment_live_chat
    }

    /**
     * The order matters. The adapter needs details.giftList, and updateReplyStatus,
     * initAnnouncement and loadMessages all read the details and listMode set before them.
     */
    override fun initViews(view: View?) {
        if (view != null) {
            // When view is null, mView must already be set, or the lateinit access below throws.
            mView =view
        }
        recyclerView = mView.findViewById(R.id.recycler_view)
        messageSwipeLayout = mView.findViewById(R.id.message_swipe_layout)
        replySubmitBtn = mView.findViewById(R.id.reply_submit)
        replayEdit = mView.findViewById(R.id.replay_edit)
        newMessageTv = mView.findViewById(R.id.live_new_message_tv)
        quoteLayout = mView.findViewById(R.id.quoteLayout)
        quoteText = mView.findViewById(R.id.quoteText)
        clearQuoteBtn = mView.findViewById(R.id.quoteClear)
        mToTopBtn = mView.findViewById(R.id.chat_one_key_to_top_tv)
        mToNewPositionBtn = mView.findViewById(R.id.chat_new_position_tv)
        moreBtn = mView.findViewById(R.id.more_icon)
        giftBtn = mView.findViewById(R.id.giftBtn)
        productBtn =mView.findViewById(R.id.productBtn)
        giftLayout = mView.findViewById(R.id.gift_layout)
        svgaLayout = mView.findViewById(R.id.svgaImg)
        GlideImageLoader.getInstance().loadGif(mView.context,R.mipmap.ic_live_gift,giftBtn!!)
        GlideImageLoader.getInstance().loadGif(mView.context,R.mipmap.ic_live_product,productBtn!!)
        clearQuoteBtn?.setOnClickListener { onClearQuoteClick(it) }
        replySubmitBtn.setOnClickListener(this)
        replayEdit.setOnClickListener(this)
        newMessageTv.setOnClickListener(this)
        mToTopBtn.setOnClickListener(this)
        mToNewPositionBtn.setOnClickListener(this)
        moreBtn?.setOnClickListener(this)
        giftBtn?.setOnClickListener(this)
        productBtn?.setOnClickListener(this)
        //刷新加载组件
        initRefreshLayout()
        //用户信息
         userInfo = UserInfo.getUserInfo()
        //获取控件参数
        val args = arguments
        if (args != null) {
            //直播详情
            details = args.getSerializable(LIVE_MESSAGE) as LiveDetailsBean?
            //聊天权限 true有权限
            hasPermission = args.getBoolean(LIVE_AUTHORITY)
            //直播返回Id
            liveId = details?.liveDetails?.id!!
            //直播状态 4直播结束 5已关闭
            if (details?.liveStatus == 4 || details?.liveStatus == 5) {
                liveEnded = true
            }
            if (details?.replyStatus == 1) {
                replyAllowed = false
                giftBtn?.visibility=View.GONE
            }
            // replySort 1 selects newest-first loading. Any other value, including null, selects
            // oldest-first.
            listMode = if (details?.replySort == 1) 1 else 2
        }
        if (listMode == 1) { //历史消息 顺序
            messageSwipeLayout.setEnableLoadMore(false)
        } else {
            messageSwipeLayout.setEnableLoadMore(true)
        }
        // The adapter holds messageList itself, so every add or clear on the list must be followed
        // by a notify call. giftList is asserted non-null.
        messageAdapter  = context?.let { MessageListAdapter(it, messageList,details?.giftList!!)  }
        manager = LinearLayoutManager(context)
        val itemAnimator = recyclerView?.itemAnimator as SimpleItemAnimator
        // Turns off change animations, so notifyItemChanged on the row after an inserted page
        // redraws it without a cross-fade.
        itemAnimator.supportsChangeAnimations =false
        recyclerView?.let {
            val spanSpace = DisplayUtils.dp2px(context, 10f)
            it.addItemDecoration(
                UniformSpaceItemDecoration(
                    spanSpace
                )
            )
            it.layoutManager = manager
            it.isFocusableInTouchMode = false
            it.adapter = messageAdapter
        }
        messageAdapter?.setOnItemClickListener { view -> onItemClick(view!!) }

        messageAdapter?.setOnLongItemClickListener { view -> onItemLongClick(view!!) }

        // A logged-out viewer of a room that has not ended sees a login prompt. Ended rooms and
        // logged-in users get the status-based text.
        if (liveEnded || userInfo!=null) {
            updateReplyStatus()
        } else {
            replayEdit.text =
                    TextFormatter.startColorSpannable("登录", "后即可发表")
        }
        loggedIn = userInfo != null

        if (!TextUtils.isEmpty(details?.productsUrl)){
            productBtn?.visibility=View.VISIBLE
        }else{
            productBtn?.visibility=View.GONE
        }
       addScrollListener()
       initAnnouncement()
       loadMessages()
    }

    /**
     * Starts the gift layout and gives it the room's gift list once the activity exists.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        giftLayout?.onResume()
        giftLayout?.setGiftList(details?.giftList)
    }

    /**
     * The send button opens quick replies and the input opens the editor popup, each only after
     * handleSendClick lets the tap through. The popup is created once and reused. Each opening
     * passes the current selection and hides the inline quote bar, which onDismiss restores.
     */
    override fun onClick(view: View?) {
        //快捷回复
        if (view?.id == R.id.reply_submit) {
            if (handleSendClick()) return
            showQuickReply(view)
            //回复
        } else if (view?.id == R.id.replay_edit) {
            if (handleSendClick()) return
            if (replyWindow == null) {
                replyWindow = ReplyPopupWindow(context, object : ReplyPopupWindow.ReplyCallback {
                    override fun onSendMessage(s: String?) {
                        quickReplying = false
                        sendMessage(s.toString())
                    }

                    override fun clearReply() {
                        clearQuote()
                    }

                    override fun onDismiss() {
                        showQuote()
                    }
                })
            }
            replyWindow?.setReplyMessage(selectedMessage)
            quoteLayout?.visibility=View.GONE
            replyWindow?.showAtLocation(mView, Gravity.BOTTOM, 0, 0)
            //关闭消息公告
        }else if (view?.id ==R.id.announ_close_iv){
            announLayout.visibility=View.GONE
        } else if (view?.id == R.id.live_new_message_tv) {
            //返回最新消息的按钮
            newMessageTv.visibility=View.GONE
            mToTopBtn.visibility=View.GONE
            //加载最新消息
            if (listMode == 2 && hasMoreHistory) {
                messageSwipeLayout.setEnableLoadMore(false)
                messageSwipeLayout.setEnableRefresh(true)
                reloadLatest(false)
            } else { //确实没更多了
                messageAdapter?.let {manager.scrollToPositionWithOffset(it.itemCount - 1, Int.MIN_VALUE) }
            }
        } else if (view?.id == R.id.chat_one_key_to_top_tv) {
            messageSwipeLayout.setEnableLoadMore(true)
            messageSwipeLayout.setEnableRefresh(false)
            //加载顶部消息
            reloadFromTop()
        } else if (view?.id == R.id.chat_new_position_tv) {
            messageSwipeLayout.setEnableLoadMore(false)
            messageSwipeLayout.setEnableRefresh(true)
            //加载最新消息
            reloadLatest(true)
        } else if (view?.id == R.id.more_icon) { //更多按钮
            showMoreDialog()
        } else if (view?.id == R.id.giftBtn) { //礼物
            if(UserInfo.isLogin(activity)) {
                showGiftDialog()
            }
        } else if (view?.id==R.id.productBtn){//推荐商品
            showRecomProducts()
        }
    }

    /**
     * Stops the join batching loop and cancels the history requests held in mDisposable.
     * batchScheduled is reset so that a new view can start the loop again.
     */
    override fun onDestroyView() {
        giftLayout?.onDestroy()
        giftLayout=null
        handler.removeCallbacksAndMessages(null)
        batchScheduled = false
        mDisposable.clear()
        super.onDestroyView()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Throws(InterruptedException::class)
    fun onLiveChatEvent(event: LiveChatEvent) {
        when (event.socketType) {
            //1 文本  2 禁言通知  4 进直播间的消息 5连接失败 6 连接成功 8 消息发送中 18 已断开
            1 -> {
                val imMessageResultBean: LiveIMMessageResultBean? = event.obj as? LiveIMMessageResultBean
                if (imMessageResultBean !=null) {
                    val imMessageBean = imMessageResultBean.message
                    // 判断有没有错误信息.有则取错误提示. 否则正常显示. 包括自己的
                    if (imMessageResultBean.resultcode > 0 && !TextUtils.isEmpty(imMessageResultBean.msg)) {
                        ToastManager.showChatToast( imMessageResultBean.msg)
                    } else {
                        if (imMessageBean !=null) { //无错误提示.显示消息
                            // Gift animations play whenever effects are on, even when the message
                            // is not added to the list.
                            if (imMessageBean.type == "gift" && giftEffectsOn) {
                                giftLayout?.put(imMessageBean)
                                svgaLayout?.putGift(imMessageBean)
                            }
                            // In mode 2 with newer pages unloaded, live messages are not appended
                            // because the list end is not the newest point. They appear once the
                            // latest messages are reloaded.
                            if (!(listMode == 2 && hasMoreHistory)) {
                                messageList.add(imMessageBean)
                                messageAdapter?.notifyDataSetChanged()
                            }
                            // The user's own messages cause a scroll only when the list is already
                            // at the bottom, with no hint otherwise. Messages from others go
                            // through scrollToBottomOrShowHint.
                            if (imMessageBean.self==1) {
                                //如果列表位于底部,滚动到最新消息
                                if (!recyclerView?.canScrollVertically(1)!!) {
                                    newMessageTv.visibility=View.GONE
                                    messageAdapter?.let {manager.scrollToPositionWithOffset(it.itemCount - 1, Int.MIN_VALUE) }
                                }
                            } else {
                                scrollToBottomOrShowHint()
                            }
                        }
                    }
                }
            }
            // Mute changes also update details.replyStatus, so a later updateReplyStatus keeps the
            // same state.
            2 ->{
                val forBidBean = event.obj as? LiveForbidBean
                if (forBidBean!=null){
                    if (forBidBean.forbid==1){
                        replayEdit.text="管理员已设置禁言"
                        details?.replyStatus=4
                        replyForbidden = true
                    }else{
                        replayEdit.text=context?.resources?.getText(R.string.c_reply_hint)
                        details?.replyStatus=3
                        replyForbidden = false
                    }
                }
                updateReplyButton()
            }
            // A self-join adds 1 online and is not listed. Other joins add inc to the online count
            // and, unless cancelBatch drops them, to the batch. Example: inc 1 with names [x],
            // then inc 3 with [y, z], gives joinCount 4 and joinNames [x, y, z]. The first join
            // after idle posts batchRunnable at once, and later joins wait for its 60 s repost.
            4 ->{
                val join  = event.obj as?  LiveLoginBean
                if (join!=null) {
                    if (join.isSelf() == 1) {
                        updateOnlineCount(1)
                    } else {
                        updateOnlineCount(join.inc)
                        if( cancelBatch()){
                            return
                        }
                        joinCount += join.inc
                        if (join.join !=null) joinNames.addAll(join.join!!)
                    }

                }
                if (!batchScheduled) {
                    batchScheduled = true
                    handler.post(batchRunnable)
                }

            }
            5, 18 -> {
                showConnectFailed()
            }
            // The connection is back: clearing connectFailed returns taps to the normal checks.
            6 -> {
                connectFailed = false
                if(loggedIn) {
                    updateReplyStatus()
                }else{
                    replayEdit.text = TextFormatter.startColorSpannable("登录", "后即可发表")
                }
            }
            8 -> {
                replayEdit.text = context?.resources?.getString(R.string.live_chat_connecting)
            }
        }
    }

    /**
     * b turns gift effects on or off, and f only controls whether a toast is shown. Turning
     * effects off hides both layouts, calls onPause and onClear on giftLayout and pauses the SVGA
     * layout. New gift events are not passed to them while giftEffectsOn is false.
     */
    fun specialEffectsOpen(b:Boolean,f:Boolean){
        giftEffectsOn = b
        if (b){
            if(f){
                ToastHelper.showText( "已开启礼物特效")
            }
            giftLayout?.visibility = View.VISIBLE
            svgaLayout?.visibility = View.VISIBLE
            giftLayout?.onResume()
            svgaLayout?.resumeGift()
        }else{
            if (f) {
                ToastHelper.showText( "已屏蔽礼物特效")
            }

            giftLayout?.visibility = View.GONE
            svgaLayout?.visibility = View.GONE
            giftLayout?.onPause()
            giftLayout?.onClear()
            svgaLayout?.pauseGift()
        }
    }

    override fun useEventBus(): Boolean {
       return true
    }

    companion object {
        /**
         * Argument keys shared by getInstance and initViews.
         */
        private const val LIVE_MESSAGE = "LIVE_MESSAGE_KEY"
        private const val LIVE_AUTHORITY = "LIVE_AUTHORITY"

        /**
         * 创建直播聊天室fragment
         *
         * @param bean 直播详情
         * @param authority 聊天权限
         * @return 聊天室fragment
         */
        fun getInstance(bean: LiveDetailsBean, authority: Boolean): LiveDetailsChatFragment {
            val fragment = LiveDetailsChatFragment()
            val bundle = Bundle()
            bundle.putSerializable(LIVE_MESSAGE, bean)
            bundle.putBoolean(LIVE_AUTHORITY, authority)
            fragment.arguments = bundle
            return fragment
        }
    }
}
