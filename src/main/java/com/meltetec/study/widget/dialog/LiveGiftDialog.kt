/*
 * Shows a live room's gift list as a four-column grid in a bottom sheet, lets the user pick a gift
 * and send it, and keeps a balance label up to date. getInstance packs the room id, gift list and
 * socket state into arguments; onActivityCreated unpacks them into fields and calls initViews,
 * which registers on EventBus (undone in onDestroyView) and wires the adapter's clicks. A tap on a
 * cell's give button checks the remaining free count and the balance, then either passes the
 * shortfall to the host's GiftClickListener or calls sendGift. sendGift is refused while
 * socketClosed is set by LiveChatEvent; on success it stores the server's balance and lowers a
 * limited gift's remaining count.
 */
package com.meltetec.study.widget.dialog

import android.app.Dialog
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorsavan.support.img.gilde.GlideImageLoader
import com.lorsavan.support.util.ToastHelper
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.gson.annotations.SerializedName
import com.meltetec.study.R
import com.meltetec.study.api.ApiClient2
import com.meltetec.study.api.RequestListener
import com.meltetec.study.binding.ListScreenBinding2
import com.meltetec.study.entity.ResultBean
import com.meltetec.study.entity.UserInfo
import com.meltetec.study.entity.live.LiveGiftBean
import com.meltetec.study.entity.msgevent.LiveChatEvent
import com.meltetec.study.entity.msgevent.PayEvent
import com.meltetec.study.util.DrawableFactory
import com.meltetec.study.util.MoneyFormatter
import com.meltetec.study.util.ToastManager
import com.meltetec.study.widget.GridSpacingDecoration
import com.lorsavan.support.util.DensityUtils
import io.reactivex.rxjava3.disposables.Disposable
import java.io.Serializable
import java.text.NumberFormat
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import androidx.recyclerview.widget.GridLayoutManager

class LiveGiftDialog : BottomSheetDialogFragment() {
    /**
     * Room id read from arguments and sent with every gift request.
     */
    private var liveId = 0
    /**
     * Adapter click positions index into this list, so it must stay in the order the grid shows.
     */
    private val giftList = mutableListOf<LiveGiftBean>()

    //礼物适配器
    private val giftAdapter: GiftGridAdapter = GiftGridAdapter()

    //选中位置
    private var selectedPosition = -1

    //用户数据
    private var userInfo: UserInfo? = null

    //Socket是否断开
    private var socketClosed = false
    /**
     * Host callback for recharge; every use is null-checked, so recharge taps do nothing until it
     * is set.
     */
    private var giftListener: GiftClickListener? = null
    private lateinit var binding: ListScreenBinding2

