/*
 * Shows a bottom sheet list of SingleWheelBean items where several can be selected, and gives the
 * joined selection to setSelectListener on confirm. prepareView first marks the beans whose codes
 * appear in fieldId, filling selectList and selectListName. The adapter then reports each item
 * click through setSelectItemClickListener. The two lists are updated together, one with codes and
 * one with names, and ListJoiner joins them when the user confirms.
 */
package com.meltetec.study.widget.dialog

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.meltetec.study.adapter.WheelBeanAdapter
import com.meltetec.study.binding.ListContentBinding
import com.meltetec.study.entity.user.SingleWheelBean
import com.meltetec.study.util.ListJoiner

class HrSelectSheetDialog(
    var title: String = "",
    var fieldId: String = "",
    var wheelBeanList: List<SingleWheelBean>,
    var setSelectListener: (String, String) -> Unit
) :
    BaseBottomSheetDialog<ListContentBinding>(ListContentBinding::inflate) {
    private val selectList = mutableListOf<Int>()
    private val selectListName = mutableListOf<String>()

    override fun prepareView() {
        super.prepareView()
        binding.tvTitle0.text = title
        binding.itemList.layoutManager = LinearLayoutManager(context)
        // Preselection runs only when a context exists, and it runs before the adapter is built so
        // that the adapter starts from the marked beans.
        binding.itemList.adapter = context?.let {
            preselectBeans()
            WheelBeanAdapter(it, wheelBeanList, ::setSelectItemClickListener)
        }
        binding.tvTitle2.setOnClickListener(::onCancelClick)
        binding.tvTitle1.setOnClickListener(::onConfirmClick)
    }

    // Marks the beans whose codes appear in the comma-separated fieldId as selected
    private fun preselectBeans() {
        // For example, "3,7" selects the beans with codes 3 and 7, and unknown codes are ignored;
        // an empty fieldId splits to one empty string, which no Int code matches, so nothing
        // starts selected.
        val idStr = fieldId.split(",")
        selectList.clear()
        selectListName.clear()
        // Clears flags left over from an earlier showing, so that only fieldId decides the
        // starting selection.
        wheelBeanList.forEach { it.selected = false }
        idStr.forEach { item ->
            val bean = wheelBeanList.firstOrNull {
                it.code.toString() == item
            }
            bean?.run {
                selected = true
                selectList.add(code)
                selectListName.add(name)
            }
        }
    }

    private fun onCancelClick(v: View) {
        dismiss()
    }

    private fun onConfirmClick(v: View) {
        val names = ListJoiner.getStringSpliceData(selectList, ",")
        val ids = ListJoiner.getStringSpliceData(selectListName, "/")
        setSelectListener.invoke(names, ids)
        dismiss()
    }

    fun setSelectItemClickListener(bean: SingleWheelBean) {
        // Reads bean.selected as the item's new state: true appends its code and name, and false
        // removes the first equal entry from each list.
        if (!bean.selected) {
            selectList.remove(bean.code)
        } else {
            selectList.add(bean.code)
        }
        if (!bean.selected) {
            selectListName.remove(bean.name)
        } else {
            selectListName.add(bean.name)
        }
    }
}
