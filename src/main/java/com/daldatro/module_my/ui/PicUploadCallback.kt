/*
 * Handles a finished picture upload by storing the returned URL in the row that started the
 * upload. The activity's isStepPicUpload flag picks the list, either the step rows or the verify
 * rows. Its current-index fields pick the row, and the matching adapter is then told to rebind
 * that row with a payload.
 */
package com.daldatro.module_my.ui

import android.widget.TextView
import com.daldatro.lib_common.model.SubmitCustomeSteps
import com.daldatro.lib_common.model.TaskItemParams
import com.daldatro.module_my.R

internal class PicUploadCallback(private val activity: AC_ReleaseTaskCustome) : (String) -> Unit{

    override fun invoke(url: String) {
        // Posting through the view queues the work on the UI thread, where adapters and the
        // loading dialog may be touched.
        activity.findViewById<TextView>(R.id.Uf).post {
            activity.dismissLoading()
            if (activity.isStepPicUpload){
                // Only step rows of itemType 1 hold a SubmitCustomeSteps. Any other type or an
                // index out of range leaves everything unchanged.
                if (activity.stepsItems.getOrNull(activity.stepsItemsCurrentIndex)?.itemType == 1){
                    // 只有步骤布局，才更新上传的图片
                    val item = activity.stepsItems.getOrNull(activity.stepsItemsCurrentIndex)
                    val value =  (item?.data as? SubmitCustomeSteps)
                    value?.run {
                        // 直接更新数据即可
                        this.img = url
                        this.value = url
                        // The payload lets the adapter refresh just the picture instead of
                        // rebinding the whole row.
                        activity.stepAdapter.notifyItemChanged(activity.stepsItemsCurrentIndex,
                                        "PAYLOAD_UPLOAD_STEP_PIC")
                    }
                }
            }else{
                val verifyPicItem = activity.verifyItems.getOrNull(activity
                        .verifyItemsCurrentIndex)
                // Only verify rows of itemType 3 take the URL. If input is null, nothing is
                // stored, but the row is still notified.
                if (verifyPicItem?.itemType == 3){
                    (verifyPicItem.data as? TaskItemParams)?.run {
                        this.input?.img = url
                        this.input?.imgSrc = url
                        activity.verifyTaskAdapter.notifyItemChanged(
                                activity.verifyItemsCurrentIndex,
                                "PAYLOAD_UPLOAD_VERIFY_PIC")
                    }
                }
            }
        }
    }
}
