/*
 * Declares three adapter factories, and ViewBinderRegistry holds one implementation. Two return
 * RefreshAdapters, and the default returns a plain ViewHolderAdapter.
 */
package com.pellario.lib.toolkit.adapter

import com.chad.library.adapter.base.BaseViewHolder

interface AdapterProvider {

    fun getRefreshAdapter(): RefreshAdapter<BaseViewHolder>

    fun getEmptyAdapter(): RefreshAdapter<BaseViewHolder>

    fun getDefaultAdapter(): ViewHolderAdapter<BaseViewHolder>

}
