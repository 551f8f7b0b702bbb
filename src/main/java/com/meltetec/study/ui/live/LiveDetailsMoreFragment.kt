/*
 * Shows a list of recommendations for one live session. On the first resume it reads the live id
 * and search name from the arguments and requests recommendations. Each successful response fills
 * recomList, appends one extra itemtype 8 entry and passes the list to the adapter. Tapping an
 * itemtype 4 row opens that item's details, and a child-view click opens the live index page
 * searched by name. Request subscriptions are collected in mDisposable and cleared when the view
 * is destroyed.
 */
package com.meltetec.study.ui.live

import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorsavan.support.db.config.ConfigUtil
import com.lorsavan.support.util.DisplayUtils
import com.lorsavan.support.util.ToastHelper
import com.meltetec.study.R
import com.meltetec.study.api.ApiClient2
import com.meltetec.study.api.RequestListener
import com.meltetec.study.base.BaseNewFragment
import com.meltetec.study.entity.ResultBean
import com.meltetec.study.entity.live.LiveDetailsBaseRecom
import com.meltetec.study.entity.live.LiveDetailsRecomBean
import com.meltetec.study.ui.adapter.LiveDetailsMoreAdapter
import com.meltetec.study.widget.UniformSpaceItemDecoration
import io.reactivex.rxjava3.disposables.Disposable

class LiveDetailsMoreFragment : BaseNewFragment() {

    override fun getViewRes() = R.layout.fragment_quilitity_recycleview

    private lateinit var mLiveRecyclerView: RecyclerView
    private var adapter: LiveDetailsMoreAdapter? = null

    /**
     * The item click handler indexes this list by adapter position, so it depends on the adapter
     * showing these items in the same order.
     */
    private val recomList = mutableListOf<LiveDetailsRecomBean>()

    private var searchName: String? = null
    /**
     * Stays 0 when the argument is missing.
     */
    private var liveId: Int = 0
    /**
     * Set as soon as a response reports success, before its data is parsed, so it is true even
     * when the data is missing.
     */
    private var requestSucceeded: Boolean = false

    companion object {
        const val LIVE_ID = "live_id"
        const val LIVE_SEARCH_NAME = "name"

        /**
         * Both values are read back in the first onResume rather than at view creation.
         */
        fun getInstance(liveId: Int, searchName: String?): LiveDetailsMoreFragment {
            val liveFragment = LiveDetailsMoreFragment()
            val bundle = Bundle()
            bundle.putInt(LIVE_ID, liveId)
            bundle.putString(LIVE_SEARCH_NAME, searchName)
            liveFragment.arguments = bundle
            return liveFragment
        }
    }

    override fun initViews(view: View?) {
        // The non-null assertion throws if view is null or the layout has no recycler_view.
        mLiveRecyclerView = view?.findViewById(R.id.recycler_view)!!
        adapter = LiveDetailsMoreAdapter()
        mLiveRecyclerView.layoutManager = LinearLayoutManager(context)
        val dp = DisplayUtils.dp2px(context, 22f)
        mLiveRecyclerView.addItemDecoration(UniformSpaceItemDecoration(dp))
        adapter?.bindToRecyclerView(mLiveRecyclerView)
        // Each child click, at any position, builds the same address from the configured
        // live_index_url plus a URL-encoded search query.
        adapter?.setOnItemChildClickListener { adapter, view, position ->
            val url = ConfigUtil.getConfigValue("live_index_url") + "?search=" + Uri.encode(searchName)
            LiveMainActivity.launchActivity(context, url)
        }
        // Only rows whose itemtype is 4 react to a tap, opening details by their id; the appended
        // itemtype 8 entry and other types do nothing.
        adapter?.setOnItemClickListener { adapter, view, position ->
            when (recomList[position].itemtype) {
                4 -> {
                    context?.let {
                        LiveDetailsActivity.startLiveDetailsActivity(
                            it,
                            recomList[position].id.toString()
                        )
                    }
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the subscriptions collected through onDisposable disposes any request still in
        // flight together with the view.
        mDisposable.clear()
    }

    override fun onResume() {
        super.onResume()
        // The hasLoaded guard makes the arguments read and the network request run once, on the
        // first resume.
        if (!hasLoaded) {
            hasLoaded = true
            arguments?.let {
                liveId = it.getInt(LIVE_ID, 0)
                searchName = it.getString(LIVE_SEARCH_NAME)
            }
            ApiClient2
                .getLiveRecommend(liveId, 6, object : RequestListener<ResultBean<Any>>() {
                    override fun onDisposable(d: Disposable) {
                        mDisposable.add(d)
                    }

                    override fun onSuccess(bean: ResultBean<Any>?) {
                        activity?.let {
                            // A response that arrives after the activity is gone or finishing is
                            // ignored.
                            if (!it.isFinishing) {
                                if (bean?.isResult()!!) {
                                    requestSucceeded = true
                                    val recom =
                                        bean.getData(LiveDetailsBaseRecom::class.java) ?: return
                                    recom.liveRecomList?.let {
                                        recomList.addAll(it)
                                        // One extra bean, with only itemtype set to 8, is appended
                                        // after the fetched items, so three recommendations become
                                        // four rows.
                                        val recomBean = LiveDetailsRecomBean()
                                        recomBean.itemtype = 8
                                        recomList.add(recomList.size, recomBean)
                                        adapter?.setNewData(recomList)
                                    }
                                } else if (!DisplayUtils.isEmpty(bean.getMsg())) {
                                    ToastHelper.showRemindSmall(bean.getMsg())
                                }
                            }
                        }
                    }

                    override fun onFailure(msg: String?) {

                    }
                })
        }
    }

}
