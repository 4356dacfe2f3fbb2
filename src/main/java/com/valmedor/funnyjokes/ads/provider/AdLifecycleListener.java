package com.valmedor.funnyjokes.ads.provider;

import android.app.Activity;

import com.valmedor.funnyjokes.MyApplication;

/**
 * Receives the application and {@link Activity} events of an ad provider.
 */
public interface AdLifecycleListener {
    /**
     * Called with the application object, before any of the provider's other calls.
     */
    void init(MyApplication application);
    /**
     * Lets the provider react each time an activity returns to the foreground.
     */
    void onActivityResumed(Activity activity);
}
