/*
 * Extension functions on DialogManager that each inflate a layout, fill its texts, ad views or
 * progress markers, and wire its buttons so that the caller's action runs before the dialog is
 * dismissed. Most build their window through createDialog and give the content view a white
 * GradientDrawable with rounded corners. The bottom sheet menu instead creates and shows its own
 * BottomSheetDialog. The daily remind and sign progress dialogs store a timestamp in UserPrefs
 * when their checkbox is ticked, and skip themselves for the rest of that calendar day.
 * showReleaseTaskDialog reuses showContentDialog, passing its own inflated view as the content.
 */
package com.daldatro.lib_common.ext

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.Html
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.CheckBox
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.isVisible

import com.daldatro.lib_common.R
import com.daldatro.lib_common.consts.RouteConsts
import com.daldatro.lib_common.model.SignProgress
import com.daldatro.lib_common.utils.DialogManager
import com.daldatro.lib_common.utils.UserPrefs
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.pellario.lib.common.ext.click
import com.pellario.lib.common.ext.cornerRadius
import com.pellario.lib.common.ext.dpToPx
import com.pellario.lib.common.ext.gradientBackground
import com.pellario.lib.common.ext.rectShape
import com.pellario.lib.common.ext.solidColor
import com.pellario.lib.toolkit.utils.TextUtils2

import java.util.Calendar

/**
 * The amount goes to TextUtils2.colorText with a "#" appended and the c_FF5E35 colour; the close
 * icon is the only control wired here.
 */
fun DialogManager.showBonusDialog(context: Context, exchangeMoney: Int,
) {
    val view = LayoutInflater.from(context).inflate(R.layout.layout_dialog_bonus, null);
    val dialog = createDialog(context, view, true);
    val content = view.findViewById<View>(R.id.clContent);
    content.background = GradientDrawable().cornerRadius(20f).solidColor(getColorRes(context, R.color.c_white));
    view.findViewById<View>(R.id.ivCloseBonus).click {
        dialog.dismiss()
    }
    val tvBonus = view.findViewById<TextView>(R.id.tvBonus);
    tvBonus.text = TextUtils2.colorText("${exchangeMoney}#", getColorRes(context, R.color.c_FF5E35));

}

/**
 * The open button routes to the member centre and then dismisses; no action is reported back to
 * the caller.
 */
fun DialogManager.showMemberDialog(context: Context) {
    val view = LayoutInflater.from(context).inflate(R.layout.layout_dialog_member, null);
    val dialog = createDialog(context, view, false);
    val tvOpen = view.findViewById<TextView>(R.id.tvOpen);
    tvOpen.background = gradientBackground(context, intArrayOf(), GradientDrawable.Orientation.TOP_BOTTOM);
    tvOpen.click {
        RouteConsts.build("/my/member/center").navigation()
        dialog.dismiss()
    }
    view.findViewById<View>(R.id.ivClose).click {
        dialog.dismiss()

    }
}

/**
 * A homeDialogDate of 0 means no suppression was ever stored, so the dialog is built; otherwise
 * the function returns early when the stored time falls on today.
 */
fun DialogManager.showDailyRemindDialog(context: Context, img: String?, clickAction: () -> Unit) {
    val userPrefs = UserPrefs.create(context);

    if (userPrefs.homeDialogDate != 0L) {
        val calen = Calendar.getInstance();
        calen.timeInMillis = userPrefs.homeDialogDate;
        val preYear = calen.get(Calendar.YEAR)
        val preMonth = calen.get(Calendar.MONTH);
        val preDate = calen.get(Calendar.DAY_OF_MONTH);

        calen.timeInMillis = System.currentTimeMillis();
        val nowYear = calen.get(Calendar.YEAR)
        val nowMonth = calen.get(Calendar.MONTH);
        val nowDate = calen.get(Calendar.DAY_OF_MONTH);
        // Year, month and day of month are compared in the device's default time zone, so a date
        // stored at 23:59 blocks the dialog only until midnight, after which the day differs and
        // it shows again.
        if (preYear == nowYear && preDate == nowDate && preMonth == nowMonth) {
            return;
        }

    }
    val view = LayoutInflater.from(context).inflate(R.layout.layout_dialog_daily_remind, null);
    val dialog = createDialog(context, view, false);
    val ivImg = view.findViewById<ImageView>(R.id.ivImg)
    ivImg.loadImage(img);
    // clickAction runs first; the checkbox is read at the moment of the tap, so only its final
    // state counts.
    ivImg.click {
        clickAction()
        if (view.findViewById<CheckBox>(R.id.cbRemind).isChecked) {
            userPrefs.homeDialogDate = System.currentTimeMillis();
        }
        dialog.dismiss()
    }
    // Closing saves the date under the same rule as tapping the image, but does not call
    // clickAction.
    view.findViewById<View>(R.id.ivClose).click {
        if (view.findViewById<CheckBox>(R.id.cbRemind).isChecked) {
            userPrefs.homeDialogDate = System.currentTimeMillis();
        }
        dialog.dismiss()
    }

}

