/*
 * Binds a taker row in full: avatar, nickname, time and checkbox. A select payload rebinds only
 * the checkbox, so toggling a selection does not reload the avatar image.
 */
package com.daldatro.module_home.adapter

import android.widget.CheckBox
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.daldatro.lib_common.ext.loadImage
import com.daldatro.module_home.R
import com.daldatro.module_home.model.ReleaseTaskDetailListItem

/**
 * The takers of a released task. The select_task box shows only when [showSelect] is set;
 * PAYLOAD_SELECT_RELEASE_TASK rebinds the box alone.
 */
class AD_TaskDetailRelease(
    list: ArrayList<ReleaseTaskDetailListItem>,
    private val showSelect: Boolean
) : BaseQuickAdapter<ReleaseTaskDetailListItem, BaseViewHolder>(
    R.layout.item_task_detail_release,
    list
) {

    override fun convert(helper: BaseViewHolder, item: ReleaseTaskDetailListItem?) {
        helper.getView<ImageView>(R.id.iv_release_avatar).loadImage(item?.avatar)
        // Clicks on the checkbox go to the adapter's child-click listener, so the screen handles
        // the selection, not this row.
        helper.setText(R.id.tv_release_nickname, item?.nickname)
            .setText(R.id.tv_release_time, item?.create_time)
            .addOnClickListener(R.id.select_task)
        bindSelect(helper, item)
    }

    override fun convertPayloads(
        helper: BaseViewHolder,
        item: ReleaseTaskDetailListItem?,
        payloads: List<Any>
    ) {
        // Any other payload is ignored and leaves the row as it was.
        if (payloads.contains(PAYLOAD_SELECT_RELEASE_TASK)) {
            bindSelect(helper, item)
        }
    }

    private fun bindSelect(helper: BaseViewHolder, item: ReleaseTaskDetailListItem?) {
        // setGone shows the box when showSelect is true and removes it from the layout otherwise.
        helper.setGone(R.id.select_task, showSelect)
        // The check state is read from the item on every bind, so a recycled holder never keeps
        // another row's tick. A null item shows unchecked.
        helper.getView<CheckBox>(R.id.select_task).isChecked = item?.isSelected == true
    }
}
