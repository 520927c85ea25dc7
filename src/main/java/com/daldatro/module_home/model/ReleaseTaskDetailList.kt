/*
 * Holds one page of a released task's takers as ReleaseTaskDetailListItem rows, together with the
 * server's next_page flag.
 */
package com.daldatro.module_home.model

data class ReleaseTaskDetailList(
    val list: ArrayList<ReleaseTaskDetailListItem>? = null,
    val next_page: Boolean? = null
)

/** A taker's entry of a released task. */
data class ReleaseTaskDetailListItem(
    val id: Long? = null,
    val avatar: String? = null,
    val nickname: String? = null,
    val create_time: String? = null,
    var isSelected: Boolean = false
)
