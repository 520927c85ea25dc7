package com.daldatro.lib_common.activity

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/**
 * A screen in steps: onCreate sets the layout of getLayoutId(), then runs initView,
 * observeResponses and initData in that order; onPostCreate() follows once the screen is created,
 * and onReleaseData runs when it is destroyed.
 */
abstract class BaseActivity : AppCompatActivity() {

    private val mAccountManager by lazy { AccountManager(applicationContext) }

    abstract fun getLayoutId(): Int

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        initView(savedInstanceState)
        observeResponses(savedInstanceState)
        initData(savedInstanceState)
    }

    open fun initView(savedInstanceState: Bundle?) {
    }

    /** Where the screen subscribes to its view model's results. */
    open fun observeResponses(savedInstanceState: Bundle?) {
    }

    open fun initData(savedInstanceState: Bundle?) {
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        onPostCreate()
    }

    open fun onPostCreate() {
    }

    override fun onDestroy() {
        onReleaseData()
        super.onDestroy()
    }

    open fun onReleaseData() {
    }

    fun showDialogMessage(dialog: Dialog) {
        dialog.show()
    }

    fun getAccountManager(): AccountManager = mAccountManager
}
