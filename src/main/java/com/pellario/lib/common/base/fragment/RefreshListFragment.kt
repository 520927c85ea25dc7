/*
 * Runs a paged list inside a pull-to-refresh layout, which is bound in onViewInitiated. Both the
 * refresh and the load-more callbacks go through requestData(Boolean), which sets the page number
 * and the loading flags and then calls the subclass's requestData(). The subclass reports back
 * through onLoadSucceed or onLoadFailed, plus onLoadCompleted. mRefresh decides whether data
 * replaces or appends to the adapter and which indicator is closed.
 */
package com.pellario.lib.common.base.fragment

import android.os.Bundle
import android.view.View
import com.pellario.lib.common.R
import com.pellario.lib.common.ext.toast
import com.pellario.lib.toolkit.adapter.BaseRecyclerViewAdapter
import com.pellario.lib.toolkit.base.fragment.LazyLoadFragment
import com.pellario.lib.toolkit.utils.Logger
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.fragment_refresh_list_common.*

abstract class RefreshListFragment<AT, T>: LazyLoadFragment() {
    // Only onLoadCompleted clears this, so a subclass must call it after each load, or every later
    // pull just closes the indicators.
    protected var mLoading = false
    // Kind of the load in flight, read by the result callbacks to choose between replacing and
    // appending.
    protected var mRefresh = false

    // Built on first access by getAdapter(), so that runs once, when onViewInitiated attaches it.
    protected val mAdapter: BaseRecyclerViewAdapter<AT> by lazy { getAdapter() }
    // Page being requested, starting at 1; after a refresh and two load-mores it reads 3.
    protected var mPageIndex = 1

    override fun getContentLayoutId(): Int {
        return R.layout.fragment_refresh_list_common
    }

    override fun onViewInitiated(view: View, savedInstanceState: Bundle?) {
        rlv_refresh_list_common.setHasFixedSize(true)
        rlv_refresh_list_common.adapter = mAdapter
        srl_refresh_list_common.setEnableRefresh(true)
        srl_refresh_list_common.setEnableLoadMore(true)
        srl_refresh_list_common.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                requestData(refresh = true)
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                requestData(refresh = false)
            }

        })
    }

    fun requestData(refresh: Boolean) {
        // A pull during a running load only closes both indicators, leaving mPageIndex and
        // mRefresh untouched.
        if (mLoading) {
            srl_refresh_list_common.finishRefresh()
            srl_refresh_list_common.finishLoadMore()
            return
        }
        mRefresh = refresh
        mLoading = true

        // A refresh starts over at the first page, loading more moves on to the next one.
        if (!refresh) {
            mPageIndex++
        } else {
            mPageIndex = 1
        }

        requestData()
    }

    fun onLoadCompleted() {
        mLoading = false
        srl_refresh_list_common.finishRefresh()
    }

    fun onLoadFailed(msg: String?) {
        // A failed load-more goes back to the page before, so the next pull asks for it again.
        if (!mRefresh) mPageIndex--
        if (mAdapter.data.size > 0 && !mRefresh) {
            if (!msg.isNullOrEmpty()) {
                requireContext().toast(msg)
            }
            srl_refresh_list_common.finishLoadMore(false)
        } else {
            mAdapter.showError()
            srl_refresh_list_common.finishLoadMore(false)
        }
    }

    fun onLoadSucceed(list: List<T>?) {
        Logger.log(TAG, " onLoadSucceed list $list")

        if (mRefresh) {
            if (list == null) {
                mAdapter.showError()
            } else if (list.isEmpty()) {
                mAdapter.showEmpty()
            } else {
                mAdapter.setNewData(this.convert(list))
            }
        } else {
            // On load-more, a null list counts as a failure and steps the page back.
            if (list == null) {
                mPageIndex--
                srl_refresh_list_common.finishLoadMore(false)
            } else {

                mAdapter.addData(convert(list))
                // An empty page adds nothing but marks the layout as having no more data.
                if (list.isEmpty()) {
                    srl_refresh_list_common.finishLoadMoreWithNoMoreData()
                } else {
                    srl_refresh_list_common.finishLoadMore()
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    abstract fun convert(list: List<T>): List<AT>

    abstract fun getAdapter(): BaseRecyclerViewAdapter<AT>

    // Fetches page mPageIndex, then must report through onLoadSucceed or onLoadFailed and
    // onLoadCompleted.
    abstract fun requestData()
}
