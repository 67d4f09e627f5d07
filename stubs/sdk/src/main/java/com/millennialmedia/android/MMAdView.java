// Stand-in for the Millennial Media ad view (no registry serves it; an ad service is not
// rebuilt): a plain placeholder banner that never loads an ad and reports each request as failed.
package com.millennialmedia.android;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

import java.util.Hashtable;

public class MMAdView extends TextView {
    private MMAdListener listener;
    private Hashtable<String, String> metaValues;

    public interface MMAdListener {
        void MMAdReturned(MMAdView adView);

        void MMAdFailed(MMAdView adView);

        void MMAdOverlayLaunched(MMAdView adView);

        void MMAdRequestIsCaching(MMAdView adView);

        void MMAdClickedToOverlay(MMAdView adView);

        void MMAdClickedToNewBrowser(MMAdView adView);

        void MMAdCachingCompleted(MMAdView adView, boolean success);
    }

    public MMAdView(Activity activity, String apid, String adType, int refreshSeconds) {
        super(activity);
        setText("Ad");
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.LTGRAY);
        setTextColor(Color.BLACK);
    }

    public void setMetaValues(Hashtable<String, String> values) {
        metaValues = values;
    }

    public void setListener(MMAdListener l) {
        listener = l;
        if (l != null) {
            l.MMAdFailed(this);
        }
    }
}
