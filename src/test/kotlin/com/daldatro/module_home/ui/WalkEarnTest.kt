/*
 * Checks AC_WalkEarn's step exchange. It starts from 5000 steps, a rate of 100 and a 5 s
 * countdown, and exchanges first by the button, then when the countdown reloads, then on
 * pull-to-refresh. The main looper's clock is moved by hand, so the test controls when each
 * countdown ends. Exchange requests are gathered across calls to home.requests() and counted.
 */
package com.daldatro.module_home.ui

import android.os.Looper
import android.view.View
import com.daldatro.lib_common.R as CR
import com.daldatro.lib_common.consts.RouteConsts
import com.daldatro.lib_common.idleUntil
import com.daldatro.module_home.*
import com.daldatro.module_home.R
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class WalkEarnTest {
    @get:Rule val home = HomeRule()

    @Test fun exchangesByButtonCountdownAndRefresh() {
        home.seed("""{"steps": {"steps": 5000, "rate": 100, "countdown": 5}}""")
        val a = open<AC_WalkEarn>(RouteConsts.build("/home/task/earn/walk"))
        val screen = a.window.decorView
        idleUntil { screen.text(R.id.tv_walk_steps) == "今日步数：5000" }
        assertEquals("5秒后兑换", screen.text(R.id.tv_walk_countdown))
        val exchanges = ArrayList<String>()
        fun exchanged() = exchanges.apply { addAll(home.requests().filter { it.contains("exchange") }) }.size
        // Moves the main looper's clock forward without waiting in real time.
        fun wait(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

        // At 3 s, the first 5 s countdown is still running when the button is tapped.
        wait(3000)
        a.findViewById<View>(R.id.tv_walk_exchange).performClick()
        idleUntil { screen.text(R.id.tv_walk_steps) == "今日步数：0" }
        val dialog = ShadowDialog.getLatestDialog().window!!.decorView
        // 5000 steps at a rate of 100 earn +50.
        assertEquals("+50", dialog.text(CR.id.tvNum))
        assertEquals("5000", dialog.text(CR.id.tvNext))
        assertEquals(1, exchanged())
        // the first countdown was stopped: only the one the reload started ends, 5 s after it
        wait(2500)
        // Runs the looper and sleeps a few times, so that any exchange due around 5.5 s would have
        // time to arrive before the count is checked.
        repeat(50) { wait(0); Thread.sleep(5) }
        assertEquals(1, exchanged())
        // This takes the clock past the end of the new countdown, which then exchanges by itself.
        wait(3000)
        idleUntil { exchanged() == 2 }
        // pull to refresh
        val srl = a.findViewById<SmartRefreshLayout>(R.id.srl_walk)
        (SmartRefreshLayout::class.java.getDeclaredField("mRefreshListener").apply { isAccessible = true }
            .get(srl) as OnRefreshListener).onRefresh(srl)
        idleUntil { exchanged() == 3 }
    }
}
