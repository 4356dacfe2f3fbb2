// Stand-in for the Facebook Audience Network SDK's MediaView (ad service, plain stand-in): the
// native ad's media, shown as its title on light grey.
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class MediaView extends TextView {
    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNativeAd(NativeAd ad) {
        // Shows the title text, not the ad's image or video as the SDK does.
        setText(ad.getAdTitle());
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.LTGRAY);
    }
}
