// Stand-in for the Facebook Audience Network SDK's AdSize (ad service, plain stand-in):
// BANNER_HEIGHT_50 is the 50 dp high banner.
package com.facebook.ads;

public class AdSize {
    public static final AdSize BANNER_HEIGHT_50 = new AdSize(50);

    final int height;

    private AdSize(int height) {
        this.height = height;
    }
}
