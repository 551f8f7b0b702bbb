/*
 * Shows a list of recommended users that is first filled from the subscribe-share response and can
 * later be replaced by a refresh request. Tapping a button inside a row either sends a follow
 * request or opens a chat, depending on that item's isSubscribe flag. Tapping the row itself opens
 * a profile screen, and the result it returns writes the follow state back into recommendList.
 * Every request adds its Disposable to the base class's mDisposable, and the refresh icon spins
 * from the start of a request until it succeeds or fails. The launcher is assigned at the end of
 * initView, so row clicks and onDestroy depend on initView having run.
 */
package com.meltetec.study.ui.share

import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorsavan.support.util.ToastHelper
import com.meltetec.study.R
import com.meltetec.study.api.ApiClient2
import com.meltetec.study.api.RequestListener
import com.meltetec.study.base.BaseBindingActivity
import com.meltetec.study.binding.ShareNoDataBinding
import com.meltetec.study.entity.ResultBean
import com.meltetec.study.entity.chat.MsgRecommendBean
import com.meltetec.study.entity.index.FollowResultBean
import com.meltetec.study.entity.share.SubscribeBean
import com.meltetec.study.ui.chat.ChatActivity
import com.meltetec.study.ui.others.PersonHomePageActivity
import com.meltetec.study.ui.share.adapter.ShareRecommendAdapter
import com.meltetec.study.util.clickWithTrigger
import io.reactivex.rxjava3.disposables.Disposable

class ShareNoDataActivity : BaseBindingActivity<ShareNoDataBinding>({ ShareNoDataBinding.inflate(it) }) {
    var adapter: ShareRecommendAdapter? = null
    private var animator: ObjectAnimator? = null
    // The adapter, FollowCallback and the result launcher all read items from this list.
    // loadRecommend swaps in a new list object, so any later position lookup indexes that new
    // list.
    var recommendList: MutableList<MsgRecommendBean> = mutableListOf()
    // Sent as the requested count when the refresh list is loaded.
    private var pageSize = 3
    private lateinit var registerForActivity: ActivityResultLauncher<Intent>

    override fun initData() {
        super.initData()
        loadShareSubscribe()
    }

    override fun initView() {
        super.initView()
        binding.titleBar.setTitle(resources.getString(R.string.text_recommend_title))
        binding.titleBar.setLeftButton {
            finish()
        }
        binding.recyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        adapter = ShareRecommendAdapter(this, recommendList)
        binding.recyclerView.adapter = adapter
        // An isSubscribe of 0 means the user is not followed yet, so the tap sends a follow
        // request with type 1. Any other value, for example 1, opens a chat with that user.
        adapter?.setOnItemChildClickListener { _, view, position ->
            if (recommendList[position].isSubscribe == 0) {
                doSubscribeToFollow(recommendList[position].uid, 1, position)
            } else {
                ChatActivity.launchActivity(this, 0, recommendList[position].uid, recommendList[position].nickname)
            }
        }
        adapter?.setOnItemClickListener { _, _, position ->
            val intent = Intent(this, PersonHomePageActivity::class.java)
            intent.putExtra("uid", recommendList[position].uid)
            // Launching through registerForActivity sends the profile screen's result to the
            // handler in registerResultLauncher.
            registerForActivity.launch(intent)
        }
        // Taps are ignored while a refresh is still spinning
        binding.refreshText.clickWithTrigger {
            if (animator?.isRunning == true) return@clickWithTrigger
            loadRecommend()
        }
        binding.refreshIcon.clickWithTrigger {
            if (animator?.isRunning == true) return@clickWithTrigger
            loadRecommend()
        }
        registerResultLauncher()
    }

    private fun loadShareSubscribe() {
        ApiClient2.getSubscribeShare(object : RequestListener<ResultBean<SubscribeBean?>>() {
            override fun onDisposable(d: Disposable) {
                mDisposable.add(d)
            }

            override fun onSuccess(bean: ResultBean<SubscribeBean?>?) {
                if (bean?.isResult!!) {
                    appendRecommend(bean.data?.recommend)
                }
            }

            override fun onFailure(s: String?) {
                ToastHelper.showRemindSmall(s)
            }
        })
    }

    private fun appendRecommend(list: MutableList<MsgRecommendBean>?) {
        // A null or empty response leaves both the list and the adapter unchanged.
        if (list.isNullOrEmpty()) return
        // New items are appended after any items already in the list; nothing is replaced.
        recommendList.addAll(list)
        adapter?.notifyDataSetChanged()
    }

