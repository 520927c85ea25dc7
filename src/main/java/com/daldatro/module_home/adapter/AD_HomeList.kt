/*
 * Binds the home-screen list, where each HomeListItem's itemType picks one of three row layouts: a
 * task row, a job row with a contact avatar, or a job row with a company logo. convert fills the
 * views of each row type from item.task and wires taps to detail pages built through RouteConsts.
 * Job rows also show an accept button whose look comes from refreshAcceptState. convertPayloads
 * calls the same method again when a partial update carries PAYLOAD_ACCEPT_JOB, so only the button
 * is redrawn and the rest of the row is left as it is.
 */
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
import com.daldatro.module_home.R
import com.pellario.lib.common.ext.cornerRadius
import com.pellario.lib.common.ext.dpToPx
import com.pellario.lib.common.ext.solidColor as fillColor
import com.pellario.lib.common.ext.gradientDrawable
import com.pellario.lib.common.ext.click
import com.pellario.lib.common.ext.stroke
import com.pellario.lib.toolkit.utils.colorize

/**
 * Multi-type adapter over the given list; from controls whether task rows open a detail page, and
 * it defaults to TASK_LIST_NORMAL.
 */
@Suppress("unchecked_cast")
class AD_HomeList(
    list: java.util.ArrayList<HomeListItem>,
    val from: Int = TASK_LIST_NORMAL
) :
    BaseMultiItemQuickAdapter<HomeListItem, BaseViewHolder>(list) {

    /**
     * Six dp in pixels, resolved once on first use during binding rather than at construction.
     */
    private val dp_6 by lazy { mContext.dpToPx(6f).toInt() }

    /**
     * Each item type is tied to its layout; an itemType outside these three matches no branch in
     * convert.
     */
    init {
        addItemType(HOME_LIST_TYPE_TASK, R.layout.item_task_icon)
        addItemType(HOME_LIST_TYPE_NORMAL_JOB, R.layout.item_job_avatar)
        addItemType(HOME_LIST_TYPE_SPECIAL_JOB, R.layout.item_job_logo)
    }

    /**
     * Rows are recycled, so every branch sets visibility and text on each bind rather than relying
     * on layout defaults.
     */
    override fun convert(helper: BaseViewHolder, item: HomeListItem?) {
        when (item?.itemType) {
            HOME_LIST_TYPE_TASK -> {
                // 任务
                val task = item?.task
                // A null status counts as 0, so the flag passed here is true only when
                // user_task_status is above 2.
                helper.setGone(R.id.v_home_list_status, (task?.user_task_status ?: 0) > 2)
                helper.getView<ImageView>(R.id.iv_home_list_icon).loadImage(task?.task_icon)
                helper.setText(R.id.tv_home_list_name, task?.task_name)
                helper.getView<TextView>(R.id.tv_home_list_project).apply {
                    text = task?.project_name
                    background =
                        GradientDrawable().cornerRadius(4f).fillColor(
                            mContext.color(R.color.home_title_background)
                        )
                            .stroke(
                                0.5f, mContext.color(R.color.home_title_stroke)
                            )
                    // The margin makes room for the top and vip badges; it is 0 only when both
                    // is_top and is_vip are exactly 0, so a null task gets dp_6.
                    layoutParams = (layoutParams as ConstraintLayout.LayoutParams).apply {
                        marginStart = if (task?.is_top == 0 && task?.is_vip == 0) 0 else dp_6
                    }
                }
                helper.setText(
                    R.id.tv_home_list_count,
                    "${task?.task_count}#/${task?.task_total}".colorize(mContext.color(R.color.home_count_text))
                )
                // The top badge is hidden only when is_top equals 0, so a null task leaves it
                // visible.
                helper.getView<TextView>(R.id.tv_home_list_top).apply {
                    visibility = if (task?.is_top == 0) View.GONE else View.VISIBLE
                    background = mContext.gradientDrawable(intArrayOf()).
                        cornerRadius(4f)
                }
                // 1,2： vip
                helper.getView<ImageView>(R.id.iv_home_list_vip).apply {
                    // Shown first so that a recycled view hidden by an earlier row comes back; the
                    // else branch hides it again.
                    visibility = View.VISIBLE
                    // A nonzero vip_type takes priority over is_vip; for example, vip_type 0 with
                    // is_vip 3 falls back to 3 and shows home_ic_vip_b.
                    when (if ((task?.vip_type ?: 0) != 0) task?.vip_type else task?.is_vip) {
                        1, 2 -> setImageResource(R.drawable.home_ic_vip_a)
                        3 -> setImageResource(R.drawable.home_ic_vip_b)
                        else -> {
                            visibility = View.GONE
                        }
                    }
                }
                helper.setText(
                    R.id.tv_home_list_price,
                    "#+#${"".format(task?.price ?: 0.0)}#${
                        UserPrefs.create(mContext).unit
                    }#".limitLength(12)
                )
                // A tap opens task detail only in the TASK_LIST_NORMAL list, and a missing id is
                // sent as 0.
                if (from == TASK_LIST_NORMAL) helper.getView<View>(R.id.layout_home_list_item).click {
                    // 详情页面
                    RouteConsts.build("/home/task/detail/get")
                        .withLong("id", task?.id ?: 0L)
                        .navigation()
                }
            }

            HOME_LIST_TYPE_NORMAL_JOB -> {
                // 头像
                val task = item?.task
                // A row with a null task is left exactly as the recycled view had it.
                if (task != null) {
                    helper.setText(R.id.tv_job_name, task.task_name)
                    // There are three tag slots, and a slot stays visible only while its index is
                    // within the tags list. With two tags the lastIndex is 1, so slot 2 is made
                    // INVISIBLE and keeps its space. With null tags the bound is -1, so all three
                    // slots are hidden.
                    arrayOf<TextView>(
                        helper.getView(R.id.tv_job_tag_1),
                        helper.getView(R.id.tv_job_tag_2),
                        helper.getView(R.id.tv_job_tag_3)
                    ).forEachIndexed { index, tv ->
                        // 标签
                        if (index > (task.tags?.lastIndex ?: -1)) {
                            tv.visibility = View.INVISIBLE
                        } else {
                            tv.visibility = View.VISIBLE
                            tv.text = task.tags?.getOrNull(index)
                            tv.background = GradientDrawable()
                                .cornerRadius(4f)
                                .fillColor(mContext.color(R.color.home_tag_background))
                        }
                    }
                    helper.getView<ImageView>(R.id.iv_job_company_avatar)
                        .loadImage(task.avatar)

                    helper.setText(R.id.tv_job_contact_name, task.contact_name)
                    // Price goes through formatTwoDecimals, followed by the task's own unit, with
                    // a leading plus sign.
                    helper.setText(
                        R.id.tv_job_price,
                        "+${formatTwoDecimals(task.price)}${task.unit}"
                    )
                    // A null or empty area is shown as an empty string instead of null.
                    helper.setText(
                        R.id.tv_job_area,
                        if (task.area.isNullOrEmpty()) "" else task.area
                    )
                    // Uses the same method as convertPayloads, so a full bind and a partial update
                    // draw the accept button the same way.
                    refreshAcceptState(helper, item)
                    // The button's taps are reported through the adapter's item-child click
                    // listener, not handled here.
                    helper.addOnClickListener(R.id.tv_job_accept)
                    // Job detail gets id 0 when the id is missing, and type 1 when employ_type is
                    // null.
                    helper.getView<View>(R.id.layout_job_avatar_item).click {
                        // 详情页面
                        RouteConsts.build("/job/detail")
                            .withLong("id", task.id ?: 0)
                            .withInt("type", task.employ_type ?: 1)
                            .navigation()
                    }
                }
            }

            // Same data as the avatar job row, but it shows task_icon as a company logo and
            // company_name in place of the contact name.
            HOME_LIST_TYPE_SPECIAL_JOB -> {
                val task = item?.task
                if (task != null) {
                    helper.getView<ImageView>(R.id.iv_job_company_logo)
                        .loadImage(task.task_icon)

                    helper.setText(R.id.tv_job_name, task.task_name)

                    // The tag slots use the same visibility rule as the avatar job row.
                    arrayOf<TextView>(
                        helper.getView(R.id.tv_job_tag_1),
                        helper.getView(R.id.tv_job_tag_2),
                        helper.getView(R.id.tv_job_tag_3)
                    ).forEachIndexed { index, tv ->
                        if (index > (task.tags?.lastIndex ?: -1)) {
                            tv.visibility = View.INVISIBLE
                        } else {
                            tv.visibility = View.VISIBLE
                            tv.text = task.tags?.getOrNull(index)
                            tv.background = GradientDrawable()
                                .cornerRadius(4f)
                                .fillColor(mContext.color(R.color.home_tag_background))
                        }
                    }

                    helper.setText(
                        R.id.tv_job_company_name,
                        task.company_name
                    )
                    helper.setText(
                        R.id.tv_job_price,
                        "+${formatTwoDecimals(task.price)}${task.unit}"
                    )
                    helper.setText(
                        R.id.tv_job_area,
                        if (task.area.isNullOrEmpty()) "" else task.area
                    )
                    // Like the avatar row, the accept state is drawn here and also by partial
                    // updates.
                    refreshAcceptState(helper, item)
                    helper.addOnClickListener(R.id.tv_job_accept)
                    helper.getView<View>(R.id.layout_job_logo_item).click {
                        // 详情页面
                        RouteConsts.build("/job/detail")
                            .withLong("id", task.id ?: 0)
                            .withInt("type", task.employ_type ?: 1)
                            .navigation()
                    }
                }
            }
        }
    }

    /**
     * 部分更新
     */
    override fun convertPayloads(helper: BaseViewHolder, item: HomeListItem?, payloads: List<Any>) {
        // Each payload is checked on its own; payloads other than PAYLOAD_ACCEPT_JOB are ignored,
        // and none of them triggers a full convert.
        payloads.forEach { payload ->
            if (payload == PAYLOAD_ACCEPT_JOB) {
                refreshAcceptState(helper, item)
            }
        }
    }

    /**
     * 接单状态
     */
    private fun refreshAcceptState(helper: BaseViewHolder, item: HomeListItem?) {
        // A null task or a null accepted flag counts as not accepted.
        val task = item?.task
        helper.getView<TextView>(R.id.tv_job_accept).apply {
            text = if (task?.accepted == true) "" else ""
            // The background colour follows the accepted flag, so changing it and posting
            // PAYLOAD_ACCEPT_JOB is enough to restyle the button.
            background = GradientDrawable()
                .fillColor(
                    mContext.color(
                        if (task?.accepted == true)
                            R.color.home_accepted
                        else R.color.home_unaccepted
                    )
                )
                .cornerRadius(4f)
        }
    }
}
