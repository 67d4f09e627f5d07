/*
 * Sends a recorded video file as the body of one POST to the upload URL from the string resources,
 * on a new background thread. When done, it shows a short toast on the UI thread saying whether
 * the server answered with a 2xx status. Any exception on the way is logged and counts as a
 * failure, and an opened connection is disconnected in the finally block.
 */
package com.galdador.emkit.plugin.youtube;

import android.app.Activity;
import android.widget.Toast;

import com.galdador.emkit.main.R;
import com.galdador.emkit.plugin.auth.Authorizer;
import com.galdador.emkit.plugin.utils.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Uploads a recorded video with the user's token to the upload URL of the settings, off the UI
 * thread, and says how it went.
 */
public class Submit {
	private final Authorizer authorizer;
	private final Activity activity;

	public Submit(Authorizer authorizer, Activity activity) {
		this.authorizer = authorizer;
		this.activity = activity;
	}

	public void upload(final String token, final String path) {
		new Thread(new Runnable() {
			public void run() {
				boolean ok = false;
				HttpURLConnection con = null;
				try {
					con = (HttpURLConnection) new URL(activity.getString(R.string.emkit_youtube_upload_url)).openConnection();
					con.setDoOutput(true);
					con.setRequestMethod("POST");
					// The token goes in the Authorization header, and the file's name goes in the
					// Slug header.
					con.setRequestProperty("Authorization", "GoogleLogin auth=" + token);
					con.setRequestProperty("Slug", new File(path).getName());
					con.setRequestProperty("Content-Type", "video/3gpp");
					OutputStream out = con.getOutputStream();
					InputStream in = null;
					try {
						in = new FileInputStream(path);
						// The file is copied in 8 KB chunks, so a long recording is never held in
						// memory all at once.
						byte[] buf = new byte[8192];
						int n;
						while ((n = in.read(buf)) != -1) {
							out.write(buf, 0, n);
						}
					} finally {
						// The nested finally closes the request stream even when closing the file
						// input throws.
						try {
							if (in != null) {
								in.close();
							}
						} finally {
							out.close();
						}
					}
					// Integer division keeps the status class: 201 / 100 is 2 and counts as
					// success, while 404 / 100 is 4 and does not.
					ok = con.getResponseCode() / 100 == 2;
				} catch (Exception e) {
					Logger.e("Submit", "upload failed: " + e);
				} finally {
					if (con != null) {
						con.disconnect();
					}
				}
				// ok is reassigned above, so its value is copied into a final local that the UI
				// runnable can capture.
				final boolean done = ok;
				activity.runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(activity, done ? "Video uploaded" : "Upload failed", Toast.LENGTH_SHORT).show();
					}
				});
			}
		}).start();
	}
}
