package com.pellario.lib.toolkit.adapter

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder

/**
 * Makes and binds the one view a list shows instead of its rows (see BaseRecyclerViewAdapter),
 * with an optional text and image for it.
 */
abstract class ViewHolderAdapter<VH : BaseViewHolder> {
    protected var mEmptyText: String? = null
    protected var mEmptyImage: Drawable? = null

    abstract fun onCreateDefViewHolder(inflater: LayoutInflater, parent: ViewGroup): VH

    abstract fun convert(holder: VH)

    open fun setEmptyText(text: String) {
        mEmptyText = text
    }

    open fun setEmptyImage(drawable: Drawable) {
        mEmptyImage = drawable
    }

    /** Shows [text] in [view]; with no text set, the layout's own text stays. */
    protected fun bindText(view: TextView?, text: String?) {
        if (view != null && text != null) {
            view.text = text
        }
    }

    /** Shows [drawable] above the text of [view]. */
    protected fun bindImage(view: TextView?, drawable: Drawable?) {
        if (view != null && drawable != null) {
            view.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null)
        }
    }
}
