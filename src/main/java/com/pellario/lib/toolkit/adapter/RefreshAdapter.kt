/*
 * Adds an optional tap callback to ViewHolderAdapter. EmptyAdapter calls it on taps and skips the
 * call when it is null.
 */
package com.pellario.lib.toolkit.adapter

import com.chad.library.adapter.base.BaseViewHolder

abstract class RefreshAdapter<VH : BaseViewHolder> : ViewHolderAdapter<VH>() {

    var mRefreshListener: RefreshListener? = null

    fun setListener(listener: RefreshListener) {
        mRefreshListener = listener
    }
}
