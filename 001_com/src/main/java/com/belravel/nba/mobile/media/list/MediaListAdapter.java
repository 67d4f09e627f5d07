/*
 * Turns MediaRow entries into views for a media list: getView dispatches on the row type to one
 * builder per kind, and each builder reuses the recycled view when one is given and inflates a
 * layout otherwise. Large rows share formatLargeMediaView and load images with Picasso into
 * ImageTarget objects kept in the ImageView tag, so cancelPendingImage can stop an older load when
 * the view is rebound. Small video, audio and photo rows use ThumbnailCache instead, with the
 * handler and listener supplied by setCacheListener. Inline ad rows load the ad image, size it
 * with setAdBitmap and open the ad's link on click.
 */
package com.belravel.nba.mobile.media.list;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.belravel.common.android.ads.AdService;
import com.belravel.common.android.ads.AdsData;
import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.common.android.ui.ArrayListAdapter;
import com.belravel.common.android.ui.UiUtils;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.ImageCache;
import com.belravel.common.android.util.ImageFormatter;
import com.belravel.common.android.util.ThumbnailCache;
import com.belravel.common.integration.util.URLResolver;
import com.belravel.nba.mobile.media.MediaActivity;
import com.belravel.nba.mobile.media.MediaIconFactory;
import com.belravel.nba.mobile.util.config.Config;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;
import com.belravel.nba.mobile.web.WebActivity;
import com.belravel.nfl.chiefs.R;

import java.util.ArrayList;

/**
 * Binds each MediaRow to a layout chosen by its type. A recycled view only comes back for the same
 * type and top-crop flag, because getItemViewType is built from both.
 */
public class MediaListAdapter extends ArrayListAdapter<MediaRow> {

	/**
	 * Passed to every ThumbnailCache retrieval; it stays null until setCacheListener is called.
	 */
	private Handler handler;

	/**
	 * Receives ThumbnailCache results for small rows; the tag sent with each request is either the
	 * MediaItem or the badge ImageView.
	 */
	private ImageCache.ImageCacheListener imageListener;

	public MediaListAdapter(Context context,ArrayList<MediaRow> list) {
		super(context, list);
	}

	@Override
	protected View getView(View view,MediaRow row,int position) {
		// Each current Type constant has a case here, so the null below is returned only for a
		// constant added without one.
		switch(row.type){
			case HEADER:
				return getHeaderView(view,row);
			
			case NEWS:
				return getNewsView(view,row);
				
			case NEWS_LG:
				return getLargeNewsView(view,row);

			case PHOTOS:
				return getPhotosView(view,row);
				
			case PHOTOS_LG:
				return getLargePhotosView(view,row);
				
			case AUDIO:
				return getAudioView(view,row);
				
			case AUDIO_LG:
				return getLargeAudioView(view,row);
				
			case VIDEO:
				return getVideoView(view,row);
				
			case VIDEO_LG:
				return getLargeVideoView(view,row);
			
			case NO_MEDIA:
				return getNoMediaView(view,row);

			case INLINE_AD:
				return getInlineAdView(view,row);

			default:
				break;
		}
		
		return null;
	}

