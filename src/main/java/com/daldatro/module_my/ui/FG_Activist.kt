/*
 * Shows a paged list of arbitration items, chosen by the isGet argument. fetchData asks the view
 * model for the current page, and initData observes the results. Loading more raises page and asks
 * again, while a failure steps page back. onResume passes the stored VIP flag to the adapter.
 */
package com.daldatro.module_my.ui

import android.os.Bundle
import android.view.View
import com.daldatro.lib_common.activity.FG_RcvSrl
import com.daldatro.lib_common.consts.RouteConsts
import com.daldatro.lib_common.ext.observeResult
import com.daldatro.lib_common.utils.UserPrefs
import com.daldatro.module_my.adapter.AD_Activist
import com.daldatro.module_my.model.MyArbitrationItem
import com.daldatro.module_my.vm.AboutViewModel
import com.pellario.lib.common.delegate.extraDelegateWithDefault
import com.pellario.lib.toolkit.utils.Logger
import com.pellario.lib.toolkit.widget.EmptyView
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * 描述：积极分子
 */
class FG_Activist : FG_RcvSrl() {

    val mPrefsHelper: UserPrefs by lazy { UserPrefs.create(requireContext()) }

    companion object {
        /**
         * The flag is stored under "isGet", the key the isGet delegate reads back, and defaults to
         * false if absent.
         */
        fun newInstance(isGet: Boolean): FG_Activist {
            val fragment = FG_Activist()
            val bundle = Bundle()
            bundle.putBoolean("isGet", isGet)
            fragment.arguments = bundle
            return fragment
        }
    }

    private val isGet by extraDelegateWithDefault("isGet", false)
    //列表类型
    private val type: Int by lazy {
        // The same type value goes to the request, the adapter and the detail route.
        if (isGet) {
            1
        } else {
            2
        }
    }

    private val viewModel: AboutViewModel by viewModel()
    private var page = 1

    override fun fetchData() {
        super.fetchData()
        loadData()
    }

    private fun loadData() {
        viewModel.getArbitrationList(type,page)
    }

    override fun initData() {
        super.initData()

        // Page 1 replaces the list and later pages append. finishLoadMore runs after success or
        // failure, so the load-more footer always stops.
        viewModel.getArbitrationData().observeResult(this
            , successConsumer = {
                it?.apply {
                    //处理列表数据
                    list?.let { data ->
                        if (page == 1) {
                            listActivist.clear()
                        }
                        listActivist.addAll(data)
                        adapterActivist.notifyDataSetChanged()
                    }
                    // A next_page of false or null both mark the list as ended.
                    srl.setNoMoreData(it.next_page != true)
                }
            }
            , failConsumer = {
                // A failed page is asked for again by the next pull.
                if (page > 1) page--
            }
            , finallyConsumer = { srl.finishLoadMore() }
        )
    }

    private val listActivist = arrayListOf<MyArbitrationItem>()
    private val adapterActivist: AD_Activist by lazy {
        AD_Activist(listActivist, type).apply {
            // A null id is sent to the detail screen as 0.
            setOnItemClickListener { adapter, view, position ->
                RouteConsts.build("/my/activist/detail")
                    .withInt("id", listActivist[position].id ?: 0)
                    .withInt("type", type)
                    .navigation()
            }
            val emptyView = EmptyView(requireContext()).apply {
                this.setIconVisible(View.GONE)
                this.setTextMsg("没有更多数据~")
            }
            this.setEmptyView(emptyView)
        }
    }

    override fun initView() {
        super.initView()

        Logger.log("jc", "initView FG_Activist:$isGet")
        rcv.apply {
            adapter = adapterActivist
        }
        srl.apply {
            // With refresh off, page only grows from 1, and page 1 is loaded only through
            // fetchData.
            setEnableRefresh(false)
            setOnLoadMoreListener {
                page += 1
                loadData()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The flag is read again on every resume, so the adapter gets the value stored at that
        // moment.
        adapterActivist.setVipState(mPrefsHelper.isVip)
    }

}
