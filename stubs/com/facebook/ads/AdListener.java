// Stand-in for the Facebook Audience Network SDK's AdListener (ad service, plain stand-in):
// onAdLoaded reports a loaded ad, onError a failed load; onAdClicked and onLoggingImpression are
// the other ad events.
package com.facebook.ads;

public interface AdListener {
    void onError(Ad ad, AdError error);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
