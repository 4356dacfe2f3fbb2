// Stand-in for the Facebook Audience Network SDK's InterstitialAdListener (ad service, plain
// stand-in): onInterstitialDismissed(ad) reports that the shown interstitial closed.
package com.facebook.ads;

public interface InterstitialAdListener {
    void onInterstitialDismissed(Ad ad);
}