/**
 * Wraps the caller's view in the shared content layout, with a title and cancel and confirm
 * buttons; a null cancel or sureStr keeps the layout's own button text.
 */
fun DialogManager.showContentDialog(
    context: Context,
    title: String? = null,
    dialogContentView: View,
    cancel: String? = null,
    cancelAction: (() -> Unit)? = null,
    sureStr: String? = null,
    sureAction: (() -> Unit)?,
) {
    val view = LayoutInflater.from(context).inflate(R.layout.layout_dialog_content, null);
    val dialog = createDialog(context, view, true);

    // Clearing FLAG_ALT_FOCUSABLE_IM lets the soft keyboard appear for editable views inside
    // dialogContentView.
    dialog.window?.let {
        it.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
    }
    val content = view.findViewById<View>(R.id.clDialogContent);
    content.background =
        GradientDrawable().solidColor(getColorRes(context, R.color.c_white)).cornerRadius(20f);

    val tvTitle = view.findViewById<TextView>(R.id.tvRemindTitle);
    // A null or empty title hides the title view.
    tvTitle.isVisible = !title.isNullOrEmpty();
    tvTitle.text = title;
    val container = view.findViewById<FrameLayout>(R.id.flContent);
    // dialogContentView must not already have a parent, because addView throws for a view attached
    // elsewhere.
    container.addView(dialogContentView)
    val tvCancel = view.findViewById<TextView>(R.id.tvCancel);
    if (cancel != null) tvCancel.text = cancel;
    // Each button runs its optional action and then dismisses; a null action only dismisses.
    tvCancel.click {
        cancelAction?.invoke()
        dialog.dismiss();
    }
    val tvSure = view.findViewById<TextView>(R.id.tvSure);
    if (sureStr != null) tvSure.text = sureStr;
    tvSure.click {
        sureAction?.invoke()
        dialog.dismiss();
    }
}

/**
 * Builds the release-task content view and hands it to showContentDialog, whose confirm button
 * runs releaseAction. The cancel button runs nothing.
 */
fun DialogManager.showReleaseTaskDialog(
    context: Context,
    releaseAction: (() -> Unit)?,
    changeReleaseAction: (() -> Unit)?,
) {
    val view = LayoutInflater.from(context).inflate(R.layout.layout_dialog_release_task, null);
    val tvBottom: TextView = view.findViewById(R.id.tvBottomTips)
    val spannableString = SpannableString("您也可以对任务进行修改后再次发布")
    // indexOf returns 9 here, and the span ends at 16, the string's length, so exactly the
    // seven-character tail 修改后再次发布 is clickable and calls changeReleaseAction.
    val indexOf = "您也可以对任务进行修改后再次发布".indexOf("修改后再次发布")
    spannableString.setSpan(object : ClickableSpan() {
        // Draws the clickable part in c_22bd48 with an underline.
        override fun updateDrawState(ds: TextPaint) {
            ds.color = getColorRes(context, R.color.c_22bd48)
            ds.isUnderlineText = true
        }

        override fun onClick(widget: View) {
            changeReleaseAction?.invoke()
        }
    }, indexOf, 16, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE)
    tvBottom.text = spannableString
    // LinkMovementMethod is what delivers taps to the ClickableSpan; the transparent highlight
    // hides the colour a tapped link would otherwise show.
    tvBottom.movementMethod = LinkMovementMethod.getInstance()
    tvBottom.highlightColor = Color.TRANSPARENT
    showContentDialog(
        context,
        title = "",
        dialogContentView = view,
        sureStr = "",
        sureAction = releaseAction,
    )

}

