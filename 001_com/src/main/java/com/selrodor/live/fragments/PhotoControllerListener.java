/*
 * A Fresco controller callback that closes the fragment's camera once the final image has been
 * set. The close is skipped when the fragment is no longer added.
 */
package com.selrodor.live.fragments;

import android.graphics.drawable.Animatable;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;

/**
 * Closes the camera once the photo shows; a retake opens it again.
 */
class PhotoControllerListener extends BaseControllerListener<ImageInfo> {

    private final CUESelfieCamFragment mFragment;

    PhotoControllerListener(CUESelfieCamFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
        // Guards against the image callback arriving after the fragment has been removed.
        if (mFragment.isAdded()) {
            mFragment.getCameraController().close();
        }
    }
}
