// Stand-in for the Facebook Audience Network SDK's Ad (ad service, plain stand-in): an ad that can
// be loaded with loadAd().
package com.facebook.ads;

public interface Ad {
    /** Loads the ad. */
    void loadAd();
}
