/*
 * Builds and submits a custom task. Options come from AboutViewModel, each list prefixed with two
 * blank entries, and picks go through ItemSelectedCallback and OptionSelectedCallback, which
 * receive the index within the visible choices. Steps and verify pictures live in two lists bound
 * by AD_ReleaseCustome. Tapping a row's upload button records which list and row it belongs to and
 * asks ImagePicker for a picture; onActivityResult then shows a loading dialog and uploads it.
 * When a detail extra carries a task project, fillForm copies its fields and rows into the form.
 * submit reads every field back and sends it through CommonViewModel, and on success the screen
 * shows a toast and closes.
 */
package com.daldatro.module_my.ui

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.daldatro.lib_common.activity.BaseActivity
import com.daldatro.lib_common.ext.observeResult
import com.daldatro.lib_common.ext.uploadFileToOss
import com.daldatro.lib_common.model.CustomeTaskDetail
import com.daldatro.lib_common.model.SubmitCustomeSteps
import com.daldatro.lib_common.model.TaskItemInput
import com.daldatro.lib_common.model.TaskItemParams
import com.daldatro.lib_common.utils.DialogManager
import com.daldatro.lib_common.utils.ImagePicker
import com.daldatro.lib_common.vm.CommonViewModel
import com.daldatro.module_my.R
import com.daldatro.module_my.adapter.AD_ReleaseCustome
import com.daldatro.module_my.adapter.ReleaseCustomeItem
import com.daldatro.module_my.model.CustomeOption
import com.daldatro.module_my.vm.AboutViewModel
import com.pellario.lib.common.ext.click
import com.pellario.lib.common.ext.toast
import java.util.Calendar

/**
 * 发布自定义任务: type and label pickers, the form fields, the steps and verify pictures, the
 * release rules; a given detail fills the form (releasing that task again).
 */
@Route(path = "/my/release/custome")
class AC_ReleaseTaskCustome : BaseActivity() {

    // Extras, set by AC_ReleaseTaskCustome$$ARouter$$Autowired
    var taskId: Long = 0L
    var typeId: Int = 0
    var detail: CustomeTaskDetail? = null

    private val viewModel: AboutViewModel by lazy(AboutViewModelFactory(this, null, null))
    val commonViewModel: CommonViewModel by lazy(CommonViewModelFactory(this, null, null))

    // The option lists keep two blank entries before the first option: a picked index i is the
    // entry at i + 2.
    var selectedItemIndex = -1
    val items = arrayListOf<CustomeOption>()
    /**
     * -1 means nothing is picked; submit then reads entry 1, a blank option, so the type goes out
     * as 0 and the label as an empty string.
     */
    var selectedLabelIndex = -1
    val multiSelectLabels = arrayListOf<CustomeOption>()

    // 发布规则
    var ruleText = ""

    // Which list the picture being uploaded belongs to, and its row
    var isStepPicUpload = true
    val stepsItems = arrayListOf<ReleaseCustomeItem>()
    /**
     * Set by pickPic before the picker opens and kept until the next tap.
     */
    var stepsItemsCurrentIndex = 0
    /**
     * Created lazily on first use; every child click in a step row starts a picture pick for that
     * row.
     */
    val stepAdapter by lazy { AD_ReleaseCustome(stepsItems).apply { setOnItemChildClickListener { _, _, position -> pickPic(true, position) } } }
    val verifyItems = arrayListOf<ReleaseCustomeItem>()
    var verifyItemsCurrentIndex = 0
    val verifyTaskAdapter by lazy { AD_ReleaseCustome(verifyItems).apply { setOnItemChildClickListener { _, _, position -> pickPic(false, position) } } }

    private val imagePicker by lazy { ImagePicker(this, "release") }
    /**
     * The same instance is passed to ChooseDateAction and set by fillForm.
     */
    private val calendar = Calendar.getInstance()
    private var loading: Dialog? = null

