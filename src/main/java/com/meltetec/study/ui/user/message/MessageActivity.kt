/*
 * Fills one list of typed rows from the message-centre reply, in a fixed order: the system message
 * kinds, then the first page of chats, then a title row and the users to follow when there are
 * any. The list is handed to MessageAdapter once and then changed in place. A full reload rebuilds
 * it, load-more slips chats in after the last chat row, a follow flips one user's flag, and a
 * ChatEvent edits one chat; each change ends with an adapter notify call. chatPage counts the chat
 * pages shown, and every request hands its Disposable to mDisposable.
 */
package com.meltetec.study.ui.user.message

import android.content.Context
import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorsavan.support.util.ToastHelper
import com.lorsavan.support.widget.TitleBar
import com.meltetec.study.R
import com.meltetec.study.adapter.MessageAdapter
import com.meltetec.study.api.ApiClient2
import com.meltetec.study.api.RequestListener
import com.meltetec.study.base.BaseNewActivity
import com.meltetec.study.entity.ResultBean
import com.meltetec.study.entity.chat.MessageCenterBean
import com.meltetec.study.entity.chat.MessageItemBean
import com.meltetec.study.entity.chat.MsgChat
import com.meltetec.study.entity.chat.MsgChatData
import com.meltetec.study.entity.chat.MsgRecommendBean
import com.meltetec.study.entity.index.FollowResultBean
import com.meltetec.study.entity.msgevent.ChatEvent
import com.meltetec.study.entity.msgevent.PushNewMsgEvent
import com.meltetec.study.widget.popupwindow.MsgPopupMenu
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import io.reactivex.rxjava3.disposables.Disposable
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The message centre: the system message kinds, the chats (more by pulling up) and users to follow,
 * as MessageAdapter rows. The menu reads everything, opens the message settings or group sending.
 * What is read here reaches the main screen's unread count through PushNewMsgEvent.
 */
class MessageActivity : BaseNewActivity() {

    private lateinit var titleBar: TitleBar
    private lateinit var refreshLayout: SmartRefreshLayout
    private lateinit var adapter: MessageAdapter
    /**
     * Row order matters to loadMoreChats and follow, which find rows by position and type; only
     * loadMessageCentre rebuilds it.
     */
    private val items: MutableList<MessageItemBean> = mutableListOf()
    /**
     * loadMessageCentre sets it back to 1, and loadMoreChats asks for chatPage + 1, counting up
     * only when that page has chats: after two such pulls it is 3 and the next request asks for
     * page 4.
     */
    private var chatPage = 1

    override fun getViewRes(): Int = R.layout.activity_message

    override fun useEventBus() = true

