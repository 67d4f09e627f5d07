/*
 * Moves the WebView it was built with one step back in its history. Enabling this button is left
 * to WebViewClientImpl.
 */
package com.selrodor.live.fragments;

import android.view.View;
import android.webkit.WebView;

class WebBackClickListener implements View.OnClickListener {

    private final CUEUpnFragment mFragment;
    private final WebView mWebView;

    WebBackClickListener(CUEUpnFragment fragment, WebView webView) {
        mFragment = fragment;
        mWebView = webView;
    }

    @Override
    public void onClick(View v) {
        mWebView.goBack();
    }
}
