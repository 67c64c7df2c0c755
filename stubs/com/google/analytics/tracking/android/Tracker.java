// Stand-in for Google Analytics v2's Tracker (not served by the registries here). There is no
// analytics server, so each hit is written to the Android log instead of being sent.
package com.google.analytics.tracking.android;

import android.util.Log;

public class Tracker {
    static final String TAG = "GoogleAnalytics";

    private final String appId;

    Tracker(String appId) {
        this.appId = appId;
    }

    public void sendEvent(String category, String action, String label, Long value) {
        send("event", category + " / " + action + " / " + label + " / " + value);
    }

    void send(String hitType, String hit) {
        Log.i(TAG, appId + " " + hitType + ": " + hit);
    }
}
