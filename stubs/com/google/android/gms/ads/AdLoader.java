package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

/**
 * Stand-in for Google Mobile Ads' loader, not an ad network: loadAd hands its listener, on the
 * main thread, the ad queued beforehand through queueAd, and nothing when none is queued, as a
 * network without fill.
 */
public class AdLoader {
    private static UnifiedNativeAd queued;
    private final UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener;

    AdLoader(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
        this.listener = listener;
    }

    public static void queueAd(UnifiedNativeAd ad) {
        queued = ad;
    }

    /**
     * The request is ignored, and unlike the Google Mobile Ads loader, an empty queue reports no
     * failure to anyone.
     */
    public void loadAd(AdRequest request) {
        final UnifiedNativeAd ad = queued;
        queued = null;
        if (ad != null && listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onUnifiedNativeAdLoaded(ad));
        }
    }

    public static class Builder {
        private UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener;

        public Builder(Context context, String adUnitId) {
        }

        public Builder forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
            this.listener = listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(listener);
        }
    }
}
