// Stand-in for the Facebook Audience Network SDK's AdChoicesView (ad service, plain stand-in): an
// empty view beside the native ad.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdChoicesView extends View {
    /**
     * Ignores the ad and expandable and draws nothing, unlike the SDK view, which shows the
     * AdChoices icon.
     */
    public AdChoicesView(Context context, NativeAd ad, boolean expandable) {
        super(context);
    }
}
