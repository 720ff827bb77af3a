package com.google.android.gms.ads;

/** Stand-in for Google Mobile Ads' video controller: a stand-in ad has no video to call back about. */
public class VideoController {
    public void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks) {
    }

    public abstract static class VideoLifecycleCallbacks {
        public void onVideoEnd() {
        }
    }
}
