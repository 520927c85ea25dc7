package com.daldatro.module_home.adapter

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * A row of AD_TaskParams: TASKPARAMS_PIC and TASKPARAMS_TXT carry a ReleaseTaskDetailItem,
 * TASKPARAMS_BTN a TaskParamsBtns.
 */
class TaskParamItem(override val itemType: Int, val payload: Any?) : MultiItemEntity
