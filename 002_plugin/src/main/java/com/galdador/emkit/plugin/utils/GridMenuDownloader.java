package com.galdador.emkit.plugin.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.galdador.emkit.plugin.external.ActivityManager;
import com.galdador.emkit.plugin.holder.ScreenHolder;
import com.galdador.emkit.plugin.holder.WidgetHolder;

import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Fetches the images of a dynamic menu one at a time on its own thread, scaled to the cell size.
 * An image view shows the lazy-load icon until its image arrives, and only the image of the URL
 * it last asked for.
 */
public class GridMenuDownloader extends Thread {
	private final Activity activity;
	private final int width;
	private final int height;
	private final String lazyIcon;
	private final LinkedBlockingQueue<Object[]> queue = new LinkedBlockingQueue<Object[]>();

	public GridMenuDownloader(Activity activity, ActivityManager activityManager, int width, int height,
			int underLine, String icon, String lazyIcon, ScreenHolder screenHolder) {
		this.activity = activity;
		this.width = width;
		this.height = height;
		this.lazyIcon = lazyIcon;
		setDaemon(true);
		start();
	}

	public void download(String url, ImageView imageView, WidgetHolder widgetHolder) {
		if (url == null || imageView == null) {
			return;
		}
		imageView.setTag(url);
		int placeholder = lazyIcon == null ? 0 : Utility.getresourceId(lazyIcon, activity);
		if (placeholder != 0) {
			imageView.setImageResource(placeholder);
		}
		queue.add(new Object[] { url, imageView });
	}

	@Override
	public void run() {
		try {
			while (!isInterrupted()) {
				Object[] job = queue.take();
				final String url = (String) job[0];
				final ImageView imageView = (ImageView) job[1];
				Bitmap bm = downloadBitmap(url);
				if (bm != null && width > 0 && height > 0) {
					bm = Bitmap.createScaledBitmap(bm, width, height, true);
				}
				final Bitmap result = bm;
				if (result != null) {
					activity.runOnUiThread(new Runnable() {
						public void run() {
							if (url.equals(imageView.getTag())) {
								imageView.setImageBitmap(result);
							}
						}
					});
				}
			}
		} catch (InterruptedException e) {
			// interrupt() ends the downloads
		}
	}

	public static Bitmap downloadBitmap(String url) {
		byte[] data = streamBinaryData(url);
		return data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
	}

	/**
	 * The bytes at a URL, or of a local file when the "URL" is a path; null on any error.
	 */
	public static byte[] streamBinaryData(String url) {
		InputStream in = null;
		try {
			if (url.startsWith("/")) {
				in = new FileInputStream(url);
			} else {
				HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
				con.setConnectTimeout(15000);
				con.setReadTimeout(15000);
				in = con.getInputStream();
			}
			return IOUtils.toByteArray(in);
		} catch (Exception e) {
			Logger.e("GridMenuDownloader", "download failed: " + url);
			return null;
		} finally {
			try {
				if (in != null) {
					in.close();
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Fetches one image into its view.
	 */
	public static class SingleDownloadTask extends AsyncTask<String, Void, Bitmap> {
		private final ImageView imageView;

		public SingleDownloadTask(ImageView imageView) {
			this.imageView = imageView;
		}

		@Override
		protected Bitmap doInBackground(String... urls) {
			return downloadBitmap(urls[0]);
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			if (bitmap != null) {
				imageView.setImageBitmap(bitmap);
			}
		}
	}
}
