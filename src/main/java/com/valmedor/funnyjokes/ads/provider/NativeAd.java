/*
 * Native ad contract on top of the inherited lifecycle events: per-Activity loading, a readiness
 * check, and showing into a ViewGroup with a boolean result.
 */
package com.valmedor.funnyjokes.ads.provider;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * Native ad provider.
 */
public interface NativeAd extends AdLifecycleListener {
    boolean showNative(Activity activity, ViewGroup container);
    void loadNative(Activity activity);
    boolean isNativeReady(Activity activity);
}
