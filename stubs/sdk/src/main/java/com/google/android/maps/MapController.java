// Stand-in for the old Google Maps add-on (no registry serves it): a plain view keeps the centre,
// zoom and overlays; no map tiles are drawn.
package com.google.android.maps;

public class MapController {
    private final MapView view;

    MapController(MapView view) {
        this.view = view;
    }

    public void setCenter(GeoPoint point) {
        view.center = point;
        view.invalidate();
    }

    public int setZoom(int level) {
        view.zoom = Math.max(1, Math.min(21, level));
        view.invalidate();
        return view.zoom;
    }
}
