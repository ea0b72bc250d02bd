// Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt here): a native ad with a
// headline and a call to action.
package com.google.android.gms.ads.formats;

public class UnifiedNativeAd {
    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd);
    }

    public String getHeadline() {
        return "Stand-in ad";
    }

    public String getCallToAction() {
        return "Open";
    }

    public void destroy() {
    }
}
