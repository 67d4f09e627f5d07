/*
 * Runs an OAuth 1.0 sign-in inside a dialog. onCreate fetches a temporary token on a worker
 * thread, then builds the authorize URL and loads it into a WebView sized to the device. The inner
 * WebViewClient checks each page start for the callback prefix. On a match it closes the dialog
 * and exchanges the token and verifier for an access token on another worker thread. Every result
 * returns through the handler, which is bound to the thread that built the dialog. The credentials
 * and the consumer secret are static, so createOAuthSigner sees the values set by the latest
 * instance.
 */
package com.galdador.emkit.plugin.googleaccounts;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.galdador.emkit.plugin.external.ActivityManager;
import com.galdador.emkit.plugin.holder.WidgetHolder;
import com.galdador.emkit.plugin.utils.Logger;
import com.galdador.emkit.plugin.utils.Utility;
import com.google.api.client.apache.ApacheHttpTransport;
import com.google.api.client.auth.oauth.OAuthCallbackUrl;
import com.google.api.client.auth.oauth.OAuthCredentialsResponse;
import com.google.api.client.auth.oauth.OAuthHmacSigner;
import com.google.api.client.googleapis.auth.oauth.GoogleOAuthAuthorizeTemporaryTokenUrl;
import com.google.api.client.googleapis.auth.oauth.GoogleOAuthGetAccessToken;
import com.google.api.client.googleapis.auth.oauth.GoogleOAuthGetTemporaryToken;
import com.google.api.client.http.HttpTransport;

import java.io.IOException;

/**
 * Dialog whose WebView takes the user through the OAuth temporary-token flow. On reaching the
 * callback URL it exchanges the token for the access token, stores that under cols and fires the
 * widget's menuHolder[0] action, and failures fire menuHolder[1].
 */
@SuppressWarnings("deprecation")
public class GADialog extends Dialog {

	private WebView mWebView = null;
	private ProgressDialog mSpinner;
	private String CONSUMER_KEY = "";
	/**
	 * Static because the static createOAuthSigner reads it, so each new dialog overwrites it for
	 * all instances.
	 */
	private static String CONSUMER_SECRET = "";
	private LinearLayout mContent;
	private final String TAG = this.getClass().getSimpleName();
	/**
	 * Sent as the temporary token's callback and matched in onPageStarted to spot the redirect.
	 */
	private String callBackUrl = "http://localhost/oauth2callback?";
	/**
	 * Holds the temporary token and secret from onCreate; the dismiss listener resets it to null.
	 */
	private static OAuthCredentialsResponse credentials;
	private String reqScope = null;
	private String cols = null;
	private int width = Utility.getDEVICE_WIDTH();
	private int height = Utility.getDEVICE_HEIGHT();
	ActivityManager activityManager = null;
	GoogleOAuthAuthorizeTemporaryTokenUrl authorizeUrl = null;
	GoogleOAuthGetTemporaryToken temporaryToken = null;
	private WidgetHolder widgetHolder;
	private Handler handler = new Handler();

	public GADialog(Context context,ActivityManager activityManager,String cols, String reqScope,WidgetHolder widgetHolder) 
	{
		super(context);
		this.activityManager = activityManager;
		this.widgetHolder=widgetHolder;
		this.reqScope = reqScope;
		this.cols = cols;
		CONSUMER_KEY = activityManager.getAppDetails().getSocialNetworkHolder().getGoogleApiKey();
		CONSUMER_SECRET =activityManager.getAppDetails().getSocialNetworkHolder().getGoogleSecretKey();	
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		mSpinner = new ProgressDialog(getContext());
		mSpinner.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mSpinner.setMessage("Loading...");
		mContent = new LinearLayout(getContext());
		LinearLayout.LayoutParams layParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		setContentView(mContent, layParams);

		HttpTransport.setLowLevelHttpTransport(ApacheHttpTransport.INSTANCE);
		// The token request goes over the network, which the main thread may not use, so it runs on
		// a worker thread, and the dialog is filled in or closed on the main thread afterwards.
		new Thread() {
		public void run() {
		try 
		{
			temporaryToken = new GoogleOAuthGetTemporaryToken();
			// Signs with the consumer secret, plus a token secret if an earlier credentials
			// response is still held.
			temporaryToken.signer = GADialog.createOAuthSigner();
			temporaryToken.consumerKey = CONSUMER_KEY;
			temporaryToken.scope = reqScope;
			temporaryToken.displayName = "RealMe Application";
			temporaryToken.callback = callBackUrl;
			
			credentials = temporaryToken.execute();
			
			handler.post(new Runnable() {
			public void run() {
			authorizeUrl = new GoogleOAuthAuthorizeTemporaryTokenUrl();
			authorizeUrl.temporaryToken = credentials.token;
			
			mWebView = new WebView(getContext());
			mWebView.getSettings().setJavaScriptEnabled(true);
			String url = authorizeUrl.build();
			mWebView.loadUrl(url);
			
			setOnDismissListener(new DialogInterface.OnDismissListener() 
			{
				@Override
				public void onDismiss(DialogInterface dialog) 
				{
					// Clearing the static credentials stops a later signer from picking up this
					// flow's token secret.
					credentials = null;
					cancel();
				}
			});
			 
			mWebView.setWebViewClient(new PacasaWebViewClient());
			// The device size less 20 in each direction, e.g. 480 by 800 gives 460 by 780.
			LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(width-20,height-20);
			mContent.addView(mWebView, lParams);
			}
			});
		}
		catch (IOException e) 
		{
			e.printStackTrace();
			handler.post(new Runnable() {
			public void run() {
			dismiss();
			int errId=Utility.getIntVal(widgetHolder.getErridref());
			// erridref is read as a 1-based index into the screen's widgets, e.g. "3" selects
			// widgetHolder[2]; its menuHolder[1] is the failure action.
			activityManager.handleActionIdEvt(activityManager.getScreenHolder().widgetHolder[errId-1].menuHolder[1],0,false);
			}
			});
		}
		}
		}.start();
	}

