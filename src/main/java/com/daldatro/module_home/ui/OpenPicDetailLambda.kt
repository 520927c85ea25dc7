/*
 * Opens the picture detail route with the task's detail image and auto_dialog set, when invoked.
 */
package com.daldatro.module_home.ui

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView
import com.daldatro.lib_common.consts.RouteConsts
import com.daldatro.module_home.model.GetTaskDetail
import kotlin.jvm.internal.Ref

internal class OpenPicDetailLambda(private val target: Ref.ObjectRef<String>, private val detail: GetTaskDetail) : (SubsamplingScaleImageView?) -> Unit {
    override fun invoke(view: SubsamplingScaleImageView?) {
        // The file path is read from target.element at call time, so later writes to the shared
        // reference are used.
        RouteConsts.build("/common/pic/detail")
            .withString("filePath", target.element)
            .withString("pic", detail.detail_img)
            .withBoolean("auto_dialog", true)
            .navigation()
    }
}
