// Stand-in for the old Google Maps add-on (no registry serves it): a plain view keeps the centre,
// zoom and overlays; no map tiles are drawn, only a plain ground with each overlay's markers, and a
// tap on a marker goes to its overlay.
package com.google.android.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class MapView extends FrameLayout {
    GeoPoint center = new GeoPoint(0, 0);
    int zoom = 1;
    private final List<Overlay> overlays = new ArrayList<Overlay>();
    private final MapController controller = new MapController(this);

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public MapView(Context context, String apiKey) {
        super(context);
        setWillNotDraw(false);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(0xFFE3EDD5);
        for (Overlay overlay : overlays) {
            overlay.draw(canvas, this, false);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            for (int i = overlays.size() - 1; i >= 0; i--) {
                if (overlays.get(i).tapAt((int) event.getX(), (int) event.getY(), this)) {
                    break;
                }
            }
        }
        return true;
    }

    public MapController getController() {
        return controller;
    }

    public List<Overlay> getOverlays() {
        return overlays;
    }

    /** Projects a point onto this view: 256 * 2^zoom pixels round the world, centred on the centre. */
    public Projection getProjection() {
        return new Projection() {
            public Point toPixels(GeoPoint p, Point out) {
                Point pt = out != null ? out : new Point();
                double scale = 256.0 * Math.pow(2, zoom) / 360e6;
                pt.x = (int) (getWidth() / 2 + (p.getLongitudeE6() - center.getLongitudeE6()) * scale);
                pt.y = (int) (getHeight() / 2 - (p.getLatitudeE6() - center.getLatitudeE6()) * scale);
                return pt;
            }
        };
    }
}
