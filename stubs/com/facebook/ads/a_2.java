// Stand-in for the Facebook Audience Network SDK's interstitial listener, kept under the name the
// project calls (ad service, plain stand-in): a_(ad) reports that the shown interstitial closed.
package com.facebook.ads;

public interface a_2 {
    void a_(Ad ad);
}
