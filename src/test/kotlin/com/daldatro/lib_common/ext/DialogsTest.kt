/*
 * Exercises DialogManager's dialogs on a started AppCompatActivity under Robolectric. Each show
 * call makes a dialog that ShadowDialog reports as the latest; text reads one of its views,
 * closeWith clicks a view and asserts the dialog went from showing to closed, and run builds
 * callbacks that append their names to ran so the order of callback calls can be checked.
 */
package com.daldatro.lib_common.ext

import android.app.Dialog
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import com.daldatro.host.ARouterRule
import com.daldatro.lib_common.R
import com.daldatro.lib_common.model.SignProgress
import com.daldatro.lib_common.model.SignProgressStep
import com.daldatro.lib_common.utils.DialogManager
import org.junit.Assert.*
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class DialogsTest {
    @get:Rule
    val router = ARouterRule()
    /**
     * JUnit makes a new instance for each test, so every test gets a fresh activity and an empty
     * ran.
     */
    private val ctx = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    private val dm = DialogManager
    private val ran = ArrayList<String>()
    private fun run(name: String): () -> Unit = { ran.add(name) }

    /**
     * Always the dialog shown most recently, so every lookup follows the last show call.
     */
    private fun dialog(): Dialog = ShadowDialog.getLatestDialog()
    private fun text(id: Int) = dialog().findViewById<TextView>(id).text.toString()

    /** Clicks the view of the shown dialog and checks that this closed it. */
    private fun closeWith(id: Int) {
        val d = dialog()
        assertTrue(d.isShowing)
        d.findViewById<View>(id).performClick()
        assertFalse(d.isShowing)
    }

    @Test
    fun dialogsShowTheirValuesAndTheirButtonsActAndClose() {
        dm.showBonusDialog(ctx, 88)
        assertEquals("88", text(R.id.tvBonus)); closeWith(R.id.ivCloseBonus)
        dm.showMemberDialog(ctx); closeWith(R.id.tvOpen)
        dm.showHtmlDialog(ctx, "Rules", "<b>bold</b> rule")
        assertEquals("Rules", text(R.id.tvHtmlTitle)); assertEquals("bold rule", text(R.id.tvContent))
        closeWith(R.id.ivCloseHtml)
        dm.showBottomSheetMenu(ctx, run("save")); closeWith(R.id.tvSave)
        dm.showSignGetScoreDialog(ctx, "5", false)
        assertEquals("+5", text(R.id.tvSignGetScore)); closeWith(R.id.tvJoin)
        dm.showExchangeDialog(ctx, 100, "for 1 yuan", run("exCancel"), run("exchange"))
        assertEquals("100", text(R.id.tvUseScore)); assertEquals("for 1 yuan", text(R.id.tvUserInfo))
        closeWith(R.id.tvExchange)
        dm.showExchangeDialog(ctx, 100, null, run("exCancel"), run("exchange")); closeWith(R.id.tvExchangeCancel)
        dm.showLeftTimesDialog(ctx, 3, "left", run("export"))
        assertEquals("3", text(R.id.tvTimes)); assertEquals("left", text(R.id.tvInfo)); closeWith(R.id.tvLeftTimesJoin)
        dm.showContentDialog(ctx, "T", TextView(ctx), "No", run("no"), "Yes", run("yes"))
        assertEquals("T", text(R.id.tvRemindTitle)); assertEquals("Yes", text(R.id.tvSure)); closeWith(R.id.tvCancel)

        val ad = View(ctx)
        dm.showSignVideoDialog(ctx, 3, 4, 5, ad, run("video"))
        // The scores are shown with a plus sign, the second number goes into a fixed tips
        // sentence, and the ad view passed in is placed inside layoutContainer.
        assertEquals("+3", text(R.id.tvVideoSignScore)); assertEquals("明日签到可领取4", text(R.id.tvScoreTips))
        assertEquals("5", text(R.id.tvWatchVideo)); assertSame(ad.parent, dialog().findViewById(R.id.layoutContainer))
        closeWith(R.id.tvWatchVideo)
        dm.showWatchVideoDialog(ctx, View(ctx), run("video")); closeWith(R.id.tvWatchAd)
        dm.showVideoScoreDialog(ctx, 7, 30, null)
        assertEquals("+7", text(R.id.tvNum)); assertEquals("30", text(R.id.tvNext)); closeWith(R.id.ivClose)
        // Only callbacks of clicked buttons ran, in click order: each exchange dialog ran just the
        // button used, the content dialog's cancel ran no, and dialogs given no callback add
        // nothing.
        assertEquals(listOf("save", "exchange", "exCancel", "export", "no", "video", "video"), ran)
    }

    @Test
    fun discountHandsBackTheEnteredNumber() {
        val got = ArrayList<Int>()
        // The info line is built from the price 20, the discount 8 and the suffix passed in.
        dm.showDiscountDialog(ctx, 8, 20, "折)") { got.add(it) }
        assertEquals("20/小时(会员享受8折)", text(R.id.tvInfo)); closeWith(R.id.tvDiscountJoin)
        dm.showDiscountDialog(ctx, 8, 20, "折)") { got.add(it) }
        dialog().findViewById<EditText>(R.id.edtDiscountInput).setText("15"); closeWith(R.id.tvDiscountJoin)
        // An empty input still calls back, with 0; the typed 15 comes back as 15.
        assertEquals(listOf(0, 15), got)
    }

    @Test
    fun releaseTaskLinkRunsTheChangeAction() {
        dm.showReleaseTaskDialog(ctx, run("release"), run("change"))
        val tips = dialog().findViewById<TextView>(R.id.tvBottomTips)
        // The tips text must hold exactly one clickable span; it is checked and then clicked
        // directly.
        val span = (tips.text as Spanned).let { it.getSpans(0, it.length, ClickableSpan::class.java).single() }
        assertEquals("修改后再次发布", (tips.text as Spanned).run { subSequence(getSpanStart(span), getSpanEnd(span)).toString() })
        span.onClick(tips)
        closeWith(R.id.tvSure)
        // The link runs its action without closing the dialog, so the sure button still finds it
        // open and runs release afterwards.
        assertEquals(listOf("change", "release"), ran)
    }

    @Test
    fun remindersShowOnceADayOnlyWhenTheirBoxIsTicked() {
        fun remind() = dm.showDailyRemindDialog(ctx, null, run("img"))
        fun progress() = dm.showSignProgressDialog(ctx, SignProgress(tips = "t", num = 0, list = emptyList(), txt = null))
        // Both reminder dialogs follow the same rule, so one loop checks each with its own
        // checkbox.
        for ((show, box) in listOf(::remind to R.id.cbRemind, ::progress to R.id.cbTips)) {
            show(); closeWith(R.id.ivClose)
            show(); val ticked = dialog()
            ticked.findViewById<CheckBox>(box).isChecked = true; closeWith(R.id.ivClose)
            // After a close with the box ticked, showing again opens no new dialog, so the latest
            // is still the ticked one.
            show(); assertSame(ticked, dialog())
        }
    }

    @Test
    fun signProgressMarksTheReachedSteps() {
        // Steps are listed largest first; 7, the largest first value, becomes the bar's max and
        // num 3 its progress.
        val steps = listOf(SignProgressStep(7, 50), SignProgressStep(3, 20), SignProgressStep(1, 10))
        dm.showSignProgressDialog(ctx, SignProgress(tips = "Signed 3 days", txt = "more", num = 3, list = steps))
        assertEquals("Signed 3 days", text(R.id.tvTitle)); assertEquals("more", text(R.id.tvDialogContent))
        val bar = dialog().findViewById<ProgressBar>(R.id.view_progress)
        assertEquals(7, bar.max); assertEquals(3, bar.progress)
        val marks = dialog().findViewById<ConstraintLayout>(R.id.cl_progress)
        val checked = ctx.getColor(R.color.c_sign_checked_text)
        // A step is marked reached when its first value is at most num: 7 stays plain while 3 and
        // 1 take the checked colour.
        assertEquals(listOf("50" to false, "20" to true, "10" to true), (0 until marks.childCount).map {
            (marks.getChildAt(it) as TextView).run { text.toString() to (currentTextColor == checked) }
        })
        // Each mark sits at its step value over the max, so step 3 lies at 3/7 along the bar.
        assertEquals(3f / 7, (marks.getChildAt(1).layoutParams as ConstraintLayout.LayoutParams).horizontalBias)
        closeWith(R.id.tvGoTask)
    }
}
