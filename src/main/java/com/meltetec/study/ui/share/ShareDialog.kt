/*
 * A bottom-sheet dialog that shares one item through the clipboard, WeChat, WeChat moments, QQ or
 * in-app chat to followed users. showDialog packs the item fields into the Bundle and hands the
 * bitmap over directly; prepareView reads them back, wires both lists and starts loadShareInfo.
 * The server reply fills liveShareBean and the follow row, and icon clicks stay inert until then.
 * Selecting follows fills selectedList, which turns the title into a submit button that calls
 * submitShareToChat. A shareType of "0" routes WeChat and QQ to the image variants that send the
 * bitmap.
 */
package com.meltetec.study.ui.share

import android.annotation.SuppressLint
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.lorsavan.support.util.TextFormatter
import com.lorsavan.support.util.ToastHelper
import com.meltetec.study.R
import com.meltetec.study.api.ApiClient2
import com.meltetec.study.api.RequestListener
import com.meltetec.study.binding.SearchPanelBinding
import com.meltetec.study.entity.BehaviorBean
import com.meltetec.study.entity.ResultBean
import com.meltetec.study.entity.UserInfo
import com.meltetec.study.entity.live.LiveShareBean
import com.meltetec.study.entity.share.ShareIconEntity
import com.meltetec.study.entity.share.ShareIcons
import com.meltetec.study.entity.share.SubscribeInfo
import com.meltetec.study.ui.share.adapter.ShareFollowAdapter
import com.meltetec.study.ui.share.adapter.ShareIconAdapter
import com.meltetec.study.util.ExposureUtils
import com.meltetec.study.util.ShareUtils
import com.meltetec.study.util.gone
import com.meltetec.study.util.visible
import com.meltetec.study.widget.dialog.BaseBottomSheetDialog
import io.reactivex.rxjava3.disposables.Disposable
import com.lorsavan.support.util.DensityUtils

/**
 * Implements BaseQuickAdapter.OnItemClickListener itself so the icon row can report clicks
 * straight to onItemClick.
 */
