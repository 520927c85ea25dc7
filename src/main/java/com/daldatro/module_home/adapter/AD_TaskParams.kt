/*
 * Binds task-parameter rows into one of three layouts: a tappable image, a highlighted
 * "title:value" line, or a row of action buttons. convert switches on itemType and casts the
 * payload to ReleaseTaskDetailItem or TaskParamsBtns. If the cast fails, it returns without
 * binding. Button rows are rebuilt on every bind: the container is cleared, then one styled
 * TextView is added per button, and its click action is chosen by the button type.
 */
package com.daldatro.module_home.adapter

import android.graphics.drawable.GradientDrawable
import android.text.SpannableStringBuilder
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.daldatro.lib_common.consts.RouteConsts
import com.daldatro.lib_common.ext.getColorById as getAppColor
import com.daldatro.lib_common.ext.loadImage
import com.daldatro.lib_common.utils.JumpHelper
import com.daldatro.module_home.R
import com.daldatro.module_home.model.ReleaseTaskDetailItem
import com.daldatro.module_home.model.TaskParamsBtns
import com.pellario.lib.common.ext.click
import com.pellario.lib.common.ext.cornerRadius
import com.pellario.lib.common.ext.dpToPx
import com.pellario.lib.common.ext.toast
import com.pellario.lib.common.ext.solidColor
import com.pellario.lib.common.ext.stroke
import com.pellario.lib.toolkit.utils.TextUtils2

class AD_TaskParams(
    list: ArrayList<TaskParamItem>

) : BaseMultiItemQuickAdapter<TaskParamItem, BaseViewHolder>(list) {

    /**
     * Maps each TASKPARAMS_* code to its row layout. convert handles only these three types.
     */
    init {
        addItemType(TASKPARAMS_PIC, R.layout.item_task_params_pic)
        addItemType(TASKPARAMS_TXT, R.layout.item_task_params_txt)
        addItemType(TASKPARAMS_BTN, R.layout.item_task_params_btn)
    }

    /**
     * Parses the text with TextUtils2.parseHotText, passing the tertiary text colour.
     */
    private fun buildHotText(txt: String): SpannableStringBuilder {
        //解析工具
        return TextUtils2.parseHotText(txt, mContext.getAppColor(R.color.textColorTertiary))
    }

    override fun convert(helper: BaseViewHolder, item: TaskParamItem?) {
        item ?: return

        when(item.itemType){
            TASKPARAMS_PIC->{
                // A payload of the wrong type makes the row skip binding entirely.
                val taskParamItem = item.payload as? ReleaseTaskDetailItem ?: return
                val image: ImageView = helper.getView(R.id.iv_task_params_pic)
                //加载图片
                image.loadImage(taskParamItem.value,round = true)
                //点击放大
                image.click {
                    // Opens the picture detail route with the image value, and passes auto_dialog
                    // as true.
                    taskParamItem.value.let{
                        RouteConsts.build("/common/pic/detail")
                            .withString("pic", it)
                            .withBoolean("auto_dialog", true)
                            .navigation()
                    }
                }
            }
            TASKPARAMS_TXT->{
                val taskParamItem = item.payload as? ReleaseTaskDetailItem ?: return
                val textView: TextView = helper.getView(R.id.tv_task_params_txt)
                // The value is wrapped in # markers before parsing. For example, title "Code" and
                // value "A1" give "Code:#A1#".
                textView.text =
                    buildHotText("${taskParamItem.title}:#${taskParamItem.value}#")
            }
            TASKPARAMS_BTN->{
                val data = item.payload as? TaskParamsBtns ?: return
                // Recycled holders still contain buttons from earlier binds. Without this clear,
                // buttons would pile up on each rebind.
                helper.getView<LinearLayout>(R.id.ll_task_params_btn).removeAllViews()
                // A null buttons list leaves the container empty.
                data.buttons?.forEach{button->
                    val textView = TextView(mContext)
                    //没有网页地址时不显示打开网页的按钮
                    if(button.type==3&&data.command_url.isNullOrEmpty()) return@forEach
                    //配置按钮样式
                    textView.run {
                        //设置布局参数
                        val params = LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            dp37
                        )
                        setPadding(dp10,0, dp10,0)
                        // Each button gets the same 4dp margin on both sides, so adjacent buttons
                        // sit 8dp apart.
                        params.marginStart = dpMarginStart
                        params.marginEnd = dpMarginStart
                        layoutParams = params
                        gravity = Gravity.CENTER
                        //设置样式
                        text = button.name
                        textSize = 13f
                        setTextColor(mContext.getAppColor(R.color.textColorButton))
                        // The type decides the background, the text colour and the click action.
                        // Any other type keeps the default colour, has no background and gets no
                        // click handler.
                        when(button.type){
                            //复制 并且跳app
                            1->{
                                background = GradientDrawable()
                                    .cornerRadius(19f)
                                    .solidColor(mContext.getAppColor(R.color.colorButtonLaunchBg))
                                setTextColor(mContext.getAppColor(R.color.colorButtonAccent))
                                click(){
                                    // If taskParamItem or its value is missing, an empty string is
                                    // copied.
                                    val value = data.taskParamItem?.value?:""
                                    JumpHelper.copyToClipboard(mContext,value)
                                    mContext.applicationContext.toast("复制成功")
                                    // The app to launch comes from button.android, falling back to
                                    // an empty string.
                                    JumpHelper.launchApp(mContext,button.android?:"")
                                }
                            }
                            //仅复制
                            2->{
                                background = GradientDrawable()
                                    .cornerRadius(19f)
                                    .stroke(1f,mContext.getAppColor(R.color.colorButtonStroke))
                                setTextColor(mContext.getAppColor(R.color.textColorButton))
                                click(){
                                    val value = data.taskParamItem?.value?:""
                                    JumpHelper.copyToClipboard(mContext,value)
                                    mContext.applicationContext.toast("复制成功")
                                }
                            }
                            //打开网页地址
                            3->{
                                background = GradientDrawable()
                                    .cornerRadius(19f)
                                    .solidColor(mContext.getAppColor(R.color.colorButtonAccent))
                                setTextColor(mContext.getAppColor(R.color.textColorButtonUrl))
                                click {
                                    // Type 3 buttons are only added when command_url was non-empty
                                    // at bind time.
                                    JumpHelper.openUrl(mContext,data.command_url?:"")
                                }
                            }
                        }
                    }
                    // Buttons of unrecognised types are still added, showing only their name.
                    helper.getView<LinearLayout>(R.id.ll_task_params_btn).addView(textView)
                }
            }
        }
    }

    /**
     * Pixel sizes are computed once from mContext on first use: 37dp for height, 4dp for margins
     * and 10dp for horizontal padding.
     */
    val dp37 by lazy { mContext.dpToPx(37f).toInt() }
    val dpMarginStart by lazy { mContext.dpToPx(4f).toInt() }
    val dp10 by lazy { mContext.dpToPx(10f).toInt() }




}
