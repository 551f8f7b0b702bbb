/*
 * Shows search suggestion rows in item_search_text, rendering each entity's style field as HTML in
 * keyTxt.
 */
package com.meltetec.study.adapter

import android.text.Html
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.meltetec.study.R
import com.meltetec.study.entity.index.SearchAssociationEntity

class SearchAssociationAdapter : BaseQuickAdapter<SearchAssociationEntity, BaseViewHolder>(R.layout.item_search_text,null) {

    override fun convert(helper: BaseViewHolder, entity: SearchAssociationEntity?) {

        val keyTxt = helper.getView<TextView>(R.id.keyTxt)

        keyTxt.text = Html.fromHtml(entity?.style)
    }

}
