/*
 * Shows the walk-to-earn screen. loadInfo fetches the walk info, stops the pull-to-refresh and
 * passes the data to showInfo, which writes the step count and starts a one-second countdown. When
 * that countdown ends, it runs WalkEarnResetAction. exchangeSteps requests an exchange and shows
 * either the earned score in a dialog or the server message in a toast, then reloads. The single
 * countdown field is shared by showInfo, stopCountdown and onReleaseData, so at most one timer
 * runs at a time.
 */
package com.daldatro.module_home.ui

import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.facade.annotation.Route
import com.daldatro.lib_common.activity.BaseActivity
import com.daldatro.lib_common.ext.showVideoScoreDialog
import com.daldatro.lib_common.utils.DialogManager
import com.daldatro.module_home.R
import com.daldatro.module_home.model.WalkEarnInfo
import com.daldatro.module_home.vm.HomeViewModel
import com.pellario.lib.common.ext.click
import com.pellario.lib.common.ext.toast
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * 走路赚：步数、兑换倒计时、兑换步数
 */
@Route(path = "/home/task/earn/walk")
class AC_WalkEarn : BaseActivity() {

    private val viewModel: HomeViewModel by viewModel()

    /**
     * Null whenever no timer is running; only showInfo assigns it.
     */
    private var countdown: CountDownTimer? = null

    private val refreshLayout by lazy { findViewById<SmartRefreshLayout>(R.id.srl_walk) }

    override fun getLayoutId(): Int = R.layout.ac_walk_earn

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)

        findViewById<View>(R.id.tv_walk_exchange).click(WalkEarnViewClickAction(this))
        refreshLayout.setEnableLoadMore(false)
        refreshLayout.setOnRefreshListener { WalkEarnRefreshAction(this)() }
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        loadInfo()
    }

    override fun onReleaseData() {
        stopCountdown()
    }

    // 停止正在进行的倒计时
    fun stopCountdown() {
        countdown?.cancel()
        // Clearing the field makes a second call a no-op.
        countdown = null
    }

    // 兑换步数，显示获得的积分，再刷新走路信息
    fun exchangeSteps(view: View?) {
        lifecycleScope.launch {
            val result = viewModel.getRequest({ viewModel.taskService.exchangeWalkSteps() })
            val info = result.data
            // The dialog needs both a 200 code and non-null data; a missing score or step count is
            // shown as 0.
            if (result.code == 200 && info != null) {
                DialogManager.showVideoScoreDialog(this@AC_WalkEarn, info.score ?: 0, info.steps ?: 0, null)
            } else {
                applicationContext.toast(result.msg ?: "")
            }
            // Runs in both branches, so the steps and countdown are refreshed whether or not the
            // exchange worked.
            loadInfo()
        }
    }

    private fun loadInfo() {
        lifecycleScope.launch {
            val result = viewModel.getRequest({ viewModel.taskService.fetchWalkEarnInfo() })
            // Called before the data check so the refresh indicator stops even when the response
            // has no data.
            refreshLayout.finishRefresh()
            result.data?.let { showInfo(it) }
        }
    }

    private fun showInfo(info: WalkEarnInfo) {
        findViewById<TextView>(R.id.tv_walk_steps).text = getString(R.string.home_walk_steps, info.steps ?: 0)
        val countdownView = findViewById<TextView>(R.id.tv_walk_countdown)
        // Cancels any earlier timer before a new one replaces it; a countdown of 0 or null leaves
        // no timer running.
        stopCountdown()
        val seconds = info.countdown ?: 0
        countdownView.text = getString(R.string.home_walk_countdown, seconds)
        if (seconds > 0) {
            // 倒计时结束自动兑换
            countdown = object : CountDownTimer(seconds * 1000L, 1000L) {
                override fun onTick(millisUntilFinished: Long) {
                    // Rounds up to whole seconds: 4001 ms left shows 5 and 4000 ms shows 4, so 0
                    // appears only in onFinish.
                    countdownView.text = getString(R.string.home_walk_countdown, ((millisUntilFinished + 999) / 1000).toInt())
                }

                override fun onFinish() {
                    countdownView.text = getString(R.string.home_walk_countdown, 0)
                    WalkEarnResetAction(this@AC_WalkEarn)()
                }
            }.start()
        }
    }
}