    override fun initView() {
        super.initView()
        titleBar = findViewById(R.id.message_title_bar)
        refreshLayout = findViewById(R.id.message_refresh_layout)
        titleBar.setTitle(getString(R.string.message_center_title))
        titleBar.setLeftButton { finish() }
        // A new menu is built on each tap, and the read-all entry is the only one given a listener
        // here.
        titleBar.setRightButton(R.drawable.gengduo_icon) { view ->
            val menu = MsgPopupMenu(this)
            menu.setReadClickListener(object : MsgPopupMenu.ReadClickListener {
                override fun readClick() {
                    menu.dismiss()
                    readAll()
                }
            })
            menu.showAsDropDown(view)
        }
        adapter = MessageAdapter(items, this)
        adapter.setMessageListener(object : MessageAdapter.OnMessageClickListener {
            // Only rows that still had unread messages post the event, so tapping a read row
            // leaves the main screen's count alone.
            override fun onMessageClick(unReadNum: Int) {
                if (unReadNum > 0) {
                    EventBus.getDefault().post(PushNewMsgEvent(PushNewMsgEvent.NEW_MESSAGE_GET))
                }
            }
        })
        adapter.setFollowListener(object : MessageAdapter.OnFollowListener {
            override fun onFollow(uid: Int, position: Int, subscribe: Int) {
                follow(uid, position)
            }
        })
        val recyclerView = findViewById<RecyclerView>(R.id.message_recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
        // A pull down rebuilds every row; a pull up fetches only the next chat page.
        refreshLayout.setOnRefreshListener { loadMessageCentre() }
        refreshLayout.setOnLoadMoreListener { loadMoreChats() }
    }

    override fun initData() {
        super.initData()
        loadMessageCentre()
    }

    override fun onRestart() {
        super.onRestart()
        // Back from a chat or a message page: the counts and last messages have changed.
        loadMessageCentre()
    }

    private fun loadMessageCentre() {
        ApiClient2.getMsgCenterList(object : RequestListener<ResultBean<Any>>() {
            override fun onDisposable(disposable: Disposable) {
                mDisposable.add(disposable)
            }

            override fun onFailure(errorMsg: String?) {
                refreshLayout.finishRefresh()
                ToastHelper.showText(errorMsg)
            }

            override fun onSuccess(result: ResultBean<Any>?) {
                refreshLayout.finishRefresh()
                // bean is null when there is no result, when the server flags failure or when
                // getData gives nothing; the rows then stay as they were.
                val bean = if (result?.isResult == true) result.getData(MessageCenterBean::class.java) else null
                if (bean == null) {
                    ToastHelper.showText(result?.msg)
                    return
                }
                // Rebuilt from scratch, so chats that a load-more added earlier go too, and
                // chatPage must restart below.
                items.clear()
                bean.msgData?.forEach { items.add(MessageItemBean(MessageItemBean.MESSAGE_DATA_TYPE, it)) }
                bean.chatData?.chatList?.forEach { items.add(MessageItemBean(MessageItemBean.CHAT_DATA_TYPE, it)) }
                val recommend: List<MsgRecommendBean>? = bean.recommend
                if (!recommend.isNullOrEmpty()) {
                    items.add(MessageItemBean(MessageItemBean.RECOMMEND_TITLE_TYPE, null))
                    recommend.forEach { items.add(MessageItemBean(MessageItemBean.RECOMMEND_TYPE, it)) }
                }
                chatPage = 1
                adapter.setNewData(items)
            }
        })
    }

    private fun loadMoreChats() {
        ApiClient2.getChatList(chatPage + 1, object : RequestListener<ResultBean<Any>>() {
            override fun onDisposable(disposable: Disposable) {
                mDisposable.add(disposable)
            }

            override fun onFailure(errorMsg: String?) {
                refreshLayout.finishLoadMore()
                ToastHelper.showText(errorMsg)
            }

            override fun onSuccess(result: ResultBean<Any>?) {
                // A failed reply counts the same as an empty page: loading ends with no more data
                // and chatPage stays.
                val chats = if (result?.isResult == true) result.getData(MsgChatData::class.java)?.chatList else null
                if (chats.isNullOrEmpty()) {
                    refreshLayout.finishLoadMoreWithNoMoreData()
                    return
                }
                refreshLayout.finishLoadMore()
                chatPage++
                // New chats go after the last chat row, before the users to follow.
                var at = items.indexOfLast { it.type == MessageItemBean.CHAT_DATA_TYPE } + 1
                // With no chat row yet, -1 + 1 gives 0, so the chats go after the message rows,
                // which loadMessageCentre puts first. Example: 3 message rows and 5 chats make the
                // last chat index 7, so at = 8; with 3 message rows and no chats, at = 3, ahead of
                // the recommend title.
                if (at == 0) at = items.count { it.type == MessageItemBean.MESSAGE_DATA_TYPE }
                items.addAll(at, chats.map { MessageItemBean(MessageItemBean.CHAT_DATA_TYPE, it) })
                // Only the inserted range is announced, so RecyclerView binds just the new rows.
                adapter.notifyItemRangeInserted(at, chats.size)
            }
        })
    }

    private fun readAll() {
        ApiClient2.aKeyRead(object : RequestListener<ResultBean<Any>>() {
            override fun onDisposable(disposable: Disposable) {
                mDisposable.add(disposable)
            }

            override fun onFailure(errorMsg: String?) {
                ToastHelper.showText(errorMsg)
            }

            override fun onSuccess(result: ResultBean<Any>?) {
                if (result?.isResult != true) {
                    ToastHelper.showText(result?.msg)
                    return
                }
                // The event lets the main screen refresh its unread count; the reload then shows
                // the cleared counts here.
                EventBus.getDefault().post(PushNewMsgEvent(PushNewMsgEvent.NEW_MESSAGE_GET))
                loadMessageCentre()
            }
        })
    }

    private fun follow(uid: Int, position: Int) {
        ApiClient2.doSubscribeToFollow(uid, 1, object : RequestListener<ResultBean<FollowResultBean>>() {
            override fun onDisposable(disposable: Disposable) {
                mDisposable.add(disposable)
            }

            override fun onFailure(errorMsg: String?) {
                ToastHelper.showText(errorMsg)
            }

            override fun onSuccess(result: ResultBean<FollowResultBean>?) {
                if (result?.isResult != true) {
                    ToastHelper.showText(result?.msg)
                    return
                }
                // The reply can come after a refresh has rebuilt the list, so the row is checked
                // again: it must still exist, hold a MsgRecommendBean and carry the same uid, or
                // nothing changes.
                val bean = items.getOrNull(position)?.bean as? MsgRecommendBean ?: return
                if (bean.uid == uid) {
                    bean.isSubscribe = 1
                    adapter.notifyItemChanged(position)
                }
            }
        })
    }

    private fun chatRow(gid: Int): Int =
        items.indexOfFirst { it.type == MessageItemBean.CHAT_DATA_TYPE && (it.bean as? MsgChat)?.gid == gid }

    /** A chat muted or read elsewhere (chat settings, the chat screen) changes its row here. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ChatEvent) {
        // chatRow gives -1 when no chat row has that gid, and getOrNull(-1) is null, so events for
        // chats that aren't shown end here.
        val position = chatRow(event.gId)
        val chat = items.getOrNull(position)?.bean as? MsgChat ?: return
        // Other event types return before the notify, so the row is not redrawn.
        when (event.mType) {
            ChatEvent.CHAT_DISTURB -> chat.disturb = event.disturbStatus
            ChatEvent.CHAT_READ -> chat.unReadNum = 0
            else -> return
        }
        adapter.notifyItemChanged(position)
    }

    companion object {
        @JvmStatic
        fun launchActivity(context: Context) {
            val intent = Intent(context, MessageActivity::class.java)
            // Starting an activity from a context that is not an Activity needs
            // FLAG_ACTIVITY_NEW_TASK.
            if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
