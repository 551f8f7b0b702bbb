/*
 * Shows a list of QABean entries as rows, each with the question text, a subtitle and, for some
 * review states, a horizontal strip of avatars. Tapping a row or its title opens that entry's
 * jumpUrl in BrowserActivity. ViewHolder reads items straight from the outer list by position, so
 * the list and the adapter's count must stay in step. AvatarAdapter fills the nested strip, one
 * image per string.
 */
package com.meltetec.study.ui.qa.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorsavan.support.img.gilde.GlideImageLoader
import com.lorsavan.support.util.TextFormatter
import de.hdodenhof.circleimageview.CircleImageView
import com.meltetec.study.R
import com.meltetec.study.binding.RecyclerListBinding
import com.meltetec.study.entity.index.QABean
import com.meltetec.study.ui.BrowserActivity
import com.meltetec.study.util.clickWithTrigger
import com.meltetec.study.util.gone
import com.meltetec.study.util.visible

/**
 * 全部问答Adapter
 */
class QuestionAnswersAdapter(
    var context: Context,
    var list: List<QABean>
) : RecyclerView.Adapter<QuestionAnswersAdapter.ViewHolder>() {

    /**
     * The count is simply the list size, so an empty list gives 0 rows.
     */
    override fun getItemCount(): Int {
        return if (list.isEmpty()) 0 else list.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.setData(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = RecyclerListBinding.inflate(LayoutInflater.from(context), parent, false)
        return ViewHolder(binding)
    }

    /**
     * Click handlers are attached once per holder and look up the item only when clicked;
     * getOrNull turns a stale or negative layoutPosition into a no-op instead of an exception.
     */
    inner class ViewHolder(val binding: RecyclerListBinding) : RecyclerView.ViewHolder(binding.root) {
        init {
            binding.root.clickWithTrigger {
                BrowserActivity.Launcher.startBrowser((list.getOrNull(layoutPosition) ?: return@clickWithTrigger).jumpUrl, context)
            }

            binding.titleText.clickWithTrigger {
                BrowserActivity.Launcher.startBrowser((list.getOrNull(layoutPosition) ?: return@clickWithTrigger).jumpUrl, context)
            }

            // The layout manager is set once per holder, while the nested adapter is replaced on
            // each bind that shows avatars.
            binding.rvItemQa.layoutManager = LinearLayoutManager(
                context,
                RecyclerView.HORIZONTAL,
                false
            )
        }
        /**
         * The subtitle first gets the participation text (postCount 12 gives "等 12 人参与讨论"); the
         * status branch below then overwrites it unless checked is 2 and avatars exist.
         */
        fun setData(position: Int) {
            val qaBean = list[position]
            binding.actionText.text =
                if (!TextFormatter.isEmpty(qaBean.question)) qaBean.question else ""
            binding.subtitleText.text = "等 " + qaBean.postCount + " 人参与讨论"
            // checked 1 hides the avatars and shows a fixed status text; 2 shows avatars when the
            // list is non-empty, else hides them with a prompt text; any other value hides them
            // with a third fixed text.
            when (qaBean.checked) {
                1 -> {
                    binding.rvItemQa.gone()
                    binding.subtitleText.text = "待审核"
                }
                2 -> if (list[position].avatarList != null && list[position].avatarList?.size!! > 0) {
                    binding.rvItemQa.visible()
                    binding.rvItemQa.adapter = AvatarAdapter(list[position].avatarList)
                } else {
                    binding.rvItemQa.gone()
                    binding.subtitleText.text = "试着帮他解答~"
                }
                else -> {
                    binding.rvItemQa.gone()
                    binding.subtitleText.text = "审核不通过"
                }
            }

        }
    }

    /**
     * Inner, so it loads with the outer adapter's context; null items are skipped and no load is
     * started for them.
     */
    inner class AvatarAdapter constructor(data: List<String>?) :
        BaseQuickAdapter<String, BaseViewHolder>(R.layout.layout_question_answers_avatar, data) {
        override fun convert(helper: BaseViewHolder, item: String?) {
            if (item != null) {
                GlideImageLoader.instance.loadImage(
                    context,
                    item,
                    helper.getView<CircleImageView>(R.id.iv_avatar)
                )
            }
        }
    }

}
