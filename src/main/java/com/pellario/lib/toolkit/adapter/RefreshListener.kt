/*
 * Callback that EmptyAdapter invokes when its empty-state view is tapped.
 */
package com.pellario.lib.toolkit.adapter

interface RefreshListener {

    fun onItemClick()

}
