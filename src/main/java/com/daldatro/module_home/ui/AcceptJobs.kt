package com.daldatro.module_home.ui

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import com.daldatro.module_home.R
import com.daldatro.module_home.adapter.AD_HomeList
import com.daldatro.module_home.adapter.PAYLOAD_ACCEPT_JOB
import com.daldatro.module_home.vm.HomeViewModel
import com.pellario.lib.common.ext.toast

/** 报名: the accept button of a job row, as the job list and the search results handle it. */
fun AD_HomeList.acceptJobs(owner: LifecycleOwner, context: Context, viewModel: HomeViewModel) {
    // Position of the item whose accept request is pending, -1 if none
    var acceptIndex = -1
    setOnItemChildClickListener { adapter, view, position ->
        if (view.id == R.id.tv_job_accept) {
            val special = data.getOrNull(position)?.task
            // A null accepted flag counts as not yet accepted, so only items not already marked
            // accepted send a request.
            if (special != null && special.accepted != true) {
                // Only one pending accept is tracked, so a later tap replaces the stored position
                // before the result arrives.
                acceptIndex = position
                viewModel.acceptTask(special.id)
            }
        }
    }
    viewModel.acceptResult().observe(owner) { response ->
        if (response.code == 200) {
            context.applicationContext.toast("恭喜您报名成功，资料审核成功后，将会通知您")
            // getOrNull skips the update when the stored position is -1 or no longer in the list.
            data.getOrNull(acceptIndex)?.task?.accepted = true
            // The payload lets the adapter rebind only the accept state instead of the whole row.
            notifyItemChanged(acceptIndex, PAYLOAD_ACCEPT_JOB)
            acceptIndex = -1
        } else {
            context.applicationContext.toast(response.msg)
        }
    }
}
