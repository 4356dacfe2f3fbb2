// Stand-in for Google Analytics' GoogleAnalytics (analytics service, plain stand-in): one per
// application, hands out trackers (newTracker(int)) and holds the dry-run flag (setDryRun);
// every hit its trackers send outside dry run is kept in hits.
package com.google.android.gms.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GoogleAnalytics {
    private static GoogleAnalytics instance;

    private final Context context;
    boolean dryRun;
    public final List<Map<String, String>> hits = new ArrayList<Map<String, String>>();

    private GoogleAnalytics(Context context) {
        this.context = context;
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new GoogleAnalytics(app);
        }
        return instance;
    }

    /** A tracker configured by the given xml resource. */
    public Tracker newTracker(int configResId) {
        // Ignores the config resource, so no tracking id or settings from the xml apply, unlike
        // the library.
        return new Tracker(this);
    }

    public void setDryRun(boolean dryRun) {
        this.dryRun = dryRun;
    }
}
