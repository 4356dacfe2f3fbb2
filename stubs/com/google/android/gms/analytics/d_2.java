// Stand-in for Google Analytics' analytics entry point, kept under the name the project calls
// (analytics service, plain stand-in): one per application, hands out trackers (a(int)) and
// holds the dry-run flag (a(boolean)); every hit its trackers send outside dry run is kept in hits.
package com.google.android.gms.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class d_2 {
    private static d_2 instance;

    private final Context context;
    boolean dryRun;
    public final List<Map<String, String>> hits = new ArrayList<Map<String, String>>();

    private d_2(Context context) {
        this.context = context;
    }

    public static synchronized d_2 a(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new d_2(app);
        }
        return instance;
    }

    /** A tracker configured by the given xml resource. */
    public h a(int configResId) {
        return new h(this);
    }

    public void a(boolean dryRun) {
        this.dryRun = dryRun;
    }
}
