/*
 * Gives every ad provider the same empty lifecycle hooks, so AdManager can call onResume, onPause
 * and onDestroy on all of them, and each subclass overrides only the hooks it uses. slotOf maps an
 * activity to a fixed index that a provider can key its per-screen ads by. detach frees an ad view
 * from its old parent before the view is placed elsewhere.
 */
package com.valmedor.funnyjokes.ads.impl;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.valmedor.funnyjokes.MyApplication;
import com.valmedor.funnyjokes.ads.provider.BannerAd;
import com.valmedor.funnyjokes.ui.category.CategoryActivity;
import com.valmedor.funnyjokes.ui.joke.JokeActivity;
import com.valmedor.funnyjokes.ui.main.MainActivity;
import com.valmedor.funnyjokes.ui.search.SearchActivity;

/**
 * Shared part of the ad providers: the slot of each screen and empty lifecycle callbacks that a
 * provider overrides where it holds something for the activity.
 */
public abstract class BaseAdProvider implements BannerAd {

    /**
     * Main 0, joke 1, category 2, search 3; any other activity has no slot (-1).
     */
    protected int slotOf(Activity activity) {
        if (activity instanceof MainActivity) return 0;
        if (activity instanceof JokeActivity) return 1;
        if (activity instanceof CategoryActivity) return 2;
        if (activity instanceof SearchActivity) return 3;
        // Callers must handle -1 before using the slot as an index.
        return -1;
    }

    /**
     * Removes the view from its parent, if it has one, so it can be added to another container.
     */
    public void detach(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    @Override
    public void init(MyApplication application) {
    }

    public void initialize(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }
}
