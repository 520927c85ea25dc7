/*
 * Shows a fixed placeholder view from toolkit_placeholder_view with nothing bound to it. Because
 * convert does nothing, every holder looks the same. Unlike EmptyAdapter, it sets no click
 * listener.
 */
package com.pellario.lib.toolkit.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.NonNull
import com.chad.library.adapter.base.BaseViewHolder
import com.pellario.lib.common.R

class PlaceholderAdapter : ViewHolderAdapter<BaseViewHolder>() {

    override fun convert(@NonNull holder: BaseViewHolder) {
        // do nothing
    }

    @NonNull
    override fun onCreateDefViewHolder(@NonNull inflater: LayoutInflater, @NonNull parent: ViewGroup): BaseViewHolder {
        val v = inflater.inflate(R.layout.toolkit_placeholder_view, parent, false)
        return BaseViewHolder(v)
    }

}
