package com.daldatro.lib_common.ext

import android.widget.ImageView
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.pellario.lib.common.ext.dpToPx
import com.pellario.lib.common.glide.GlideApp

/** Corner radius of a rounded image, in dp. */
private const val ROUND_RADIUS_DP = 6f

/** Loads the image at the url (rounded corners when round) into this view. */
fun ImageView.loadImage(url: String?, round: Boolean = false) {
    val request = GlideApp.with(this).asBitmap().load(url)
    if (round) {
        request.transform(RoundedCorners(context.dpToPx(ROUND_RADIUS_DP).toInt())).into(this)
    } else {
        request.into(this)
    }
}
