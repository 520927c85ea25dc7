/*
 * Binds each task type row: the name, plus a text colour and a view selected state that both
 * follow the item's isSelected flag.
 */
package com.daldatro.module_home.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.daldatro.lib_common.ext.getColorById
import com.daldatro.module_home.R
import com.daldatro.module_home.model.TaskTypeItem

/** The task types of HomeTypePopup; the selected one is drawn in the theme colour. */
class AD_HomeTypePop(list: ArrayList<TaskTypeItem>) :
    BaseQuickAdapter<TaskTypeItem, BaseViewHolder>(R.layout.item_home_type_pop, list) {

    override fun convert(helper: BaseViewHolder, item: TaskTypeItem?) {
        // A null item counts as not selected.
        val selected = item?.isSelected == true
        helper.setText(R.id.tv_type_name, item?.name)
            .setTextColor(
                R.id.tv_type_name,
                mContext.getColorById(if (selected) R.color.home_theme else R.color.home_text)
            )
        // Sets the view's selected state as well, so state-based drawables in the row layout can
        // follow the same flag.
        helper.getView<android.view.View>(R.id.tv_type_name).isSelected = selected
    }
}
