/*
 * Binds each AuditAction into item_my_list, showing its image and function name with the badge
 * hidden. Rows with id 7 or 10 get an 8dp start padding, and all other rows get none.
 */
package com.daldatro.module_my.adapter

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.daldatro.lib_common.ext.loadImage
import com.daldatro.lib_common.model.AuditAction
import com.daldatro.module_my.R
import com.pellario.lib.common.ext.dpToPx
import com.pellario.lib.common.ext.setPaddingStart

class AD_MyList(list: ArrayList<AuditAction>): BaseQuickAdapter<AuditAction, BaseViewHolder>(R.layout.item_my_list, list) {
    /**
     * Computed once, on first use inside convert, when mContext is available.
     */
    private val dp_8 by lazy { mContext.dpToPx(8f).toInt() }
    override fun convert(helper: BaseViewHolder, item: AuditAction?) {
        item?:return
        helper.getView<ImageView>(R.id.iv_my_list_icon).loadImage(item.img)
        helper.setText(R.id.tv_my_list_name, item.function_name)
        helper.setGone(R.id.view_my_list_badge, false)
        // Padding is set on every bind, so a recycled row from id 7 or 10 is reset to 0.
        helper.getView<View>(R.id.ll_my_list).setPaddingStart(if(item.id == 7 || item.id == 10) dp_8 else 0)
    }
}