    private fun doSubscribeToFollow(uid: Int, type: Int, index: Int) {
        // The index is captured when the request is sent, and FollowCallback later updates that
        // same position.
        val followCallback = FollowCallback(type, this, index)
        ApiClient2.doSubscribeToFollow(uid, type, followCallback)
    }

    private fun registerResultLauncher() {
        registerForActivity = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (it.resultCode == Activity.RESULT_OK) {
                it.data?.let { intent ->
                    val isSubscribe: Boolean = intent.getBooleanExtra("RESULT_RECOMMEND_TYPE", false)
                    // A missing uid defaults to -1, so no item matches unless an item's uid is -1.
                    // firstOrNull updates only the first item with a matching uid.
                    val uid = intent.getIntExtra("RESULT_RECOMMEND_UID", -1)
                    val messageRecommendBean = recommendList.firstOrNull { uid == it.uid }
                    messageRecommendBean?.run {
                        // Converts the Boolean into the 1/0 flag that the row-click handler
                        // checks.
                        this.isSubscribe = if (isSubscribe) {
                            1
                        } else {
                            0
                        }
                        adapter?.notifyDataSetChanged()
                    }
                }
            }
        }
    }

    private fun loadRecommend() {
        startRefreshAnimation()
        ApiClient2.getPersonHomeRecommendUsers(
            pageSize,
            object : RequestListener<ResultBean<Any>>() {
                override fun onDisposable(d: Disposable) {
                    mDisposable.add(d)
                }

                override fun onSuccess(bean: ResultBean<Any>?) {
                    // The spinner is stopped before the result is checked, so it also stops when
                    // isResult is false.
                    stopRefreshAnimation()
                    if (bean?.isResult!!) {
                        // Replaces the list rather than merging into it; setNewData hands the
                        // adapter the same list object.
                        recommendList = bean.getDataList(MsgRecommendBean::class.java) as ArrayList<MsgRecommendBean>
                        adapter?.setNewData(recommendList)
                    }
                }

                override fun onFailure(s: String?) {
                    stopRefreshAnimation()
                    ToastHelper.showRemindSmall(s)
                }
            })
    }

    private fun startRefreshAnimation() {
        if (animator == null)
            // The animator is created only once and reused on later refreshes; each run rotates
            // the icon through one full turn.
            animator = ObjectAnimator.ofFloat(binding.refreshIcon, "rotation", 0f, 360f)

        animator?.duration = 1000
        // With 1000 ms per turn and 100 repeats, the icon keeps spinning for up to 101 seconds
        // unless stopRefreshAnimation ends it earlier.
        animator?.repeatCount = 100
        animator?.start()
    }

    private fun stopRefreshAnimation() {
        // end() jumps to the final value of 360 degrees, which draws the icon exactly as it looks
        // at 0 degrees.
        animator?.end()
    }

    override fun onDestroy() {
        super.onDestroy()
        // cancel() stops the rotation where it is, and clearing the field drops the reference to
        // the animated view.
        animator?.cancel()
        animator = null
        registerForActivity.unregister()
    }

    companion object {
        /**
         * If context is null, no activity is started.
         */
        fun startActivity(context: Context?) {
            val intent = Intent(context, ShareNoDataActivity::class.java)
            context?.startActivity(intent)
        }
    }

    // Updates the follow state of the item at [position] once the request succeeds
    private class FollowCallback(
        private val followType: Int,
        private val activity: ShareNoDataActivity,
        private val position: Int
    ) :
        RequestListener<ResultBean<FollowResultBean?>>() {
        override fun onDisposable(d: Disposable) {
            // Adds the Disposable to the activity's own mDisposable, the same container used by
            // the other requests.
            activity.mDisposable.add(d)
        }

        /**
         * A followType of 0 sets the flag to 0, and any other type sets it to 1; this activity
         * only ever sends type 1. Only the affected row is redrawn. If isResult is false, the
         * server's msg is shown as a toast instead.
         */
        override fun onSuccess(bean: ResultBean<FollowResultBean?>?) {
            if (bean?.isResult!!) {
                if (followType == 0) {
                    activity.recommendList[position].isSubscribe = 0
                } else {
                    activity.recommendList[position].isSubscribe = 1
                }
                activity.adapter?.notifyItemChanged(position)
            } else {
                ToastHelper.showRemindSmall(bean.msg)
            }
        }

        override fun onFailure(s: String?) {
            ToastHelper.showRemindSmall(s)
        }

    }
}
