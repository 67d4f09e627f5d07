/*
 * Kotlin extensions for view visibility, title casing and bordered GradientDrawable shapes. The
 * @JvmName wrappers give Java callers plain static functions such as hideView and
 * styledRectangleDrawable.
 */
package com.belravel.common.android.ui

import android.graphics.drawable.GradientDrawable
import android.view.View
import java.util.Locale

fun View.hide() {
    visibility = View.GONE
}

fun View.show() {
    visibility = View.VISIBLE
}

fun View.makeInvisible() {
    visibility = View.INVISIBLE
}

@JvmName("hideView")
fun hide(view: View) = view.hide()

@JvmName("showView")
fun show(view: View) = view.show()

/** "the big game" becomes "The Big Game". */
fun String.toTitleCase(): String =
    split(" ").joinToString(" ") { word -> word.replaceFirstChar { if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString() } }

/** A filled rectangle with a border; strokeWidth and radius in dp. */
fun GradientDrawable.getStyledRectangleDrawable(backgroundColor: Int, strokeColor: Int, strokeWidth: Int, radius: Int): GradientDrawable {
    shape = GradientDrawable.RECTANGLE
    setColor(backgroundColor)
    // dpToPixels uses the system display metrics rather than a context's, so a strokeWidth of 2
    // becomes 2 times the screen density in pixels, rounded.
    setStroke(UiUtils.dpToPixels(strokeWidth), strokeColor)
    cornerRadius = UiUtils.dpToPixels(radius).toFloat()
    // The receiver itself is mutated and returned so calls can chain, and any other holder of the
    // same drawable sees the change.
    return this
}

@JvmName("styledRectangleDrawable")
fun getStyledRectangleDrawable(drawable: GradientDrawable, backgroundColor: Int, strokeColor: Int, strokeWidth: Int, radius: Int) =
    drawable.getStyledRectangleDrawable(backgroundColor, strokeColor, strokeWidth, radius)

/** A filled circle with a border; strokeWidth in dp. */
fun GradientDrawable.getStyledCircleDrawable(backgroundColor: Int, strokeColor: Int, strokeWidth: Int): GradientDrawable {
    shape = GradientDrawable.OVAL
    setColor(backgroundColor)
    setStroke(UiUtils.dpToPixels(strokeWidth), strokeColor)
    return this
}
