// Stand-in for the Facebook Audience Network SDK's InterstitialAd (ad service, plain stand-in):
// a() loads at once, c() tells whether it is loaded, d() shows it, which reports it closed at
// once, b() destroys it.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {
    private a_2 listener;
    private boolean loaded;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(a_2 listener) {
        this.listener = listener;
    }

    @Override
    public void a() {
        loaded = true;
    }

    public void b() {
        listener = null;
        loaded = false;
    }

    public boolean c() {
        return loaded;
    }

    public void d() {
        if (loaded) {
            loaded = false;
            if (listener != null) {
                listener.a_(this);
            }
        }
    }
}
