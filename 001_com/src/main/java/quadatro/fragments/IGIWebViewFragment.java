/*
 * Shows a web page with JavaScript on. The "title" argument, or "" if it is absent, goes to the
 * action bar, and the "url" argument is loaded only when present.
 */
package quadatro.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.igotitinc.igilibraryv2.R;

/**
 * Shows the page given in the "url" argument, titled with the "title" argument.
 */
public class IGIWebViewFragment extends IGIBaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentContainer = container;
        return inflater.inflate(R.layout.fragment_igi_web_view, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without arguments an empty Bundle is read, so the title is "" and no page loads.
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        title = args.getString("title", "");
        setActionBarTitle(title);
        WebView webView = view.findViewById(R.id.web_view);
        // A plain WebViewClient keeps link taps inside this WebView instead of handing them to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        String url = args.getString("url");
        if (url != null) {
            webView.loadUrl(url);
        }
    }
}
