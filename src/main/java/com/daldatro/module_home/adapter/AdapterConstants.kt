/*
 * Shared integer codes for list item types and list modes, plus one payload key.
 */
package com.daldatro.module_home.adapter

const val HOME_LIST_TYPE_TASK = 0

const val HOME_LIST_TYPE_NORMAL_JOB = 1
const val HOME_LIST_TYPE_SPECIAL_JOB = 2

const val TASK_LIST_NORMAL = 0
const val TASK_LIST_SCAN = 1

const val PAYLOAD_ACCEPT_JOB = "PAYLOAD_ACCEPT_JOB"
