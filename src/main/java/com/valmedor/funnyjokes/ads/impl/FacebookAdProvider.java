/*
 * Serves Facebook Audience Network banners, interstitials and one native ad, keeping banners and
 * interstitials in SparseArrays keyed by each activity's slotOf value, with placements for slots 0
 * to 3. Each entry is built once per slot and reused by later load calls until onDestroy destroys
 * and removes it. The native ad is a single shared object: loadNative replaces it, isNativeReady
 * checks it, showNative inflates a layout and binds its fields, and releaseNative frees it when
 * MainActivity is destroyed. A failed native load retries through retryCount, which initialize
 * resets.
 */
package com.valmedor.funnyjokes.ads.impl;

import android.app.Activity;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valmedor.funnyjokes.R;
import com.valmedor.funnyjokes.ads.callback.ViewErrorCallback;
import com.valmedor.funnyjokes.ui.main.MainActivity;
import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;

import java.util.ArrayList;
import java.util.List;

public class FacebookAdProvider extends BaseAdProvider implements com.valmedor.funnyjokes.ads.provider.InterstitialAd, com.valmedor.funnyjokes.ads.provider.NativeAd {

    private SparseArray<AdView> banners = new SparseArray<AdView>();
    private SparseArray<InterstitialAd> interstitials = new SparseArray<InterstitialAd>();

    /**
     * The only native ad; null before the first loadNative and after releaseNative.
     */
    private NativeAd nativeAd = null;
    private int retryCount = 0;

    @Override
    public void initialize(Activity activity) {
        // No SDK set-up is done here; only the native retry budget is restored.
        retryCount = 0;
    }

    @Override
    public void onDestroy(Activity activity) {
        int slot = slotOf(activity);
        destroyBanner(slot, activity);

        // The interstitial is unhooked so its dismiss listener cannot reload it, destroyed, then
        // removed so the slot starts clean.
        InterstitialAd interstitialAd = interstitials.get(slot, null);
        if (interstitialAd != null) {
            interstitialAd.setAdListener(null);
            interstitialAd.destroy();
            interstitials.remove(slot);
        }
        // The native ad is shared, so only MainActivity's destruction frees it.
        if (activity instanceof MainActivity) {
            releaseNative();
        }
    }

