/*
 * Shows a course's update records as a two-level expandable list, with loading, empty and failure
 * states. initViews reads the class id from the arguments and builds the list. onResume then calls
 * loadRecords while hasLoaded is false. Every response, success or failure, sets hasLoaded, so
 * later resumes do not reload and a retry can only come from the failure button. A successful
 * response is rebuilt into a tree: each top-level record gets its course log entries as sub items,
 * each entry gets its own records, and the adapter then expands every level.
 */
package com.meltetec.study.ui.course

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.meltetec.study.R
import com.meltetec.study.api.ApiClient2
import com.meltetec.study.api.RequestListener
import com.meltetec.study.base.BaseNewFragment
import com.meltetec.study.entity.ResultBean
import com.meltetec.study.entity.course.CourseUpdateRecord
import com.meltetec.study.ui.course.adapter.CourseUpdateRecordAdapter
import com.meltetec.study.widget.MLoadingView
import io.reactivex.rxjava3.disposables.Disposable

class CourseDetailsUpdateFragment : BaseNewFragment() {

    /**
     * Passed to the adapter at construction and later cleared and refilled in place rather than
     * replaced, which is why loadRecords calls notifyDataSetChanged afterwards.
     */
    private val records = ArrayList<MultiItemEntity>()
    /**
     * Stays 0 when no argument was set, and is sent to the request unchanged.
     */
    private var typeClassId = 0

    private lateinit var loadingView: MLoadingView
    private lateinit var recordRv: RecyclerView
    private lateinit var recordAdapter: CourseUpdateRecordAdapter


    override fun getViewRes(): Int = R.layout.fragment_course_details_update

    override fun initViews(view: View?) {
        arguments?.let {
            // The key must match the one newInstance writes.
            typeClassId = it.getInt("type_class_id", 0)
        }

        view?.run {
            loadingView = findViewById(R.id.loading_view)
            recordRv = findViewById(R.id.record_rv)
        }

        recordAdapter = CourseUpdateRecordAdapter(records)
        (recordRv.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        recordRv.layoutManager = LinearLayoutManager(context)
        recordRv.adapter = recordAdapter
    }

    /**
     * Needs initViews to have run first, because it touches loadingView and recordAdapter, which
     * are lateinit.
     */
    private fun loadRecords() {
        loadingView.loading()
        ApiClient2.getCourseUpdateRecords(typeClassId, object : RequestListener<ResultBean<Any>>() {

            override fun onDisposable(d: Disposable) {
                // Adds the request's Disposable to the shared mDisposable container, so it can be
                // disposed along with the fragment's other subscriptions.
                mDisposable.add(d)
            }

            override fun onFailure(message: String?) {
                // Marks the fragment as loaded even on failure, so onResume won't retry by itself.
                hasLoaded = true
                showLoadFailure()
            }

            override fun onSuccess(t: ResultBean<Any>?) {
                hasLoaded = true
                loadingView.loadingSucced()

                // A false isResult is treated the same as a network failure.
                if (t!!.isResult) {
                    val list =
                        t.getDataList(CourseUpdateRecord::class.java)

                    // An empty or null list only switches the loading view to its no-data state;
                    // records and the adapter keep whatever they held before.
                    if (list == null || list.isEmpty()) {
                        showNoData()
                        return
                    }

                    //处理后台返回的数据，使其支持 RecyclerView 嵌套
                    for (i in list.indices) {
                        // For example, one record with two log entries of three records each ends
                        // up with two sub items, and each of those has three.
                        val subList = list[i].courseLog

                        for (j in subList.indices) {
                            val recordList = subList[j].recordList

                            for (item in recordList) {
                                // Each child record takes the type of the log entry that holds it.
                                item.type = subList[j].type
                                subList[j].addSubItem(item)
                            }
                        }

                        for (recordParentItem in subList) {
                            list[i].addSubItem(recordParentItem)
                        }
                    }
                    records.clear()
                    records.addAll(list)
                    recordAdapter.notifyDataSetChanged()
                    // Expands after the data change, so the nested sub items are visible without
                    // tapping.
                    recordAdapter.expandAll()
                } else {
                    showLoadFailure()
                }
            }
        })
    }

    private fun showLoadFailure() {
        // The retry button calls loadRecords again, which puts the view back into its loading
        // state.
        loadingView.defaultLoadingFailure()
        loadingView.setBtnListener(object : MLoadingView.OnTipsBtnClickListener {
            override fun onClick() {
                loadRecords()
            }
        })
    }

    private fun showNoData() {
        loadingView.defaultLoadingNoData()
    }

    companion object {
        /**
         * Stores the id under the key that initViews reads, so the id survives the fragment being
         * recreated.
         */
        fun newInstance(typeClassId: Int): CourseDetailsUpdateFragment {
            val detailsUpdateFragment = CourseDetailsUpdateFragment()
            val bundle = Bundle()
            bundle.putInt("type_class_id", typeClassId)
            detailsUpdateFragment.arguments = bundle
            return detailsUpdateFragment
        }
    }

    override fun onResume() {
        super.onResume()
        if (!hasLoaded){
            loadRecords()
        }
    }
}
