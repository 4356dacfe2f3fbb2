// Stand-in for Google Mobile Ads' InterstitialAd (ad service, plain stand-in): loadAd loads at
// once, show logs that it shows and reports the ad closed at once.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * Ignores the request and unit id and reports a load at once, while the SDK loads over the
     * network and may call onAdFailedToLoad.
     */
    public void loadAd(AdRequest request) {
        loaded = true;
        if (listener != null) {
            listener.onAdLoaded();
        }
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (loaded) {
            loaded = false;
            Log.d("Ads", "interstitial shown");
            if (listener != null) {
                listener.onAdClosed();
            }
        }
    }
}
