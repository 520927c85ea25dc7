// Stand-in for the 2.x adapter library's MultiItemEntity (not served by any registry):
// the row type BaseMultiItemQuickAdapter picks a layout by.
package com.chad.library.adapter.base.entity

interface MultiItemEntity {
    val itemType: Int
}
