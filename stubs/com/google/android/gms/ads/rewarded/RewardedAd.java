// Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt here): a rewarded video that
// answers "no fill" unless a test turned fill on.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;

public class RewardedAd {
    private boolean loaded;

    public RewardedAd(Context context, String adUnitId) {
    }

    public void loadAd(AdRequest request, RewardedAdLoadCallback callback) {
        boolean fill = MobileAds.hasFill();
        MobileAds.post(() -> {
            loaded = fill;
            if (fill)
                callback.onRewardedAdLoaded();
            else
                callback.onRewardedAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    /** An ad shows once: it opens, rewards the user, then closes. */
    public void show(Activity activity, RewardedAdCallback callback) {
        if (!loaded)
            return;
        loaded = false;
        MobileAds.post(() -> {
            callback.onRewardedAdOpened();
            callback.onUserEarnedReward(new RewardItem() {
            });
            callback.onRewardedAdClosed();
        });
    }
}
