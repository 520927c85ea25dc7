package com.daldatro.lib_common.consts

object Consts {
    /** The sign key used when none is stored; empty, so requests go unsigned. */
    const val signKey = ""
}
