/*
 * Sits between the activities and the ad providers. The remote settings arrive through the
 * setters; init prepares the chosen providers, register starts loading, showBanner fills a
 * container and onResume may show an interstitial. Network names are resolved through pick on each
 * call, so a setter takes effect on the next call. Lifecycle calls reach all three providers,
 * while ad calls reach only the picked one. Two clocks on elapsedRealtime, which ignores
 * wall-clock changes, control the interstitial gap and the banner refreshes.
 */
package com.valmedor.funnyjokes.ads;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.valmedor.funnyjokes.AppConfig;
import com.valmedor.funnyjokes.MyApplication;
import com.valmedor.funnyjokes.ads.impl.AdMobAdProvider;
import com.valmedor.funnyjokes.ads.impl.BaseAdProvider;
import com.valmedor.funnyjokes.ads.impl.FacebookAdProvider;
import com.valmedor.funnyjokes.ads.impl.NoOpAdProvider;
import com.valmedor.funnyjokes.ads.provider.InterstitialAd;
import com.valmedor.funnyjokes.ads.provider.NativeAd;
import com.valmedor.funnyjokes.data.repository.AppPreferences;
import com.valmedor.funnyjokes.ui.main.MainActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Picks a provider per network name from the remote settings ("AD_MOB", "FACEBOOK", anything else
 * none) for banners and for interstitials, and follows the activities' lifecycle. The exit ad is
 * the native ad of the interstitial network.
 */
public class AdManager {

    private final Context context;
    /**
     * Each provider exists once for the manager's life, so pick returns the same object every time
     * and the identity check in init holds.
     */
    private final AdMobAdProvider adMob = new AdMobAdProvider();
    private final FacebookAdProvider facebook = new FacebookAdProvider();
    private final NoOpAdProvider noOp = new NoOpAdProvider();

    /**
     * Null until set. pick treats null like any unknown name and returns the no-op provider.
     */
    private String bannerNetwork = null;
    private String interstitialNetwork = null;
    /**
     * Least number of seconds between two interstitials. The clock starts with the manager, so no
     * interstitial shows right at app start.
     */
    private int interstitialInterval = 600;
    private long lastInterstitialTime;
    /**
     * When each screen's banner was last requested, keyed by the activity's class as its slot is.
     */
    private final Map<Class<?>, Long> bannerRequestTimes = new HashMap<>();

    public AdManager(Context context) {
        // Kept as the application context, which must be MyApplication for the cast in the
        // provider init below.
        this.context = context.getApplicationContext();
        lastInterstitialTime = SystemClock.elapsedRealtime();
        for (BaseAdProvider provider : providers()) {
            provider.init((MyApplication) this.context);
        }
    }

    public void setJokeBannerSize(String size) {
        adMob.setSizeName(size);
    }

    public void setBannerNetwork(String network) {
        bannerNetwork = network;
    }

    public void setInterstitialNetwork(String network) {
        interstitialNetwork = network;
    }

    public void setShowUpdateDialog(boolean show) {
        // MainActivity's update prompt reads this setting from AppPreferences, so the manager
        // keeps nothing.
    }

    public void setInterstitialInterval(int seconds) {
        interstitialInterval = seconds;
    }

    /**
     * Initialises the providers chosen for banners and interstitials.
     */
    public void init(Activity activity) {
        BaseAdProvider banner = pick(bannerNetwork);
        BaseAdProvider interstitial = pick(interstitialNetwork);
        banner.initialize(activity);
        // Both settings can name the same network, and this identity check keeps that provider
        // from being initialised twice.
        if (interstitial != banner) {
            interstitial.initialize(activity);
        }
    }

    /**
     * Loads the interstitial for the activity's slot, and on the main screen the native ad.
     */
    public void register(Activity activity) {
        interstitial().loadInterstitial(activity);
        NativeAd nativeAd = nativeAd();
        if (activity instanceof MainActivity && nativeAd != null) {
            nativeAd.loadNative(activity);
        }
    }

