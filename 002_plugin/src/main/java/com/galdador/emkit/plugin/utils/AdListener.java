/*
 * Receives each MMAdView.MMAdListener callback (ad returned, failure, caching and clicks) and
 * ignores it, since every body is empty.
 */
package com.galdador.emkit.plugin.utils;

import com.millennialmedia.android.MMAdView;

public class AdListener implements MMAdView.MMAdListener {

    public void MMAdReturned(MMAdView adView) {

    }

    public void MMAdFailed(MMAdView adView) {

    }

    public void MMAdOverlayLaunched(MMAdView adView) {

    }

    public void MMAdRequestIsCaching(MMAdView adView) {

    }

    public void MMAdClickedToOverlay(MMAdView adView) {

    }

    public void MMAdClickedToNewBrowser(MMAdView adView) {

    }

    public void MMAdCachingCompleted(MMAdView adView, boolean success) {

    }
}
