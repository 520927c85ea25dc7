/*
 * Shows each saved search word as the text of its row. The list passed in is the data the adapter
 * shows.
 */
package com.daldatro.module_home.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.daldatro.module_home.R

/** The saved search words. */
class AD_SearchHistory(list: ArrayList<String>) :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_search_history, list) {

    override fun convert(helper: BaseViewHolder, item: String?) {
        helper.setText(R.id.tv_search_history, item)
    }
}
