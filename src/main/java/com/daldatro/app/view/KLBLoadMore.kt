/*
 * Drives one centred TextView from the SmartRefreshLayout callbacks. The noMoreData flag, set only
 * through setNoMoreData, holds the text at TEXT_NOTHING, so later state changes and load results
 * leave it alone until the flag is cleared.
 */
package com.daldatro.app.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.TextView
import com.scwang.smart.refresh.layout.api.RefreshFooter
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.scwang.smart.refresh.layout.simple.SimpleComponent

/**
 * The load-more footer of every SmartRefreshLayout (set as the default footer by KLBApplication):
 * one line of text that follows the load state, and says so once there is no more data.
 */
class KLBLoadMore @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : SimpleComponent(context, attrs, defStyleAttr), RefreshFooter {

    private val tvState = TextView(context).apply {
        gravity = Gravity.CENTER
        textSize = 13f
        setTextColor(Color.GRAY)
        text = TEXT_PULL
    }
    private var noMoreData = false

    init {
        // Fills the whole footer, so the text is centred in whatever height the layout gives it.
        addView(tvState, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    override fun onStateChanged(refreshLayout: RefreshLayout, oldState: RefreshState, newState: RefreshState) {
        // While no more data is flagged, every state change is ignored, so TEXT_NOTHING stays on
        // screen.
        if (noMoreData) {
            return
        }
        // Refresh-side and finishing states fall to the empty branch and keep the current text.
        when (newState) {
            RefreshState.None, RefreshState.PullUpToLoad -> tvState.text = TEXT_PULL
            RefreshState.ReleaseToLoad -> tvState.text = TEXT_RELEASE
            RefreshState.LoadReleased, RefreshState.Loading -> tvState.text = TEXT_LOADING
            else -> {
            }
        }
    }

    override fun onFinish(refreshLayout: RefreshLayout, success: Boolean): Int {
        if (!noMoreData) {
            tvState.text = if (success) TEXT_PULL else TEXT_FAILED
        }
        // The return value is the delay the layout waits before closing the footer; 0 closes it at
        // once.
        return 0
    }

    override fun setNoMoreData(noMoreData: Boolean): Boolean {
        // Only a real change rewrites the text, so repeated calls with the same value do nothing;
        // clearing the flag goes back to TEXT_PULL.
        if (this.noMoreData != noMoreData) {
            this.noMoreData = noMoreData
            tvState.text = if (noMoreData) TEXT_NOTHING else TEXT_PULL
        }
        // true tells the layout that this footer shows the no-more-data state itself.
        return true
    }

    companion object {
        const val TEXT_PULL = "上拉加载更多"
        const val TEXT_RELEASE = "释放立即加载"
        const val TEXT_LOADING = "正在加载..."
        const val TEXT_FAILED = "加载失败"
        const val TEXT_NOTHING = "没有更多数据了"
    }
}