/**
 * Shows a titled dialog whose body is HTML text; only the close icon dismisses it.
 */
fun DialogManager.showHtmlDialog(
    context: Context,
    title: String,
    content: String
) {
    val view = LayoutInflater.from(context).inflate(R.layout.layout_dialog_html, null);
    val dialog = createDialog(context, view, true);
    val clContent = view.findViewById<View>(R.id.clHtmlContent);
    clContent.background =
        GradientDrawable().solidColor(getColorRes(context, R.color.c_white)).cornerRadius(20f);
    view.findViewById<TextView>(R.id.tvHtmlTitle).text = title;
    // Html.fromHtml turns the markup in content into styled text.
    view.findViewById<TextView>(R.id.tvContent).text = Html.fromHtml(content)
    view.findViewById<View>(R.id.ivCloseHtml).click { dialog.dismiss() }

}

/**
 * Unlike the other dialogs here, this one creates and shows its own BottomSheetDialog rather than
 * calling createDialog.
 */
fun DialogManager.showBottomSheetMenu(
    context: Context,
    saveAction: () -> Unit,
) {
    val bottomDialog = BottomSheetDialog(context);

    val view = LayoutInflater.from(context).inflate(R.layout.layout_bottom_sheet_menu, null);
    view.findViewById<View>(R.id.tvSave).click {
        saveAction()
        bottomDialog.dismiss();
    }
    view.findViewById<View>(R.id.tvCancel).click { bottomDialog.dismiss(); }
    bottomDialog.setContentView(view)
    // The parent exists only after setContentView and is cast to FrameLayout; the rounded white
    // background goes on it so the sheet's top shows rounded corners.
    val container = view.parent as FrameLayout;
    container.background = GradientDrawable().cornerRadius(10f).solidColor(getColorRes(context, R.color.c_white))
    bottomDialog.show();

}


/**
 * A reward dialog whose score text, spacing and hint depend on isBox; both the join button and the
 * close icon just dismiss it.
 */
fun DialogManager.showSignGetScoreDialog(context: Context, score: String?, isBox: Boolean) {
    val view = LayoutInflater.from(context).inflate(R.layout.layout_dialog_sign_get_score, null);
    val dialog = createDialog(context, view, true);
    val container = view.findViewById<View>(R.id.clScoreContainer)
    container.background = GradientDrawable().solidColor(getColorRes(context, R.color.c_white)).cornerRadius(20f);
    val tv = view.findViewById<TextView>(R.id.tvSignGetScore)
    tv.text = "+${score}"
    val layoutParams = tv.layoutParams as ConstraintLayout.LayoutParams;
    // A box reward places the score 27dp from the top instead of 9dp and hides the hint below it.
    layoutParams.topMargin = context.dpToPx(if (isBox) 27f else 9f).toInt();
    // Setting layoutParams again makes the view lay itself out with the new margin.
    tv.layoutParams = layoutParams;
    view.findViewById<TextView>(R.id.tv_scan_video_score_hint).isVisible = !isBox;
    val tvJoin = view.findViewById<View>(R.id.tvJoin);
    tvJoin.background = GradientDrawable().solidColor(getColorRes(context, R.color.c_00D197)).cornerRadius(23f)
    tvJoin.click {
        dialog.dismiss()
    }
    view.findViewById<View>(R.id.ivCloseScore).click { dialog.dismiss() }
}


/**
 * Uses the same once-a-day rule as the daily remind dialog, stored in signProgressDate, then draws
 * one marker per list item along a progress bar.
 */
