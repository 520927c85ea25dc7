package com.daldatro.module_my.adapter

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * A row of the custom task form's lists: type 1 a step (data: SubmitCustomeSteps), type 3 a
 * verify picture (data: TaskItemParams).
 */
class ReleaseCustomeItem(override val itemType: Int, val data: Any?) : MultiItemEntity
