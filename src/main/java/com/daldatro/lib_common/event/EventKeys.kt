package com.daldatro.lib_common.event

object EventKeys {
    /** The browse-earn list reloads from its first page. */
    fun getScanEarnRefresh(): String = "scan_earn_refresh"
}
