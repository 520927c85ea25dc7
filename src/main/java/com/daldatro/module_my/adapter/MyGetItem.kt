package com.daldatro.module_my.adapter

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.daldatro.module_my.model.UserOrderItem

/**
 * A row of AD_MyGetList: type 0 a task order, 1 a job with the contact's avatar, 2 a job with the
 * company's logo.
 */
class MyGetItem(override val itemType: Int, val userOrderItem: UserOrderItem?) : MultiItemEntity
