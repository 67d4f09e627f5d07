/*
 * Keeps downloaded bitmaps in a static LruCache bounded by bytes, and fetches missing ones on a
 * two-thread pool. retreiveImage hands the shared cache to retreive, which ThumbnailCache also
 * calls with its own cache. The task checks the cache first; otherwise it downloads through
 * ConnectionFactory, decodes the bytes, stores the bitmap and then calls the listener. The
 * listener runs on the Handler's thread when a Handler is given, otherwise on the worker thread. A
 * null URL shares its key with the empty URL and is never downloaded.
 */
package com.belravel.common.android.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.LruCache;

import com.belravel.common.android.network.Connection;
import com.belravel.common.android.network.ConnectionFactory;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Memory cache of downloaded images, keyed by URL. Retrieval downloads on a worker thread and
 * reports to the listener through the caller's Handler.
 */
public class ImageCache {

    public interface ImageCacheListener {
        void onImageRetreived(String url, Bitmap bitmap, Object token);
    }

    /**
     * ThumbnailCache uses this pool too, through retreive. At most two downloads run at once;
     * later ones wait in the queue.
     */
    static final ExecutorService LOADER = Executors.newFixedThreadPool(2);

    /**
     * Capacity counts bytes, not entries, because sizeOf returns getByteCount. For example, two
     * 1000x1000 ARGB_8888 bitmaps take 4,000,000 bytes each and fit; a third evicts the least
     * recently used.
     */
    private static final LruCache<String, Bitmap> CACHE = new LruCache<String, Bitmap>(8 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };

    public static boolean containsImageForUrl(String url) {
        return cache().get(keyFor(url)) != null;
    }

    public static Bitmap cachedImageForUrl(String url) {
        return cache().get(keyFor(url));
    }

    public static void retreiveImage(Handler handler, String url, ImageCacheListener listener, Object token) {
        retreive(cache(), handler, url, listener, token);
    }

    static LruCache<String, Bitmap> cache() {
        return CACHE;
    }

    static String keyFor(String url) {
        // LruCache rejects null keys, so null is mapped to an empty string.
        return url == null ? "" : url;
    }

    static void retreive(final LruCache<String, Bitmap> cache, final Handler handler, final String url,
                         final ImageCacheListener listener, final Object token) {
        LOADER.execute(() -> {
            Bitmap bitmap = cache.get(keyFor(url));
            // A null or empty URL skips the download, and the listener gets a null bitmap.
            if (bitmap == null && url != null && !url.isEmpty()) {
                Connection conn = ConnectionFactory.getConnectionNoParameters(url);
                if (conn.successfulResponse()) {
                    bitmap = BitmapFactory.decodeByteArray(conn.data, 0, conn.data.length);
                    // A failed decode is not cached, so a later call tries the download again.
                    if (bitmap != null) cache.put(keyFor(url), bitmap);
                }
            }
            final Bitmap result = bitmap;
            if (listener == null) return;
            if (handler != null) {
                // Posting moves the callback off the worker thread, so it can touch views when the
                // Handler belongs to the main looper.
                handler.post(() -> listener.onImageRetreived(url, result, token));
            } else {
                listener.onImageRetreived(url, result, token);
            }
        });
    }
}
