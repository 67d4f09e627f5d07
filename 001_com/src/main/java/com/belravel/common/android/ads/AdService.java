/*
 * Stand-in for the ad server (ad services are not part of this project): it serves no inline
 * ads, so lists show their own items only.
 */
package com.belravel.common.android.ads;

import rx.Observable;

public class AdService {

    /** Version of the ad server's API that this stand-in answers as. */
    private static final float API_VERSION = 2.0f;

    public static Observable<AdsData.InlineAds> getInlineAdsObservable(String majorRes, String minorRes) {
        return Observable.just(new AdsData.InlineAds());
    }

    public static float majorVersionFloat() {
        return API_VERSION;
    }
}
