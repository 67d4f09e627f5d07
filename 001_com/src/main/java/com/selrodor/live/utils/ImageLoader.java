/*
 * loadImage fetches the URL on the network pool, decodes it, and hands the bitmap to the view
 * through View.post. A null view returns at once. Any exception, including one from a null or
 * malformed URL, is only logged.
 */
package com.selrodor.live.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads an image off the main thread and shows it in the view. A failed download leaves the
 * view as it is.
 */
public final class ImageLoader {

    private static final String TAG = "ImageLoader";

    private ImageLoader() {
    }

    public static void loadImage(final ImageView imageView, final String url) {
        if (imageView == null) {
            return;
        }
        AppExecutors.getInstance().networkIO().execute(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                try (InputStream in = connection.getInputStream()) {
                    final Bitmap bitmap = BitmapFactory.decodeStream(in);
                    if (bitmap != null) {
                        // setImageBitmap must run on the UI thread, so the bitmap goes through the
                        // view's post; a body that does not decode leaves the view unchanged.
                        imageView.post(() -> imageView.setImageBitmap(bitmap));
                    }
                } finally {
                    connection.disconnect();
                }
            } catch (Exception ex) {
                Log.w(TAG, "Image not loaded: " + url, ex);
            }
        });
    }
}
