/*
 * The tasks a search returned; AC_Search wraps each one as a HomeListItem.
 */
package com.daldatro.module_home.model

data class SearchListResult(val list: ArrayList<HomeSpecialTask>? = null)
