/*
 * Shows a paged list of browse-to-earn tasks, with a title-bar button that opens the rules text in
 * an HTML dialog and item taps that open a task detail screen. Pull-to-refresh, load-more and an
 * RxBus refresh event all set the shared page counter and then call loadData, which asks
 * HomeViewModel for that page. One observer, registered in initData before the first load, handles
 * every reply. Page 1 replaces the list and later pages append to it. Each successful reply also
 * stores the browse time and rules that the click and dialog handlers read later.
 */
package com.daldatro.module_home.ui

import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Route
import com.daldatro.lib_common.activity.BaseActivity
import com.daldatro.lib_common.consts.RouteConsts
import com.daldatro.lib_common.event.EventKeys
import com.daldatro.lib_common.ext.observeResult
import com.daldatro.lib_common.ext.setStatusBarBackground
import com.daldatro.lib_common.ext.showHtmlDialog
import com.daldatro.lib_common.utils.DialogManager
import com.daldatro.lib_common.view.TitleLayout
import com.daldatro.module_home.R
import com.daldatro.module_home.adapter.AD_HomeList
import com.daldatro.module_home.adapter.HOME_LIST_TYPE_TASK
import com.daldatro.module_home.adapter.HomeListItem
import com.daldatro.module_home.adapter.TASK_LIST_SCAN
import com.daldatro.module_home.vm.HomeViewModel
import com.pellario.lib.common.ext.dpToPx
import com.pellario.lib.common.ext.click
import com.pellario.lib.common.ext.toast
import com.pellario.lib.common.rxbus.RxBus
import com.scwang.smart.refresh.layout.SmartRefreshLayout

import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * 浏览赚
 *
 */
@Route(path = "/home/task/earn/scan")
class AC_ScanEarn : BaseActivity() {

    /**  ----------   变量   ----------  */

    private var page = 1
    /**
     * Passed to the detail screen as scan_time. The success handler sets it to 0 once progress
     * equals browseNum.
     */
    private var browseTime = 0
    /**
     * Stays empty until the first successful reply, so opening the rules dialog before then shows
     * an empty body.
     */
    private var rules = ""

    // 视图
    private val dp44 by lazy { dpToPx(44f).toInt() }
    private val dp12 by lazy { dpToPx(12f).toInt() }
    private val dp4 by lazy { dpToPx(4f).toInt() }

    private val viewModel: HomeViewModel by viewModel()

    // 适配器
    private val listScan = arrayListOf<HomeListItem>()
    /**
     * Built on first access when the RecyclerView is set up. It shares listScan, so the success
     * handler changes that list and then notifies the adapter.
     */
    private val adapterScan: AD_HomeList by lazy {

        AD_HomeList(listScan,TASK_LIST_SCAN).apply {

            // browseTime is read when the item is tapped, so the value from the latest reply is
            // used. A position outside listScan sends id 0 through getOrNull.
            setOnItemClickListener { adapter, view, position ->

                // 跳转任务详情
                RouteConsts.build("/home/task/detail/get")
                    .withInt("scan_time", browseTime)
                    .withInt("from", 1)
                    .withLong("id", listScan.getOrNull(position)?.task?.id?: 0L)
                    .navigation()
            }
        }
    }

