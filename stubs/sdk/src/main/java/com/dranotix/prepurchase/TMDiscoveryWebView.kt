/*
 * Stand-in for the ticketing SDK's discovery web view (ticket purchase is an outside service): a plain WebView, the
 * type the pre-purchase discovery layout binds.
 */
package com.dranotix.prepurchase

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView

class TMDiscoveryWebView(context: Context, attrs: AttributeSet?) : WebView(context, attrs)
