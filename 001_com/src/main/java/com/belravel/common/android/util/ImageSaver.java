package com.belravel.common.android.util;

/** Saves the image a share popup offers to save. */
public interface ImageSaver {
    void saveImage();
}
