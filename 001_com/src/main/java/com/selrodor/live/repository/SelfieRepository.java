/*
 * savePhoto decodes camera bytes, rotates them upright and writes a new cache file. share reads
 * such a file back and draws an optional filter image stretched over the whole photo. It then
 * writes the result to a file from MediaFileUtils. Both tasks run on the single disk thread and
 * post one value each. share answers with its shareApp paired with a content Uri for "share", a
 * file Uri otherwise, or null on failure.
 */
package com.selrodor.live.repository;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.FileProvider;
import androidx.core.util.Pair;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.selrodor.live.R;
import com.selrodor.live.utils.AppExecutors;
import com.selrodor.live.utils.helpers.MediaFileUtils;
import com.selrodor.live.utils.helpers.ResourceResolver;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Saves selfie photos, and makes the filtered picture to save or share: the photo with the filter
 * image drawn over it.
 */
public class SelfieRepository {

    private static final String TAG = "SelfieRepository";
    private static final String TYPE_SHARE = "share";
    /**
     * JPEG quality, on the 0 to 100 scale, for every picture passed through write.
     */
    private static final int JPEG_QUALITY = 90;

    public static class PhotoRequest {
        final byte[] data;
        final int rotation;

        public PhotoRequest(byte[] data, int rotation) {
            this.data = data;
            this.rotation = rotation;
        }
    }

    /**
     * shareApp is "save" or "share"; shareText is the filter drawn over the photo, or null.
     */
    public static class ShareRequest {
        final String shareApp;
        final Uri photoUri;
        final String shareText;

        public ShareRequest(String shareApp, Uri photoUri, String shareText) {
            this.shareApp = shareApp;
            this.photoUri = photoUri;
            this.shareText = shareText;
        }
    }

    private final Application mApplication;

    public SelfieRepository(Application application) {
        mApplication = application;
    }

    /**
     * The photo turned upright in a cache file; null when it cannot be written.
     */
    public LiveData<Uri> savePhoto(final PhotoRequest request) {
        final MutableLiveData<Uri> result = new MutableLiveData<>();
        AppExecutors.getInstance().diskIO().execute(() -> {
            // decodeByteArray returns null for bytes it cannot decode; that null skips the
            // rotation and posts a null Uri.
            Bitmap photo = BitmapFactory.decodeByteArray(request.data, 0, request.data.length);
            if (photo != null && request.rotation != 0) {
                Matrix matrix = new Matrix();
                // Rotation is in degrees: 90 turns a 4000x3000 frame into a 3000x4000 one, and the
                // filter flag on createBitmap smooths the resampling.
                matrix.postRotate(request.rotation);
                photo = Bitmap.createBitmap(photo, 0, 0, photo.getWidth(), photo.getHeight(), matrix, true);
            }
            // The millisecond timestamp gives each save its own file name in the app cache
            // directory.
            File file = new File(mApplication.getCacheDir(), "cue_selfie_" + System.currentTimeMillis() + ".jpg");
            result.postValue(photo != null && write(photo, file) ? Uri.fromFile(file) : null);
        });
        return result;
    }

    public LiveData<Pair<String, Uri>> share(final ShareRequest request) {
        final MutableLiveData<Pair<String, Uri>> result = new MutableLiveData<>();
        AppExecutors.getInstance().diskIO().execute(() -> {
            // photoUri is read as a file path, as the file Uri from savePhoto provides. A path
            // that does not decode gives null and a null Uri reply.
            Bitmap photo = BitmapFactory.decodeFile(request.photoUri.getPath());
            File file = MediaFileUtils.createFile(mApplication, ".jpg");
            if (photo == null || file == null) {
                result.postValue(new Pair<>(request.shareApp, null));
                return;
            }
            // Decoded bitmaps are immutable, so a mutable ARGB_8888 copy is made for the Canvas to
            // draw on.
            Bitmap picture = photo.copy(Bitmap.Config.ARGB_8888, true);
            Bitmap filter = loadFilter(request.shareText);
            if (filter != null) {
                // The null source rect and a destination covering the full photo stretch the
                // filter to the photo's size, whatever its own size; the null paint draws with
                // default settings.
                new Canvas(picture).drawBitmap(filter, null,
                        new Rect(0, 0, picture.getWidth(), picture.getHeight()), null);
            }
            Uri uri = null;
            if (write(picture, file)) {
                // Only "share" gets a FileProvider content Uri that other apps can be granted; any
                // other shareApp value, such as "save", gets a plain file Uri.
                uri = TYPE_SHARE.equals(request.shareApp)
                        ? FileProvider.getUriForFile(mApplication, mApplication.getString(R.string.cue_file_provider), file)
                        : Uri.fromFile(file);
            }
            result.postValue(new Pair<>(request.shareApp, uri));
        });
        return result;
    }

    /**
     * Echoes the text back synchronously through setValue, which LiveData only allows on the main
     * thread.
     */
    public LiveData<String> shareText(String text) {
        MutableLiveData<String> result = new MutableLiveData<>();
        result.setValue(text);
        return result;
    }

    /**
     * The string is tried first as a bundled resource, where an id above 0 counts as found, and
     * otherwise fetched as a URL on the calling disk thread. Empty or null gives no filter. A
     * malformed URL or failed fetch is logged and also gives null, so the photo is written without
     * a filter.
     */
    private Bitmap loadFilter(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        int resId = ResourceResolver.resolveResource(mApplication, url);
        if (resId > 0) {
            return BitmapFactory.decodeResource(mApplication.getResources(), resId);
        }
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try (InputStream in = connection.getInputStream()) {
                return BitmapFactory.decodeStream(in);
            } finally {
                connection.disconnect();
            }
        } catch (IOException ex) {
            Log.w(TAG, "Filter not loaded: " + url, ex);
            return null;
        }
    }

    /**
     * Returns the result of compress, which is false if the bitmap could not be encoded. An
     * IOException, such as an unwritable file, is logged and also gives false.
     */
    private static boolean write(Bitmap bitmap, File file) {
        try (OutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out);
        } catch (IOException ex) {
            Log.e(TAG, "Picture not written: " + file, ex);
            return false;
        }
    }
}
