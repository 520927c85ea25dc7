package com.pellario.lib.toolkit.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * Shows its rows, or one view in their place from the registered AdapterProvider: the placeholder
 * until the first data arrives, the empty view after showEmpty, the error (refresh) view after
 * showError. New data brings the rows back. With no provider registered, only rows are shown.
 */
abstract class BaseRecyclerViewAdapter<T>(@LayoutRes layoutResId: Int, data: MutableList<T>? = null) :
    BaseQuickAdapter<T, BaseViewHolder>(layoutResId, data) {

    private val provider get() = ViewBinderRegistry.sLoadViewBinderProvider
    private val placeholderAdapter by lazy { provider?.getDefaultAdapter() }
    private val emptyAdapter by lazy { provider?.getEmptyAdapter() }
    private val errorAdapter by lazy { provider?.getRefreshAdapter() }

    private var state = if (data.isNullOrEmpty()) STATE_PLACEHOLDER else STATE_ROWS

    private fun stateAdapter(type: Int): ViewHolderAdapter<BaseViewHolder>? = when (type) {
        STATE_PLACEHOLDER -> placeholderAdapter
        STATE_EMPTY -> emptyAdapter
        STATE_ERROR -> errorAdapter
        else -> null
    }

    fun showEmpty() = showState(STATE_EMPTY)

    fun showError() = showState(STATE_ERROR)

    /** Drops the rows and shows the view of [type] in their place. */
    private fun showState(type: Int) {
        state = type
        super.setNewData(null)
    }

    override fun setNewData(data: List<T>?) {
        state = STATE_ROWS
        super.setNewData(data)
    }

    override fun addData(newData: Collection<T>) {
        if (state == STATE_ROWS) {
            super.addData(newData)
        } else {
            state = STATE_ROWS
            data.addAll(newData)
            notifyDataSetChanged()
        }
    }

    override fun getItemCount(): Int =
        if (stateAdapter(state) != null) 1 else super.getItemCount()

    override fun getItemViewType(position: Int): Int =
        if (stateAdapter(state) != null) state else super.getItemViewType(position)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val adapter = stateAdapter(viewType) ?: return super.onCreateViewHolder(parent, viewType)
        return adapter.onCreateDefViewHolder(LayoutInflater.from(parent.context), parent)
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val adapter = stateAdapter(holder.itemViewType) ?: return super.onBindViewHolder(holder, position)
        adapter.convert(holder)
    }

    companion object {
        private const val STATE_ROWS = 0
        // View types of the state views, kept clear of the row types.
        private const val STATE_PLACEHOLDER = -1001
        private const val STATE_EMPTY = -1002
        private const val STATE_ERROR = -1003
    }
}
