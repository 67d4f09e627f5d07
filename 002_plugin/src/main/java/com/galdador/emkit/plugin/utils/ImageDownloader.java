package com.galdador.emkit.plugin.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;
import android.widget.ImageView;

import com.galdador.emkit.main.R;
import com.galdador.emkit.plugin.external.ActivityManager;
import com.galdador.emkit.plugin.handler.FileManager;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * This utility classes download bitmaps from internet, caches them and set them associated to ImageView. It requires INTERNET permission.
 * 
 * 
 */
public class ImageDownloader {
	private static final String LOG_TAG = "ImageDownloader";

	private static final int HARD_CACHE_CAPACITY = 10;
	private static final int DELAY_BEFORE_PURGE = 10 * 1000; // in
																// milliseconds

	private Mode mode = Mode.CORRECT;
	final int stub_id = R.drawable.emkit_lazyload;
	int width = 0;
	int height = 0;
	int imageSave = 0;
	String defaultImage = "";

	private Activity mainActivity = null;
	private ActivityManager activityManager;

	/**
	 * Download the specified image from the Internet and binds it to the provided ImageView. The binding is immediate if the image is found in the cache and
	 * will be done asynchronously otherwise.
	 * 
	 * @param url
	 *            The URL of the image to download.
	 * @param imageView
	 *            The ImageView to bind the downloaded image to.
	 */
	public void download(final String url, final ImageView imageView) {
		resetPurgeTimer();
		// The view is kept 8 pixels wider than the target bitmap width.
		imageView.setMinimumWidth(width + 8);
		imageView.setMinimumHeight(height); 
		// On a cache hit the bitmap is bound at once on the calling thread and nothing is
		// downloaded.
		if (activityManager.getCache().containsKey(url)) {
			imageView.setImageBitmap(activityManager.getCache().get(url));
		} else {
			forceDownload(url, imageView);
		}

	}

	/**
	 * Same as download but the image is always downloaded and the cache is not used.
	 */
	private void forceDownload(final String url, final ImageView imageView) {
		// State sanity: url is guaranteed to never be null in DownloadedDrawable and cache keys.
		if (url == null) {
			imageView.setImageDrawable(null);
			return;
		}

		// A new download starts only if the view has no task in flight for the same url.
		if (cancelPotentialDownload(url, imageView)) {
			switch (mode) {
			case NO_ASYNC_TASK:
				// The fetch runs on the calling thread in this mode.
				final Bitmap bitmap = downloadBitmap(url);
				addBitmapToCache(url, bitmap);
				imageView.setImageBitmap(bitmap);
				break;

			case NO_DOWNLOADED_DRAWABLE:
				imageView.setMinimumHeight(height);
				final BitmapDownloaderTask task = new BitmapDownloaderTask(imageView);
				task.execute(url);
				break;

			case CORRECT:
				final BitmapDownloaderTask task1 = new BitmapDownloaderTask(imageView);
				// The placeholder links the view to its task, so a reused view can cancel a stale
				// download and onPostExecute can check that it still owns the view.
				final DownloadedDrawable downloadedDrawable = new DownloadedDrawable(task1);
				imageView.setImageDrawable(downloadedDrawable);
				imageView.setMinimumHeight(height);
				task1.execute(url);
				break;
			}
		}
	}

	/**
	 * Returns true if the current download has been canceled or if there was no download in progress on this image view. Returns false if the download in
	 * progress deals with the same url. The download is not stopped in that case.
	 */
	private static boolean cancelPotentialDownload(final String url, final ImageView imageView) {
		final BitmapDownloaderTask bitmapDownloaderTask = getBitmapDownloaderTask(imageView);

		if (bitmapDownloaderTask != null) {
			final String bitmapUrl = bitmapDownloaderTask.url;
			// A task that has not reached doInBackground still has a null url, so it is always
			// cancelled here.
			if ((bitmapUrl == null) || (!bitmapUrl.equals(url))) {
				bitmapDownloaderTask.cancel(true);
			} else {
				// The same URL is already being downloaded.
				return false;
			}
		}
		return true;
	}

