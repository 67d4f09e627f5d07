// Stand-in for the old Google Maps add-on (no registry serves it): a plain view keeps the centre,
// zoom and overlays; no map tiles are drawn (the view draws a plain ground and the markers).
package com.google.android.maps;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

public abstract class ItemizedOverlay<Item extends OverlayItem> extends Overlay {
    private final Drawable defaultMarker;
    private final List<Item> items = new ArrayList<Item>();

    public ItemizedOverlay(Drawable defaultMarker) {
        this.defaultMarker = defaultMarker;
    }

    protected static Drawable boundCenterBottom(Drawable marker) {
        marker.setBounds(-marker.getIntrinsicWidth() / 2, -marker.getIntrinsicHeight(), marker.getIntrinsicWidth() / 2, 0);
        return marker;
    }

    protected abstract Item createItem(int i);

    public abstract int size();

    protected final void populate() {
        items.clear();
        for (int i = 0; i < size(); i++) {
            items.add(createItem(i));
        }
    }

    public Item getItem(int i) {
        return items.get(i);
    }

    protected boolean onTap(int index) {
        return false;
    }

    /** The marker on each item's point, its anchor there. */
    @Override
    public void draw(Canvas canvas, MapView mapView, boolean shadow) {
        for (Item item : items) {
            Point pt = mapView.getProjection().toPixels(item.getPoint(), null);
            canvas.save();
            canvas.translate(pt.x, pt.y);
            defaultMarker.draw(canvas);
            canvas.restore();
        }
    }

    @Override
    boolean tapAt(int x, int y, MapView mapView) {
        for (int i = items.size() - 1; i >= 0; i--) {
            Point pt = mapView.getProjection().toPixels(items.get(i).getPoint(), null);
            Rect hit = new Rect(defaultMarker.getBounds());
            hit.offset(pt.x, pt.y);
            hit.inset(-24, -24);
            if (hit.contains(x, y)) {
                return onTap(i);
            }
        }
        return false;
    }
}
