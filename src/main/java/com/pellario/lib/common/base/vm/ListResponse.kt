package com.pellario.lib.common.base.vm

/** A `data` that holds a list: `{"list": [...]}`. */
data class ListResponse<T>(var list: List<T>? = null)
