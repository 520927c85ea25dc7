/*
 * Shows a 250dp-wide, full-height popup listing task types in a wrapping flexbox layout. Tapping
 * an item passes it to the caller's callback, marks only that item as selected, and closes the
 * popup. Callers fill the list through updateItems and may dim the host window with setWindowAlpha
 * before showing it. Dismissing the popup resets the window alpha to 1.
 */
package com.daldatro.module_home.ui

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.recyclerview.widget.RecyclerView
import com.daldatro.module_home.R
import com.google.android.flexbox.FlexboxLayoutManager
import com.daldatro.module_home.adapter.AD_HomeTypePop
import com.daldatro.module_home.model.TaskTypeItem
import com.pellario.lib.common.ext.click
import com.pellario.lib.common.ext.dpToPx

/**
 * 分类选择的pop
 * */
class HomeTypePopup(val context:Activity, chooseAction:(TaskTypeItem)->Unit): PopupWindow(context) {

    /**
     * Both updateItems and the item click handler change this list and then refresh the adapter.
     */
    private val items = arrayListOf<TaskTypeItem>()
    private val chooseAdapter by lazy {
        AD_HomeTypePop(items).apply {
            setOnItemClickListener { adapter, view, position ->
                val item = items[position]
                chooseAction(item)
                // Selection is exclusive. For example, tapping position 2 of 4 items leaves only
                // index 2 selected.
                items.forEachIndexed { index, adItem ->
                    adItem.isSelected = index == position
                }
                notifyDataSetChanged()
                dismiss()
            }
        }
    }

    init {
        contentView = LayoutInflater.from(context).inflate(R.layout.home_type_pop,null,false)
        width = context.dpToPx(250f).toInt()
        height = ViewGroup.LayoutParams.MATCH_PARENT
        // Tapping outside the list area also closes the popup.
        contentView.click {
            dismiss()
        }

        val recyclerView = contentView.findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.layoutManager = FlexboxLayoutManager(recyclerView.context)

        recyclerView.adapter = chooseAdapter
        setBackgroundDrawable(null)
        isFocusable = true
        isTouchable = true
        // Without this listener the host window would stay dimmed after the popup closes.
        setOnDismissListener {
            restoreAlpha()
        }
    }

    /**
     * Replaces every item, and the selection flags come from the passed items.
     */
    fun updateItems(list:ArrayList<TaskTypeItem>){
        items.clear()
        items.addAll(list)
        chooseAdapter.notifyDataSetChanged()
    }

    fun setWindowAlpha(alpha: Float) {
        context.window.attributes = context.window.attributes.apply {
            this.alpha = alpha
        }
    }

    private fun restoreAlpha(){
        setWindowAlpha(1f)
    }
}