    @Override
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The !! throws when the fragment has no arguments, so instances must come from
        // getInstance.
        liveId = arguments?.getInt(KEY_LIVE_ID, 0)!!
        socketClosed = arguments?.getBoolean(KEY_SOCKET_IS_CLOSED, false)!!
        val gifts: MutableList<LiveGiftBean>? =
            arguments?.getSerializable(KEY_LIVE_GIFT_LIST) as? MutableList<LiveGiftBean>
        // Throws if the gift list key is missing or holds something other than a list.
        giftList.addAll(gifts!!)
        // initViews uses binding, which onCreateView has already inflated by the time this
        // callback runs.
        initViews()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Without a context a plain dialog from the superclass is used instead of a bottom sheet.
        if (context != null) {
            return BottomSheetDialog(requireContext())
        }
        return super.onCreateDialog(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        binding = ListScreenBinding2.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        // Pairs with the register call in initViews.
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    private fun initViews() {
        userInfo = UserInfo.getUserInfo()
        EventBus.getDefault().register(this)
        binding.actionText.background = DrawableFactory.giftRechargeDrawable(context)
        bindClickListeners()
        val spacingPx: Int = DensityUtils.dip2px(context, 10f)
        binding.recyclerView.layoutManager = GridLayoutManager(context, 4)
        binding.recyclerView.addItemDecoration(GridSpacingDecoration(4, spacingPx, false))
        binding.recyclerView.adapter = giftAdapter
        giftAdapter.setNewData(giftList)
        // Tapping the selected cell again clears the selection: with 2 selected, tapping 2 gives
        // -1 and tapping 3 gives 3. A full refresh is needed so the previously selected cell also
        // loses its highlight.
        giftAdapter.setOnItemClickListener { _, _, position ->
            selectedPosition = if (selectedPosition == position) {
                -1
            } else {
                position
            }
            giftAdapter.notifyDataSetChanged()
        }
        // Fires for give_text, the only child view registered in convert.
        giftAdapter.setOnItemChildClickListener { _, _, position ->
            val gift: LiveGiftBean = giftList[position]
            // Limited gifts (maxNum > 0) with no uses left are ignored; unlimited gifts skip this
            // check.
            if (if (gift.getMaxNum() > 0) gift.getLastNum() <= 0 else false) {
                return@setOnItemChildClickListener
            }
            // Throws if no user info was stored.
            val userMaodou: Double = userInfo!!.getMaodou()
            if (gift.getMaodou() > userMaodou) {
                // Shortfall is price minus balance: a 100 gift with a balance of 30 passes 70 to
                // the listener.
                val money: Double = MoneyFormatter.subtract(gift.getMaodou().toString(), userMaodou.toString())
                if (giftListener != null) {
                    giftListener!!.onRechargeClick(money)
                }
                return@setOnItemChildClickListener
            }
            sendGift(gift.getId())
        }
        // Shows the starting balance before any gift is sent.
        refreshBalance()
    }

    private fun bindClickListeners() {
        binding.iconImage.setOnClickListener { dismiss() }
        binding.actionText.setOnClickListener {
            if (giftListener != null) {
                // The header button passes 0.0 instead of a computed shortfall.
                giftListener!!.onRechargeClick(0.0)
            }
        }
    }

    private fun sendGift(giftId: Int) {
        // Checked before any request is made; the toast says the chat room is disconnected and
        // reconnecting.
        if (socketClosed) {
            //聊天室已断开,正在连接中
            ToastManager.showChatToast("聊天室已断开,正在连接中")
            return
        }
        ApiClient2.liveSendGift(liveId, giftId, object : RequestListener<ResultBean<Any?>?>() {
            override fun onDisposable(disposable: Disposable) {}

            override fun onFailure(msg: String?) {
                //赠送失败,网络异常
                ToastHelper.showText("赠送失败,网络异常")
            }

            override fun onSuccess(baseEntity: ResultBean<Any?>?) {
                // A null response body throws here.
                if (baseEntity!!.isResult()) {
                    val sendResult = baseEntity.getData(GiftSendResult::class.java)
                    if (sendResult != null) {
                        if (userInfo != null) {
                            // The server's balance replaces the local one, is saved, and then
                            // redisplayed.
                            userInfo!!.setMaodou(sendResult.leftMaoDou)
                        }
                        UserInfo.saveUserInfo(userInfo)
                        refreshBalance()
                        // Matched by the id the server returns, not the tapped position; if no
                        // gift matches, counts are left unchanged.
                        val item = giftList.firstOrNull { it.getId() == sendResult.giftId }
                        if (item == null) {
                            return
                        }
                        // Only limited gifts use up a count, so a lastNum of 3 becomes 2 and the
                        // cell then reads 免费 (2次).
                        if (item.getMaxNum() > 0) {
                            item.setLastNum(item.getLastNum() - 1)
                        }
                        giftAdapter.notifyDataSetChanged()
                    }
                } else {
                    // Shows the server's message when one is given, otherwise a generic
                    // send-failed text.
                    if (!TextUtils.isEmpty(baseEntity.getMsg())) {
                        ToastHelper.showText(baseEntity.getMsg())
                    } else {
                        //赠送失败,网络异常
                        ToastHelper.showText("赠送失败,网络异常")
                    }
                }
            }
        })
    }

    private fun refreshBalance() {
        // Formatted with the default locale's NumberFormat; blank when there is no user.
        binding.subtitleText.text = if (userInfo != null) NumberFormat.getInstance().format(userInfo!!.getMaodou()).toString() else ""
    }

    @Override
    override fun onStart() {
        super.onStart()
        val window = dialog?.window
        // Removes the dimming so the content behind the sheet stays fully visible.
        window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        val dialog: Dialog? = dialog
        if (dialog is BottomSheetDialog) {
            val bottomSheetDialog = dialog as BottomSheetDialog?
            val delegate = bottomSheetDialog!!.delegate
            if (delegate != null) {
                // The sheet's container is made transparent so only the inflated layout's own
                // background is drawn.
                val layout = delegate.findViewById<FrameLayout>(R.id.design_bottom_sheet)
                if (layout != null) {
                    // Throws if the fragment has lost its context.
                    layout.setBackgroundColor(context?.resources?.getColor(R.color.transparent)!!)
                }
            }
        }
    }

    fun setGiftClickListener(clickListener: GiftClickListener) {
        giftListener = clickListener
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: PayEvent?) {
        if (null == event) {
            return
        }
        // Only PayEvents with this type constant reload the stored user and balance; all others
        // are ignored.
        if (event.getType() == 1052673) {
            userInfo = UserInfo.getUserInfo()
            refreshBalance()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLiveChatEvent(event: LiveChatEvent?) {
        // Type 5 blocks sending and type 6 allows it again; any other type, or a null event,
        // leaves the flag as it is.
        when (event?.socketType) {
            5 -> {
                socketClosed = true
            }
            6 -> {
                socketClosed = false
            }
        }
    }

    inner class GiftGridAdapter :
        BaseQuickAdapter<LiveGiftBean, BaseViewHolder>(R.layout.item_live_gift_list) {
        override fun convert(helper: BaseViewHolder, item: LiveGiftBean?) {
            // The selected cell shows the give button in place of the name; other cells show the
            // name and hide the button.
            if (selectedPosition == helper.adapterPosition) {
                helper.itemView.background = (DrawableFactory.giftSelectDrawable(context))
                helper.setGone(R.id.give_text, true)
                helper.setGone(R.id.name_text, false)
            } else {
                helper.itemView.setBackgroundResource(0)
                helper.setGone(R.id.give_text, false)
                helper.setGone(R.id.name_text, true)
            }
            val bottomText = helper.getView<TextView>(R.id.give_text)
            bottomText.background = DrawableFactory.giftGiveBottomDrawable(context)
            GlideImageLoader.getInstance().loadImage(context, item?.getBig(), helper.getView<View>(R.id.gift_iv) as ImageView)
            helper.setText(R.id.name_text, if (!TextUtils.isEmpty(item?.getName())) item?.getName() else "")
            // A null item throws here, although the lines above tolerate null.
            val num: Int = item!!.getMaxNum()
            if (num > 0) {
                // An exhausted limited gift gets a disabled-style give button, and when selected
                // its background replaces the selection drawable set above, so this must run after
                // that step.
                if (item.getLastNum() <= 0) {
                    helper.setText(R.id.num_text, "次数用完")
                    val give: TextView = helper.getView<TextView>(R.id.give_text)
                    give.background =
                        DrawableFactory.giftGiveBottomForbidDrawable(context)
                    if (selectedPosition == helper.adapterPosition) {
                        helper.itemView.background =
                            (DrawableFactory.giftNoPutDrawable(context))
                    }
                } else {
                    helper.setText(R.id.num_text, "免费 (" + item.getLastNum() + "次)")
                }
            } else {
                // Unlimited gifts show their price with locale grouping.
                val maodou: String = NumberFormat.getInstance().format(item.getMaodou()).toString()
                helper.setText(R.id.num_text, "${maodou}茅豆")
            }
            // Registers give_text so the child-click handler in initViews receives taps.
            helper.addOnClickListener(R.id.give_text)
        }
    }

    /**
     * Gson maps the send response's data into these fields, and onSuccess reads the balance and
     * gift id from them.
     */
    class GiftSendResult {
        @SerializedName("left_maodou")
        var leftMaoDou = 0.0

        @SerializedName("gift_id")
        var giftId = 0
    }

    /*使用接口*/
    interface GiftClickListener {
        fun onRechargeClick(money: Double)
    }

    companion object {
        //是否关闭socket
        private const val KEY_SOCKET_IS_CLOSED = "socket"

        //直播间ID
        private const val KEY_LIVE_ID = "live_id"

        //直播间礼物信息
        private const val KEY_LIVE_GIFT_LIST = "gift_list"

        /**
         * The only place the arguments are built; the cast throws if the given list does not
         * implement Serializable.
         */
        fun getInstance(
            liveId: Int,
            giftList: MutableList<LiveGiftBean>,
            isClose: Boolean
        ): LiveGiftDialog {
            val dialog = LiveGiftDialog()
            val bundle = Bundle()
            bundle.putInt(KEY_LIVE_ID, liveId)
            bundle.putSerializable(KEY_LIVE_GIFT_LIST, giftList as Serializable)
            bundle.putBoolean(KEY_SOCKET_IS_CLOSED, isClose)
            dialog.arguments = bundle
            return dialog
        }
    }
}
