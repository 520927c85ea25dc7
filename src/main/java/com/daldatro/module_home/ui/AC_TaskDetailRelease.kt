/*
 * Shows a released task to its publisher. The header comes from fetchReleaseTaskDetail. Each title
 * in home_release_tabs gets one FG_TaskDetailRelease page, and all pages share the activity's
 * SmartRefreshLayout for load-more. Tab 2 shows a select bar, and select-all, remove and load-more
 * act on whichever page is on screen. Removing, adding to the count and releasing again go through
 * action objects that receive the activity. Their answers come back through HomeViewModel and
 * CommonViewModel LiveData and are shown as toasts.
 */
package com.daldatro.module_home.ui

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.daldatro.lib_common.activity.BaseActivity
import com.daldatro.lib_common.event.AppEvents
import com.daldatro.lib_common.ext.loadImage
import com.daldatro.lib_common.ext.observeResult
import com.daldatro.lib_common.ext.showContentDialog
import com.daldatro.lib_common.ext.showReleaseTaskDialog
import com.daldatro.lib_common.model.CustomeTaskDetail
import com.daldatro.lib_common.utils.DialogManager
import com.daldatro.lib_common.utils.UserPrefs
import com.daldatro.lib_common.vm.CommonViewModel
import com.daldatro.module_home.R
import com.daldatro.module_home.vm.HomeViewModel
import com.google.android.material.tabs.TabLayout
import com.pellario.lib.common.ext.click
import com.pellario.lib.common.ext.toast
import com.pellario.lib.common.rxbus.RxBus
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch

/**
 * 发布任务详情：任务信息、六个明细页签、追加数量、再次发布、类型
 */
@Route(path = "/home/task/detail/release")
class AC_TaskDetailRelease : BaseActivity() {

    /**
     * Both view models are created on first access through their provider objects, not when the
     * activity is constructed.
     */
    val viewModel: HomeViewModel by lazy(HomeViewModelProvider(this, null, null))
    val commonViewModel: CommonViewModel by lazy(CommonViewModelProvider(this, null, null))

    // 任务id：由 AC_TaskDetailRelease$$ARouter$$Autowired 注入，没有时保持 0
    var id: Long? = 0L
    // 任务logo
    var taskLogo: String = ""
    // 任务名称
    var taskName: String = ""
    // 单价
    var unitPrice: Double = 0.0
    // 当前弹窗
    var dialog: Dialog? = null
    // 明细页签
    val fragments = ArrayList<FG_TaskDetailRelease>()

    // 选中的类型
    private var type = 0
    // 再次发布用的任务内容
    private var detail: CustomeTaskDetail? = null

    /**
     * Lazy, so findViewById runs only after the layout has been set.
     */
    private val pager by lazy { findViewById<ViewPager>(R.id.vp_release) }

    override fun getLayoutId(): Int = R.layout.ac_task_detail_release

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // Fills id before the pages are built from it below.
        ARouter.getInstance().inject(this)

