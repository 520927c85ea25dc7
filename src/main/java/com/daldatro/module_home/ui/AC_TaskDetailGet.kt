/*
 * Shows a task to the person taking it. It loads the task by id, shows the name, downloads the
 * detail picture to a file and hands the file to a zoomable image view. When from is 1, it also
 * waits scanTime seconds, asks for the browse reward and, on code 200, posts the browse-earn
 * refresh event. A mode dialog sets dialog, and setDialogMode and currentDialog are public so code
 * outside the class can record the chosen mode and reach the open dialog.
 */
package com.daldatro.module_home.ui

import android.app.Dialog
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.daldatro.lib_common.activity.BaseActivity
import com.daldatro.lib_common.event.EventKeys
import com.daldatro.lib_common.utils.DialogManager
import com.daldatro.module_home.R
import com.daldatro.module_home.model.GetTaskDetail
import com.daldatro.module_home.vm.HomeViewModel
import com.davemorrissey.labs.subscaleview.ImageSource
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView
import com.pellario.lib.common.ext.click
import com.pellario.lib.common.rxbus.RxBus
import java.io.File
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * 任务详情（领取）：任务名称和详情大图
 */
@Route(path = "/home/task/detail/get")
class AC_TaskDetailGet : BaseActivity() {

    // 由 AC_TaskDetailGet$$ARouter$$Autowired 注入，没有时保持默认值
    var id: Long = 0L
    /**
     * Only 1 starts the timed browse reward in initData.
     */
    var from: Int = 0
    /**
     * The wait before the reward request, in seconds. 0 asks at once.
     */
    var scanTime: Int = 0

    /**
     * 0 until a mode is set. setDialogMode shows the first label only for 1 and the second label
     * for any other value.
     */
    private var dialogMode = 0
    /**
     * The last mode dialog shown. Each showModeDialog call replaces it.
     */
    private var dialog: Dialog? = null

    private val viewModel: HomeViewModel by viewModel()

    // 详情图下载到本地的路径
    private val filePath = Ref.ObjectRef<String>().apply { element = "" }

    override fun getLayoutId(): Int = R.layout.ac_task_detail_get

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // Fills id, from and scanTime from the launch extras. It must run before initData reads
        // them.
        ARouter.getInstance().inject(this)

        findViewById<View>(R.id.tv_get_mode).click { showModeDialog() }
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)

        lifecycleScope.launch {
            // Only non-null data is shown. A failed request leaves the page empty, with no
            // message.
            viewModel.getRequest({ viewModel.taskService.fetchTaskInfo(id) }).data?.let { showTask(it) }
        }
        // 浏览赚: browsed scanTime seconds while open, the reward is asked for and the list reloads
        if (from == 1) lifecycleScope.launch {
            // scanTime is in seconds, so 15 waits 15000 ms. The coroutine is bound to
            // lifecycleScope, so leaving the page before the wait ends cancels it and no reward is
            // asked for.
            delay(scanTime * 1000L)
            // Only code 200 posts the refresh event; any other answer is dropped.
            if (viewModel.getRequest({ viewModel.taskService.addBrowseReward() }).code == 200) {
                RxBus.get().post(EventKeys.getScanEarnRefresh(), true)
            }
        }
    }

    // 记录并显示选中的方式
    fun setDialogMode(mode: Int) {
        dialogMode = mode
        findViewById<TextView>(R.id.tv_get_mode).setText(
            if (mode == 1) R.string.home_get_mode_first else R.string.home_get_mode_second
        )
    }

    fun currentDialog(): Dialog? = dialog

    private fun showTask(detail: GetTaskDetail) {
        findViewById<TextView>(R.id.tv_get_name).text = detail.task_name
        val image = findViewById<SubsamplingScaleImageView>(R.id.ssiv_get_detail)
        // The click lambda shares filePath with the download target. It reads the local path once
        // the download has finished, and the initial value before that.
        image.setOnClickListener { OpenPicDetailLambda(filePath, detail)(image) }
        // 详情图先下载到本地文件，再交给大图控件
        Glide.with(this).downloadOnly().load(detail.detail_img).into(object : CustomTarget<File>() {
            // Glide calls this on the main thread after the download. The path is stored first,
            // then the file is shown.
            override fun onResourceReady(resource: File, transition: Transition<in File>?) {
                StoreStringLambda(filePath)(resource.absolutePath)
                image.setImage(ImageSource.uri(resource.absolutePath))
            }

            // Nothing to release here, because the image view holds a file URI rather than a Glide
            // drawable.
            override fun onLoadCleared(placeholder: Drawable?) {
            }
        })
    }

    /**
     * Each call inflates a new view and replaces dialog with the new one.
     */
    private fun showModeDialog() {
        val view = LayoutInflater.from(this).inflate(R.layout.dialog_get_mode, null)
        dialog = DialogManager.createDialog(this, view, true)
        view.findViewById<View>(R.id.tv_mode_first).click { DialogDismissFirst(this)() }
        view.findViewById<View>(R.id.tv_mode_second).click { DialogDismissSecond(this)() }
    }
}
