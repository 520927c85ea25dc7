package com.daldatro.module_home.ui

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.daldatro.lib_common.activity.FG_RcvSrl
import com.daldatro.lib_common.ext.observeResult
import com.daldatro.module_home.AppResources
import com.daldatro.module_home.adapter.AD_HomeList
import com.daldatro.module_home.adapter.HomeListItem
import com.daldatro.module_home.vm.HomeViewModel
import com.pellario.lib.common.base.vm.NoDataResponse
import com.pellario.lib.common.delegate.extraDelegateWithDefault
import com.pellario.lib.common.ext.toast
import org.koin.androidx.viewmodel.ext.android.viewModel

class FG_JobListCompany : FG_RcvSrl() {
    private val type by extraDelegateWithDefault<Int>("type", 0)
    private val subtype by extraDelegateWithDefault<Int>("subtype", 0)
    private var orderType = 0
    private var page = 1

    private val viewModel: HomeViewModel by viewModel()

    // Position of the item whose accept request is pending, -1 if none
    private var acceptIndex = -1

    private val listCompany = ArrayList<HomeListItem>()
    private val adapterList by lazy { AD_HomeList(listCompany).apply { setOnItemChildClickListener { adapter, view, position ->
        if (view.id == AppResources.Ids.acceptButton) {
            val special = listCompany.getOrNull(position)?.task
            // A null accepted flag counts as not yet accepted, so only items not already marked
            // accepted send a request.
            if (special != null && special.accepted != true) {
                // Only one pending accept is tracked, so a later tap replaces the stored position
                // before the result arrives.
                acceptIndex = position
                viewModel.acceptTask(special.id)
            }
        }
    } } }

    private fun onAcceptResult(response: NoDataResponse) {
        if (response.code == 200) {
            requireContext().applicationContext.toast("恭喜您报名成功，资料审核成功后，将会通知您")
            // getOrNull skips the update when the stored position is -1 or no longer in the list.
            listCompany.getOrNull(acceptIndex)?.task?.accepted = true
            // The payload lets the adapter rebind only the accept state instead of the whole row.
            adapterList.notifyItemChanged(acceptIndex, "PAYLOAD_ACCEPT_JOB")
            acceptIndex = -1
        } else {
            requireContext().applicationContext.toast(response.msg)
        }
    }

    private fun loadNextPage() {
        page = page + 1
        loadData()
    }

    private fun loadData() {
        viewModel.fetchTaskList(page, type, orderType, majorId = subtype)
    }

    override fun fetchData() {
        super.fetchData()
        loadData()
    }

    override fun initData() {
        super.initData()
        viewModel.taskListData().observeResult(this, {
            it?.list?.apply {
                // Page 1 means a refresh or a new sort, so results replace the list instead of
                // being appended.
                if (page == 1) {
                    listCompany.clear()
                }
                // Items without an employ_type are shown as type 1.
                listCompany.addAll(map { HomeListItem(it.employ_type ?: 1, it) })
                adapterList.notifyDataSetChanged()
            }
        }, {
        }, {
            srl.finishLoadMore()
            srl.finishRefresh()
        })
        viewModel.acceptResult().observe(this) { onAcceptResult(it) }
    }

    override fun initView() {
        super.initView()
        orderType = arguments?.getInt("order_type") ?: 0

        srl.apply {
            setBackgroundResource(AppResources.Drawables.listBackground)
            setEnableRefresh(false)
            setOnLoadMoreListener { loadNextPage() }
        }

        rcv.apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = adapterList
        }
    }

    fun setSort(newSort: Int) {
        orderType = newSort
        // Before the first load, only the sort is stored, and the first fetch uses it.
        if (isDataInitiated) {
            page = 1
            loadData()
        }
    }

    companion object {
        fun newInstance(type: Int, order_type: Int, subtype: Int): FG_JobListCompany {
            return FG_JobListCompany().apply {
                arguments = Bundle().apply {
                    putInt("type", type)
                    putInt("order_type", order_type)
                    putInt("subtype", subtype)
                }
            }
        }
    }
}
