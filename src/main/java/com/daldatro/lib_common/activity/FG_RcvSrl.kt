/*
 * Gives subclasses the list view and its refresh layout from the fg_rcv_srl layout.
 */
package com.daldatro.lib_common.activity

import androidx.recyclerview.widget.RecyclerView
import com.daldatro.lib_common.R
import com.pellario.lib.toolkit.base.fragment.LazyLoadFragment
import com.scwang.smart.refresh.layout.SmartRefreshLayout

/** A lazily loaded list: the RecyclerView `rcv` inside the SmartRefreshLayout `srl`. */
abstract class FG_RcvSrl : LazyLoadFragment() {

    /**
     * Both lookups run on every access through requireView, so they throw while the fragment has
     * no view.
     */
    val srl: SmartRefreshLayout
        get() = requireView().findViewById(R.id.srl)

    val rcv: RecyclerView
        get() = requireView().findViewById(R.id.rcv)

    override fun getContentLayoutId(): Int = R.layout.fg_rcv_srl
}
