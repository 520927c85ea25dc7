package com.pellario.lib.toolkit.base.fragment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment

/**
 * A fragment built from its content layout: once its view is created, initView sets the views up
 * and initData starts the data.
 */
abstract class LoadStateFragment : Fragment() {
    @Suppress("PropertyName")
    protected val TAG: String = javaClass.simpleName

    abstract fun getContentLayoutId(): Int

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initData()
    }

    open fun initView() {
    }

    open fun initData() {
    }
}