    @Override
    public void loadInterstitial(final Activity activity) {
        int slot = slotOf(activity);
        InterstitialAd ad = interstitials.get(slot, null);
        // Slots 0 to 3 each have a placement; any other slot leaves ad null and stores nothing.
        if (ad == null && activity != null && !activity.isFinishing()) {
            if (slot == 0) {
                ad = new InterstitialAd(activity.getApplicationContext(), "FB_INTERSTITIAL_PLACEMENT_ID_0");
            } else if (slot == 1) {
                ad = new InterstitialAd(activity.getApplicationContext(), "FB_INTERSTITIAL_PLACEMENT_ID_1");
            } else if (slot == 2) {
                ad = new InterstitialAd(activity.getApplicationContext(), "FB_INTERSTITIAL_PLACEMENT_ID_2");
            } else if (slot == 3) {
                ad = new InterstitialAd(activity.getApplicationContext(), "FB_INTERSTITIAL_PLACEMENT_ID_3");
            }
            if (ad != null) {
                ad.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        if (activity != null && !activity.isFinishing() && ad != null) {
                            ad.loadAd();
                        }
                    }
                });
                interstitials.put(slot, ad);
                ad.loadAd();
            }
        }
    }

    @Override
    public boolean isInterstitialReady(Activity activity) {
        InterstitialAd ad = interstitials.get(slotOf(activity), null);
        return ad != null && ad.isAdLoaded();
    }

    @Override
    public boolean showInterstitial(Activity activity, boolean loadOnSuccess) {
        InterstitialAd ad = interstitials.get(slotOf(activity), null);
        if (ad != null && ad.isAdLoaded()) {
            ad.show();
            return true;
        }
        return false;
    }

    /**
     * Builds a 50dp-high banner on the application context once per slot, then requests a load on
     * every call, whether reused or new. Returns null for slots outside 0 to 3, or when no banner
     * is stored and the activity is finishing.
     */
    @Override
    public View loadBanner(Activity activity, ViewErrorCallback callback) {
        int slot = slotOf(activity);
        AdView ad = banners.get(slot, null);
        if (ad == null && activity != null && !activity.isFinishing()) {
            if (slot == 0) {
                ad = new AdView(activity.getApplicationContext(), "FB_BANNER_PLACEMENT_ID_0", AdSize.BANNER_HEIGHT_50);
            } else if (slot == 1) {
                ad = new AdView(activity.getApplicationContext(), "FB_BANNER_PLACEMENT_ID_1", AdSize.BANNER_HEIGHT_50);
            } else if (slot == 2) {
                ad = new AdView(activity.getApplicationContext(), "FB_BANNER_PLACEMENT_ID_2", AdSize.BANNER_HEIGHT_50);
            } else if (slot == 3) {
                ad = new AdView(activity.getApplicationContext(), "FB_BANNER_PLACEMENT_ID_3", AdSize.BANNER_HEIGHT_50);
            }
            if (ad != null) {
                banners.put(slot, ad);
            }
        }
        if (ad != null) {
            ad.loadAd();
        }
        return ad;
    }

    @Override
    public View getBanner(Activity activity) {
        int slot = slotOf(activity);
        return banners.get(slot, null);
    }

    /**
     * releaseBanner unhooks and detaches the view and reports whether one existed; only then is it
     * destroyed and dropped from the map.
     */
    private void destroyBanner(int slot, Activity activity) {
        AdView ad = banners.get(slot,  null);
        if (releaseBanner(ad)) {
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
        // Freeing the earlier ad first also clears its listener, so a late error from it cannot
        // start another retry.
        releaseNative();
        nativeAd = new NativeAd(activity, "FB_NATIVE_PLACEMENT_ID");
        nativeAd.setAdListener(new AdListener() {
            @Override
            public void onLoggingImpression(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError error) {
                // Post-increment: at most three reloads follow the first error. The count returns
                // to 0 only in onAdLoaded.
                if (activity != null && !activity.isFinishing() && retryCount ++ < 3) {
                    loadNative(activity);
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                retryCount = 0;
            }

            @Override
            public void onAdClicked(Ad ad) {

            }
        });
        nativeAd.loadAd(NativeAd.MediaCacheFlag.ALL);
    }

    @Override
    public boolean isNativeReady(Activity activity) {
        return nativeAd != null && nativeAd.isAdLoaded();
    }

    @Override
    public boolean showNative(Activity activity, ViewGroup container) {
        // Only a loaded ad is shown; unregisterView drops the views bound on an earlier show, so
        // the ad ends up tied only to the views built below.
        if (activity != null && container != null && nativeAd != null && nativeAd.isAdLoaded()) {
            nativeAd.unregisterView();

            container.removeAllViews();

            // Add the Ad view into the ad container.
            LayoutInflater inflater = LayoutInflater.from(activity);
            // Inflated with attachToRoot false and then added once, after removeAllViews, so the
            // container holds just this layout. The casts below rely on fb_native_ad having these
            // ids with these view types.
            LinearLayout adView =
                    (LinearLayout)inflater.inflate(R.layout.fb_native_ad, container, false);
            container.addView(adView);

            // Create native UI using the ad metadata.
            ImageView nativeAdIcon = (ImageView) adView.findViewById(R.id.native_ad_icon);
            TextView nativeAdTitle = (TextView) adView.findViewById(R.id.native_ad_title);
            MediaView nativeAdMedia = (MediaView) adView.findViewById(R.id.native_ad_media);
            TextView nativeAdSocialContext = (TextView) adView.findViewById(R.id.native_ad_social_context);
            TextView nativeAdBody = (TextView) adView.findViewById(R.id.native_ad_body);
            Button nativeAdCallToAction = (Button) adView.findViewById(R.id.native_ad_call_to_action);

            // Set the Text.
            nativeAdTitle.setText(nativeAd.getAdTitle());
            nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
            nativeAdBody.setText(nativeAd.getAdBody());
            nativeAdCallToAction.setText(nativeAd.getAdCallToAction());

            // Download and display the ad icon.
            NativeAd.downloadAndDisplayImage(nativeAd.getAdIcon(), nativeAdIcon);

            // Download and display the cover image.
            nativeAdMedia.setNativeAd(nativeAd);

            // Add the AdChoices icon
            LinearLayout adChoicesContainer = (LinearLayout) adView.findViewById(R.id.ad_choices_container);
            AdChoicesView adChoicesView = new AdChoicesView(activity, nativeAd, true);
            adChoicesContainer.addView(adChoicesView);


            // Register the title, media and call-to-action views to listen for clicks.
            List<View> clickableViews = new ArrayList<>();
            clickableViews.add(nativeAdTitle);
            clickableViews.add(nativeAdMedia);
            clickableViews.add(nativeAdCallToAction);
            nativeAd.registerViewForInteraction(container, clickableViews);

            return true;
        }
        return false;
    }

    /**
     * The listener is cleared first so no callback or retry fires during teardown; setting the
     * field to null makes isNativeReady and showNative return false until the next loadNative.
     */
    private void releaseNative() {
        if (nativeAd != null) {
            nativeAd.setAdListener(null);
            nativeAd.unregisterView();
            nativeAd.destroy();
            nativeAd = null;
        }
    }

}
