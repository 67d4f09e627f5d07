package com.galdador.emkit.plugin.utils;

import android.content.Context;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Downloads the image of a share into the app's cache and hands its file URI to the callback.
 */
public class DownloadImageAsyncTask extends AsyncTask<Void, Void, String> {
	private final Context context;
	private final DownloadCallBack callBack;
	private final String imageUrl;

	public DownloadImageAsyncTask(Context context, DownloadCallBack callBack, String imageUrl) {
		this.context = context;
		this.callBack = callBack;
		this.imageUrl = imageUrl;
	}

	@Override
	protected String doInBackground(Void... params) {
		try {
			byte[] data = GridMenuDownloader.streamBinaryData(imageUrl);
			if (data == null) {
				return null;
			}
			// Uses the external cache when there is one and the internal cache otherwise. The file
			// name is fixed, so each download replaces the previous image.
			File file = new File(context.getExternalCacheDir() != null ? context.getExternalCacheDir()
					: context.getCacheDir(), "share_image.jpg");
			FileOutputStream out = new FileOutputStream(file);
			try {
				out.write(data);
			} finally {
				out.close();
			}
			return "file://" + file.getAbsolutePath();
		} catch (Exception e) {
			Logger.e("DownloadImageAsyncTask", "download failed: " + e.getMessage());
			return null;
		}
	}

	@Override
	protected void onPostExecute(String path) {
		// Runs on every outcome, so the callback must handle a null path.
		callBack.downloadAppImage(path);
	}
}