	/**
	 * Always sets the consumer secret, and adds the token secret only while credentials is
	 * non-null.
	 */
	private static OAuthHmacSigner createOAuthSigner() 
	{
		OAuthHmacSigner result = new OAuthHmacSigner();
		if (credentials != null) 
		{
			result.tokenSharedSecret = credentials.tokenSecret;
		}
		result.clientSharedSecret = GADialog.CONSUMER_SECRET;
		return result;
	}

	private class PacasaWebViewClient extends WebViewClient 
	{
		public PacasaWebViewClient() {
			super();
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler,SslError error) 
		{
			// Any SSL error cancels the load.
			handler.cancel();
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) 
		{
			Logger.d(TAG, "Dia URL" + url);
			mSpinner.show();
			// Each navigation loads into this same WebView with the spinner shown; returning true
			// skips the WebView's own handling.
			mWebView.loadUrl(url);
			return true;
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,String description, String failingUrl) 
		{
			super.onReceivedError(view, errorCode, description, failingUrl);
			int errId=Utility.getIntVal(widgetHolder.getErridref());
			// Runs the failure action; this method does not dismiss the dialog.
			activityManager.handleActionIdEvt(activityManager.getScreenHolder().widgetHolder[errId-1].menuHolder[1],0,false);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) 
		{
			Logger.d(TAG, "onPageStarted.." + url);
			// The token and verifier are read from the redirect URL as its load starts.
			if (url.startsWith(callBackUrl))
			{
				OAuthCallbackUrl callbackUrl = new OAuthCallbackUrl(url);
				final GoogleOAuthGetAccessToken accessToken = new GoogleOAuthGetAccessToken();
				accessToken.temporaryToken = callbackUrl.token;
				accessToken.verifier = callbackUrl.verifier;
				accessToken.consumerKey = CONSUMER_KEY;
				// Built before dismiss() on purpose, because the dismiss listener nulls
				// credentials and the signer needs its token secret.
				accessToken.signer = GADialog.createOAuthSigner();

				dismiss();
				mSpinner.dismiss();
				// Blanking the prefix keeps later page starts from matching and running the
				// exchange again.
				callBackUrl=" ";
				
				// The temporary token is exchanged for the access token on a worker thread, as the
				// network may not be used on the main thread; a refused exchange runs menuHolder[1].
				new Thread() {
				public void run() {
				String accessTokenKey = null;
				try 
				{
					// The value saved under cols is the access token the request returns.
					accessTokenKey = accessToken.execute().token;
				}
				catch (IOException e) 
				{
					e.printStackTrace();
				}
				// Stays null when the request threw, which selects the failure branch below.
				final String token = accessTokenKey;
				handler.post(new Runnable() {
				public void run() {
				int errId=Utility.getIntVal(widgetHolder.getErridref());
				if (token != null) 
				{
					// Stores the access token under the cols key, then runs the success action,
					// menuHolder[0].
					activityManager.updateDataDic(cols, 1, token);
					activityManager.handleActionIdEvt(activityManager.getScreenHolder().widgetHolder[errId-1].menuHolder[0],0,false);
				}
				else
					activityManager.handleActionIdEvt(activityManager.getScreenHolder().widgetHolder[errId-1].menuHolder[1],0,false);
				}
				});
				}
				}.start();
			}
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// Hides the spinner that shouldOverrideUrlLoading showed.
			mSpinner.dismiss();
		}
	}
}
