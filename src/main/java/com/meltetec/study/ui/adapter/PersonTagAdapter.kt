/*
 * Shows a list of strings as tags, one item_personal_tag row per string, with the text placed in
 * tagT.
 */
package com.meltetec.study.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.meltetec.study.R

class PersonTagAdapter(data: List<String>) :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_personal_tag, data) {

    override fun convert(helper: BaseViewHolder, item: String?) {
        // A null item skips binding.
        item?.run {
            helper.setText(R.id.tagT, this)
        }
    }
}