        val titles = resources.getStringArray(R.array.home_release_tabs)
        // Builds one page per tab title, each given its index and the task id. A null id becomes
        // 0.
        titles.indices.forEach { fragments.add(FG_TaskDetailRelease.newInstance(it, id ?: 0L)) }
        // Keeps every page alive, so switching tabs does not recreate them. For example, six
        // titles give a limit of 6.
        pager.offscreenPageLimit = fragments.size
        pager.adapter = object : FragmentPagerAdapter(supportFragmentManager) {
            override fun getItem(position: Int): Fragment = fragments[position]
            override fun getCount(): Int = fragments.size
            override fun getPageTitle(position: Int): CharSequence = titles[position]
        }
        findViewById<TabLayout>(R.id.tab_release).setupWithViewPager(pager)
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                // 只有待审核页的行可勾选
                findViewById<View>(R.id.layout_release_select).visibility =
                    if (position == 2) View.VISIBLE else View.GONE
                // Select-all is reset on every tab change, because its state belonged to the
                // previous page.
                findViewById<CheckBox>(R.id.cb_release_select_all).isChecked = false
                // Clears any no-more-data state left by the previous page, so the new page can
                // load more.
                refreshLayout().setNoMoreData(false)
            }
        })

        refreshLayout().apply {
            // Pull-to-refresh is off; only load-more is used.
            setEnableRefresh(false)
            // Load-more goes to the page on screen when it fires.
            setOnLoadMoreListener { currentFragment().loadMore() }
        }

        // 全选
        findViewById<CheckBox>(R.id.cb_release_select_all).setOnClickListener {
            // Passes the box's state after the click, so checking selects every row and unchecking
            // clears them.
            currentFragment().selectAll((it as CheckBox).isChecked)
        }
        // 移除勾选
        findViewById<View>(R.id.tv_release_remove).click {
            // The ids are read at click time from the page on screen.
            RemoveSelectedAction(this, currentFragment().getSelectIds())()
        }
        findViewById<View>(R.id.tv_release_add_count).click { showAddCountDialog() }
        findViewById<View>(R.id.tv_release_again).click {
            // detail is read at click time, so a click before the fetch returns passes null.
            DialogManager.showReleaseTaskDialog(
                this, FillTaskDetailAction(detail, this), NavigateToReleaseAction(detail)
            )
        }
        findViewById<View>(R.id.tv_release_type).click { showTypeDialog() }
    }

    override fun observeResponses(savedInstanceState: Bundle?) {
        super.observeResponses(savedInstanceState)

        // 移除成功后刷新各页签
        viewModel.removeTasksResult().observeResult(this, {
            // After a successful removal, select-all is cleared and a refresh event is posted for
            // the pages. A failure shows its message as a toast.
            findViewById<CheckBox>(R.id.cb_release_select_all).isChecked = false
            RxBus.getInstance().post(AppEvents.TASK_RELEASE_REFRESH.key(), true)
        }, { applicationContext.toast(it) })
        // Every answer is toasted, whether it succeeded or failed.
        viewModel.addCountResult().observe(this) { applicationContext.toast(it.msg) }
        commonViewModel.submitTaskData().observe(this) { applicationContext.toast(it.msg) }
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)

        lifecycleScope.launch {
            // A null id is sent as 0. A failed fetch leaves the header fields at their defaults.
            viewModel.getRequest({ viewModel.taskService.fetchReleaseTaskDetail(id ?: 0L) }).data?.let {
                taskLogo = it.task_logo ?: ""
                taskName = it.task_name ?: ""
                unitPrice = it.price ?: 0.0
                detail = it.task_detail
                findViewById<ImageView>(R.id.iv_release_logo).loadImage(taskLogo)
                findViewById<TextView>(R.id.tv_release_name).text = taskName
                // Runs after taskLogo, taskName, unitPrice and detail have been assigned.
                CopyTaskInfoAction(this@AC_TaskDetailRelease)()
            }
        }
    }

    // 配置中保存的单位
    fun appConfig(): UserPrefs = UserPrefs.create(this)

    /**
     * Looked up on each call rather than cached.
     */
    fun refreshLayout(): SmartRefreshLayout = findViewById(R.id.srl_release)

    // 记录并显示选中的类型
    fun selectType(type: Int) {
        // Only 1 shows the first label; any other value shows the second.
        this.type = type
        findViewById<TextView>(R.id.tv_release_type).setText(
            if (type == 1) R.string.home_release_type_one else R.string.home_release_type_two
        )
    }

    /**
     * Pages are kept in tab order, so the pager index picks the page on screen.
     */
    private fun currentFragment() = fragments[pager.currentItem]

    // 追加数量：输入数量，显示支付金额，确认后提交
    private fun showAddCountDialog() {
        // The same IntRef goes to the watcher and to the confirm action, so both work on one
        // value.
        val amount = Ref.IntRef()
        val view = LayoutInflater.from(this).inflate(R.layout.dialog_release_add_count, null)
        val watcher = PaymentAmountWatcher(amount, this, view.findViewById(R.id.tv_pay_amount))
        view.findViewById<EditText>(R.id.et_add_amount).addTextChangedListener(watcher)
        // Called once with null, so the pay text is computed for the empty box before any typing.
        watcher.afterTextChanged(null)
        DialogManager.showContentDialog(
            this,
            title = getString(R.string.home_release_add_count),
            dialogContentView = view,
            sureAction = UpdateAmountAction(this, amount)
        )
    }

    /**
     * Each call inflates a new view and replaces dialog with the new one.
     */
    private fun showTypeDialog() {
        val view = LayoutInflater.from(this).inflate(R.layout.dialog_release_type, null)
        dialog = DialogManager.createDialog(this, view, true)
        // Each option hands the activity to its action object, which can reach selectType and
        // dialog.
        view.findViewById<View>(R.id.tv_type_one).click { TypeOneClickAction(this)() }
        view.findViewById<View>(R.id.tv_type_two).click { TypeTwoClickAction(this)() }
    }
}
