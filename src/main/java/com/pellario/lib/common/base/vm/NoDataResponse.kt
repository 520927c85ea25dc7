package com.pellario.lib.common.base.vm

/** The server's envelope for calls that answer with no data. */
data class NoDataResponse(var code: Int = -1, var msg: String = "")
