package com.daldatro.lib_common.activity

import android.content.Context
import com.daldatro.lib_common.utils.UserPrefs

/** The signed-in account as stored on the device. */
class AccountManager(private val context: Context) {

    /** The stored user info, handed to the sign-in service when it is asked to authenticate. */
    fun getAuthInfo(): String = UserPrefs.create(context).userInfoStr
}
