package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

import com.google.android.gms.ads.VideoController;

/** Stand-in for Google Mobile Ads' native ad: its headline, call to action and icon, each may be null. */
public class UnifiedNativeAd {
    private final CharSequence headline;
    private final CharSequence callToAction;
    private final Image icon;
    private final VideoController videoController = new VideoController();

    /**
     * Unlike the Google Mobile Ads class, which is abstract and made only by the SDK, this one is
     * built directly.
     */
    public UnifiedNativeAd(CharSequence headline, CharSequence callToAction, Drawable icon) {
        this.headline = headline;
        this.callToAction = callToAction;
        this.icon = icon == null ? null : new Image(icon);
    }

    public CharSequence getHeadline() {
        return headline;
    }

    public CharSequence getCallToAction() {
        return callToAction;
    }

    public Image getIcon() {
        return icon;
    }

    public VideoController getVideoController() {
        return videoController;
    }

    public static class Image {
        private final Drawable drawable;

        Image(Drawable drawable) {
            this.drawable = drawable;
        }

        public Drawable getDrawable() {
            return drawable;
        }
    }

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }
}
