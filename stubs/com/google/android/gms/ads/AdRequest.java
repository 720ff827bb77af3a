package com.google.android.gms.ads;

/** Stand-in for Google Mobile Ads' request: with no ad network here, test devices mean nothing. */
public class AdRequest {
    public static class Builder {
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
