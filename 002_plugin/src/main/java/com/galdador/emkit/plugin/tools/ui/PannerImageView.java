/*
 * Draws an ImageView that can show a bitmap centered over the widget's size. The constructor picks
 * the bitmap from the widget's media type and computes its offset. setOverlay later enables
 * drawing only when a bitmap was loaded, so onDraw never draws a missing one.
 */
package com.galdador.emkit.plugin.tools.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.widget.ImageView;

import com.galdador.emkit.main.R;
import com.galdador.emkit.plugin.holder.WidgetHolder;

public class PannerImageView extends ImageView {

    private Bitmap bitmap;
    private int x, y;
    boolean isOverlay = false;

    public PannerImageView(Context context, WidgetHolder widgetHolder, Activity mainActivity) {
        super(context);

        int mediaType = widgetHolder.getWp().getMediaType();
        switch (mediaType) {
            case 6:
                break;
            case 7:
                // video media gets a centered play overlay
                bitmap = BitmapFactory.decodeResource(mainActivity.getResources(), R.drawable.emkit_videooverlay);
                break;
        }
        if (bitmap != null) {
            // The offset is half the leftover space, using integer division; for a width of 300
            // and a bitmap 60 wide, x is 120. A bitmap larger than the widget gives a negative
            // offset.
            x = (widgetHolder.getWp().getWidth() - bitmap.getWidth()) / 2;
            y = (widgetHolder.getWp().getHeight() - bitmap.getHeight()) / 2;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (isOverlay) {
            canvas.drawBitmap(bitmap, x, y, null);
        }


    }

    public void setOverlay() {
        if (bitmap != null)
            isOverlay = true;
    }


}
