/*
 * Fills the ad provider and interstitial roles without showing any ads: loads do nothing,
 * readiness checks and shows return false, and loadBanner returns null.
 */
package com.valmedor.funnyjokes.ads.impl;

import android.app.Activity;
import android.util.SparseArray;
import android.view.View;

import com.valmedor.funnyjokes.ads.callback.ViewErrorCallback;
import com.valmedor.funnyjokes.ads.provider.InterstitialAd;
import com.facebook.ads.AdView;

public class NoOpAdProvider extends BaseAdProvider implements InterstitialAd {

    /**
     * Nothing in this class adds to this array, so it stays empty.
     */
    private SparseArray<AdView> banners = new SparseArray<AdView>();

    @Override
    public void onDestroy(Activity activity) {
        // DO NOTHING.
    }

    @Override
    public void loadInterstitial(final Activity activity) {
        // DO NOTHING.
    }

    @Override
    public boolean isInterstitialReady(Activity activity) {
        return false;
    }

    @Override
    public boolean showInterstitial(Activity activity, boolean loadOnSuccess) {
        return false;
    }

    @Override
    public View loadBanner(Activity activity, ViewErrorCallback callback) {
        // DO NOTHING.
        return null;
    }

    /**
     * With banners always empty, this returns null for any slot.
     */
    @Override
    public View getBanner(Activity activity) {
        int slot = slotOf(activity);
        return banners.get(slot, null);
    }

    /**
     * The empty body with no super call means whatever the base class does on resume does not run
     * here.
     */
    @Override
    public void onActivityResumed(Activity activity) {
        // DO NOTHING.
    }

}
