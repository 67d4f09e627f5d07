/*
 * Stand-in for media3's IMA ads loader (media3-exoplayer-ima and the IMA SDK are not served by
 * the registries here; an ad service): a media3 AdsLoader that inserts no ads. It tells the
 * player at once that the ad tag holds no ads, so the content plays, and reports
 * ALL_ADS_COMPLETED to the listener.
 */
package androidx.media3.exoplayer.ima;

import android.content.Context;

import androidx.annotation.Nullable;
import androidx.media3.common.AdPlaybackState;
import androidx.media3.common.AdViewProvider;
import androidx.media3.common.Player;
import androidx.media3.datasource.DataSpec;
import androidx.media3.exoplayer.source.ads.AdsLoader;
import androidx.media3.exoplayer.source.ads.AdsMediaSource;

import com.google.ads.interactivemedia.v3.api.AdEvent;

import java.io.IOException;

public final class ImaAdsLoader implements AdsLoader {

    public static final class Builder {
        private AdEvent.AdEventListener listener;

        public Builder(Context context) {
        }

        public Builder setAdEventListener(AdEvent.AdEventListener listener) {
            this.listener = listener;
            return this;
        }

        public ImaAdsLoader build() {
            return new ImaAdsLoader(listener);
        }
    }

    @Nullable
    private final AdEvent.AdEventListener listener;

    private ImaAdsLoader(@Nullable AdEvent.AdEventListener listener) {
        this.listener = listener;
    }

    @Override
    public void setPlayer(@Nullable Player player) {
    }

    @Override
    public void release() {
    }

    @Override
    public void setSupportedContentTypes(int... contentTypes) {
    }

    @Override
    public void start(AdsMediaSource adsMediaSource, DataSpec adTagDataSpec, Object adsId, AdViewProvider adViewProvider, EventListener eventListener) {
        eventListener.onAdPlaybackState(new AdPlaybackState(adsId));
        if (listener != null) {
            listener.onAdEvent(new AdEvent(AdEvent.AdEventType.ALL_ADS_COMPLETED));
        }
    }

    @Override
    public void handlePrepareComplete(AdsMediaSource adsMediaSource, int adGroupIndex, int adIndexInAdGroup) {
    }

    @Override
    public void handlePrepareError(AdsMediaSource adsMediaSource, int adGroupIndex, int adIndexInAdGroup, IOException exception) {
    }

    @Override
    public void stop(AdsMediaSource adsMediaSource, EventListener eventListener) {
    }
}
