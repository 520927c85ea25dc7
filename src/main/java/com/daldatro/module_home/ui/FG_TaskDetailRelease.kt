/*
 * Shows a paged list of release-task detail items for one tab, loading them through HomeViewModel
 * and displaying them with AD_TaskDetailRelease. The tab index from the arguments maps to a type
 * code, which is sent with the task id and the current page on each request. The observer set up
 * in initData replaces the list when page is 1 and appends otherwise, then updates the hosting
 * AC_TaskDetailRelease's refresh layout. The host activity calls loadMore, selectAll and
 * getSelectIds, and an RxBus refresh event sends the fragment back to page 1.
 */
package com.daldatro.module_home.ui

import android.os.Bundle
import android.view.LayoutInflater
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.daldatro.lib_common.consts.RouteConsts
import com.daldatro.lib_common.event.AppEvents
import com.daldatro.lib_common.ext.observeResult
import com.daldatro.module_home.R
import com.daldatro.module_home.adapter.AD_TaskDetailRelease
import com.daldatro.module_home.adapter.PAYLOAD_SELECT_RELEASE_TASK
import com.daldatro.module_home.model.ReleaseTaskDetailListItem
import com.daldatro.module_home.vm.HomeViewModel
import com.pellario.lib.common.delegate.extraDelegateWithDefault
import com.pellario.lib.common.rxbus.RxBus
import com.pellario.lib.toolkit.base.fragment.LazyLoadFragment
import org.koin.androidx.viewmodel.ext.android.viewModel

class FG_TaskDetailRelease : LazyLoadFragment() {
    
    private val index by extraDelegateWithDefault("index", 0)
    private val taskId by extraDelegateWithDefault("id", 0L)
    
    // 任务logo
    var taskLogo: String = ""
    // 任务名称
    var taskName: String = ""
    
    companion object {
        
        /**
         * The bundle keys must match the ones read by the delegates for index and taskId, which
         * fall back to 0 and 0L when a key is absent.
         */
        fun newInstance(index: Int, id: Long): FG_TaskDetailRelease {
            val fragment = FG_TaskDetailRelease()
            val bundle = Bundle()
            bundle.putInt("index", index)
            bundle.putLong("id", id)
            fragment.arguments = bundle
            return fragment
        }
    }
    
    // 根据页签下标映射任务类型
    private val type by lazy {
        // For example, index 2 gives type 4, which also turns on the adapter flag below. Index 0
        // or any unlisted index gives 0.
        when (index) {
            1 -> 2
            2 -> 4
            3 -> 3
            4 -> 5
            5 -> 6
            else -> 0
        }
    }
    /**
     * Page numbering starts at 1. The same counter is changed by loadMore and the refresh event,
     * and the observer checks it to decide whether to clear the list.
     */
    private var page = 1
    
    private val viewModel: HomeViewModel by viewModel()
    
    private val listTasks = ArrayList<ReleaseTaskDetailListItem>()
    private val adapterTasks by lazy {
        AD_TaskDetailRelease(listTasks, type == 4).apply {
            // 设置空布局
            setEmptyView(LayoutInflater.from(requireContext()).inflate(R.layout.layout_empty, null))
            setOnItemClickListener { adapter, view, position ->
                // 跳任务详情
                RouteConsts.build("/home/task/commit/relese")
                    .withLong("id", listTasks[position].id ?: 0L)
                    .withString("logo", taskLogo)
                    .withString("name", taskName)
                    .navigation()
            }
            // Flips the item's flag and notifies with a payload, so the adapter can do a partial
            // update of the row instead of a full rebind.
            setOnItemChildClickListener { adapter, view, position ->
                if (view.id == R.id.select_task) {
                    // 勾选
                    listTasks[position].isSelected = !listTasks[position].isSelected
                    notifyItemChanged(position, PAYLOAD_SELECT_RELEASE_TASK)
                }
            }
        }
    }
    
    override fun getContentLayoutId(): Int = R.layout.fg_task_detail_release
    
    override fun initData() {
        super.initData()
        
        viewModel.releaseTaskDetailList().observeResult(this, { result ->
            result?.let {
                it.list?.let { list ->
                    if (page == 1) {
                        listTasks.clear()
                    }
                    listTasks.addAll(list)
                    adapterTasks.notifyDataSetChanged()
                }
                
                // 是否已经是最后一页
                (activity as? AC_TaskDetailRelease)?.refreshLayout()?.setNoMoreData(it.next_page != true)
            }
        }, {}, {
            (activity as? AC_TaskDetailRelease)?.refreshLayout()?.finishLoadMore()
        })
        
        RxBus
            .getInstance()
            .register(FG_TaskDetailRelease::class.java, AppEvents.TASK_RELEASE_REFRESH.key())
            .subscribe {
                // Events carrying false are ignored.
                if (it) {
                    // 重新加载第一页数据
                    page = 1
                    loadData()
                }
            }
    }
    
    override fun initView() {
        super.initView()
        
        requireView().findViewById<RecyclerView>(R.id.recycler_tasks).apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = adapterTasks
        }
    }
    
    override fun fetchData() {
        super.fetchData()
        
        loadData()
    }
    
    private fun loadData() {
        viewModel.loadReleaseTaskDetailList(taskId, type, page)
    }
    
    // 加载更多
    fun loadMore() {
        page++
        loadData()
    }
    
    // 全选
    fun selectAll(allSelected: Boolean) {
        // 全选
        listTasks.let {
            it.forEach { task ->
                task.isSelected = allSelected
            }
            // The range from 0 to size covers every loaded item and uses the same payload as a
            // single toggle.
            adapterTasks.notifyItemRangeChanged(0, it.size, PAYLOAD_SELECT_RELEASE_TASK)
        }
    }
    
    // 获取勾选的id
    fun getSelectIds(): ArrayList<Long> {
        return ArrayList<Long>().apply {
            listTasks.filter { it.isSelected }.forEach {
                // A selected item with a null id is returned as 0.
                this.add(it.id ?: 0L)
            }
        }
    }
}