fun DialogManager.showSignProgressDialog(
    context: Context,
    signProgress: SignProgress?,
) {

    val userPrefs = UserPrefs.create(context);

    if (userPrefs.signProgressDate != 0L) {
        val calen = Calendar.getInstance();
        calen.timeInMillis = userPrefs.signProgressDate;
        val preYear = calen.get(Calendar.YEAR)
        val preMonth = calen.get(Calendar.MONTH);
        val preDate = calen.get(Calendar.DAY_OF_MONTH);

        calen.timeInMillis = System.currentTimeMillis();
        val nowYear = calen.get(Calendar.YEAR)
        val nowMonth = calen.get(Calendar.MONTH);
        val nowDate = calen.get(Calendar.DAY_OF_MONTH);
        if (preYear == nowYear && preDate == nowDate && preMonth == nowMonth) {
            return;
        }

    }


    val view = LayoutInflater.from(context).inflate(R.layout.layout_dialog_sign_progress, null);
    val dialog = createDialog(context, view, false);

    val container = view.findViewById<View>(R.id.clContainer)
    container.background = GradientDrawable().solidColor(getColorRes(context, R.color.c_white)).cornerRadius(20f);

    view.findViewById<TextView>(R.id.tvTitle).text = signProgress?.tips;
    // the first item's num is the progress maximum; without a list the progress views stay untouched
    val list = signProgress?.list
    if (list != null) {
        // An empty list, or a first item without num, gives 0, which hides both the bar and its
        // markers.
        val max = list.firstOrNull()?.num ?: 0;
        if (max == 0) {
            view.findViewById<View>(R.id.view_progress).isVisible = false;
            view.findViewById<View>(R.id.cl_progress).isVisible = false;
        } else {
            view.findViewById<ProgressBar>(R.id.view_progress).also {
                it.isVisible = true;
                it.max = max
                it.progress = signProgress?.num ?: 0
            }
            view.findViewById<ConstraintLayout>(R.id.cl_progress).also {
                it.isVisible = true;
                // Clearing first leaves exactly one marker per item, even if the layout held views
                // of its own.
                it.removeAllViews();
                val width = context.dpToPx(30f).toInt()
                list.forEach { info ->
                    val tvProgress = TextView(context)
                    val layoutParams: ConstraintLayout.LayoutParams =
                        ConstraintLayout.LayoutParams(width, width)
                    // Each marker is a 30dp square pinned to all four sides of the parent, so
                    // horizontalBias alone sets its place along the bar.
                    layoutParams.startToStart = ConstraintSet.PARENT_ID;
                    layoutParams.endToEnd = ConstraintSet.PARENT_ID;
                    layoutParams.topToTop = ConstraintSet.PARENT_ID;
                    layoutParams.bottomToBottom = ConstraintSet.PARENT_ID;
                    // With max 7, an item of num 3 sits at 3/7, about 0.43, and the first item,
                    // whose num is max, sits at 1.0, the far end.
                    layoutParams.horizontalBias = (info.num ?: 0).toFloat() / max
                    tvProgress.layoutParams = layoutParams
                    // An item counts as reached when its num is not above the user's num, and
                    // missing values count as 0; with num 4, items of 1, 2 and 4 are checked and
                    // an item of 5 is not.
                    if ((info.num
                            ?: 0) <= (signProgress?.num
                            ?: 0)
                    ) {
                        tvProgress.setBackgroundResource(R.drawable.ic_sign_check)
                        tvProgress.setTextColor(getColorRes(context, R.color.c_sign_checked_text))
                    } else {
                        tvProgress.background =
                            GradientDrawable().rectShape().solidColor(getColorRes(context, R.color.c_EFEFEF))

                        tvProgress.setTextColor(getColorRes(context, R.color.c_999A93))
                    }
                    tvProgress.text = "${info.integral}"
                    tvProgress.textSize = 12f;
                    tvProgress.gravity = Gravity.CENTER
                    it.addView(tvProgress);
                }
            }
        }
    }

    view.findViewById<TextView>(R.id.tvDialogContent).text = signProgress?.txt
    val tvJoin = view.findViewById<TextView>(R.id.tvGoTask);
    tvJoin.background = GradientDrawable().solidColor(getColorRes(context, R.color.c_sign_join)).cornerRadius(25f)
    // Saves today's date only when the checkbox is ticked, then opens the online task list with
    // needDefaultSort set to true.
    tvJoin.click {
        val cbTips = view.findViewById<CheckBox>(R.id.cbTips)
        if (cbTips.isChecked) {
            userPrefs.signProgressDate = System.currentTimeMillis()
        }
        RouteConsts.build("/home/online/task")
            .withBoolean("needDefaultSort", true).navigation()
        dialog.dismiss()
    }
    // Closing applies the same checkbox rule but does not navigate.
    view.findViewById<View>(R.id.ivClose).click {
        val cbTips = view.findViewById<CheckBox>(R.id.cbTips)
        if (cbTips.isChecked) {
            userPrefs.signProgressDate = System.currentTimeMillis()
        }
        dialog.dismiss()
    }
}

