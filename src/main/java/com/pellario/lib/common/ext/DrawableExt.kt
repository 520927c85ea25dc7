package com.pellario.lib.common.ext

import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.GradientDrawable
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import com.pellario.lib.toolkit.utils.DimenUtils

/** Corner radius in dp. */
fun GradientDrawable.cornerRadius(radiusDp: Float): GradientDrawable {
    cornerRadius = radiusDp * Resources.getSystem().displayMetrics.density
    return this
}

fun GradientDrawable.solidColor(@ColorInt color: Int): GradientDrawable {
    setColor(color)
    return this
}

/** A border [widthDp] dp wide (at least one pixel). */
fun GradientDrawable.stroke(widthDp: Float, @ColorInt color: Int): GradientDrawable {
    setStroke(DimenUtils.dp2px(widthDp).coerceAtLeast(1), color)
    return this
}

/** An oval: a circle when its bounds are square. */
fun GradientDrawable.rounded(): GradientDrawable {
    shape = GradientDrawable.OVAL
    return this
}

/** The circle behind a step number. */
fun GradientDrawable.applyShape(): GradientDrawable = rounded()

fun GradientDrawable.rectShape(): GradientDrawable {
    shape = GradientDrawable.RECTANGLE
    return this
}

/**
 * A gradient through the given colour resources. With one colour it is filled plainly; with none
 * it has no fill (a gradient needs two colours).
 */
fun gradientBackground(
    context: Context,
    @ColorRes colorIds: IntArray,
    orientation: GradientDrawable.Orientation
): GradientDrawable {
    val colors = colorIds.map { ContextCompat.getColor(context, it) }
    val drawable = GradientDrawable()
    drawable.orientation = orientation
    when (colors.size) {
        0 -> Unit
        1 -> drawable.setColor(colors[0])
        else -> drawable.colors = colors.toIntArray()
    }
    return drawable
}

/** A left-to-right gradient through the given colour resources. */
fun Context.gradientDrawable(@ColorRes colorIds: IntArray): GradientDrawable =
    gradientBackground(this, colorIds, GradientDrawable.Orientation.LEFT_RIGHT)
