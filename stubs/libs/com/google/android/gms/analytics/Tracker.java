// Stand-in for Google Analytics v4's com.google.android.gms.analytics.Tracker (not served by any
// registry). send() writes the hit to android.util.Log instead of the retired service.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {

    private static final String TAG = "GAv4";

    private final GoogleAnalytics analytics;
    private final String trackingId;

    Tracker(GoogleAnalytics analytics, String trackingId) {
        this.analytics = analytics;
        this.trackingId = trackingId;
    }

    public void send(Map<String, String> params) {
        if (analytics.getAppOptOut()) {
            return;
        }
        if (analytics.getLogger().getLogLevel() <= Logger.LogLevel.INFO) {
            Log.i(TAG, (analytics.isDryRun() ? "dry run hit " : "hit ") + trackingId + " " + params);
        }
    }
}
