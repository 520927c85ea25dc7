package com.daldatro.module_home.adapter

/**
 * 选中发布任务的payload
 */
const val PAYLOAD_SELECT_RELEASE_TASK = "PAYLOAD_SELECT_RELEASE_TASK"
