/*
 * Binds each task-detail step to a row with a themed number badge, the title followed by a
 * highlighted copy marker, and either a bordered text box (type 2) or a picture. Rows are
 * recycled, so each branch of convert hides the views that belong to the other branch. Pictures go
 * through two steps. Glide first decodes the bitmap at its original pixel size into
 * DetailPicTarget. After layout, the target sets the ImageView height from the bitmap's aspect
 * ratio and then loads the image into the view through loadImage. Taps on the step text and the
 * picture are registered as child clicks.
 */
package com.daldatro.module_home.adapter

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.daldatro.lib_common.ext.getColorById
import com.daldatro.lib_common.ext.loadImage
import com.daldatro.module_home.R
import com.daldatro.module_home.model.ReleaseTaskDetailItem
import com.pellario.lib.common.ext.applyShape
import com.pellario.lib.common.ext.cornerRadius
import com.pellario.lib.common.ext.solidColor
import com.pellario.lib.common.ext.stroke
import com.pellario.lib.common.ext.updateHeight
import com.pellario.lib.common.glide.GlideApp
import com.pellario.lib.toolkit.utils.Logger
import com.pellario.lib.toolkit.utils.TextUtils2

class AD_TaskDetailStep(list: ArrayList<ReleaseTaskDetailItem>) :
    BaseQuickAdapter<ReleaseTaskDetailItem, BaseViewHolder>(
        R.layout.item_task_detail_step,
        list
    ) {

    /**
     * Bitmap target used only to read the image's pixel size so the ImageView height can be set
     * before the image is shown. It is bound to the view, so a new load into a recycled row
     * cancels the row's earlier one.
     */
    class DetailPicTarget(private val view: ImageView, private val item: ReleaseTaskDetailItem?) :
        CustomViewTarget<ImageView, Bitmap>(view) {
        // 按图片比例调整高度后加载
        private fun applyBitmap(view: ImageView, resource: Bitmap, item: ReleaseTaskDetailItem?) {
            val resourceWidth: Int = resource.width
            val resourceHeight: Int = resource.height
            val width = view.width
            // Height keeps the bitmap's ratio at the view's current width; e.g. a 1080×1920 bitmap
            // in a 540-px-wide view gives 1920*540/1080 = 960. The multiplication comes first, so
            // integer division does not drop the ratio to a whole number.
            view.updateHeight(resourceHeight * width / resourceWidth)
            // The decoded bitmap itself is never put on the view; the image is loaded again here
            // after the height change.
            view.loadImage(item?.value)
            Logger.log(
                "jc pic simpl",
                "${resourceWidth} * ${resourceHeight},${view.width},${view.height}"
            )
        }

        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
            Logger.log(
                "jc pic simpl before",
                "${resource.width} * ${resource.height},${view.width},${view.height}"
            )
            // Posting defers the resize to the UI thread's queue, so view.width is read after the
            // pending layout pass rather than inside the Glide callback.
            view.post {
                applyBitmap(view, resource, item)
            }
        }

        /**
         * Nothing happens on failure, so the view keeps whatever height it had before.
         */
        override fun onLoadFailed(errorDrawable: Drawable?) {}

        override fun onResourceCleared(placeholder: Drawable?) {}
    }

    override fun convert(helper: BaseViewHolder, item: ReleaseTaskDetailItem?) {
        val tvIndex = helper.getView<TextView>(R.id.tv_step_index)
        // A new themed drawable is built on every bind.
        tvIndex.background = GradientDrawable().applyShape().solidColor(
            mContext.getColorById(R.color.home_theme)
        )
        // adapterPosition is zero-based, so the first row shows "1".
        tvIndex.text = (helper.adapterPosition + 1).toString()

        // 文字内容
        helper.setText(
            R.id.tv_step_text, TextUtils2.highlight(
                "${item?.title}    #复制#", mContext.getColorById(R.color.home_theme)
            )
        ).addOnClickListener(R.id.tv_step_text)
            .addOnClickListener(R.id.iv_step_pic)

        // 类型为 2 时显示文字内容，隐藏图片
        if (item != null && item.type == 2) {
            // setGone(id, false) hides and true shows, so here the picture is hidden and the value
            // text shown in its frame.
            helper.setGone(R.id.iv_step_pic, false)
            // The chained setText fills the value text only after it has been made visible.
            helper.setGone(R.id.tv_step_value, true)
                .setText(R.id.tv_step_value, item.value)
            helper.getView<View>(R.id.v_step_border).apply {
                visibility = View.VISIBLE
                background = GradientDrawable().cornerRadius(16f).stroke(
                    1f, mContext.getColorById(R.color.home_border)
                )
            }
            helper.getView<View>(R.id.v_step_bg).apply {
                visibility = View.VISIBLE
                background = GradientDrawable().cornerRadius(16f).solidColor(
                    mContext.getColorById(R.color.home_value_background)
                )
            }
        } else {
            // Without this, a recycled row that last showed a type-2 item would keep its border,
            // background and value text above the picture.
            helper.setGone(R.id.v_step_border, false)
                .setGone(R.id.v_step_bg, false)
                .setGone(R.id.tv_step_value, false)
            // 图片内容
            val img = helper.getView<ImageView>(R.id.iv_step_pic)
            // This is set explicitly because a recycled type-2 row left the picture hidden.
            img.visibility = View.VISIBLE
            // SIZE_ORIGINAL makes Glide decode without scaling, so width and height in the target
            // are the image's own dimensions.
            GlideApp.with(img).asBitmap().load(item?.value).override(Target.SIZE_ORIGINAL)
                .into(DetailPicTarget(img, item))
        }
    }
}
