/*
 * Builds a JavaScript-enabled WebView at the widget's configured position and size, and loads the
 * widget URL in it. Navigation to the starting host stays inside the view. getView records the
 * starting URL as homeUri. MainWebViewClient compares each clicked link against it and either
 * loads the link in place or hands it to another app with an ACTION_VIEW intent.
 */
package com.galdador.emkit.plugin.widget;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.galdador.emkit.plugin.external.ActivityManager;
import com.galdador.emkit.plugin.external.MainActivity;
import com.galdador.emkit.plugin.holder.WidgetHolder;
import com.galdador.emkit.plugin.utils.JavaScriptInterface;
import com.galdador.emkit.plugin.utils.Logger;
import com.galdador.emkit.plugin.utils.Utility;

public class WebViewWidget {

	private WebView webView;
	/**
	 * Exposed to page scripts under the name Android, so JavaScript in the loaded page can call
	 * its methods.
	 */
	private JavaScriptInterface jinit = null;
	/**
	 * The parsed form of the URL loaded by getView. It is null when the widget has no URL, in
	 * which case every link is handed to another app.
	 */
	private Uri homeUri = null;
	private final String TAG = getClass().getSimpleName();

	public View getView(final WidgetHolder widgetHolder, Activity activity) {
		int x_pos = widgetHolder.getWp().getX();
		int y_pos = widgetHolder.getWp().getY();
		int width = widgetHolder.getWp().getWidth();
		int hight = widgetHolder.getWp().getHeight();
		RelativeLayout dynamicLayout = new RelativeLayout(activity);
		dynamicLayout.setPadding(x_pos, y_pos, 0, 0);
		webView = new WebView(activity);
		final WebSettings settings = webView.getSettings();
		settings.setAppCacheMaxSize(8 * 1024 * 1024);
		settings.setDomStorageEnabled(false);
		settings.setAppCachePath(activity.getCacheDir().getAbsolutePath());
		settings.setAllowFileAccess(true);
		settings.setAppCacheEnabled(false);
		settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		settings.setDatabasePath("/data/data/" + activity.getPackageName() + "/databases/");
		settings.setJavaScriptEnabled(true);
		settings.setSaveFormData(false);
		settings.setCacheMode(WebSettings.LOAD_DEFAULT);
		settings.setSupportZoom(false);
		webView.setVerticalScrollBarEnabled(true);
		webView.setHorizontalScrollBarEnabled(true);
		webView.setWillNotCacheDrawing(true);
		webView.setBackgroundColor(Color.WHITE);
		jinit = new JavaScriptInterface(activity);
		webView.addJavascriptInterface(jinit, "Android");
		webView.setWebViewClient(new MainWebViewClient());
		String url = widgetHolder.getUrl();
		// URLs containing @@ markers are first passed to Utility.appendDymValInStaticFiled,
		// together with the app's ActivityManager, before loading.
		if (url != null && url.indexOf("@@") != -1) {
			ActivityManager activityManager = MainActivity.getActMgr();
			url = Utility.appendDymValInStaticFiled(url, activityManager);
		}
		homeUri = url != null ? Uri.parse(url) : null;
		webView.loadUrl(url);
		// The padding set above offsets the WebView by the configured x and y inside the wrapper.
		dynamicLayout.addView(webView,new LinearLayout.LayoutParams(width, hight));
		return dynamicLayout;

	}

	private class MainWebViewClient extends WebViewClient {
		
		/**
		 * Always returns true, so the WebView never follows a link by itself. Same-site links are
		 * reloaded through loadUrl and all others go to an external handler. If no app can open a
		 * link, it is only logged and the page stays where it is.
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			Uri target = Uri.parse(url);
			if (isSameSite(target)) {
				view.loadUrl(url);
				return true;
			}
			try {
				view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, target));
			} catch (ActivityNotFoundException e) {
				Logger.d(TAG, "no handler for " + url);
			}
			return true;
		}

		/**
		 * Hosts are compared ignoring case. When the home URI has no host, such as a file URL, a
		 * link counts as same-site only if it also lacks a host and uses the same scheme.
		 */
		private boolean isSameSite(Uri target) {
			if (homeUri == null) {
				return false;
			}
			String homeHost = homeUri.getHost();
			if (homeHost == null) {
				return target.getHost() == null && homeUri.getScheme() != null
						&& homeUri.getScheme().equalsIgnoreCase(target.getScheme());
			}
			return homeHost.equalsIgnoreCase(target.getHost());
		}
		
		@Override
		public void onPageFinished(WebView view, String url) {
			Logger.d(TAG, "title " + view.getTitle());
		}
	}
}
