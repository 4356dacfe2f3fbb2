/*
 * Serves AdMob banners and interstitials per activity, keyed by the int slot that slotOf gives
 * each activity, and reuses one medium-rectangle banner under a reserved key as this provider's
 * native ad. Banners and interstitials sit in two SparseArrays shared by all activities, so a
 * later call for the same slot reuses the stored object rather than building another. Activity
 * lifecycle calls resume, pause and destroy the matching entries, and an entry leaves its map only
 * through onDestroy or resetBanner. The native path runs loadNative, which fills the reserved slot
 * and sets bannerLoaded, and isNativeReady and showNative then read that state.
 */
package com.valmedor.funnyjokes.ads.impl;

import android.app.Activity;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.valmedor.funnyjokes.ads.callback.ViewErrorCallback;
import com.valmedor.funnyjokes.ads.provider.NativeAd;
import com.valmedor.funnyjokes.ui.main.MainActivity;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

public class AdMobAdProvider extends BaseAdProvider implements com.valmedor.funnyjokes.ads.provider.InterstitialAd, NativeAd {

    /**
     * Key for the main screen's banner, kept apart from the per-activity slots 0 to 3 that
     * createBanner also handles, so MainActivity can hold both its own slot's banner and this one.
     */
    private int mainSlot = 1000;
    private SparseArray<AdView> banners = new SparseArray<AdView>();
    private SparseArray<InterstitialAd> interstitials = new SparseArray<InterstitialAd>();
    /**
     * Counts failed loads of the main banner in a row; set back to 0 only when one loads.
     */
    private int retryCount = 0;
    /**
     * True only after the main-slot banner reported onAdLoaded; cleared by resetBanner and by a
     * failed load.
     */
    private boolean bannerLoaded = false;
    /**
     * Read only for slot 1: "MEDIUM_RECTANGLE" or "LARGE_BANNER" pick those sizes, and any other
     * value, null included, leaves SMART_BANNER. It must be set before slot 1's banner is first
     * built, since a stored banner keeps its size.
     */
    private String sizeName = null;

    public void setSizeName(String size) {
        sizeName = size;
    }

    @Override
    public void initialize(Activity activity) {
        MobileAds.initialize(activity, "ADMOB_APP_ID");
    }

    @Override
    public void onResume(Activity activity) {
        // Resumes the banner in the activity's own slot; MainActivity also owns the main-slot
        // banner, so that one is resumed too.
        int slot = slotOf(activity);
        AdView ad = banners.get(slot, null);
        if (ad != null) {
            ad.resume();
        }
        if (activity instanceof MainActivity) {
            ad = banners.get(mainSlot, null);
            if (ad != null) {
                ad.resume();
            }
        }
    }

    @Override
    public void onPause(Activity activity) {
        // Pauses the same one or two banners that onResume resumes.
        int slot = slotOf(activity);
        AdView ad = banners.get(slot, null);
        if (ad != null) {
            ad.pause();
        }
        if (activity instanceof MainActivity) {
            ad = banners.get(mainSlot, null);
            if (ad != null) {
                ad.pause();
            }
        }
    }

    @Override
    public void onDestroy(Activity activity) {
        int slot = slotOf(activity);
        destroyBanner(slot, activity);

        // Clearing the listener stops onAdClosed from reloading for a destroyed activity, and
        // removing the entry makes a later loadInterstitial build a new one.
        InterstitialAd interstitialAd = interstitials.get(slot, null);
        if (interstitialAd != null) {
            interstitialAd.setAdListener(null);
            interstitials.remove(slot);
        }
        // Only MainActivity owns the main-slot banner, so only its destruction tears that banner
        // down.
        if (activity instanceof MainActivity) {
            resetBanner(activity);
        }
    }

    @Override
    public View loadBanner(Activity activity, ViewErrorCallback callback) {
        int slot = slotOf(activity);
        return createBanner(slot, activity, callback);
    }

    @Override
    public View getBanner(Activity activity) {
        int slot = slotOf(activity);
        return banners.get(slot, null);
    }

