/*
 * Binds each arbitration row's icon, name, status text and time. It picks the role label from the
 * type given at construction and shows or hides the VIP badge from one state shared by every row.
 */
package com.daldatro.module_my.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.daldatro.lib_common.ext.loadImage
import com.daldatro.module_my.R
import com.daldatro.module_my.model.MyArbitrationItem

/**
 * Arbitration rows. type 1: tasks the user took, type 2: tasks the user released; the VIP badge
 * follows the user's VIP state.
 */
class AD_Activist(list: ArrayList<MyArbitrationItem>, private val type: Int) :
    BaseQuickAdapter<MyArbitrationItem, BaseViewHolder>(R.layout.item_activist, list) {

    private var vipState = 0

    fun setVipState(state: Int) {
        vipState = state
        // The badge is on every row, so all rows are rebound.
        notifyDataSetChanged()
    }

    override fun convert(helper: BaseViewHolder, item: MyArbitrationItem?) {
        item ?: return
        helper.getView<ImageView>(R.id.iv_activist_icon).loadImage(item.task_icon)
        helper.setText(R.id.tv_activist_name, item.task_name)
        helper.setText(R.id.tv_activist_role, if (type == 1) "接单方" else "发布方")
        helper.setText(R.id.tv_activist_status, item.status_text)
        helper.setText(R.id.tv_activist_time, item.create_time)
        // Only zero versus nonzero matters here; every nonzero state is treated the same.
        helper.setGone(R.id.iv_activist_vip, vipState != 0)
    }
}
