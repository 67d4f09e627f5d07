/*
 * Creates a new .jpg file through MediaFileUtils and writes the given bytes to it. Nothing is
 * written when no file is created or the data is null. A write error is only logged, so the caller
 * gets no failure signal.
 */
package com.selrodor.live.fragments;

import android.content.Context;
import android.util.Log;

import com.selrodor.live.utils.helpers.MediaFileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes a taken picture to a new JPEG file.
 */
class SavePictureTask implements Runnable {

    private static final String TAG = "SavePictureTask";

    private final CUELightShowFragment mFragment;
    private final Context mContext;
    private final byte[] mData;

    SavePictureTask(CUELightShowFragment fragment, Context context, byte[] data) {
        mFragment = fragment;
        // Keeps the application context rather than the context passed in.
        mContext = context.getApplicationContext();
        mData = data;
    }

    @Override
    public void run() {
        File file = MediaFileUtils.createFile(mContext, ".jpg");
        if (file == null || mData == null) {
            return;
        }
        // try-with-resources closes the stream even when write throws.
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(mData);
        } catch (IOException ex) {
            Log.e(TAG, "Picture not saved", ex);
        }
    }
}
