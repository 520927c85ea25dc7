/*
 * A task type; AD_HomeTypePop reads the mutable isSelected for colour and state.
 */
package com.daldatro.module_home.model

data class TaskTypeItem(
    val id: Int? = null,
    val name: String? = null,
    var isSelected: Boolean = false
)
