package com.daldatro.lib_common.event

/** Events posted on the RxBus; key() is the tag they travel under. */
enum class AppEvents {
    /** The released-task list reloads from its first page. */
    TASK_RELEASE_REFRESH;

    fun key(): String = name.lowercase()
}
