/*
 * Shows each nullable string as the text of the cl_shout view in an item_shout row.
 */
package com.meltetec.study.ui.chat.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.meltetec.study.R

class ShoutAdapter : BaseQuickAdapter<String?, BaseViewHolder?>(R.layout.item_shout, null) {
    override fun convert(helper: BaseViewHolder, s: String?) {
        helper.setText(R.id.cl_shout, s)
    }
}
