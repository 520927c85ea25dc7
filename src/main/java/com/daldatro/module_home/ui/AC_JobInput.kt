/*
 * Lets the user fill in and publish a job posting, opened through the "/job/input" route. initView
 * wires the views: a live count for the description, a price field limited to two decimal places,
 * a digits-only phone field and a submit button. submitJob checks the required fields in a fixed
 * order, stopping at the first empty one with a toast. It then reads the radio choices and passes
 * everything to HomeViewModel.publishJob. observeResponses handles the result: success shows a
 * toast and closes the screen, code 10000 opens the auth dialog, and anything else shows the
 * server message.
 */
package com.daldatro.module_home.ui

import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.daldatro.lib_common.activity.BaseActivity
import com.daldatro.lib_common.ext.setWindowBackground
import com.daldatro.lib_common.ext.startAuth
import com.daldatro.lib_common.utils.DialogUtils
import com.daldatro.lib_common.view.InputTitleLayout
import com.daldatro.module_home.R
import com.daldatro.module_home.vm.HomeViewModel
import com.pellario.lib.common.ext.toast
import com.pellario.lib.common.ext.click
import org.koin.androidx.viewmodel.ext.android.viewModel

@Route(path = "/job/input")
class AC_JobInput : BaseActivity() {

    /**
     * ARouter fills this from the "id" extra when inject runs in initView. It is later sent to
     * publishJob as a string through a template.
     */
    @Autowired(name = "id")
    @JvmField
    var jobId: Int? = 0

    private val viewModel: HomeViewModel by viewModel()

    override fun getLayoutId(): Int {
        return R.layout.activity_job_input
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // Must run before submitJob reads jobId, or the routed id would not be set yet.
        ARouter.getInstance().inject(this)
        setWindowBackground(R.color.home_job_input_background)
        val et = findViewById<EditText>(R.id.ed_input_desc)
        et.addTextChangedListener(
            object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    // Only shows the count and does not enforce it here; for example, 12 typed
                    // characters display "12/300".
                    findViewById<TextView>(R.id.tv_desc_count).text = "${s?.length ?: 0}/300"
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }
            }
        )
        val inputMoney = findViewById<InputTitleLayout>(R.id.input_price)
        // Allows a decimal point, and DecimalInputWatcher trims the fraction to two digits on
        // every change.
        inputMoney.setInputType(InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL)
        inputMoney.setOnTextChanged(DecimalInputWatcher(inputMoney))

        findViewById<InputTitleLayout>(R.id.input_phone).setInputType(InputType.TYPE_CLASS_NUMBER)

        val submitV = findViewById<TextView>(R.id.tv_submit)
        submitV.click {
            submitJob()
        }
    }

    override fun onPostCreate() {
    }

    override fun observeResponses(savedInstanceState: Bundle?) {
        super.observeResponses(savedInstanceState)
        // The activity is the lifecycle owner, so results are delivered only while it is active.
        viewModel.getSubmitResult().observe(this, { response ->
            when (response.code) {
                // Opens the auth dialog and leaves the form open, so the user can submit again
                // after authenticating.
                10000 -> {
                    showAuthDialog()
                }

                // On success the message is shown and finish() closes the form.
                200 -> {
                    applicationContext.toast(response.msg)
                    finish()
                }

                else -> {
                    applicationContext.toast(response.msg)
                }
            }

        })
    }

    /**
     * The first empty field in this order shows its toast and returns, so publishJob is never
     * reached. The days field is not checked and may be sent empty.
     */
    private fun submitJob() {
        val title = findViewById<InputTitleLayout>(R.id.input_title).inputStr
        if (title.isNullOrEmpty()) {
            applicationContext.toast("请输入任务标题")
            return
        }
        val salary = findViewById<InputTitleLayout>(R.id.input_price).inputStr
        if (salary.isNullOrEmpty()) {
            applicationContext.toast("请输入任务价格")
            return
        }
        val workAddress = findViewById<InputTitleLayout>(R.id.input_work_address).inputStr
        if (workAddress.isNullOrEmpty()) {
            applicationContext.toast("请输入工作地点")
            return
        }
        val workDes = findViewById<EditText>(R.id.ed_input_desc).text.toString()
        if (workDes.isNullOrEmpty()) {
            applicationContext.toast("请输入任务要求")
            return
        }
        val linkMan = findViewById<InputTitleLayout>(R.id.input_contact).inputStr
        if (linkMan.isNullOrEmpty()) {
            applicationContext.toast("请输入联系人名称")
            return
        }
        val comName = findViewById<InputTitleLayout>(R.id.input_company_name).inputStr
        if (comName.isNullOrEmpty()) {
            applicationContext.toast("请输入公司名称")
            return
        }
        val comAddress = findViewById<InputTitleLayout>(R.id.input_company_address).inputStr
        if (comAddress.isNullOrEmpty()) {
            applicationContext.toast("请输入公司地址")
            return
        }
        val phone = findViewById<InputTitleLayout>(R.id.input_phone).inputStr
        if (phone.isNullOrEmpty()) {
            applicationContext.toast("请输入手机号")
            return
        }

        val days = findViewById<InputTitleLayout>(R.id.input_days).inputStr
        // Each group's checked id is used to find the chosen RadioButton, and its visible label
        // text is sent rather than the id.
        val recruitmentCheckId = findViewById<RadioGroup>(R.id.rg_recruitment_check).checkedRadioButtonId
        val recruitId = findViewById<RadioGroup>(R.id.rg_recruit).checkedRadioButtonId
        val recruitmentCheck = findViewById<RadioButton>(recruitmentCheckId).text.toString()
        val recruit = findViewById<RadioButton>(recruitId).text.toString()
        // Title and description are read again from the views; they match the values checked
        // above.
        viewModel.publishJob(
            findViewById<InputTitleLayout>(R.id.input_title).inputStr,
            findViewById<EditText>(R.id.ed_input_desc).text.toString(),
            "$jobId",
            recruitmentCheck,
            salary, recruit, workAddress, comAddress, comName, linkMan, phone, days
        )
    }

    /**
     * The dialog's callback starts the auth flow with the account's current auth info.
     */
    private fun showAuthDialog() {
        showDialogMessage(DialogUtils.createDialog(this, {
            startAuth(getAccountManager().getAuthInfo())
        }))
    }
}
