// Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt here): the reward a video gives.
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
}
