package com.daldatro.module_my.ui

import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.daldatro.host.ARouterRule
import com.daldatro.lib_common.idleUntil
import com.daldatro.lib_common.utils.UserPrefs
import com.daldatro.module_my.MyBackendRule
import com.daldatro.module_my.R
import com.daldatro.module_my.stubRoute
import com.pellario.lib.toolkit.widget.EmptyView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FG_ActivistTest {
    @get:Rule(order = 0) val backend = MyBackendRule()
    @get:Rule(order = 1) val router = ARouterRule()

    private fun show(isGet: Boolean): FG_Activist {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val fg = FG_Activist.newInstance(isGet).apply { @Suppress("DEPRECATION") userVisibleHint = true }
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fg).commitNow()
        return fg
    }

    private fun SmartRefreshLayout.noMoreData() =
        SmartRefreshLayout::class.java.getDeclaredField("mFooterNoMoreData").apply { isAccessible = true }.getBoolean(this)

    @Test fun pagesTheTakenListAndRoutesARow() {
        UserPrefs.create(backend.app).isVip = 1
        val fg = show(true)
        idleUntil { fg.rcv.adapter?.itemCount == 2 }
        assertTrue(!fg.srl.noMoreData())
        val loadMore = SmartRefreshLayout::class.java.getDeclaredField("mLoadMoreListener")
            .apply { isAccessible = true }.get(fg.srl) as OnLoadMoreListener
        loadMore.onLoadMore(fg.srl)
        idleUntil { fg.rcv.adapter?.itemCount == 3 }
        assertTrue(fg.srl.noMoreData())
        assertEquals(listOf("/api/user/arbitration?page=1&type=1", "/api/user/arbitration?page=2&type=1"), backend.paths())
        fg.rcv.measure(0, 0); fg.rcv.layout(0, 0, 1000, 2000)
        val row = fg.rcv.getChildAt(2)
        assertEquals("A3", row.findViewById<TextView>(R.id.tv_activist_name).text)
        assertTrue(row.findViewById<android.view.View>(R.id.iv_activist_vip).isShown)

        stubRoute("/my/activist/detail")
        row.performClick()
        idleUntil { shadowOf(backend.app).peekNextStartedActivity() != null }
        val intent = shadowOf(backend.app).nextStartedActivity
        assertEquals(13, intent.getIntExtra("id", 0))
        assertEquals(1, intent.getIntExtra("type", 0))
    }

    @Test fun anEmptyReleasedListShowsTheEmptyText() {
        val fg = show(false)
        idleUntil { backend.server.mock.requestCount == 1 && fg.rcv.adapter?.itemCount == 1 }
        assertEquals(listOf("/api/user/arbitration?page=1&type=2"), backend.paths())
        fg.rcv.measure(0, 0); fg.rcv.layout(0, 0, 1000, 2000)
        val empty = (fg.rcv.getChildAt(0) as android.view.ViewGroup).getChildAt(0) as EmptyView
        assertEquals("没有更多数据~", (empty.getChildAt(1) as TextView).text)
    }
}
