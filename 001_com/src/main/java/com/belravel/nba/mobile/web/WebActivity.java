package com.belravel.nba.mobile.web;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.belravel.common.android.ui.menu.YinzMenuActivity;

/**
 * Shows a web page in the app: the "YinzMenuActivity url param" extra, titled by the title
 * extra. Links on the page stay in this screen.
 */
public class WebActivity extends YinzMenuActivity {

    private WebView webView;

    @Override
    protected void populateViews() {
        webView = new WebView(this);
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        String url = getIntent().getStringExtra(EXTRA_URL);
        if (url != null) webView.loadUrl(url);
    }


    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