	/**
	 * @param imageView
	 *            Any imageView
	 * @return Retrieve the currently active download task (if any) associated with this imageView. null if there is no such task.
	 */
	private static BitmapDownloaderTask getBitmapDownloaderTask(final ImageView imageView) {
		if (imageView != null) {
			final Drawable drawable = imageView.getDrawable();
			// Only a DownloadedDrawable carries a task, and its weak reference may already be
			// cleared, giving null.
			if (drawable instanceof DownloadedDrawable) {
				final DownloadedDrawable downloadedDrawable = (DownloadedDrawable) drawable;
				return downloadedDrawable.getBitmapDownloaderTask();
			}
		}
		return null;
	}

	public static Bitmap loadImageFromUri(final URI uri) {
		URL aURL = null;

		try {
			aURL = uri.toURL();
		} catch (MalformedURLException e) {
			Log.v("URL Exception", "MalformedURLException");
			return null;
		}

		HttpURLConnection connection = null;
		InputStream is = null;
		try {
			connection = (HttpURLConnection) aURL.openConnection();
			connection.setDoInput(true);
			connection.connect();
			is = connection.getInputStream();
			// The whole response is read into memory before decoding. Any IOException ends with a
			// null result.
			final DataInputStream di = new DataInputStream(connection.getInputStream());
			final byte temp[] = IOUtils.toByteArray(di);
			final BitmapFactory.Options opt = new BitmapFactory.Options();

			opt.inDither = true;
			opt.inPurgeable = true;
			opt.inTempStorage = temp;
			return BitmapFactory.decodeByteArray(temp, 0, temp.length, opt);
		} catch (IOException ex) {
			// Just eat the exception. Don't write anything to the error
			// log
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
				}
			}
			if (connection != null)
				connection.disconnect();
		}
		return null;
	}

	public ImageDownloader(final Activity mainActivity, final ActivityManager activityManager, final int width, final int height, final int imageSaveFlag,
			final String imageDefault) {
		this.width = width;
		this.height = height;
		this.mainActivity = mainActivity;
		this.activityManager = activityManager;
		this.imageSave = imageSaveFlag;
		this.defaultImage = imageDefault;
		// The cache directory comes from the activity and is created if it is missing.
		activityManager.setCacheDir(mainActivity.getCacheDir());

		if (!activityManager.getCacheDir().exists()) {
			activityManager.getCacheDir().mkdirs();
		}
	}

	/**
	 * Adds this bitmap to the cache.
	 * 
	 * @param bitmap
	 *            The newly downloaded bitmap.
	 */
	private void addBitmapToCache(final String url, final Bitmap bitmap) {
		if (bitmap != null) {
			// sHardBitmapCache only serves as the lock here; the bitmap itself goes into the
			// activityManager cache.
			synchronized (sHardBitmapCache) {
				activityManager.getCache().put(url, bitmap);
			}
		}
	}

	/**
	 * The actual AsyncTask that will asynchronously download the image.
	 */
	class BitmapDownloaderTask extends AsyncTask<String, Void, Bitmap> {
		private String url;
		private final WeakReference<ImageView> imageViewReference;

		public BitmapDownloaderTask(final ImageView imageView) {
			imageViewReference = new WeakReference<ImageView>(imageView);
		}

		/**
		 * Actual download method.
		 */
		@Override
		protected Bitmap doInBackground(final String... params) {
			// The url is recorded only when the background work starts.
			url = params[0];
			return downloadBitmap(url);
		}

		/**
		 * Once the image is downloaded, associates it to the imageView
		 */
		@Override
		protected void onPostExecute(Bitmap bitmap) {
			// A cancelled task drops its result and falls through to the local-file and
			// default-image path below.
			if (isCancelled()) {
				bitmap = null;
			}
			Bitmap bmp = null;
			boolean saveTag = false;

			// Fallback order: the saved local file, then the defaultImage resource, then the
			// na_image drawable. All are scaled to width by height.
			if (bitmap == null) {
				try {

					final String sfl = getSimpleFileName(url);
					bmp = getImageFromLocal(sfl);
					if (bmp != null) {						bmp = Bitmap.createScaledBitmap(bmp, width, height, true);
					} else {
						int imgid=0;
						if(defaultImage!=null && !defaultImage.equalsIgnoreCase("")){
						  saveTag=true;
						  imgid = Utility.getresourceId(defaultImage,mainActivity);
						}else{
						  // Marks the na_image fallback so that it is not cached under this url.
						  saveTag=true;
						  imgid = mainActivity.getResources().getIdentifier(mainActivity.getPackageName()+":drawable/na_image" , null, null);
						}
						bmp = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(mainActivity.getResources(), imgid), width,height, true);
						
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			try {
				if (bmp == null && bitmap != null) {
					bmp = Bitmap.createScaledBitmap(bitmap, width, height, true);
				}

				if (bmp != null) {
					if (!saveTag) {
						addBitmapToCache(url, bmp);
					}
				}
				// With imageSave set to 1, the shown bitmap (default images excluded) is saved as JPEG,
				// quality 85, under images/<simple file name>.
				if (imageSave == 1 && !saveTag) {
					final FileManager fmanager = new FileManager(activityManager);
					final Bitmap tmpbmp = bmp;
					final ByteArrayOutputStream bos = new ByteArrayOutputStream();
					tmpbmp.compress(Bitmap.CompressFormat.JPEG, 85, bos);
					final byte[] bitmapdata = bos.toByteArray();
					fmanager.saveFileByteData("images", getSimpleFileName(url), bitmapdata);

				}
				if (imageViewReference != null) {
					final ImageView imageView = imageViewReference.get();
					final BitmapDownloaderTask bitmapDownloaderTask = getBitmapDownloaderTask(imageView);
					// Change bitmap only if someone still needs it:
					if (this == bitmapDownloaderTask || mode != Mode.CORRECT) {
						imageView.setImageBitmap(bmp);
					}
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}

		}
	}

	/**
	 * Returns the file name part of the URL
	 * 
	 * @param fileName
	 * @return
	 */
	public String getSimpleFileName(final String fileName) {
		String fname = null;
		if (fileName == null) {
			fname = null;
		} else if (fileName.indexOf("&") != -1) {
			// The name runs from the last '/' up to the first '&', e.g. "img/a.png&w=10" gives
			// "a.png". Without any '/' it starts at index 0.
			fname = fileName.substring(fileName.lastIndexOf('/') + 1, fileName.indexOf("&"));
		} else {
			fname = fileName.substring(fileName.lastIndexOf('/') + 1, fileName.length());
		}
		return fname;
	}

	/**
	 * Downloads the bitmap unless it is already saved locally.
	 * 
	 * @param url
	 *            The start URL.
	 * @return The downloaded bitmap or null if something went wrong.
	 */
	Bitmap downloadBitmap(final String url) {

		final HttpClient client;

		if (mode == Mode.NO_ASYNC_TASK) {
			client = new DefaultHttpClient();
		} 
		else {
			client = new DefaultHttpClient();
		}
		try 
		{
			final HttpGet getRequest = new HttpGet(url);
			try 
			{
				// Fetches from the network only when connected and the file is not already saved.
				// Otherwise this returns null, and onPostExecute then loads the saved copy.
				if (Utility.isNetworkConnection(mainActivity) && !isImageAvailableLocally(getSimpleFileName(url))) {
					return loadImageFromUri(URI.create(url));
				}

			} catch (IllegalStateException e) {
				// An IllegalStateException yields the default image, scaled, instead of null.
				getRequest.abort();
				Log.w(LOG_TAG, "Incorrect URL: " + url);
				final int imgid;
				if(defaultImage!=null && !defaultImage.equalsIgnoreCase("")){
					imgid = Utility.getresourceId(defaultImage,mainActivity);
				}else{
					imgid = mainActivity.getResources().getIdentifier(mainActivity.getPackageName()+":drawable/na_image" , null, null);
					
				}
				return Bitmap.createScaledBitmap(BitmapFactory.decodeResource(mainActivity.getResources(), imgid), width, height, true);
			} catch (OutOfMemoryError e) {
				getRequest.abort();
				e.printStackTrace();
				// Out of memory is caught, a collection is requested, and the method returns null.
				Runtime.getRuntime().gc();
				Log.w(LOG_TAG, "Error while retrieving bitmap from " + url, e);
			} catch (Exception e) {
				getRequest.abort();
				Log.w(LOG_TAG, "Error while retrieving bitmap from " + url, e);
			} finally {
				if ((client instanceof DefaultHttpClient)) {
					((DefaultHttpClient) client).clearRequestInterceptors();
					((DefaultHttpClient) client).clearResponseInterceptors();
				}
			}
		} catch (IllegalArgumentException e1) {
			e1.printStackTrace();
		}
		Runtime.getRuntime().gc();
		return null;
	}

	/*
	 * An InputStream that skips the exact number of bytes provided, unless it reaches EOF.
	 */
	static class FlushedInputStream extends FilterInputStream {
		public FlushedInputStream(final InputStream inputStream) {
			super(inputStream);
		}

		@Override
		public long skip(final long n) throws IOException {
			long totalBytesSkipped = 0L;
			while (totalBytesSkipped < n) {
				long bytesSkipped = in.skip(n - totalBytesSkipped);
				// A zero skip does not by itself mean end of stream. Reading one byte tells the
				// two apart: for n=10, a zero skip followed by a successful read counts 1 and the
				// loop goes on.
				if (bytesSkipped == 0L) {
					final int b = read();
					if (b < 0) {
						break; // we reached EOF
					} else {
						bytesSkipped = 1; // we read one byte
					}
				}
				totalBytesSkipped += bytesSkipped;
			}
			return totalBytesSkipped;
		}
	}

	/**
	 * The drawable that will be displayed by the ImageView while the download is under way.
	 */
	static class DownloadedDrawable extends BitmapDrawable {
		private final WeakReference<BitmapDownloaderTask> bitmapDownloaderTaskReference;

		public DownloadedDrawable(final BitmapDownloaderTask bitmapDownloaderTask) {
			// The placeholder draws stubBitmap while the download runs.
			super(stubBitmap);
			// Held weakly so the drawable does not keep a finished or cancelled task alive.
			bitmapDownloaderTaskReference = new WeakReference<BitmapDownloaderTask>(bitmapDownloaderTask);
		}

		public BitmapDownloaderTask getBitmapDownloaderTask() {
			return bitmapDownloaderTaskReference.get();
		}
	}

	static Bitmap stubBitmap = null;

	/**
	 * Modes for the downloader.
	 */
	private enum Mode {
		NO_ASYNC_TASK, NO_DOWNLOADED_DRAWABLE, CORRECT
	}

	/**
	 * Soft references let the garbage collector reclaim evicted bitmaps under memory pressure.
	 */
	private final static ConcurrentHashMap<String, SoftReference<Bitmap>> sSoftBitmapCache = new ConcurrentHashMap<String, SoftReference<Bitmap>>(
			HARD_CACHE_CAPACITY / 2);

	/**
	 * Access order is on, so this works as an LRU: past 10 entries the least recently used one
	 * moves to the soft cache.
	 */
	private final HashMap<String, Bitmap> sHardBitmapCache = new LinkedHashMap<String, Bitmap>(HARD_CACHE_CAPACITY / 2, 0.75f, true) {
		@Override
		protected boolean removeEldestEntry(final Map.Entry<String, Bitmap> eldest) {
			if (size() > HARD_CACHE_CAPACITY) {
				// Entries push-out of hard reference cache are transferred to soft reference cache
				sSoftBitmapCache.put(eldest.getKey(), new SoftReference<Bitmap>(eldest.getValue()));
				return true;
			} else
				return false;
		}
	};

	private final Handler purgeHandler = new Handler();

	// Purging does nothing at the moment.
	private final Runnable purger = new Runnable() {
		@Override
		public void run() {
		}
	};

	/**
	 * Checks if the image is saved in the images folder of the share pref directory
	 * 
	 * @param fileName
	 * @return
	 */
	private boolean isImageAvailableLocally(final String fileName) {
		// The same images folder that onPostExecute writes to through FileManager.
		final String filePath = activityManager.getSharePrefDir() + "/images/" + fileName;
		File file = null;
		boolean isAvailable = false;
		try {
			file = new File(filePath);
			if (file.exists()) {
				isAvailable = true;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return isAvailable;
	}

	/**
	 * Load image from the local images folder if available
	 * 
	 * @param fileName
	 * @return
	 */
	private Bitmap getImageFromLocal(final String fileName) {
		final FileManager fm = new FileManager(activityManager);
		final byte bytes[] = fm.getFileByteData("images/" + fileName);
		Bitmap bmImg = null;
		// Missing data gives null rather than an exception.
		if (bytes != null) {
			bmImg = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		}

		return bmImg;
	}

	/**
	 * Allow a new delay before the automatic cache clear is done.
	 */
	private void resetPurgeTimer() {
		// Removing before posting keeps a single pending purge, pushed back 10 seconds on every
		// download call.
		purgeHandler.removeCallbacks(purger);
		purgeHandler.postDelayed(purger, DELAY_BEFORE_PURGE);
	}
}