    /**
     * Returns the stored banner for the slot, building one only when none exists and the activity
     * is not finishing; slots other than 0 to 3 and mainSlot get no unit id and yield null. A load
     * request is sent on every call that has a banner, so calling loadBanner twice for slot 2
     * loads the same AdView twice.
     */
    private AdView createBanner(int slot, Activity activity, ViewErrorCallback callback) {
        AdView ad = banners.get(slot, null);
        if (ad == null && activity != null && !activity.isFinishing()) {
            String adUnit = null;
            AdSize adSize = AdSize.SMART_BANNER;
            if (slot == 0) {
                adUnit = "ADMOB_BANNER_UNIT_ID_0";
            } else if (slot == 1) {
                adUnit = "ADMOB_BANNER_UNIT_ID_1";
                if ("MEDIUM_RECTANGLE".equals(sizeName)) {
                    adSize = AdSize.MEDIUM_RECTANGLE;
                } else if ("LARGE_BANNER".equals(sizeName)) {
                    adSize = AdSize.LARGE_BANNER;
                }
            } else if (slot == 2) {
                adUnit = "ADMOB_BANNER_UNIT_ID_2";
            } else if (slot == 3) {
                adUnit = "ADMOB_BANNER_UNIT_ID_3";
            } else if (slot == mainSlot) {
                adUnit = "ADMOB_MAIN_BANNER_UNIT_ID";
                adSize = AdSize.MEDIUM_RECTANGLE;
            }
            if (adUnit != null) {
                ad = new AdView(activity);
                ad.setAdSize(adSize);
                ad.setAdUnitId(adUnit);
                banners.put(slot, ad);
            }
        }

        if (ad != null) {
            AdRequest request = new AdRequest.Builder().build();

            // With no callback the banner keeps whatever listener it had. Both callbacks are
            // dropped once the activity is finishing, and an error reaches the callback as null,
            // without the error code.
            if (callback != null) {
                final AdView loadedView = ad;
                ad.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        if (activity != null && !activity.isFinishing()) {
                            callback.onLoaded(loadedView);
                        }
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        if (activity != null && !activity.isFinishing()) {
                            callback.onError(null);
                        }
                    }
                });
            }

            ad.loadAd(request);
        }

        return ad;
    }

    /**
     * releaseBanner unhooks and detaches the view and reports whether one existed; only then is it
     * destroyed and removed from the map.
     */
    private void destroyBanner(int slot, Activity activity) {
        AdView ad = banners.get(slot, null);
        if (releaseBanner(ad)) {
            ad.setAdListener(null);
            ad.destroy();
            banners.remove(slot);
        }
    }

    private boolean releaseBanner(AdView ad) {
        if (ad != null) {
            ad.setAdListener(null);
            detach(ad);
            return true;
        }
        return false;
    }

    @Override
    public void loadNative(final Activity activity) {
        // Destroys any earlier main banner first, so each call builds and loads a fresh AdView.
        resetBanner(activity);
        createBanner(mainSlot, activity, new ViewErrorCallback() {
            @Override
            public void onLoaded(View view) {
                retryCount = 0;
                bannerLoaded = true;
            }

            @Override
            public void onError(Throwable exception) {
                bannerLoaded = false;
                // Post-increment: from 0, reloads happen at counts 0, 1 and 2, and the fourth
                // failure tests 3 < 3, which is false, so at most three reloads follow. The count
                // then stays above 3 until a load succeeds, so a later loadNative gets no retries.
                if (activity != null && !activity.isFinishing() && retryCount++ < 3) {
                    loadNative(activity);
                }
            }

        });
    }

    @Override
    public boolean isNativeReady(Activity activity) {
        AdView ad = banners.get(mainSlot, null);
        return ad != null && bannerLoaded;
    }

    @Override
    public boolean showNative(Activity activity, ViewGroup container) {
        AdView ad = banners.get(mainSlot, null);
        // Detaching first matters because an Android view can have only one parent and addView
        // throws if it already has one; bannerLoaded stays true, so the same banner can be shown
        // again.
        if (activity != null && container != null && ad != null && bannerLoaded) {
            detach(ad);
            container.removeAllViews();
            container.addView(ad);
            return true;
        }
        return false;
    }

    /**
     * The flag is cleared before destroying so isNativeReady reports false while no loaded banner
     * exists.
     */
    private void resetBanner(Activity activity) {
        bannerLoaded = false;
        destroyBanner(mainSlot, activity);
    }

    @Override
    public void loadInterstitial(final Activity activity) {
        int slot = slotOf(activity);
        InterstitialAd ad = interstitials.get(slot, null);
        // Only slot 0 gets an interstitial, built on the application context; for other slots
        // nothing is stored and isInterstitialReady stays false.
        if (ad == null && activity != null && !activity.isFinishing()) {
            if (slot == 0) {
                ad = new InterstitialAd(activity.getApplicationContext());
                ad.setAdUnitId("ADMOB_INTERSTITIAL_UNIT_ID");
            }
            if (ad != null) {
                final InterstitialAd current = ad;
                // Reloading on close keeps the same object ready for the next showInterstitial.
                ad.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        // Load the next interstitial.
                        if (activity != null && !activity.isFinishing() && current != null) {
                            current.loadAd((new AdRequest.Builder().build()));
                        }
                    }
                });
                // Stored before loading so isInterstitialReady can poll it while the request runs.
                interstitials.put(slot, ad);
                ad.loadAd((new AdRequest.Builder().build()));
            }
        }
    }

    @Override
    public boolean isInterstitialReady(Activity activity) {
        InterstitialAd ad = interstitials.get(slotOf(activity), null);
        return ad != null && ad.isLoaded();
    }

    @Override
    public boolean showInterstitial(Activity activity, boolean loadOnSuccess) {
        InterstitialAd ad = interstitials.get(slotOf(activity), null);
        // Shows only an ad that has already loaded and never starts a load, so loadInterstitial
        // must come first.
        if (ad != null && ad.isLoaded()) {
            ad.show();
            return true;
        }
        return false;
    }

}