class ShareDialog : BaseBottomSheetDialog<SearchPanelBinding>(SearchPanelBinding::inflate),
    BaseQuickAdapter.OnItemClickListener {

    /**
     * Both adapters stay null when no context is attached at prepareView time, so every use goes
     * through ?.
     */
    private var iconAdapter: ShareIconAdapter? = null
    private var followAdapter: ShareFollowAdapter? = null
    private var liveShareBean: LiveShareBean? = null
    /**
     * Arrives through setShareBitmap rather than the Bundle, so it exists only on the instance
     * built by showDialog; onDestroyView recycles it.
     */
    private var bitmap:Bitmap? = null

    /**
     * The same list instance is handed to ShareFollowAdapter, so showFollowList must mutate it in
     * place and notify; reassigning it would detach it from the adapter.
     */
    private var followList = arrayListOf<SubscribeInfo>()
    /**
     * Holds the followList entries whose select flag is true, at most 9 of them; while empty the
     * title closes the dialog, otherwise it submits.
     */
    private val selectedList = arrayListOf<SubscribeInfo>()
    /**
     * Must hold an integer string, because reportShareBehavior converts it with toInt.
     */
    private var shareType: String = ""
    private var itemId: String? = ""
    private var shareContent: String? = ""
    private var distributionUrl: String? = ""
    private var sceneId:String = ""


    override fun prepareView() {
        val arguments = arguments
        if (arguments != null) {
            // The fallback values apply only when a key is absent or null; showDialog always puts
            // all five keys.
            itemId = arguments.getString("_id", "0")
            shareType = arguments.getString("_type", "0")
            shareContent = arguments.getString("_content", "0")
            distributionUrl = arguments.getString("_distribution_url", "")
            sceneId = arguments.getString("_scene_id", "")

        }
        // Only hides the row for now; showFollowList makes it visible again when the reply carries
        // a non-empty subscribe list.
        if (!UserInfo.isLogin()) {
            binding.rvShareFollow.gone()
        }

        // The reply comes back later through the listener, and showFollowList then notifies
        // followAdapter, which is assigned below.
        loadShareInfo()

        binding.rvShareFollow.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        // A zero change duration stops notifyItemChanged from cross-fading the item each time a
        // selection is toggled.
        binding.rvShareFollow.itemAnimator?.changeDuration = 0

        followAdapter = context?.let { ShareFollowAdapter(it, followList) }

        binding.rvShareFollow.adapter = followAdapter
        // Both follow callbacks report channel 5 before acting; a tap toggles one recipient, while
        // "more" opens the full chat screen and dismisses.
        followAdapter?.setOnItemClickListener(object : ShareFollowAdapter.OnFollowActionListener {
            override fun onItemClick(position: Int) {

                toggleFollowSelection(position)
                reportShareBehavior(5)
            }

            override fun onMoreClick() {
                reportShareBehavior(5)
                openShareChat(liveShareBean)

            }


        })


        binding.secondList.layoutManager =
            LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)

        // Starts empty here; onItemClick reads the entries back from iconAdapter.data by position.
        val data = ArrayList<ShareIconEntity>()
        iconAdapter = context?.let {

            // The flag is true only for shareType "0", the same test that picks the image share
            // paths.
            ShareIconAdapter(it, data, shareType == "0")
        }


        binding.secondList.adapter = iconAdapter
        iconAdapter?.setOnItemClickListener(this)

        bindListeners()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Recycling here releases the caller's bitmap; nulling the field means any later image
        // share receives null.
        bitmap?.recycle()
        bitmap = null
    }


    /**
     * 分享信息
     */
    private fun loadShareInfo() {
        ApiClient2.getItemSharedInfo(itemId, shareType, shareContent, distributionUrl, object :
            RequestListener<ResultBean<Any?>?>() {
            override fun onSuccess(bean: ResultBean<Any?>?) {
                if (bean?.isResult!!) {
                    // Kept for the icon handlers and openShareChat, which both do nothing useful
                    // while it is still null.
                    liveShareBean = bean?.getData(LiveShareBean::class.java)
                    showFollowList(liveShareBean?.subscribeList)
                } else {
                    ToastHelper.showRemindSmall(bean?.msg)
                }
            }

            override fun onFailure(message: String?) {
                ToastHelper.showRemindSmall(message)
            }

            override fun onDisposable(d: Disposable) {
                // Registers the subscription in the base dialog's mDisposable so the request is
                // tracked with the dialog.
                mDisposable.add(d)
            }
        })
    }


    @SuppressLint("NotifyDataSetChanged")
    private fun showFollowList(followList: List<SubscribeInfo>?) {
        // A null or empty list hides the divider and follow row and swaps the hint to the
        // friend-share description.
        if (followList.isNullOrEmpty()) {
            binding.lineTop.gone()
            binding.rvShareFollow.gone()
            binding.hint.text = resources.getString(R.string.share_to_friend_desc)
        } else {
            binding.lineTop.visible()
            binding.rvShareFollow.visible()
            binding.hint.text = resources.getString(R.string.share_to)
            // Appends to the shared list rather than replacing it, so a second call would add
            // duplicates.
            this.followList.addAll(followList)
            followAdapter?.notifyDataSetChanged()
        }


    }

    private fun toggleFollowSelection(position: Int) {
        // With 9 already selected, tapping an unselected follow only shows the limit toast, while
        // tapping a selected one still deselects it.
        val select = followList[position].select

        // At most 9 recipients can be selected
        if (!select && selectedList.size >= 9) {
            ToastHelper.showRemindSmall(resources.getString(R.string.chat_share_8))
            return
        }

        followList[position].select = !select
        followAdapter?.notifyItemChanged(position)

        if (!followList[position].select) {
            // Removes by matching id instead of by reference, so an equal-id entry added elsewhere
            // is removed too.
            val find = selectedList.find { it.id == followList[position].id }
            find?.let { selectedList.remove(it) }
        } else {
            selectedList.add(followList[position])
        }
        // Recomputed after every toggle: no selection shows the icon row and the share title,
        // while any selection shows the message box and the chat title.
        if (selectedList.isEmpty()) {
            binding.llLayoutShare.visible()
            binding.editShare.gone()
            binding.title.text=context?.resources?.getString(R.string.share_title)
        } else {
            binding.llLayoutShare.gone()
            binding.editShare.visible()
            binding.title.text=context?.resources?.getString(R.string.share_chat_title)
        }
    }


    private fun openShareChat(liveShareBean: LiveShareBean?) {
        // Logged-out users get UserInfo.isLogin(activity) and the dialog closes; a null bean
        // returns early without dismissing.
        if (UserInfo.isLogin()) {
            if (liveShareBean == null) {
                return
            }
            // An empty subscribe list opens ShareNoDataActivity; otherwise ShareActivity gets the
            // full list plus the current selection so choices carry over.
            if (liveShareBean.subscribeList.isNullOrEmpty()) {
                ShareNoDataActivity.startActivity(activity)
            } else {
                val title = if (TextFormatter.isEmpty(liveShareBean.title)) "" else liveShareBean.title
                ShareActivity.startActivity(
                    activity,
                    liveShareBean.subscribeList,
                    selectedList,
                    itemId!!,
                    shareType,
                    title,
                    shareContent?:""
                )
            }
        } else {
            UserInfo.isLogin(activity)
        }
        dismiss()
    }


    /**
     * 绑定事件
     */
    private fun bindListeners() {

        // The title acts as close or send depending on whether any recipient is selected.
        binding.title.setOnClickListener {
            if (selectedList.isEmpty()) {
                dismiss()
            } else {
                submitShareToChat()
            }
        }

    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View?, position: Int) {
        val shareIcons: List<ShareIconEntity>? = iconAdapter?.data
        shareIcons?.let {
            val item: ShareIconEntity? = it[position]
            // Clicks before loadShareInfo succeeds, or on a null entry, are ignored entirely, with
            // no report sent.
            if (item != null && liveShareBean != null) {
                // The icon type is sent as the share channel before dispatch, so the report goes
                // out even when the target app is missing.
                reportShareBehavior(item.type)
                // Channels: 1 copy link, 2 QQ, 3 WeChat moments, 4 WeChat friend, 5 chat
                when (item.type) {
                    ShareIcons.SHARE_TYPE_COPY -> copyLink(liveShareBean)
                    ShareIcons.SHARE_TYPE_WECHAT ->
                        if (shareType == "0") shareImageToWechat() else shareToWechat(
                            liveShareBean
                        )
                    ShareIcons.SHARE_TYPE_PYQ ->
                        if (shareType == "0") shareImageToWechatMoments() else shareToWechatMoments(
                            liveShareBean
                        )
                    ShareIcons.SHARE_TYPE_QQ ->
                        if (shareType == "0") shareImageToQq() else shareToQq(
                            liveShareBean
                        )
                    ShareIcons.SHARE_TYPE_CHAT -> openShareChat(liveShareBean)
                    else -> {}
                }
            }
        }
    }


    /**
     * 复制链接
     */
    private fun copyLink(liveShareBean: LiveShareBean?) {
        // The toast fires before the clipboard write, and a missing copyLinkText copies an empty
        // string.
        ToastHelper.showText("复制成功")
        val cm = context?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        cm.setText(liveShareBean?.copyLinkText ?: "")
    }

    /**
     * 上报分享行为
     */
    private fun reportShareBehavior(shareChannel: Int) {
        // A one-element list is built for each call, so each click produces its own report.
        val behaviors: MutableList<BehaviorBean> = mutableListOf()
        val bean = BehaviorBean()
        bean.itemId = itemId.toString()
        bean.itemType = shareType.toInt()
        // 8: share behaviour
        bean.bhvType = 8
        bean.sceneId = sceneId
        // Seconds, not milliseconds: 12345678 ms becomes "12345".
        bean.bhvTime = (System.currentTimeMillis() / 1000).toString()
        bean.shareChannel = shareChannel
        behaviors.add(bean)
        ExposureUtils.getInstance().exposureBehavior(behaviors)
    }

    /**
     * 微信好友
     */
    private fun shareToWechat(liveShareBean: LiveShareBean?) {
        // Each share method checks the target app, toasts when it is missing and dismisses either
        // way.
        if (ShareUtils.installedWx(activity)) {
            ShareUtils.shareToWechat(
                activity,
                liveShareBean?.title ?: "",
                liveShareBean?.wxFriendsDesc ?: "",
                liveShareBean?.url ?: "",
                liveShareBean?.thumbUrl ?: ""
            )
        } else {
            ToastHelper.showText(context?.getString(R.string.check_wx_app))
        }
        dismiss()
    }

    private fun shareImageToWechat() {
        if (ShareUtils.installedWx(activity)) {

            // Differs from the moments call only by its last argument, 0 here and 1 there.
            ShareUtils.shareImageToWeChat(activity, bitmap, 0)

        } else {
            ToastHelper.showText(context?.getString(R.string.check_wx_app))
        }
        dismiss()
    }

    private fun shareImageToWechatMoments() {
        if (ShareUtils.installedWx(activity)) {
            ShareUtils.shareImageToWeChat(
                activity,
                bitmap,
                1
            )

        } else {
            ToastHelper.showText(context?.getString(R.string.check_wx_app))
        }
        dismiss()
    }

    /**
     * 微信朋友圈
     */
    private fun shareToWechatMoments(liveShareBean: LiveShareBean?) {
        if (ShareUtils.installedWx(activity)) {
            ShareUtils.shareWechatMoments(
                activity,
                liveShareBean?.title ?: "",
                liveShareBean?.wxFriendsDesc ?: "",
                liveShareBean?.url ?: "",
                liveShareBean?.thumbUrl ?: ""
            )
        } else {
            ToastHelper.showText(context?.getString(R.string.check_wx_app))
        }
        dismiss()
    }

    private fun shareImageToQq() {
        if (ShareUtils.installedQQ(activity)) {
            ShareUtils.shareImageToQQ(activity, bitmap)
        } else {
            ToastHelper.showText(context?.getString(R.string.check_qq_app))
        }
        dismiss()
    }

    /**
     * qq好友
     */
    private fun shareToQq(liveShareBean: LiveShareBean?) {
        if (ShareUtils.installedQQ(activity)) {
            ShareUtils.shareToQQ(
                activity,
                liveShareBean?.title ?: "",
                liveShareBean?.qqFriendsDesc ?: "",
                liveShareBean?.url ?: "",
                liveShareBean?.thumbUrl ?: ""
            )
        } else {
            ToastHelper.showText(context?.getString(R.string.check_qq_app))
        }
        dismiss()
    }


    /**
     * 提交聊天群分享
     */
    private fun submitShareToChat() {
        // The chat request marks the share as an image exactly when shareType is "0".
        val isImage = if (shareType == "0") 1 else 0
        val inputMessage = binding.editShare.text.toString()
        var userIds = ""
        if (selectedList.isNotEmpty()) {
            // Each uid gets a leading comma, so toUids 12 and 34 build ",12,34", which is trimmed
            // to "12,34".
            val stringBuffer = StringBuffer()
            selectedList.forEach {
                stringBuffer.append(",").append(it.toUid)
            }

            // Drop the leading comma
            userIds = stringBuffer.removeRange(0,1).toString()
        }

        ApiClient2.shareToChat(
            shareType,
            itemId,
            userIds,
            inputMessage,
            shareContent,
            isImage,
            "",
            "",
            object : RequestListener<ResultBean<Any?>?>() {
                override fun onSuccess(bean: ResultBean<Any?>?) {
                    if (bean?.isResult!!) {
                        ToastHelper.showSuccessSmall(resources.getString(R.string.share_success_message))
                        // Only a successful result closes the dialog; on failure the selection and
                        // typed message stay so the user can resend.
                        dismiss()
                    } else {
                        ToastHelper.showRemindSmall(bean?.msg)
                    }
                }

                override fun onFailure(message: String?) {
                    ToastHelper.showRemindSmall(message)
                }

                override fun onDisposable(d: Disposable) {
                    mDisposable.add(d)
                }

            })
    }

    /**
     * Called by showDialog before show, so the bitmap is in place before prepareView; a fragment
     * rebuilt by the system does not get it back.
     */
    private fun setShareBitmap(bitmap: Bitmap?) {
        this.bitmap=bitmap
    }

    companion object {

        @JvmOverloads
        fun showDialog(
            id: String,
            type: String,
            childFragmentManager: FragmentManager,
            pContent: String = "",
            distributionUrl:String ="",
            bitmap:Bitmap?=null,
            sceneId:String = ""
        ) {
            val dialog = ShareDialog()
            val bundle = Bundle()
            // Keys here must match the ones prepareView reads; type should be an integer string
            // for reportShareBehavior.
            bundle.putString("_id", id)
            bundle.putString("_type", type)
            bundle.putString("_content", pContent)
            bundle.putString("_distribution_url",distributionUrl)
            bundle.putString("_scene_id",sceneId)
            dialog.arguments = bundle
            dialog.setShareBitmap(bitmap)
            dialog.show(childFragmentManager, "share")
        }
    }

    override fun onStart() {
        super.onStart()
        // The sheet cannot be dragged away, and its peek height is the value from
        // DensityUtils.getHeightInPx.
        behavior?.isHideable=false
        behavior?.peekHeight = DensityUtils.getHeightInPx(context).toInt()
    }
}
