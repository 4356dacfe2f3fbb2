// Stand-in for Google Analytics' Tracker (analytics service, plain stand-in): setScreenName sets
// the screen, send(hit) sends a hit with the current screen: logged, and kept in the analytics'
// hits list unless in dry run (nothing is sent then).
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class Tracker {
    private final GoogleAnalytics analytics;
    private String screenName;

    Tracker(GoogleAnalytics analytics) {
        this.analytics = analytics;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void send(Map<String, String> hit) {
        Map<String, String> sent = new HashMap<String, String>(hit);
        if (screenName != null) {
            sent.put("screen", screenName);
        }
        // Hits are only kept in memory and logged, never sent to Google Analytics as the library
        // does.
        if (!analytics.dryRun) {
            analytics.hits.add(sent);
        }
        Log.d("Analytics", (analytics.dryRun ? "dry run hit: " : "hit: ") + sent);
    }
}
