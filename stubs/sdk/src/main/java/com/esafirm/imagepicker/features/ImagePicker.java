/*
 * Stand-in for the esafirm image picker (served only outside Maven Central): it asks the system
 * for one image with ACTION_GET_CONTENT and reads the picked file's path from the result.
 */
package com.esafirm.imagepicker.features;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.esafirm.imagepicker.model.Image;

public final class ImagePicker {
    private final Fragment fragment;

    private ImagePicker(Fragment fragment) {
        this.fragment = fragment;
    }

    public static ImagePicker create(Fragment fragment) {
        return new ImagePicker(fragment);
    }

    public ImagePicker single() {
        return this;
    }

    public ImagePicker showCamera(boolean show) {
        return this;
    }

    public ImagePicker imageDirectory(String directory) {
        return this;
    }

    public void start(int requestCode) {
        fragment.startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), requestCode);
    }

    /** The picked image, or null when the result holds none. */
    public static Image getFirstImageOrNull(Intent data) {
        return data == null || data.getData() == null || data.getData().getPath() == null ? null : new Image(data.getData().getPath());
    }
}
