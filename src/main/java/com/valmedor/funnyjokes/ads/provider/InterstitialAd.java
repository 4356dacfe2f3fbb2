/*
 * Lets AdManager load, check and show interstitials the same way for every network, whatever sits
 * behind the provider.
 */
package com.valmedor.funnyjokes.ads.provider;

import android.app.Activity;

/**
 * Interstitial ad provider.
 */
public interface InterstitialAd extends AdLifecycleListener {
    /**
     * Returns whether an interstitial was shown; force asks to show it regardless.
     */
    boolean showInterstitial(Activity activity, boolean force);
    /**
     * Starts loading an interstitial so a later show can succeed.
     */
    void loadInterstitial(Activity activity);
    boolean isInterstitialReady(Activity activity);
}
