/*
 * A link effect, type 5, carrying the Uri parsed from the flash url and the flash's inApp flag.
 */
package com.selrodor.live.viewmodel.lightshow;

import android.net.Uri;

public class LinkRequest extends LightShowRequest {

    public final Uri uri;
    public final boolean inApp;

    public LinkRequest(Uri uri, boolean inApp) {
        super(5);
        this.uri = uri;
        this.inApp = inApp;
    }
}
