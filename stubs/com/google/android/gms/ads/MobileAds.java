// Stand-in for Google Mobile Ads' MobileAds (ad service, plain stand-in): nothing to start.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    /**
     * Does nothing, unlike the SDK, which starts the ads SDK here.
     */
    public static void initialize(Context context, String appId) {
    }
}
