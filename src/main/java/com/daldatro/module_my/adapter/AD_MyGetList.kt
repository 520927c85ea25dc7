/*
 * Binds each MyGetItem into one of three row layouts chosen by its itemType: 0 is a task order row
 * with icon, status badge, amount and VIP mark; 1 is a job row headed by a contact avatar; 2 is a
 * job row headed by a company logo. Types 1 and 2 share the same tag chips, price, area, fixed
 * status label and tap-to-detail navigation, differing only in the header image and name field.
 * Every branch reads its data from userOrderItem and binds nothing when it is null.
 */
package com.daldatro.module_my.adapter

import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.daldatro.lib_common.consts.RouteConsts
import com.daldatro.lib_common.ext.formatTwoDecimals
import com.daldatro.lib_common.ext.getColorById
import com.daldatro.lib_common.ext.loadImage
import com.daldatro.lib_common.utils.UserPrefs
import com.daldatro.module_my.R
import com.pellario.lib.common.ext.click
import com.pellario.lib.common.ext.cornerRadius
import com.pellario.lib.common.ext.solidColor

class AD_MyGetList(list: ArrayList<MyGetItem>) : BaseMultiItemQuickAdapter<MyGetItem, BaseViewHolder>(list) {
    /**
     * Each key must equal a MyGetItem itemType value; convert handles exactly these three keys (0,
     * 1, 2).
     */
    init {
        addItemType(0, R.layout.item_my_get)
        addItemType(1, R.layout.item_my_get_job_avatar)
        addItemType(2, R.layout.item_my_get_job_logo)
    }

    override fun convert(helper: BaseViewHolder, item: MyGetItem?) {
        // Null items are skipped entirely.
        item ?: return
        when (item.itemType) {
            0 -> {
                if (item.userOrderItem != null) {
                    val orderItem = item.userOrderItem
                    helper.getView<ImageView>(R.id.iv_my_get_logo).loadImage(orderItem.task_icon)
                    helper.setText(R.id.tv_my_get_name, orderItem.task_name)
                    helper.getView<TextView>(R.id.tv_my_get_status).apply {
                        text = orderItem.task_status_text
                        // Status 3 and 5 get their own colors; any other value, for example 4,
                        // falls back to the default color.
                        val color = when (orderItem.task_status) {
                            3 -> R.color.task_status_3
                            5 -> R.color.task_status_5
                            else -> R.color.task_status_default
                        }
                        // A fresh drawable is built on every bind, so recycled rows never share or
                        // keep an old background.
                        background = GradientDrawable().cornerRadius(4f).solidColor(mContext.getColorById(color))
                    }
                    // The amount is shown with two decimals, prefixed with "+" and suffixed with
                    // the unit read from UserPrefs.
                    helper.setText(
                        R.id.tv_my_get_amount,
                        "+${formatTwoDecimals(orderItem.pa)}${UserPrefs.create(mContext).unit}"
                    )
                    helper.getView<ImageView>(R.id.iv_my_get_vip).apply {
                        // An is_vip of 0 hides the icon; 3 selects ic_vip_3, and any other nonzero
                        // value, such as 1, uses the default icon.
                        isVisible = orderItem.is_vip != 0
                        setImageResource(
                            if (orderItem.is_vip == 3)
                                R.mipmap.ic_vip_3
                            else
                                R.mipmap.ic_vip_default
                        )
                    }
                }
            }
            1 -> {
                val orderItem = item.userOrderItem
                if (orderItem != null) {
                    helper.setText(R.id.tv_job_name, orderItem.task_name)
                    // Only three tag views exist, so tags beyond the third are never shown.
                    arrayOf<TextView>(
                        helper.getView(R.id.tv_job_tag1),
                        helper.getView(R.id.tv_job_tag2),
                        helper.getView(R.id.tv_job_tag3)
                    ).forEachIndexed { index, view: TextView ->
                        if (index <= (orderItem.tags?.lastIndex ?: -1)) {
                            view.isVisible = true
                            // The bounds check above ensures getOrNull finds a tag here.
                            view.text = orderItem.tags?.getOrNull(index)
                            view.background = GradientDrawable()
                                .cornerRadius(4f)
                                .solidColor(mContext.getColorById(R.color.job_tag_bg))
                        } else
                            view.isInvisible = true
                    }
                    helper.getView<ImageView>(R.id.iv_job_company_avatar).loadImage(orderItem.avatar)
                    helper.setText(R.id.tv_job_contact_name, orderItem.contact_name)
                    // Price and unit are joined unformatted, unlike the two-decimal amount in type
                    // 0.
                    helper.setText(R.id.tv_job_price, "+${orderItem.price}${orderItem.unit}")
                    // A null or empty area shows a fixed fallback text.
                    helper.setText(R.id.tv_job_area, if (orderItem.area.isNullOrEmpty()) "不限" else orderItem.area)
                    helper.getView<TextView>(R.id.tv_job_status).apply {
                        // The label is constant and does not depend on the item's status.
                        text = "已报名"
                        background = GradientDrawable().solidColor(mContext.getColorById(R.color.job_status_bg)).cornerRadius(4f)
                    }
                    helper.getView<View>(R.id.ll_job_avatar_item).apply {
                        setBackgroundResource(R.color.job_item_bg)
                        // A missing id is sent as 0 and a missing employ_type as 1.
                        click {
                            RouteConsts.build("/job/detail")
                                .withLong("id", orderItem.id?:0)
                                .withInt("type", orderItem.employ_type?:1)
                                .navigation()
                        }
                    }
                }
            }
            2 -> {
                val orderItem = item.userOrderItem
                if (orderItem != null) {
                    // Unlike type 1, the header uses task_icon, and company_name replaces the
                    // contact name.
                    helper.getView<ImageView>(R.id.iv_job_company_logo).loadImage(orderItem.task_icon)
                    helper.setText(R.id.tv_job_name, orderItem.task_name)
                    arrayOf<TextView>(
                        helper.getView(R.id.tv_job_tag1),
                        helper.getView(R.id.tv_job_tag2),
                        helper.getView(R.id.tv_job_tag3)
                    ).forEachIndexed { index, view: TextView ->
                        if (index <= (orderItem.tags?.lastIndex ?: -1)) {
                            view.isVisible = true
                            view.text = orderItem.tags?.getOrNull(index)
                            view.background = GradientDrawable()
                                .cornerRadius(4f)
                                .solidColor(mContext.getColorById(R.color.job_tag_bg))
                        } else
                            view.isInvisible = true
                    }
                    helper.setText(R.id.tv_job_company_name, orderItem.company_name)
                    helper.setText(R.id.tv_job_price, "+${orderItem.price}${orderItem.unit}")
                    helper.setText(R.id.tv_job_area, if (orderItem.area.isNullOrEmpty()) "不限" else orderItem.area)
                    helper.getView<TextView>(R.id.tv_job_status).apply {
                        text = "已报名"
                        background = GradientDrawable().solidColor(mContext.getColorById(R.color.job_status_bg)).cornerRadius(4f)
                    }
                    helper.getView<View>(R.id.ll_job_logo_item).apply {
                        setBackgroundResource(R.color.job_item_bg)
                        click {
                            RouteConsts.build("/job/detail")
                                .withLong("id", orderItem.id?:0)
                                .withInt("type", orderItem.employ_type?:1)
                                .navigation()
                        }
                    }
                }
            }
        }
    }
}
