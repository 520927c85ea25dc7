/*
 * Wraps one page of home-list tasks; the list is null when absent.
 */
package com.daldatro.module_home.model

data class HomeTaskData(val list: ArrayList<HomeSpecialTask>? = null)
