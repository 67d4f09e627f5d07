/*
 * Embeds a configured WebView that loads the widget's URL, after filling in dynamic values when
 * the URL contains "@@". MainWebViewClient keeps every navigation inside the view and records each
 * started page in pageUrl. The page reaches Java only through the "eMkit" JavaScript bridge.
 * buttonClick uses pageUrl to ignore calls unless the current page shares the scheme and host of
 * the widget's URL, then reports the click as an action event, and also to analytics for
 * "AdBanner".
 */
package com.galdador.emkit.plugin.widget;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.galdador.emkit.main.GATrackerEmkit;
import com.galdador.emkit.main.InternalLogEventNotifier;
import com.galdador.emkit.plugin.external.ActivityManager;
import com.galdador.emkit.plugin.external.MainActivity;
import com.galdador.emkit.plugin.holder.WidgetHolder;
import com.galdador.emkit.plugin.utils.Logger;
import com.galdador.emkit.plugin.utils.Utility;

public class BrowserWidget {
	private Context mcontext;

	private WebView webView;
	private String url;
	/**
	 * Volatile because onPageStarted writes it on the UI thread while bridge calls read it on the
	 * WebView's JavaScript thread.
	 */
	private volatile String pageUrl;

	private JavaScriptInterface jinit = null;
	private final String TAG = getClass().getSimpleName();

	/**
	 * Returns the layout even if setup throws, because exceptions are only printed; the WebView
	 * may then be missing or not loaded.
	 */
	public View getView(WidgetHolder wp, Context mainCont, String plugInName) {
		this.mcontext = mainCont;
		int x_pos = wp.getWp().getX();
		int y_pos = wp.getWp().getY();
		int width = wp.getWp().getWidth();
		int height = wp.getWp().getHeight();

		RelativeLayout relativeLayout = new RelativeLayout(mcontext);
		try {
			// Only left and top are padded, which places the WebView at the widget's x and y.
			relativeLayout.setPadding(x_pos, y_pos, 0, 0);
			webView = new WebView(mcontext);

			WebSettings set = webView.getSettings();
			/**
			 * Enable caching for revisit operations
			 * 
			 */
			set.setAppCacheMaxSize(8 * 1024 * 1024);
			set.setDomStorageEnabled(false);
			set.setAppCachePath(mcontext.getCacheDir().getAbsolutePath());
			set.setAllowFileAccess(true);
			set.setAppCacheEnabled(true);

			set.setRenderPriority(WebSettings.RenderPriority.HIGH);

			set.setDatabasePath("/data/data/" + mcontext.getPackageName()
					+ "/databases/");
			set.setJavaScriptEnabled(true);
			set.setSaveFormData(false);
			set.setCacheMode(WebSettings.LOAD_DEFAULT);
			set.setSupportZoom(false);

			webView.setVerticalScrollBarEnabled(false);
			webView.setHorizontalScrollBarEnabled(false);
			webView.setWillNotCacheDrawing(false);
			// The top byte of the ARGB value is alpha, and here it is 0, so the WebView and the
			// layout below are drawn transparent.
			webView.setBackgroundColor(0x000000ff);

			jinit = new JavaScriptInterface();
			// Exposes only the methods marked with @JavascriptInterface to page scripts, under the
			// name "eMkit".
			webView.addJavascriptInterface(jinit, "eMkit");

			webView.setWebViewClient(new MainWebViewClient());
			webView.setWebChromeClient(new MainWebChromeClient());

			url = wp.getUrl();
			if (url != null && url.indexOf("@@") != -1) {
				final ActivityManager activityManager = MainActivity.getActMgr();
				url = Utility.appendDymValInStaticFiled(url, activityManager);
			}
			webView.loadUrl(url);

			relativeLayout.setBackgroundColor(0x0000ff00);
			relativeLayout.addView(webView, new LinearLayout.LayoutParams(width, height));

		} catch (Exception e) {
			e.printStackTrace();
		}

		return relativeLayout;
	}

	/**
	 * Compares scheme and host case-insensitively and ignores path and port. It returns false
	 * until a page has started or when no widget URL is set.
	 */
	private boolean isPageFromWidgetHost() {
		String current = pageUrl;
		if (current == null || url == null) {
			return false;
		}
		Uri home = Uri.parse(url);
		Uri page = Uri.parse(current);
		String scheme = home.getScheme();
		String host = home.getHost();
		return scheme != null && scheme.equalsIgnoreCase(page.getScheme())
				&& (host == null ? page.getHost() == null : host.equalsIgnoreCase(page.getHost()));
	}

	private class MainWebViewClient extends WebViewClient {

		@Override
		public void onPageFinished(WebView view, String url) {
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			pageUrl = url;
		}

		/**
		 * Returning true after loading the link in the same view keeps navigation inside the
		 * widget rather than handing it to another app.
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}

		// Handle error
		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {

			// url here is the widget's field, not a parameter, so only a failure of the widget's
			// own URL replaces the page with empty HTML.
			if (url.equals(failingUrl)) {
				view.loadData("", "text/html", "UTF-8");
			}
		}
	}

	private class MainWebChromeClient extends WebChromeClient {

		@Override
		public void onReachedMaxAppCacheSize(long requiredStorage,
				long quota,
				WebStorage.QuotaUpdater quotaUpdater) {
			
			// Grants twice the storage requested each time the app cache fills.
			quotaUpdater.updateQuota(requiredStorage * 2);
		}
		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);

			if (title.equalsIgnoreCase("404 not found")) {
				Logger.d(TAG, "onReceivedTitle() 404 not found");
			}
		}
	}

	public class JavaScriptInterface {
		@JavascriptInterface
		public void buttonClick(String mediaurl, String buttonTitle) {
			// Calls from pages on another scheme or host do nothing.
			if (!isPageFromWidgetHost()) {
				return;
			}
			// Requires the application object to implement InternalLogEventNotifier; otherwise the
			// cast throws a ClassCastException.
			InternalLogEventNotifier notifier = (InternalLogEventNotifier) mcontext
					.getApplicationContext();
			SharedPreferences prefs = mcontext.getSharedPreferences("emkit_info",
					Context.MODE_PRIVATE);
			// A null buttonTitle throws here. Titles other than the two handled are ignored.
			if (buttonTitle.equalsIgnoreCase("VideoPlay")) {
				notifier.sendActionEvent(mediaurl, buttonTitle,
						prefs.getString("cardid", null),
						prefs.getString("campaign_id", null));
			} else if (buttonTitle.equalsIgnoreCase("AdBanner")) {
				Logger.d(TAG, "Media url " + mediaurl);
				notifier.sendActionEvent(mediaurl, buttonTitle,
						prefs.getString("cardid", null),
						prefs.getString("campaign_id", null));
				GATrackerEmkit.set("&cd", "AdBanner", true);
				GATrackerEmkit.set("&cd", "AdBanner");
				GATrackerEmkit.logEvent(mediaurl, buttonTitle,
						prefs.getString("cardid", null), null);
				// Clears the custom dimension set above so it does not carry over to later events.
				GATrackerEmkit.set("&cd", null);
			}
		}
	}
}
