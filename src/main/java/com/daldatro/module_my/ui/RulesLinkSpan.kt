package com.daldatro.module_my.ui

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import com.daldatro.lib_common.R
import com.daldatro.lib_common.consts.RouteConsts
import com.daldatro.lib_common.ext.getColorById

/**
 * Opens the rules page with the activity's rule text, read when the link is clicked rather than
 * when the span is built.
 */
class RulesLinkSpan(private val textView: TextView, private val activity:
AC_ReleaseTaskCustome) : ClickableSpan() {
    override fun onClick(widget: View) {
        //跳转到发布规则
        RouteConsts.build("/common/rules").withString("rule", activity.ruleText)
                .withString("title", "发布规则").navigation()
    }

    override fun updateDrawState(ds: TextPaint) {
        //设置文本颜色
        ds.color = textView.context.getColorById(R.color.v0)
        //去掉下划线
        ds.isUnderlineText = false
    }
}
