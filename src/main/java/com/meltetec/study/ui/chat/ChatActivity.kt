/*
 * Shows one two-person conversation backed by chatList, which the adapter renders oldest first,
 * newest last. History comes page by page from ApiClient2.getChatHistory. Messages the user writes
 * are added locally at once, keyed by a millisecond timestamp in mk, and handed to
 * ChatWebSocketService through its bound LocalBinder. The server's echo, delivered as a
 * LiveChatEvent on the main thread, then replaces the local row with the same mk. Images are
 * uploaded first and the returned address is sent in place of the file path. initData loads
 * history before binding the service, and gid can be replaced by the server's value from history
 * or socket messages.
 */
package com.meltetec.study.ui.chat

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorsavan.support.util.DisplayUtils
import com.lorsavan.support.util.ToastHelper
import com.lorsavan.support.widget.TitleBar
import com.luck.picture.lib.PictureSelector
import com.meltetec.study.R
import com.meltetec.study.api.ApiClient2
import com.meltetec.study.api.RequestListener
import com.meltetec.study.base.BaseNewActivity
import com.meltetec.study.entity.ResultBean
import com.meltetec.study.entity.UserInfo
import com.meltetec.study.entity.chat.ChatBean
import com.meltetec.study.entity.chat.ChatMessageEntity
import com.meltetec.study.entity.chat.ChatMessageResultBean
import com.meltetec.study.entity.chat.ChatRecallMsgEntity
import com.meltetec.study.entity.index.FollowResultBean
import com.meltetec.study.entity.msgevent.ChatEvent
import com.meltetec.study.entity.msgevent.LiveChatEvent
import com.meltetec.study.entity.msgevent.PushNewMsgEvent
import com.meltetec.study.entity.msgevent.RefreshRemarkEvent
import com.meltetec.study.entity.user.BlackStatus
import com.meltetec.study.push.PushAnalyzeMessage
import com.meltetec.study.service.ChatWebSocketService
import com.meltetec.study.ui.chat.adapter.ChatAdapter
import com.meltetec.study.util.ImagePreviewHelper
import com.meltetec.study.util.PhotoPicker
import com.meltetec.study.util.clickWithTrigger
import com.meltetec.study.util.gone
import com.meltetec.study.util.visible
import com.meltetec.study.widget.dialog.ChatBrowseDialog
import com.meltetec.study.wxapi.WeChatApiHelper
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import io.reactivex.rxjava3.disposables.Disposable
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.io.File

/**
 * The conversation with one user: the history from the server (older pages by pulling down), text
 * and image messages sent and received over ChatWebSocketService, replies, recalls and the tips the
 * server adds (not followed, blocked, muted). The title's right button opens ChatDetailActivity.
 */
class ChatActivity : BaseNewActivity() {

    /**
     * All lateinit views and the adapter are assigned in initView; using any of them earlier
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var titleBar: TitleBar
    private lateinit var refreshLayout: SmartRefreshLayout
    private lateinit var recyclerView: RecyclerView
    private lateinit var inputEdit: EditText
    private lateinit var quoteLayout: LinearLayout
    private lateinit var quoteText: TextView
    private lateinit var chatAdapter: ChatAdapter

    /**
     * Older pages are prepended and new messages appended, and every change in this class is
     * followed by the matching adapter notify call so row positions stay in step with list
     * indexes.
     */
    private val chatList: MutableList<ChatMessageEntity> = mutableListOf()
    /**
     * Taken from the intent and possibly 0; loadHistory and onSocketMessage overwrite it with any
     * positive gId the server returns, and later socket calls use the current value.
     */
    private var gid = 0
    private var toUid = 0
    /**
     * 0 when no user info is stored, in which case no message counts as the user's own.
     */
    private var myUid = 0
    private var nickname = ""

    /** The smallest message id loaded so far; the next older page is asked for below it. */
    private var maxId = 0
    /**
     * Set by showQuote and cleared by hideQuote; newOwnMessage copies its fields into the next
     * outgoing message.
     */
    private var replyMsg: ChatMessageEntity? = null
    /**
     * Null until onServiceConnected and again after a disconnect or onDestroy, so every use checks
     * it first.
     */
    private var socketBinder: ChatWebSocketService.LocalBinder? = null
    private var pickImageLauncher: ActivityResultLauncher<Intent>? = null

