package com.daldatro.module_home.adapter

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.daldatro.module_home.model.HomeSpecialTask

/** A row of AD_HomeList: the row type (HOME_LIST_TYPE_*) and its task. */
class HomeListItem(val type: Int, val task: HomeSpecialTask) : MultiItemEntity {
    override val itemType: Int
        get() = type
}
