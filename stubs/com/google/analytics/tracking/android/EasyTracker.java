// Stand-in for Google Analytics v2's EasyTracker (not served by the registries here): reports
// each activity's start and stop to the tracker, which writes it to the Android log.
package com.google.analytics.tracking.android;

import android.app.Activity;

public class EasyTracker {
    private static final EasyTracker INSTANCE = new EasyTracker();
    private static Tracker tracker;

    private EasyTracker() {
    }

    public static EasyTracker getInstance() {
        return INSTANCE;
    }

    /** The tracker that activityStart set up. */
    public static Tracker getTracker() {
        return tracker;
    }

    public void activityStart(Activity activity) {
        if (tracker == null) {
            // Keyed by package name; the library reads ga_trackingId instead.
            tracker = new Tracker(activity.getPackageName());
        }
        tracker.send("screen start", activity.getClass().getName());
    }

    public void activityStop(Activity activity) {
        tracker.send("screen stop", activity.getClass().getName());
    }
}
