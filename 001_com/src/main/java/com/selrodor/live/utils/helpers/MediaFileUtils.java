package com.selrodor.live.utils.helpers;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import java.io.File;

/**
 * Files for captured photos and videos, in the app's own media folder.
 */
public final class MediaFileUtils {

    private static final String TAG = "MediaFileUtils";

    private MediaFileUtils() {
    }

    /**
     * A new file named after the current time with the given extension, or null when there is no
     * folder to put it in.
     */
    public static File createFile(Context context, String extension) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DCIM);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        return new File(dir, "CUE_" + System.currentTimeMillis() + extension);
    }

    public static boolean deleteFile(Context context, String path) {
        return path != null && new File(path).delete();
    }

    public static void openUrl(Context context, String url) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (ActivityNotFoundException ex) {
            Log.w(TAG, "No app opens " + url);
        }
    }
}
