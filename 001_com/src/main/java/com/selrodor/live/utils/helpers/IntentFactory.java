/*
 * Builds view intents for web links and map pins.
 */
package com.selrodor.live.utils.helpers;

import android.content.Intent;
import android.net.Uri;

import java.util.Locale;

public final class IntentFactory {

    private IntentFactory() {
    }

    public static Intent createUrlIntent(String url) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    }

    /**
     * A geo intent that drops a pin with the title at the coordinates.
     */
    public static Intent createMapIntent(double lat, double lng, String title, String subtitle) {
        // Null parts are dropped; trim removes the space left when only a subtitle is given.
        String label = title != null ? title : "";
        if (subtitle != null) {
            label = label + " " + subtitle;
        }
        // Locale.US keeps the decimal point: 52.5, 13.4 gives 52.500000,13.400000.
        String point = String.format(Locale.US, "%f,%f", lat, lng);
        return new Intent(Intent.ACTION_VIEW,
                Uri.parse("geo:" + point + "?q=" + point + "(" + Uri.encode(label.trim()) + ")"));
    }
}