    override fun getLayoutId() = R.layout.ac_release_task_custome

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // Injects the route extras; this must happen before fillForm below reads detail.
        ARouter.getInstance().inject(this)
        findViewById<TextView>(R.id.bg).click { choose(items, ItemSelectedCallback(this)) }
        findViewById<TextView>(R.id.Ef).click { choose(multiSelectLabels, OptionSelectedCallback(this)) }
        val price = findViewById<EditText>(R.id.et_release_price)
        price.addTextChangedListener(DecimalInputWatcher(price))
        val date = findViewById<TextView>(R.id.tv_release_date)
        val chooseDate = ChooseDateAction(calendar, this, date)
        date.click { chooseDate(date) }
        findViewById<RecyclerView>(R.id.rv_release_steps).apply {
            layoutManager = LinearLayoutManager(this@AC_ReleaseTaskCustome)
            adapter = stepAdapter
        }
        findViewById<RecyclerView>(R.id.rv_release_verify).apply {
            layoutManager = LinearLayoutManager(this@AC_ReleaseTaskCustome)
            adapter = verifyTaskAdapter
        }
        findViewById<TextView>(R.id.tv_release_add_step).click { addStep(SubmitCustomeSteps(null, null)) }
        findViewById<TextView>(R.id.tv_release_add_verify).click { addVerify(TaskItemParams(TaskItemInput(null, null))) }
        findViewById<TextView>(R.id.Uf).click { submit() }
        // Runs after both RecyclerViews have their adapters, so inserted rows are bound at once.
        fillForm()
    }

    private fun fillForm() {
        val project = detail?.task_project
        // A new task starts with one empty step and one empty verify row.
        if (project == null) {
            addStep(SubmitCustomeSteps(null, null))
            addVerify(TaskItemParams(TaskItemInput(null, null)))
            return
        }
        setText(R.id.et_release_name, project.project_name)
        setText(R.id.et_release_price, project.price)
        setText(R.id.et_release_total, project.task_total?.toString())
        setText(R.id.et_release_out_date, project.task_out_date?.toString())
        setText(R.id.et_release_accept_time, project.automatic_min?.toString())
        setText(R.id.et_release_limit, project.limit_count?.toString())
        setText(R.id.et_release_intro, project.detail_intro)
        project.task_over_time?.let {
            // task_over_time is in seconds
            calendar.timeInMillis = it * 1000
            // Calendar months start at 0, so 1 is added before the year, month and day are handed
            // to the callback.
            DateSelectedCallback(calendar, findViewById(R.id.tv_release_date))(
                calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH)
            )
        }
        // Only the detail's rows are added here; the early return skips the empty defaults.
        project.task_step?.forEach { addStep(it) }
        project.task_input?.forEach { addVerify(it) }
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        // On the option response, both lists are rebuilt, then the type from the detail (or else
        // the typeId extra) and the detail's label are preselected. A match at list index 4 calls
        // the callback with 2, as if the user had picked the third choice. takeIf rejects -1,
        // which means no match, and a null detail label never matches because the value must be
        // non-null.
        viewModel.getCustomizeTaskTypesData().observeResult(this, successConsumer = { data ->
            data ?: return@observeResult
            fillOptions(items, data.type)
            fillOptions(multiSelectLabels, data.label)
            val project = detail?.task_project
            val type = project?.project_type_id ?: typeId
            items.indexOfFirst { it.id != null && it.id == type }.takeIf { it >= 2 }
                ?.let { ItemSelectedCallback(this)(it - 2) }
            multiSelectLabels.indexOfFirst { it.value != null && it.value == project?.label }.takeIf { it >= 2 }
                ?.let { OptionSelectedCallback(this)(it - 2) }
            ruleText = data.rule ?: ""
            showRules()
        }, failConsumer = { toast(it ?: "") })
        commonViewModel.submitTaskData().observeResult(this, successConsumer = {
            toast("发布成功")
            finish()
        }, failConsumer = { toast(it ?: "") })
        // Sent after both observers are registered.
        viewModel.getCustomizeTaskTypes()
    }

    private fun fillOptions(list: ArrayList<CustomeOption>, options: List<CustomeOption>?) {
        // Clearing first keeps a repeated load from stacking more blank entries; null options
        // leave only the two blanks, so the picker shows no choices.
        list.clear()
        list.add(CustomeOption())
        list.add(CustomeOption())
        list.addAll(options ?: emptyList())
    }

    private fun choose(options: ArrayList<CustomeOption>, callback: (Int) -> Unit) {
        // Dropping the two blanks makes the dialog's which equal the index the callbacks expect; a
        // null value shows as an empty row.
        val names = options.drop(2).map { it.value ?: "" }.toTypedArray()
        AlertDialog.Builder(this).setItems(names) { _, which -> callback(which) }.show()
    }

    private fun showRules() {
        val rules = findViewById<TextView>(R.id.tv_release_rules)
        val text = SpannableString("发布即表示同意《发布规则》")
        // The span starts after the seven leading characters, so only 《发布规则》 is tappable.
        text.setSpan(RulesLinkSpan(rules, this), 7, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        rules.text = text
        // Without LinkMovementMethod, the span would not receive taps.
        rules.movementMethod = LinkMovementMethod.getInstance()
    }

    private fun addStep(step: SubmitCustomeSteps) {
        stepsItems.add(ReleaseCustomeItem(1, step))
        // Only the new last row is bound; its title number is its position plus one.
        stepAdapter.notifyItemInserted(stepsItems.lastIndex)
    }

    private fun addVerify(params: TaskItemParams) {
        verifyItems.add(ReleaseCustomeItem(3, params))
        verifyTaskAdapter.notifyItemInserted(verifyItems.lastIndex)
    }

    private fun pickPic(isStep: Boolean, position: Int) {
        // The list and row are stored before the permission request because the picked picture
        // arrives later through onActivityResult.
        isStepPicUpload = isStep
        if (isStep) stepsItemsCurrentIndex = position else verifyItemsCurrentIndex = position
        imagePicker.requestPickPermission()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        imagePicker.onActivityResult(requestCode, resultCode, data) { path ->
            showLoading()
            // The upload outcome goes to PicUploadCallback or UploadFailCallback, each given this
            // activity.
            uploadFileToOss(path, PicUploadCallback(this), UploadFailCallback(this))
        }
    }

    private fun showLoading() {
        loading = DialogManager.createDialog(this, ProgressBar(this), false)
    }

    fun dismissLoading() {
        // Does nothing when no dialog is showing, so it can be called more than once.
        loading?.dismiss()
        loading = null
    }

    private fun setText(id: Int, text: String?) = findViewById<EditText>(id).setText(text)

    private fun textOf(id: Int) = findViewById<TextView>(id).text.toString()

    private fun submit() {
        // taskId is the detail's task_id when present, else the extra when it is non-zero, else
        // null; for a detail without task_id and an extra of 0, it is null. Rows whose data is not
        // the expected model are left out of the step and input lists.
        commonViewModel.submitTask(
            projectTypeId = items.getOrNull(selectedItemIndex + 2)?.id ?: 0,
            name = textOf(R.id.et_release_name),
            tag = multiSelectLabels.getOrNull(selectedLabelIndex + 2)?.value ?: "",
            pricePer = textOf(R.id.et_release_price),
            total = textOf(R.id.et_release_total),
            taskOutDate = textOf(R.id.et_release_out_date),
            acceptTime = textOf(R.id.et_release_accept_time),
            taskOverTime = textOf(R.id.tv_release_date),
            limitCount = textOf(R.id.et_release_limit),
            introduction = textOf(R.id.et_release_intro),
            from = 1,
            taskSteps = ArrayList(stepsItems.mapNotNull { it.data as? SubmitCustomeSteps }),
            taskInputs = ArrayList(verifyItems.mapNotNull { it.data as? TaskItemParams }),
            taskId = detail?.task_project?.task_id ?: taskId.takeIf { it != 0L }
        )
    }
}