    /**
     * The binder's state decides the next step: already logged in, log in now, or open the socket
     * and let the LiveChatEvent handlers continue.
     */
    private val connection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            // A binder of any other type is ignored and socketBinder stays null.
            val binder = service as? ChatWebSocketService.LocalBinder ?: return
            socketBinder = binder
            // An open socket with a checked token only needs the chat login; otherwise the login
            // follows the token check (LiveChatEvent 9).
            if (binder.socketAlive) {
                if (binder.chatEnterSucceed) {
                    // The chat login already succeeded, so only this gid's window is marked open.
                    binder.setChatWindowStatus(gid, true)
                } else {
                    binder.enterChatLogin()
                }
            } else {
                // The login is not called here; onEvent calls enterChatLogin once the token event
                // arrives.
                binder.connectSocket()
            }
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            socketBinder = null
        }
    }

    override fun getViewRes(): Int = R.layout.activity_chat

    override fun useEventBus() = true

    override fun isKeyboardEnabled() = true

    /**
     * Reads the intent extras first because the callbacks set up below use gid, toUid and myUid.
     */
    override fun initView() {
        super.initView()
        gid = intent.getIntExtra(EXTRA_GID, 0)
        toUid = intent.getIntExtra(EXTRA_TO_UID, 0)
        nickname = intent.getStringExtra(EXTRA_NICKNAME) ?: ""
        myUid = UserInfo.getUserInfo()?.uid ?: 0
        // Registered during initView, before the activity starts, as AndroidX requires. Each
        // picked image becomes its own message, using the compressed path when there is one.
        pickImageLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result?.resultCode == Activity.RESULT_OK) {
                val selectList = PictureSelector.obtainMultipleResult(result.data)
                for (item in selectList ?: emptyList()) {
                    // Items with neither a compressed nor a plain path are skipped.
                    val path = item?.compressPath ?: item?.path ?: continue
                    sendImage(path)
                }
            }
        }

        titleBar = findViewById(R.id.chat_title_bar)
        refreshLayout = findViewById(R.id.chat_refresh_layout)
        recyclerView = findViewById(R.id.chat_recycler_view)
        inputEdit = findViewById(R.id.chat_input_edit)
        quoteLayout = findViewById(R.id.chat_quote_layout)
        quoteText = findViewById(R.id.chat_quote_text)

        titleBar.setTitle(nickname)
        titleBar.setLeftButton { finish() }
        titleBar.setRightButton(R.drawable.gengduo_icon) {
            ChatDetailActivity.startActivity(this, toUid, gid)
        }

        // The three callbacks quote a message, recall it, and put its link text into the input
        // with the cursor at the end.
        chatAdapter = ChatAdapter(this, supportFragmentManager,
            { msg -> showQuote(msg) },
            { msg -> recallMessage(msg) },
            { msg ->
                inputEdit.setText(DisplayUtils.getUrlATagContent(msg.content))
                inputEdit.setSelection(inputEdit.text.length)
            })
        chatAdapter.setPersonUId(toUid, myUid)
        chatAdapter.setChatList(chatList)
        chatAdapter.setChatClickListener(object : ChatAdapter.ChatItemListener {
            override fun onBrowserTxt(content: String) {
                val dialog = ChatBrowseDialog()
                dialog.setBrowserTxt(content)
                dialog.show(supportFragmentManager, "chat_browse")
            }

            override fun onPersonBlackClick(msg: ChatMessageEntity) {
                removeBlack()
            }

            // State 4 means the upload failed, so the file is uploaded again. Any other state
            // resends through the socket, and for an uploaded image content already holds the
            // server address.
            override fun restartClick(msg: ChatMessageEntity) {
                if (msg.state == 4) {
                    uploadImage(msg)
                } else {
                    sendToSocket(msg)
                }
            }

            override fun doFollowClick(msg: ChatMessageEntity) {
                follow()
            }

            override fun imageClick(msg: ChatMessageEntity, position: Int, isQuote: Boolean) {
                // A quoted image is opened from replyContent and the message's own image from
                // content; with no address nothing opens.
                val url = (if (isQuote) msg.replyContent else msg.content) ?: return
                ImagePreviewHelper.showImages(this@ChatActivity, mutableListOf(url), 0)
            }

            override fun onCustomerClick() {
                WeChatApiHelper.wxKefu(this@ChatActivity)
            }
        })
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = chatAdapter

        // Only pull-down is used, and it loads older pages.
        refreshLayout.setEnableLoadMore(false)
        refreshLayout.setOnRefreshListener { loadHistory(false) }

        findViewById<View>(R.id.chat_quote_close).setOnClickListener { hideQuote() }
        findViewById<View>(R.id.chat_image_button).clickWithTrigger {
            PhotoPicker.onPhotoMethod(this, pickImageLauncher, 1)
        }
        findViewById<View>(R.id.chat_send_button).setOnClickListener { sendText() }
    }

    /**
     * History is requested before binding. BIND_AUTO_CREATE starts the service if it is not
     * running, and the binding leads to onServiceConnected.
     */
    override fun initData() {
        super.initData()
        loadHistory(true)
        bindService(Intent(this, ChatWebSocketService::class.java), connection, Context.BIND_AUTO_CREATE)
    }

    /**
     * Marks this gid's window closed while the screen is not in front; onResume reopens it only
     * after the chat login has succeeded.
     */
    override fun onPause() {
        super.onPause()
        socketBinder?.setChatWindowStatus(gid, false)
    }

    override fun onResume() {
        super.onResume()
        socketBinder?.let { if (it.chatEnterSucceed) it.setChatWindowStatus(gid, true) }
    }

    /**
     * The binder is cleared by hand because Android does not call onServiceDisconnected when the
     * client itself unbinds.
     */
    override fun onDestroy() {
        socketBinder = null
        unbindService(connection)
        pickImageLauncher?.unregister()
        super.onDestroy()
    }

    /**
     * The first load shows the newest page and marks the chat read; a pull loads the page before
     * the oldest message shown.
     */
    private fun loadHistory(first: Boolean) {
        // The first load asks from 0 for the newest page; a pull asks below maxId.
        ApiClient2.getChatHistory(gid, toUid, if (first) 0 else maxId, object : RequestListener<ResultBean<ChatBean>>() {
            override fun onDisposable(disposable: Disposable) {
                mDisposable.add(disposable)
            }

            override fun onFailure(errorMsg: String?) {
                refreshLayout.finishRefresh()
                ToastHelper.showText(errorMsg)
            }

            override fun onSuccess(result: ResultBean<ChatBean>?) {
                refreshLayout.finishRefresh()
                val bean = result?.data
                // A failed call, a false isResult or missing data only shows the server message;
                // the list is left as it was.
                if (result == null || !result.isResult || bean == null) {
                    ToastHelper.showText(result?.msg)
                    return
                }
                // Lets a screen opened with gid 0 learn the chat id from the server.
                if (bean.gId > 0) gid = bean.gId
                if (!TextUtils.isEmpty(bean.toRemark)) {
                    titleBar.setTitle(bean.toRemark)
                } else if (!TextUtils.isEmpty(bean.toNickName)) {
                    titleBar.setTitle(bean.toNickName)
                }
                // Item types are set before the rows reach the list, so each row is drawn with the
                // right layout.
                for (msg in bean.chatList) {
                    msg.itemType = itemTypeOf(msg)
                }
                if (first) {
                    chatList.clear()
                    chatList.addAll(bean.chatList)
                    chatAdapter.notifyDataSetChanged()
                    scrollToEnd()
                    // Only the first load clears this chat's notification and posts the read and
                    // new-message events.
                    PushAnalyzeMessage.cancelNotificationChannel(this@ChatActivity, gid)
                    EventBus.getDefault().post(ChatEvent(gid, ChatEvent.CHAT_READ))
                    EventBus.getDefault().post(PushNewMsgEvent(PushNewMsgEvent.NEW_MESSAGE_GET))
                } else {
                    // Existing rows move down. For example, with 20 rows shown and 15 loaded, the
                    // old rows become positions 15 to 34 and only the range 0 to 14 is announced
                    // as inserted.
                    chatList.addAll(0, bean.chatList)
                    chatAdapter.notifyItemRangeInserted(0, bean.chatList.size)
                }
                // A 0 from the server keeps the previous boundary instead of restarting from the
                // newest page.
                if (bean.maxId > 0) maxId = bean.maxId
                // No older page: nothing more to pull.
                refreshLayout.setEnableRefresh(bean.chatList.isNotEmpty() && bean.maxId > 0)
            }
        })
    }

    /** Left rows are the partner's, right rows the user's own (see ChatAdapter's view types). */
    private fun itemTypeOf(msg: ChatMessageEntity): Int {
        // A recall wins over any other type. For example, the user's own image (textType 1) gives
        // 7, a partner message with linkType 2 gives 5, and the user's plain text gives 3.
        if (msg.isRecall == 1) return 9
        val mine = msg.fromUid == myUid
        if (msg.textType == 1) return if (mine) 7 else 1
        return when (msg.linkType) {
            1 -> if (mine) 4 else 2
            2 -> if (mine) 6 else 5
            else -> if (mine) 3 else 0
        }
    }

    /**
     * mk is the local key that onSocketMessage matches against the echo, so two sends in the same
     * millisecond would share it. updateTime is in seconds.
     */
    private fun newOwnMessage(content: String, textType: Int): ChatMessageEntity {
        val user = UserInfo.getUserInfo()
        val msg = ChatMessageEntity()
        msg.mk = System.currentTimeMillis()
        msg.fromUid = myUid
        msg.toUid = toUid
        msg.gId = gid
        msg.content = content
        msg.textType = textType
        msg.headImg = user?.avatar_url
        msg.nickName = user?.nickname
        msg.updateTime = System.currentTimeMillis() / 1000
        replyMsg?.let {
            msg.replyId = it.id
            msg.replyFromUid = it.fromUid
            msg.replyToUid = it.toUid
            msg.replyNickName = it.nickName ?: ""
            msg.replyContent = it.content ?: ""
            msg.replyTextType = it.textType
            msg.replyLinkType = it.linkType
        }
        // The same result itemTypeOf gives for the user's own image or plain text.
        msg.itemType = if (textType == 1) 7 else 3
        return msg
    }

    private fun sendText() {
        // Input that is empty after trimming, such as only spaces, sends nothing and keeps the
        // text.
        val text = inputEdit.text.toString().trim()
        if (TextUtils.isEmpty(text)) {
            return
        }
        val msg = newOwnMessage(text, 0)
        msg.state = 1
        inputEdit.setText("")
        // Must come after newOwnMessage, because hideQuote clears replyMsg and the message would
        // otherwise lose its reply.
        hideQuote()
        chatList.add(msg)
        chatAdapter.notifyItemInserted(chatList.size - 1)
        scrollToEnd()
        sendToSocket(msg)
    }

    private fun sendImage(path: String) {
        // content holds the local file path until uploadImage replaces it with the server address.
        val msg = newOwnMessage(path, 1)
        msg.state = 3
        hideQuote()
        chatList.add(msg)
        chatAdapter.notifyItemInserted(chatList.size - 1)
        scrollToEnd()
        uploadImage(msg)
    }

    /** The image goes to the server first; its address is what the message carries. */
    private fun uploadImage(msg: ChatMessageEntity) {
        // Reset to 3 on a retry as well, so a failed row turns back to uploading.
        msg.state = 3
        notifyMessage(msg)
        // With no path the row stays in state 3 and nothing is uploaded.
        val path = msg.content ?: return
        ApiClient2.uploadImg(File(path), object : RequestListener<ResultBean<Any>>() {
            override fun onDisposable(disposable: Disposable) {
                mDisposable.add(disposable)
            }

            override fun onFailure(errorMsg: String?) {
                msg.state = 4
                notifyMessage(msg)
            }

            override fun onSuccess(result: ResultBean<Any>?) {
                // Anything but a String in data counts as a failed upload and sets state 4.
                val url = result?.data as? String
                if (result == null || !result.isResult || url == null) {
                    msg.state = 4
                    notifyMessage(msg)
                    return
                }
                // After this a later socket failure leaves state 2, so a retry resends the address
                // instead of uploading again.
                msg.content = url
                sendToSocket(msg)
            }
        })
    }

    /**
     * With no binder or no chat login the message is marked 2, a toast is shown and a reconnect is
     * started; the user must retry by hand.
     */
    private fun sendToSocket(msg: ChatMessageEntity) {
        val binder = socketBinder
        if (binder == null || !binder.chatEnterSucceed) {
            msg.state = 2
            notifyMessage(msg)
            ToastHelper.showText(getString(R.string.chat_send_fail))
            binder?.connectSocket()
            return
        }
        // type is reset to 0 because a refused echo stores its resultcode there, and the old tip
        // must go on a resend.
        msg.state = 1
        msg.type = 0
        notifyMessage(msg)
        binder.setChatMessage(
            gid, msg.mk, msg.seoTitle ?: "", msg.seoDesc ?: "", toUid, msg.content ?: "", msg.textType,
            msg.replyId, msg.replyFromUid, msg.replyToUid, msg.replyNickName, msg.replyContent,
            msg.replyTextType, msg.replyLinkType
        )
    }

    /**
     * Only asks the service; the row changes when the recall event reaches onSocketRecall.
     */
    private fun recallMessage(msg: ChatMessageEntity) {
        val binder = socketBinder
        if (binder == null || !binder.chatEnterSucceed) {
            ToastHelper.showText(getString(R.string.chat_send_fail))
            return
        }
        // Uses the server id, so a row whose echo has not replaced it yet cannot be recalled this
        // way.
        binder.chatMessageRecall(msg.id, gid, toUid, myUid)
    }

    private fun showQuote(msg: ChatMessageEntity) {
        replyMsg = msg
        // Images are quoted with a fixed label; text is quoted through getUrlATagContent.
        val content = if (msg.textType == 1) "[图片]" else DisplayUtils.getUrlATagContent(msg.content)
        quoteText.text = getString(R.string.chat_reply_prefix, msg.nickName ?: "", content)
        quoteLayout.visible()
    }

    private fun hideQuote() {
        replyMsg = null
        quoteLayout.gone()
    }

    /**
     * On success the newest page is reloaded from scratch so the rows match the new block state; a
     * failure only shows a toast.
     */
    private fun removeBlack() {
        ApiClient2.setBlackList(toUid, 1, object : RequestListener<ResultBean<BlackStatus?>>() {
            override fun onDisposable(disposable: Disposable) {
                mDisposable.add(disposable)
            }

            override fun onFailure(errorMsg: String?) {
                ToastHelper.showText(errorMsg)
            }

            override fun onSuccess(result: ResultBean<BlackStatus?>?) {
                if (result?.isResult == true) loadHistory(true) else ToastHelper.showText(result?.msg)
            }
        })
    }

    /**
     * Reloads the newest page on success like removeBlack, which also resets the list and scroll
     * position.
     */
    private fun follow() {
        ApiClient2.doSubscribeToFollow(toUid, 1, object : RequestListener<ResultBean<FollowResultBean>>() {
            override fun onDisposable(disposable: Disposable) {
                mDisposable.add(disposable)
            }

            override fun onFailure(errorMsg: String?) {
                ToastHelper.showText(errorMsg)
            }

            override fun onSuccess(result: ResultBean<FollowResultBean>?) {
                if (result?.isResult == true) loadHistory(true) else ToastHelper.showText(result?.msg)
            }
        })
    }

    /**
     * Looks the message up by equality; if the row has already been replaced by the server copy,
     * nothing is redrawn.
     */
    private fun notifyMessage(msg: ChatMessageEntity) {
        val position = chatList.indexOf(msg)
        if (position >= 0) chatAdapter.notifyItemChanged(position, msg)
    }

    /**
     * Does nothing on an empty list, where size minus 1 would be -1.
     */
    private fun scrollToEnd() {
        if (chatList.isNotEmpty()) recyclerView.scrollToPosition(chatList.size - 1)
    }

    /**
     * For example, with partner 5 and user 8, only messages from 5 to 8 or from 8 to 5 are
     * accepted.
     */
    private fun belongsHere(msg: ChatMessageEntity): Boolean =
        (msg.fromUid == toUid && msg.toUid == myUid) || (msg.fromUid == myUid && msg.toUid == toUid)

    /**
     * Runs on the main thread, so it may touch the views and chatList directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: LiveChatEvent) {
        when (event.socketType) {
            LiveChatEvent.SOCKET_TOKEN_SUCCED -> socketBinder?.enterChatLogin()
            LiveChatEvent.SOCKET_CHAT_ENTER_SUCCED -> socketBinder?.setChatWindowStatus(gid, true)
            LiveChatEvent.SOCKET_CHAT_MESSAGE -> onSocketMessage(event.obj as? ChatMessageResultBean)
            LiveChatEvent.SOCKET_CHAT_RECALL -> onSocketRecall(event.obj as? ChatRecallMsgEntity)
        }
    }

    private fun onSocketMessage(result: ChatMessageResultBean?) {
        val msg = result?.message ?: return
        if (!belongsHere(msg)) return
        if (msg.gId > 0) gid = msg.gId
        // Only the user's own messages are matched, and mk 0 never matches, so a message without a
        // local key is added as a new row.
        val local = if (msg.fromUid == myUid) chatList.firstOrNull { it.mk != 0L && it.mk == msg.mk } else null
        if (local != null) {
            val position = chatList.indexOf(local)
            if (result.resultcode != 0) {
                // Refused (blocked, not followed, muted): the row keeps its retry icon and shows
                // the reason's tip.
                local.state = 2
                // Keeps the server's refusal code so the row can show the matching tip;
                // sendToSocket clears it on a retry.
                local.type = result.resultcode
                chatAdapter.notifyItemChanged(position)
                return
            }
            // The server copy replaces the local row, which also brings in the server id that
            // recall needs.
            msg.state = 0
            msg.itemType = itemTypeOf(msg)
            chatList[position] = msg
            chatAdapter.notifyItemChanged(position)
            return
        }
        // A refused message with no local row is not shown.
        if (result.resultcode != 0) return
        msg.state = 0
        msg.itemType = itemTypeOf(msg)
        chatList.add(msg)
        chatAdapter.notifyItemInserted(chatList.size - 1)
        scrollToEnd()
    }

    /**
     * Finds the row by server id, marks it recalled and restamps its time; a recall for a message
     * not loaded here is ignored.
     */
    private fun onSocketRecall(recall: ChatRecallMsgEntity?) {
        recall ?: return
        val position = chatList.indexOfFirst { it.id == recall.id }
        if (position < 0) return
        val msg = chatList[position]
        msg.isRecall = 1
        msg.itemType = 9
        msg.updateTime = System.currentTimeMillis() / 1000
        // Only the partner's rows take the nickname sent with the recall.
        if (!TextUtils.isEmpty(recall.nickName) && msg.fromUid != myUid) msg.nickName = recall.nickName
        chatAdapter.notifyItemChanged(position)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: RefreshRemarkEvent) {
        if (event.toUid != toUid) return
        titleBar.setTitle(if (TextUtils.isEmpty(event.remark)) event.nickName else event.remark)
    }

    companion object {
        /**
         * Keys shared by launchActivity and initView; both must use the same names.
         */
        private const val EXTRA_GID = "chat_gid"
        private const val EXTRA_TO_UID = "chat_to_uid"
        private const val EXTRA_NICKNAME = "chat_nickname"

        /** Callers write ChatActivity.launcher.launchActivity(...) as well as ChatActivity.launchActivity(...). */
        val launcher: Companion
            get() = this

        /**
         * gid 0 means the chat is not known yet: the server finds or makes it for the two users.
         * From a push the screen starts in a new task.
         */
        @JvmOverloads
        @JvmStatic
        fun launchActivity(context: Context, gid: Int, toUid: Int, nickname: String?, fromPush: Boolean = false) {
            // A context that is not an Activity must add FLAG_ACTIVITY_NEW_TASK to start an
            // activity, so the flag is set for it as well as for pushes. A null nickname is stored
            // as an empty string.
            val intent = Intent(context, ChatActivity::class.java).apply {
                putExtra(EXTRA_GID, gid)
                putExtra(EXTRA_TO_UID, toUid)
                putExtra(EXTRA_NICKNAME, nickname ?: "")
                if (fromPush || context !is Activity) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }
}
