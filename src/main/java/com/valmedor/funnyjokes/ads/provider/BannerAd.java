/*
 * Banner ad contract on top of the inherited lifecycle events: getBanner returns a View for an
 * Activity, and loadBanner also takes a ViewErrorCallback.
 */
package com.valmedor.funnyjokes.ads.provider;

import android.app.Activity;
import android.view.View;

import com.valmedor.funnyjokes.ads.callback.ViewErrorCallback;

/**
 * Banner ad provider.
 */
public interface BannerAd extends AdLifecycleListener {

    View getBanner(Activity activity);

    View loadBanner(Activity activity, ViewErrorCallback callback);
}
