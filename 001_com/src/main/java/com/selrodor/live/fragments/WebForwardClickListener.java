/*
 * Moves the WebView it was built with one step forward in its history. WebViewClientImpl decides
 * when this button is enabled.
 */
package com.selrodor.live.fragments;

import android.view.View;
import android.webkit.WebView;

class WebForwardClickListener implements View.OnClickListener {

    private final CUEUpnFragment mFragment;
    private final WebView mWebView;

    WebForwardClickListener(CUEUpnFragment fragment, WebView webView) {
        mFragment = fragment;
        mWebView = webView;
    }

    @Override
    public void onClick(View v) {
        mWebView.goForward();
    }
}
