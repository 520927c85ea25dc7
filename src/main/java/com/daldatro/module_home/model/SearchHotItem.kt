/*
 * One hot search word; AD_SearchTag shows its key as the row text.
 */
package com.daldatro.module_home.model

data class SearchHotItem(val key: String? = null)
