/*
 * Binds a RecyclerView list of release entries in three layouts picked by each entry's item type.
 * Type 0 is a task card: its action buttons (put, top, modify, pause, close, post, save) are shown
 * or hidden from the status, task_show_status, is_custom, is_liquidation and task_already fields.
 * Types 1 and 2 are personal and company job cards that open the job detail route when tapped.
 * convert does the full bind, while convertPayloads takes two string payloads and only refreshes
 * the pause and top labels through the same helpers convert uses. Task-card buttons are registered
 * as child clicks, so whoever listens for the adapter's child clicks handles them.
 */
package com.daldatro.module_my.adapter

import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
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
import com.pellario.lib.toolkit.utils.TextUtils2

class AD_MyRelease(list: ArrayList<MyReleaseEntity>) :
    BaseMultiItemQuickAdapter<MyReleaseEntity, BaseViewHolder>(list) {

    /**
     * Each item type maps to its own layout, so the itemType of a MyReleaseEntity decides which
     * branch of convert runs and which view ids exist in the holder.
     */
    init {
        addItemType(0, R.layout.item_my_release)
        addItemType(1, R.layout.item_my_release_personal)
        addItemType(2, R.layout.item_my_release_company)
    }

    /**
     * Partial rebind: each payload is checked on its own, and a matched payload only rewrites one
     * label's text, leaving visibility, background and icons from the last full convert in place.
     * Unknown payloads are ignored. A null item passes null to the helpers, which then fall to
     * their default label.
     */
    override fun convertPayloads(helper: BaseViewHolder, item: MyReleaseEntity?, payloads: MutableList<Any>) {
        payloads.forEach {
            if (it == "PAYLOAD_RELEASE_PAUSE") {
                bindShowStatus(helper, item?.item?.is_show)
                // return@forEach only moves on to the next payload; it does not stop the loop, so
                // a list holding both payloads updates both labels.
                return@forEach
            }
            if (it == "PAYLOAD_RELEASE_TOP") {
                bindTopStatus(helper, item?.item?.is_top)
                return@forEach
            }
        }
    }

    /**
     * Every call builds a new GradientDrawable, so no two buttons share one drawable instance.
     */
    private fun createRoundBackground(): Drawable {
        return GradientDrawable().cornerRadius(16f)
            .solidColor(mContext.getColorById(R.color.color_release_button_bg))
    }

    /**
     * Holders are recycled, so most task-card branches set a view's visibility on both sides of
     * each condition rather than relying on the layout default.
     */
    override fun convert(helper: BaseViewHolder, item: MyReleaseEntity?) {
        val entity = item?.item
        when (item?.itemType) {
            0 -> {
                val icon = helper.getView<ImageView>(R.id.iv_my_release_logo)
                icon.loadImage(entity?.task_icon)
                val vip = helper.getView<ImageView>(R.id.iv_my_release_vip)
                // Any is_vip other than 0, including null, shows the badge. Only 3 picks the super
                // icon.
                vip.visibility = if (entity?.is_vip != 0) View.VISIBLE else View.GONE
                if(entity?.is_vip==3) {
                    vip.setImageResource(R.mipmap.ic_release_vip_super)
                }else{
                    vip.setImageResource(R.mipmap.ic_release_vip)
                }
                helper.setText(R.id.tv_my_release_name, entity?.task_name)
                helper.setText(R.id.tv_my_release_id, "任务ID：${entity?.id}")
                // The unit suffix is read from UserPrefs on every bind, not stored on the entity.
                helper.setText(R.id.tv_my_release_total, "${entity?.total}${UserPrefs.create(mContext).unit}")
                // This branch runs only when neither status nor task_show_status is 1. Otherwise
                // the else branch below builds the full set of live-task buttons.
                if (entity?.status != 1 && entity?.task_show_status != 1) {
                    helper.setGone(R.id.tv_my_release_put, false)
                    helper.setGone(R.id.tv_my_release_top, false)
                    val up = helper.getView<TextView>(R.id.tv_my_release_modify)
                    helper.addOnClickListener(R.id.tv_my_release_modify)
                    up.background = createRoundBackground()
                    // Modify is offered here only for status 2 with task_show_status 2 and a
                    // positive is_custom. Every other combination hides it.
                    if (entity?.status == 2 && entity?.task_show_status == 2) {
                        if(entity?.is_custom?:0>0){
                            up.text = "修改"
                            up.visibility = View.VISIBLE
                            up.isEnabled=true
                            up.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.ic_release_modify,0,0,0)
                        }else{
                            up.visibility = View.GONE
                        }

                    } else {
                        up.visibility = View.GONE
                    }
                    helper.setGone(R.id.tv_my_release_pause, false)
                    helper.setGone(R.id.tv_my_release_close, false)
                } else {
                    // Put needs task_show_status 0 or null and status exactly 1, because a null
                    // status becomes 0. It also needs is_liquidation 0 or null. For example,
                    // status 1, task_show_status 0 and is_liquidation 1 hide it.
                    if ((entity?.task_show_status ?: 0) == 0 && (entity?.status ?: 0) == 1) {
                        if(entity?.is_liquidation?:0==0){
                            val put = helper.getView<View>(R.id.tv_my_release_put)
                            put.background = createRoundBackground()
                            put.visibility = View.VISIBLE
                            helper.addOnClickListener(R.id.tv_my_release_put)
                        }else{
                            helper.setVisible(R.id.tv_my_release_put,false)
                        }

                    } else {
                        helper.setVisible(R.id.tv_my_release_put,false)
                    }

                    val top = helper.getView<TextView>(R.id.tv_my_release_top)
                    top.visibility = View.VISIBLE
                    top.background = createRoundBackground()
                    // The top button gets a click listener even when the checks below hide it. A
                    // hidden view receives no taps.
                    helper.addOnClickListener(R.id.tv_my_release_top)
                    if ((entity?.task_show_status ?: 0) == 0&&entity?.status==1) {
                        if(entity?.is_liquidation?:0==0){
                            bindTopStatus(helper, entity?.is_top)
                            // Once is_top is 1 the button is disabled, so the pinned label set by
                            // bindTopStatus cannot be tapped again.
                            top.isEnabled = !(entity?.is_top == 1)
                            top.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.ic_release_top,0,0,0)
                        }else{
                            top.visibility = View.GONE
                        }

                    } else {
                        top.visibility = View.GONE
                    }
                    val up = helper.getView<TextView>(R.id.tv_my_release_modify)
                    // Unlike the first branch, modify here needs task_show_status 1 and status 1,
                    // with is_custom of at least 1.
                    if(entity?.task_show_status==1&&entity?.status==1&&(entity?.is_custom?:0)>=1){
                        up.visibility = View.VISIBLE
                        up.isEnabled=true
                        up.background = createRoundBackground()
                        helper.addOnClickListener(R.id.tv_my_release_modify)
                        up.text = "修改"
                        up.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.ic_release_modify,0,0,0)
                    }else{
                        up.visibility = View.GONE
                    }
                    val pause=helper.getView<TextView>(R.id.tv_my_release_pause)
                    pause.background = createRoundBackground()
                    helper.addOnClickListener(R.id.tv_my_release_pause)
                    // Pause or start is offered only once some of the task is done (task_already
                    // above 0) and it is not liquidated. The icon and the label from
                    // bindShowStatus both follow is_show, with 1 giving the pause pair.
                    if((entity?.task_already ?: 0)>0){
                        if(entity?.is_liquidation?:0==0){
                            pause.visibility = View.VISIBLE
                            bindShowStatus(helper, entity?.is_show)
                            pause.background = createRoundBackground()
                            pause.setCompoundDrawablesRelativeWithIntrinsicBounds(
                                if(entity?.is_show==1)R.mipmap.ic_release_pause else R.mipmap.ic_release_start,0,0,0
                            )
                        }else{
                            pause.visibility = View.GONE
                        }
                    }else{
                        pause.visibility = View.GONE
                    }
                    val off=helper.getView<TextView>(R.id.tv_my_release_close)
                    off.background = createRoundBackground()
                    helper.addOnClickListener(R.id.tv_my_release_close)
                    // Close shows when task_show_status is above 0, or when nothing is done yet.
                    // For example, task_show_status 0 with task_already 3 hides it, and
                    // task_already 0 (or null) shows it.
                    if((entity?.task_show_status ?: 0)>0 || (entity?.task_already ?: 0) <= 0){
                        off.visibility = View.VISIBLE
                        off.text="关闭"
                        off.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.ic_release_close,0,0,0)
                    }else{
                        off.visibility = View.GONE
                    }
                }
                // Post and save appear together, only for status 2, task_show_status 0 or null,
                // and is_custom exactly 1, on a task where is_created_template_task is not 1 (null
                // counts as not 1).
                if ((entity?.task_show_status ?: 0) == 0 && entity?.status==2&&entity?.is_custom==1&&entity?.is_created_template_task!=1) {
                    val post = helper.getView<View>(R.id.tv_my_release_post)
                    post.visibility = View.VISIBLE
                    post.background = createRoundBackground()
                    helper.addOnClickListener(R.id.tv_my_release_post)
                    val save = helper.getView<View>(R.id.tv_my_release_save)
                    save.visibility = View.VISIBLE
                    save.background = createRoundBackground()
                    helper.addOnClickListener(R.id.tv_my_release_save)
                } else {
                    helper.setGone(R.id.tv_my_release_post, false)
                    helper.setGone(R.id.tv_my_release_save, false)
                }
                // The server-provided status_text is shown only for status 2 while
                // task_show_status is 0 or null.
                if(entity?.status==2){
                    if((entity?.task_show_status ?: 0)==0){
                        val v=helper.getView<TextView>(R.id.tv_my_release_status)
                        v.visibility = View.VISIBLE
                        v.text=entity?.status_text
                    }else{
                        helper.setVisible(R.id.tv_my_release_status,false)
                    }
                }else{
                    helper.setVisible(R.id.tv_my_release_status,false)
                }
                val remark = entity?.remark
                // With no remark, the line shows done/total progress, with the task_already count
                // wrapped in # marks and passed to TextUtils2.highlight with the highlight color.
                // A non-empty remark replaces the progress entirely and is drawn in the highlight
                // color.
                if (remark.isNullOrEmpty()) {
                    helper.setTextColor(R.id.tv_my_release_progress, mContext.getColorById(R.color.color_release_progress))
                    val data = "任务进度:#${entity?.task_already}#/${entity?.task_total}"
                    helper.setText(
                        R.id.tv_my_release_progress, TextUtils2.highlight(data, mContext.getColorById(R.color.color_release_highlight))
                    )
                } else {
                    helper.setTextColor(R.id.tv_my_release_progress, mContext.getColorById(R.color.color_release_highlight))
                    helper.setText(R.id.tv_my_release_progress, remark)
                }
            }

            // Company job card. Nothing is bound when the entity is null, so a recycled holder
            // keeps its previous contents.
            2 -> {
                entity?.let {
                    helper.setText(R.id.tv_job_name, it.task_name)
                    val tags = arrayOf(
                        helper.getView<TextView>(R.id.tv_job_tag1),
                        helper.getView<TextView>(R.id.tv_job_tag2),
                        helper.getView<TextView>(R.id.tv_job_tag3)
                    )
                    // Up to three tag views are filled by index. A view past the list's lastIndex
                    // becomes INVISIBLE, which keeps its space. For example, two tags give
                    // lastIndex 1, so the third view hides. Null tags give -1 and hide all three.
                    // Tags beyond the third are not shown.
                    it.tags.let { value ->
                        tags.forEachIndexed { index, textView ->
                            if (index > (value?.lastIndex ?: -1)) {
                                textView.visibility = View.INVISIBLE
                            } else {
                                textView.visibility = View.VISIBLE
                                textView.setText(value?.getOrNull(index))
                                textView.background = GradientDrawable().cornerRadius(4f)
                                    .solidColor(mContext.getColorById(R.color.color_job_tag_bg))
                            }
                        }
                    }
                    val logo = helper.getView<ImageView>(R.id.iv_job_company_logo)
                    logo.loadImage(it.task_icon)
                    helper.setText(R.id.tv_job_company_name, it.company_name)
                    // The price is formatted by formatTwoDecimals with a leading plus and the
                    // entity's own unit. An empty or null area falls back to a fixed label.
                    helper.setText(R.id.tv_job_price, "+${formatTwoDecimals(it.price)}${it.unit}")
                    helper.setText(R.id.tv_job_area,if(it.area.isNullOrEmpty()) "不限" else it.area)
                    val cps = helper.getView<TextView>(R.id.tv_job_cps)
                    // The cps view is always hidden in this layout.
                    cps.visibility = View.GONE

                    val root=helper.getView<View>(R.id.cl_company_job)
                    root.setBackgroundResource(R.color.color_job_item_bg)
                    // Tapping the card navigates straight to the job detail route instead of going
                    // through child clicks. A null id is sent as 0 and a null employ_type as 1.
                    root.click { _ ->
                        RouteConsts.build("/job/detail")
                            .withLong("id", it.id?:0L)
                            .withInt("type", it.employ_type?:1)
                            .navigation()
                    }
                }
            }

            // Personal job card. It follows the same tag, price and area rules as the company
            // card, but shows the contact's avatar and name in place of the company logo and name.
            1 -> {
                entity?.let {
                    helper.setText(R.id.tv_job_name, it.task_name)
                    val tags = arrayOf(
                        helper.getView<TextView>(R.id.tv_job_tag1),
                        helper.getView<TextView>(R.id.tv_job_tag2),
                        helper.getView<TextView>(R.id.tv_job_tag3)
                    )
                    it.tags.let { value ->
                        tags.forEachIndexed { index, textView ->
                            if (index > (value?.lastIndex ?: -1)) {
                                textView.visibility = View.INVISIBLE
                            } else {
                                textView.visibility = View.VISIBLE
                                textView.setText(value?.getOrNull(index))
                                textView.background = GradientDrawable().cornerRadius(4f)
                                    .solidColor(mContext.getColorById(R.color.color_job_tag_bg))
                            }
                        }
                    }
                    val avatar = helper.getView<ImageView>(R.id.iv_job_company_avatar)
                    avatar.loadImage(it.avatar)
                    helper.setText(R.id.tv_job_contact_name, it.contact_name)
                    helper.setText(R.id.tv_job_price, "+${formatTwoDecimals(it.price)}${it.unit}")
                    helper.setText(R.id.tv_job_area, if(it.area.isNullOrEmpty()) "不限" else it.area)
                    val cps = helper.getView<TextView>(R.id.tv_job_cps)
                    cps.visibility = View.GONE

                    val root=helper.getView<View>(R.id.cl_personal_job)
                    root.setBackgroundResource(R.color.color_job_item_bg)
                    // Same navigation as the company card, bound to this layout's root view id,
                    // with the same defaults for a null id or employ_type.
                    root.click { _ ->
                        RouteConsts.build("/job/detail")
                            .withLong("id", it.id?:0L)
                            .withInt("type", it.employ_type?:1)
                            .navigation()
                    }
                }
            }
        }
    }

    /**
     * Only is_show 1 gives the pause label. Any other value, including null, gives the start
     * label. convert and the pause payload both use this.
     */
    private fun bindShowStatus(helper: BaseViewHolder, isShow: Int?) {
        helper.getView<TextView>(R.id.tv_my_release_pause).text = when (isShow) {
            1 -> "暂停"
            else -> "开启"
        }
    }

    /**
     * Only is_top 1 gives the already-pinned label. Every other value, null included, gives the
     * pin label.
     */
    private fun bindTopStatus(helper: BaseViewHolder, isTop: Int?) {
        helper.getView<TextView>(R.id.tv_my_release_top).text = when (isTop) {
            1 -> "已置顶"
            else -> "置顶"
        }
    }
}
