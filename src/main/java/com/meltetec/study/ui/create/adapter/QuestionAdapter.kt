/*
 * Lists question items as three-text rows: the subject, an optional description, and a line with
 * view and reply counts. Each holder registers one click listener in init, which opens the item's
 * openurl in the browser. The listener looks the bean up by its current binding position rather
 * than by a tag. setData refills every field on each bind.
 */
package com.meltetec.study.ui.create.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.meltetec.study.binding.ThreeTextRowBinding
import com.meltetec.study.entity.user.CreateBean
import com.meltetec.study.ui.BrowserActivity
import com.meltetec.study.util.gone
import com.meltetec.study.util.visible

/**
 * 提问列表
 */
class QuestionAdapter(
        var context: Context,
        var questionList: List<CreateBean>
) : RecyclerView.Adapter<QuestionAdapter.QuestionViewHolder>() {
    override fun getItemCount(): Int {
        return questionList.size
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: QuestionViewHolder, position: Int) {
        holder.setData(questionList[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): QuestionViewHolder {
        val _binding = ThreeTextRowBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return QuestionViewHolder(_binding)
    }

    inner class QuestionViewHolder(itemBinding: ThreeTextRowBinding) :
            RecyclerView.ViewHolder(itemBinding.root) {
        var itemBinding: ThreeTextRowBinding = itemBinding

        init {
            itemBinding.root.setOnClickListener {
                // bindingAdapterPosition is NO_POSITION while the item is being removed or is not
                // yet bound, and such taps are ignored instead of indexing the list.
                val pos = bindingAdapterPosition
                if (pos != RecyclerView.NO_POSITION) {
                    BrowserActivity.startBrowser(questionList[pos].openurl, context)
                }
            }
        }

        fun setData(bean: CreateBean?) {
            bean?.let {
                itemBinding.secondText.text = it.subject ?: ""
                // The description row is hidden when desc is null or empty and shown otherwise,
                // which clears any state left by a previously bound item.
                if (TextUtils.isEmpty(it.desc)) {
                    itemBinding.contentTv.gone()
                } else {
                    itemBinding.contentTv.visible()
                    itemBinding.contentTv.text = it.desc ?: ""
                }
                // Counts are plain toString values, not dataConversion output as in the feed
                // adapter. For example, viewnum 12 and repliesnum 3 give "12 人看过  ·  3 回复".
                itemBinding.thirdText.text = it.viewnum.toString() + " 人看过  ·  " + it.repliesnum.toString() + " 回复"
            }
        }
    }
}
