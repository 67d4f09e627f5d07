/*
 * Turns a "VOD" YCUrl into an Intent that starts a video player. A link with no url but a
 * localFilename plays that bundled raw resource in VideoPlayerActivity. Any other link wraps the
 * url, title and an ad channel in a MediaItem for ImaVideoPlayerActivity.
 */
package com.belravel.nba.mobile.util.urlresolver.resolvers;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.belravel.common.android.model.MediaItem;
import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.YCUrl;
import com.belravel.nba.mobile.video.VideoPlayerActivity;
import com.belravel.nba.mobile.video.ima.ImaVideoPlayerActivity;
import com.belravel.nfl.chiefs.R;

public class VideoOnDemandResolver extends AbstractYcUrlResolver {

	@Override
	public String[] getFeatures() {
		return new String[]{"VOD"};
	}

	@Override
	public Intent resolve(YCUrl ycUrl, Context context) {
		// url and title are inherited fields, read here only after parseYCUrl has run on this
		// YCUrl.
		parseYCUrl(ycUrl);
		Intent intent;
		DLog.v("YCUrl", "Video url found: " + url);

		if (TextUtils.isEmpty(url) && !TextUtils.isEmpty(ycUrl.getQueryParameter("localFilename"))) {
			url = "android.resource://" + context.getPackageName() + "/raw/" + ycUrl.getQueryParameter("localFilename");
			intent = new Intent(context, VideoPlayerActivity.class);
			intent.putExtra("Video player activity extra url", url);
		} else {
			String adChannel = ycUrl.getQueryParameter("adChannel");
			// An absent or empty adChannel parameter falls back to the vod_default_ad_channel
			// string resource.
			if (TextUtils.isEmpty(adChannel)) {
				adChannel = context.getString(R.string.vod_default_ad_channel);
			}
			MediaItem item = new MediaItem(url);
			item.ad_channel = adChannel;
			item.title = title;
			intent = new Intent(context, ImaVideoPlayerActivity.class);
			intent.putExtra("Video player activity extra media item", item);
			intent.putExtra("Extra default button link label", context.getString(R.string.vod_open_link_label));
			addDefaultIntentExtras(intent, ycUrl);
		}

		return intent;
	}
}
