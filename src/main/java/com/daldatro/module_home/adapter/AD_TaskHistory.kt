/*
 * Binds check-history entries to rows showing the avatar, nickname, creation time and content.
 * Each row also holds a nested four-column grid of pictures parsed from a JSON array string.
 * Tapping a grid cell routes to the common picture-detail page with that picture's URL.
 */
package com.daldatro.module_home.adapter

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.daldatro.module_home.R
import com.google.gson.Gson
import com.daldatro.lib_common.consts.RouteConsts
import com.daldatro.lib_common.ext.loadImage
import com.daldatro.module_home.model.CheckTaskDetailHistory

class AD_TaskHistory(list: ArrayList<CheckTaskDetailHistory>) :
    BaseQuickAdapter<CheckTaskDetailHistory, BaseViewHolder>(
        R.layout.item_task_history,
        list
    ) {

    private fun openPictureDetail(
        listPic: ArrayList<String>,
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        // Only the URL at position is passed, under the key "pic".
        RouteConsts.build("/common/pic/detail")
            .withString("pic", listPic[position])
            .navigation()
    }

    override fun convert(helper: BaseViewHolder, item: CheckTaskDetailHistory?) {
        val ivAvatar = helper.getView<ImageView>(R.id.iv_avatar)
        ivAvatar.loadImage(item?.avatar)

        helper.setText(R.id.tv_nickname, item?.nickname)
            .setText(R.id.tv_create_time, item?.create_time)
            .setText(R.id.tv_content, item?.content)

        val recyclerView = helper.getView<RecyclerView>(R.id.rv_pictures)
        // A new grid layout manager and a new inner adapter are created on every bind.
        recyclerView.layoutManager = GridLayoutManager(mContext, 4)

        val listPicture = ArrayList<String>()
        // A null or empty pictures string skips parsing and leaves the grid hidden.
        val hasPic = item != null
                && item.pictures != null
                && item.pictures.length > 0

        if (hasPic) {
            // Gson parses the string into an untyped list, which is then cast. For example,
            // ["a.jpg",""] becomes a.jpg alone after the blank filter on the next line.
            val list = Gson().fromJson(
                item?.pictures,
                ArrayList::class.java
            ) as ArrayList<String>
            listPicture.addAll(list.filter { it.length > 0 })
        }
        // The grid is hidden unless at least one non-blank URL remains.
        recyclerView.visibility = if (listPicture.isEmpty()) View.GONE else View.VISIBLE

        val adapter = AD_AgainCheckUpload(listPicture, true)
        // The listener uses the same listPicture the inner adapter shows, so the clicked position
        // indexes the matching URL.
        adapter.setOnItemClickListener { adapter, view, position ->
            openPictureDetail(listPicture, adapter, view, position)
        }
        recyclerView.adapter = adapter
    }
}
