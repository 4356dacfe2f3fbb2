// Stand-in for the Facebook Audience Network SDK's AdView (ad service, plain stand-in): a
// placeholder banner showing "Ad" on light grey; loadAd() loads it at once and tells the listener.
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView implements Ad {
    private AdListener listener;

    public AdView(Context context, String placementId, AdSize size) {
        super(context);
        setText("Ad");
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.LTGRAY);
        setMinHeight((int) (size.height * getResources().getDisplayMetrics().density));
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    @Override
    public void loadAd() {
        // Reports success at once on the calling thread and never calls onError, unlike the SDK,
        // which loads over the network.
        if (listener != null) {
            listener.onAdLoaded(this);
        }
    }

    /** Destroys the ad: no more events. */
    public void destroy() {
        listener = null;
    }
}
