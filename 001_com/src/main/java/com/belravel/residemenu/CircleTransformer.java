/*
 * A Picasso Transformation that crops the centred square and paints it as a circle on a new
 * ARGB_8888 bitmap, whatever the source's own config.
 */
package com.belravel.residemenu;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.squareup.picasso.Transformation;

/** Crops an image to the largest centred circle (a menu item's headshot). */
public class CircleTransformer implements Transformation {

    @Override
    public Bitmap transform(Bitmap source) {
        int size = Math.min(source.getWidth(), source.getHeight());
        // For 300x500 the square is 300 wide, taken from x 0, y 100.
        Bitmap square = Bitmap.createBitmap(source, (source.getWidth() - size) / 2, (source.getHeight() - size) / 2, size, size);
        Bitmap circle = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(square, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        new Canvas(circle).drawCircle(size / 2f, size / 2f, size / 2f, paint);
        // When createBitmap returned source itself, this check avoids recycling the same bitmap
        // twice.
        if (square != source) square.recycle();
        source.recycle();
        return circle;
    }

    @Override
    public String key() {
        return "circle";
    }
}
