/*
 * Abstract view group that holds a circular progress drawable, hides it in either constructor, and
 * starts its animation through startLoading.
 */
package com.selbeza.mobilepay.toolkit

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import androidx.swiperefreshlayout.widget.CircularProgressDrawable

abstract class LoadingButton : ViewGroup {
    constructor(context: Context): super(context) {loadingSpinner.setVisible(false, false)}
    constructor(context: Context, attributeSet: AttributeSet): super(context, attributeSet) { loadingSpinner.setVisible(false, false) }

    /**
     * This initializer runs before either constructor body, so the setVisible calls there always
     * act on a built drawable.
     */
    var loadingSpinner: CircularProgressDrawable = CircularProgressDrawable(context)

    fun startLoading() { loadingSpinner.start() }
}
