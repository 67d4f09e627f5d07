// Stand-in for the old Google Maps add-on (no registry serves it): a plain view keeps the centre,
// zoom and overlays; no map tiles are drawn (the view draws a plain ground and the markers).
package com.google.android.maps;

import android.graphics.Canvas;

public abstract class Overlay {
    public void draw(Canvas canvas, MapView mapView, boolean shadow) {
    }

    /** A tap at (x, y) on the map; true when this overlay took it. */
    boolean tapAt(int x, int y, MapView mapView) {
        return false;
    }
}
