package com.daldatro.module_my.adapter

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.daldatro.module_my.model.ReleaseItem

/**
 * A row of AD_MyRelease: type 0 a released task, 1 a personal job, 2 a company job.
 */
class MyReleaseEntity(override val itemType: Int, val item: ReleaseItem?) : MultiItemEntity
