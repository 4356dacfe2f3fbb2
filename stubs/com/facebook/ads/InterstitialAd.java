// Stand-in for the Facebook Audience Network SDK's InterstitialAd (ad service, plain stand-in):
// loadAd() loads at once, isAdLoaded() tells whether it is loaded, show() shows it, which reports
// it closed at once, destroy() destroys it.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {
    private InterstitialAdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    @Override
    public void loadAd() {
        // Never notifies the listener, while the SDK calls onAdLoaded or onError; show then
        // dismisses the ad at once.
        loaded = true;
    }

    public void destroy() {
        listener = null;
        loaded = false;
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public void show() {
        if (loaded) {
            loaded = false;
            if (listener != null) {
                listener.onInterstitialDismissed(this);
            }
        }
    }
}
