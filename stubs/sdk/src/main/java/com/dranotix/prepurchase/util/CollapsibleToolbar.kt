/*
 * Stand-in for the ticketing SDK's collapsing hero toolbar (ticket purchase is an outside service): a plain
 * ConstraintLayout, the root type the pre-purchase hero layout binds.
 */
package com.dranotix.prepurchase.util

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout

class CollapsibleToolbar(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs)
