package com.daldatro.module_home.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.daldatro.lib_common.ext.loadImage
import com.daldatro.module_home.R

/**
 * A grid of picture URLs (a review's uploaded pictures). [onlyShow] is true where they are only
 * shown, as in a task's history.
 */
class AD_AgainCheckUpload(list: ArrayList<String>, val onlyShow: Boolean) :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_again_check_upload, list) {

    override fun convert(helper: BaseViewHolder, item: String?) {
        helper.getView<ImageView>(R.id.iv_upload_pic).loadImage(item)
    }
}
