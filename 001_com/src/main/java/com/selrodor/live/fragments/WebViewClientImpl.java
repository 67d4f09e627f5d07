/*
 * Page start shows the progress bar and page finish hides it. Both events re-read the WebView's
 * history, so the back and forward buttons follow each navigation.
 */
package com.selrodor.live.fragments;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

/**
 * Shows the progress bar while a page loads and enables back and forward as the history allows.
 */
class WebViewClientImpl extends WebViewClient {

    private final CUEUpnFragment mFragment;
    private final View mBackButton;
    private final WebView mWebView;
    private final View mForwardButton;
    private final ProgressBar mProgressBar;

    WebViewClientImpl(CUEUpnFragment fragment, View backButton, WebView webView, View forwardButton,
            ProgressBar progressBar) {
        mFragment = fragment;
        mBackButton = backButton;
        mWebView = webView;
        mForwardButton = forwardButton;
        mProgressBar = progressBar;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        mProgressBar.setVisibility(View.VISIBLE);
        refreshButtons();
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        mProgressBar.setVisibility(View.GONE);
        refreshButtons();
    }

    /**
     * Runs on both start and finish because the history can change at either point. On the first
     * page, for example, both buttons end disabled, since canGoBack and canGoForward are false.
     */
    private void refreshButtons() {
        mBackButton.setEnabled(mWebView.canGoBack());
        mForwardButton.setEnabled(mWebView.canGoForward());
    }
}
