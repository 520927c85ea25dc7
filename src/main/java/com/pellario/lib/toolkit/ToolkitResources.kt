package com.pellario.lib.toolkit

import com.pellario.lib.common.R

/** The toolkit's resources, under the names its code uses. */
object ToolkitResources {
    object LayoutIds {
        val empty_view = R.layout.toolkit_empty_view
        val placeholder_view = R.layout.toolkit_placeholder_view
    }

    object ViewIds {
        val empty_text = R.id.empty_text
    }
}
