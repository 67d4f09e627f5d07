/*
 * Stand-in for the FanMaker SDK's rewards web view: a page that shows whom the SDK knows (the
 * rewards program itself is an outside service).
 */
package com.fanmaker.sdk

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment

class FanMakerSDKWebViewFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        TextView(inflater.context).apply {
            text = if (FanMakerSDK.isInitialized) "FanMaker rewards\n${FanMakerSDK.ticketmasterID ?: ""}" else "FanMaker is not set up"
        }
}
