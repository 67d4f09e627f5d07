/*
 * Works out target dimensions from a bitmap's aspect ratio, writes them into the ImageView's
 * layout params, sets the scale type and bitmap, and returns the sizes used. The full-width
 * variant fixes the width to the display and derives the height. The fixed-height variant derives
 * the width and caps it at the display width. A null or zero-sized bitmap gives 0 for the derived
 * side.
 */
package com.belravel.common.android.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Sizes an ImageView to show a bitmap at the screen's width or at a given height, keeping the
 * bitmap's aspect ratio.
 */
public class ImageFormatter {

    public static class ImageSpecs {
        public int width;
        public int height;

        public ImageSpecs(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    public static ImageSpecs setFullWidthImage(Bitmap bitmap, ImageView imageView, Context context) {
        int width = context.getResources().getDisplayMetrics().widthPixels;
        // Integer arithmetic: on a 1080-pixel-wide screen, a 400x300 bitmap gives 1080*300/400 =
        // 810.
        int height = bitmap == null || bitmap.getWidth() == 0 ? 0 : width * bitmap.getHeight() / bitmap.getWidth();
        return apply(bitmap, imageView, width, height, ImageView.ScaleType.FIT_XY);
    }

    public static ImageSpecs setImageWithHeight(Context context, Bitmap bitmap, ImageView imageView, int height, ImageView.ScaleType scaleType) {
        int width = bitmap == null || bitmap.getHeight() == 0 ? 0 : height * bitmap.getWidth() / bitmap.getHeight();
        // When the cap applies, the ratio is lost. Height 300 with a 2000x300 bitmap gives width
        // 2000, which is cut to the screen width, and the scale type then decides how the image
        // fits.
        width = Math.min(width, context.getResources().getDisplayMetrics().widthPixels);
        return apply(bitmap, imageView, width, height, scaleType);
    }

    private static ImageSpecs apply(Bitmap bitmap, ImageView imageView, int width, int height, ImageView.ScaleType scaleType) {
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        // A view without layout params gets new ones; otherwise its existing params object is
        // edited in place.
        if (params == null) {
            params = new ViewGroup.LayoutParams(width, height);
        } else {
            params.width = width;
            params.height = height;
        }
        imageView.setLayoutParams(params);
        imageView.setScaleType(scaleType);
        imageView.setImageBitmap(bitmap);
        return new ImageSpecs(width, height);
    }
}
