/*
 * Shows a single empty-state view built from toolkit_empty_view. Tapping it calls the refresh
 * listener's onItemClick. The empty text and image fields are bound when the holder is created,
 * and later setter calls also rebind the saved view.
 */
package com.pellario.lib.toolkit.adapter

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.NonNull
import com.chad.library.adapter.base.BaseViewHolder
import com.pellario.lib.common.R

class EmptyAdapter : RefreshAdapter<BaseViewHolder>() {

    var mItemView: View? = null

    override fun convert(@NonNull holder: BaseViewHolder) {
        // do nothing
    }

    @NonNull
    override fun onCreateDefViewHolder(@NonNull inflater: LayoutInflater, @NonNull parent: ViewGroup): BaseViewHolder {
        val v = inflater.inflate(R.layout.toolkit_empty_view, parent, false)

        // Keeps the inflated view for the setters below. Before creation mItemView is null, so the
        // setters only pass values to super.
        mItemView = v.apply {
            // When no listener is set, the tap does nothing.
            setOnClickListener { mRefreshListener?.onItemClick() }
        }

        bindText(v.findViewById(R.id.empty_text), mEmptyText)
        bindImage(mItemView?.findViewById(R.id.empty_text), mEmptyImage)

        return BaseViewHolder(v)
    }

    override fun setEmptyImage(drawable: Drawable) {
        super.setEmptyImage(drawable)
        bindImage(mItemView?.findViewById(R.id.empty_text), drawable)
    }

    override fun setEmptyText(text: String) {
        super.setEmptyText(text)
        bindText(mItemView?.findViewById(R.id.empty_text), text)
    }

}
