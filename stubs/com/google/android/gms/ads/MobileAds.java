// Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt here): no ad is ever served
// unless a test turns fill on.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class MobileAds {
    private static boolean fill;

    public static void initialize(Context context, String appId) {
    }

    /** Only a test's own call turns fill on; the app never does. */
    public static void setFillForTest(boolean on) {
        fill = on;
    }

    public static boolean hasFill() {
        return fill;
    }

    /** Callbacks arrive on the main looper, as the SDK delivers them. */
    public static void post(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }
}
