// Stand-in for the Facebook Audience Network SDK's AdListener (ad service, plain stand-in):
// a(ad) reports a loaded ad, onError a failed load; b and c are the other ad events.
package com.facebook.ads;

public interface AdListener {
    void onError(Ad ad, AdError error);

    void a(Ad ad);

    void b(Ad ad);

    void c(Ad ad);
}
