/*
 * Stand-in for RobotoTextView (com.devspark.robototextview). Maven Central serves
 * com.github.johnkil.android-robototextview:robototextview 4.0.0, but it extends the old support library's
 * android.support.v7.widget.AppCompatTextView, which Central does not serve and this androidx build lacks: a plain
 * AppCompatTextView in the system font, the type the my-feed layout binds.
 */
package com.devspark.robototextview.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

class RobotoTextView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs)
