/*
 * Fills a RecyclerView with one header row followed by one row per QuestionRecommendBean. The
 * header sets its title once. Clicks on its refresh icon or time text go to a listener registered
 * through setChangeRecommend. Its action button either posts a tab-change event or opens login,
 * depending on login state at click time. Each recommendation row shows a horizontal avatar strip
 * plus counts, and opens MakeQuestionWebActivity with the bean's testUrl when tapped. setData
 * swaps the list and redraws everything, header included.
 */
package com.meltetec.study.ui.fragment.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.lorsavan.support.util.EventBusHelper
import com.lorsavan.support.util.TextFormatter
import com.meltetec.study.R
import com.meltetec.study.binding.ItemProfileBinding
import com.meltetec.study.binding.ListPanelBinding
import com.meltetec.study.entity.UserInfo
import com.meltetec.study.entity.course.QuestionRecommendBean
import com.meltetec.study.entity.msgevent.ChangeTabEvent
import com.meltetec.study.ui.course.MakeQuestionWebActivity
import com.meltetec.study.ui.user.LoginActivity
import com.meltetec.study.util.clickWithTrigger

class QuestionRecommendAdapter(var context: Context) : RecyclerView.Adapter<ViewHolder>() {

    private val topViewType = 0
    private val recommendViewType = 1
    /**
     * Adapter position p maps to dataList[p - headerCount]; with 3 beans there are 4 items, and
     * position 2 shows dataList[1].
     */
    private val headerCount = 1

    override fun getItemCount(): Int {
        return dataList.size + headerCount
    }

    override fun getItemViewType(position: Int): Int {
        // Position 0 is the header even when dataList is empty, so the header row is always shown.
        if (position == 0) return topViewType
        return recommendViewType
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        if (getItemViewType(position) == topViewType) {
            if (holder is TopNoDataViewHolder) holder.setData()

        } else {
            if (holder is RecommendViewHolder) {
                // Guards the offset index so a position past the list end binds nothing.
                if (dataList.size > position - headerCount) {
                    holder.setData(dataList[position - headerCount])
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val viewHolder: ViewHolder? = if (viewType == topViewType) {
            TopNoDataViewHolder(
                ItemProfileBinding.inflate(
                    LayoutInflater.from(context),
                    parent,
                    false
                )
            )
        } else {
            RecommendViewHolder(
                ListPanelBinding.inflate(
                    LayoutInflater.from(context),
                    parent,
                    false
                )
            )
        }
        return viewHolder!!
    }


    /**
     * 顶部 只能是 [ItemProfileBinding] ， 如果其他存在需要修改
     */
    inner class TopNoDataViewHolder(var itemBinding: ItemProfileBinding) :
        ViewHolder(itemBinding.root) {
        /**
         * Runs once per created holder, so listeners are attached once rather than on every bind.
         */
        init {
            itemBinding.nameText.text = context.getString(R.string.question_recommend_title)
            itemBinding.ivChangeRecommend.clickWithTrigger {
                // Both the icon and the time text pass the icon view, not the clicked view, to the
                // listener.
                startLoad(itemBinding.ivChangeRecommend)
            }
            itemBinding.timeText.clickWithTrigger {
                startLoad(itemBinding.ivChangeRecommend)
            }

            itemBinding.titleView.setOnClickListener {
                onActionClick(this@QuestionRecommendAdapter, it);
            }
        }

        private fun onActionClick(adapter: QuestionRecommendAdapter, view: View) {
            // Login is checked when tapped, not when bound, so the branch follows the current
            // state.
            if (UserInfo.isLogin()) {
                // Posts a ChangeTabEvent carrying two tab keys; switching tabs is left to whatever
                // receives the event.
                EventBusHelper.sendEvent(
                    ChangeTabEvent(
                        "tab_two",
                        "tab_shopping_mall"
                    )
                )
            } else {
                LoginActivity.startActivity(adapter.context)
            }
        }

        fun setData() {
            // Labels reflect login state at bind time, so they only change after the header is
            // rebound, for example by setData.
            if (UserInfo.isLogin()) {
                itemBinding.countText.setText("课程下暂无习题哦")
                itemBinding.titleView.setText("去购课")
            } else {
                itemBinding.countText.setText("登录后才可以查看已有试题哦")
                itemBinding.titleView.setText("立即登录")
            }

        }

        fun startLoad(ivChange: ImageView) {
            // Does nothing while no listener has been registered.
            changeListener?.onChange(ivChange)
        }
    }

    /**
     * [ListPanelBinding]
     */
    inner class RecommendViewHolder(var itemBinding: ListPanelBinding) :
        ViewHolder(itemBinding.root) {
        private var avatarAdapter: QuestionRecommendAvatarAdapter? = null

        init {
            itemView.clickWithTrigger {
                // layoutPosition is read at click time; the NO_POSITION and size checks skip
                // clicks that arrive during layout changes or after the list shrank.
                if (layoutPosition != RecyclerView.NO_POSITION && dataList.size > layoutPosition - headerCount) {
                    val bean = dataList[layoutPosition - headerCount]
                    MakeQuestionWebActivity.launchActivity(context, bean.testUrl)
                }

            }
            val manager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            // reverseLayout puts the first avatar at the far end of the row; stackFromEnd changes
            // which edge a short row fills from.
            manager.stackFromEnd = true
            manager.reverseLayout = true
            itemBinding.list.layoutManager = manager
            avatarAdapter = QuestionRecommendAvatarAdapter()
            itemBinding.list.adapter = avatarAdapter

        }

        @SuppressLint("SetTextI18n")
        fun setData(bean: QuestionRecommendBean?) {
            // A null bean binds nothing, so a recycled holder keeps its previous contents.
            bean?.let {
                avatarAdapter?.setNewData(it.avatarList)

                itemBinding.footerText.text =
                    if (TextFormatter.isEmpty(it.title)) "" else it.title
                itemBinding.titleText.text = "${it.personNum}  人做过"
                itemBinding.subtitleText.text = "${it.questionNum}  道题"

            }
        }
    }


    /**
     * Holds the caller's list by reference; later changes to it are not announced without another
     * setData.
     */
    private var dataList: List<QuestionRecommendBean> = ArrayList()

    @SuppressLint("NotifyDataSetChanged")
    fun setData(list: List<QuestionRecommendBean>) {
        dataList = list
        // Rebinds every row, including the header, since the header labels depend on login state.
        notifyDataSetChanged()
    }

    fun interface ChangeRecommendListener {
        fun onChange(imageView: ImageView)
    }

    fun setChangeRecommend(listener: ChangeRecommendListener) {
        changeListener = listener
    }

    /**
     * Null until setChangeRecommend is called.
     */
    private var changeListener: ChangeRecommendListener? = null

}
