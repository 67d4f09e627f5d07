/*
 * Uses the same lookup and download path as ImageCache, but stores results in a separate 4 MiB
 * byte-bounded LruCache, so thumbnails never evict entries of the larger cache. Keys and the
 * two-thread loader come from ImageCache.
 */
package com.belravel.common.android.util;

import android.graphics.Bitmap;
import android.os.Handler;
import android.util.LruCache;

/**
 * Like ImageCache, in a cache of its own for small list images.
 */
public class ThumbnailCache {

    private static final LruCache<String, Bitmap> CACHE = new LruCache<String, Bitmap>(4 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };

    public static boolean containsImageForUrl(String url) {
        return CACHE.get(ImageCache.keyFor(url)) != null;
    }

    public static Bitmap cachedImageForUrl(String url) {
        return CACHE.get(ImageCache.keyFor(url));
    }

    public static void retreiveImage(Handler handler, String url, ImageCache.ImageCacheListener listener, Object token) {
        // Passing CACHE makes the worker store results here rather than in ImageCache's cache.
        ImageCache.retreive(CACHE, handler, url, listener, token);
    }
}
