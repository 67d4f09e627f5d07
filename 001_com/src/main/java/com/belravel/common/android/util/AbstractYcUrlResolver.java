package com.belravel.common.android.util;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import com.belravel.common.android.ui.menu.YinzMenuActivity;

/**
 * Extend this class to define types of YCUrl's this resolver should intercept
 *
 */
public abstract class AbstractYcUrlResolver
{
	/**
	 * This is an Intent action string, not a message. Callers can test for it to pass the URL on
	 * to outside integrations instead of launching anything.
	 */
	public static final String DeferExternalIntentAction = "Defer resolving to external integrations";
	protected String feature;
	protected String majorResource;
	protected String minorResource;
	protected String title;
	protected String path;
	protected String id;
	protected String featureId;
	protected String url;
	protected String imageUrl;

	public abstract String[] getFeatures();

	/**
	 * Builds an Intent for the given YCUrl.
	 * E.g. return an Intent that launches YinzMenuActivity with the desired feature
	 */
	public abstract Intent resolve(YCUrl intent, Context context);

	/**
	 * If a fragment needs to be generated for this YCUrl, return it here
	 */
	public Fragment resolveFragment(YCUrl ycUrl, Context context)
	{
		// This is the default for resolvers that only build Intents. A resolver whose URLs need a
		// fragment must override it.
		throw new IllegalStateException("Resolver needs to configured to return a fragment");

	}

	/**
	 * Parse's the given YCUrl and grabs common parameters such as majorResource, id, etc...
	 */
	protected void parseYCUrl(YCUrl url)
	{
		// These fields are overwritten on every call, so they always hold the most recently parsed
		// URL.
		feature = url.getFirstPathSegment();
		DLog.v("YCUrlResolver", "feature found: " + feature);
		majorResource = url.getQueryParameter("majorResource");
		minorResource = url.getQueryParameter("minorResource");
		title = url.getQueryParameter("title");
		path = url.getQueryParameter("path");
		id = url.getQueryParameter("id");
		featureId = url.getQueryParameter("featureID");
		// androidUrl wins; plain url is read only when androidUrl is empty.
		this.url = url.getQueryParameter("androidUrl");
		if (TextUtils.isEmpty(this.url))
		{
			this.url = url.getQueryParameter("url");
		}
		if (!TextUtils.isEmpty("imageUrl"))
			imageUrl = url.getQueryParameter("imageUrl");


		// Aliases are tried in the order majorResource, resourceMajor, resMajor, and the first
		// non-empty one wins. The minor resource uses the same order.
		if (TextUtils.isEmpty(majorResource))
			majorResource = url.getQueryParameter("resourceMajor");
		if (TextUtils.isEmpty(majorResource))
			majorResource = url.getQueryParameter("resMajor");
		if (TextUtils.isEmpty(minorResource))
			minorResource = url.getQueryParameter("resourceMinor");
		if (TextUtils.isEmpty(minorResource))
			minorResource = url.getQueryParameter("resMinor");
	}

	/**
	 * if non-null, add the default parameters parsed by #parseYCUrl to the given intent
	 */
	protected void addDefaultIntentExtras(Intent intent, YCUrl url)
	{
		// parseYCUrl must run first. Only non-empty fields become extras; the url argument,
		// feature, featureId and imageUrl are not copied.
		if (intent != null)
		{
			if (!TextUtils.isEmpty(title))
				intent.putExtra(YinzMenuActivity.EXTRA_TITLE, title);

			if (!TextUtils.isEmpty(majorResource))
				intent.putExtra(YinzMenuActivity.EXTRA_MAJOR_RES, majorResource);
			if (!TextUtils.isEmpty(minorResource))
				intent.putExtra(YinzMenuActivity.EXTRA_MINOR_RES, minorResource);
			if (!TextUtils.isEmpty(path))
				intent.putExtra(YinzMenuActivity.EXTRA_PATH, path);
			if (!TextUtils.isEmpty(id))
				intent.putExtra(YinzMenuActivity.EXTRA_ID, id);
			if (!TextUtils.isEmpty(this.url))
				intent.putExtra(YinzMenuActivity.EXTRA_URL, this.url);
		}
	}

	protected static Intent getDeferToIntegrationIntent()
	{
		return new Intent(DeferExternalIntentAction);
	}
}
