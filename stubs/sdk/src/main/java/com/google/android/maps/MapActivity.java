// Stand-in for the old Google Maps add-on (no registry serves it): a plain view keeps the centre,
// zoom and overlays; no map tiles are drawn.
package com.google.android.maps;

import android.app.Activity;

public abstract class MapActivity extends Activity {
    protected abstract boolean isRouteDisplayed();
}