/**
 * Shows the sign-in score, tomorrow's score and the video reward around an optional ad view; only
 * the watch button calls watchVideo.
 */
fun DialogManager.showSignVideoDialog(
    context: Context,
    signGetScore: Int,
    tomorrowScore: Int,
    videoScore: Int,
    adView: View?,
    watchVideo: () -> Unit
) {
    val view = LayoutInflater.from(context).inflate(R.layout.layout_dialog_video_ad, null);
    val dialog = createDialog(context, view, false);

    view.findViewById<View>(R.id.clContainer).background = GradientDrawable().solidColor(getColorRes(context, R.color.c_white)).cornerRadius(20f);
    view.findViewById<TextView>(R.id.tvVideoSignScore).text = "+${signGetScore}"
    view.findViewById<FrameLayout>(R.id.layoutContainer).also {
        // The container is emptied first; a null adView leaves it empty, and a non-null one must
        // not have another parent, or addView throws.
        it.removeAllViews()
        if (null != adView) {
            it.addView(adView)
        }
    }
    view.findViewById<TextView>(R.id.tvScoreTips).text = "明日签到可领取${tomorrowScore}"
    view.findViewById<TextView>(R.id.tvWatchVideo).also {
        it.text = "${videoScore}"
        it.click {
            // watchVideo runs before dismiss, so the caller starts the video while the dialog is
            // still showing.
            watchVideo()
            dialog.dismiss()
        }
    }
    view.findViewById<View>(R.id.ivClose).click { dialog.dismiss() }

}

/**
 * Same ad and watch wiring as showSignVideoDialog, without any score text.
 */
fun DialogManager.showWatchVideoDialog(
    context: Context,
    adView: View?,
    watchVideo: () -> Unit
) {
    val view = LayoutInflater.from(context)
        .inflate(R.layout.layout_dialog_video_ad_without_score, null);
    val dialog = createDialog(context, view, false);

    view.findViewById<View>(R.id.clContainer).background = GradientDrawable().solidColor(getColorRes(context, R.color.c_white)).cornerRadius(20f);

    view.findViewById<FrameLayout>(R.id.layoutContainer).also {
        it.removeAllViews()
        if (null != adView) {
            it.addView(adView)
        }
    }
    view.findViewById<TextView>(R.id.tvWatchAd).also {
        it.click {
            watchVideo()
            dialog.dismiss()
        }
    }
    view.findViewById<View>(R.id.ivClose).click { dialog.dismiss() }


}

/**
 * A confirmation dialog for spending score; each button runs its optional action and then
 * dismisses.
 */
fun DialogManager.showExchangeDialog(
    context: Context,
    currentScore: Int,
    exchangeTxt: String?,
    cancelAction: (() -> Unit)? = null,
    sureAction: (() -> Unit)? = null
) {
    val view = LayoutInflater.from(context).inflate(R.layout.layout_dialog_exchange, null);
    val dialog = createDialog(context, view, false);

    view.findViewById<View>(R.id.clContent).background =
        GradientDrawable().cornerRadius(20f).solidColor(getColorRes(context, R.color.c_white))
    view.findViewById<TextView>(R.id.tvUseScore).text = TextUtils2.colorText(
        "${currentScore}", getColorRes
            (context, R.color.c_FF5E35)
    )
    view.findViewById<TextView>(R.id.tvUserInfo).text = exchangeTxt;
    // The cancel button runs cancelAction before dismissing; sureAction is not called.
    view.findViewById<View>(R.id.tvExchangeCancel).click {
        cancelAction?.invoke()
        dialog.dismiss()
    }

    view.findViewById<View>(R.id.tvExchange).click {
        sureAction?.invoke()
        dialog.dismiss()
    }

}

