/*
 * Binds both the step rows and the verify rows of the custom task form with one layout. Each row
 * is titled by its kind and position, and its picture is loaded from whichever model the row
 * carries. A finished upload is redrawn through a payload without rebinding the title.
 */
package com.daldatro.module_my.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.daldatro.lib_common.ext.loadImage
import com.daldatro.lib_common.model.SubmitCustomeSteps
import com.daldatro.lib_common.model.TaskItemParams
import com.daldatro.module_my.R

/**
 * The steps and the verify pictures of the custom task form: each row shows its picture and an
 * upload button (a child click).
 */
class AD_ReleaseCustome(list: ArrayList<ReleaseCustomeItem>) :
    BaseMultiItemQuickAdapter<ReleaseCustomeItem, BaseViewHolder>(list) {

    init {
        addItemType(1, R.layout.item_release_pic)
        addItemType(3, R.layout.item_release_pic)
    }

    /**
     * Steps keep the picture in img and verify rows in input.img; any other data yields null.
     */
    private fun picOf(item: ReleaseCustomeItem?): String? = when (val data = item?.data) {
        is SubmitCustomeSteps -> data.img
        is TaskItemParams -> data.input?.img
        else -> null
    }

    override fun convert(helper: BaseViewHolder, item: ReleaseCustomeItem?) {
        val title = if (item?.itemType == 1) "步骤" else "验证图"
        // Numbers follow the row position, so the first row reads 步骤1 or 验证图1; any type other than
        // 1 gets the verify title.
        helper.setText(R.id.tv_release_pic_title, "$title${helper.adapterPosition + 1}")
        helper.addOnClickListener(R.id.tv_release_pic_upload)
        helper.getView<ImageView>(R.id.iv_release_pic).loadImage(picOf(item))
    }

    override fun convertPayloads(helper: BaseViewHolder, item: ReleaseCustomeItem?, payloads: MutableList<Any>) {
        if ("PAYLOAD_UPLOAD_STEP_PIC" in payloads || "PAYLOAD_UPLOAD_VERIFY_PIC" in payloads) {
            helper.getView<ImageView>(R.id.iv_release_pic).loadImage(picOf(item))
        }
    }
}
