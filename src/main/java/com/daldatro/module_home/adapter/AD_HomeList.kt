package com.daldatro.module_home.adapter

import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.daldatro.lib_common.ext.getColorById as color
import com.daldatro.lib_common.ext.limitLength
import com.daldatro.lib_common.ext.loadImage
import com.daldatro.lib_common.ext.formatTwoDecimals
import com.daldatro.lib_common.consts.RouteConsts
import com.daldatro.lib_common.utils.UserPrefs
import com.daldatro.module_home.AppResources
import com.pellario.lib.common.ext.cornerRadius
import com.pellario.lib.common.ext.dpToPx
import com.pellario.lib.common.ext.solidColor as fillColor
import com.pellario.lib.common.ext.gradientDrawable
import com.pellario.lib.common.ext.click
import com.pellario.lib.common.ext.stroke
import com.pellario.lib.toolkit.utils.colorize

@Suppress("unchecked_cast")
class AD_HomeList(
    list: java.util.ArrayList<HomeListItem>,
    val from: Int = TASK_LIST_NORMAL
) :
    BaseMultiItemQuickAdapter<HomeListItem, BaseViewHolder>(list) {

    private val dp_6 by lazy { mContext.dpToPx(6f).toInt() }

    init {
        addItemType(HOME_LIST_TYPE_TASK, AppResources.Layouts.itemTaskIcon)
        addItemType(HOME_LIST_TYPE_NORMAL_JOB, AppResources.Layouts.itemJobAvatar)
        addItemType(HOME_LIST_TYPE_SPECIAL_JOB, AppResources.Layouts.itemJobLogo)
    }

    override fun convert(helper: BaseViewHolder, it: HomeListItem?) {
        when (it?.itemType) {
            HOME_LIST_TYPE_TASK -> {
                // 任务
                val d = it?.task
                helper.setGone(AppResources.Ids.v_home_list_status, (d?.user_task_status ?: 0) > 2)
                helper.getView<ImageView>(AppResources.Ids.iv_home_list_icon).loadImage(d?.task_icon)
                helper.setText(AppResources.Ids.tv_home_list_name, d?.task_name)
                helper.getView<TextView>(AppResources.Ids.tv_home_list_project).apply {
                    text = d?.project_name
                    background =
                        GradientDrawable().cornerRadius(4f).fillColor(
                            mContext.color(AppResources.Drawables.titleBackgroundColor)
                        )
                            .stroke(
                                0.5f, mContext.color(AppResources.Drawables.titleStrokeColor)
                            )
                    layoutParams = (layoutParams as ConstraintLayout.LayoutParams).apply {
                        marginStart = if (d?.is_top == 0 && d?.is_vip == 0) 0 else dp_6
                    }
                }
                helper.setText(
                    AppResources.Ids.tv_home_list_count,
                    "${d?.task_count}#/${d?.task_total}".colorize(mContext.color(AppResources.Drawables.countTextColor))
                )
                helper.getView<TextView>(AppResources.Ids.tv_home_list_top).apply {
                    visibility = if (d?.is_top == 0) View.GONE else View.VISIBLE
                    background = mContext.gradientDrawable(intArrayOf()).
                        cornerRadius(4f)
                }
                // 1,2： vip
                helper.getView<ImageView>(AppResources.Ids.iv_home_list_vip).apply {
                    visibility = View.VISIBLE
                    when (if ((d?.vip_type ?: 0) != 0) d?.vip_type else d?.is_vip) {
                        1, 2 -> setImageResource(AppResources.Images.vipIconA)
                        3 -> setImageResource(AppResources.Images.vipIconB)
                        else -> {
                            visibility = View.GONE
                        }
                    }
                }
                helper.setText(
                    AppResources.Ids.tv_home_list_price,
                    "#+#${"".format(d?.price ?: 0.0)}#${
                        UserPrefs.create(mContext).unit
                    }#".limitLength(12)
                )
                if (from == TASK_LIST_NORMAL) helper.getView<View>(AppResources.Ids.layout_home_list_item).click {
                    // 详情页面
                    RouteConsts.build("/home/task/detail/get")
                        .withLong("id", d?.id ?: 0L)
                        .navigation()
                }
            }

            HOME_LIST_TYPE_NORMAL_JOB -> {
                // 头像
                val item = it?.task
                if (item != null) {
                    helper.setText(AppResources.Ids.tv_job_name, item.task_name)
                    arrayOf<TextView>(
                        helper.getView(AppResources.Ids.tv_job_tag_1),
                        helper.getView(AppResources.Ids.tv_job_tag_2),
                        helper.getView(AppResources.Ids.tv_job_tag_3)
                    ).forEachIndexed { index, tv ->
                        // 标签
                        if (index > (item.tags?.lastIndex ?: -1)) {
                            tv.visibility = View.INVISIBLE
                        } else {
                            tv.visibility = View.VISIBLE
                            tv.text = item.tags?.getOrNull(index)
                            tv.background = GradientDrawable()
                                .cornerRadius(4f)
                                .fillColor(mContext.color(AppResources.Drawables.tagBackgroundColor))
                        }
                    }
                    helper.getView<ImageView>(AppResources.Ids.iv_job_company_avatar)
                        .loadImage(item.avatar)

                    helper.setText(AppResources.Ids.tv_job_contact_name, item.contact_name)
                    helper.setText(
                        AppResources.Ids.tv_job_price,
                        "+${formatTwoDecimals(item.price)}${item.unit}"
                    )
                    helper.setText(
                        AppResources.Ids.tv_job_area,
                        if (item.area.isNullOrEmpty()) "" else item.area
                    )
                    refreshAcceptState(helper, it)
                    helper.addOnClickListener(AppResources.Ids.tv_job_accept)
                    helper.getView<View>(AppResources.Ids.layout_job_avatar_item).click {
                        // 详情页面
                        RouteConsts.build("/job/detail")
                            .withLong("id", item.id ?: 0)
                            .withInt("type", item.employ_type ?: 1)
                            .navigation()
                    }
                }
            }

            HOME_LIST_TYPE_SPECIAL_JOB -> {
                val item = it?.task
                if (item != null) {
                    helper.getView<ImageView>(AppResources.Ids.iv_job_company_logo)
                        .loadImage(item.task_icon)

                    helper.setText(AppResources.Ids.tv_job_name, item.task_name)

                    arrayOf<TextView>(
                        helper.getView(AppResources.Ids.tv_job_tag_1),
                        helper.getView(AppResources.Ids.tv_job_tag_2),
                        helper.getView(AppResources.Ids.tv_job_tag_3)
                    ).forEachIndexed { index, tv ->
                        if (index > (item.tags?.lastIndex ?: -1)) {
                            tv.visibility = View.INVISIBLE
                        } else {
                            tv.visibility = View.VISIBLE
                            tv.text = item.tags?.getOrNull(index)
                            tv.background = GradientDrawable()
                                .cornerRadius(4f)
                                .fillColor(mContext.color(AppResources.Drawables.tagBackgroundColor))
                        }
                    }

                    helper.setText(
                        AppResources.Ids.tv_job_company_name,
                        item.company_name
                    )
                    helper.setText(
                        AppResources.Ids.tv_job_price,
                        "+${formatTwoDecimals(item.price)}${item.unit}"
                    )
                    helper.setText(
                        AppResources.Ids.tv_job_area,
                        if (item.area.isNullOrEmpty()) "" else item.area
                    )
                    refreshAcceptState(helper, it)
                    helper.addOnClickListener(AppResources.Ids.tv_job_accept)
                    helper.getView<View>(AppResources.Ids.layout_job_logo_item).click {
                        // 详情页面
                        RouteConsts.build("/job/detail")
                            .withLong("id", item.id ?: 0)
                            .withInt("type", item.employ_type ?: 1)
                            .navigation()
                    }
                }
            }
        }
    }

    /**
     * 部分更新
     */
    override fun convertPayloads(helper: BaseViewHolder, it: HomeListItem?, payloads: List<Any>) {
        payloads.forEachIndexed { _, any ->
            if (any == PAYLOAD_ACCEPT_JOB) {
                refreshAcceptState(helper, it)
            }
        }
    }

    /**
     * 接单状态
     */
    private fun refreshAcceptState(helper: BaseViewHolder, item: HomeListItem?) {
        val d = item?.task
        helper.getView<TextView>(AppResources.Ids.tv_job_accept).apply {
            text = if (d?.accepted == true) "" else ""
            val drawable = GradientDrawable()
                .fillColor(
                    mContext.color(
                        if (d?.accepted == true)
                            AppResources.Drawables.acceptedColor
                        else AppResources.Drawables.unacceptedColor
                    )
                )
                .cornerRadius(4f)
            background = drawable
        }
    }
}
