/*
 * Shows each hot search word as a row, taking the text from the item's key.
 */
package com.daldatro.module_home.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.daldatro.module_home.R
import com.daldatro.module_home.model.SearchHotItem

/** The hot search words. */
class AD_SearchTag(list: ArrayList<SearchHotItem>) :
    BaseQuickAdapter<SearchHotItem, BaseViewHolder>(R.layout.item_search_tag, list) {

    /**
     * A null item or a null key sets null text, which a TextView shows as empty.
     */
    override fun convert(helper: BaseViewHolder, item: SearchHotItem?) {
        helper.setText(R.id.tv_search_tag, item?.key)
    }
}
