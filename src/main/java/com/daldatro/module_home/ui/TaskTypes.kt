package com.daldatro.module_home.ui

/**
 * @口令任务
 */
const val TYPE_TASK_PASSWORD = 0

/**
 * @图片任务
 */
const val TYPE_TASK_PIC = 1
