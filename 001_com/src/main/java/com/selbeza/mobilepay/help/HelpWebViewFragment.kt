/*
 * Shows a help web page in a WebView, with a loading text and spinner that are visible until a
 * page finishes loading. onViewCreated does the setup: it finds the loading views, shows them,
 * enables JavaScript and installs a client that hides them on each page finish. That client also
 * loads only links free of certain keywords, and the fragment then opens the help URL from a
 * string resource. The back key walks the WebView history first and then hands off to the
 * activity, while onResume puts a back icon on the activity's toolbar.
 */
package com.selbeza.mobilepay.help

import android.annotation.SuppressLint
import android.net.Uri
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment

import com.selbeza.mobilepay.R
import com.selbeza.mobilepay.devUtil.DevUtil
import com.selbeza.mobilepay.extensions.bind
import com.selbeza.mobilepay.signIn.MobilePayCore

class HelpWebViewFragment : Fragment() {

    private val webView by bind<WebView>(R.id.fragment_help_webview)
    /**
     * Assigned in onViewCreated, like circleSpinner; calling showLoadingScreen or
     * hideLoadingScreen before then throws UninitializedPropertyAccessException.
     */
    private lateinit var loadingImage: TextView
    private lateinit var circleSpinner: ProgressBar

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_help, container, false)
    }

    fun hideLoadingScreen() {
        loadingImage.visibility = View.GONE
        circleSpinner.visibility = View.GONE

    }

    override fun onResume() {
        super.onResume()
        val toolbar = requireActivity().findViewById<Toolbar>(R.id.toolbar)
        // The hosting activity's layout may have no toolbar, in which case findViewById gives null
        // and the icon is left alone.
        if (null != toolbar) {
            toolbar.navigationIcon = requireContext().getDrawable(DevUtil.imageSkin(R.drawable.tmw_navigation_back))
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        MobilePayCore.analyticsHelpPageVisitEvent()
        loadingImage = view.findViewById(R.id.loading_text)
        circleSpinner = view.findViewById(R.id.progress_spinner)

        // Shown before the first loadUrl so it stays up until the first onPageFinished hides it.
        showLoadingScreen()

        webView.settings.javaScriptEnabled = true
        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                hideLoadingScreen()
            }

            /**
             * URLs containing any of the blocked keywords are not loaded.
             * Every other URL is loaded in this WebView.
             */
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                val parsed = Uri.parse(url).toString()
                // These are substring tests on the whole URL text, so a keyword anywhere blocks
                // it, e.g. a link ending in "?ref=twitter" is not loaded.
                if (!parsed.contains("signin") && !parsed.contains("requests") &&
                    !parsed.contains("subscription") && !parsed.contains("facebook") &&
                    !parsed.contains("twitter") && !parsed.contains("linkedin")) {
                    if (null != url && null != view) {
                        view.loadUrl(url)
                    }
                }

                // Returning true tells the WebView the client handled the navigation, so a blocked
                // link simply does nothing and an allowed one loads only through the loadUrl call
                // above.
                return true
            }
        }

        webView.loadUrl(DevUtil.string(R.string.tmw_help_url))

        // Only the back key's ACTION_UP acts. The listener consumes only back key events, so other
        // keys still reach the WebView.
        webView.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP && webView.canGoBack()) {
                webView.goBack()
            } else if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP && !webView.canGoBack()) {
                // With no WebView history left, back goes to the activity; the safe call skips
                // this if the fragment is detached.
                activity?.onBackPressed()
            }
            keyCode == KeyEvent.KEYCODE_BACK
        }

    }

    fun showLoadingScreen() {
        loadingImage.visibility = View.VISIBLE
        circleSpinner.visibility = View.VISIBLE
    }
}
