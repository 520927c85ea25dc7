/*
 * Shows a paged list of job items, fetched through HomeViewModel with the type, subtype and sort
 * order taken from the fragment arguments. initView connects the load-more control and the
 * RecyclerView to an adapter that wraps the shared listCompany. initData observes the view model's
 * task list: on page 1 it replaces the list, and on later pages it appends. Load-more bumps the
 * page number before fetching, and setSort restarts the list at page 1.
 */
package com.daldatro.module_home.ui

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.daldatro.lib_common.activity.FG_RcvSrl
import com.daldatro.lib_common.ext.observeResult
import com.daldatro.module_home.R
import com.daldatro.module_home.adapter.AD_HomeList
import com.daldatro.module_home.adapter.HOME_LIST_TYPE_NORMAL_JOB
import com.daldatro.module_home.adapter.HomeListItem
import com.daldatro.module_home.vm.HomeViewModel
import com.pellario.lib.common.delegate.extraDelegateWithDefault
import org.koin.androidx.viewmodel.ext.android.viewModel

class FG_JobListCompany : FG_RcvSrl() {
    private val type by extraDelegateWithDefault<Int>("type", 0)
    private val subtype by extraDelegateWithDefault<Int>("subtype", 0)
    /**
     * Sort order sent with every fetch; initView reads it again from the arguments.
     */
    private var orderType = 0
    /**
     * One-based page counter; the observer treats page 1 as a fresh list instead of an appended
     * page.
     */
    private var page = 1

    private val viewModel: HomeViewModel by viewModel()

    private val listCompany = ArrayList<HomeListItem>()
    private val adapterList by lazy { AD_HomeList(listCompany) }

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
                if (page == 1) {
                    listCompany.clear()
                }
                // Items whose employ_type is null are shown as HOME_LIST_TYPE_NORMAL_JOB.
                listCompany.addAll(map { HomeListItem(it.employ_type ?: HOME_LIST_TYPE_NORMAL_JOB, it) })
                adapterList.notifyDataSetChanged()
            }
        }, {
        }, {
            srl.finishLoadMore()
            srl.finishRefresh()
        })
        adapterList.acceptJobs(this, requireContext(), viewModel)
    }

    override fun initView() {
        super.initView()
        orderType = arguments?.getInt("order_type") ?: 0

        srl.apply {
            setBackgroundResource(R.color.home_list_background)
            // With refresh disabled, paging only moves forward here; only setSort resets it to
            // page 1.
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
        // initView reads the sort from the arguments, so a sort set before it is kept there too.
        arguments?.putInt("order_type", newSort)
        // Before data is initiated, only the sort value is stored, and no page reset or fetch
        // happens.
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
