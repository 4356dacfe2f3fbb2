// Stand-in for the Facebook Audience Network SDK's NativeAd (ad service, plain stand-in): loads at
// once and tells the listener; its texts are plain placeholders ("Ad" as title) and its icon a
// light grey square.
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import java.util.List;

public class NativeAd implements Ad {
    /** What to fetch ahead with a load. */
    public enum MediaCacheFlag {
        ALL
    }

    private AdListener listener;
    private boolean loaded;

    public NativeAd(Context context, String placementId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    @Override
    public void loadAd() {
        loadAd(MediaCacheFlag.ALL);
    }

    /**
     * Ignores prefetch and succeeds at once on the calling thread, with no network load as in the
     * SDK.
     */
    public void loadAd(MediaCacheFlag prefetch) {
        loaded = true;
        if (listener != null) {
            listener.onAdLoaded(this);
        }
    }

    /** Destroys the ad. */
    public void destroy() {
        listener = null;
        loaded = false;
    }

    /** Whether the ad is loaded. */
    public boolean isAdLoaded() {
        return loaded;
    }

    /** Icon. */
    public Drawable getAdIcon() {
        return new ColorDrawable(Color.LTGRAY);
    }

    /** Title. */
    public String getAdTitle() {
        return "Ad";
    }

    /** Body. */
    public String getAdBody() {
        return "";
    }

    /** Call to action. */
    public String getAdCallToAction() {
        return "Open";
    }

    /** Social context. */
    public String getAdSocialContext() {
        return "";
    }

    public static void downloadAndDisplayImage(Drawable image, ImageView view) {
        view.setImageDrawable(image);
    }

    /**
     * Does nothing here, so no clicks or impressions reach the listener, while the SDK makes these
     * views open the ad and logs impressions.
     */
    public void registerViewForInteraction(View container, List<View> clickableViews) {
    }

    /** Unregisters the views given to registerViewForInteraction. */
    public void unregisterView() {
    }
}