/**
 * Shows the remaining times and exportTxt; sureAction is the only callback.
 */
fun DialogManager.showLeftTimesDialog(
    context: Context,
    leftTimes: Int,
    exportTxt: String?,
    sureAction: (() -> Unit)?
) {
    val view = LayoutInflater.from(context).inflate(R.layout.layout_dialog_left_times, null);
    val dialog = createDialog(context, view, true);
    view.findViewById<View>(R.id.clDialogContainer).background =
        GradientDrawable().solidColor(getColorRes(context, R.color.c_white)).cornerRadius(20f)

    view.findViewById<TextView>(R.id.tvInfo).text = exportTxt

    view.findViewById<TextView>(R.id.tvTimes).text = "${leftTimes}"
    // Cancel only dismisses, so the caller is not told about it.
    view.findViewById<View>(R.id.tvDialogCancel).click { dialog.dismiss() }

    view.findViewById<TextView>(R.id.tvLeftTimesJoin).also {
        it.click {
            sureAction?.invoke()
            dialog.dismiss();
        }
    }
}


/**
 * Asks for a number in edtDiscountInput and hands it to sureAction when the join button is tapped.
 */
fun DialogManager.showDiscountDialog(
    context: Context,
    discount: Int?,
    price: Int?,
    desc: String?,
    sureAction: ((Int) -> Unit)?
) {
    val view = LayoutInflater.from(context).inflate(R.layout.layout_dialog_discount, null);
    val dialog = createDialog(context, view, true);

    // As in showContentDialog, clearing this flag lets the keyboard show for edtDiscountInput.
    dialog.window?.let {
        it.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
    }

    view.findViewById<View>(R.id.clDialogContainer).background =
        GradientDrawable().solidColor(getColorRes(context, R.color.c_white)).cornerRadius(20f)

    view.findViewById<TextView>(R.id.tvInfo).text = "${price}/小时(会员享受${discount}${desc}"
    val edt= view.findViewById<EditText>(R.id.edtDiscountInput)
    view.findViewById<View>(R.id.tvDialogCancel).click { dialog.dismiss() }

    view.findViewById<TextView>(R.id.tvDiscountJoin).also {
        it.click {
            // toIntOrNull gives null for empty, non-numeric or out-of-range input, which then
            // becomes 0: "25" gives 25, while "12a" and "3000000000" both give 0.
            sureAction?.invoke(edt.text.toString().toIntOrNull() ?: 0)
            dialog.dismiss();
        }
    }


}


/**
 * Shows the score gained and the steps value next to an optional ad view, with no caller callback.
 */
fun DialogManager.showVideoScoreDialog(
    context: Context,
    score: Int, steps: Int, adView: View?
) {
    val view = LayoutInflater.from(context).inflate(R.layout.layout_dialog_video_score, null);
    val dialog = createDialog(context, view, true);

    view.findViewById<View>(R.id.clContainer).background =
        GradientDrawable().solidColor(getColorRes(context, R.color.c_white)).cornerRadius(20f)
    view.findViewById<TextView>(R.id.tvNum).text = "+${score}"
    // The same container rule applies as in showSignVideoDialog: the container is emptied first,
    // and a non-null adView must not have another parent.
    view.findViewById<FrameLayout>(R.id.layoutContainer).also {
        it.removeAllViews()
        if (null != adView) {
            it.addView(adView)
        }
    }

    view.findViewById<TextView>(R.id.tvNext).text = "${steps}"

    // The close icon is the only way out that this function wires.
    view.findViewById<View>(R.id.ivClose).click {
        dialog.dismiss()
    }

}
