// Stand-in for Google Analytics' tracker, kept under the name the project calls (analytics
// service, plain stand-in): a(name) sets the screen, a(hit) sends a hit with the current screen:
// logged, and kept in the analytics' hits list unless in dry run (nothing is sent then).
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class h {
    private final d_2 analytics;
    private String screenName;

    h(d_2 analytics) {
        this.analytics = analytics;
    }

    public void a(String screenName) {
        this.screenName = screenName;
    }

    public void a(Map<String, String> hit) {
        Map<String, String> sent = new HashMap<String, String>(hit);
        if (screenName != null) {
            sent.put("screen", screenName);
        }
        if (!analytics.dryRun) {
            analytics.hits.add(sent);
        }
        Log.d("Analytics", (analytics.dryRun ? "dry run hit: " : "hit: ") + sent);
    }
}
