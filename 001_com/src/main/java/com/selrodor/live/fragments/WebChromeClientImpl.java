/*
 * Mirrors the WebView's loading progress, reported from 0 to 100, onto the given progress bar,
 * whose default maximum is also 100.
 */
package com.selrodor.live.fragments;

import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

class WebChromeClientImpl extends WebChromeClient {

    private final CUEUpnFragment mFragment;
    private final ProgressBar mProgressBar;

    WebChromeClientImpl(CUEUpnFragment fragment, ProgressBar progressBar) {
        mFragment = fragment;
        mProgressBar = progressBar;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        mProgressBar.setProgress(newProgress);
    }
}
