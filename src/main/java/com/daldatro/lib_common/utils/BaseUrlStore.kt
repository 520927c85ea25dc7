/*
 * Keeps the base URL list as one string under a fixed SharedPreferences key.
 */
package com.daldatro.lib_common.utils

import android.content.Context

/**
 * 存储接口地址数据
 */
object BaseUrlStore {

    /**
     * Returns null when nothing has been saved yet.
     */
    fun getBaseUrlList(context: Context): String? {
        return UserPrefs.provideSharedPreferences(context)
            .getString("sp_p_base_url_list_str", null)
    }

    /**
     * commit() writes synchronously and reports whether the write succeeded.
     */
    fun saveBaseUrlList(context: Context,values:String):Boolean {
        return UserPrefs.provideSharedPreferences(context)
            .edit()
            .putString("sp_p_base_url_list_str",values).commit()
    }
}
