/*
 * A plain FrameLayout for the barcode scanner's camera preview; its (Context, AttributeSet)
 * constructor lets layout XML inflate it.
 */
package com.belravel.nba.mobile.barcodescanner.ui.camera;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** The barcode scanner's camera preview. */
public class CameraSourcePreview extends FrameLayout {

    public CameraSourcePreview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
