/*
 * Shows report reasons fetched from the server. Tapping one opens ChatReportActivity for that
 * reason, forwarding the target uid, message and module from this screen's own intent. initView
 * builds the list on reportReasons, and initData then fills that same list and refreshes the
 * adapter. ChatReportActivity closes this screen through AppManager after a report is sent.
 */
package com.meltetec.study.ui.chat

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorsavan.support.util.TextFormatter
import com.lorsavan.support.util.ToastHelper
import com.meltetec.study.R
import com.meltetec.study.api.ApiClient2
import com.meltetec.study.api.RequestListener
import com.meltetec.study.base.BaseBindingActivity
import com.meltetec.study.binding.RecyclerPageBinding2
import com.meltetec.study.entity.ResultBean
import io.reactivex.rxjava3.disposables.Disposable

class ChatReportListActivity : BaseBindingActivity<RecyclerPageBinding2>(RecyclerPageBinding2::inflate) {
    private var reportAdapter: ReportListAdapter? = null
    private var reportToUid = 0
    private var reportModule = 0
    /**
     * Backing list given to ReportListAdapter. loadReportList appends to it rather than replacing
     * it.
     */
    private val reportReasons: MutableList<String> = mutableListOf()
    private var reportMessage: String = ""

    private fun loadReportList() {
        ApiClient2.getReportList(object : RequestListener<ResultBean<Any?>?>() {
            override fun onDisposable(d: Disposable) {
                mDisposable.add(d)
            }

            override fun onFailure(msg: String?) {
                ToastHelper.showRemindSmall(msg)
            }

            // Reasons are added only when the result flag is true; otherwise nothing changes and
            // no message is shown.
            override fun onSuccess(t: ResultBean<Any?>?) {
                if (t?.isResult!!) {
                    val dataList = t.getDataList(String::class.java)
                    reportReasons.addAll(dataList)
                    reportAdapter?.notifyDataSetChanged()
                }
            }
        })
    }

    override fun initData() {
        super.initData()
        loadReportList()
    }

    override fun initView() {
        super.initView()
        reportToUid = intent.getIntExtra("report_to_uid_key", 0)
        reportMessage = intent.getStringExtra("report_message_key") ?: ""
        reportModule = intent.getIntExtra("report_module_key", 0)
        binding.titleBar.setTitle(resources.getString(R.string.report_title))
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = ReportListAdapter(reportReasons).also {
            reportAdapter = it
        }

        // Empty reasons stay in the list but do nothing when tapped.
        reportAdapter?.setOnItemClickListener { _, _, position ->
            if (!TextUtils.isEmpty(reportReasons[position])) {
                ChatReportActivity.startActivity(
                    this,
                    reportReasons[position],
                    reportToUid,
                    reportMessage,
                    reportModule
                )
            }
        }
    }

    inner class ReportListAdapter(list: MutableList<String>) : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_report_list, list) {
        /**
         * A null or empty item is shown as empty text.
         */
        override fun convert(helper: BaseViewHolder, item: String?) {
            helper.getView<TextView>(R.id.tv_content).text =
                if (TextFormatter.isEmpty(item)) "" else item
        }

    }

    companion object {
        /**
         * Adds a Java overload without reportMessage, which then defaults to "". A null message is
         * read back as "" in both activities.
         */
        @JvmOverloads
        fun startActivity(context: Context, reportToUid: Int, reportMessage: String? = "", reportModule: Int) {
            context.startActivity(Intent(context, ChatReportListActivity::class.java).apply {
                putExtra("report_to_uid_key", reportToUid)
                putExtra("report_message_key", reportMessage)
                putExtra("report_module_key", reportModule)
            })
        }
    }
}
