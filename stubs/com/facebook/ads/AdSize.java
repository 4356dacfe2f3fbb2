// Stand-in for the Facebook Audience Network SDK's AdSize (ad service, plain stand-in): c is the
// 50 dp high banner.
package com.facebook.ads;

public class AdSize {
    public static final AdSize c = new AdSize(50);

    final int height;

    private AdSize(int height) {
        this.height = height;
    }
}