    /**
     * Puts the banner network's banner for this activity into the container, loading it first
     * when the activity's slot has none yet, and requesting it again once the remote banner
     * refresh interval (seconds, 0 for never) passed since the slot's last request.
     */
    public void showBanner(Activity activity, ViewGroup container) {
        BaseAdProvider provider = pick(bannerNetwork);
        View banner = provider.getBanner(activity);
        int refreshInterval = getPreferences().getBannerRefreshInterval();
        Long lastRequest = bannerRequestTimes.get(activity.getClass());
        long now = SystemClock.elapsedRealtime();
        // A new request goes out when the provider has no banner, when this activity class has
        // never asked for one, or when the interval has passed. For example, with an interval of
        // 60, a last request at 100000 ms and now at 165000 ms, 65000 reaches 60000, so the banner
        // reloads. With an interval of 0, only the first two cases apply.
        if (banner == null || lastRequest == null || (refreshInterval > 0 && now - lastRequest >= refreshInterval * 1000L)) {
            banner = provider.loadBanner(activity, null);
            bannerRequestTimes.put(activity.getClass(), now);
        }
        if (banner != null) {
            // The banner view may still sit in another screen's container, and a view can have
            // only one parent, so it is detached before it is added here.
            provider.detach(banner);
            container.removeAllViews();
            container.addView(banner);
        }
    }

    public boolean isExitAdReady(Activity activity) {
        NativeAd nativeAd = nativeAd();
        return getPreferences().isExitAdEnabled() && nativeAd != null && nativeAd.isNativeReady(activity);
    }

    /**
     * Shows the native ad in a dialog; does nothing when the exit ad is not ready.
     */
    public void showExitAd(Activity activity) {
        FrameLayout container = new FrameLayout(activity);
        // The container is built before the check. The dialog appears only when the provider
        // reports that it filled the container.
        if (isExitAdReady(activity) && nativeAd().showNative(activity, container)) {
            new AlertDialog.Builder(activity)
                    .setView(container)
                    .setPositiveButton(android.R.string.ok, null)
                    .show();
        }
    }

    /**
     * Shows a ready interstitial once at least interstitialInterval seconds passed since the last.
     */
    public void onResume(Activity activity) {
        for (BaseAdProvider provider : providers()) {
            provider.onResume(activity);
            provider.onActivityResumed(activity);
        }
        InterstitialAd interstitial = interstitial();
        long now = SystemClock.elapsedRealtime();
        // Seconds become milliseconds as a long, so a large interval cannot overflow int. With
        // 600, an interstitial waits 600000 ms after the last one, or after the manager was made.
        // The time moves only on a successful show, so a failed show is tried again on the next
        // resume.
        if (now - lastInterstitialTime >= interstitialInterval * 1000L
                && interstitial.isInterstitialReady(activity) && interstitial.showInterstitial(activity, false)) {
            lastInterstitialTime = now;
        }
    }

    public void onPause(Activity activity) {
        for (BaseAdProvider provider : providers()) {
            provider.onPause(activity);
        }
    }

    public void onStop(Activity activity) {
        // The providers hold nothing to stop.
    }

    public void onDestroy(Activity activity) {
        for (BaseAdProvider provider : providers()) {
            provider.onDestroy(activity);
        }
    }

    /**
     * Every provider gets the lifecycle calls, so whatever one holds for an activity is released.
     */
    private BaseAdProvider[] providers() {
        return new BaseAdProvider[]{adMob, facebook, noOp};
    }

    private BaseAdProvider pick(String network) {
        if (!AppConfig.ADS_ENABLED) return noOp;
        if ("AD_MOB".equals(network)) return adMob;
        if ("FACEBOOK".equals(network)) return facebook;
        return noOp;
    }

    private InterstitialAd interstitial() {
        // Every provider that pick can return must implement InterstitialAd, or this cast throws.
        return (InterstitialAd) pick(interstitialNetwork);
    }

    private NativeAd nativeAd() {
        BaseAdProvider provider = pick(interstitialNetwork);
        // Null when the interstitial network's provider has no native ads, which is why the
        // callers check for null.
        return provider instanceof NativeAd ? (NativeAd) provider : null;
    }

    private AppPreferences getPreferences() {
        return (AppPreferences) MyApplication.getComponent(context).getManager();
    }
}