    /**  ----------   逻辑   ----------  */

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)

        // 状态栏
        setStatusBarBackground(R.color.home_status_bar)

        // 标题栏
        findViewById<TitleLayout>(R.id.title_layout).apply {

            // 规则按钮
            val ivRule = ImageView(this@AC_ScanEarn)
            // A 44dp square with 12dp padding on each side leaves a 20dp area for the icon.
            val lpRule = LinearLayout.LayoutParams(dp44, dp44)
            ivRule.setPadding(dp12, dp12, dp12, dp12)
            lpRule.marginEnd = dp4
            ivRule.layoutParams = lpRule
            ivRule.setImageResource(R.drawable.home_ic_rule)
            ivRule.click {
                DialogManager.showHtmlDialog(this@AC_ScanEarn, "浏览赚规则", rules)
            }
            setRightView(ivRule)
        }

        // SmartRefresh 刷新器
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).apply {

            setOnRefreshListener {
                onRefresh(this)
            }

            setOnLoadMoreListener {
                onLoadMore()
            }
        }

        // RV 列表
        findViewById<RecyclerView>(R.id.rv_scan_list).apply {

            layoutManager = LinearLayoutManager(this@AC_ScanEarn)
            adapter = adapterScan
        }
    }

    /**  ----------   数据   ----------  */

    override fun getLayoutId() = R.layout.activity_scan_earn

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)

        // 订阅 列表数据
        viewModel.getScanEarnInfo().observeResult(
            this,
            failConsumer = { msg ->
                // A failed page is asked for again by the next pull.
                if (page > 1) page--
                toast(msg)
            },
            finallyConsumer = {
                // 加载完成结束刷新和加载更多
                findViewById<SmartRefreshLayout>(R.id.refresh_layout).apply {
                    // Both are finished after every reply, success or failure, so whichever
                    // indicator was running stops.
                    finishRefresh()
                    finishLoadMore()
                }
            },
            successConsumer = { info ->
                if (info != null) {
                    // 次数
                    findViewById<TextView>(R.id.tv_reward_times).text = "今日剩余奖励次数${info.browseConfig?.progress}/${info.browseConfig?.browseNum}"

                    // 已达上限则设置时间0s
                    browseTime = if ((info.browseConfig?.progress ?: 0) != (info.browseConfig?.browseNum?.toIntOrNull() ?: 0)) {
                        // Progress 3 with browseNum "5" takes browseTime from the config, while
                        // progress 5 with "5" gives 0. A missing or non-numeric browseNum counts
                        // as 0, so a missing progress also gives 0.
                        info.browseConfig?.browseTime?.toIntOrNull() ?: 0
                    } else 0

                    rules = info.rule ?: ""

                    info.list?.let {

                        // Page 1 replaces the list and any other page appends, so a refresh never
                        // duplicates items.
                        if (page == 1) {
                            listScan.clear()
                        }

                        listScan.addAll(
                            it.map { item ->
                                HomeListItem(
                                    type = item.employ_type ?: HOME_LIST_TYPE_TASK,
                                    task = item,
                                )
                            }
                        )
                        adapterScan.notifyDataSetChanged()
                    }

                    findViewById<SmartRefreshLayout>(R.id.refresh_layout).apply {
                        // A next_page of 1 keeps load-more enabled. Any other value, or null,
                        // marks that there is no more data.
                        setNoMoreData(info.next_page?.let { it != 1 } ?: true)
                    }
                }
            }
        )

        // 刷新事件
        RxBus.get().toObservable(AC_ScanEarn::class.java, EventKeys.getScanEarnRefresh())
            .subscribe {
                onRefreshEvent(it)
            }

        // Loads page 1, after the observer is attached, so the first reply is handled.
        loadData()
    }

    override fun onReleaseData() {

    }

    /**
     * Only a true event reloads. It resets to page 1 like pull-to-refresh, but it leaves the
     * no-more-data flag unchanged.
     */
    private fun onRefreshEvent(refresh: Boolean) {
        if (refresh) {
            page = 1
            loadData()
        }
    }

    /** ------------------------------
     *  拉取数据
    ------------------------------ */
    private fun loadData() {
        viewModel.loadScanEarnList(page)
    }

    /** ------------------------------
     *  刷新
    ------------------------------ */
    private fun onRefresh(layout: SmartRefreshLayout) {
        // The no-more-data flag is cleared so load-more works again after the list has reached its
        // end.
        page = 1

        layout.setNoMoreData(false)
        loadData()
    }

    /** ------------------------------
     *  加载更多
    ------------------------------ */
    private fun onLoadMore() {
        // The page is incremented before the request. The fail handler steps it back, so the next
        // pull asks for the same page again.
        page++
        loadData()
    }

}