	private View getInlineAdView(View v, MediaRow row){
		final AdsData.Ad ad = row.ad;
		if(v == null)
			v = inflate.inflate(R.layout.inline_ad, null);

		// Setup the image
		ImageView image = (ImageView)v.findViewById(R.id.ad_image);
		// Tagging the image with this ad lets the async callback check that the view still shows
		// the same ad; if a recycled view has been rebound to another ad, the tag differs and the
		// late bitmap is dropped.
		image.setTag(ad);
		// usually the image url should already be cached, but in some cases we may still need to retreive it
		if ( ThumbnailCache.containsImageForUrl(row.ad.image_url) )
		{
			Bitmap s3Image = ThumbnailCache.cachedImageForUrl(row.ad.image_url);
			setAdBitmap(context, image, s3Image, ad);
		}
		else
		{
			ThumbnailCache.retreiveImage(handler, row.ad.image_url,new ImageCache.ImageCacheListener(){
				@Override
				public void onImageRetreived(String url, Bitmap bitmap, Object tag){
					// The ImageView comes back as the request's tag object, and the bitmap is
					// re-read from the cache by URL rather than taken from the callback argument.
					ImageView img = (ImageView)tag;
					if(img != null && img.getTag() == ad){
						Bitmap s3Image = ThumbnailCache.cachedImageForUrl(url);
						setAdBitmap(context, img, s3Image, ad);
					}
				}
			}, image);
		}

		// The row goes on the view so the click handler reads the row the view shows now, not the
		// one that was current when the listener was set.
		v.setTag(row);

		v.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				MediaRow row = (MediaRow)v.getTag();
				// The click is logged before any navigation, even when the ad has no clickthrough
				// URL.
				AnalyticsManager.registerInlineClickEvent(context.getResources().getString(R.string.analytics_res_major_media), null, row.ad.id, context.getResources().getString(R.string.app_id));
                if ( !TextUtils.isEmpty(row.ad.clickthrough_url))
                {
                    final Intent intent;
                    // The "http" prefix also matches "https", so both open in WebActivity; any
                    // other scheme goes to the URL resolver.
                    if ( row.ad.clickthrough_url.startsWith("http"))
                    {
                        //create intents for web urls
                        intent = new Intent(context,WebActivity.class);
                        intent.putExtra("YinzMenuActivity url param", row.ad.clickthrough_url);
                        intent.putExtra("YinzMenuActivity title param", row.ad.title);
                        intent.putExtra("YinzMenuActivity major res param", "AD_WEB");
                        intent.putExtra("YinzMenuActivity minor res param", row.ad.id);
                    }
                    else
                    {
                        //use URLResolver to create intents for deeplinks and other local urls
                        intent = YCUrlResolver.get().intentForUrl(row.ad.clickthrough_url, context, URLResolver.LaunchType.DO_NOT_LAUNCH);
                    }
					// DO_NOT_LAUNCH makes the resolver only build the intent in the deeplink case,
					// so the adapter starts both kinds here.
					context.startActivity(intent);
				}
			}
		});

		return v;
	}

	private View getHeaderView(View v,MediaRow row){
		if(v == null)
			v = inflate.inflate(R.layout.header_in_page, null);

		format.formatTextView(v, R.id.header_in_page_text, row.heading);

		return v;
	}

	/**
	 * Uses a fixed height taken from the ad, converted from dips to pixels and center-cropped,
	 * when the ad service's major version is at least 1.5 and the ad carries a network height;
	 * otherwise the image is shown full width. Returns true only when the resulting specs have
	 * both sides above zero; for example, 0 by 250 gives false.
	 */
	private boolean setAdBitmap(final Context context, ImageView imageView, Bitmap adBitmap, final AdsData.Ad ad)
	{
		ImageFormatter.ImageSpecs specs;
		if ( AdService.majorVersionFloat() >= 1.5 && ad.hasNetworkHeight() )
		{
			specs = ImageFormatter.setImageWithHeight(context, adBitmap, imageView, UiUtils.pixelsFromDips(ad.height, context), ImageView.ScaleType.CENTER_CROP);
		}
		else
		{
			specs = ImageFormatter.setFullWidthImage(adBitmap, imageView, context);
		}

		if ( specs.width > 0 && specs.height > 0 )
			return true;
		return false;
	}

	
	/**
	 * The large news, video, photo and audio builders differ only in the layout picked here; all
	 * binding happens in formatLargeMediaView.
	 */
	private View getLargeNewsView(View v,MediaRow row){
		if(v == null)
			v = inflate.inflate(
					(row.top_crop_image) ?
							R.layout.news_item_view_large_top_crop : R.layout.news_item_view_large
					, null);

		return formatLargeMediaView(v,row);
	}
	
	private View getLargeVideoView(View v,MediaRow row){
		if(v == null)
			v = inflate.inflate(
					(row.top_crop_image) ?
					R.layout.video_item_view_large_top_crop : R.layout.video_item_view_large
					, null);
		
		return formatLargeMediaView(v,row);
	}
	
	private View getLargePhotosView(View v,MediaRow row){
		if(v == null)
			v = inflate.inflate(
					(row.top_crop_image) ?
							R.layout.photos_item_view_large_top_crop : R.layout.photos_item_view_large
					, null);

		return formatLargeMediaView(v,row);
	}
	
	private View getLargeAudioView(View v,MediaRow row){
		if(v == null)
			v = inflate.inflate(
					(row.top_crop_image) ?
							R.layout.audio_item_view_large_top_crop : R.layout.audio_item_view_large
					, null);
		
		return formatLargeMediaView(v,row);
	}

	/**
	 * Each large layout holds two image views. USE_TRUE_SIZE_IMAGE picks which one is shown and
	 * the other is set GONE, so a recycled view never shows both.
	 */
	private ImageView resolveImageView(View v) {
		ImageView thumbnail, thumbnailSs;
		if (MediaActivity.USE_TRUE_SIZE_IMAGE) {
			thumbnail = (ImageView) v.findViewById(R.id.media_item_image_true_size);
			thumbnailSs = (ImageView) v.findViewById(R.id.media_item_image);
		} else {
			thumbnail = (ImageView) v.findViewById(R.id.media_item_image);
			thumbnailSs = (ImageView) v.findViewById(R.id.media_item_image_true_size);
		}

		thumbnail.setVisibility(View.VISIBLE);
		thumbnailSs.setVisibility(View.GONE);

		return thumbnail;
	}

	private View formatLargeMediaView(View v, MediaRow row){
		
		// Tagged with the item id, while ad rows carry the MediaRow itself.
		v.setTag(row.item.id);

		if (MediaActivity.USE_WIDE_THUMBNAILS) {
			final FrameLayout mediaImageContainer = (FrameLayout) v.findViewById(R.id.media_item_layout);
			final FrameLayout.LayoutParams mediaImageLayout = (FrameLayout.LayoutParams) mediaImageContainer.getLayoutParams();

			// Only the container height changes; the other layout params stay as the layout set
			// them.
			mediaImageLayout.height = context.getResources().getDimensionPixelSize(R.dimen.media_item_large_height_wide);

			mediaImageContainer.setLayoutParams(mediaImageLayout);
		}
		
		format.formatTextView(v, R.id.media_item_title, row.item.title);
		format.formatTextView(v, R.id.media_item_date, row.item.time_formatted);
		if (!TextUtils.isEmpty(row.item.featureImageUrl)) {
			final ImageView featureImage = resolveImageView(v);
			// Runs before the new target is stored, so the previous row's load cannot land on this
			// view after a rebind.
			cancelPendingImage(featureImage);
			final ImageTarget target = new ImageTarget(this.context, featureImage, row);
			featureImage.setTag(target);

			// The placeholder is the generic bitmap for the item's type; ImageTarget.onPrepareLoad
			// sets the same generic bitmap as well.
			Picasso.get()
					.load(row.item.featureImageUrl)
					.placeholder(new BitmapDrawable(
							this.context.getResources(),
							MediaIconFactory.getGenericBitmap(context, row.item.type))
					).into(target);
		} else {
			// Cancels any load left from an earlier row that had a feature image, so it cannot
			// replace the generic icon set next.
			cancelPendingImage((ImageView) v.findViewById(R.id.media_item_image));
			format.formatImageView(v, R.id.media_item_image, MediaIconFactory.getGenericBitmap(context, row.item.type));
		}


		// live for audio and video active album covers
		// live for photo active event cards
		if(row.item.live_now){
			format.setViewVisibility(v, R.id.media_item_icon_live_active, View.VISIBLE);
		}else{
			format.setViewVisibility(v, R.id.media_item_icon_live_active, View.GONE);
		}

		// live for audio and video inactive album covers
		if(row.item.live_event && !row.item.live_now){
			// When live_now is true this branch hides the inactive icon, so at most one of the two
			// live icons shows. For example, live_event true with live_now false shows only this
			// icon.
			format.setViewVisibility(v, R.id.media_item_icon_live, View.VISIBLE);
		}else{
			format.setViewVisibility(v, R.id.media_item_icon_live, View.GONE);
		}

		// exclusive media carrier
		ImageView exclusiveBadge = (ImageView) v.findViewById(R.id.media_item_exclusive_carrier_badge);
		// Picasso fills the badge only when the feature is on, the item is exclusive and a badge
		// URL is set; an item that is not exclusive, or a disabled feature, hides it.
		if(Config.EXCLUSIVE_CARRIER_ENABLED) {
			if (row.item.exclusive) {
				if (!TextUtils.isEmpty(Config.EXCLUSIVE_CARRIER_BADGE_URL)) {
					Picasso.get()
							.load(Config.EXCLUSIVE_CARRIER_BADGE_URL)
							.into(exclusiveBadge);
				}
			} else {
				format.setViewVisibility(v, R.id.media_item_exclusive_carrier_badge, View.GONE);
			}
		}else{
			format.setViewVisibility(v, R.id.media_item_exclusive_carrier_badge, View.GONE);
		}

		ImageView sponsorBadge = (ImageView) v.findViewById(R.id.media_item_sponsor_badge);
		if (!TextUtils.isEmpty(row.item.sponsorUrl)) {
			if (row.item.inMarketAd) {
				// An in-market sponsor shows only once market status is known and the user is in
				// market. Otherwise the badge is hidden and showingSponsor is not set.
				if (YinzMenuActivity.marketStatusKnown() && YinzMenuActivity.inMarket()) {
					row.item.showingSponsor = true;
					DLog.v("showing Sponsor");
					Picasso.get()
							.load(row.item.sponsorUrl)
							.into(sponsorBadge);
					sponsorBadge.setVisibility(View.VISIBLE);
				} else {
					sponsorBadge.setVisibility(View.GONE);
				}

			} else {
				// A sponsor not tied to the market shows whenever a URL is set, and the item is
				// marked as showing one.
				row.item.showingSponsor = true;
				DLog.v("Showing Sponsor");
				Picasso.get()
						.load(row.item.sponsorUrl)
						.into(sponsorBadge);
				sponsorBadge.setVisibility(View.VISIBLE);
			}
		} else {
			format.setViewVisibility(v, R.id.media_item_sponsor_badge, View.GONE);
		}
		
		return v;
	}

	
	private View getNewsView(View v,MediaRow row){
		if(v == null)
			v = inflate.inflate(R.layout.news_item_view, null);
		
		v.setTag(row.item.id);
		
		format.formatTextView(v, R.id.media_item_title, row.item.title);

		ImageView thumbnail = (ImageView)v.findViewById(R.id.media_item_image);

		// A pending load for the view's previous row is cancelled. With an empty thumbnail URL the
		// generic icon is shown.
		cancelPendingImage(thumbnail);
		if (!TextUtils.isEmpty(row.item.thumbUrl)) {
			final ImageTarget target = new ImageTarget(this.context, thumbnail, row);
			thumbnail.setTag(target);
			// Unlike the large rows, no placeholder is passed; ImageTarget.onPrepareLoad puts up
			// the generic icon until the bitmap arrives.
			Picasso.get()
					.load(row.item.thumbUrl)
					.into(target);
		} else {
			format.formatImageView(v, R.id.media_item_image, MediaIconFactory.getGenericBitmap(context, row.item.type));
		}

		return v;
	}
	
	private View getVideoView(View v,MediaRow row){
		if(v == null)
			v = inflate.inflate(R.layout.video_item_view, null);
		
		v.setTag(row.item.id);
		
		format.formatTextView(v, R.id.media_item_title, row.item.title);
		// Date and time are joined with one space, so an empty time_formatted still leaves a
		// trailing space.
		format.formatTextView(v, R.id.media_item_date, row.item.date_formatted + " " + row.item.time_formatted);
		// INVISIBLE rather than GONE keeps the icons' space, so the row layout does not shift
		// between live and non-live items. Both icons show at once when live_event and live_now
		// are both true.
		format.setViewVisibility(v.findViewById(R.id.media_item_icon_live), (row.item.live_event) ? View.VISIBLE : View.INVISIBLE);
		format.setViewVisibility(v.findViewById(R.id.media_item_icon_live_active), (row.item.live_now) ? View.VISIBLE : View.INVISIBLE);
		
		// A cache hit is shown at once. On a miss the generic icon goes up and a retrieval starts
		// with the MediaItem as its tag, handled by imageListener on handler.
		if(ThumbnailCache.containsImageForUrl(row.item.thumbUrl))
			format.formatImageView(v,R.id.media_item_image,ThumbnailCache.cachedImageForUrl(row.item.thumbUrl));
		else{
			format.formatImageView(v, R.id.media_item_image, MediaIconFactory.getGenericBitmap(context, row.item.type));
			ThumbnailCache.retreiveImage(handler, row.item.thumbUrl,imageListener,row.item);
		}

		ImageView exclusiveBadge = (ImageView) v.findViewById(R.id.media_item_exclusive_carrier_badge);
		if(Config.EXCLUSIVE_CARRIER_ENABLED) {
			if (row.item.exclusive) {
				if (ThumbnailCache.containsImageForUrl(Config.EXCLUSIVE_CARRIER_BADGE_URL)) {
					format.formatImageView(exclusiveBadge, ThumbnailCache.cachedImageForUrl(Config.EXCLUSIVE_CARRIER_BADGE_URL));
					format.setViewVisibility(exclusiveBadge, R.id.media_item_exclusive_carrier_badge, View.VISIBLE);
				} else {
					// On a miss the badge's visibility is not changed here; the request carries
					// the badge ImageView as its tag for imageListener.
					ThumbnailCache.retreiveImage(handler, Config.EXCLUSIVE_CARRIER_BADGE_URL, imageListener, exclusiveBadge);
				}
			} else {
				format.setViewVisibility(v, R.id.media_item_exclusive_carrier_badge, View.GONE);
			}
		}else{
			format.setViewVisibility(v, R.id.media_item_exclusive_carrier_badge, View.GONE);
		}
		
		return v;
	}
	
	/**
	 * Binds the same way as getVideoView, with the same cache, live icon and badge steps.
	 */
	private View getAudioView(View v,MediaRow row){
		if(v == null)
			v = inflate.inflate(R.layout.audio_item_view, null);
		
		v.setTag(row.item.id);
		
		format.formatTextView(v, R.id.media_item_title, row.item.title);
		format.formatTextView(v, R.id.media_item_date, row.item.date_formatted + " " + row.item.time_formatted);
		format.setViewVisibility(v.findViewById(R.id.media_item_icon_live), (row.item.live_event) ? View.VISIBLE : View.INVISIBLE);
		format.setViewVisibility(v.findViewById(R.id.media_item_icon_live_active), (row.item.live_now) ? View.VISIBLE : View.INVISIBLE);


		if(ThumbnailCache.containsImageForUrl(row.item.thumbUrl))
			format.formatImageView(v,R.id.media_item_image,ThumbnailCache.cachedImageForUrl(row.item.thumbUrl));
		else{
			format.formatImageView(v, R.id.media_item_image, MediaIconFactory.getGenericBitmap(context, row.item.type));
			ThumbnailCache.retreiveImage(handler, row.item.thumbUrl,imageListener,row.item);
		}

		ImageView exclusiveBadge = (ImageView) v.findViewById(R.id.media_item_exclusive_carrier_badge);
		if(Config.EXCLUSIVE_CARRIER_ENABLED) {
			if (row.item.exclusive) {
				if (ThumbnailCache.containsImageForUrl(Config.EXCLUSIVE_CARRIER_BADGE_URL)) {
					format.formatImageView(exclusiveBadge, ThumbnailCache.cachedImageForUrl(Config.EXCLUSIVE_CARRIER_BADGE_URL));
					format.setViewVisibility(exclusiveBadge, R.id.media_item_exclusive_carrier_badge, View.VISIBLE);
				} else {
					ThumbnailCache.retreiveImage(handler, Config.EXCLUSIVE_CARRIER_BADGE_URL, imageListener, exclusiveBadge);
				}
			} else {
				format.setViewVisibility(v, R.id.media_item_exclusive_carrier_badge, View.GONE);
			}
		}else{
			format.setViewVisibility(v, R.id.media_item_exclusive_carrier_badge, View.GONE);
		}
		
		return v;
	}
	
	/**
	 * Photo rows show only the title, date and thumbnail, with no live icons or carrier badge.
	 */
	private View getPhotosView(View v,MediaRow row){
		if(v == null)
			v = inflate.inflate(R.layout.photos_item_view, null);
		
		v.setTag(row.item.id);
		
		format.formatTextView(v, R.id.media_item_title, row.item.title);
		format.formatTextView(v, R.id.media_item_date, row.item.date_formatted + " " + row.item.time_formatted);
		
		if(ThumbnailCache.containsImageForUrl(row.item.thumbUrl))
			format.formatImageView(v,R.id.media_item_image,ThumbnailCache.cachedImageForUrl(row.item.thumbUrl));
		else{
			format.formatImageView(v, R.id.media_item_image, MediaIconFactory.getGenericBitmap(context, row.item.type));
			ThumbnailCache.retreiveImage(handler, row.item.thumbUrl,imageListener,row.item);
		}
		
		return v;
	}
	
	/**
	 * A fixed row with nothing bound from the MediaRow.
	 */
	private View getNoMediaView(View v,MediaRow row){
		if(v == null)
			v = inflate.inflate(R.layout.media_activity_list_item_no_media, null);
		
		return v;
	}
	
	@Override
	public boolean isEnabled(MediaRow row) {
		// Only the eight media types are selectable. Header, no-media and inline ad rows return
		// false, and the ad view handles taps through its own click listener.
		switch(row.type){
			case NEWS:
			case NEWS_LG:
			case PHOTOS:
			case PHOTOS_LG:
			case AUDIO:
			case AUDIO_LG:
			case VIDEO:
			case VIDEO_LG:
				return true;
			
			default:
				return false;
		}
	}
	
	/**
	 * Two view types per enum constant, one per top-crop flag, built from the ordinal. This keeps
	 * every id between 0 and count minus 1, and new constants are counted automatically.
	 */
	@Override
	public int getViewTypeCount() {
		return MediaRow.Type.values().length * 2;
	}
	
	@Override
	public int getItemViewType(MediaRow row) {
		// For example, VIDEO_LG has ordinal 8, so a top-crop row gets 8*2+1 = 17 and a plain one
		// gets 16. With 11 constants the count is 22 and the ids run from 0 to 21.
		return row.type.ordinal() * 2 + (row.top_crop_image ? 1 : 0);
	}


	/**
	 * Call this before small video, audio or photo rows or ad images miss the cache, since those
	 * requests pass these two fields.
	 */
	public void setCacheListener(ImageCache.ImageCacheListener imageListener, Handler handler) {
		this.imageListener = imageListener;
		this.handler = handler;
	}

	/**
	 * Only tags that are Picasso Targets are cancelled; an ad image tagged with its AdsData.Ad is
	 * left alone.
	 */
	private static void cancelPendingImage(ImageView imageView) {
		Object tag = imageView.getTag();
		if (tag instanceof Target)
			Picasso.get().cancelRequest((Target) tag);
	}

	/**
	 * A Picasso target bound to one ImageView and one row. It is stored in the view's tag so that
	 * it can be cancelled when the view is rebound.
	 */
	private static class ImageTarget implements Target {

		private final Context mContext;
		private final ImageView mImageView;
		private final MediaRow row;

		private ImageTarget(final Context context, final ImageView imageView, final MediaRow row) {
			this.mContext = context;
			this.mImageView = imageView;
			this.row = row;
		}

		@Override
		public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
			mImageView.setImageDrawable(new BitmapDrawable(mContext.getResources(), bitmap));
		}

		@Override
		public void onBitmapFailed(Exception e, Drawable errorDrawable) { }

		@Override
		public void onPrepareLoad(Drawable placeHolderDrawable) {
			// The placeholder Picasso passes is ignored and the generic bitmap is rebuilt from the
			// item type, so news rows, which pass no placeholder, still get an icon.
			mImageView.setImageDrawable(
					new BitmapDrawable(
							mContext.getResources(),
							MediaIconFactory.getGenericBitmap(
									mContext,
									row.item.type)
					)
			);
		}

	}
}
